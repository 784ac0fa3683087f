/*
 * Last guide page, whose card ends the guide: a click records the app version code, opens the main
 * screen in a fresh task and closes the guide.
 */
package com.ui.guide.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.AppUtils;
import com.elnoren.common.base.BaseFragment;
import com.elnoren.common.cache.UserPrefs;

public class GuideFragment4 extends BaseFragment {

    private CardView cardView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before initListener, which attaches the click handler to this view.
        cardView = rootView.findViewById(R.id.cardView);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void initListener() {
        //终极新手引导
        cardView.setOnClickListener(this::onCardClicked);
    }

    private void onCardClicked(View v){
        UserPrefs.getInstance().setVersionCode(AppUtils.getAppVersionCode());
        // NEW_TASK with CLEAR_TASK starts the main screen as the root of a new task, dropping the
        // guide from the back stack.
        ARouter.getInstance()
                .build("/main/MainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
        getActivity().finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }


    @Override
    protected int getLayoutId() {

        return R.layout.guide_fragment4;

    }
}
