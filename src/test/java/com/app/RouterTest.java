/*
 * Tests the ARouter routes. The first test checks that GoodsRouter maps each shop-type letter to
 * its detail activity, with the goods id as the "id" extra. The second loads every route from the
 * generated ARouter$$Root$$app groups and navigates to each one. Both read started intents from
 * the application's shadow, which works because TestApplication seeds ARouter's route cache and
 * context.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.ui.menu1.activity.GoodsJdDetailActivity;
import com.ui.menu1.activity.GoodsPinDuoduoDetailActivity;
import com.ui.menu1.activity.GoodsTaobaoDetailActivity;
import com.utils.GoodsRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void goodsRouterOpensThePageOfEachShopType() {
        Application app = RuntimeEnvironment.getApplication();
        // B and C both lead to the Taobao page, P to Pinduoduo and J to JD.
        Object[][] cases = {{"B", GoodsTaobaoDetailActivity.class}, {"C", GoodsTaobaoDetailActivity.class},
                {"P", GoodsPinDuoduoDetailActivity.class}, {"J", GoodsJdDetailActivity.class}};
        for (Object[] c : cases) {
            GoodsRouter.openGoodsDetail((String) c[0], "42");
            // Taking the intent off the queue keeps each case from seeing the previous case's
            // start.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), started.getComponent().getClassName());
            assertEquals("42", started.getStringExtra("id"));
        }
    }

    @Test
    public void everyRouteOfTheRouteFilesOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // The root fills group name to group class; each group, created by its no-argument
        // constructor, then fills path to RouteMeta.
        new ARouter$$Root$$app().loadInto(groups);
        Map<String, RouteMeta> routes = new HashMap<>();
        for (Class<? extends IRouteGroup> group : groups.values()) {
            group.getDeclaredConstructor().newInstance().loadInto(routes);
        }
        // The exact count of generated routes: adding or removing a route changes it.
        assertEquals(18, routes.size());
        for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
            // navigation() without a context starts from the Application ARouter holds, so the
            // start is recorded on the app's shadow.
            ARouter.getInstance().build(route.getKey()).navigation();
            Intent started = shadowOf(app).getNextStartedActivity();
            // The route path is the message, so a failure names the route.
            assertEquals(route.getKey(), route.getValue().getDestination().getName(), started.getComponent().getClassName());
        }
    }
}
