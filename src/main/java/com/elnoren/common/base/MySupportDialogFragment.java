package com.elnoren.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Dialog fragment that forwards every lifecycle callback and navigation call to one
 * SupportFragmentDelegate. A subclass that overrides a callback must call super, or the delegate
 * misses that event.
 */
public class MySupportDialogFragment extends RxDialogFragment implements ISupportFragment {
    /**
     * There is one delegate per instance, built with this fragment, and the final field means it
     * is never replaced.
     */
    final SupportFragmentDelegate supportDelegate = new SupportFragmentDelegate(this);
    protected FragmentActivity activity;

    @Override
    public SupportFragmentDelegate o() {
        return supportDelegate;
    }

    @Override
    public ExtraTransaction p() {
        return supportDelegate.a();
    }

    /*
     * 当Fragment与Activity发生关联时调用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        supportDelegate.onAttach(activity);
        // The field is read from the delegate only after the delegate has been attached, so it
        // stays null until onAttach has run.
        this.activity = supportDelegate.q();
    }

    /*
     * 创建Fragment时调用
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike MySupportFragment, the saved state is always handed to the delegate here, with no
        // condition.
        supportDelegate.a(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // super is not called, so transition animations come only from the delegate.
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    /*
     * 当Activity和Fragment与之关联的View创建完毕的时候调用
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.c(savedInstanceState);
    }

    /*
     * Fragment被回收时调用
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.b(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.b();
    }

    /*
     * 与onResume()相对。
     */
    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.c();
    }

    /*
     * 当与Fragment关联的View移除时调用
     */
    @Override
    public void onDestroyView() {
        // The delegate runs before super here, the reverse of the setup callbacks. Keep this order
        // so it acts before the base class tears the view down.
        supportDelegate.d();
        super.onDestroyView();
    }

    /*
     * 与onCreate相对。
     */
    @Override
    public void onDestroy() {
        // Same order as onDestroyView: the delegate first, then super.
        supportDelegate.e();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.a(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.b(isVisibleToUser);
    }

    @Deprecated
    @Override
    public void a(Runnable runnable) {
        supportDelegate.a(runnable);
    }

    @Override
    public void b(Runnable runnable) {
        supportDelegate.b(runnable);
    }

    @Override
    public void b(Bundle newState) {
        supportDelegate.d(newState);
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        supportDelegate.e(savedInstanceState);
    }

    @Override
    public void q() {
        supportDelegate.f();
    }

    @Override
    public void r() {
        supportDelegate.g();
    }

    @Override
    public final boolean s() {
        // Declared final, so subclasses cannot change what the delegate reports here.
        return supportDelegate.h();
    }

    @Override
    public FragmentAnimator d_() {
        return supportDelegate.i();
    }

    @Override
    public FragmentAnimator u() {
        return supportDelegate.j();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        supportDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public boolean a_() {
        return supportDelegate.k();
    }

    @Override
    public void setFragmentResult(int requestCode, Bundle bundle) {
        supportDelegate.setFragmentResult(requestCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void d(Bundle args) {
        supportDelegate.f(args);
    }

    @Override
    public void e(Bundle outState) {
        supportDelegate.g(outState);
    }

    protected void lazyInit() {
        supportDelegate.l();
    }

    protected void setupView(View view) {
        supportDelegate.a(view);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        supportDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragmentWithAnim(int containerId, ISupportFragment toFragment, boolean istop, boolean leftOut) {
        // istop and leftOut are passed, in that order, as the last two arguments of the delegate's
        // four-argument loadRootFragment.
        supportDelegate.loadRootFragment(containerId, toFragment, istop, leftOut);
    }

    public void startFragment(ISupportFragment toFragment) {
        supportDelegate.b(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        supportDelegate.a(toFragment, requestCode);
    }

    public void replaceFragment(ISupportFragment toFragment, int anim) {
        supportDelegate.b(toFragment, anim);
    }

    public void startWithPop(ISupportFragment toFragment) {
        supportDelegate.c(toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> alterClazz, boolean includeSelf) {
        supportDelegate.a(toFragment, alterClazz, includeSelf);
    }

    public void showHideFragment(ISupportFragment targetFragment, boolean pull) {
        supportDelegate.a(targetFragment, pull);
    }

    public void popFragment() {
        supportDelegate.m();
    }

    public void popTo(Class<?> fragmentClass, boolean includeTarget) {
        supportDelegate.a(fragmentClass, includeTarget);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> childFragmentClass) {
        // Searches only this fragment's child fragment manager, not the activity's.
        return SupportHelper.findFragment(getChildFragmentManager(), childFragmentClass);
    }
}
