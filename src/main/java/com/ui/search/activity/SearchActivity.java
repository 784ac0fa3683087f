/*
 * Runs a product search screen and switches its content between hot keywords, search results and a
 * recommendation list. initView finds the views and reads the keyword and platform tab from the
 * Bundle it receives. initData builds the two list adapters and either loads hot keywords or
 * starts a search at once. initListener then connects the tabs, popup and lists to
 * presenter.searchGoods, always with the same shared query fields. The presenter answers through
 * showSearchResult, showRecommendGoods and showHotKeywords, and those callbacks decide what is
 * visible.
 */
package com.ui.search.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.business.R;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.net.bean.Result;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.main.bean.AppStart;
import com.ui.menu1.adapter.HomeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.ui.search.bean.Search;
import com.ui.search.contract.SearchContract;
import com.ui.search.popup.SearchFilterPopup;
import com.ui.search.presenter.SearchPresenter;
import com.utils.EventTracker;
import com.utils.GoodsRouter;

import java.util.List;

/**
 * Search screen: shows hot keywords when opened without a keyword, otherwise runs the search at
 * once; on empty or failed results it swaps the result area for a recommendation list. Query state
 * (tabType, sortType, isTmall, isCoupon, keyword) lives in fields and is passed whole to every
 * presenter.searchGoods call.
 */
