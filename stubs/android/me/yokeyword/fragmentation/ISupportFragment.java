package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for Fragmentation's (me.yokeyword) ISupportFragment, which no registry serves. The
 * names are the ones MySupportFragment and MySupportDialogFragment override (obfuscated as in
 * their build); the real name of each is noted.
 */
public interface ISupportFragment {

    /** getSupportDelegate */
    SupportFragmentDelegate o();

    /** extraTransaction */
    ExtraTransaction p();

    /** enqueueAction */
    void a(Runnable runnable);

    /** post */
    void b(Runnable runnable);

    /** onEnterAnimationEnd */
    void b(Bundle savedInstanceState);

    /** onLazyInitView: the first time the fragment becomes visible */
    void c(Bundle savedInstanceState);

    /** onSupportVisible */
    void q();

    /** onSupportInvisible */
    void r();

    /** isSupportVisible */
    boolean s();

    /** onCreateFragmentAnimator */
    FragmentAnimator d_();

    /** getFragmentAnimator */
    FragmentAnimator u();

    void setFragmentAnimator(FragmentAnimator fragmentAnimator);

    /** onBackPressedSupport: true when the fragment consumed the back press */
    boolean a_();

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** onNewBundle */
    void d(Bundle args);

    /** putNewBundle */
    void e(Bundle newBundle);
}
