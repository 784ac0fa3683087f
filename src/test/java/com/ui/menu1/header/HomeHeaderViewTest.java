/*
 * Drives the home header view inside a Robolectric activity and checks it against what the API
 * returns. It covers the banner pages and their web-view taps, the hot-goods strip and its
 * trailing more cell, the three menu cards titled from the app-start data, and which shop-switch
 * parts each JD/Pinduoduo permission pair shows. Each test first fetches the expected data through
 * AccountApi, blocking on the first emission. It then builds a fresh header with show() and waits
 * on the main looper through Screens.until before asserting. Taps are checked by reading the next
 * started intent from the application shadow, and tearDown calls Screens.closeAll after every
 * test.
 */
package com.ui.menu1.header;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.business.R;
import com.blankj.utilcode.util.Utils;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.main.bean.AppStart;
import com.ui.main.webview.CommonWebViewActivity;
import com.ui.menu1.Screens;
import com.ui.menu1.activity.BrandSpecialListActivity;
import com.ui.menu1.activity.ClothingHotSaleListActivity;
import com.ui.menu1.activity.NineDotNineListActivity;
import com.ui.menu1.activity.RankListActivity;
import com.ui.menu1.bean.Banner;
import com.ui.menu1.bean.GoodsItem;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeHeaderViewTest {

    /**
     * Bare host activity with no layout of its own, so the header becomes its whole content and
     * every lookup by id searches only the header.
     */
    public static class Host extends AppCompatActivity {}

    @Before
    public void setUp() {
        // Runs before each test, so the shared API server is in place before either the test or
        // the header issues a request.
        ApiStubServer.shared();
        // as com.app.Application does on start
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Opens a new Host and makes a new header its content. The menu-card and shop-switch tests put
     * their AppConfig values before calling this, so the header sees them when it is built.
     */
    private static HomeHeaderView show() {
        Host host = Screens.open(Host.class, null);
        HomeHeaderView header = new HomeHeaderView(host);
        host.setContentView(header);
        return header;
    }

    /**
     * Pops the oldest recorded started intent, or null when none is left. Reading it right after
     * each tap keeps intents from earlier taps out of later asserts.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bannerShowsTheServersPicturesAndATapOpensItsUrl() {
        // Fetches the same banner list (type 1) the header shows, so the page count and the first
        // URL can be compared to the server's data.
        ParamsMap params = ParamsFactory.create();
        params.put("type", 1);
        List<Banner> banners = AccountApi.getApi().getBanners(params).blockingFirst();
        HomeHeaderView header = show();
        // The banner widget's first child is taken as its ViewPager, and the cast fails if that
        // child is anything else.
        ViewPager pages = (ViewPager) ((ViewGroup) header.findViewById(R.id.banner)).getChildAt(0);
        // Waits until the adapter is set and at least one page view exists, because the banner
        // fills in asynchronously.
        Screens.until(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        assertEquals(banners.size(), pages.getAdapter().getCount());
        ImageView picture = pages.getChildAt(0).findViewById(R.id.ivImg);
        // A plain ColorDrawable does not count as the picture, so the wait lasts until a different
        // drawable has been set on the first page.
        Screens.until(() -> picture.getDrawable() != null && !(picture.getDrawable() instanceof ColorDrawable));

        // Tapping page 0 must start CommonWebViewActivity with that banner's url_app in the url
        // extra.
        pages.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(banners.get(0).getUrl_app(), started.getStringExtra("url"));
    }

    @Test
    public void hotStripShowsTheTopGoodsAndItsMoreCellOpensTheRankList() {
        // Parameters for the first page of the ranking top list, whose goods the hot strip is
        // expected to show.
        ParamsMap params = ParamsFactory.create();
        params.put("type", 0);
        params.put("pid_type", 0);
        params.put("page", 1);
        List<GoodsItem.ListBean> top = AccountApi.getApi().getRankingTop(params).blockingFirst().getList();
        HomeHeaderView header = show();
        RecyclerView hot = header.findViewById(R.id.rvHot);
        // The strip holds one cell per top item plus a trailing more cell, so 10 goods give an
        // item count of 11.
        Screens.until(() -> hot.getAdapter().getItemCount() == top.size() + 1);

        // The more cell sits at index top.size(), right after the last good. It is scrolled into
        // view first so a view holder exists to click.
        int more = top.size();
        hot.scrollToPosition(more);
        Screens.until(() -> hot.findViewHolderForAdapterPosition(more) != null);
        hot.findViewHolderForAdapterPosition(more).itemView.performClick();
        assertEquals(RankListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void menuCardsOpenTheirListsWithTheAppStartTitles() {
        // The app-start data is stored under appConfig before show(), and the card titles are
        // checked against it.
        AppStart start = AccountApi.getApi().getAppStart(ParamsFactory.create()).blockingFirst().getData();
        AppConfig.put("appConfig", start);
        HomeHeaderView header = show();

        // Row i pairs card i's clickable layout with its title view. lists holds the activity that
        // card i must open, in the same order as getHomeMenu().
        int[][] cards = {{R.id.rlHomeMenu1, R.id.tvMenu1Title}, {R.id.rlHomeMenu2, R.id.tvMenu2Title}, {R.id.rlHomeMenu3, R.id.tvMenu3Title}};
        Class<?>[] lists = {NineDotNineListActivity.class, BrandSpecialListActivity.class, ClothingHotSaleListActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // Titles come from home-menu entries 0 to 2 in order.
            String title = start.getHomeMenu().get(i).getTitle();
            assertEquals(title, ((TextView) header.findViewById(cards[i][1])).getText().toString());
            header.findViewById(cards[i][0]).performClick();
            Intent started = nextStarted();
            assertEquals(lists[i].getName(), started.getComponent().getClassName());
            assertEquals(title, started.getStringExtra("title"));
        }
    }

    @Test
    public void shopSwitchShowsThePlatformsThePermissionAllows() {
        // {showJD, showPinduoduo} -> visibility of the switch row, its JD and Pinduoduo parts, the lone icon
        boolean[][] permissions = {{true, true}, {true, false}, {false, true}, {false, false}};
        // Columns follow the comment above: switch row, JD part, Pinduoduo part, lone icon. With
        // both platforms off, the row is GONE and the icon VISIBLE, while the two parts stay
        // VISIBLE.
        int[][] expected = {
                {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE},
                {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE},
                {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE},
                {View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE}};
        for (int i = 0; i < permissions.length; i++) {
            // Each case stores a new permission and then builds a new header, so each header is
            // checked against the permission present when it was built.
            AppStart.PermissionBean permission = new AppStart.PermissionBean();
            permission.setShowJD(permissions[i][0]);
            permission.setShowPinduoduo(permissions[i][1]);
            AppConfig.put("permission", permission);
            HomeHeaderView header = show();
            int[] shown = {header.findViewById(R.id.llBusinessTitle).getVisibility(), header.findViewById(R.id.llJD).getVisibility(),
                    header.findViewById(R.id.llPinduoduo).getVisibility(), header.findViewById(R.id.ivBusinessTitleIcon).getVisibility()};
            // Comparing the arrays as strings, labelled with the case index, shows all four
            // visibilities of a failing case in one message.
            assertEquals("case " + i, java.util.Arrays.toString(expected[i]), java.util.Arrays.toString(shown));
        }
    }
}
