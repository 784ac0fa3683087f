package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.app.TestUi;
import com.app.business.R;
import com.utils.dialog.UpdateDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ApiStubServer;

/** The update check as the splash runs it, its dialog shown once the start-up queue runs (the stand-in's latest version is 20). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private static void installedVersion(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void aNewerVersionQueuesTheUpdateDialogTheSameVersionDoesNot() {
        ApiStubServer.shared();
        AppCompatActivity top = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateDialogHelper queue = UpdateDialogHelper.getInstance();
        queue.clearPending();
        UpdateChecker.Callback toQueue = dialog -> queue.show(dialog, UpdateDialogHelper.TYPE_NORMAL);

        installedVersion(20);
        UpdateChecker.getInstance().check(true).setCallback(toQueue);
        TestUi.await(() -> "已是最新版本".equals(TestUi.toast()));
        queue.startQueue();
        ShadowLooper.idleMainLooper();
        assertNull(top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.TYPE_NORMAL));

        queue.clearPending();
        installedVersion(19);
        UpdateChecker.getInstance().check(false).setCallback(toQueue);
        queue.startQueue();
        TestUi.await(() -> top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.TYPE_NORMAL) != null);
        DialogFragment dialog = (DialogFragment) top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.TYPE_NORMAL);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("发现新版本 2.0.0", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btnCancel).getVisibility());
    }
}
