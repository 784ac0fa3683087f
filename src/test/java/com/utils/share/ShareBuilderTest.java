/*
 * Runs a goods share through ShareHelper under Robolectric, with WeChat faked as installed, and
 * reads the message from the started activity's EXTRA_TEXT. The build listener replaces the
 * content with buildShareUrl of the server's link, goods id 42 and type 2, then sets an image and
 * shares. The share listener records each platform reported as sent. The message must start with
 * the title line, contain the goods link on a line of its own and end with the image URL.
 */
package com.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.blankj.utilcode.util.Utils;
import com.elnoren.common.cache.UserPrefs;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.server.ApiStubServer;

/** A goods share as the detail pages build it: the server's link made the goods link, sent to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareBuilderTest {

    @Test
    public void goodsShareSendsTheGoodsLinkBuiltOnTheServersLink() throws Exception {
        ApiStubServer.shared();
        // Clears the uid so the result does not depend on an earlier sign-in.
        UserPrefs.getInstance().setUid("");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm is what makes WEIXIN shareable below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // As com.app.Application does: utilcode's app and top activity are this test's.
        Utils.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertTrue(ShareHelper.getInstance().isShareable(SHARE_MEDIA.WEIXIN));
        List<SHARE_MEDIA> sent = new ArrayList<>();

        ShareHelper.getInstance().newBuilder(1).setTitle("纯棉T恤").setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                sent.add(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).setOnBuildListener(builder -> {
            // getContent holds the server's link here; buildShareUrl turns it into the goods link
            // carrying goodsId=42&type=2.
            builder.setContent(ShareHelper.buildShareUrl(builder.getContent(), "42", 2));
            builder.setImage("http://127.0.0.1/img/42.jpg");
            builder.share();
        }).share();
        // Polls at most 500 times 10 ms, about 5 s, running main-looper work each round, until a
        // result is reported.
        for (int i = 0; i < 500 && sent.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(SHARE_MEDIA.WEIXIN, sent.get(0));
        // The share must have started an activity from this activity whose EXTRA_TEXT carries the
        // whole message.
        String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("纯棉T恤\n"));
        assertTrue(text, text.contains("/h5/download?goodsId=42&type=2\n"));
        assertTrue(text, text.endsWith("http://127.0.0.1/img/42.jpg"));
        // Finishes the activity's lifecycle so nothing of it carries over.
        controller.pause().stop().destroy();
    }
}
