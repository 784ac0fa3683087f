/*
 * Fragment for the fifth menu tab that only inflates main_activity_null; its view and data hooks
 * are empty and newInstance takes no arguments.
 */
package com.ui.menu5.fragment;

import android.os.Bundle;

import com.app.business.R;
import com.elnoren.common.base.BaseFragment;

public class MainFragment5 extends BaseFragment {

    public static MainFragment5 newInstance() {
        return new MainFragment5();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }
}
