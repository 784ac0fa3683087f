/*
 * Checks the four ranking list screens against the local stub server, each paired in SCREENS with
 * the ApiService method that should feed it. Each test opens a screen and waits with Screens.until
 * for its list adapter to fill. It then compares the goods ids with a blocking call to the paired
 * endpoint made with the same type, pid_type and page parameters. Screens.closeAll in tearDown
 * destroys every screen a loop over SCREENS opened.
 */
package com.ui.menu1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.business.R;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.d.ApiService;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.Screens;
import com.ui.menu1.bean.GoodsItem;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import io.reactivex.Observable;
import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivitiesTest {

    /** Each list screen with the endpoint that should feed it. */
    private static final Object[][] SCREENS = {
            {NineDotNineListActivity.class, (BiFunction<ApiService, ParamsMap, Observable<GoodsItem>>) ApiService::getNineDotNineRanking},
            {BrandSpecialListActivity.class, (BiFunction<ApiService, ParamsMap, Observable<GoodsItem>>) ApiService::getBrandSpecialRanking},
            {ClothingHotSaleListActivity.class, (BiFunction<ApiService, ParamsMap, Observable<GoodsItem>>) ApiService::getClothingHotSaleRanking},
            {RankListActivity.class, (BiFunction<ApiService, ParamsMap, Observable<GoodsItem>>) ApiService::getRankingTop}};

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

    /**
     * Fetches one page of the endpoint with type 0 and pid_type 0 and returns its goods ids in
     * server order; blockingFirst waits on this thread for the first emission.
     */
    private static List<String> serverIds(Object endpoint, int page) {
        ParamsMap params = ParamsFactory.create();
        params.put("type", 0);
        params.put("pid_type", 0);
        params.put("page", page);
        List<String> ids = new ArrayList<>();
        for (GoodsItem.ListBean goods : ((BiFunction<ApiService, ParamsMap, Observable<GoodsItem>>) endpoint).apply(AccountApi.getApi(), params).blockingFirst().getList()) {
            ids.add(goods.getItemid());
        }
        return ids;
    }

    private static List<String> ids(BaseQuickAdapter<GoodsItem.ListBean, ?> adapter) {
        List<String> ids = new ArrayList<>();
        for (GoodsItem.ListBean goods : adapter.getData()) ids.add(goods.getItemid());
        return ids;
    }

    private static Activity open(Class<? extends Activity> screen, String title) {
        // A null title is allowed: the first test passes one, the scrolling test does not.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title);
        return Screens.open(screen, intent);
    }

    @Test
    public void eachListShowsItsGoodsInTheServersOrderAndATapOpensTheGoodsPage() {
        for (Object[] screen : SCREENS) {
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Activity activity = open(type, "title of " + type.getSimpleName());
            RecyclerView list = activity.findViewById(R.id.rvRecyclerView);
            BaseQuickAdapter<GoodsItem.ListBean, ?> adapter = (BaseQuickAdapter<GoodsItem.ListBean, ?>) list.getAdapter();
            Screens.until(() -> adapter.getData().size() > 0);
            // The screen's first page must match page 1 from the server item for item and in
            // order.
            assertEquals(type.getSimpleName(), serverIds(screen[1], 1), ids(adapter));
            // RankListActivity's title bar is left unchecked.
            if (type != RankListActivity.class) {
                assertEquals("title of " + type.getSimpleName(), String.valueOf(((Toolbar) activity.findViewById(R.id.titleBar)).getTitle()));
            }

            Screens.until(() -> list.findViewHolderForAdapterPosition(0) != null);
            // A row tap must open GoodsTaobaoDetailActivity with that row's id, whichever list the
            // row belongs to.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(GoodsTaobaoDetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(adapter.getData().get(0).getItemid(), started.getStringExtra("id"));
        }
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPagesUntilAnEmptyOne() {
        for (Object[] screen : SCREENS) {
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            if (type == NineDotNineListActivity.class) continue;   // one short page: nothing to scroll
            Activity activity = open(type, null);
            RecyclerView list = activity.findViewById(R.id.rvRecyclerView);
            BaseQuickAdapter<GoodsItem.ListBean, ?> adapter = (BaseQuickAdapter<GoodsItem.ListBean, ?>) list.getAdapter();
            Screens.until(() -> adapter.getData().size() > 0);
            List<String> all = new ArrayList<>();
            // Collects server pages as long as every earlier page was full: if PAGE_SIZE were 20,
            // pages of 20, 20 and 7 stop after page 3 because 47 is not 3 × 20, while a full last
            // page leads to one more, empty fetch.
            for (int page = 1; all.size() == (page - 1) * ApiStubServer.PAGE_SIZE; page++) {
                all.addAll(serverIds(screen[1], page));
            }
            // Each turn scrolls to the last item, which triggers the next page's load, until the
            // adapter's load-more status reaches End.
            Screens.until(() -> {
                list.scrollToPosition(adapter.getItemCount() - 1);
                return adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End;
            });
            // Everything appended must equal the server's pages joined in order.
            assertEquals(type.getSimpleName(), all, ids(adapter));
        }
    }

    @Test
    public void rankListBadgesTheTopThree() {
        Activity activity = open(RankListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rvRecyclerView);
        // More than four items, so positions 0 to 3 all exist.
        Screens.until(() -> list.getAdapter().getItemCount() > 4);
        for (int position = 0; position <= 3; position++) {
            int at = position;
            list.scrollToPosition(at);
            Screens.until(() -> list.findViewHolderForAdapterPosition(at) != null);
            int badge = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.ivHotIcon).getVisibility();
            // Positions 0, 1 and 2 must show the hot icon; position 3 must have it GONE.
            assertEquals("position " + at, at < 3 ? View.VISIBLE : View.GONE, badge);
        }
    }
}
