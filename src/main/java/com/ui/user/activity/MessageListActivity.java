/*
 * Message screen with two tabs, each a MessageListFragment told its list through a "type" int
 * argument. The fragment list and title list are paired by index in TabLayoutViewPageAdapter, and
 * the TabLayout is bound to the ViewPager after the adapter is set. No presenter or listeners are
 * used.
 */
package com.ui.user.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.business.R;
import com.google.android.material.tabs.TabLayout;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.base.BaseFragment;
import com.ui.main.adapter.TabLayoutViewPageAdapter;
import com.ui.user.fragment.MessageListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/MessageListActivity")
public class MessageListActivity extends BaseActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_message;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPage);
    }

    /**
     * 初始化presenter
     */
    @Override
    protected void initPresenter() {

    }

    /**
     * 初始化view数据
     */
    @Override
    protected void initData() {
        MessageListFragment articleFragment = new MessageListFragment();
        Bundle articleBundle = new Bundle();
        articleBundle.putInt("type",1);
        articleFragment.setArguments(articleBundle);
        MessageListFragment activityFragment = new MessageListFragment();
        Bundle activityBundle = new Bundle();
        activityBundle.putInt("type",2);
        activityFragment.setArguments(activityBundle);
        // The add order decides the tab order. Index 0 is the type 2 fragment titled "活动", and
        // index 1 is the type 1 fragment titled "通知", so the two lists must stay in the same
        // order.
        fragments.add(activityFragment);
        fragments.add(articleFragment);

        // These two empty tabs are rebuilt from the adapter's page titles once setupWithViewPager
        // runs.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        pageTitles.add("活动");
        pageTitles.add("通知");

        TabLayoutViewPageAdapter adapter = new TabLayoutViewPageAdapter(getSupportFragmentManager(),0,fragments,pageTitles);

        viewPager.setAdapter(adapter);
        // This call must follow setAdapter so the tabs can be filled from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 设置点击事件
     */
    @Override
    protected void initListener() {

    }
}
