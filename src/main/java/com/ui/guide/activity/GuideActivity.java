/*
 * Hosts the new-user guide: four guide fragments are created in a fixed order and shown as
 * swipeable pages of a ViewPager through ViewPageAdapter. initView must have looked up the pager
 * before initData attaches the adapter to it.
 */
package com.ui.guide.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.business.R;
import com.gyf.immersionbar.ImmersionBar;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.base.BaseFragment;
import com.ui.guide.fragment.GuideFragment1;
import com.ui.guide.fragment.GuideFragment2;
import com.ui.guide.fragment.GuideFragment3;
import com.ui.guide.fragment.GuideFragment4;
import com.ui.main.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：新手引导界面
 */
@Route(path = "/main/GuideActivity")
public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;

    /**
     * Pages in display order; initData appends without clearing, so the list holds exactly four
     * entries only when initData runs once.
     */
    private List<BaseFragment> fragments = new ArrayList<>();



    @Override
    protected void setLoadingVisible(boolean visible) {
        // The visible argument is ignored: the base class is always told false, and the status bar
        // helper is initialised with keyboard handling on every call.
        super.setLoadingVisible(false);
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    /**
     * Empty body, so any base back-key handling is replaced by no action on the guide pages.
     */
    @Override
    public void onBackKeyPressed() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.viewPage);
    }



    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        //初始化ViewPager
        GuideFragment1 fragment1 = new GuideFragment1();
        GuideFragment2 fragment2 = new GuideFragment2();
        GuideFragment3 fragment3 = new GuideFragment3();
        GuideFragment4 fragment4 = new GuideFragment4();

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);

        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), 0, fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
    }


}
