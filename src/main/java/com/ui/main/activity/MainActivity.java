/*
 * Main screen: a bottom bar of four or five tabs, each backed by a fragment, switches the content
 * area. initData builds the tabs from fixed entries plus an optional middle tab from stored
 * navigation config, and initListener relies on that list already being filled. Each onResume
 * shows the agreement dialog until it is accepted, then the clipboard search and activity dialogs.
 * Exiting needs two back presses within 2500 ms, and a new intent carrying showHome returns to the
 * first tab.
 */
package com.ui.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.ixintui.pushsdk.PushSdkApi;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.base.BaseFragment;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.cache.UserPrefs;
import com.ui.main.bean.AppStart;
import com.ui.main.contract.MainScreenContract;
import com.ui.main.dialog.AgreeDialog;
import com.ui.main.presenter.MainPresenter;
import com.ui.menu1.dialog.ActivityDialog;
import com.ui.menu1.fragment.HomeFragment;
import com.ui.menu2.fragment.MainFragment2;
import com.ui.menu3.fragment.MainFragment3;
import com.ui.menu4.fragment.MainFragment4;
import com.ui.menu5.fragment.MainFragment5;
import com.ui.search.dialog.SearchDialog;
import com.utils.ClipboardUtils;
import com.utils.EventTracker;
import com.utils.dialog.UpdateDialogHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity<MainPresenter>
        implements MainScreenContract.View {


    private BottomBarLayout bottomBar;
    /**
     * Index of the tab last selected through the bar; onNewIntent uses it as the fragment being
     * left when jumping home.
     */
    private int selectedIndex;
    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press always hints.
     */
    private long lastBackPressTime;
    /**
     * Target of the middle tab, read from the navigation config; it stays unset when no config is
     * stored.
     */
    private String navigationUrl;
    /**
     * fragments, normalIcons, pressedIcons and tabTitles are parallel lists: index i in each
     * describes tab i, so every tab adds one entry to all four.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<Drawable> normalIcons = new ArrayList<>();
    private List<Drawable> pressedIcons = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private AgreeDialog agreeDialog = AgreeDialog.newInstance();

    @Override
    protected void setLoadingVisible(boolean visible) {
        super.setLoadingVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag defaults to true, so a first launch shows the agreement; once onAgree stores
        // false, each resume runs the startup dialogs, which guard against repeats themselves.
        if (AppConfig.getBoolean("isFirstShowAgreement", true)) {
            // Not while it is still showing: adding it a second time throws.
            if (!agreeDialog.isAdded()) {
                agreeDialog.show(getSupportFragmentManager());
            }
        } else {
            showStartupDialogs();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            boolean showHome = bundle.getBoolean("showHome", false);
            if (showHome) {
                // Same argument order as onTabSelected: the target fragment first, then the
                // currently selected one.
                switchFragment(fragments.get(0), fragments.get(selectedIndex));
                bottomBar.setCurrentItem(0);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            PushSdkApi.bindAlias(context, UserPrefs.getInstance().getUid());
        }
        bottomBar = findViewById(R.id.bottomBarLayout);
    }

    @Override
    protected void initPresenter() {
        presenter = new MainPresenter();
    }

    @Override
    protected void initData() {
        //初始化Tab选项
        initTabs();
    }

    @Override
    public void initListener() {
        // 底部导航切换监听
        bottomBar.setOnItemSelectedListener((bottomBarItem, previousPosition, currentPosition) ->
                onTabSelected(bottomBarItem, previousPosition, currentPosition));

        //5个tab时中间TAB导航跳转
        if (CollectionUtils.size(fragments) > 4) {
            bottomBar.getBottomItem(2).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (!StringUtils.isEmpty(navigationUrl)) {
                        ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", navigationUrl).navigation();
                    }
                }
            });
        }

        // Storing false makes later resumes skip the agreement; the startup dialogs are then shown
        // immediately rather than waiting for the next resume.
        agreeDialog.setListener(new AgreeDialog.AgreeListener() {
            @Override
            public void onAgree() {
                agreeDialog.dismiss();
                AppConfig.put("isFirstShowAgreement", false);
                showStartupDialogs();
            }
        });

    }

    /**
     * Tab间切换
     */
    private void onTabSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
        // Recorded before switching so onNewIntent later knows which fragment is current.
        selectedIndex = currentPosition;
        // Bar position matches list index because bar items were added in list order.
        switchFragment(fragments.get(currentPosition), fragments.get(previousPosition));

        //埋点统计
        EventTracker.track("button", bottomBarItem
                .getTextView().getText().toString());
    }

    /**
     * 初始化tab选项
     */
    private void initTabs() {
        // Each list ends up empty either way: an empty one is replaced by a new list, a filled one
        // is cleared.
        if (CollectionUtils.isEmpty(this.fragments)) {
            this.fragments = new ArrayList<>();
        } else {
            this.fragments.clear();
        }

        if (CollectionUtils.isEmpty(this.normalIcons)) {
            this.normalIcons = new ArrayList<>();
        } else {
            this.normalIcons.clear();
        }

        if (CollectionUtils.isEmpty(this.pressedIcons)) {
            this.pressedIcons = new ArrayList<>();
        } else {
            this.pressedIcons.clear();
        }

        if (CollectionUtils.isEmpty(this.tabTitles)) {
            this.tabTitles = new ArrayList<>();
        } else {
            this.tabTitles.clear();
        }

        // 特定节点
        String menuNormalIcon = AppConfig.getString("menuNormalIcon");
        AppStart.NavigationBean navigationBean = AppConfig.get("navigation", AppStart.NavigationBean.class);
        String navTitle = navigationBean != null ? navigationBean.getNavigationText() : null;

        if (navigationBean != null) {
            // Only updated when a config exists, so otherwise the field keeps its earlier value.
            navigationUrl = navigationBean.getNavigationUrl();
        }

        BitmapDrawable navIcon = null;
        if (!StringUtils.isEmpty(menuNormalIcon)) {
            // The stored string is used as a file path to decode the icon; with no path there is
            // no icon and so no extra tab.
            navIcon = new BitmapDrawable(getResources(), menuNormalIcon);
        }

        // ===== 初始化Tab项 ===== start
        // 首页
        fragments.add(HomeFragment.newInstance());
        normalIcons.add(ContextCompat.getDrawable(context, R.mipmap.main_menu1_normal_3x));
        pressedIcons.add(ContextCompat.getDrawable(context, R.mipmap.main_menu1_press_3x));
        tabTitles.add("首页");

        // 搜索
        fragments.add(MainFragment2.newInstance());
        normalIcons.add(ContextCompat.getDrawable(context, R.mipmap.main_menu2_normal_3x));
        pressedIcons.add(ContextCompat.getDrawable(context, R.mipmap.main_menu2_press_3x));
        tabTitles.add("搜索");

        // 特定节点（ICON及标题都不为空时显示）
        if (navIcon != null && !StringUtils.isEmpty(navTitle)) {
            fragments.add(MainFragment5.newInstance());
            normalIcons.add(navIcon);
            pressedIcons.add(navIcon);
            tabTitles.add(navTitle);
        }

        // 分类
        fragments.add(MainFragment3.newInstance());
        normalIcons.add(ContextCompat.getDrawable(context, R.mipmap.main_menu3_normal_3x));
        pressedIcons.add(ContextCompat.getDrawable(context, R.mipmap.main_menu3_press_3x));
        tabTitles.add("分类");

        // 我的
        fragments.add(MainFragment4.newInstance());
        normalIcons.add(ContextCompat.getDrawable(context, R.mipmap.main_menu4_normal_3x));
        pressedIcons.add(ContextCompat.getDrawable(context, R.mipmap.main_menu4_press_3x));
        tabTitles.add("我的");
        // ===== 初始化Tab项 ===== end

        // 构造TabItem
        for (int i = 0; i < fragments.size(); i++) {
            // One bar item per fragment in list order, so bar position i maps to fragments index
            // i.
            bottomBar.addItem(createTabItem(i));
        }

        // 动态添加Fragment
        if (CollectionUtils.size(fragments) > 4) {
            replaceFragments(R.id.flContent, 0, fragments.get(0)
                    , fragments.get(1)
                    , fragments.get(2)//中间tab(5个tab时)
                    , fragments.get(3)
                    , fragments.get(4));
        } else {
            replaceFragments(R.id.flContent, 0, fragments.get(0)
                    , fragments.get(1)
                    , fragments.get(2)
                    , fragments.get(3));
        }
    }

    /**
     * 构造Tab按钮
     */
    private BottomBarItem createTabItem(int position) {
        // position must be valid in all three lists; they keep the same length because initTabs
        // adds one entry to each per tab.
        return new BottomBarItem.Builder(this)
                .titleTextSize(11)
                .titleNormalColor(R.color.mainTabNormal)
                .titleSelectedColor(R.color.mainTabPress)
                .openTouchBg(true)
                .touchDrawable(ContextCompat.getDrawable(context, R.drawable.bottom_selector_bg))
                .iconHeight(SizeUtils.dp2px(20))
                .iconWidth(SizeUtils.dp2px(20))
                .itemPadding(SizeUtils.dp2px(5))
                .create(normalIcons.get(position), pressedIcons.get(position), tabTitles.get(position));
    }

    /**
     * 弹窗提示
     */
    private void showStartupDialogs() {
        //复制内容
        String clipboardText = ClipboardUtils.getText();

        //显示复制内容弹窗
        if (!StringUtils.isEmpty(clipboardText)) {
            // Only text differing from the last saved value prompts a search, and it is saved
            // first, so the same clipboard text is offered once across resumes.
            if (!UserPrefs.getInstance().getClipboardText().equals(clipboardText)) {
                UserPrefs.getInstance().setClipboardText(clipboardText);
                UpdateDialogHelper.getInstance()
                        .show(SearchDialog.newInstance(clipboardText), UpdateDialogHelper.SEARCH_TAG);
            }
        }

        //显示活动弹窗
        AppStart.ActivityBean activityBean = AppConfig.get("activityBean", AppStart.ActivityBean.class);
        // The flag is cleared before showing, so the activity dialog appears once; the double-back
        // exit sets it true again, so the next start after that exit shows it again.
        if (UserPrefs.getInstance().isFirstEnter() && activityBean != null) {
            UserPrefs.getInstance().setFirstEnter(false);

            Bundle bundle = new Bundle();
            bundle.putString("activityImage", activityBean.getActivityImage());
            bundle.putString("activityUrl", activityBean.getActivityUrl());

            UpdateDialogHelper.getInstance()
                    .show(ActivityDialog.newInstance(bundle), UpdateDialogHelper.ACTIVITY_TAG);
        }

        UpdateDialogHelper.getInstance().startQueue();//启动弹窗队列
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void onBackKeyPressed() {
        long now = System.currentTimeMillis();

        // Example: a first press at 10000 ms is over 2500 after 0, so it hints; a second at 11500
        // (1500 later) exits, while one at 13000 (3000 later) would only hint again.
        if (now - lastBackPressTime > 2500) {
            showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {//彻底退出
            // Resets the first-enter flag so the activity dialog is offered on the next start,
            // then closes every activity.
            UserPrefs.getInstance().setFirstEnter(true);
            ActivityUtils.finishAllActivities();
        }
    }



}
