/*
 * Hosts HomeFragment in a bare activity and checks it against the local stub server. It covers the
 * category tabs, the recommend list with paging and refresh, another category's tab, the error
 * view with retry, the sort popup, the shop switches and the sign-in icon. Expected data comes
 * from blocking calls to the same API or from the catalog file read off disk. The tests wait for
 * views with Screens.until, which idles the main looper while responses arrive. Every Host is
 * opened through Screens, so tearDown destroys all of them.
 */
package com.ui.menu1.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.business.R;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.elnoren.common.net.utils.ParamsMap;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.config.AppConfig;
import com.ui.main.bean.AppStart;
import com.ui.menu1.Screens;
import com.ui.menu1.activity.GoodsJdDetailActivity;
import com.ui.menu1.activity.GoodsPinDuoduoDetailActivity;
import com.ui.menu1.activity.GoodsTaobaoDetailActivity;
import com.ui.menu1.bean.Banner;
import com.ui.menu1.bean.Category;
import com.ui.menu1.bean.GoodsItem;
import com.ui.search.activity.SearchActivity;
import com.ui.user.activity.LoginChoiceActivity;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.Map;
import java.util.List;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * A minimal activity whose only content is a frame with a generated id holding a new
     * HomeFragment; commitNow attaches it synchronously, so the fragment's views exist once
     * onCreate returns.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(View.generateViewId());
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(content.getId(), HomeFragment.newInstance()).commitNow();
        }
    }

    /**
     * Goods ids in list order, used to compare adapter data with server pages.
     */
    static List<String> ids(List<GoodsItem.ListBean> goods) {
        List<String> ids = new ArrayList<>();
        for (GoodsItem.ListBean bean : goods) ids.add(bean.getItemid());
        return ids;
    }

    /**
     * Blocking fetch of one ranking index page for the given type, with pid_type 0; returns its
     * ids.
     */
    static List<String> serverPage(int type, int page) {
        ParamsMap map = ParamsFactory.create();
        map.put("type", type);
        map.put("pid_type", 0);
        map.put("page", page);
        return ids(AccountApi.getApi().getRankingIndex(map).blockingFirst().getList());
    }

    /**
     * Returns the pager adapter's item at index; the cast to T is unchecked, so a wrong type only
     * fails where the caller uses it.
     */
    static <T> T page(Host host, int index) {
        ViewPager pager = host.findViewById(R.id.viewPage);
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    @Before
    public void setUp() {
        ApiStubServer.shared();
        // as com.app.Application does on start
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void homeTabShowsCategoriesAndPagesTheRecommendList() throws Exception {
        Host host = Screens.open(Host.class, null);
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        // Expected tabs come from the categories endpoint: one tab per category, in the same
        // order.
        List<Category> categories = AccountApi.getApi().getCategories(ParamsFactory.create()).blockingFirst();
        Screens.until(() -> tabs.getTabCount() == categories.size());
        for (int i = 0; i < categories.size(); i++) {
            assertEquals(categories.get(i).getName(), String.valueOf(tabs.getTabAt(i).getText()));
        }

        RecommendListFragment recommend = page(host, 0);
        RecyclerView list = recommend.getView().findViewById(R.id.rvRecyclerView);
        BaseQuickAdapter<GoodsItem.ListBean, ?> adapter = (BaseQuickAdapter<GoodsItem.ListBean, ?>) list.getAdapter();
        Screens.until(() -> adapter.getData().size() > 0);
        // Pages 1 and 2 of type 0 are what the recommend tab is expected to page through.
        List<String> first = serverPage(0, 1), second = serverPage(0, 2);
        assertEquals(first, ids(adapter.getData()));

        // the bar takes the colour of the first banner
        ParamsMap bannerParams = ParamsFactory.create();
        bannerParams.put("type", 1);
        Banner banner = AccountApi.getApi().getBanners(bannerParams).blockingFirst().get(0);
        View title = host.findViewById(R.id.llTitle);
        // Waits until the title bar's background equals the first type-1 banner's colour string as
        // parsed by Color.parseColor; the cast assumes a ColorDrawable background.
        Screens.until(() -> ((ColorDrawable) title.getBackground()).getColor() == Color.parseColor(banner.getColor()));

        // scrolling to the end loads page 2, then an empty page 3 ends paging
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Page 2 is appended, so the data size becomes the sum of both pages.
        Screens.until(() -> adapter.getData().size() == first.size() + second.size());
        List<String> both = new ArrayList<>(first);
        both.addAll(second);
        assertEquals(both, ids(adapter.getData()));
        list.scrollToPosition(adapter.getItemCount() - 1);
        Screens.until(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        // pull-to-refresh goes back to page 1
        SwipeRefreshLayout refresh = recommend.getView().findViewById(R.id.refreshLayout);
        // setRefreshing does not call the listener, so the private mListener field is read by
        // reflection and called as a swipe would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh replaces the data with page 1 alone.
        Screens.until(() -> adapter.getData().size() == first.size());
        assertEquals(first, ids(adapter.getData()));

        // a row bound again to goods without an end price shows none of the earlier one's
        int top = adapter.getHeaderLayoutCount();
        list.scrollToPosition(top);
        Screens.until(() -> list.findViewHolderForAdapterPosition(top) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(top);
        assertFalse(((TextView) row.itemView.findViewById(R.id.tvEndPriceBefore)).getText().toString().isEmpty());
        // Data index 0 is the goods shown at adapter position top.
        adapter.getData().set(0, new Gson().fromJson("{\"itemid\":\"0\",\"itemtitle\":\"无券后价\"}", GoodsItem.ListBean.class));
        ((RecyclerView.Adapter) adapter).bindViewHolder(row, top);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvEndPriceBefore)).getText().toString());
    }

    @Test
    public void anotherTabListsTheGoodsOfItsCategory() throws Exception {
        // Maps each catalog goods id to its cid, read from the catalog file at a path relative to
        // the working directory.
        Map<String, Integer> categoryOf = new HashMap<>();
        JsonObject catalog = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement goods : catalog.getAsJsonArray("goods")) {
            categoryOf.put(goods.getAsJsonObject().get("id").getAsString(), goods.getAsJsonObject().get("cid").getAsInt());
        }
        Host host = Screens.open(Host.class, null);
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        // At least two tabs, so tab index 1 exists.
        Screens.until(() -> tabs.getTabCount() > 1);
        Category category = AccountApi.getApi().getCategories(ParamsFactory.create()).blockingFirst().get(1);

        tabs.getTabAt(1).select();
        HomeOtherListFragment other = page(host, 1);
        RecyclerView list = other.getView().findViewById(R.id.rvRecyclerView);
        BaseQuickAdapter<GoodsItem.ListBean, ?> adapter = (BaseQuickAdapter<GoodsItem.ListBean, ?>) list.getAdapter();
        Screens.until(() -> adapter.getData().size() > 0);
        for (GoodsItem.ListBean goods : adapter.getData()) {
            // Every goods item the tab shows must have this category's id as its cid in the
            // catalog; the item title is the failure message.
            assertEquals(goods.getItemtitle(), Integer.valueOf(category.getId()), categoryOf.get(goods.getItemid()));
        }
    }

    @Test
    public void errorTextShowsWhenTheServerIsDownAndATapRetries() {
        // The stub server is asked to fail the next 1 request to the categories path, so the first
        // load fails and the retry can succeed.
        ApiStubServer.failNext("api/Category/index", 1);
        Host host = Screens.open(Host.class, null);
        View error = host.findViewById(R.id.tvError);
        ViewPager pager = host.findViewById(R.id.viewPage);
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        Screens.until(() -> error.getVisibility() == View.VISIBLE);
        // While the error shows, the pager is hidden and no tabs exist.
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(0, tabs.getTabCount());

        // Tapping the error text reloads; once tabs appear, the error hides and the pager shows.
        error.performClick();
        Screens.until(() -> tabs.getTabCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    @Test
    public void pickingACategoryInTheSortPopupSwitchesTheTab() {
        Host host = Screens.open(Host.class, null);
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        ViewPager pager = host.findViewById(R.id.viewPage);
        // More than three tabs, so the grid cell at position 3 exists.
        Screens.until(() -> tabs.getTabCount() > 3);

        host.findViewById(R.id.ivSort).performClick();
        // The popup is fetched through the application shadow as the latest popup window shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = popup.getContentView().findViewById(R.id.rvSort);
        // The sort grid has one cell per tab.
        assertEquals(tabs.getTabCount(), grid.getAdapter().getItemCount());
        Screens.until(() -> grid.findViewHolderForAdapterPosition(3) != null);
        // Tapping cell 3 must move the pager to page 3 and close the popup.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Screens.until(() -> pager.getCurrentItem() == 3);
        assertFalse(popup.isShowing());
    }

    @Test
    public void tappingATaobaoPinduoduoOrJdItemOpensItsGoodsPage() {
        // Copies the permission value from the app start data into AppConfig before the host
        // opens.
        AppStart start = AccountApi.getApi().getAppStart(ParamsFactory.create()).blockingFirst().getData();
        AppConfig.put("permission", start.getPermission());
        Host host = Screens.open(Host.class, null);
        Screens.until(() -> ((ViewPager) host.findViewById(R.id.viewPage)).getAdapter() != null);
        RecommendListFragment recommend = page(host, 0);
        RecyclerView list = recommend.getView().findViewById(R.id.rvRecyclerView);
        BaseQuickAdapter<GoodsItem.ListBean, ?> adapter = (BaseQuickAdapter<GoodsItem.ListBean, ?>) list.getAdapter();

        // the first page is in before a switch is tapped, so no earlier answer replaces a switch's list
        Screens.until(() -> adapter.getData().size() > 0);
        // Each case holds a switch view, the shop types its first item may have, and the detail
        // screen a tap must open; the shop type must be contained in the string, so "BC" accepts
        // "B" or "C".
        Object[][] cases = {{R.id.llTaobao, "BC", GoodsTaobaoDetailActivity.class}, {R.id.llPinduoduo, "P", GoodsPinDuoduoDetailActivity.class}, {R.id.llJD, "J", GoodsJdDetailActivity.class}};
        for (Object[] c : cases) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // past the switch's click debounce
            // Keeps the current list object; the wait below needs a different list, so data still
            // showing from before the tap does not count.
            List<GoodsItem.ListBean> shown = adapter.getData();
            recommend.getView().findViewById((Integer) c[0]).performClick();
            Screens.until(() -> adapter.getData() != shown && adapter.getData().size() > 0 && ((String) c[1]).contains(adapter.getData().get(0).getShoptype()));
            int first = adapter.getHeaderLayoutCount();
            list.scrollToPosition(first);
            Screens.until(() -> list.findViewHolderForAdapterPosition(first) != null);
            // The first goods row is tapped at the header-shifted position, and the started screen
            // must carry that row's id.
            list.findViewHolderForAdapterPosition(first).itemView.performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), started.getComponent().getClassName());
            assertEquals(adapter.getData().get(0).getItemid(), started.getStringExtra("id"));
        }
    }

    @Test
    public void searchBarOpensSearchAndTheSignInIconShowsOnlyWhenSignedOut() {
        Host host = Screens.open(Host.class, null);
        host.findViewById(R.id.llSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The sign-in icon is visible on the first host and opens the login choice screen.
        View signIn = host.findViewById(R.id.ivNoLogIn);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        assertEquals(LoginChoiceActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // With a uid stored, a newly opened host must hide the icon, so the check runs on a
        // fragment created after the change.
        UserPrefs.getInstance().setUid("u" + System.nanoTime());
        Host signedIn = Screens.open(Host.class, null);
        assertEquals(View.GONE, signedIn.findViewById(R.id.ivNoLogIn).getVisibility());
    }
}
