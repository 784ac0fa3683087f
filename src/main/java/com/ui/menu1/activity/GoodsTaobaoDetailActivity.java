/*
 * Shows one Taobao or Tmall item. The activity asks GoodsDetailPresenter for four things: the item
 * detail, the favourite state, an encoded description URL and a related-item list. The presenter
 * answers through the GoodsDetailContract.View callbacks, which fill the header views, the
 * favourite icon, a WebView shown on demand and a two-column grid. Buying needs a logged-in user
 * with a bound Taobao account: the first tap converts the item through requestMkPwd into a link
 * plus pid and unionId, which the Alibaba trade SDK then opens. A four-step newcomer guide starts
 * after the first window focus and resumes from the step code stored in UserPrefs until that code
 * is marked finished.
 */
package com.ui.menu1.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.app.business.R;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.constants.AppConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.ObservableScrollView;
import com.gyf.immersionbar.ImmersionBar;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.image.ImageLoader;
import com.elnoren.common.net.bean.Result;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.ui.main.activity.MainActivity;
import com.ui.main.activity.SplashActivity;
import com.ui.menu1.adapter.LikeAdapter;
import com.ui.menu1.bean.CheckAuth;
import com.ui.menu1.bean.Collect;
import com.ui.menu1.bean.GoodsDetailUrl;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.bean.GoodsTaobaoDetail;
import com.ui.menu1.bean.MkPwd;
import com.ui.menu1.contract.GoodsDetailContract;
import com.ui.menu1.dialog.BindTaobaoDialog;
import com.ui.menu1.presenter.GoodsDetailPresenter;
import com.ui.menu4.fragment.OauthActivity;
import com.ui.user.login.LoginChecker;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.EventTracker;
import com.utils.GoodsRouter;
import com.utils.share.ShareBuilder;
import com.utils.share.ShareHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is reached by this router path and also serves as the presenter's view. Fields such
 * as goodsDetail, mkPwdUrl, pid, unionId, taobaoBound and collectStatus carry state from the
 * presenter callbacks to the actions handled in onClick.
 */
@Route(path = "/goods/GoodsDetailTaobaoActivity")
public class GoodsTaobaoDetailActivity extends BaseActivity<GoodsDetailPresenter> implements GoodsDetailContract.View {

    /**
     * Item id sent with every presenter request. It is restored from the saved state on
     * re-creation, and an empty value makes initView finish the activity.
     */
    private String goodsId;
    private boolean isSearch; //是否从搜索列表跳转而来

    private ObservableScrollView scrollView;
    private Toolbar toolbar;
    private ImageView topButton;
    private LinearLayout moreLayout;
    private LinearLayout webViewContainer;
    private WebView webView;
    private RecyclerView likeRecycler;
    private TextView homeView;
    private TextView buyView;

    private TextView detailTitleView;
    private ImageView backButton;
    private ImageView shareButton;

    private LinearLayout shareLayout;
    private LinearLayout openTaobaoLayout;

    private ImageView goodsImage;
    private TextView titleView;
    private TextView endPriceView;
    private TextView priceView;
    private TextView saleView;
    private TextView couponMoneyView;
    private TextView couponExplainView;
    private TextView timeView;
    private TextView openTaobaoView;
    private TextView collectionView;
    private TextView tkMoneyView;

    private LikeAdapter likeAdapter;

    /**
     * Launch options for the trade SDK, built once in initData and reused by every openTaobaoPage
     * call.
     */
    private AlibcShowParams showParams;
    /**
     * Starts with three empty values; openTaobaoPage overwrites pid and unionId from the converted
     * link before each launch.
     */
    private AlibcTaokeParams taokeParams;

    /**
     * Converted purchase link from requestMkPwd. Together with pid and unionId it works as a
     * cache: once all three are non-empty, a buy tap opens the SDK at once instead of asking the
     * presenter again.
     */
    private String mkPwdUrl;
    private String pid;//渠道id
    private String unionId;//媒体id

    private int collectStatus;//收藏状态 1表示已收藏
    /**
     * Last successful detail response. It is null until onTaobaoDetailResult runs, and the share,
     * buy and favourite actions do nothing while it is null.
     */
    private GoodsTaobaoDetail goodsDetail;


    /**
     * Anchor view of guide step 1; its parent-relative bounds feed the first highlight.
     */
    private LinearLayout guide1Layout;
    //引导
    private int guide1Top;
    private int guide1Right;
    private int guide1Bottom;

