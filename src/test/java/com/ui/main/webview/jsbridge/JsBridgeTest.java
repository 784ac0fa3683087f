/*
 * Drives the object a web page screen registers under "app_js" directly and checks what each
 * bridge call does to the screen, the started activities, the toasts and the web view's shadow.
 * Every test opens a fresh BaseWebViewActivity in openPage, takes the shadowed web view and the
 * bridge from it, and closes the screen again in closePage. Calls that reach the local stub server
 * finish on other threads, so those tests poll with await, which also runs work posted to the main
 * thread. goBack is called from a separate thread, the way page script calls it.
 */
package com.ui.main.webview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.business.R;
import com.blankj.utilcode.util.Utils;
import com.elnoren.common.cache.UserPrefs;
import com.ui.main.activity.MainActivity;
import com.ui.main.webview.BaseWebViewActivity;
import com.ui.menu1.activity.GoodsJdDetailActivity;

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
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import stub.server.ApiStubServer;

/** The page script's bridge "app_js" as a web page screen registers it. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * One application for the whole test: installed packages and started activities are read back
     * from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<BaseWebViewActivity> controller;
    private BaseWebViewActivity activity;
    private ShadowWebView web;
    private JsBridge bridge;

    @Before
    public void openPage() {
        // As com.app.Application does: utilcode's app and top activity are this test's.
        Utils.init(app);
        // Starts or reuses the local stub server; its returned root URL is not needed here.
        ApiStubServer.shared();
        // Clears any uid an earlier test stored, so each test starts from the same value.
        UserPrefs.getInstance().setUid("");
        // as on a phone, where a tap puts the window in touch mode: no view of the page takes focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The page address points at the local stub server and reaches the screen in the "url"
        // extra.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:8080/h5/activity");
        // setup() runs create, start, resume and the first layout, so the web view exists and the
        // bridge is registered before the lookups below.
        controller = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup();
        activity = controller.get();
        // The layout holds an SDK web view wrapper; getView() returns the platform WebView inside
        // it, which is what Robolectric's shadowOf accepts.
        web = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView)).getView());
        // Null if the screen registered nothing under this name, in which case each test fails on
        // its first bridge call.
        bridge = (JsBridge) web.getJavascriptInterface("app_js");
    }

    @After
    public void closePage() {
        // Runs the rest of the lifecycle so no resumed screen is left over for the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Only registers the package; none of its activities resolve unless a test adds a resolve
     * entry, as the launch test does.
     */
    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running due main-looper tasks each turn, so it
     * waits roughly 5 seconds at most; on timeout it returns quietly and the caller's assertion
     * reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Reads the latest toast's message view; this throws NullPointerException if no toast has been
     * shown yet.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** As page script calls the bridge: on a thread of its own, not the UI thread. */
    private void goBackFromScript() throws InterruptedException {
        // join makes sure goBack has returned before the looper is idled, so anything it posted to
        // the main thread runs in the idle step.
        Thread script = new Thread(bridge::goBack);
        script.start();
        script.join();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goBackStepsBackInThePageThenFinishes() throws Exception {
        // With history available, goBack must step the web view back once and leave the screen
        // open.
        web.setCanGoBack(true);
        goBackFromScript();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With no history left, the same call finishes the activity instead.
        web.setCanGoBack(false);
        goBackFromScript();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openDetailRoutesByShopTypeAndNeedsOne() {
        // An empty shop type starts nothing, so the application's queue of started activities
        // stays empty.
        bridge.openDetail("42", "");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Shop type "J" routes to GoodsJdDetailActivity, with the goods id passed on as the "id"
        // extra.
        bridge.openDetail("42", "J");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsJdDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("id"));
    }

    @Test
    public void openHomeOpensTheMainScreenOnItsHomeTab() {
        bridge.openHome();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The false default means an intent without the extra fails this check.
        assertTrue(started.getBooleanExtra("showHome", false));
    }

    @Test
    public void openWeiXinLaunchesWeChatOrSaysItIsMissing() {
        // Before any package is installed, the bridge shows a toast instead of starting anything.
        bridge.openWeiXin();
        assertEquals("未安装微信", toast());

        installWeChat();
        // The entry the package manager returns for a main/launcher intent limited to that
        // package, so the bridge's launch intent resolves to this activity.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
        bridge.openWeiXin();
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheAppsShareFromTheServerToWeChat() throws Exception {
        installWeChat();
        bridge.share(2);
        // peek leaves the intent queued, so the next line can still take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text is the failure message, so a failing run shows the whole text.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("/h5/download"));
    }

    @Test
    public void bindWeiXinBindsTheMobileOnTheServerAndReloadsThePage() throws Exception {
        installWeChat();
        // The device id gets a nanosecond-clock suffix, so it differs between runs.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device" + System.nanoTime());

        // A two-digit number is rejected: the error toast appears and the page is not reloaded.
        bridge.bindWeiXin("12");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入正确的手机号", toast());
        assertEquals(0, web.getReloadInvocations());

        // An 11-digit number that changes with the clock: for example, a remainder of 12345678
        // gives 13700000000 + 12345678 = 13712345678.
        String mobile = String.valueOf(13700000000L + System.nanoTime() % 100000000L);
        bridge.bindWeiXin(mobile);
        // The reload only happens after the server answers, so the test polls for it, then expects
        // exactly one reload.
        await(() -> web.getReloadInvocations() > 0);
        assertEquals(1, web.getReloadInvocations());
    }
}
