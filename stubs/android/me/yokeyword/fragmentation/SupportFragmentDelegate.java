/*
 * Unlike Fragmentation, which runs its transactions through its own action queue, each call here
 * builds and commits an androidx transaction directly.
 */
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
 * registry serves. It does on androidx fragments what MySupportFragment and
 * MySupportDialogFragment rely on: lifecycle forwarding, the "support visible" state across showing,
 * hiding and ViewPager paging, the lazy init on the first visible moment (onLazyInitView),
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

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(fragment);
    }

    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        saveInstanceState = savedInstanceState;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /** A fragment that is visible now gets its first visible moment. */
    public void onActivityCreated(Bundle savedInstanceState) {
        if (saveInstanceState == null) {
            saveInstanceState = savedInstanceState;
        }
        if (!invisibleWhenLeave && isFragmentVisible(fragment)) {
            safeDispatch(true);
        }
    }

    /** androidx keeps the hidden state itself. */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        if (!firstVisible && !supportVisible && !invisibleWhenLeave && isFragmentVisible(fragment)) {
            dispatchSupportVisible(true);
        }
    }

    public void onPause() {
        if (supportVisible && isFragmentVisible(fragment)) {
            invisibleWhenLeave = false;
            dispatchSupportVisible(false);
        } else {
            invisibleWhenLeave = true;
        }
    }

    /** A new view gets a new lazy init. */
    public void onDestroyView() {
        firstVisible = true;
    }

    /** A result set with setFragmentResult goes to the fragment that asked for it. */
    public void onDestroy() {
        if (resultTarget != null) {
            resultTarget.onFragmentResult(requestCode, resultCode, resultData);
            resultTarget = null;
        }
    }

    public void onHiddenChanged(boolean hidden) {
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

    /** ViewPager paging. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (fragment.isResumed() || (!fragment.isAdded() && isVisibleToUser)) {
            if (!supportVisible && isVisibleToUser) {
                safeDispatch(true);
            } else if (supportVisible && !isVisibleToUser) {
                dispatchSupportVisible(false);
            }
        }
    }

    /**
     * Only posts to the main looper; Fragmentation queues the runnable behind its pending
     * transactions instead.
     */
    public void enqueueAction(Runnable runnable) {
        getHandler().post(runnable);
    }

    public void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    /** The fragment's own hook. */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** The fragment's own hook. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** The fragment's own hook. */
    public void onSupportVisible() {
    }

    /** The fragment's own hook. */
    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /**
     * Gives null, where Fragmentation falls back to the activity's animator, so
     * getFragmentAnimator stays null until setFragmentAnimator is called.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** A fragment leaves the back press to its activity. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** the fragment's own hook */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** The fragment's own hook. */
    public void onNewBundle(Bundle args) {
    }

    /** Handed to the instance already there when started in a non-standard mode. */
    public void putNewBundle(Bundle newBundle) {
        this.newBundle = newBundle;
    }

    public void hideSoftInput() {
        View view = fragment.getView();
        if (view != null) {
            inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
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

    /** Over this fragment, in its container. */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        fragment.getParentFragmentManager().beginTransaction()
                .add(fragment.getId(), to, to.getClass().getName())
                .hide(fragment)
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Outside standard (0), an instance already there gets the new bundle. */
    public void start(ISupportFragment toFragment, int launchMode) {
        Fragment existing = fragment.getParentFragmentManager().findFragmentByTag(toFragment.getClass().getName());
        // Any non-zero mode only hands toFragment's stored new bundle (null unless putNewBundle
        // ran) to an instance found by tag anywhere in the parent manager; Fragmentation's
        // SINGLETOP acts only when that instance is on top, and its SINGLETASK also pops back to
        // it.
        if (launchMode != 0 && existing instanceof ISupportFragment) {
            ((ISupportFragment) existing).onNewBundle(toFragment.getSupportDelegate().newBundle);
            return;
        }
        start(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragmentDelegate toDelegate = toFragment.getSupportDelegate();
        toDelegate.resultTarget = supportF;
        toDelegate.requestCode = requestCode;
        start(toFragment);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = fragment.getParentFragmentManager();
        int containerId = fragment.getId();
        fm.popBackStack();
        Fragment to = (Fragment) toFragment;
        fm.beginTransaction().add(containerId, to, to.getClass().getName())
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = fragment.getParentFragmentManager();
        int containerId = fragment.getId();
        popTo(targetFragmentClass, includeTargetFragment);
        Fragment to = (Fragment) toFragment;
        fm.beginTransaction().add(containerId, to, to.getClass().getName())
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** In this fragment's container. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment to = (Fragment) toFragment;
        FragmentTransaction ft = fragment.getParentFragmentManager().beginTransaction()
                .replace(fragment.getId(), to, to.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(to.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    public void pop() {
        fragment.getParentFragmentManager().popBackStack();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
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
            supportF.onSupportVisible();
            if (firstVisible) {
                firstVisible = false;
                supportF.onLazyInitView(saveInstanceState);
            }
            dispatchChild(true);
        } else {
            dispatchChild(false);
            supportF.onSupportInvisible();
        }
    }

    private void dispatchChild(boolean visible) {
        if (!fragment.isAdded()) {
            return;
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment && !child.isHidden() && child.getUserVisibleHint()) {
                ((ISupportFragment) child).getSupportDelegate().dispatchSupportVisible(visible);
            }
        }
    }

    private boolean isParentInvisible() {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof ISupportFragment) {
            return !((ISupportFragment) parent).isSupportVisible();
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