    /**
     * Parent-relative bounds of the more row, used by guide step 2.
     */
    private int moreTop;
    private int moreRight;
    private int moreBottom;

    /**
     * Screen bounds of the share row with the status bar height taken off, used by guide step 3.
     */
    private int shareLeft;
    private int shareTop;
    private int shareRight;
    private int shareBottom;

    /**
     * Screen bounds of the open-Taobao row with the status bar height taken off, used by guide
     * step 4.
     */
    private int openLeft;
    private int openTop;
    private int openRight;
    private int openBottom;

    /**
     * Whether the user's Taobao account is authorized; a buy tap needs it before the trade SDK can
     * open. It is refreshed by checkAuth on each resume and by the OAuth result with request code
     * 11.
     */
    private boolean taobaoBound;
    private BindTaobaoDialog bindDialog;

    /**
     * Set when a share starts on a shareable platform and consumed by the next onResume, so the
     * toast appears once on return.
     */
    private boolean shareSuccess; //是否分享成功


    @Override
    protected void onResume() {
        super.onResume();
        // The share result is reported here rather than in the share listener: the flag armed in
        // onStart is shown and cleared once when the user comes back from the sharing app.
        if (shareSuccess) {
            ToastUtils.showShort("分享成功");
            shareSuccess = false;
        }
        // Taobao authorization is checked again on every resume for logged-in users, so a binding
        // made elsewhere is picked up; the answer arrives in onAuthChecked.
        if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            presenter.checkAuth();
        }
    }

    /**
     * Makes the guide start only on the first focus gain; later focus changes, such as after a
     * dialog closes, are ignored.
     */
    private boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (firstFocus) {
                firstFocus = false;
                // The stored code is the next step to show: codes 0 to 3 select guide steps 1 to
                // 4, GUIDE_FINISHED skips the guide, and any other code shows nothing. The 300 ms
                // delay lets layout finish before bounds are read.
                if (UserPrefs.getInstance().getDetailGuideCode() != AppConstants.GUIDE_FINISHED) {
                    if (UserPrefs.getInstance().getDetailGuideCode() == 0) {
                        guide1Layout.postDelayed(this::measureGuide1, 300);
                    } else if (UserPrefs.getInstance().getDetailGuideCode() == 1) {
                        moreLayout.postDelayed(this::measureGuide2, 300);
                    } else if (UserPrefs.getInstance().getDetailGuideCode() == 2) {
                        shareLayout.postDelayed(this::measureGuide3, 300);
                    } else if (UserPrefs.getInstance().getDetailGuideCode() == 3) {
                        openTaobaoLayout.postDelayed(this::measureGuide4, 300);
                    }
                }
            }
        }
    }


    /**
     * Measures the targets of all four steps, not only step 1, because later steps are shown from
     * the onRemoved chain without measuring again. The guide1 and more rows use getTop, getRight
     * and getBottom, which are relative to their parent; the share and open rows use screen
     * positions.
     */
    private void measureGuide1() {

        guide1Top = guide1Layout.getTop();
        guide1Right = guide1Layout.getRight();
        guide1Bottom = guide1Layout.getBottom();


        moreTop = moreLayout.getTop();
        moreRight = moreLayout.getRight();
        moreBottom = moreLayout.getBottom();


        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        shareLayout.getLocationOnScreen(location);
        shareLeft = location[0];
        // getLocationOnScreen includes the status bar, so its height is subtracted. For example, a
        // screen y of 1800 with a 72 px bar gives shareTop 1728, and right and bottom then add the
        // view's width and height.
        shareTop = location[1] - BarUtils.getStatusBarHeight();
        shareRight = shareLeft + shareLayout.getWidth();
        shareBottom = shareTop + shareLayout.getHeight();


        //获取在整个屏幕内的绝对坐标
        openTaobaoLayout.getLocationOnScreen(location);
        openLeft = location[0];
        openTop = location[1] - BarUtils.getStatusBarHeight();
        openRight = openLeft + openTaobaoLayout.getWidth();
        openBottom = openTop + openTaobaoLayout.getHeight();
        showGuide1();

    }

    /**
     * Same measurements as measureGuide1 without the step-1 anchor, for users who stopped after
     * step 1.
     */
    private void measureGuide2() {

        moreTop = moreLayout.getTop();
        moreRight = moreLayout.getRight();
        moreBottom = moreLayout.getBottom();


        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        shareLayout.getLocationOnScreen(location);
        shareLeft = location[0];
        shareTop = location[1] - BarUtils.getStatusBarHeight();
        shareRight = shareLeft + shareLayout.getWidth();
        shareBottom = shareTop + shareLayout.getHeight();


        //获取在整个屏幕内的绝对坐标
        openTaobaoLayout.getLocationOnScreen(location);
        openLeft = location[0];
        openTop = location[1] - BarUtils.getStatusBarHeight();
        openRight = openLeft + openTaobaoLayout.getWidth();
        openBottom = openTop + openTaobaoLayout.getHeight();
        showGuide2();

    }

    /**
     * Measures only the share and open rows, the targets left for steps 3 and 4.
     */
    private void measureGuide3() {


        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        shareLayout.getLocationOnScreen(location);
        shareLeft = location[0];
        shareTop = location[1] - BarUtils.getStatusBarHeight();
        shareRight = shareLeft + shareLayout.getWidth();
        shareBottom = shareTop + shareLayout.getHeight();


        //获取在整个屏幕内的绝对坐标
        openTaobaoLayout.getLocationOnScreen(location);
        openLeft = location[0];
        openTop = location[1] - BarUtils.getStatusBarHeight();
        openRight = openLeft + openTaobaoLayout.getWidth();
        openBottom = openTop + openTaobaoLayout.getHeight();
        showGuide3();

    }

    /**
     * Measures only the open-Taobao row for the last step.
     */
    private void measureGuide4() {

        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        openTaobaoLayout.getLocationOnScreen(location);
        openLeft = location[0];
        openTop = location[1] - BarUtils.getStatusBarHeight();
        openRight = openLeft + openTaobaoLayout.getWidth();
        openBottom = openTop + openTaobaoLayout.getHeight();
        showGuide4();

    }


    /**
     * The step-1 highlight runs from the left edge to the guide1 row's right edge plus 15 dp, and
     * from 10 dp above its top to 8 dp below its bottom. Next stores code 1 and skip stores
     * GUIDE_FINISHED; both remove the overlay, and onRemoved then continues to step 2 unless the
     * code is finished.
     */
    private void showGuide1() {
        NewbieGuide.with(this)
                .setLabel("guide1")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        // This is also reached when the overlay is dismissed by tapping anywhere,
                        // since the page is cancelable everywhere; in that case the code is
                        // advanced here and not by a button.
                        if (UserPrefs.getInstance().getDetailGuideCode() != AppConstants.GUIDE_FINISHED) {
                            showGuide2();
                            UserPrefs.getInstance().setDetailGuideCode(1);
                        }
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)
                        .addHighLight(new RectF(0, (float) (guide1Top - SizeUtils.dp2px(10)), guide1Right + SizeUtils.dp2px(15), guide1Bottom + SizeUtils.dp2px(8)))
                        .setLayoutRes(R.layout.guide_detail_1)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView nextView = view.findViewById(R.id.ivGuide1Next);
                                ImageView skipView = view.findViewById(R.id.ivGuide1Skip);
                                nextView.setOnClickListener(v -> {
                                    UserPrefs.getInstance().setDetailGuideCode(1);
                                    controller.remove();
                                });
                                skipView.setOnClickListener(v -> {
                                    UserPrefs.getInstance().setDetailGuideCode(AppConstants.GUIDE_FINISHED);
                                    controller.remove();
                                });
                            }
                        }))
                .show();
    }


    private void showGuide2() {
        // The page scrolls 80 dp before the highlight is drawn. The highlight subtracts 80 dp from
        // the measured top and bottom to follow the row to its new place, with 2 dp extra above.
        scrollView.smoothScrollBy(0, SizeUtils.dp2px(80));
        NewbieGuide.with(this)
                .setLabel("guide2")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        if (UserPrefs.getInstance().getDetailGuideCode() != AppConstants.GUIDE_FINISHED) {
                            showGuide3();
                            UserPrefs.getInstance().setDetailGuideCode(2);
                        }
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)
                        .addHighLight(new RectF(0, (float) (moreTop - SizeUtils.dp2px(82)), moreRight, moreBottom - SizeUtils.dp2px(80)))
                        .setLayoutRes(R.layout.guide_detail_2)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView nextView = view.findViewById(R.id.ivGuide1Next);
                                ImageView skipView = view.findViewById(R.id.ivGuide1Skip);
                                nextView.setOnClickListener(v -> {
                                    UserPrefs.getInstance().setDetailGuideCode(2);
                                    controller.remove();
                                });
                                skipView.setOnClickListener(v -> {
                                    UserPrefs.getInstance().setDetailGuideCode(AppConstants.GUIDE_FINISHED);
                                    controller.remove();
                                });
                            }
                        }))
                .show();
    }


    /**
     * Highlights the share row's measured screen box grown by 3 dp on every side; next stores 3,
     * and onRemoved moves on to step 4.
     */
    private void showGuide3() {
        NewbieGuide.with(this)
                .setLabel("guide3")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        if (UserPrefs.getInstance().getDetailGuideCode() != AppConstants.GUIDE_FINISHED) {
                            showGuide4();
                            UserPrefs.getInstance().setDetailGuideCode(3);
                        }
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)
                        .addHighLight(new RectF((float) (shareLeft - SizeUtils.dp2px(3)), (float) (shareTop - SizeUtils.dp2px(3)), (float) (shareRight + SizeUtils.dp2px(3)), (float) (shareBottom + SizeUtils.dp2px(3))))
                        .setLayoutRes(R.layout.guide_detail_3)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView nextView = view.findViewById(R.id.ivGuide1Next);
                                ImageView skipView = view.findViewById(R.id.ivGuide1Skip);
                                nextView.setOnClickListener(v -> {
                                    UserPrefs.getInstance().setDetailGuideCode(3);
                                    controller.remove();
                                });
                                skipView.setOnClickListener(v -> {
                                    UserPrefs.getInstance().setDetailGuideCode(AppConstants.GUIDE_FINISHED);
                                    controller.remove();
                                });
                            }
                        }))
                .show();
    }

    /**
     * Last step, with no skip button: both the next button and any removal store GUIDE_FINISHED,
     * so the guide is not started again.
     */
    private void showGuide4() {
        NewbieGuide.with(this)
                .setLabel("guide4")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        UserPrefs.getInstance().setDetailGuideCode(AppConstants.GUIDE_FINISHED);
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)
                        .addHighLight(new RectF((float) (openLeft - SizeUtils.dp2px(3)), (float) (openTop - SizeUtils.dp2px(3)), (float) (openRight + SizeUtils.dp2px(3)), (float) (openBottom + SizeUtils.dp2px(3))))
                        .setLayoutRes(R.layout.guide_detail_4)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView nextView = view.findViewById(R.id.ivGuide1Next);
                                nextView.setOnClickListener(v -> {
                                    UserPrefs.getInstance().setDetailGuideCode(AppConstants.GUIDE_FINISHED);
                                    controller.remove();
                                });
                            }
                        }))
                .show();
    }


    @Override
    protected void initImmersionBar(boolean isDark) {
        // Ignores the requested isDark value and always passes false. It then sets a dark system
        // bar colour with fitsSystemWindows, so content is laid out below the bar.
        super.initImmersionBar(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ImmersionBar.with(this).barColor(R.color.color333).fitsSystemWindows(true).init();
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // On re-creation the id and the search flag come back from the saved state under the keys
        // "id" and "isSearch".
        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getString("id");
            isSearch = savedInstanceState.getBoolean("isSearch");
        }
        // Nothing below works without an id, so the activity closes before any view lookup.
        if (StringUtils.isEmpty(goodsId)) {
            ToastUtils.showShort("id 为空");
            finish();
            return;
        }
        scrollView = findViewById(R.id.scrollView);
        moreLayout = findViewById(R.id.llMore);
        goodsImage = findViewById(R.id.ivImg);
        detailTitleView = findViewById(R.id.tvDetailTitle);
        backButton = findViewById(R.id.ivBack);
        shareButton = findViewById(R.id.ivShare);
        titleView = findViewById(R.id.tvTitle);
        endPriceView = findViewById(R.id.tvEndPrice);
        priceView = findViewById(R.id.tvPrice);
        saleView = findViewById(R.id.tvSale);
        couponMoneyView = findViewById(R.id.tvCouponMoney);

        couponExplainView = findViewById(R.id.tvCouponExplain);
        timeView = findViewById(R.id.tvTime);
        openTaobaoView = findViewById(R.id.tvOpenTaobao);
        collectionView = findViewById(R.id.tvCollection);
        topButton = findViewById(R.id.ivTop);
        webViewContainer = findViewById(R.id.llWebView);
        tkMoneyView = findViewById(R.id.tvTkmoney);
        toolbar = findViewById(R.id.toolbar);
        likeRecycler = findViewById(R.id.rvLike);
        homeView = findViewById(R.id.tvHome);
        buyView = findViewById(R.id.tvBuy);
        shareLayout = findViewById(R.id.llShare);
        openTaobaoLayout = findViewById(R.id.llOpenTaobao);
        guide1Layout = findViewById(R.id.llGuide1);
        // The WebView is built from the application context returned by Utils.getApp() and added
        // to its container in code. The container's visibility, switched by the more row, decides
        // when it is seen.
        webView = new WebView(Utils.getApp());
        webViewContainer.addView(webView);
    }

    @Override
    protected void initPresenter() {
        presenter = new GoodsDetailPresenter();
    }

    @Override
    protected void initData() {
        // Auto open type with the Taobao client, returning through the back URL, and falling back
        // to an H5 page when the native app cannot be opened.
        showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        taokeParams = new AlibcTaokeParams("", "", "");
        // The dialog's auth listener, set in initListener, starts the bind flow in
        // startBindTaobao.
        bindDialog = BindTaobaoDialog.newInstance();
        // JavaScript is on, file access from pages is off and caching is disabled. Wide view port
        // plus overview mode scale the description to the screen width.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        // Must run after initView has found scrollView, toolbar and the icon buttons.
        bindScrollListener();

        likeAdapter = new LikeAdapter();
        likeRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        likeRecycler.setAdapter(likeAdapter);

        // Four separate requests start here, each answered by its own callback: detail, favourite
        // state (logged-in users only), the encoded description URL and the related-item list.
        // They can arrive in any order, and actions that need the detail check it for null.
        presenter.requestTaobaoDetail(goodsId);
        if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {//登录时才请求
            presenter.checkCollect(goodsId, 0);
        }


        presenter.requestDetailImageUrl(goodsId);
        presenter.requestGoodsList(goodsId);
    }

    @Override
    public void initListener() {
        // Clicks from all these views go to onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        openTaobaoView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        homeView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        openTaobaoLayout.setOnClickListener(this);
        bindDialog.setAuthListener(this::startBindTaobao);
        likeAdapter.setOnItemClickListener((adapter, view, position) -> onLikeItemClick(adapter, view, position));
    }


    /**
     * Forces a fresh Taobao login: it logs out first, logs in again in the success callback, then
     * opens OauthActivity with request code 11, whose result onActivityResult reads. Failures at
     * either stage are ignored, leaving taobaoBound unchanged.
     */
    private void startBindTaobao() {
        bindDialog.dismiss();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        //调用退出登录
        alibcLogin.logout(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int code, String openId, String nick) {
                //退出成功后调用登录
                alibcLogin.showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int code, String openId, String nick) {
                        Intent intent = new Intent();
                        intent.setClass(GoodsTaobaoDetailActivity.this, OauthActivity.class);
                        startActivityForResult(intent, 11);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * A null item at the position is ignored. Otherwise the click is tracked and GoodsRouter opens
     * the item's detail page by shop type and item id.
     */
    private void onLikeItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsItem.ListBean item = likeAdapter.getItem(position);
        if (item == null) {
            return;
        }
        //猜你喜欢点击
        EventTracker.track("shangpin", "首页商品点击");
        GoodsRouter.openGoodsDetail(item.getShoptype(), item.getItemid());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                // 返回键
                finish();
                break;
            case R.id.ivTop:
                // 回到顶部
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.llMore:
                // 更多，展开图文详情
                webViewContainer.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
                break;
            case R.id.llShare:
            case R.id.ivShare:
                // 分享
                if (goodsDetail == null) {
                    return;
                }
                ShareHelper.getInstance()
                        .newBuilder(1)
                        .setTitle(goodsDetail.getItemtitle())
                        .setDesc(goodsDetail.getItemdesc())
                        .setShareListener(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {
                                // Only shareable platforms arm the flag; onResume turns it into
                                // the toast.
                                if (ShareHelper.getInstance().isShareable(platform)) {
                                    shareSuccess = true;
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                            }
                        })
                        .setOnBuildListener(this::fillShare)
                        .share();
                break;
            case R.id.tvHome:
                // 返回首页
                ARouter.getInstance()
                        .build("/main/MainActivity")
                        .withBoolean("showHome", true)
                        .navigation();
                break;
            case R.id.llOpenTaobao:
            case R.id.tvOpenTaobao:
                // 打开淘宝
                if (isSearch) {
                    //搜索出来的商品购买
                    EventTracker.track("buy", "搜索出来的商品购买");
                } else {
                    //首页商品点击领劵
                    EventTracker.track("buy", "首页商品点击领劵");
                }

                // Checks run in order: login, then Taobao binding, then link. Without a binding
                // the bind dialog opens. With one, a missing url, pid or unionId triggers
                // requestMkPwd, whose result opens the page; otherwise the cached link opens at
                // once.
                if (LoginChecker.checkLogin()) {
                    if (taobaoBound) {
                        if (StringUtils.isEmpty(mkPwdUrl) || StringUtils.isEmpty(pid) || StringUtils.isEmpty(unionId)) {
                            // 转链
                            if (goodsDetail != null) {
                                presenter.requestMkPwd(goodsDetail.getItemid(), goodsDetail.getItemtitle(), goodsDetail.getItempic());
                            }
                        } else {
                            openTaobaoPage();
                        }
                    } else {
                        bindDialog.show(getSupportFragmentManager());
                    }
                }
                break;
            case R.id.tvCollection:
                // 收藏
                if (LoginChecker.checkLogin()) {
                    // Only status 1 counts as saved; any other value lets the tap save the item,
                    // and the answer arrives in onCollectUpdated.
                    if (collectStatus == 1) {
                        ToastUtils.showShort("已收藏");
                    } else {
                        if (goodsDetail != null) {
                            presenter.saveTaobaoDetail(goodsId, goodsDetail);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the share builder with its content as the base URL; empty content stops without
     * sharing. The URL is rebuilt with this item's id, the item picture is attached when present,
     * and share() runs on the same builder. Any exception is printed and the share is dropped.
     */
    private void fillShare(ShareBuilder builder) {
        try {
            String webUrl = builder.getContent();
            if (StringUtils.isEmpty(webUrl)) {
                return;
            }
            webUrl = ShareHelper.buildShareUrl(webUrl, goodsId, 0);
            builder.setContent(webUrl);
            if (!StringUtils.isEmpty(goodsDetail.getItempic())) { //设置图片
                builder.setImage(goodsDetail.getItempic());
            }
            builder.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindScrollListener() {
        // Reads the header and title heights once, in pixels; the scroll distance at which the
        // toolbar becomes fully opaque is their difference.
        final float titleHeight = getResources().getDimension(R.dimen.title_height);
        final float headHeight = getResources().getDimension(R.dimen.head_height);
        scrollView.setOnScrollListener((x, y, scrollUp) -> onScrolled(headHeight, titleHeight, x, y, scrollUp));
    }

    /**
     * Three cases set the toolbar look. Scrolling down within the threshold paints a white
     * background whose alpha follows the distance; past it the toolbar is opaque, the icons turn
     * dark and the title shows. Scrolling up within it restores white icons and hides the title,
     * while scrolling up past it changes nothing. For example, a 300 px head and a 50 px title
     * give a 250 px threshold.
     */
    private void onScrolled(float headHeight, float titleHeight, int x, int y, boolean scrollUp) {
        float showTitleHeight = headHeight - titleHeight;
        if (!scrollUp && (y <= showTitleHeight)) {
            toolbar.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
            updateToolbarAlpha(y, showTitleHeight);
        } else if (!scrollUp && (y > showTitleHeight)) {
            updateToolbarAlpha(1, 1);
            backButton.setImageResource(R.mipmap.ic_back_dark);
            shareButton.setImageResource(R.mipmap.goods_detail_share_black_3x);
            detailTitleView.setVisibility(View.VISIBLE);
        } else if (scrollUp && (y <= showTitleHeight)) {
            updateToolbarAlpha(y, showTitleHeight);
            backButton.setImageResource(R.mipmap.ic_back);
            shareButton.setImageResource(R.mipmap.goods_detail_share_white_3x);
            detailTitleView.setVisibility(View.GONE);
        }
    }

    private void updateToolbarAlpha(int y, float showTitleHeight) {
        // Alpha grows linearly with distance. For example, y = 125 against a 250 px threshold
        // gives ratio 0.5 and alpha 127, while the back and share backgrounds get 128; passing (1,
        // 1) gives full opacity.
        float ratio = Math.abs(y) / Math.abs(showTitleHeight);
        //计算alpha值
        int alpha = (int) (ratio * 255);
        if (toolbar != null && toolbar.getBackground() != null) {
            toolbar.getBackground().setAlpha(alpha);
        }
        if (backButton != null && backButton.getBackground() != null) {
            backButton.getBackground().setAlpha(255 - alpha);
        }
        if (shareButton != null && shareButton.getBackground() != null) {
            shareButton.getBackground().setAlpha(255 - alpha);
        }
    }

    @Override
    public void onMkPwdResult(Result<MkPwd> result) {
        if (result == null) {
            return;
        }
        // On success the link, pid and unionId are cached for later taps and the page opens at
        // once. A failed result changes nothing, so the next tap asks again.
        if (result.isSuccess()) {
            MkPwd bean = result.getData();
            mkPwdUrl = bean.getUrl();
            pid = bean.getPid();
            unionId = bean.getUnionId();
            openTaobaoPage();
        }
    }

    private void openTaobaoPage() {
        // An empty link means the conversion gave nothing to open, and the user is told there is
        // no discount instead.
        if (TextUtils.isEmpty(mkPwdUrl)) {
            ToastUtils.showShort("亲亲，抱歉该商品暂无优惠");
            return;
        }
        taokeParams.setPid(pid);
        taokeParams.setUnionId(unionId);
        HashMap<String, String> trackParams = new HashMap<>();
        // Opens the converted link with the shared show and taoke parameters and an empty tracking
        // map; success and failure are only logged.
        AlibcTrade.openByUrl(this, "", mkPwdUrl, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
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

    @Override
    public void onCollectChecked(Collect collect) {
        // The favourite state checked at start-up only updates the icon; a save from the favourite
        // tap also shows the server message, through onCollectUpdated.
        updateCollectButton(collect);
    }

    @Override
    public void onCollectUpdated(Collect collect) {
        // 处理收藏结果
        if (collect == null) {
            return;
        }
        ToastUtils.showShort(collect.getMess());
        updateCollectButton(collect);
    }

    /**
     * Stores the status so the favourite tap in onClick can tell whether the item is already
     * saved; null keeps the previous state.
     */
    private void updateCollectButton(Collect collect) {
        if (collect == null) {
            return;
        }
        collectStatus = collect.getStatus();
        if (collectStatus == 1) { // 1表示已收藏
            collectionView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.goods_detail_collect_yes_3x, 0, 0);
        } else {
            collectionView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.goods_detail_collect_no_3x, 0, 0);
        }
    }

    @Override
    public void onAuthChecked(Result<CheckAuth> result) {
        if (result == null) {
            return;
        }
        // Any non-success answer counts as not bound, which makes the next buy tap show the bind
        // dialog.
        if (result.isSuccess()) {
            taobaoBound = true;
        } else {
            taobaoBound = false;
        }
    }

    @Override
    public void onTaobaoDetailResult(Result<GoodsTaobaoDetail> result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            // Kept for the share, buy and favourite actions; a success without data leaves the
            // page unfilled.
            goodsDetail = result.getData();
            if (goodsDetail == null) return;
            ImageLoader.loadWithPlaceholderAndFallback(goodsDetail.getItempic(), goodsImage,
                    R.mipmap.main_icon_img_default,
                    R.mipmap.main_icon_img_default);
            // The "[icon] " prefix is later covered by the shop badge: shop type B gets the Tmall
            // icon and C the Taobao icon. Any other type shows the plain title without the prefix.
            String content = "[icon] " + goodsDetail.getItemtitle();
            SpannableString ss = new SpannableString(content);
            Drawable d = null;
            if ("B".equals(goodsDetail.getShoptype())) { // 天猫
                d = getResources().getDrawable(R.mipmap.icon_tianmao);
            } else if ("C".equals(goodsDetail.getShoptype())) { // 淘宝
                d = getResources().getDrawable(R.mipmap.icon_taobao);
            }
            if (d == null) {
                titleView.setText(goodsDetail.getItemtitle());
            } else {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                // Indexes 0 to 6 cover exactly the six characters of "[icon]", leaving the space
                // and the title as text.
                ss.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleView.setText(ss);
            }

            endPriceView.setText(goodsDetail.getItemendprice());
            priceView.setText("原价：¥" + goodsDetail.getItemprice());
            priceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            saleView.setText(goodsDetail.getItemsale() + "人已抢");
            couponMoneyView.setText(goodsDetail.getCouponmoney());
            if (!StringUtils.isEmpty(goodsDetail.getCouponexplain())) {
                couponExplainView.setVisibility(View.VISIBLE);
                couponExplainView.setText(goodsDetail.getCouponexplain());
            } else {
                couponExplainView.setVisibility(View.GONE);
            }
            // Coupon validity is shown as start~end, exactly as the server sent it.
            timeView.setText(goodsDetail.getCouponstarttime() + "~" + goodsDetail.getCouponendtime());

            String tkmoney = goodsDetail.getTkmoney();
            String couponmoney = goodsDetail.getCouponmoney();
            tkMoneyView.setText("" + tkmoney);

            // The buy figure adds the commission and the coupon amount with BigDecimal; for
            // example, "3.5" plus "10" gives 13.5. If either value is empty only the commission is
            // shown, and a value that is not a number throws, is caught, and leaves the buy text
            // unchanged.
            try {
                if (StringUtils.isEmpty(couponmoney) || StringUtils.isEmpty(tkmoney)) {
                    buyView.setText(tkmoney + "");
                } else {
                    BigDecimal b1 = new BigDecimal(tkmoney);
                    BigDecimal b2 = new BigDecimal(couponmoney);
                    double buy = b1.add(b2).doubleValue();
                    buyView.setText(buy + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For logged-in users the item is recorded as recently viewed, using the detail just
            // received.
            if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
                presenter.addTaobaoLastView(goodsId, goodsDetail);
            }
        }
    }

    @Override
    public void onDetailImageUrlResult(Result<String> result) {
        if (result == null) {
            return;
        }
        // The description URL arrives URL-encoded; a failure or an empty value leaves the
        // description unloaded.
        String encodedUrl = result.getData();
        if (!result.isSuccess() || StringUtils.isEmpty(encodedUrl)) {
            return;
        }
        String decUrl = EncodeUtils.urlDecode(encodedUrl);
        loadDesc(decUrl);
    }

    /**
     * Fetches the description JSON with a new OkHttp client, takes the pcDescContent HTML out of
     * it and rewrites it for the WebView. Each missing piece along the way (unsuccessful response,
     * empty body, no data, empty content) stops quietly, and network failures are ignored too.
     */
    private void loadDesc(String decUrl) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(decUrl)
                .get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                String str = response.body().string();
                if (StringUtils.isEmpty(str)) {
                    return;
                }
                GoodsDetailUrl bean = GsonUtils.fromJson(str, GoodsDetailUrl.class);
                if (bean == null) {
                    return;
                }
                GoodsDetailUrl.DataBean dataBean = bean.getData();
                if (dataBean == null) {
                    return;
                }
                String desc = dataBean.getPcDescContent();
                if (StringUtils.isEmpty(desc)) {
                    return;
                }
                // The content arrives with escaped quotes, which are turned back into plain quotes
                // before any other rewrite.
                String html = desc.replace("\\\"", "\"");
                // Only scheme-less links ("//host/...") get http:, full links stay as they are.
                html = html.replaceAll("(?<!:)//", "http://");
                // Removes every occurrence of the text "style", then all table row and cell tags,
                // so table layout and inline styling from the source no longer apply under the
                // stylesheet prepended next.
                html = html.replace("style", "");
                html = html.replace("<td>", "").replace("</td>", "");
                html = html.replace("<tr>", "").replace("</tr>", "");
                // Images are stretched to full width with their ratio kept, paragraphs get 15 px
                // side margins and anchor blocks are hidden.
                html = "<style> img{width:100%;height:auto}p{margin:0 15px;} .desc_anchor{display:none}</style>" + html;

                // OkHttp calls back off the main thread, so the finished HTML is posted through
                // the view to run on the UI thread.
                if (webView != null) {
                    final String finalHtml = html;
                    webView.post(() -> loadHtml(finalHtml));
                }
            }

            private void loadHtml(String html) {
                // The page may have been destroyed since the post.
                if (webView != null) {
                    // No base URL is given, so the rewritten absolute links are what let the
                    // description's images load.
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    @Override
    public void onItemsResult(Result<List<GoodsItem.ListBean>> result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            List<GoodsItem.ListBean> list = result.getData();
            int size = CollectionUtils.size(list);
            // A failed or empty answer leaves the grid as it is; only a non-empty list replaces
            // the adapter data.
            if (size > 0) {
                likeAdapter.setNewData(list);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 11 is the OauthActivity started by startBindTaobao. Its "taobaoBind"
            // extra becomes the binding flag, and a result without extras is ignored.
            if (requestCode == 11) {
                if (null == data.getExtras()) {
                    return;
                }
                taobaoBound = data.getExtras().getBoolean("taobaoBind");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // When the main screen is not in the back stack, the splash screen is started in a new
        // task, so the app reopens from its entry screen after this page closes.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Releases the trade SDK when the page closes.
        AlibcTradeSDK.destory();
        // Teardown order: stop loading, clear and hide the view, destroy it, then null the field
        // so any description still posted from loadDesc skips loading.
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("");
            webView.reload();
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_detail_taobao_goods;
    }
}
