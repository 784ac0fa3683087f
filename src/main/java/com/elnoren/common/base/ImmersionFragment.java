package com.elnoren.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Fragment whose status bar is set up again each time it comes on screen: initImmersionBar runs
 * when its view is ready and visible, when it is shown again and when a ViewPager selects it.
 * Being an RxFragment, it also ends streams with its lifecycle (bindToLifecycle).
 */
public class ImmersionFragment extends RxFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            initImmersionBar();
        }
    }

    /**
     * Status bar setup; subclasses call super and then ImmersionBar.with(this)...
     */
    public void initImmersionBar() {
    }

    /**
     * Hook that MySupportFragment overrides (empty).
     */
    public void b() {
    }
}
