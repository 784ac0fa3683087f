/*
 * Shows one Pinduoduo goods item. initView reads the goods id from the bundle and binds the views,
 * initData asks GoodsDetailPresenter for the detail and, when a uid is stored, for the collect
 * state, and the presenter answers through onPddDetailResult, onCollectChecked and
 * onCollectUpdated. The loaded goodsDetail and collectStatus fields are shared state read by the
 * share, open-coupon and collect clicks, so those clicks do nothing until the detail has arrived.
 * Prices arrive as integers that are divided by 100 for display, and the resulting strings are
 * written back into the detail object before it is passed to the presenter. Scrolling fades the
 * toolbar in over the header image, and a started share is reported by a toast on the next resume.
 */
package com.ui.menu1.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraria.ObservableScrollView;
import com.gyf.immersionbar.ImmersionBar;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.image.ImageLoader;
import com.elnoren.common.net.bean.Result;
import com.ui.main.activity.MainActivity;
import com.ui.main.activity.SplashActivity;
import com.ui.menu1.bean.Collect;
import com.ui.menu1.bean.GoodsPinduoduoDetail;
import com.ui.menu1.contract.GoodsDetailContract;
import com.ui.menu1.presenter.GoodsDetailPresenter;
import com.ui.user.login.LoginChecker;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.EventTracker;
import com.utils.share.ShareBuilder;
import com.utils.share.ShareHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拼多多商品详情
 */
@Route(path = "/goods/GoodsPinDuoduoDetailActivity")
public class GoodsPinDuoduoDetailActivity extends BaseActivity<GoodsDetailPresenter> implements GoodsDetailContract.View {

    private Toolbar toolbar;
    private ObservableScrollView scrollView;
    private ImageView ivImg;
    private TextView tvDetailTitle;
    private ImageView ivBack;
    private ImageView ivShare;
    private TextView tvTitle;
    private TextView tvEndPrice;
    private TextView tvPrice;
    private TextView tvSale;
    private TextView tvCouponMoney;
    private TextView tvCouponExplain;
    private TextView tvTime;
    private TextView tvOpenPinduoduo;
    private TextView tvCollection;
    private TextView tvTkmoney;
    private TextView tvHome;
    private TextView tvBuy;

    private LinearLayout llShare;
    /**
     * Set in the share listener's onStart when the chosen platform is shareable, then shown as a
     * toast and reset by the next onResume, that is, when the user comes back from the share
     * target.
     */
    private boolean shareSuccess;

    /**
     * Sent to every presenter call and built into the share url; isSearch below only chooses which
     * buy event name is tracked.
     */
    private String goodsId;
    private boolean isSearch;

    @Override
    protected void onResume() {
        super.onResume();
        if (shareSuccess) {
            ToastUtils.showShort("分享成功");
            shareSuccess = false;
        }
    }

    @Override
    protected void initImmersionBar(boolean isDarkFont) {
        // Passes false whatever isDarkFont is, then configures the bar again with a fixed color
        // and fitsSystemWindows so the content is laid out below the status bar.
        super.initImmersionBar(false);
        // 硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ImmersionBar.with(this).barColor(R.color.color333).fitsSystemWindows(true).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_detail_pinduoduo_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both values come only from this bundle; with no bundle goodsId stays null and the check
        // below closes the screen.
        if (savedInstanceState != null) {
            // 商品id
            goodsId = savedInstanceState.getString("id");
            isSearch = savedInstanceState.getBoolean("isSearch");
        }
        // A null or empty id shows a toast and finishes the activity before any view is bound.
        if (StringUtils.isEmpty(goodsId)) {
            ToastUtils.showShort("id 为空");
            finish();
            return;
        }
        scrollView = findViewById(R.id.scrollView);
        ivImg = findViewById(R.id.ivImg);
        tvDetailTitle = findViewById(R.id.tvDetailTitle);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        tvTitle = findViewById(R.id.tvTitle);
        tvEndPrice = findViewById(R.id.tvEndPrice);
        tvPrice = findViewById(R.id.tvPrice);
        tvSale = findViewById(R.id.tvSale);
        tvCouponMoney = findViewById(R.id.tvCouponMoney);
        tvCouponExplain = findViewById(R.id.tvCouponExplain);
        tvTime = findViewById(R.id.tvTime);
        tvOpenPinduoduo = findViewById(R.id.tvOpenPinduoduo);
        tvCollection = findViewById(R.id.tvCollection);
        tvTkmoney = findViewById(R.id.tvTkmoney);
        toolbar = findViewById(R.id.toolbar);
        tvHome = findViewById(R.id.tvHome);
        tvBuy = findViewById(R.id.tvBuy);

        llShare = findViewById(R.id.llShare);
        // llOpenPinduoduo is declared further down next to goodsDetail, but it is bound here with
        // the other views.
        llOpenPinduoduo = findViewById(R.id.llOpenPinduoduo);
    }

