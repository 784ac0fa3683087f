/*
 * Builds the home-screen header: three menu tiles filled from cached app config, a top banner that
 * recolors an arc background, a second slide banner, a horizontal hot-goods list and a row of
 * three store tabs. initView looks up every view, so it has to run before initData and
 * initListener, which use those views. initData reads the cached "appConfig" and "permission"
 * entries, and initListener wires the clicks and banner adapters. loadData asks HomePresenter for
 * banners, hot goods and slides, and the results come back through the BannerContract.View
 * callbacks. The banners list written by onBannersLoaded is later read by the banner's page-change
 * listener.
 */
package com.ui.menu1.header;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.constants.AppConstants;
import com.app.business.R;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.elnoren.common.base.BaseHeader;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.image.ImageLoader;
import com.elnoren.common.net.bean.Result;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.main.bean.AppStart;
import com.ui.menu1.adapter.HomeHotAdapter;
import com.ui.menu1.bean.Banner;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.bean.IndexSlide;
import com.ui.menu1.contract.BannerContract;
import com.ui.menu1.custom.ArcView;
import com.ui.menu1.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view: HomePresenter reports results through onBannersLoaded,
 * onSlidesResult and onHotGoodsLoaded, and each of these writes straight into the header's
 * widgets.
 */
public class HomeHeaderView extends BaseHeader<HomePresenter> implements BannerContract.View{

    /**
     * 艺术图
     */
    private ArcView arcView;
    /**
     * 第一组导航
     */
    private RelativeLayout menu1Layout;
    /**
     * 第二组
     */
    private RelativeLayout menu2Layout;
    /**
     * 第三组
     */
    private RelativeLayout menu3Layout;
    /**
     * 轮播图
     */
    private BGABanner banner;
    /**
     * 首页轮播图
     */
    private BGABanner indexSlideBanner;
    /**
     * 首页轮播分割线
     */
    private View indexSlideLine;
    private TextView menu1Title;
    private TextView menu2Title;
    private TextView menu3Title;
    private TextView menu1Desc;
    private TextView menu2Desc;

    private TextView menu3Desc;

    private ImageView menu1Icon;
    private ImageView menu2Icon;
    private ImageView menu3Icon;
    /**
     * 淘宝
     */
    private LinearLayout taobaoLayout;
    private TextView taobaoText;
    /**
     * 拼多多
     */
    private LinearLayout pinduoduoLayout;
    private TextView pinduoduoText;
    /**
     * 京东
     */
    private LinearLayout jdLayout;
    private TextView jdText;
    private LinearLayout businessTitleLayout;
    private ImageView businessTitleIcon;
    /**
     * 热门
     */
    private RecyclerView hotRecyclerView;
    private HomeHotAdapter hotAdapter;

    /**
     * Set only when onBannersLoaded receives a non-empty list. The page-change listener indexes
     * into it by the selected page position to find that page's color.
     */
    private List<Banner> banners;
    /**
     * Holds the data from the last successful slide response, whether empty or not; a failed or
     * null result leaves it unchanged.
     */
    private List<IndexSlide> indexSlides;

    /**
     * Both flags come from the cached permission entry and stay false when no entry is cached.
     */
    private boolean showJD;//是否显示京东
    private boolean showPinduoduo;//是否显示拼多多
    /**
     * menuCount comes from CollectionUtils.size, so it is 0 when the list is null or no config is
     * cached. The openMenu methods compare it against each slot index before calling
     * homeMenus.get.
     */
    private List<AppStart.HomeMenuBean> homeMenus;
    private int menuCount;
    public HomeHeaderView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        arcView = findViewById(R.id.arcView);
        menu1Layout = findViewById(R.id.rlHomeMenu1);
        menu2Layout = findViewById(R.id.rlHomeMenu2);
        menu3Layout = findViewById(R.id.rlHomeMenu3);
        banner = findViewById(R.id.banner);
        indexSlideBanner = findViewById(R.id.indexSlide);
        indexSlideLine = findViewById(R.id.indexSlideLine);

