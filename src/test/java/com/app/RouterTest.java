package com.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.utils.GoodsRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    public static class TaobaoPage extends Activity {}
    public static class PinduoduoPage extends Activity {}
    public static class JdPage extends Activity {}

    @Test
    public void goodsRouterOpensThePageOfEachShopType() {
        ArouterRouteCache.route("/goods/GoodsDetailTaobaoActivity", TaobaoPage.class);
        ArouterRouteCache.route("/goods/GoodsPinDuoduoDetailActivity", PinduoduoPage.class);
        ArouterRouteCache.route("/goods/GoodsJdDetailActivity", JdPage.class);
        Application app = RuntimeEnvironment.getApplication();
        String[][] cases = {{"B", "TaobaoPage"}, {"C", "TaobaoPage"}, {"P", "PinduoduoPage"}, {"J", "JdPage"}};
        for (String[] c : cases) {
            GoodsRouter.openGoodsDetail(c[0], "42");
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(c[1], started.getComponent().getShortClassName().replaceAll(".*\\$", ""));
            assertEquals("42", started.getStringExtra("id"));
        }
    }
}
