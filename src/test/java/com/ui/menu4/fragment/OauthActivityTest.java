/*
 * Drives the OAuth screen under Robolectric against the shared stub server. It checks the
 * authorize URL the WebView loads. Finishing the authorize page alone must neither close the
 * screen nor grant auth. A redirect carrying a code must close the screen with result 11 and a
 * taobaoBind extra. The account API's auth check is read before and after, to show the binding
 * happened on the server side.
 */
package com.ui.menu4.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.app.business.R;
import com.elnoren.common.cache.UserPrefs;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;

import stub.server.ApiStubServer;

/** Taobao authorisation: the page's redirect with a code binds the user and answers taobaoBind. */
@RunWith(RobolectricTestRunner.class)
public class OauthActivityTest {

    @Test
    public void redirectWithACodeBindsTaobaoAndReturnsToTheCaller() throws Exception {
        ApiStubServer.shared();
        // A nanoTime uid is fresh per run, so the server holds no earlier binding for it and the
        // first checkAuth is expected to fail.
        String uid = String.valueOf(System.nanoTime());
        UserPrefs.getInstance().setUid(uid);
        ActivityController<OauthActivity> controller = Robolectric.buildActivity(OauthActivity.class).setup();
        OauthActivity activity = controller.get();
        WebView view = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        Uri authorize = Uri.parse(web.getLastLoadedUrl());
        assertEquals("oauth.taobao.com", authorize.getHost());
        // The uid travels as the OAuth state, which ties the later redirect to this user.
        assertEquals(uid, authorize.getQueryParameter("state"));

        web.getWebViewClient().onPageFinished(view, authorize.toString());
        assertFalse(activity.isFinishing());
        assertFalse(AccountApi.getApi().checkAuth(ParamsFactory.create()).blockingFirst().isSuccess());

        // Taobao sends the page to redirect_uri with the code; the WebView loads it.
        String redirect = authorize.getQueryParameter("redirect_uri") + "?code=c" + uid + "&state=" + uid;
        // The redirect URL is fetched for real so the stub server records the code; Robolectric's
        // ShadowWebView does no network loading, so onPageFinished alone would not bind.
        try (InputStream page = new URL(redirect).openStream()) {
            page.readAllBytes();
        }
        web.getWebViewClient().onPageFinished(view, redirect);
        assertTrue(activity.isFinishing());
        assertEquals(11, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("taobaoBind", false));
        assertTrue(AccountApi.getApi().checkAuth(ParamsFactory.create()).blockingFirst().isSuccess());
        // Runs the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }
}
