package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for Fragmentation's FragmentAnimator (enter/exit animation resources). The app only
 * passes it through; a null animator means the default fragment transitions.
 */
public class FragmentAnimator {
}
