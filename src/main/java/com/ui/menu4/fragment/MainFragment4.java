/*
 * Drives the user tab: a pull-to-refresh list whose header shows profile and income and whose rows
 * are configurable menu entries. initData builds the list from the cached menu config and asks the
 * presenter for fresh menus. onResume and onHiddenChanged reload profile, income and, when a uid
 * is stored, the authorization state; the presenter callbacks update the header, stop the spinner
 * and set the authorized flag. Menu taps go either to native actions (trade SDK pages, routed
 * activities, sharing, store rating, feedback) or to a web view route. The authorized flag decides
 * whether the first native entry opens its page directly or first runs logout, login and
 * OauthActivity.
 */
package com.ui.menu4.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.business.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.elnoren.common.base.BaseFragment;
import com.elnoren.common.utils.ChannelUtils;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.bean.Result;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.menu1.bean.CheckAuth;
import com.ui.menu4.adapter.UserMenuAdapter;
import com.ui.menu4.bean.MenuResult;
import com.ui.menu4.bean.UserIncome;
import com.ui.menu4.bean.UserInfo;
import com.ui.menu4.contract.UserContract;
import com.ui.menu4.header.UserHeaderView;
import com.ui.menu4.presenter.UserPresenter;
import com.ui.user.login.LoginChecker;
import com.utils.share.ShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainFragment4 extends BaseFragment<UserPresenter> implements UserContract.View {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserHeaderView headerView;
    private TextView toolbarTitle;
    private UserMenuAdapter menuAdapter;
    /**
     * Replaced wholesale, first by initData with the cached copy and then by showMenus with the
     * server copy; each new list is handed to the adapter.
     */
    private List<MenuResult> menuList = new ArrayList<>();
    /**
     * Scroll distance in pixels over which the toolbar fades in; set to 130dp in initData, before
     * the scroll listener can use it.
     */
    private int headerHeight;
    /**
     * Shared open options for the trade SDK calls in openCart and openTemaiOrLogin; built once in
     * initData, so those methods need initData to have run.
     */
    private AlibcShowParams showParams;
    /**
     * Carries pid and unionId from AppConfig; used by the web fallback in openCart and by
     * openTemaiOrLogin, but not by the installed-app cart path, which builds its own empty params.
     */
    private AlibcTaokeParams taokeParams;
    private Map<String, String> extraParams;
    /**
     * Starts false and changes only when showAuthState gets a non-null result; while false, the
     * first native menu entry runs the re-login and OauthActivity flow instead of opening the
     * page.
     */
    private boolean authorized;

    public static MainFragment4 newInstance() {
        return new MainFragment4();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from OauthActivity or a login screen reloads
        // profile, income and, below, the auth state.
        refreshData();
        if(!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            // Checked only when a uid is stored; a logged-out user keeps whatever authorized value
            // was last set.
            presenter.loadAuthState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by show/hide gets no onResume, so becoming visible repeats the same
        // refresh here.
        if (!hidden) {
            refreshData();
            if(!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
                presenter.loadAuthState();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment4;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.rvRecyclerView);
        toolbarTitle = rootView.findViewById(R.id.toolbar);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    protected void initPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    protected void initData() {
        // The cached copy from the last successful showMenus is shown first, so the list has rows
        // while loadMenus is pending; what get returns when nothing is cached depends on
        // AppConfig.
        menuList = AppConfig.get("menuList", new TypeToken<ArrayList<MenuResult>>() {
        }.getType());

        // Example: at density 3.0 this is 390 px.
        headerHeight = SizeUtils.dp2px(130f);
        headerView = new UserHeaderView(getContext());

        menuAdapter = new UserMenuAdapter(menuList);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(menuAdapter);
        // Added as the adapter's header, so it scrolls with the rows and refreshData updates it
        // through headerView.
        menuAdapter.addHeaderView(headerView);

        //1.组装通用参数
        //唤起协议类型
        showParams = new AlibcShowParams();
        // OpenType.Auto leaves the choice between app and web to the SDK; the client type and back
        // URL apply to every call that uses showParams.
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        //设置渠道信息(选填)
        taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid(AppConfig.getString("pid"));
        taokeParams.setUnionId(AppConfig.getString("unionid"));
        extraParams = new HashMap<>();
        extraParams.put("isv_code", "appisvcode");
        // The answer arrives in showMenus, which replaces the cached list.
        presenter.loadMenus();
    }

    @Override
    protected void initListener() {
        menuAdapter.setListener(bean -> handleMenuClick(bean));
        refreshLayout.setOnRefreshListener(() -> refreshData());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of vertical scroll, summed from dy deltas because onScrolled reports
            // only the change since the last call.
            private int scrollY = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;
                // The clamp keeps an overshoot from making the sum negative, which would give a
                // negative alpha.
                if (scrollY < 0) scrollY = 0;
                if (scrollY < headerHeight) {
                    // Linear fade: with headerHeight 390 px, scrollY 195 gives alpha 0.5; from 390
                    // up the title stays fully opaque.
                    float alpha = (float) scrollY / headerHeight;
                    toolbarTitle.setAlpha(alpha);
                } else {
                    toolbarTitle.setAlpha(1f);
                }
            }
        });
    }

    private void handleMenuClick(MenuResult.MenuListBean bean) {
        // showType 1 means a native action picked by nativeType 1 to 7, and any other nativeType
        // does nothing; every other showType opens the entry's H5 URL.
        if (bean.getShowType() == 1) {
            if (bean.getNativeType() == 1) {
                // Entry 1 needs login and, through the authorized flag, a prior successful auth
                // check.
                openTemaiOrLogin();
            } else if(bean.getNativeType() == 2) {
                //购物车
                openCart();
            } else if(bean.getNativeType() == 3) {
                //收藏
                if (LoginChecker.checkLogin()) {
                    // These routed screens open only when checkLogin returns true; otherwise
                    // nothing is navigated from here.
                    ARouter.getInstance().build("/user/CollectListActivity").navigation();
                }
            } else if(bean.getNativeType() == 4) {
                //我的足迹
                if (LoginChecker.checkLogin()) {
                    ARouter.getInstance().build("/user/LastViewListActivity").navigation();
                }
            } else if(bean.getNativeType() == 5) {
                //分享
                ShareHelper
                        .getInstance()
                        .newBuilder(2)
                        .setOnBuildListener(result -> result.share())
                        .share();
            } else if(bean.getNativeType() == 6) {
                //五星好评
                openAppMarket();
            } else if(bean.getNativeType() == 7) {
                //意见反馈
                openFeedback();
            }
        } else {
            String url = bean.getH5Url();
            // An empty or null URL is ignored with no message instead of opening a blank web view.
            if (!StringUtils.isEmpty(url)) {
                ARouter.getInstance()
                        .build("/main/CommonWebViewActivity")
                        .withString("url", url)
                        .navigation();
            }
        }
    }

    private void openFeedback() {
        try {
            JSONObject appInfo = new JSONObject();
            // User id and install channel are set as extra app info before the feedback screen
            // opens; a JSONException or any SDK exception is printed and the screen is not opened.
            appInfo.put("userId", UserPrefs.getInstance().getUid());
            appInfo.put("channel", ChannelUtils.getChannel());
            FeedbackAPI.setAppExtInfo(appInfo);
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAppMarket() {
        try {
            // Points at this app's own package through a market URI; with no handler installed,
            // startActivity throws and the catch shows a toast.
            Uri uri = Uri.parse("market://details?id=" + Utils.getApp().getPackageName());
            Intent intent = new Intent(new Intent(Intent.ACTION_VIEW, uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("您的手机还没有安装任何应用市场");
        }
    }

    private void openCart() {
        if (LoginChecker.checkLogin()) {
            // When the app with this package is installed, the cart page opens by biz code with
            // empty taoke params; otherwise a web activity page opens through openByUrl with the
            // configured pid and unionId params.
            if (AppUtils.isAppInstalled("com.taobao.taobao")) {
                AlibcMyCartsPage myCartsPage = new AlibcMyCartsPage();
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                Map<String, String> exParams = new HashMap<>();
                // Both outcome callbacks only log, so a failure shows the user nothing.
                AlibcTrade.openByBizCode(getActivity(), myCartsPage, null, new WebViewClient(), new WebChromeClient(), "cart", showParams,
                        alibcTaokeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                AlibcLogger.i("MainActivity", "open detail page success");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                            }
                        });
            } else {
                //淘宝未安装时
                Map<String, String>
                        exParams = new HashMap<>();

                AlibcTrade.openByUrl(getActivity(), "trade", "https://mos.m.taobao.com/activity_newer", null,
                        new WebViewClient(), new WebChromeClient(), showParams, taokeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                AlibcLogger.i("MainActivity", "request success");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                            }
                        });
            }

        }
    }

    private void openTemaiOrLogin() {
        if (LoginChecker.checkLogin()) {
            // Set by the last showAuthState result; false until the first successful check.
            if (authorized) {
                Map<String, String> exParams = new HashMap<>();
                String url = "https://temai.m.taobao.com/";
                AlibcTrade.openByUrl(getActivity(), "trade", url, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //打开电商组件，用户操作中成功信息回调
                        AlibcLogger.i("MainActivity", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
                        AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                    }
                });
            } else {
                // 未授权时先退出再重新登录淘宝，然后进入授权页
                AlibcLogin login = AlibcLogin.getInstance();
                // showLogin is reached only after logout succeeds; a logout failure ends the flow
                // silently.
                login.logout(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        login.showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), OauthActivity.class);
                                // Request code 11; the result reaches onActivityResult, and
                                // authorized is refreshed by the loadAuthState call in onResume,
                                // not from the returned intent.
                                startActivityForResult(intent, 11);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // 失败处理
                                if (code != 10003 && code != 10004) {
                                    ToastUtils.showShort(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void refreshData() {
        // Logged out: clear the header and stop any pull-to-refresh spinner, because no presenter
        // callback will arrive to do it; the null checks let this run before initView or initData
        // has set the views.
        if (StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            if (headerView != null) {
                headerView.resetView();
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        } else {
            // Two separate requests; each of showUserInfo, showIncome and the error callbacks
            // stops the spinner, so the first to return ends it.
            presenter.loadUserInfo();
            presenter.loadIncome();
        }
    }

    @Override
    public void showUserInfo(Result<UserInfo> result) {
        // The spinner stops before any check, so a null or failed result still ends the refresh.
        refreshLayout.setRefreshing(false);
        if (result == null) return;
        if (result.isSuccess()) {
            UserInfo userInfo = result.getData();
            if (userInfo != null) {
                if (headerView != null) {
                    headerView.setUserInfo(userInfo);
                }
            }
        }
    }

    @Override
    public void showIncome(Result<UserIncome> result) {
        refreshLayout.setRefreshing(false);
        if (result == null) return;
        if (result.isSuccess()) {
            UserIncome income = result.getData();
            if (income != null) {
                if (headerView != null) {
                    headerView.setUserIncome(income);
                }
            }
        }
    }

    @Override
    public void showAuthState(Result<CheckAuth> result) {
        // A null result leaves authorized unchanged; any non-success result clears it.
        if (result == null) return;
        if (result.isSuccess()) {
          authorized=true;
        }else {
            authorized=false;
        }
    }

    @Override
    public void showIncomeError() {
        // Error callbacks only stop the spinner; the header keeps whatever it showed before.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showMenus(Result<List<MenuResult>> result) {
        // On failure the list shown from cache stays; on success the new list is saved under
        // menuList for the next initData and given to the adapter.
        if (result.isSuccess()) {
            menuList = result.getData();
            AppConfig.put("menuList", menuList);
            menuAdapter.setNewData(menuList);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request 11 from OauthActivity, is forwarded to CallbackContext
        // after the base handling.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
}
