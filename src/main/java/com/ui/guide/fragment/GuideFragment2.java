/*
 * Second guide page: it only supplies the guide_fragment2 layout, and its lifecycle hooks are
 * empty, so it looks up no views and sets no listeners.
 */
package com.ui.guide.fragment;

import android.os.Bundle;

import com.app.business.R;
import com.elnoren.common.base.BaseFragment;

public class GuideFragment2 extends BaseFragment {

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {


    }

    @Override
    protected int getLayoutId() {

        return R.layout.guide_fragment2;
    }

}
