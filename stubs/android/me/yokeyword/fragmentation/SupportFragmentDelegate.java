package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for Fragmentation's (me.yokeyword, fragmentationx) SupportFragmentDelegate, which no
 * registry serves. It keeps the obfuscated names that MySupportFragment and
 * MySupportDialogFragment call (the real name is noted on each) and does on androidx fragments
 * what the app relies on: lifecycle forwarding, the "support visible" state across showing,
 * hiding and ViewPager paging, the lazy init on the first visible moment (ISupportFragment.c),
 * back handling and plain fragment transactions. Fragments are added with their class name as
 * tag. No transition animations: there is no FragmentAnimator.
 */
public class SupportFragmentDelegate {
    private final ISupportFragment supportF;
    private final Fragment fragment;
    private FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    private Handler handler;
    private Bundle saveInstanceState;
    private Bundle newBundle;

    private boolean supportVisible;
    private boolean firstVisible = true;
    private boolean invisibleWhenLeave;

    // startForResult: the fragment that waits for this one's result
    private ISupportFragment resultTarget;
    private int requestCode;
    private int resultCode;
    private Bundle resultData;

    public SupportFragmentDelegate(ISupportFragment supportF) {
        this.supportF = supportF;
        this.fragment = (Fragment) supportF;
    }

