/*
 * Opens the three goods detail screens against the local stub server and checks what they show and
 * where their buttons lead. setUp swaps RxJava's IO scheduler for a trampoline, so each request a
 * screen makes completes while it is issued. Only the results posted to the main thread wait, and
 * open idles the looper once for them. Screens opened through Screens are destroyed in tearDown,
 * and RxJavaPlugins.reset undoes the scheduler swap. Sign-in is simulated by writing a uid to
 * UserPrefs. Tests that need state held by the server, such as a bound account or a stored
 * favourite, build it with direct HTTP or API calls first.
 */
package com.ui.menu1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.business.R;
import com.app.constants.AppConstants;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.utils.ParamsMap;
import com.google.gson.Gson;
import com.ui.main.activity.MainActivity;
import com.ui.menu1.Screens;
import com.ui.menu1.adapter.LikeAdapter;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.dialog.BindTaobaoDialog;
import com.ui.menu4.fragment.OauthActivity;
import com.ui.user.activity.LoginChoiceActivity;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stub.server.ApiStubServer;

/**
 * The Taobao, JD and Pinduoduo goods pages against the API stand-in; API calls run on the calling
 * thread, their results come with the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    /** Taobao (shop C, cid 1), JD and Pinduoduo goods of stubs/server/catalog.json. */
    private static final String TAOBAO = "600100002", JD = "100100002", PDD = "200100001";

    /**
     * Root URL of the stub server; tests append paths such as "coupon/" and "api/..." straight to
     * it, so it is expected to end with a slash.
     */
    private String base;

    @Before
    public void setUp() {
        // shared() returns the stub server's root URL, which is kept for building expected links.
        base = ApiStubServer.shared();
        // Each test starts from the same empty uid; login() replaces it where a signed-in user is
        // needed.
        UserPrefs.getInstance().setUid("");
        // Every io() scheduler the app asks for becomes a trampoline, which runs subscribed work
        // at once on the subscribing thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        // Restores the default schedulers so the trampoline does not carry over to other test
        // classes in the same process.
        RxJavaPlugins.reset();
    }

    /**
     * Passes the goods id as the "id" extra, then idles the main looper once so posted results are
     * bound to views before the test reads them.
     */
    private <T extends AppCompatActivity> T open(Class<T> page, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("id", id);
        T activity = Screens.open(page, intent);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The latest toast's text (utilcode's toasts carry their own view). */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Stores a new uid built from the nanosecond clock as the signed-in user and returns it for
     * use in requests.
     */
    private static String login() {
        String uid = "detail" + System.nanoTime();
        UserPrefs.getInstance().setUid(uid);
        return uid;
    }

    private Intent nextStarted() {
        // Removes and returns the oldest activity start the application recorded, or null if there
        // is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachPageShowsItsItemFromTheStandIn() {
        GoodsTaobaoDetailActivity taobao = open(GoodsTaobaoDetailActivity.class, TAOBAO);
        // Titles are checked with endsWith, so any text the screen puts before the catalog title
        // still passes.
        assertTrue(text(taobao, R.id.tvTitle).endsWith("纯棉短袖T恤女宽松百搭打底衫"));
        assertEquals("29.90", text(taobao, R.id.tvEndPrice));
        assertEquals("10", text(taobao, R.id.tvCouponMoney));
        RecyclerView like = taobao.findViewById(R.id.rvLike);
        assertEquals(3, like.getAdapter().getItemCount());
        // a liked row bound again to goods without an end price shows none of the earlier one's
        RecyclerView.ViewHolder row = like.findViewHolderForAdapterPosition(0);
        // The first liked row starts with a non-empty before-price, which the rebinding below must
        // clear.
        assertFalse(((TextView) row.itemView.findViewById(R.id.tvEndPriceBefor)).getText().toString().isEmpty());
        ((LikeAdapter) like.getAdapter()).getData().set(0, new Gson().fromJson("{\"itemid\":\"0\",\"itemtitle\":\"无券后价\"}", GoodsItem.ListBean.class));
        // Binds the same holder again, as recycling would, without notifying the adapter.
        like.getAdapter().bindViewHolder(row, 0);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvEndPriceBefor)).getText().toString());

        GoodsJdDetailActivity jd = open(GoodsJdDetailActivity.class, JD);
        assertTrue(text(jd, R.id.tvTitle).endsWith("智能蓝牙音箱家用语音助手"));
        assertEquals("169.0", text(jd, R.id.tvEndPrice));
        assertEquals("30", text(jd, R.id.tvCouponMoney));

        GoodsPinDuoduoDetailActivity pdd = open(GoodsPinDuoduoDetailActivity.class, PDD);
        assertTrue(text(pdd, R.id.tvTitle).endsWith("雪纺连衣裙女夏装小清新长裙"));
        assertEquals("54.0", text(pdd, R.id.tvEndPrice));
        assertEquals("5", text(pdd, R.id.tvCouponMoney));
    }

    @Test
    public void taobaoPageShowsTheDescriptionPicturesItsUrlPointsAt() {
        GoodsTaobaoDetailActivity taobao = open(GoodsTaobaoDetailActivity.class, TAOBAO);
        LinearLayout holder = taobao.findViewById(R.id.llWebView);
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) holder.getChildAt(0)).getView();
        Screens.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("src=\"http://" + base.substring(7) + "img/detail/" + TAOBAO + "_1.jpg\""));
        assertTrue(html, html.contains("src=\"" + base + "img/detail/" + TAOBAO + "_3.jpg\""));
    }

    @Test
    public void anEmptyIdClosesEachPage() {
        for (Class<? extends AppCompatActivity> page : List.of(GoodsTaobaoDetailActivity.class,
                GoodsJdDetailActivity.class, GoodsPinDuoduoDetailActivity.class)) {
            // Only create() is run; the screen is already finishing when it returns, so no later
            // lifecycle step is needed.
            ActivityController<? extends AppCompatActivity> closing = Robolectric.buildActivity(page, new Intent().putExtra("id", "")).create();
            assertTrue(closing.get().isFinishing());
            assertEquals("id 为空", toast());
            // These controllers are not registered with Screens, so tearDown would not close them;
            // each one is destroyed here.
            closing.destroy();
        }
    }

    @Test
    public void buyingWhileLoggedOutOpensTheLoginChoice() {
        // Each pair holds a page kind (0, 1 or 2 picks the screen in the loop below) and the view
        // id of its buy button.
        int[][] pages = {{0, R.id.tvOpenTaobao}, {1, R.id.tvOpenJd}, {2, R.id.llOpenPinduoduo}};
        for (int[] p : pages) {
            Activity page = p[0] == 0 ? open(GoodsTaobaoDetailActivity.class, TAOBAO)
                    : p[0] == 1 ? open(GoodsJdDetailActivity.class, JD) : open(GoodsPinDuoduoDetailActivity.class, PDD);
            // Drops the starts recorded while the page opened, so nextStarted returns the one the
            // click causes.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            page.findViewById(p[1]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(LoginChoiceActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void taobaoBuyingWhenBoundAsksMkPwdAndOpensTheCouponLink() throws Exception {
        String uid = login();
        // Calls the stub server's getToken endpoint with the uid as state before the page opens;
        // the body is read to the end so the call is complete when open runs.
        try (InputStream in = new URL(base + "api/Channelrelation/getToken?code=c1&state=" + uid).openStream()) {
            in.readAllBytes();
        }
        GoodsTaobaoDetailActivity page = open(GoodsTaobaoDetailActivity.class, TAOBAO);
        page.findViewById(R.id.tvOpenTaobao).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The coupon link for this goods id, followed by a pid query parameter whose value is not
        // checked.
        assertTrue(next.getDataString(), next.getDataString().startsWith(base + "coupon/" + TAOBAO + "?pid="));
    }

    @Test
    public void taobaoBuyingWhenUnboundShowsTheBindDialogWhoseAuthOpensOauth() {
        login();
        GoodsTaobaoDetailActivity page = open(GoodsTaobaoDetailActivity.class, TAOBAO);
        page.findViewById(R.id.llOpenTaobao).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is found among the activity's fragments by its type; null means the click
        // showed no bind dialog.
        BindTaobaoDialog dialog = (BindTaobaoDialog) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BindTaobaoDialog).findFirst().orElse(null);
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.btnAuth).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OauthActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void jdAndPinduoduoBuyingOpenTheCouponLinkInTheWebPage() {
        login();
        GoodsJdDetailActivity jd = open(GoodsJdDetailActivity.class, JD);
        jd.findViewById(R.id.llOpenJd).performClick();
        ShadowLooper.idleMainLooper();
        // a link off jd.com: the Kepler stand-in answers status 4 and the page opens it itself
        assertEquals(base + "coupon/" + JD, nextStarted().getStringExtra("url"));

        GoodsPinDuoduoDetailActivity pdd = open(GoodsPinDuoduoDetailActivity.class, PDD);
        // The intent is expected straight after the click, without idling the looper.
        pdd.findViewById(R.id.tvOpenPinduoduo).performClick();
        // no Pinduoduo app installed: the H5 coupon link
        assertEquals(base + "coupon/" + PDD + "?h5=1", nextStarted().getStringExtra("url"));
    }

    @Test
    public void favouritingStoresTheItemAndASecondTimeSaysItIsCollected() {
        login();
        GoodsPinDuoduoDetailActivity page = open(GoodsPinDuoduoDetailActivity.class, PDD);
        page.findViewById(R.id.tvCollection).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("收藏成功", toast());
        // Fetches page 1 of the favourites straight from the API; the item just stored must be its
        // first entry.
        ParamsMap params = ParamsFactory.create();
        params.put("page", 1);
        List<GoodsItem.ListBean> favourites = AccountApi.getApi().getCollectList(params).blockingFirst();
        assertEquals(PDD, favourites.get(0).getItemid());

        // A second tap on the same page must give the other toast; toast() idles the looper itself
        // before reading.
        page.findViewById(R.id.tvCollection).performClick();
        assertEquals("已收藏", toast());
        // a new visit of the page shows the state the server keeps
        TextView again = open(GoodsPinDuoduoDetailActivity.class, PDD).findViewById(R.id.tvCollection);
        // Index 1 of getCompoundDrawables is the top drawable; its resource id shows which icon
        // the screen chose.
        assertEquals(R.mipmap.goods_detail_collect_yes_3x, shadowOf(again.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void sharingTheLoadedItemSendsItsGoodsLink() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers the package the share targets, so the share goes on to start a send intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        open(GoodsJdDetailActivity.class, JD).findViewById(R.id.llShare).performClick();
        ShadowLooper.idleMainLooper();
        String text = nextStarted().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("智能蓝牙音箱家用语音助手\n"));
        assertTrue(text, text.contains("goodsId=" + JD + "&type=2"));
    }

    @Test
    public void homeOpensTheMainScreensHomeTab() {
        View home = open(GoodsJdDetailActivity.class, JD).findViewById(R.id.tvHome);
        home.performClick();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showHome", false));
    }

    @Test
    public void theTaobaoGuideMovesOnPageByPageAndKeepsItsProgress() {
        // Progress 0 makes the guide start from its first page on this open.
        UserPrefs.getInstance().setDetailGuideCode(0);
        Activity page = open(GoodsTaobaoDetailActivity.class, TAOBAO);
        // Window focus is delivered by hand, then 300 ms of main-looper clock pass so work posted
        // with a delay runs before the guide views are looked up.
        page.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View content = page.findViewById(android.R.id.content);
        content.findViewById(R.id.ivGuide1Next).performClick();
        // Next raises the stored progress from 0 to 1 at once, without any looper idling.
        assertEquals(1, UserPrefs.getInstance().getDetailGuideCode());
        // the second page is up; skipping ends the guide for good
        content.findViewById(R.id.ivGuide1Skip).performClick();
        assertEquals(AppConstants.GUIDE_FINISHED, UserPrefs.getInstance().getDetailGuideCode());
        assertNull(content.findViewById(R.id.ivGuide1Next));
    }
}