        menu1Title = findViewById(R.id.tvMenu1Title);
        menu2Title = findViewById(R.id.tvMenu2Title);
        menu3Title  = findViewById(R.id.tvMenu3Title);
        menu1Desc = findViewById(R.id.tvMenu1Dec);
        menu2Desc = findViewById(R.id.tvMenu2Dec);
        menu3Desc = findViewById(R.id.tvMenu3Dec);
        menu1Icon = findViewById(R.id.ivMenu1Icon);
        menu2Icon = findViewById(R.id.ivMenu2Icon);
        menu3Icon = findViewById(R.id.ivMenu3Icon);

        pinduoduoLayout = findViewById(R.id.llPinduoduo);
        taobaoLayout = findViewById(R.id.llTaobao);
        jdLayout = findViewById(R.id.llJD);
        taobaoText = findViewById(R.id.tvTaobao);
        pinduoduoText = findViewById(R.id.tvPinduoduo);
        jdText = findViewById(R.id.tvJD);

        businessTitleLayout = findViewById(R.id.llBusinessTitle);
        businessTitleIcon = findViewById(R.id.ivBusinessTitleIcon);
        hotRecyclerView = findViewById(R.id.rvHot);

       // Posted so it runs after the first layout pass, when getWidth returns the measured width;
       // called directly here it would read 0 and collapse the tile to height 0.
       menu1Layout.post(() -> adjustMenu1Size());
    }

    /**
     * 第一组导航高度设为宽度的 3/4
     */
    private void adjustMenu1Size() {
        int width = menu1Layout.getWidth();
        // For example, a width of 400 px gives a height of 400*3/4 = 300 px. Width 0 with weight 1
        // keeps the tile sharing its row by weight, and the new params replace the old ones, so
        // the parent must be a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, width*3/4, 1);
        menu1Layout.setLayoutParams(params);
    }

    @Override
    protected void initPresenter() {

        presenter = new HomePresenter();

    }

    @Override
    protected void initData() {

        //读取本地缓存数据
        AppStart appStart = AppConfig.get("appConfig", AppStart.class);
        // Without cached config the three tiles keep the text and icons from the layout, and the
        // menu clicks fall back to their default routes.
        if (appStart != null) {
            homeMenus = appStart.getHomeMenu();
            menuCount = CollectionUtils.size(homeMenus);
            // A slot is filled only if the list is long enough and its entry is non-null. For
            // example, two entries fill tiles 1 and 2, and tile 3 keeps its layout defaults.
            if (menuCount > 0) {
                AppStart.HomeMenuBean menuBean = homeMenus.get(0);
                if (menuBean != null) {
                    menu1Title.setText(menuBean.getTitle());
                    menu1Desc.setText(menuBean.getDesc());
                    ImageLoader.load(menuBean.getIcon(), menu1Icon);
                }
            }

            if (menuCount > 1) {
                AppStart.HomeMenuBean menuBean = homeMenus.get(1);
                if (menuBean != null) {
                    menu2Title.setText(menuBean.getTitle());
                    menu2Desc.setText(menuBean.getDesc());
                    ImageLoader.load(menuBean.getIcon(), menu2Icon);
                }
            }

            if (menuCount > 2) {
                AppStart.HomeMenuBean menuBean = homeMenus.get(2);
                if (menuBean != null) {
                    menu3Title.setText(menuBean.getTitle());
                    menu3Desc.setText(menuBean.getDesc());
                    ImageLoader.load(menuBean.getIcon(), menu3Icon);
                }
            }
        }

        // The adapter starts with an empty list and is filled later by onHotGoodsLoaded.
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotAdapter = new HomeHotAdapter(new ArrayList<>());
        hotRecyclerView.setLayoutManager(manager);
        hotRecyclerView.setAdapter(hotAdapter);

        //显示哪些标题
        AppStart.PermissionBean permission = AppConfig.get("permission", AppStart.PermissionBean.class);
        // A missing permission entry is treated like both stores being hidden: the store title row
        // is hidden and the single icon is shown instead.
        if (permission == null) {
            businessTitleLayout.setVisibility(GONE);
            businessTitleIcon.setVisibility(VISIBLE);
        } else {
            showJD = permission.isShowJD();
            showPinduoduo = permission.isShowPinduoduo();
            // Only the both-shown case hides the icon. The single-store branches hide just the
            // other store's tab and leave the icon's visibility as the layout defines it.
            if (showJD && showPinduoduo) {//都显示
                businessTitleLayout.setVisibility(VISIBLE);
                businessTitleIcon.setVisibility(GONE);
            } else if (showJD) {//只显示京东
                businessTitleLayout.setVisibility(VISIBLE);
                pinduoduoLayout.setVisibility(GONE);
            } else if (showPinduoduo) {//只显示拼哆哆
                businessTitleLayout.setVisibility(VISIBLE);
                jdLayout.setVisibility(GONE);
            } else {//都不显示
                businessTitleLayout.setVisibility(GONE);
                businessTitleIcon.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {

        menu1Layout.setOnClickListener(this::openMenu1);
        menu2Layout.setOnClickListener(this::openMenu2);
        menu3Layout.setOnClickListener(this::openMenu3);

        // The casts fix the generic types, so each callback receives a Banner model and the item's
        // RelativeLayout; both handlers are static and use only their arguments.
        banner.setAdapter((BGABanner.Adapter<RelativeLayout, Banner>) (banner, itemView, model, position) -> loadBannerImage(banner, itemView, model, position));
        banner.setDelegate((BGABanner.Delegate<RelativeLayout, Banner>) (banner, itemView, model, position) -> openBannerUrl(banner, itemView, model, position));
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                //设置顶部艺术图颜色
                Banner model = banners.get(position);
                // Looks up the banner for the newly selected page in banners. A missing entry or
                // empty color returns early, so the arc keeps its previous color and no event is
                // sent.
                if (model == null || StringUtils.isEmpty(model.getColor())) {
                    return;
                }
                // Posting the same color string on refreshHomeColorKey lets LiveEventBus
                // subscribers elsewhere match the arc's color.
                arcView.setBgColor(ColorUtils.string2Int(model.getColor()));

                //发送广播
                LiveEventBus.get(AppConstants.EventKeys.refreshHomeColorKey, String.class).post(model.getColor());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indexSlideBanner.setAdapter((BGABanner.Adapter<RelativeLayout, IndexSlide>) (banner, itemView, model, position) -> loadSlideImage(banner, itemView, model, position));
        indexSlideBanner.setDelegate((BGABanner.Delegate<RelativeLayout, IndexSlide>) (banner, itemView, model, position) -> openSlideUrl(banner, itemView, model, position));

        // Each tab click is debounced. It first highlights its tab through setMenuClick (0 Taobao,
        // 1 Pinduoduo, 2 JD) and then notifies the listener, if one has been set.
        taobaoLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                setMenuClick(0);
                if (menuClickListener != null) menuClickListener.onTaobaoClick();
            }
        });
        pinduoduoLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                setMenuClick(1);
                if (menuClickListener != null) menuClickListener.onPinduoduoClick();
            }
        });
        jdLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                setMenuClick(2);
                if (menuClickListener != null) menuClickListener.onJdClick();
            }
        });
    }

    /**
     * With no menu entries it opens the default list screen without extras. A null first entry
     * does nothing. Type 1 opens the web view with the entry's url; any other type opens the
     * default list screen with the entry's title.
     */
    private void openMenu1(View v) {
        if (menuCount <= 0) {
            ARouter.getInstance().build("/goods/NineDotNineListActivity").navigation();
            return;
        }
        AppStart.HomeMenuBean menuBean = homeMenus.get(0);
        if (menuBean == null) {
            return;
        }
        if (menuBean.getType() == 1) {
            ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", menuBean.getUrl()).navigation();
        } else {
            ARouter.getInstance().build("/goods/NineDotNineListActivity").withString("title", menuBean.getTitle()).navigation();
        }
    }

    /**
     * Same pattern for slot index 1. For example, menuCount 1 gives 1 <= 1, so the brand list
     * opens without a title because homeMenus.get(1) would not exist.
     */
    private void openMenu2(View v) {
        if (menuCount <= 1) {
            ARouter.getInstance().build("/goods/BrandSpecialListActivity").navigation();
            return;
        }
        AppStart.HomeMenuBean menuBean = homeMenus.get(1);
        if (menuBean == null) {
            return;
        }
        if (menuBean.getType() == 1) {
            ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", menuBean.getUrl()).navigation();
        } else {
            ARouter.getInstance().build("/goods/BrandSpecialListActivity").withString("title", menuBean.getTitle()).navigation();
        }
    }

    /**
     * Same pattern for slot index 2, with the clothing hot-sale list as the default route.
     */
    private void openMenu3(View v) {
        if (menuCount <= 2) {
            ARouter.getInstance().build("/goods/ClothingHotSaleListActivity").navigation();
            return;
        }
        AppStart.HomeMenuBean menuBean = homeMenus.get(2);
        if (menuBean == null) {
            return;
        }
        if (menuBean.getType() == 1) {
            ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", menuBean.getUrl()).navigation();
        } else {
            ARouter.getInstance().build("/goods/ClothingHotSaleListActivity").withString("title", menuBean.getTitle()).navigation();
        }
    }

    /**
     * Uses the same light color for both the placeholder and the fallback, so a slow or failed
     * image load shows the same blank tile.
     */
    private static void loadBannerImage(BGABanner banner, RelativeLayout itemView, Banner model, int position) {
        ImageView ivImg = itemView.findViewById(R.id.ivImg);
        ImageLoader.loadWithPlaceholderAndFallback(model.getImgurl(), ivImg, R.color.colorF5F5F5, R.color.colorF5F5F5);
    }

    /**
     * A banner without an app URL is not clickable; otherwise its URL opens in the shared web view
     * route.
     */
    private static void openBannerUrl(BGABanner banner, RelativeLayout itemView, Banner model, int position) {
        if (model == null || StringUtils.isEmpty(model.getUrl_app())) {
            return;
        }
        ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", model.getUrl_app()).navigation();
    }

    /**
     * Mirrors loadBannerImage for slides, but loads the slide's thumb field.
     */
    private static void loadSlideImage(BGABanner banner, RelativeLayout itemView, IndexSlide model, int position) {
        ImageView ivImg = itemView.findViewById(R.id.ivImg);
        ImageLoader.loadWithPlaceholderAndFallback(model.getThumb(), ivImg, R.color.colorF5F5F5, R.color.colorF5F5F5);
    }

    /**
     * Mirrors openBannerUrl, using the slide's url field.
     */
    private static void openSlideUrl(BGABanner banner, RelativeLayout itemView, IndexSlide model, int position) {
        if (model == null || StringUtils.isEmpty(model.getUrl())) {
            return;
        }
        ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", model.getUrl()).navigation();
    }

    @Override
    public void loadData() {
        // All three requests start together; their results arrive through the View callbacks in
        // whatever order the presenter returns them.
        presenter.loadBanners();
        presenter.loadHotGoods();
        presenter.loadSlides();
    }

    /**
     * The selected tab gets white text and the rounded button background, and the other two get
     * gray text with the background cleared through resource id 0. Any position outside 0–2 falls
     * to the else branch, which looks the same as position 0.
     */
    private void setMenuClick(int position) {
        if (position == 0) {
            taobaoText.setTextColor(ColorUtils.getColor(R.color.white));
            taobaoText.setBackgroundResource(R.drawable.shape_login_btn_bg);
            pinduoduoText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            pinduoduoText.setBackgroundResource(0);
            jdText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            jdText.setBackgroundResource(0);
        } else if (position == 1) {
            pinduoduoText.setTextColor(ColorUtils.getColor(R.color.white));
            pinduoduoText.setBackgroundResource(R.drawable.shape_login_btn_bg);
            taobaoText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            taobaoText.setBackgroundResource(0);
            jdText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            jdText.setBackgroundResource(0);
        } else if (position == 2) {
            jdText.setTextColor(ColorUtils.getColor(R.color.white));
            jdText.setBackgroundResource(R.drawable.shape_login_btn_bg);
            taobaoText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            taobaoText.setBackgroundResource(0);
            pinduoduoText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            pinduoduoText.setBackgroundResource(0);
        } else {
            taobaoText.setTextColor(ColorUtils.getColor(R.color.white));
            taobaoText.setBackgroundResource(R.drawable.shape_login_btn_bg);
            pinduoduoText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            pinduoduoText.setBackgroundResource(0);
            jdText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            jdText.setBackgroundResource(0);
        }
    }

    /**
     * 启动自动播放
     */
    public void startBanner(){
        // Public so the owning screen can resume or pause autoplay; the slide banner has no
        // equivalent here.
        banner.startAutoPlay();
    }

    /**
     * 停止自动播放
     */
    public void stopBanner(){
        banner.stopAutoPlay();
    }

    @Override
    protected int getLayoutId() {
        // BaseHeader inflates this layout; every id looked up in initView must exist in it.
        return R.layout.home_header;
    }

    /**
     * 顶部轮播
     */
    @Override
    public void onBannersLoaded(List<Banner> datas) {
        // A null or empty list returns early and keeps the previous banners, colors and pages.
        if (CollectionUtils.size(datas) == 0) {
            return;
        }
        //存储
        banners = datas;
        // The first banner's color sets the arc's starting color, matching what onPageSelected
        // does for later pages. Without a color the arc uses mainTabBg and no color event is
        // posted.
        Banner banner = datas.get(0);
        if (banner == null || StringUtils.isEmpty(banner.getColor())) {
            arcView.setBgColor(ContextCompat.getColor(getContext(), R.color.mainTabBg));
        } else {
            // Color.parseColor expects a form such as "#RRGGBB"; onPageSelected converts through
            // ColorUtils.string2Int instead.
            arcView.setBgColor(Color.parseColor(banner.getColor()));
            //发送广播
            LiveEventBus.get(AppConstants.EventKeys.refreshHomeColorKey, String.class).post(banner.getColor());
        }
        // Inflates home_header_item for each banner, and the adapter set in initListener then
        // fills its ivImg. The null third argument means no tip texts.
        this.banner.setData(R.layout.home_header_item, datas, null);
    }

    /**
     * 获取首页轮播图
     */
    @Override
    public void onSlidesResult(Result<List<IndexSlide>> result) {
        // A null result or a failed response is ignored, so the slide banner and its divider keep
        // whatever visibility they had.
        if (result == null) {
            return;
        }

        if (result.isSuccess()) {
            indexSlides = result.getData();
            // On success, a non-empty list shows the slide banner and its divider line; an empty
            // list hides both.
            if (CollectionUtils.size(indexSlides) > 0) {
                indexSlideBanner.setVisibility(VISIBLE);
                indexSlideLine.setVisibility(VISIBLE);
                indexSlideBanner.setData(R.layout.home_header_slide_item, indexSlides,null);
            } else {
                indexSlideBanner.setVisibility(GONE);
                indexSlideLine.setVisibility(GONE);
            }
        }
    }

    /**
     * 热门商品
     */
    @Override
    public void onHotGoodsLoaded(GoodsItem item) {
        // A null item is ignored, and so is an empty or null list, which leaves the adapter's
        // previous contents in place.
        if (item == null) {
            return;
        }

        List<GoodsItem.ListBean> datas = item.getList();
        int size = CollectionUtils.size(datas);
        if (size > 0) {
            // Appends one extra item of type TYPE_MORE to the end of the returned list, so the
            // adapter can draw a trailing "more" cell. For example, 5 goods give 6 adapter items.
            GoodsItem.ListBean lastItem = new GoodsItem.ListBean();
            lastItem.setItemType(HomeHotAdapter.TYPE_MORE);
            datas.add(lastItem);
            hotAdapter.setNewData(datas);
        }
    }

    /**
     * Stays null until setOnMenuClickListener is called; the tab handlers check for null, so tabs
     * still change their highlight without a listener.
     */
    private OnMenuClickListener menuClickListener;
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }
    /**
     * Callbacks for the store tabs, fired after the tab highlight has been updated.
     */
    public interface OnMenuClickListener{
        void onTaobaoClick();
        void onPinduoduoClick();
        void onJdClick();
    }
}
