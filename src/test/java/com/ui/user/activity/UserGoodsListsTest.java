package com.ui.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ArouterRouteCache;
import com.app.business.R;
import com.ui.menu1.Screens;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.main.bean.AppStart;
import com.ui.menu1.adapter.HomeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.ApiStubServer;

/** Favourites and last-viewed goods as the detail pages store them, listed per platform. */
@RunWith(RobolectricTestRunner.class)
public class UserGoodsListsTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    public static class JdPage extends Activity {}

    private final List<GoodsItem.ListBean> stored = new ArrayList<>();

    @Before
    public void signIn() {
        ApiStubServer.shared();
        UserPrefs.getInstance().setUid("goods" + System.nanoTime());
        AppStart.PermissionBean permission = new AppStart.PermissionBean();
        permission.setShowPinduoduo(true);
        permission.setShowJD(true);
        AppConfig.put("permission", permission);
        ArouterRouteCache.route("/goods/GoodsJdDetailActivity", JdPage.class);
    }

    /** One item of each platform (0 Taobao, 1 Pinduoduo, 2 JD), stored with that type. */
    private void store(boolean favourite) {
        for (int type = 0; type < 3; type++) {
            ParamsMap page = ParamsFactory.create();
            page.put("type", type);
            page.put("page", 1);
            GoodsItem.ListBean item = AccountApi.getApi().getRankingIndex(page).blockingFirst().getList().get(1);
            ParamsMap params = ParamsFactory.create();
            params.put("uid", UserPrefs.getInstance().getUid());
            params.put("itemid", item.getItemid());
            params.put("type", type);
            params.put("pid_type", 0);
            if (favourite) {
                AccountApi.getApi().addCollect(params).blockingFirst();
            } else {
                AccountApi.getApi().addLastView(params).blockingFirst();
            }
            stored.add(item);
        }
    }

    /** The list shows the stored Taobao item, then after the JD tab the JD one, which opens its page. */
    private void listsPerPlatform(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvRecyclerView);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        Screens.until(() -> !adapter.getData().isEmpty());
        assertEquals(1, adapter.getData().size());
        assertEquals(stored.get(0).getItemid(), adapter.getData().get(0).getItemid());

        activity.findViewById(R.id.llJD).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the debounced tabs take taps again
        Screens.until(() -> stored.get(2).getItemid().equals(adapter.getData().get(0).getItemid()));
        assertEquals(1, adapter.getData().size());

        Rows.tap(list, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JdPage.class.getName(), started.getComponent().getClassName());
        assertEquals(stored.get(2).getItemid(), started.getStringExtra("id"));
    }

    @Test
    public void favouritesListPerPlatform() {
        store(true);
        listsPerPlatform(Screens.open(CollectListActivity.class, null));
    }

    @Test
    public void lastViewedListPerPlatform() {
        store(false);
        listsPerPlatform(Screens.open(LastViewListActivity.class, null));
    }
}