@Route(path = "/search/SearchActivity")
public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchContract.SearchView {


    /**
     * Visible only when the screen opens with no keyword; a tag tap or a search with a non-empty
     * keyword hides it.
     */
    private RelativeLayout hotSearchLayout;
    private LinearLayout sortLayout, titleLayout;
    private EditText searchInput;
    private TextView searchButton;
    private RelativeLayout searchLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView resultList, recommendList;
    private TagContainerLayout tagContainer;
    private TextView refreshButton;
    private LinearLayout priceLayout, screenLayout;
    private LinearLayout taobaoLayout, pinduoduoLayout, jdLayout;
    private TextView overAllText, saleText, priceText, screenText, taobaoText, pinduoduoText, jdText;
    private ImageView priceIcon, screenIcon;
    /**
     * searchAdapter feeds the pull-to-refresh result list. recommendAdapter feeds the fallback
     * list, which also carries a header and a clickable footer.
     */
    private HomeAdapter searchAdapter;
    private HomeAdapter recommendAdapter;
    private SearchFilterPopup filterPopup;
    /**
     * Kept as a field so initListener can attach the click that finishes the activity.
     */
    private View footerView;
    private ImageView backIcon;
    /**
     * The last keyword passed to search or picked from a tag. Sort, filter and platform taps reuse
     * it, while pull-to-refresh reads the input box instead.
     */
    private String keyword;

    /**
     * 0 is overall, 1 is sales, and 2 or 3 are the two price orders that llPrice toggles between.
     * updateFilterState(3) shows the up icon for 2 and the down icon for 3.
     */
    private int sortType;
    /**
     * isTmall and isCoupon come from the filter popup; tapping overall, sales or price resets
     * both to 0, so a filter only lasts until the next sort change.
     */
    private int isTmall;
    private int isCoupon;
    /**
     * Platform tab, 0, 1 or 2 as in updateSortTabs; read from the extras before initData
     * highlights it.
     */
    private int tabType = 0;
    /**
     * Copied from the permission bean in initData and stay false when no bean is stored. They
     * decide which platform tabs showSearchResult reveals.
     */
    private boolean showJd;
    private boolean showPinduoduo;
    /**
     * Null when the adapter provides no load-more module; every use is guarded for that case.
     */
    private BaseLoadMoreModule loadMoreModule;


    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Each key is read only if present. Without a Bundle, keyword stays null and tabType stays
        // 0, so initData takes the hot-keyword branch.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("keyWord")) {
                keyword = savedInstanceState.getString("keyWord");
            }
            if (savedInstanceState.containsKey("type")) {
                tabType = savedInstanceState.getInt("type");
            }
        }

        backIcon = findViewById(R.id.ivBack);
        hotSearchLayout = findViewById(R.id.rlHotSearch);
        sortLayout = findViewById(R.id.llSort);
        titleLayout = findViewById(R.id.llBusinessTitle);
        searchInput = findViewById(R.id.etSearch);
        searchButton = findViewById(R.id.tvSearch);
        searchLayout = findViewById(R.id.rlSearch);
        refreshLayout = findViewById(R.id.refreshLayout);
        resultList = findViewById(R.id.rvRecyclerView);
        recommendList = findViewById(R.id.rvRecommend);
        tagContainer = findViewById(R.id.tagLayout);
        refreshButton = findViewById(R.id.tvSearchRefresh);
        priceLayout = findViewById(R.id.llPrice);
        screenLayout = findViewById(R.id.llScreen);
        overAllText = findViewById(R.id.tvOverAll);
        saleText = findViewById(R.id.tvSale);
        priceText = findViewById(R.id.tvPrice);
        screenText = findViewById(R.id.tvScreen);
        priceIcon = findViewById(R.id.ivPrice);
        screenIcon = findViewById(R.id.ivScreen);
        taobaoLayout = findViewById(R.id.llTaobao);
        pinduoduoLayout = findViewById(R.id.llPinduoduo);
        jdLayout = findViewById(R.id.llJD);
        taobaoText = findViewById(R.id.tvTaobao);
        pinduoduoText = findViewById(R.id.tvPinduoduo);
        jdText = findViewById(R.id.tvJD);
    }

    @Override
    protected void initPresenter() {
        // Must be set before initData, which calls presenter methods directly.
        presenter = new SearchPresenter();
    }

    @Override
    protected void initData() {
        // Built here rather than in initView because initListener registers the dismiss and
        // confirm callbacks on this instance.
        filterPopup = new SearchFilterPopup(this);

        searchAdapter = new HomeAdapter();
        resultList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        resultList.setAdapter(searchAdapter);

        recommendAdapter = new HomeAdapter();
        // Both views are inflated without a parent and then handed to the adapter as header and
        // footer.
        View headerView = LayoutInflater.from(this).inflate(R.layout.search_recommend_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.search_recommend_footer, null);
        recommendAdapter.addHeaderView(headerView);
        recommendAdapter.addFooterView(footerView);

        recommendList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recommendList.setAdapter(recommendAdapter);

        // No keyword: focus the input, ask for the keyboard and fetch hot keywords to fill
        // tagContainer.
        if (StringUtils.isEmpty(keyword)) {
            searchInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            hotSearchLayout.setVisibility(View.VISIBLE);
            presenter.loadHotKeywords();
        } else {
            // With a keyword, the keyboard stays hidden, the text is placed with the cursor at its
            // end, and search runs right away.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            searchInput.setText(keyword);
            searchInput.setSelection(searchInput.getText().length());
            search(keyword);
        }

        // Highlights the restored platform tab and the overall sort, which matches the default
        // sortType of 0.
        updateSortTabs(tabType);
        updateFilterState(1);

        // The platform bar is hidden at once when no permission bean is stored. Otherwise the two
        // flags are kept for showSearchResult.
        AppStart.PermissionBean bean = AppConfig.get("permission", AppStart.PermissionBean.class);
        if (bean == null) {
            titleLayout.setVisibility(View.GONE);
        } else {
            showJd = bean.isShowJD();
            showPinduoduo = bean.isShowPinduoduo();
        }

        // With load-more on non-full pages disabled, a first page shorter than the screen does not
        // trigger loadMore by itself.
        loadMoreModule = searchAdapter.getLoadMoreModule();
        if (loadMoreModule != null) {
            loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
        }
    }

    @Override
    protected void initListener() {
        searchInput.setOnEditorActionListener(this::onSearchEditorAction);
        // Pull-to-refresh runs loadGoods, which searches with the current input text and leaves
        // the keyword field unchanged.
        refreshLayout.setOnRefreshListener(this::loadGoods);
        // Same null guard as in initData; loadMoreModule is only set there, so initListener has
        // to run after initData.
        if (loadMoreModule != null) {
            loadMoreModule.setOnLoadMoreListener(this::loadMore);
        }
        searchAdapter.setOnItemClickListener(this::onSearchItemClick);
        recommendAdapter.setOnItemClickListener(this::onRecommendItemClick);
        filterPopup.setOnDismissListener(this::onFilterDismiss);
        footerView.setOnClickListener(this::onBackClick);
        filterPopup.setOnFilterConfirmListener(this::onFilterConfirm);

        // Debouncing listener, so a quick double tap on a platform tab sends one request, not two.
        taobaoLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                updateSortTabs(0);
                // Each platform tab keeps the sort and the filter and reruns with the stored
                // keyword, not the text now in the input box. Unlike the sort tabs, it does not
                // show the refresh spinner first.
                tabType = 0;
                presenter.searchGoods(tabType, sortType, isTmall, isCoupon, keyword);
            }
        });

        pinduoduoLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                updateSortTabs(1);
                tabType = 1;
                presenter.searchGoods(tabType, sortType, isTmall, isCoupon, keyword);
            }
        });

        jdLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                updateSortTabs(2);
                tabType = 2;
                presenter.searchGoods(tabType, sortType, isTmall, isCoupon, keyword);
            }
        });

        // Tapping a hot keyword makes it the keyword, places it in the input box and searches. The
        // other tag callbacks are left empty.
        tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                keyword = text;
                searchInput.setText(keyword);
                searchInput.setSelection(keyword.length());
                hotSearchLayout.setVisibility(View.GONE);
                search(keyword);
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }
        });

        // These views are routed through the activity's onClick and told apart there by view id.
        backIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        overAllText.setOnClickListener(this);
        saleText.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Only the keyboard's search action is consumed. Any other action returns false, so the system
     * handles it as usual.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(searchInput.getText().toString());
            return true;
        }
        return false;
    }

    private void loadGoods() {
        // Uses the input text, so text typed but not yet submitted is what a pull-to-refresh
        // searches for.
        presenter.searchGoods(tabType, sortType, isTmall, isCoupon, searchInput.getText().toString());
    }

    private void loadMore() {
        // Paging state belongs to the presenter; the activity only forwards the request.
        presenter.loadMore();
    }

    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every row of searchAdapter holds a GoodsItem.ListBean; a null row is
        // skipped.
        GoodsItem.ListBean item = (GoodsItem.ListBean) searchAdapter.getItem(position);
        if (item == null) return;
        // Search result taps record a tracking event and open the detail with an extra true flag.
        // Recommendation taps do neither.
        EventTracker.track("shangpin", "搜索商品点击");
        GoodsRouter.openGoodsDetail(item.getShoptype(), item.getItemid(), true);
    }

    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsItem.ListBean item = (GoodsItem.ListBean) recommendAdapter.getItem(position);
        if (item == null) return;
        GoodsRouter.openGoodsDetail(item.getShoptype(), item.getItemid());
    }

    private void onFilterDismiss() {
        // Reverses the dimming from the llScreen tap, taking window alpha from 0.5 back to 1.
        animateBackground(0.5f, 1f);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFilterConfirm(int tmall, int coupon) {
        // The chosen flags replace any previous ones; sortType and tabType are kept.
        filterPopup.dismiss();
        // Both flags are overwritten together, so confirming with 0 for either one turns that
        // filter off.
        isTmall = tmall;
        isCoupon = coupon;
        refreshLayout.setRefreshing(true);
        presenter.searchGoods(tabType, sortType, isTmall, isCoupon, keyword);
    }

    /**
     * The parameter shadows the field. The field is updated even for empty input, so a blank
     * submit clears the keyword that later sort and platform taps use, without sending a request.
     */
    private void search(String keyword) {
        this.keyword = keyword;
        if (!StringUtils.isEmpty(keyword)) {
            // The spinner is started before the request so the user sees progress, and the
            // keyboard is hidden only after the request has been sent.
            refreshLayout.setRefreshing(true);
            hotSearchLayout.setVisibility(View.GONE);
            presenter.searchGoods(tabType, sortType, isTmall, isCoupon, keyword);
            KeyboardUtils.hideSoftInput(this);
        }
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first, and then the view id picks the action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.tvSearch:
                search(searchInput.getText().toString());
                break;
            case R.id.tvOverAll:
                // Overall and sales set a fixed sortType and clear both filter flags before
                // searching with the stored keyword.
                refreshLayout.setRefreshing(true);
                updateFilterState(1);
                sortType = 0;
                isTmall = 0;
                isCoupon = 0;
                presenter.searchGoods(tabType, sortType, isTmall, isCoupon, keyword);
                break;
            case R.id.tvSale:
                refreshLayout.setRefreshing(true);
                updateFilterState(2);
                sortType = 1;
                isTmall = 0;
                isCoupon = 0;
                presenter.searchGoods(tabType, sortType, isTmall, isCoupon, keyword);
                break;
            case R.id.llPrice:
                refreshLayout.setRefreshing(true);
                // Cycles the price sort: 2 becomes 3, 3 becomes 2, and 0 or 1 become 2. For
                // example, taps starting from overall give 2, then 3, then 2.
                if (sortType == 2) {
                    sortType = 3;
                } else if (sortType == 3) {
                    sortType = 2;
                } else {
                    sortType = 2;
                }
                // This runs after sortType is updated because updateFilterState reads sortType to
                // pick the up or down arrow.
                updateFilterState(3);
                isTmall = 0;
                isCoupon = 0;
                presenter.searchGoods(tabType, sortType, isTmall, isCoupon, keyword);
                break;
            case R.id.llScreen:
                // Only highlights the filter tab and dims the window; no search runs until the
                // popup confirms the filter.
                updateFilterState(4);
                animateBackground(1f, 0.5f);
                // The popup is anchored below screenLayout and offset 150dp left and 10dp up.
                filterPopup.showAsDropDown(screenLayout, SizeUtils.dp2px(-150), SizeUtils.dp2px(-10));
                break;
            case R.id.tvSearchRefresh:
                // Asks the presenter for a new set of hot keywords; showHotKeywords replaces the
                // tags when the result succeeds.
                presenter.loadHotKeywords();
                break;
            default:
                break;
        }
    }

    /**
     * @param tabType 0:淘宝，1:拼多多，2:京东
     */
    private void updateSortTabs(int tabType) {
        // Exactly one platform label gets white text and the rounded background, and the others
        // lose their background. Any value other than 1 or 2 looks the same as 0.
        if (tabType == 0) {
            taobaoText.setTextColor(ColorUtils.getColor(R.color.white));
            taobaoText.setBackgroundResource(R.drawable.shape_login_btn_bg);
            pinduoduoText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            pinduoduoText.setBackgroundResource(0);
            jdText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            jdText.setBackgroundResource(0);
        } else if (tabType == 1) {
            pinduoduoText.setTextColor(ColorUtils.getColor(R.color.white));
            pinduoduoText.setBackgroundResource(R.drawable.shape_login_btn_bg);
            taobaoText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            taobaoText.setBackgroundResource(0);
            jdText.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            jdText.setBackgroundResource(0);
        } else if (tabType == 2) {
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
     * @param filterType 1-综合 2-销量 3-价格 4-筛选
     */
    private void updateFilterState(int filterType) {
        // Exactly one of the four sort labels turns to the accent color. A filterType outside 1 to
        // 4 leaves every label unchanged.
        if (filterType == 1) {
            overAllText.setTextColor(ColorUtils.getColor(R.color.colorFF004B));
            saleText.setTextColor(ColorUtils.getColor(R.color.color999));
            priceText.setTextColor(ColorUtils.getColor(R.color.color999));
            priceIcon.setBackgroundResource(R.mipmap.search_price_n_3x);
            screenText.setTextColor(ColorUtils.getColor(R.color.color999));
            screenIcon.setBackgroundResource(R.mipmap.search_screen_n_3x);
        } else if (filterType == 2) {
            saleText.setTextColor(ColorUtils.getColor(R.color.colorFF004B));
            overAllText.setTextColor(ColorUtils.getColor(R.color.color999));
            priceText.setTextColor(ColorUtils.getColor(R.color.color999));
            priceIcon.setBackgroundResource(R.mipmap.search_price_n_3x);
            screenText.setTextColor(ColorUtils.getColor(R.color.color999));
            screenIcon.setBackgroundResource(R.mipmap.search_screen_n_3x);
        } else if (filterType == 3) {
            priceText.setTextColor(ColorUtils.getColor(R.color.colorFF004B));
            overAllText.setTextColor(ColorUtils.getColor(R.color.color999));
            saleText.setTextColor(ColorUtils.getColor(R.color.color999));
            // Any sortType other than 2 or 3 shows the neutral price icon, even though the price
            // label is highlighted.
            if (sortType == 2) {
                priceIcon.setBackgroundResource(R.mipmap.search_price_up_3x);
            } else if (sortType == 3) {
                priceIcon.setBackgroundResource(R.mipmap.search_price_down_3x);
            } else {
                priceIcon.setBackgroundResource(R.mipmap.search_price_n_3x);
            }
            screenText.setTextColor(ColorUtils.getColor(R.color.color999));
            screenIcon.setBackgroundResource(R.mipmap.search_screen_n_3x);
        } else if (filterType == 4) {
            screenText.setTextColor(ColorUtils.getColor(R.color.colorFF004B));
            overAllText.setTextColor(ColorUtils.getColor(R.color.color999));
            priceText.setTextColor(ColorUtils.getColor(R.color.color999));
            priceIcon.setBackgroundResource(R.mipmap.search_price_n_3x);
            saleText.setTextColor(ColorUtils.getColor(R.color.color999));
            screenIcon.setBackgroundResource(R.mipmap.search_screen_p_3x);
        }
    }

    @Override
    public void showSearchResult(Result<Search> result, int loadState) {
        // Null result, failed result and an empty first page all give the same fallback:
        // recommendations shown, results and sort/platform bars hidden, and the recommended goods
        // requested for that list.
        if (result == null) {
            // Because of these visibility changes, the recommendation list appears in place of the
            // result area while the recommended goods load.
            recommendList.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            presenter.loadRecommendGoods();
            sortLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        } else if (!result.isSuccess()) {
            recommendList.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            sortLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            presenter.loadRecommendGoods();
        } else {
            Search data = result.getData();
            // A successful result with null data returns early and leaves the spinner and every
            // visibility as they were.
            if (data == null) return;
            // An empty list counts as "no results" only on page 1 or earlier. An empty later page
            // goes to the else branch and is passed to setListData like any other page.
            if (CollectionUtils.size(data.getList()) <= 0 && presenter.getPage() <= 1) {
                recommendList.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                sortLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                presenter.loadRecommendGoods();
            } else {
                // With both flags true, all platform tabs stay visible. With one flag true, the
                // other tab is hidden. With neither, the bar is hidden. The flags are fixed after
                // initData, so a tab hidden here stays hidden.
                if (showJd && showPinduoduo) {
                    titleLayout.setVisibility(View.VISIBLE);
                } else if (showJd) {
                    titleLayout.setVisibility(View.VISIBLE);
                    pinduoduoLayout.setVisibility(View.GONE);
                } else if (showPinduoduo) {
                    titleLayout.setVisibility(View.VISIBLE);
                    jdLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }

                sortLayout.setVisibility(View.VISIBLE);
                recommendList.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                // Hands the page, the refresh layout and loadState to BaseActivity's setListData,
                // which decides how to apply the page to searchAdapter.
                setListData(searchAdapter, refreshLayout, data.getList(), loadState);
            }
        }
    }

    @Override
    public void showRecommendGoods(GoodsItem result, int loadState) {
        // A null result or an empty list keeps whatever recommendations were shown before.
        if (result == null) return;
        List<GoodsItem.ListBean> list = result.getList();
        if (CollectionUtils.size(list) > 0) {
            recommendAdapter.setNewData(list);
        }
    }

    @Override
    public void showHotKeywords(Result<List<String>> result) {
        // Only a successful result replaces the tags; on failure the previous tags remain.
        if (result.isSuccess()) {
            tagContainer.setTags(result.getData());
        }
    }

    private void animateBackground(float startFloat, float endFloat) {
        final Window window = getWindow();
        // Animates window alpha from startFloat to endFloat over 500 ms, writing each frame
        // through applyWindowAlpha.
        ValueAnimator animator = ValueAnimator.ofFloat(startFloat, endFloat);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> applyWindowAlpha(window, animation));
        animator.start();
    }

    /**
     * Static, so it holds only the window passed in. Each frame reads the current attributes, sets
     * alpha and writes them back so the change takes effect.
     */
    private static void applyWindowAlpha(Window window, ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

}
