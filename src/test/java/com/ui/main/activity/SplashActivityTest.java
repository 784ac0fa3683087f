/*
 * Covers SplashActivity with and without the phone-state and storage permissions. With them, it
 * loads start settings from the stub server into AppConfig. After a two-second delay timed on an
 * RxJava TestScheduler, it opens the guide or the main screen depending on the stored version
 * code. Without the permissions it shows a permission dialog whose close button asks for
 * confirmation.
 */
package com.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.business.R;
import com.blankj.utilcode.util.AppUtils;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.config.AppConfig;
import com.ui.guide.activity.GuideActivity;
import com.ui.main.bean.AppStart;
import com.ui.menu1.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * setUp installs this as the computation scheduler, so timers scheduled on it fire only when
     * the test advances this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    private Application app;

    @Before
    public void setUp() {
        ApiStubServer.shared();
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        // Restores RxJava's default schedulers so the test clock does not stay in place for other
        // test classes.
        RxJavaPlugins.reset();
    }

    private Intent splashWithPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Screens.open(SplashActivity.class, null);
        // Waits for the settings to be saved before advancing the clock. At 1999 ms nothing has
        // started; the extra 1 ms reaches 2000 ms and fires the launch, which pins the delay to
        // exactly two seconds.
        Screens.until(() -> !AppConfig.getString("menuNormalIcon").isEmpty());
        clock.advanceTimeBy(1999, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void grantedLoadsTheAppStartSettingsThenAfterTwoSecondsOpensTheGuideOnAFirstRunElseTheMainScreen() {
        Intent next = splashWithPermissions();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // These values come from the stub server's start settings. The stored icon path must name
        // a downloaded file that is not empty.
        assertEquals("mm_100001_200001_300001", AppConfig.getString("pid"));
        assertTrue(AppConfig.getString("privateAgreementUrl").endsWith("/h5/privacy"));
        AppStart.NavigationBean navigation = AppConfig.get("navigation", AppStart.NavigationBean.class);
        assertEquals("活动", navigation.getNavigationText());
        assertTrue(new File(AppConfig.getString("menuNormalIcon")).length() > 0);

        // Storing the installed version code makes the second splash go to MainActivity instead of
        // the guide.
        UserPrefs.getInstance().setVersionCode(AppUtils.getAppVersionCode());
        assertEquals(MainActivity.class.getName(), splashWithPermissions().getComponent().getClassName());
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) {
        // Idles first so pending show calls have run, and treats a dialog that is not showing as
        // absent.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // lets the debounced click listeners take clicks again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void withoutPermissionsTheFirstDialogShowsAndItsCloseAsksToConfirm() {
        SplashActivity splash = Screens.open(SplashActivity.class, null);
        FragmentManager fm = splash.getSupportFragmentManager();
        // With no permissions granted, the first dialog shows both the phone-state row and the
        // storage row.
        DialogFragment first = dialog(fm, "FirstPermissionDialog");
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.llPhoneState).getVisibility());
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.llSd).getVisibility());

        // Closing the first dialog opens a confirmation dialog. Cancelling that confirmation
        // brings the first dialog back.
        click(first, R.id.ivClose);
        assertNull(dialog(fm, "FirstPermissionDialog"));
        click(dialog(fm, "ClosePermissionDialog"), R.id.tvCancel);
        assertNull(dialog(fm, "ClosePermissionDialog"));
        assertTrue(dialog(fm, "FirstPermissionDialog") != null);
        // Three idle seconds pass without the splash finishing or starting anything, so it stays
        // on the dialog.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
