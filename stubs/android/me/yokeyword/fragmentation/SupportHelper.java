package me.yokeyword.fragmentation;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for Fragmentation's SupportHelper: fragments are added under their class name as tag.
 */
public class SupportHelper {

    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        return (T) fragmentManager.findFragmentByTag(fragmentClass.getName());
    }
}
