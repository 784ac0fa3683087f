/*
 * Forwards lifecycle callbacks and navigation to a SupportFragmentDelegate for a fragment built on
 * ImmersionFragment, in the same way as the dialog version. Set-up callbacks call super before the
 * delegate, and teardown callbacks call the delegate first. One set-up step is conditional on the
 * animator hook. Navigation helpers such as startFragment, popTo and loadRootFragment are thin
 * wrappers over the same delegate, and findChildFragment looks only among this fragment's
 * children.
 */
package com.elnoren.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MySupportFragment extends ImmersionFragment implements ISupportFragment {
    /**
     * One delegate per fragment instance; every ISupportFragment method below routes to it.
     */
    final SupportFragmentDelegate supportDelegate = new SupportFragmentDelegate(this);
    /**
     * Stays null until onAttach sets it from the delegate.
     */
    protected FragmentActivity activity;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return supportDelegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return supportDelegate.extraTransaction();
    }

    /*
     * 当Fragment与Activity发生关联时调用
     */
    @Override
    public void onAttach(Activity activity) {
        // Super attaches first, then the delegate, and the activity field is taken from the
        // delegate afterwards.
        super.onAttach(activity);
        supportDelegate.onAttach(activity);
        this.activity = supportDelegate.getActivity();
    }

    /*
     * 创建Fragment时调用
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state reaches the delegate only when onCreateFragmentAnimator() returns a
        // non-null animator. When it returns null, the delegate never receives savedInstanceState
        // in onCreate.
        if (onCreateFragmentAnimator() != null) {
            supportDelegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The animation returned is the delegate's, replacing the framework's choice for this
        // transition.
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    /*
     * 当Activity和Fragment与之关联的View创建完毕的时候调用
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void b() {

    }

    /*
     * Fragment被回收时调用
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.onResume();
    }

    /*
     * 与onResume()相对。
     */
    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.onPause();
    }

    /*
     * 当与Fragment关联的View移除时调用
     */
    @Override
    public void onDestroyView() {
        // Delegate before super here, the reverse of the set-up callbacks.
        supportDelegate.onDestroyView();
        super.onDestroyView();
    }

    /*
     * 与onCreate相对。
     */
    @Override
    public void onDestroy() {
        // Again the delegate runs before super, mirroring onCreate's order.
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Deprecated forward kept for the interface; post reaches the same delegate.
     */
    @Deprecated
    @Override
    public void enqueueAction(Runnable runnable) {
        supportDelegate.enqueueAction(runnable);
    }

    /**
     * Runs the action through the delegate rather than the view or handler directly.
     */
    @Override
    public void post(Runnable action) {
        supportDelegate.post(action);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        supportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        supportDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        supportDelegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        supportDelegate.onSupportInvisible();
    }

    /**
     * Final, so subclasses read visibility only as the delegate reports it.
     */
    @Override
    public final boolean isSupportVisible() {
        return supportDelegate.isSupportVisible();
    }

    /**
     * Also the value tested in onCreate, so an override here affects whether the delegate's
     * onCreate runs.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return supportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return supportDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        supportDelegate.setFragmentAnimator(fragmentAnimator);
    }

    /**
     * Returns the delegate's answer unchanged.
     */
    @Override
    public boolean onBackPressedSupport() {
        return supportDelegate.onBackPressedSupport();
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        supportDelegate.setFragmentResult(resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        supportDelegate.onNewBundle(args);
    }

    @Override
    public void putNewBundle(Bundle newBundle) {
        supportDelegate.putNewBundle(newBundle);
    }

    /**
     * Protected keyboard helpers for subclasses only.
     */
    protected void hideSoftInput() {
        supportDelegate.hideSoftInput();
    }

    protected void showSoftInput(View view) {
        supportDelegate.showSoftInput(view);
    }

    /**
     * Two-argument form: the delegate chooses back-stack and animation behaviour.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        supportDelegate.loadRootFragment(containerId, toFragment);
    }

    /**
     * addToBackStack and allowAnim go to the delegate's four-argument overload in that order.
     */
    public void loadRootFragmentWithAnim(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        supportDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnim);
    }

    public void startFragment(ISupportFragment toFragment) {
        supportDelegate.start(toFragment);
    }

    /**
     * launchMode is forwarded without any check.
     */
    public void startFragment(ISupportFragment toFragment, int launchMode) {
        supportDelegate.start(toFragment, launchMode);
    }

    /**
     * A result set by the started fragment comes back through onFragmentResult on this same
     * delegate.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        supportDelegate.startForResult(toFragment, requestCode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        supportDelegate.startWithPop(toFragment);
    }

    /**
     * Arguments go to the delegate unchanged and in order.
     */
    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.startWithPopTo(toFragment, targetFragmentClass, includeTargetFragment);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        supportDelegate.replaceFragment(toFragment, addToBackStack);
    }

    public void popFragment() {
        supportDelegate.pop();
    }

    /**
     * includeTargetFragment is passed straight through to the delegate's popTo.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    /**
     * Looks only in this fragment's child fragment manager, not the activity's.
     */
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }
}
