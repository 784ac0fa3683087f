/*
 * Shows one JD goods item fetched by id, and lets the user collect it, share it, open it through
 * the Kepler web view service, or go to the home screen. The id and a search flag come from the
 * Bundle given to initView. initData then asks GoodsDetailPresenter for the detail and, for a
 * logged-in user, for the collect state. The detail response fills the views and is kept in
 * goodsDetail, which the share, open and collect actions all need. collectStatus, set by the
 * collect callbacks, decides what the collect button does, and scroll position drives the toolbar
 * fade and icon swap.
 */
package com.ui.menu1.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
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
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraria.ObservableScrollView;
import com.gyf.immersionbar.ImmersionBar;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.image.ImageLoader;
import com.elnoren.common.net.bean.Result;
import com.ui.main.activity.MainActivity;
import com.ui.main.activity.SplashActivity;
import com.ui.menu1.bean.Collect;
import com.ui.menu1.bean.GoodsJdDetail;
import com.ui.menu1.contract.GoodsDetailContract;
import com.ui.menu1.presenter.GoodsDetailPresenter;
import com.ui.user.login.LoginChecker;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.EventTracker;
import com.utils.share.ShareBuilder;
import com.utils.share.ShareHelper;

import java.math.BigDecimal;

@Route(path = "/goods/GoodsJdDetailActivity")
public class GoodsJdDetailActivity extends BaseActivity<GoodsDetailPresenter> implements GoodsDetailContract.View {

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
    private TextView tvOpenJd;
    private TextView tvCollection;
    private ObservableScrollView scrollView;
    private String goodsId;
    private TextView tvTkmoney;
    /**
     * Only chooses which tracking event the open action records.
     */
    private boolean isSearch;
    /**
     * Holds the last status from a collect callback. When it is 1, the collected icon is shown and
     * the collect button shows a toast instead of saving again.
     */
    private int collectStatus;
    private Toolbar toolbar;
    private TextView tvHome;
    private TextView tvBuy;
    private LinearLayout llShare;
    private LinearLayout llOpenJd;
    private GoodsJdDetail goodsDetail;
    /**
     * Set when a share starts on a shareable platform, and read and cleared in onResume. This
     * makes the success toast appear once per share, on return to this screen.
     */
    private boolean shared;
    /**
     * The task returned by the latest open call. The open callback clears it for every status
     * except 1.
     */
    KelperTask kelperTask;