    @Override
    protected void initPresenter() {
        this.presenter = new GoodsDetailPresenter();
    }

    @Override
    protected void initData() {
        // The scroll listener uses scrollView and toolbar, which initView has already bound.
        initScrollListener();
        // The detail is always requested, but the collect state only with a stored uid.
        presenter.requestPinduoduoDetail(goodsId);
        if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid()))
            presenter.checkCollect(goodsId, 1);
    }

    @Override
    public void initListener() {
        // Every clickable view routes to onClick below; the share action and the open-coupon
        // action each have two views mapped to one case.
        ivBack.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvOpenPinduoduo.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llOpenPinduoduo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
            case R.id.ivShare:
            case R.id.llShare: {
                // Sharing needs the loaded detail for its title and image, so a click before
                // onPddDetailResult has stored it is ignored.
                if (goodsDetail == null) return;
                GoodsPinDuoduoDetailActivity that = this;
                // The builder is created with type 1, the same value shareGoods passes to
                // buildShareUrl. The build listener hands the builder back to shareGoods, which
                // completes the content and sends it.
                ShareHelper.getInstance().newBuilder(1)
                        .setTitle(goodsDetail.getGoods_name())
                        .setShareListener(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                // Only a platform that isShareable accepts marks the share as
                                // successful. onResult, onError and onCancel leave the flag alone,
                                // so the toast depends only on the share having started.
                                boolean installed = ShareHelper.getInstance().isShareable(share_media);
                                if (installed) {
                                    shareSuccess = true;
                                }
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        })
                        .setOnBuildListener(builder -> that.shareGoods(builder))
                        .share();
                break;
            }
            case R.id.llOpenPinduoduo:
            case R.id.tvOpenPinduoduo: {
                // The event is tracked before the login check, so clicks from logged-out users are
                // counted too.
                if (isSearch) {
                    EventTracker.track("buy", "搜索出来的商品购买");
                } else {
                    EventTracker.track("buy", "首页商品点击领劵");
                }
                if (!LoginChecker.checkLogin()) {
                    return;
                }
                if (goodsDetail == null) return;
                // With the Pinduoduo app installed, couponurl is opened, otherwise couponH5Url.
                // Both go through the common web view route, and an empty url opens nothing.
                boolean installed = AppUtils.isAppInstalled("com.xunmeng.pinduoduo");
                if (installed) {
                    String couponurl = goodsDetail.getCouponurl();
                    if (!StringUtils.isEmpty(couponurl)) {
                        ARouter.getInstance()
                                .build("/main/CommonWebViewActivity")
                                .withString("url", couponurl)
                                .navigation();
                    }
                } else {
                    String couponH5Url = goodsDetail.getCouponH5Url();
                    if (!StringUtils.isEmpty(couponH5Url)) {
                        ARouter.getInstance()
                                .build("/main/CommonWebViewActivity")
                                .withString("url", couponH5Url)
                                .navigation();
                    }
                }
                break;
            }
            case R.id.tvCollection: {
                if (!LoginChecker.checkLogin()) {
                    return;
                }
                // collectStatus defaults to 0 until a collect answer arrives, so the goods counts
                // as not collected until then. Only status 1 blocks the save; any other value lets
                // it go through.
                if (collectStatus == 1) {
                    ToastUtils.showShort("已收藏");
                    return;
                }
                // The detail object passed here already carries the itemprice and itemendprice
                // strings written in onPddDetailResult.
                if (goodsDetail != null)
                    presenter.savePddDetail(goodsId, goodsDetail);
                break;
            }
            case R.id.tvHome: {
                ARouter.getInstance()
                        .build("/main/MainActivity")
                        .withBoolean("showHome", true)
                        .navigation();
                break;
            }
        }
    }

    /**
     * Runs from the share builder's build listener. The builder's text is replaced by
     * ShareHelper.buildShareUrl(text, goodsId, 1), the goods image is attached when its url is not
     * empty, and builder.share() sends it. Empty text returns without sharing, and any exception
     * is printed and the share is dropped.
     */
    private void shareGoods(ShareBuilder builder) {
        try {
            String text = builder.getContent();
            if (StringUtils.isEmpty(text)) {
                return;
            }
            String content = ShareHelper.buildShareUrl(text,
                    goodsId, 1);
            builder.setContent(content);

            if (!StringUtils.isEmpty(goodsDetail.getGoods_image_url())) {
                builder.setImage(goodsDetail.getGoods_image_url());
            }
            builder.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initScrollListener() {
        // Both sizes are pixel values from dimension resources; their difference is the scroll
        // range over which the toolbar fades in.
        float actionBarSize = getResources().getDimension(R.dimen.title_height);
        float headImgSize = getResources().getDimension(R.dimen.head_height);
        GoodsPinDuoduoDetailActivity that = this;
        scrollView.setOnScrollListener((l, t, isScrollUp) ->
                that.onScrollChanged(headImgSize, actionBarSize, l, t, isScrollUp));
    }

    private void onScrollChanged(float headImgSize, float actionBarSize, int l, int t, boolean isScrollUp) {
        // Example: a head of 250px and a title of 50px give a boundary of 200, so at t = 100
        // changeAlpha gets 100 of 200 and sets the toolbar alpha to 127.
        float scrollBoundary = headImgSize - actionBarSize;
        if (!isScrollUp && t <= scrollBoundary) {// 往下滑动
            // Gives the toolbar a white background for changeAlpha to fade; changeAlpha skips the
            // toolbar while its background is null.
            toolbar.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
            int scrolledDistance = Math.abs(t);
            float totalScrollRange = Math.abs(scrollBoundary);
            changeAlpha(scrolledDistance, totalScrollRange);
        } else if (!isScrollUp && t > scrollBoundary) {// 继续往下滑动
            // Past the boundary the toolbar is fully opaque, because 1 of 1 gives 255. The icons
            // switch to the dark set and the title text appears.
            changeAlpha(1, 1);
            ivBack.setImageResource(R.mipmap.ic_back_dark);
            ivShare.setImageResource(R.mipmap.goods_detail_share_black_3x);
            tvDetailTitle.setVisibility(View.VISIBLE);
        } else if (isScrollUp && t > scrollBoundary) {// 继续往上滑动

        } else if (isScrollUp && t <= scrollBoundary) {// 往上滑动
            // Scrolling back up within the boundary fades the toolbar out again, restores the
            // white icons and hides the title text.
            int scrolledDistance = Math.abs(t);
            float totalScrollRange = Math.abs(scrollBoundary);
            changeAlpha(scrolledDistance, totalScrollRange);
            ivBack.setImageResource(R.mipmap.ic_back);
            ivShare.setImageResource(R.mipmap.goods_detail_share_white_3x);
            tvDetailTitle.setVisibility(View.GONE);
        }
    }

    private void changeAlpha(int scrolledDistance, float totalScrollRange) {
        // The int distance is divided by a float, so the ratio keeps its fraction before scaling:
        // 100 / 200 * 255 = 127.5, cast down to 127. The toolbar gets alpha, and the back and
        // share backgrounds get 255 - alpha, so one fades in as the others fade out.
        int alpha = (int) (scrolledDistance / Math.abs(totalScrollRange) * 255);
        if (toolbar != null && toolbar.getBackground() != null) {
            toolbar.getBackground().setAlpha(alpha);
        }
        if (ivBack != null && ivBack.getBackground() != null) {
            ivBack.getBackground().setAlpha(255 - alpha);
        }
        if (ivShare != null && ivShare.getBackground() != null) {
            ivShare.getBackground().setAlpha(255 - alpha);
        }
    }

    @Override
    public void onCollectChecked(Collect collect) {
        updateCollectState(collect);
    }

    @Override
    public void onCollectUpdated(Collect collect) {
        // A null update is ignored; otherwise the server's message is shown before the icon
        // changes.
        if (collect == null) return;
        ToastUtils.showShort(collect.getMess());
        updateCollectState(collect);
    }

    /**
     * 1 means collected. The collect click reads this value to block a second save.
     */
    private int collectStatus;

    private void updateCollectState(Collect collect) {
        if (collect == null) return;
        // Status 1 shows the filled icon above the label, and any other value shows the empty one.
        collectStatus = collect.getStatus();
        if (collectStatus == 1) {
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.goods_detail_collect_yes_3x, 0, 0);
        } else {
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.goods_detail_collect_no_3x, 0, 0);
        }
    }

    private GoodsPinduoduoDetail goodsDetail;
    private LinearLayout llOpenPinduoduo;

    @Override
    public void onPddDetailResult(Result<GoodsPinduoduoDetail> result) {
        // A failed result changes nothing. A success with null data still clears goodsDetail, so
        // the share, coupon and collect clicks stop working.
        if (result == null) return;
        if (result.isSuccess()) {
            goodsDetail = result.getData();
            if (goodsDetail == null) return;
            ImageLoader.loadWithPlaceholderAndFallback(goodsDetail.getGoods_image_url(), ivImg,
                    R.mipmap.main_icon_img_default, R.mipmap.main_icon_img_default);

            // The prefix "[icon] " has seven characters. The span covers the first six, "[icon]",
            // and draws the Pinduoduo drawable there, keeping the space before the name.
            String title = "[icon] " + goodsDetail.getGoods_name();
            SpannableString spannableString = new SpannableString(title);
            Drawable shopIcon = getResources().getDrawable(R.mipmap.icon_pinduoduo);
            if (shopIcon != null) {
                shopIcon.setBounds(0, 0, shopIcon.getIntrinsicWidth(), shopIcon.getIntrinsicHeight());
                spannableString.setSpan(new ImageSpan(shopIcon, ImageSpan.ALIGN_BASELINE), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spannableString);
            } else {
                tvTitle.setText(goodsDetail.getGoods_name());
            }

            int min_group_price = goodsDetail.getMin_group_price();
            // The int is divided by 100.0, so 1990 gives 19.9. The string form is stored back in
            // goodsDetail, so later presenter calls that take the object carry it.
            double itemPrice = min_group_price / 100.0;
            goodsDetail.setItemprice(itemPrice + "");
            tvPrice.setText("原价：" + "¥" + itemPrice);
            tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            int coupon_discount = goodsDetail.getCoupon_discount();
            // The coupon is subtracted before dividing: (1990 - 500) / 100.0 = 14.9.
            double endPrice = (min_group_price - coupon_discount) / 100.0;
            goodsDetail.setItemendprice(endPrice + "");
            tvEndPrice.setText(endPrice + "");

            tvSale.setText("销量：" + goodsDetail.getSales_tip());
            // Integer division drops the fraction, so a coupon_discount of 550 shows as 5.
            int couponMoney = coupon_discount / 100;
            tvCouponMoney.setText(couponMoney + "");

            if (StringUtils.isEmpty(goodsDetail.getCouponexplain())) {
                tvCouponExplain.setVisibility(View.GONE);
            } else {
                tvCouponExplain.setVisibility(View.VISIBLE);
                tvCouponExplain.setText(goodsDetail.getCouponexplain());
            }

            long coupon_start_time = goodsDetail.getCoupon_start_time();
            long coupon_end_time = goodsDetail.getCoupon_end_time();
            tvTime.setText(formatDate(coupon_start_time) + "~" + formatDate(coupon_end_time));

            String tkmoney = goodsDetail.getTkmoney();
            tvTkmoney.setText(tkmoney + "");

            try {
                // With a coupon, the buy label shows tkmoney plus the whole coupon amount, added
                // as BigDecimal: "1.2" plus 5 gives 6.2. A tkmoney that is not a number throws;
                // the exception is caught and tvBuy is left unchanged.
                if (couponMoney > 0 && !StringUtils.isEmpty(tkmoney)) {
                    BigDecimal b1 = new BigDecimal(tkmoney);
                    BigDecimal b2 = new BigDecimal(Double.toString(couponMoney));
                    tvBuy.setText(b1.add(b2).doubleValue() + "");
                } else {
                    tvBuy.setText(tkmoney + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The last view is recorded on the server only for a logged-in user, after the prices
            // have been filled in.
            if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid()))
                presenter.addPddLastView(goodsId, goodsDetail);
        }
    }

    public static String formatDate(long time) {
        // Times are in seconds and are multiplied by 1000 for Date. A new formatter is built on
        // each call, and the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
    }

    @Override
    protected void onDestroy() {
        // When no MainActivity is in the activity stack, closing this screen starts SplashActivity
        // in a new task, so the app does not end with nothing behind it.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onDestroy();
    }
}
