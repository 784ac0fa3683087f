package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.app.TestUi;
import com.app.business.R;
import com.ui.menu1.Screens;
import com.utils.dialog.UpdateDialogHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ApiStubServer;

/** The update check as the splash runs it, its dialog shown once the start-up queue runs (the stand-in's latest version is 20210101, the app is 20200101). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
        UpdateDialogHelper.getInstance().clearPending();
    }

    private static void installedVersion(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void aNewerVersionQueuesTheUpdateDialogTheSameVersionDoesNot() {
        ApiStubServer.shared();
        AppCompatActivity top = Screens.open(AppCompatActivity.class, null);
        UpdateDialogHelper queue = UpdateDialogHelper.getInstance();
        queue.clearPending();
        UpdateChecker.Callback toQueue = dialog -> queue.show(dialog, UpdateDialogHelper.TYPE_NORMAL);

        installedVersion(20210101);
        UpdateChecker.getInstance().check(true).setCallback(toQueue);
        Screens.until(() -> "已是最新版本".equals(TestUi.toast()));
        queue.startQueue();
        ShadowLooper.idleMainLooper();
        assertNull(top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.TYPE_NORMAL));

        queue.clearPending();
        installedVersion(20200101);
        UpdateChecker.getInstance().check(false).setCallback(toQueue);
        queue.startQueue();
        Screens.until(() -> top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.TYPE_NORMAL) != null);
        DialogFragment dialog = (DialogFragment) top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.TYPE_NORMAL);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("发现新版本 2.0.0", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btnCancel).getVisibility());

        // OK downloads the package: the stand-in's is not this app's signed package, so no install starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.getView().findViewById(R.id.btnOk).performClick();
        Screens.until(() -> "安装包校验失败".equals(TestUi.toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
