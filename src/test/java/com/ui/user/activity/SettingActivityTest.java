/*
 * Tests the settings screen: the logout row and its confirm dialog, the version row's new-version
 * hint, clearing Glide's disk cache, and the channel toast on repeated title taps. Each test opens
 * the screen through open, which also makes sure the stub server runs. Dialogs are answered
 * through the latest AlertDialog that Robolectric recorded.
 */
package com.ui.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.business.R;
import com.ui.menu1.Screens;
import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.elnoren.common.cache.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    private static SettingActivity open() {
        ApiStubServer.shared();
        return Screens.open(SettingActivity.class, null);
    }

    private static void answer(int button) {
        // Takes the most recently shown dialog, taps the given button and idles the main looper so
        // its handler runs.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logoutShowsWithAUidAndClearsItOnlyAfterConfirming() {
        // An empty uid counts as signed out, so the logout row is hidden.
        UserPrefs.getInstance().setUid("");
        assertEquals(View.GONE, open().findViewById(R.id.tvLogout).getVisibility());

        UserPrefs.getInstance().setUid("set" + System.nanoTime());
        SettingActivity activity = open();
        View logout = activity.findViewById(R.id.tvLogout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Cancelling keeps the uid; only the positive answer clears it and finishes the screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(UserPrefs.getInstance().getUid().startsWith("set"));

        logout.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", UserPrefs.getInstance().getUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionRowShowsTheStandInsNewerVersionInRed() {
        TextView version = open().findViewById(R.id.tvVersion);
        Screens.until(() -> version.getText().toString().startsWith("新版本"));
        // The stub server reports 2.0.0 as the latest version; the text is awaited because the
        // check is asynchronous, and it is drawn in the red colour resource.
        assertEquals("新版本 2.0.0", version.getText().toString());
        assertEquals(ColorUtils.getColor(R.color.colorRed), version.getCurrentTextColor());
    }

    @Test
    public void clearingTheCacheEmptiesGlidesDiskCache() throws IOException {
        Glide.tearDown();   // Glide keeps the cache of an earlier test's application
        // A 2048-byte file is put in Glide's photo cache folder so clearing has something to
        // remove.
        File dir = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "picture"))) {
            out.write(new byte[2048]);
        }
        SettingActivity activity = open();
        TextView cache = activity.findViewById(R.id.tvCache);
        // Keeps the size text from before clearing, so the wait below can detect when it changes.
        String before = cache.getText().toString();

        activity.findViewById(R.id.rlCache).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Screens.until(() -> !cache.getText().toString().equals(before));
        String[] left = dir.list();
        // A missing folder and an empty one both count as cleared.
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void sixthTitleTapShowsTheChannel() {
        View title = open().findViewById(R.id.tvTitle);
        // Counts toasts already shown, so the check below holds whatever earlier code showed.
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        // Five taps show nothing; the sixth shows the channel name in a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        title.performClick();
        ShadowLooper.idleMainLooper();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("market_yingyongbao", toast.getText().toString());
    }
}