    /** extraTransaction */
    public ExtraTransaction a() {
        return new ExtraTransaction(fragment);
    }

    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    /** getActivity */
    public FragmentActivity q() {
        return activity;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        saveInstanceState = savedInstanceState;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /** onActivityCreated: a fragment that is visible now gets its first visible moment */
    public void c(Bundle savedInstanceState) {
        if (saveInstanceState == null) {
            saveInstanceState = savedInstanceState;
        }
        if (!invisibleWhenLeave && isFragmentVisible(fragment)) {
            safeDispatch(true);
        }
    }

    /** onSaveInstanceState: androidx keeps the hidden state itself */
    public void b(Bundle outState) {
    }

    /** onResume */
    public void b() {
        if (!firstVisible && !supportVisible && !invisibleWhenLeave && isFragmentVisible(fragment)) {
            dispatchSupportVisible(true);
        }
    }

    /** onPause */
    public void c() {
        if (supportVisible && isFragmentVisible(fragment)) {
            invisibleWhenLeave = false;
            dispatchSupportVisible(false);
        } else {
            invisibleWhenLeave = true;
        }
    }

    /** onDestroyView: a new view gets a new lazy init */
    public void d() {
        firstVisible = true;
    }

    /** onDestroy: a result set with setFragmentResult goes to the fragment that asked for it */
    public void e() {
        if (resultTarget != null) {
            resultTarget.onFragmentResult(requestCode, resultCode, resultData);
            resultTarget = null;
        }
    }

    /** onHiddenChanged */
    public void a(boolean hidden) {
        if (!hidden && !fragment.isResumed()) {
            // shown while not resumed: visible once it resumes
            invisibleWhenLeave = false;
            return;
        }
        if (hidden) {
            safeDispatch(false);
        } else {
            enqueueDispatchVisible();
        }
    }

    /** setUserVisibleHint (ViewPager paging) */
    public void b(boolean isVisibleToUser) {
        if (fragment.isResumed() || (!fragment.isAdded() && isVisibleToUser)) {
            if (!supportVisible && isVisibleToUser) {
                safeDispatch(true);
            } else if (supportVisible && !isVisibleToUser) {
                dispatchSupportVisible(false);
            }
        }
    }

    /** enqueueAction */
    public void a(Runnable runnable) {
        getHandler().post(runnable);
    }

    /** post */
    public void b(Runnable runnable) {
        getHandler().post(runnable);
    }

    /** onEnterAnimationEnd: the fragment's own hook */
    public void d(Bundle savedInstanceState) {
    }

    /** onLazyInitView: the fragment's own hook */
    public void e(Bundle savedInstanceState) {
    }

    /** onSupportVisible: the fragment's own hook */
    public void f() {
    }

    /** onSupportInvisible: the fragment's own hook */
    public void g() {
    }

    /** isSupportVisible */
    public boolean h() {
        return supportVisible;
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator i() {
        return null;
    }

    /** getFragmentAnimator */
    public FragmentAnimator j() {
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** onBackPressedSupport: a fragment leaves the back press to its activity */
    public boolean k() {
        return false;
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** the fragment's own hook */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** onNewBundle: the fragment's own hook */
    public void f(Bundle args) {
    }

    /** putNewBundle: handed to the instance already there when started in a non-standard mode */
    public void g(Bundle newBundle) {
        this.newBundle = newBundle;
    }

    /** hideSoftInput */
    public void l() {
        View view = fragment.getView();
        if (view != null) {
            inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** showSoftInput */
    public void a(View view) {
        view.requestFocus();
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        Fragment to = (Fragment) toFragment;
        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction()
                .add(containerId, to, to.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(to.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    /** start: over this fragment, in its container */
    public void b(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        fragment.getParentFragmentManager().beginTransaction()
                .add(fragment.getId(), to, to.getClass().getName())
                .hide(fragment)
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** start with a launch mode: outside standard (0), an instance already there gets the new bundle */
    public void a(ISupportFragment toFragment, int launchMode) {
        Fragment existing = fragment.getParentFragmentManager().findFragmentByTag(toFragment.getClass().getName());
        if (launchMode != 0 && existing instanceof ISupportFragment) {
            ((ISupportFragment) existing).d(toFragment.o().newBundle);
            return;
        }
        b(toFragment);
    }

    /** startForResult */
    public void b(ISupportFragment toFragment, int requestCode) {
        SupportFragmentDelegate toDelegate = toFragment.o();
        toDelegate.resultTarget = supportF;
        toDelegate.requestCode = requestCode;
        b(toFragment);
    }

    /** startWithPop */
    public void c(ISupportFragment toFragment) {
        FragmentManager fm = fragment.getParentFragmentManager();
        int containerId = fragment.getId();
        fm.popBackStack();
        Fragment to = (Fragment) toFragment;
        fm.beginTransaction().add(containerId, to, to.getClass().getName())
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** startWithPopTo */
    public void a(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = fragment.getParentFragmentManager();
        int containerId = fragment.getId();
        a(targetFragmentClass, includeTargetFragment);
        Fragment to = (Fragment) toFragment;
        fm.beginTransaction().add(containerId, to, to.getClass().getName())
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** replaceFragment: in this fragment's container */
    public void a(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment to = (Fragment) toFragment;
        FragmentTransaction ft = fragment.getParentFragmentManager().beginTransaction()
                .replace(fragment.getId(), to, to.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(to.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    /** pop */
    public void m() {
        fragment.getParentFragmentManager().popBackStack();
    }

    /** popTo */
    public void a(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        fragment.getParentFragmentManager().popBackStack(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    private void safeDispatch(boolean visible) {
        if (firstVisible) {
            if (visible) {
                enqueueDispatchVisible();
            }
        } else {
            dispatchSupportVisible(visible);
        }
    }

    private void enqueueDispatchVisible() {
        getHandler().post(() -> dispatchSupportVisible(true));
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible && (isParentInvisible() || !fragment.isAdded() || fragment.getView() == null)) {
            return;
        }
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            supportF.q();
            if (firstVisible) {
                firstVisible = false;
                supportF.c(saveInstanceState);
            }
            dispatchChild(true);
        } else {
            dispatchChild(false);
            supportF.r();
        }
    }

    private void dispatchChild(boolean visible) {
        if (!fragment.isAdded()) {
            return;
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment && !child.isHidden() && child.getUserVisibleHint()) {
                ((ISupportFragment) child).o().dispatchSupportVisible(visible);
            }
        }
    }

    private boolean isParentInvisible() {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof ISupportFragment) {
            return !((ISupportFragment) parent).s();
        }
        return parent != null && !parent.isVisible();
    }

    private static boolean isFragmentVisible(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
