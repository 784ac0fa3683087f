/*
 * Exercises the search screen end to end on the stub server. It covers keyword results and their
 * sort orders, the filter popup, paging, the empty-result recommendations, the hot-tag start page
 * and the platform taken from the launch extras. Each test opens the activity through a helper
 * that builds its intent. It then polls with Screens.until until the asynchronous results land in
 * the RecyclerView adapters, whose data lists are read directly. Sorting and filtering steps go
 * through clickAndWait, which requires the clicked handler to start the refresh spinner and then
 * waits for it to stop.
 */
package com.ui.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnoren.common.config.AppConfig;
import com.ui.main.bean.AppStart;
import com.ui.menu1.Screens;
import com.ui.menu1.activity.GoodsTaobaoDetailActivity;
import com.ui.menu1.bean.GoodsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import co.lujun.androidtagview.TagContainerLayout;
import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Starts the shared stub server before each test, since every test here reads results from it.
     */
    @Before
    public void startServer() {
        ApiStubServer.shared();
    }

    /**
     * A null keyword leaves the keyWord extra out entirely, which is how the no-keyword start page
     * is reached; type picks the platform, 0 in most tests and 1 for the Pinduoduo case.
     */
    private static SearchActivity open(String keyword, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        if (keyword != null) intent.putExtra("keyWord", keyword);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<GoodsItem.ListBean> list(SearchActivity a, int id) {
        return ((BaseQuickAdapter<GoodsItem.ListBean, ?>) ((RecyclerView) a.findViewById(id)).getAdapter()).getData();
    }

    /** Clicks a view whose handler shows the refresh spinner, then waits for the new page. */
    private static void clickAndWait(SearchActivity a, View v) {
        v.performClick();
        SwipeRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Asserting the spinner is on right after the click proves the handler started a reload;
        // otherwise the wait below could pass on the old page.
        assertTrue(refresh.isRefreshing());
        Screens.until(() -> !refresh.isRefreshing());
    }

    private static BigDecimal endPrice(GoodsItem.ListBean g) {
        // Prices arrive as strings; BigDecimal compares them by value, so "9.9" ranks below "10",
        // where a string compare would put it after.
        return new BigDecimal(g.getItemendprice());
    }

    @Test
    public void keywordSearchIsSortedAsAskedAndTheFiltersNarrowIt() {
        SearchActivity a = open("装", 0);
        // Waits for a full first page of PAGE_SIZE items for this keyword.
        Screens.until(() -> list(a, R.id.rvRecyclerView).size() == ApiStubServer.PAGE_SIZE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llSort).getVisibility());
        for (GoodsItem.ListBean g : list(a, R.id.rvRecyclerView)) {
            // Platform 0 results carry shop type B or C.
            assertTrue("BC".contains(g.getShoptype()));
        }

        // Sales sort: each item's sales count is at least the next one's.
        clickAndWait(a, a.findViewById(R.id.tvSale));
        List<GoodsItem.ListBean> bySales = list(a, R.id.rvRecyclerView);
        for (int i = 1; i < bySales.size(); i++) {
            assertTrue(Long.parseLong(bySales.get(i - 1).getItemsale()) >= Long.parseLong(bySales.get(i).getItemsale()));
        }

        // The first tap on the price header sorts ascending by end price; a second tap flips it to
        // descending.
        clickAndWait(a, a.findViewById(R.id.llPrice));
        List<GoodsItem.ListBean> up = list(a, R.id.rvRecyclerView);
        for (int i = 1; i < up.size(); i++) assertTrue(endPrice(up.get(i - 1)).compareTo(endPrice(up.get(i))) <= 0);
        clickAndWait(a, a.findViewById(R.id.llPrice));
        List<GoodsItem.ListBean> down = list(a, R.id.rvRecyclerView);
        for (int i = 1; i < down.size(); i++) assertTrue(endPrice(down.get(i - 1)).compareTo(endPrice(down.get(i))) >= 0);
        // Some results carry no coupon, which gives the coupon filter below something to remove.
        assertTrue(down.stream().anyMatch(g -> "0".equals(g.getCouponmoney())));

        // Filter popup: coupon only, then Tmall only; the price order stays.
        a.findViewById(R.id.llScreen).performClick();
        // The filter popup is taken from the application shadow as the latest PopupWindow; the
        // same instance serves both filter rounds.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.cbCoupon).performClick();
        clickAndWait(a, popup.getContentView().findViewById(R.id.btnOk));
        List<GoodsItem.ListBean> withCoupon = list(a, R.id.rvRecyclerView);
        assertFalse(withCoupon.isEmpty());
        assertTrue(withCoupon.stream().noneMatch(g -> "0".equals(g.getCouponmoney())));

        // Clearing first drops the coupon choice, so the second round filters on Tmall alone.
        popup.getContentView().findViewById(R.id.tvClear).performClick();
        popup.getContentView().findViewById(R.id.cbTmall).performClick();
        clickAndWait(a, popup.getContentView().findViewById(R.id.btnOk));
        List<GoodsItem.ListBean> tmall = list(a, R.id.rvRecyclerView);
        // A Tmall-only list is non-empty but shorter than a full page, so the filter really
        // removed items; each item must be type B and keep the descending price order chosen
        // earlier.
        assertTrue(tmall.size() > 0 && tmall.size() < ApiStubServer.PAGE_SIZE);
        for (int i = 0; i < tmall.size(); i++) {
            assertEquals("B", tmall.get(i).getShoptype());
            if (i > 0) assertTrue(endPrice(tmall.get(i - 1)).compareTo(endPrice(tmall.get(i))) >= 0);
        }
    }

    @Test
    public void nextPageIsAppended() {
        SearchActivity a = open("装", 0);
        Screens.until(() -> list(a, R.id.rvRecyclerView).size() == ApiStubServer.PAGE_SIZE);
        String first = list(a, R.id.rvRecyclerView).get(0).getItemid();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rvRecyclerView)).getAdapter();
        // Triggers the load-more module directly instead of scrolling to the end, which needs no
        // layout pass.
        adapter.getLoadMoreModule().loadMoreToLoading();
        Screens.until(() -> list(a, R.id.rvRecyclerView).size() > ApiStubServer.PAGE_SIZE);
        // Appending rather than replacing keeps page one's first item at position 0.
        assertEquals(first, list(a, R.id.rvRecyclerView).get(0).getItemid());
    }

    @Test
    public void noMatchShowsTheRecommendations() {
        // A keyword the stub server matches nothing for.
        SearchActivity a = open("无此商品", 0);
        Screens.until(() -> !list(a, R.id.rvRecommend).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rvRecommend).getVisibility());
        // With no matches the result area and the sort bar are hidden, and only the recommendation
        // list shows.
        assertEquals(View.GONE, a.findViewById(R.id.rlSearch).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llSort).getVisibility());
    }

    @Test
    public void withoutKeywordHotTagsShowAnEmptySearchAsksNothingAndATagSearches() {
        SearchActivity a = open(null, 0);
        TagContainerLayout tags = a.findViewById(R.id.tagLayout);
        Screens.until(() -> tags.getChildCount() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlHotSearch).getVisibility());

        // Searching with an empty box must start no request: the spinner stays off and the
        // hot-search panel stays.
        a.findViewById(R.id.tvSearch).performClick();
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.refreshLayout)).isRefreshing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlHotSearch).getVisibility());

        String tag = ((android.widget.TextView) tags.getChildAt(0)).getText().toString();
        // Tapping a hot tag copies its text into the search box, hides the panel and runs the
        // search.
        tags.getChildAt(0).performClick();
        assertEquals(tag, ((EditText) a.findViewById(R.id.etSearch)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.rlHotSearch).getVisibility());
        Screens.until(() -> !list(a, R.id.rvRecyclerView).isEmpty());
    }

    @Test
    public void platformComesFromTheExtrasAndATapOpensTheGoodsPage() {
        // Pinduoduo results need the stored permission, so it goes into AppConfig before the
        // activity opens.
        AppStart.PermissionBean permission = new AppStart.PermissionBean();
        permission.setShowPinduoduo(true);
        AppConfig.put("permission", permission);
        SearchActivity a = open("数据线", 1);
        Screens.until(() -> !list(a, R.id.rvRecyclerView).isEmpty());
        assertTrue(list(a, R.id.rvRecyclerView).stream().allMatch(g -> "P".equals(g.getShoptype())));
        // The platform bar shows, but without JD permission its JD tab stays hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llBusinessTitle).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llJD).getVisibility());

        a.findViewById(R.id.llTaobao).performClick();
        Screens.until(() -> list(a, R.id.rvRecyclerView).stream().allMatch(g -> "BC".contains(g.getShoptype())));
        // Without this wait, the row click below would fall inside the debounce window the tab tap
        // started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // ends the click debounce, which is global
        RecyclerView results = a.findViewById(R.id.rvRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) results.getAdapter();
        // Calls the adapter's item-click listener for row 0 directly instead of laying out and
        // tapping a row.
        adapter.getOnItemClickListener().onItemClick(adapter, results, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsTaobaoDetailActivity.class.getName(), started.getComponent().getClassName());
        // The goods page gets the first result's id and has isSearch set.
        assertEquals(list(a, R.id.rvRecyclerView).get(0).getItemid(), started.getStringExtra("id"));
        assertTrue(started.getBooleanExtra("isSearch", false));
    }
}