    /**
     * One attach parameter object is reused for every open call.
     */
    KeplerAttachParameter attachParameter = new KeplerAttachParameter();
    OpenAppAction openAppAction = new OpenAppAction() {
        @Override
        public void onStatus(int type, String url) {
            // Any status other than 1 drops the held task.
            if (type != 1) {
                kelperTask = null;
            }
            // Statuses 3 and 4 both open the returned url in CommonWebViewActivity. Status -1100
            // shows a short toast, and any other status only clears the task.
            if (type == 3) {
                ARouter.getInstance()
                        .build("/main/CommonWebViewActivity")
                        .withString("url", url)
                        .navigation();
            } else if (type == 4) {
                ARouter.getInstance()
                        .build("/main/CommonWebViewActivity")
                        .withString("url", url)
                        .navigation();
            } else if (type == -1100) {
                ToastUtils.showShort(com.jd.b.a.a.a().c("kepler_check_net"));
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A share that started on a shareable platform shows a success toast once on return. The
        // flag is then reset so a later resume shows nothing.
        if (shared) {
            ToastUtils.showShort("分享成功");
            shared = false;
        }
    }

    @Override
    protected void initImmersionBar(boolean dark) {
        // The dark argument is ignored and the base setup always gets false. ImmersionBar then
        // sets the bar colour and fits the system windows.
        super.initImmersionBar(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ImmersionBar.with(this)
                .barColor(R.color.color333)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getString("id");
            isSearch = savedInstanceState.getBoolean("isSearch");
        }
        // A missing or empty id ends the screen at once, before any view is bound.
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
        tvOpenJd = findViewById(R.id.tvOpenJd);
        tvCollection = findViewById(R.id.tvCollection);
        tvTkmoney = findViewById(R.id.tvTkmoney);

        toolbar = findViewById(R.id.toolbar);
        tvHome = findViewById(R.id.tvHome);
        tvBuy = findViewById(R.id.tvBuy);

        llShare = findViewById(R.id.llShare);
        llOpenJd = findViewById(R.id.llOpenJd);
    }

    @Override
    protected void initPresenter() {
        presenter = new GoodsDetailPresenter();
    }

    @Override
    protected void initData() {
        initScrollListener();
        presenter.requestJdDetail(goodsId);
        // The collect state is requested only for a logged-in user.
        if(!StringUtils.isEmpty(UserPrefs.getInstance().getUid())){
            presenter.checkCollect(goodsId,2);
        }
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        tvOpenJd.setOnClickListener(this);
        tvHome.setOnClickListener(this);

        llShare.setOnClickListener(this);
        llOpenJd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llShare:
            case R.id.ivShare: {
                // Sharing needs the loaded detail. A tap before the response arrives does nothing.
                if (goodsDetail == null) {
                    return;
                }
                // The share title is the goods name. The build listener passes the prepared
                // builder to shareDetail, which rewrites its content and then shares.
                ShareHelper.getInstance().newBuilder(1).setTitle(goodsDetail.getGoodsName()).setShareListener(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // Only onStart sets the flag, and only for platforms ShareHelper reports
                        // as shareable. A result, error or cancel leaves it as it is.
                        if (ShareHelper.getInstance().isShareable(share_media)) {
                            shared = true;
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
                }).setOnBuildListener(builder -> {
                    shareDetail(builder);
                }).share();
                break;
            }
            case R.id.llOpenJd:
            case R.id.tvOpenJd:
                // The tracking event is recorded before the login check, so it is logged even when
                // that check fails.
                if (isSearch) {
                    EventTracker.track("buy", "搜索出来的商品购买");
                } else {
                    EventTracker.track("buy", "首页商品点击领劵");
                }
                // 跳转打开H5页面
                if (LoginChecker.checkLogin()) {
                    if (goodsDetail == null) {
                        return;
                    }
                    // 优惠券链接为空时依次改用商品链接和京东首页链接
                    String  url = goodsDetail.getCouponurl();
                    if(StringUtils.isEmpty(url)){
                        String materialUrl = goodsDetail.getMaterialUrl();
                        if(StringUtils.isEmpty(materialUrl)){
                            url = "https://m.jd.com/?isopen=1" +
                                    "&ad_od=1" +
                                    "&allowJDApp=1";
                        }else {
                            url = materialUrl;
                        }
                    }
                    // The task is kept until openAppAction reports a status other than 1.
                    kelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(
                            this,
                            url,
                            attachParameter,
                            openAppAction);
                }
                break;
            case R.id.tvCollection:
                if (LoginChecker.checkLogin()) {
                    // A status of 1 from the last collect callback blocks a second save. Without a
                    // loaded detail the tap does nothing.
                    if (collectStatus == 1) {
                        ToastUtils.showShort("已收藏");
                    } else if (goodsDetail != null) {
                        presenter.saveJdDetail(goodsId, goodsDetail);
                    }
                }
                break;
            case R.id.tvHome:
                // 首页
                ARouter.getInstance()
                        .build("/main/MainActivity")
                        .withBoolean("showHome", true)
                        .navigation();
                break;
        }
    }

    private void shareDetail(ShareBuilder builder) {
        // An empty builder content cancels the share. Otherwise the content is rebuilt with the
        // goods id, and the image is added only when the detail has an image URL. Any exception is
        // printed and the share is dropped.
        try {
            String content = builder.getContent();
            if (StringUtils.isEmpty(content)) {
                return;
            }
            // 2 is the same type value used for the JD collect request in initData.
            builder.setContent(ShareHelper.buildShareUrl(content, goodsId, 2));
            if (!StringUtils.isEmpty(goodsDetail.getImgUrl())) {
                builder.setImage(goodsDetail.getImgUrl());
            }
            builder.share();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initScrollListener() {
        // The fade distance comes from two dimension resources. With a head height of 300 and a
        // title height of 50, the fade ends at offset 250.
        float alphaMax = getResources().getDimension(R.dimen.title_height);
        float height = getResources().getDimension(R.dimen.head_height);
        scrollView.setOnScrollListener((x, y, scrollingUp) -> onScrollChanged(height, alphaMax, x, y, scrollingUp));
    }

    // 根据滚动位置切换标题栏透明度和图标
    private void onScrollChanged(float height, float alphaMax, int x, int y, boolean scrollingUp) {
        // start is the offset where the toolbar becomes fully opaque.
        float start = height - alphaMax;
        // Scrolling down within start fades a white toolbar in. Scrolling down past start pins it
        // opaque and switches to dark icons and a visible title. Scrolling up within start fades
        // it out and restores the white icons. Scrolling up with y above start matches no branch,
        // so nothing changes.
        if (!scrollingUp && y <= start) {
            toolbar.setBackgroundColor(ColorUtils.getColor(R.color.colorWhite));
            updateToolbarAlpha(y, start);
        } else if (!scrollingUp && y > start) {
            // Passing (1, 1) gives alpha 255, which makes the toolbar opaque and the icon
            // backgrounds fully transparent.
            updateToolbarAlpha(1, 1);
            // 替换为黑色返回按钮
            ivBack.setImageResource(R.mipmap.ic_back_dark);
            // 替换为黑色分享按钮
            ivShare.setImageResource(R.mipmap.goods_detail_share_black_3x);
            // 显示标题
            tvDetailTitle.setVisibility(View.VISIBLE);
        } else if (scrollingUp && y <= start) {
            updateToolbarAlpha(y, start);
            // 替换为白色返回按钮
            ivBack.setImageResource(R.mipmap.ic_back);
            // 替换为白色分享按钮
            ivShare.setImageResource(R.mipmap.goods_detail_share_white_3x);
            // 隐藏标题
            tvDetailTitle.setVisibility(View.GONE);
        }
    }

    private void updateToolbarAlpha(int t, float start) {
        // Alpha scales the offset to 0..255 across the fade distance. For example, y 125 with
        // start 250 gives 0.5 × 255 = 127.5, cast to 127 for the toolbar, while the icon
        // backgrounds get 255 − 127 = 128. Each drawable is skipped when its view or background is
        // null.
        int alpha = (int) (Math.abs(t) / Math.abs(start) * 255);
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
        // Same icon update as a save, but with no toast.
        updateCollectIcon(collect);
    }

    @Override
    public void onCollectUpdated(Collect collect) {
        if (collect == null) {
            return;
        }
        // After a save, the server's message is shown before the icon changes.
        ToastUtils.showShort(collect.getMess());
        updateCollectIcon(collect);
    }

    private void updateCollectIcon(Collect collect) {
        if (collect == null) {
            return;
        }
        // The status is stored for the collect button's check. Only 1 counts as collected, and any
        // other value shows the uncollected icon.
        collectStatus = collect.getStatus();
        if (collectStatus == 1) {
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.mipmap.goods_detail_collect_yes_3x, 0, 0);
        } else {
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.mipmap.goods_detail_collect_no_3x, 0, 0);
        }
    }

    @Override
    public void onJdDetailResult(Result<GoodsJdDetail> result) {
        // A null or failed result is ignored without any message, and the views keep their layout
        // defaults.
        if (result == null) {
            return;
        }
        if (result.isSuccess()) {
            goodsDetail = result.getData();
            if (goodsDetail == null) {
                return;
            }
            ImageLoader.loadWithPlaceholderAndFallback(
                    goodsDetail.getImgUrl(),
                    ivImg,
                    R.mipmap.main_icon_img_default,
                    R.mipmap.main_icon_img_default);

            // "[icon] " is seven characters. The span covers the first six ("[icon]") and draws
            // the JD icon in their place, so the space remains as a gap before the name.
            String content = "[icon] " + goodsDetail.getGoodsName();
            SpannableString spannableString = new SpannableString(content);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_jd);
            // If the icon drawable cannot be loaded, the plain goods name is shown.
            if (drawable == null) {
                tvTitle.setText(goodsDetail.getGoodsName());
            } else {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // 用imageSpan代替具体文字
                ImageSpan span1 = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(span1, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spannableString);
            }
            double unitPrice = goodsDetail.getUnitPrice();
            // The original price is written back onto the detail as a string, so the object later
            // passed to addJdLastView or saveJdDetail carries it.
            goodsDetail.setItemprice(unitPrice+"");
            tvPrice.setText("原价：¥" + unitPrice);
            //添加中划线
            String couponmoney = goodsDetail.getCouponmoney();
            // The original price is struck through.
            tvPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvSale.setText("销量：" + goodsDetail.getInOrderCount());
            tvCouponMoney.setText(goodsDetail.getCouponmoney());
            if (StringUtils.isEmpty(goodsDetail.getCouponexplain())) {
                tvCouponExplain.setVisibility(View.GONE);
            } else {
                tvCouponExplain.setVisibility(View.VISIBLE);
                tvCouponExplain.setText(goodsDetail.getCouponexplain());
            }
            // The coupon period is shown as start~end, with both values taken as they come.
            tvTime.setText(goodsDetail.getCouponstarttime() + "~" + goodsDetail.getCouponendtime());
            String tkMoney = goodsDetail.getTkmoney();
            tvTkmoney.setText(tkMoney);
            // BigDecimal(null) or a non-numeric string throws here. The exception is printed, and
            // the buy and final-price texts and itemendprice are left unset.
            try {
                if(!StringUtils.isEmpty(couponmoney)){
                    BigDecimal couponDecimal = new BigDecimal(couponmoney);
                    BigDecimal tkMoneyDecimal = new BigDecimal(tkMoney);
                    // The buy text is tkmoney plus couponmoney. For example, tkmoney "3.5" and
                    // couponmoney "20" give 23.5.
                    tvBuy.setText(""+tkMoneyDecimal.add(couponDecimal).doubleValue());
                    // Going through Double.toString keeps the price as printed. A unit price of
                    // 99.9 minus a coupon of 20 gives 79.9, not a long binary expansion.
                    unitPrice = new BigDecimal(Double.toString(unitPrice)).subtract(couponDecimal).doubleValue();
                    tvEndPrice.setText(""+unitPrice);
                }else {
                    // With no coupon, the buy text is tkmoney alone and the final price is the
                    // unit price.
                    tvBuy.setText(""+tkMoney);
                    tvEndPrice.setText(""+unitPrice);
                }
                // Stored only when no exception was thrown above.
                goodsDetail.setItemendprice(""+unitPrice);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A last-viewed record is added only for a logged-in user. By this point the detail
            // already carries its original and final prices.
            if (!StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
                presenter.addJdLastView(goodsId, goodsDetail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 如果主页面不在栈中，就启动闪屏页
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            // The splash screen is started with FLAG_ACTIVITY_NEW_TASK before the base class's
            // destroy work runs.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_detail_jd_goods;
    }
}
