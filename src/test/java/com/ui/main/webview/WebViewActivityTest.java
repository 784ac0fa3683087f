/*
 * Tests BaseWebViewActivity through the WebView it wraps, using ShadowWebView to read loaded URLs
 * and to call the chrome and view clients directly. open() builds the activity with an optional
 * url extra and stores the controller and activity that the tests and close() rely on. The cases
 * cover the user id added to the URL, the title and progress bar, app links, back navigation and a
 * missing url.
 */
package com.ui.main.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.business.R;
import com.elnoren.common.cache.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen on the X5 WebView (the platform WebView inside it while X5's core is not loaded). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Set by open(). close() destroys it after every test, so each test must call open() first.
     */
    private ActivityController<BaseWebViewActivity> controller;
    private BaseWebViewActivity activity;

    private BaseWebViewActivity open(String url) {
        Intent intent = new Intent();
        // A null url leaves the extra out altogether.
        if (url != null) {
            intent.putExtra("url", url);
        }
        controller = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    static WebView systemView(BaseWebViewActivity activity) {
        // getView() is cast to the platform WebView, which shadowOf needs in order to return a
        // ShadowWebView.
        return (WebView) activity.webView.getView();
    }

    static String toast() {
        // Returns the text of the latest toast, read from its message view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pageOpensWithTheUserIdAndShowsItsTitleAndProgress() {
        String uid = "u" + System.nanoTime();
        UserPrefs.getInstance().setUid(uid);
        open("http://127.0.0.1:8080/h5/invite?from=app");
        WebView view = systemView(activity);
        ShadowWebView web = shadowOf(view);
        // The stored uid is appended as a userId query parameter, joined with & because the URL
        // already has a query.
        assertEquals("http://127.0.0.1:8080/h5/invite?from=app&userId=" + uid, web.getLastLoadedUrl());

        web.getWebChromeClient().onReceivedTitle(view, "邀请好友");
        assertEquals("邀请好友", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Progress below 100 shows the bar with that value, and progress 100 hides it.
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void appLinksGoToTheirAppsAndOtherLinksLoadInThePage() {
        // With an empty uid, the URL loads unchanged.
        UserPrefs.getInstance().setUid("");
        open("http://127.0.0.1:8080/h5/pay");
        WebView view = systemView(activity);
        ShadowWebView web = shadowOf(view);
        assertEquals("http://127.0.0.1:8080/h5/pay", web.getLastLoadedUrl());

        // The screen handles tel links itself, returning true, and turns them into a dial intent.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // When the pinduoduo package is missing, the link only shows a toast, starts nothing and
        // keeps the screen open.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1");
        assertEquals("未安装拼多多", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        PackageInfo pdd = new PackageInfo();
        pdd.packageName = "com.xunmeng.pinduoduo";
        // Once the package manager reports the package, the same link starts an ACTION_VIEW intent
        // and the screen finishes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pdd);
        web.getWebViewClient().shouldOverrideUrlLoading(view, "pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1");
        Intent pddOpen = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pddOpen.getAction());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1", pddOpen.getDataString());
        assertTrue(activity.isFinishing());

        // An ordinary http link loads in the same WebView.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8080/h5/next");
        assertEquals("http://127.0.0.1:8080/h5/next", web.getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughThePageHistoryThenCloses() {
        open("http://127.0.0.1:8080/h5/a");
        ShadowWebView web = shadowOf(systemView(activity));
        // While the page can go back, both the back icon and the back key call goBack instead of
        // closing, giving two invocations.
        web.setCanGoBack(true);
        activity.findViewById(R.id.ivBack).performClick();
        activity.onBackPressed();
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, back finishes the screen.
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyUrlLoadsNothing() {
        open(null);
        ShadowWebView web = shadowOf(systemView(activity));
        // With no url, nothing is loaded and no "app_js" JavaScript interface is added.
        assertNull(web.getLastLoadedUrl());
        assertNull(web.getJavascriptInterface("app_js"));
    }
}
