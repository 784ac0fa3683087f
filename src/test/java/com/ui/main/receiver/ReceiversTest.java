/*
 * Checks two broadcast receivers under Robolectric. For the push receiver it reads the log lines
 * written after MainActivity binds the user id as the push alias, and after a push broadcast
 * arrives. For the screen receiver it checks a static flag on screen-off and user-present
 * broadcasts.
 */
package com.ui.main.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.config.AppConfig;
import com.ui.main.activity.MainActivity;
import com.ui.menu1.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static boolean logged(String text) {
        // Returns true if any line logged under the push receiver's tag contains the text, read
        // from Robolectric's ShadowLog.
        return ShadowLog.getLogsForTag(PushReceiver.pushTag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void thePushAliasIsTheUidAndAPushedMessageReachesPushReceiver() {
        ApiStubServer.shared();
        // The nanoTime suffix makes the uid unique, so a match on the result extra cannot come
        // from a log line left by an earlier test.
        String uid = "u" + System.nanoTime();
        UserPrefs.getInstance().setUid(uid);
        // The agreement is marked as accepted before MainActivity opens.
        AppConfig.put("isFirstShowAgreement", false);
        Screens.open(MainActivity.class, null);
        ShadowLooper.idleMainLooper();
        assertTrue(logged("command is: bind_alias, \nresult OK"));
        assertTrue(logged("result extra: " + uid));

        // Sent with the push library's action and message extra; the receiver is expected to log
        // the message text.
        Intent push = new Intent("com.ixintui.action.BROADCAST").putExtra("com.ixintui.MESSAGE", "新券上线");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        assertTrue(logged("message received, \nmsg is: 新券上线"));
    }

    @Test
    public void theScreenBroadcastsReachScreenLockReceiverWhileTheAppRuns() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // screenLocked is set by the screen-off broadcast and cleared by the user-present
        // broadcast.
        assertTrue(ScreenLockReceiver.screenLocked);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertFalse(ScreenLockReceiver.screenLocked);
    }
}
