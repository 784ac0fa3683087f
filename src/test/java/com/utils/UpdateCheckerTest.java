/*
 * Drives UpdateChecker and UpdateDialogHelper under Robolectric against the API stub server,
 * faking the installed version code through the shadow PackageManager. A check hands its dialog to
 * the queue through a callback, and the dialog shows only after startQueue. So each step queues,
 * starts the queue and waits with Screens.until for the dialog fragment or a toast. The first test
 * sees no dialog at the same version and a verification failure on OK. The second walks the
 * storage request, a download handed to the installer, a package signed by another key and a
 * server error.
 */
package com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.app.TestUi;
import com.app.business.R;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.ui.menu1.Screens;
import com.utils.dialog.UpdateDialogHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.server.ApiStubServer;

/** The update check as the splash runs it, its dialog shown once the start-up queue runs (the stand-in's latest version is 20210101, the app is 20200101). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * Closing screens and clearing the queue after each test keeps an open or pending update
     * dialog from turning up in the next one.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
        UpdateDialogHelper.getInstance().clearPending();
    }

    /**
     * Edits the installed package record in place; the check compares this versionCode with the
     * server's, so 20210101 counts as current and 20200101 as older.
     */
    private static void installedVersion(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void aNewerVersionQueuesTheUpdateDialogTheSameVersionDoesNot() {
        ApiStubServer.shared();
        AppCompatActivity top = Screens.open(AppCompatActivity.class, null);
        UpdateDialogHelper queue = UpdateDialogHelper.getInstance();
        // Clears dialogs left pending from before, which would otherwise show when the queue
        // starts.
        queue.clearPending();
        UpdateChecker.Callback toQueue = dialog -> queue.show(dialog, UpdateDialogHelper.UPDATE_TAG);

        installedVersion(20210101);
        // With true and the current version installed, the check ends in the 已是最新版本 toast and
        // hands nothing to the callback.
        UpdateChecker.getInstance().check(true).setCallback(toQueue);
        Screens.until(() -> "已是最新版本".equals(TestUi.toast()));
        queue.startQueue();
        // Runs posted main-thread work so a queued dialog would already be attached; the null
        // check then shows none was queued.
        ShadowLooper.idleMainLooper();
        assertNull(top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.UPDATE_TAG));

        installedVersion(20200101);
        // With 20200101 installed the server's version is newer, so the dialog shows version name
        // 2.0.0 and a visible cancel button.
        DialogFragment dialog = showUpdateDialog(top);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("发现新版本 2.0.0", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btnCancel).getVisibility());

        // OK downloads the package: the stand-in's is not this app's signed package, so no install starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage was granted just above, so the click goes straight to the download instead of
        // the permission screen.
        dialog.getView().findViewById(R.id.btnOk).performClick();
        Screens.until(() -> "安装包校验失败".equals(TestUi.toast()));
        // getNextStartedActivity also takes the intent off the list; null means neither an
        // installer nor a request screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The update dialog as the splash's check hands it to the start-up queue. */
    private static DialogFragment showUpdateDialog(AppCompatActivity top) {
        UpdateDialogHelper queue = UpdateDialogHelper.getInstance();
        queue.clearPending();
        // Waits until any dialog from an earlier step is gone, so the fragment found below is the
        // new one.
        Screens.until(() -> top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.UPDATE_TAG) == null);
        // The callback only queues the dialog under UPDATE_TAG; it appears once startQueue runs.
        UpdateChecker.getInstance().check(false).setCallback(dialog -> queue.show(dialog, UpdateDialogHelper.UPDATE_TAG));
        queue.startQueue();
        Screens.until(() -> top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.UPDATE_TAG) != null);
        return (DialogFragment) top.getSupportFragmentManager().findFragmentByTag(UpdateDialogHelper.UPDATE_TAG);
    }

    @Test
    public void updateAsksForStorageDownloadsThePackageAndInstallsItOnlyWhenSignedAsTheApp() throws Exception {
        ApiStubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        AppCompatActivity top = Screens.open(AppCompatActivity.class, null);
        installedVersion(20200101);
        // the phone's part (Robolectric reads no signer): the downloaded package's signer and the installed app's
        Signature appSigner = new Signature("0a0b0c0d");
        // The installed app and the archive at the download path both report appSigner, the case
        // where the install goes ahead.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{appSigner};
        File apk = new File(Environment.getExternalStorageDirectory(), "app-2.0.0.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{appSigner};
        // The shadow answers getPackageArchiveInfo for this path with this record, so the
        // downloaded file is judged by it, not by its bytes; the same object is edited later to
        // give a foreign signer.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        // 立即更新 asks for storage on utilcode's request screen (declared, or it would not start); the user grants it
        shadowOf(app).checkActivities(true);
        // Storage is not granted in this test, so the click opens utilcode's permission screen
        // before any download.
        showUpdateDialog(top).getView().findViewById(R.id.btnOk).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        shadowOf(app).checkActivities(false);
        assertEquals(UtilsTransActivity.class.getName(), request.getComponent().getClassName());
        // Building the request screen from the captured intent and setting it up is what makes it
        // ask for the permissions.
        UtilsTransActivity requestScreen = Robolectric.buildActivity(UtilsTransActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(requestScreen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Cleared so the next started activity read below is the installer, not a leftover.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Grants both permissions in the order asked, so utilcode's callback carries the update on
        // to the download.
        requestScreen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // the stand-in's package is downloaded and handed to the installer through utilcode's file provider
        Screens.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // peek only waited for an activity to be started; get now takes the installer intent.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data must be a content URI from the file provider under the package-based authority,
        // not a plain file path.
        assertEquals(FileProvider.getUriForFile(app, "com.app.business.utilcode.fileprovider", apk), install.getData());
        assertEquals("content", install.getData().getScheme());
        // The saved file must match, byte for byte, the package the stub server serves from its
        // download folder.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/download/app-2.0.0.apk")), Files.readAllBytes(apk.toPath()));

        // signed by another: refused and deleted
        archive.signatures = new Signature[]{new Signature("0e0f")};
        // The download writes app-2.0.0.apk again, but the archive record edited above now reports
        // a signer unlike the app's.
        showUpdateDialog(top).getView().findViewById(R.id.btnOk).performClick();
        Screens.until(() -> "安装包校验失败".equals(TestUi.toast()));
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // a server error is a failed download, not a package
        ApiStubServer.failNext("download/app-2.0.0.apk", 1);
        // The download path is set to fail on its next request, so the network-error toast appears
        // instead of the verification one.
        showUpdateDialog(top).getView().findViewById(R.id.btnOk).performClick();
        Screens.until(() -> "下载失败，请检查网络".equals(TestUi.toast()));
        assertFalse(apk.exists());
    }
}
