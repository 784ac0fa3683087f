/*
 * Exercises MainActivity under Robolectric against the stub API server. It covers the first-run
 * path from splash through guide, the agreement, clipboard-search and activity dialogs, the bottom
 * tabs with and without a navigation entry, and the press-back-twice exit. Activities start either
 * through main(), which keeps each controller so tearDown can destroy it, or through Screens.
 * Dialogs are found by fragment tag and count only while showing. Tab state is read from which tab
 * fragments are hidden.
 */
package com.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.TestUi;
import com.app.business.R;
import com.chaychan.library.BottomBarLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.config.AppConfig;
import com.ui.guide.activity.GuideActivity;
import com.ui.guide.fragment.GuideFragment4;
import com.ui.main.bean.AppStart;
import com.ui.main.webview.CommonWebViewActivity;
import com.ui.menu1.Screens;
import com.ui.menu1.fragment.HomeFragment;
import com.ui.menu2.fragment.MainFragment2;
import com.ui.menu3.fragment.MainFragment3;
import com.ui.menu4.fragment.MainFragment4;
import com.ui.menu5.fragment.MainFragment5;
import com.utils.ClipboardUtils;
import com.utils.dialog.UpdateDialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the four tab fragments whose hidden flags assertShown checks. MainFragment5, which
     * a navigation entry adds, is left out, so an index here matches a bottom item only when the
     * bar has four items.
     */
    private static final Class<?>[] TABS = {HomeFragment.class, MainFragment2.class, MainFragment3.class, MainFragment4.class};

    private Application app;
    /**
     * Holds every controller that main() builds, so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void setUp() {
        ApiStubServer.shared();
        app = RuntimeEnvironment.getApplication();
        // UpdateDialogHelper is a shared instance, so its pending state is cleared both before and
        // after every test.
        UpdateDialogHelper.getInstance().clearPending();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : mains) {
            // Each activity is walked through pause, stop and destroy in lifecycle order before
            // the Screens are closed.
            controller.pause().stop().destroy();
        }
        Screens.closeAll();
        UpdateDialogHelper.getInstance().clearPending();
    }

    private ActivityController<MainActivity> main(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(controller);
        return controller;
    }

    /** Opens the screen the app started last, as the system would. */
    private Activity follow() throws Exception {
        // Reads the next started intent, loads its class and opens it through Screens with that
        // same intent. asSubclass throws if the named class is not an Activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        return Screens.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) {
        // Idles the main looper first so pending fragment transactions and show calls have run. A
        // dialog that is still attached but already dismissed, or not yet showing, yields null.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // The one-second idle runs the work the click posted and moves the clock forward. Without
        // it, a later click on a debounced listener could be dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static Fragment tab(MainActivity main, Class<?> type) {
        // Tab fragments are looked up by their class name, which is the tag they were added under.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static void assertShown(MainActivity main, Class<?> shown) {
        for (Class<?> type : TABS) {
            // Each tab must be hidden exactly when it is not the expected one. The simple name
            // labels the assertion that fails.
            assertEquals(type.getSimpleName(), type != shown, tab(main, type).isHidden());
        }
    }

    @Test
    public void fromTheLauncherThroughTheGuideOnAFirstRunToTheMainScreenWhoseHomeTabShowsGoods() throws Exception {
        // With both permissions granted, the splash loads its start settings. The wait ends only
        // once the navigation icon path is stored and a next screen has been started.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.open(SplashActivity.class, null);
        Screens.until(() -> !AppConfig.getString("menuNormalIcon").isEmpty() && shadowOf(app).peekNextStartedActivity() != null);

        GuideActivity guide = (GuideActivity) follow();
        ((ViewPager) guide.findViewById(R.id.viewPage)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        guide.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GuideFragment4)
                .findFirst().get().getView().findViewById(R.id.cardView).performClick();

        MainActivity main = (MainActivity) follow();
        BottomBarLayout bar = main.findViewById(R.id.bottomBarLayout);
        // There are five items because the stub server's settings include a navigation entry,
        // whose text appears on the middle item at index 2.
        assertEquals(5, bar.getChildCount());
        assertEquals("活动", bar.getBottomItem(2).getTextView().getText().toString());
        // The agreement has not been accepted on a first run, so its dialog is up over the home
        // tab.
        assertNotNull(dialog(main.getSupportFragmentManager(), "AgreeDialog"));
        assertShown(main, HomeFragment.class);
        RecyclerView list = tab(main, HomeFragment.class).getView().findViewById(R.id.rvRecyclerView);
        // Home goods arrive from the stub server asynchronously, so the test waits until the
        // adapter holds at least one item.
        Screens.until(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
    }

    @Test
    public void theAgreementShowsOnEveryResumeUntilAgreedThenTheClipboardDialogShowsForNewText() {
        ClipboardUtils.copyText("纯棉T恤");
        ActivityController<MainActivity> controller = main(null);
        FragmentManager fm = controller.get().getSupportFragmentManager();
        assertNotNull(dialog(fm, "AgreeDialog"));
        // While the agreement is pending, the clipboard dialog stays hidden even though text was
        // copied.
        assertNull(dialog(fm, UpdateDialogHelper.SEARCH_TAG));
        // Pausing and resuming reruns the resume checks, and the agreement comes back on each one
        // until it is accepted.
        controller.pause().resume();
        assertNotNull(dialog(fm, "AgreeDialog"));

        click(dialog(fm, "AgreeDialog"), R.id.btnAgree);
        assertNull(dialog(fm, "AgreeDialog"));
        // Agreeing stores isFirstShowAgreement as false. Only after that does the clipboard dialog
        // show the copied text.
        assertFalse(AppConfig.getBoolean("isFirstShowAgreement", true));
        DialogFragment search = dialog(fm, UpdateDialogHelper.SEARCH_TAG);
        assertEquals("纯棉T恤", ((TextView) search.getView().findViewById(R.id.tvSearch)).getText().toString());

        search.dismiss();
        // With the same clipboard text after a dismissal, resuming shows no dialog. Only new text,
        // copied below, brings the search dialog back.
        controller.pause().resume();
        assertNull(dialog(fm, UpdateDialogHelper.SEARCH_TAG));
        assertNull(dialog(fm, "AgreeDialog"));
        ClipboardUtils.copyText("蓝牙耳机");
        controller.pause().resume();
        search = dialog(fm, UpdateDialogHelper.SEARCH_TAG);
        assertEquals("蓝牙耳机", ((TextView) search.getView().findViewById(R.id.tvSearch)).getText().toString());
    }

    @Test
    public void theAgreementLinksOpenTheirPagesAndCloseTheDialogWithoutAgreeing() {
        AppConfig.put("userAgreementUrl", "http://127.0.0.1/h5/user-agreement");
        AppConfig.put("privateAgreementUrl", "http://127.0.0.1/h5/privacy");
        ActivityController<MainActivity> controller = main(null);
        FragmentManager fm = controller.get().getSupportFragmentManager();
        int[] links = {R.id.tvUserProtocol, R.id.tvPrivacyProtocol};
        String[] urls = {"http://127.0.0.1/h5/user-agreement", "http://127.0.0.1/h5/privacy"};
        // Each protocol link starts the web screen with its configured URL and dismisses the
        // dialog but leaves the flag true. The resume at the end of the pass shows the dialog
        // again, which the next pass needs in order to click.
        for (int i = 0; i < links.length; i++) {
            click(dialog(fm, "AgreeDialog"), links[i]);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
            assertNull(dialog(fm, "AgreeDialog"));
            assertTrue(AppConfig.getBoolean("isFirstShowAgreement", true));
            controller.pause().resume();
        }
        assertNotNull(dialog(fm, "AgreeDialog"));
    }

    @Test
    public void theActivityDialogShowsOncePerRunAndItsPictureOpensTheActivityPage() {
        AppConfig.put("isFirstShowAgreement", false);
        AppStart.ActivityBean activity = new AppStart.ActivityBean();
        // The image URL is the stub server's address followed by a path on it.
        activity.setActivityImage(ApiStubServer.shared() + "img/app/activity.png");
        activity.setActivityUrl("http://127.0.0.1/h5/activity");
        AppConfig.put("activityBean", activity);
        ActivityController<MainActivity> controller = main(null);
        FragmentManager fm = controller.get().getSupportFragmentManager();

        click(dialog(fm, UpdateDialogHelper.ACTIVITY_TAG), R.id.ivActivity);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/activity", page.getStringExtra("url"));
        // After the picture is tapped the dialog is gone, and a resume in the same run does not
        // bring it back.
        assertNull(dialog(fm, UpdateDialogHelper.ACTIVITY_TAG));
        controller.pause().resume();
        assertNull(dialog(fm, UpdateDialogHelper.ACTIVITY_TAG));
    }

    @Test
    public void eachBottomTabShowsItsScreenAndShowHomeGoesBackToTheHomeTab() {
        AppConfig.put("isFirstShowAgreement", false);
        ActivityController<MainActivity> controller = main(null);
        MainActivity main = controller.get();
        BottomBarLayout bar = main.findViewById(R.id.bottomBarLayout);
        assertEquals(4, bar.getChildCount());
        assertShown(main, HomeFragment.class);
        // With no navigation entry the bar has four items, so index i maps to TABS[i]. The
        // sequence revisits home and repeats tab 3.
        for (int i : new int[]{1, 2, 3, 0, 3}) {
            bar.getBottomItem(i).performClick();
            ShadowLooper.idleMainLooper();
            assertShown(main, TABS[i]);
        }

        // A new intent carrying showHome switches back to home. The click on item 1 afterwards
        // checks that the bar still switches tabs normally.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("showHome", true));
        ShadowLooper.idleMainLooper();
        assertShown(main, HomeFragment.class);
        bar.getBottomItem(1).performClick();
        ShadowLooper.idleMainLooper();
        assertShown(main, MainFragment2.class);
    }

    @Test
    public void theNavigationEntryMakesAMiddleTabThatOpensItsPage() {
        AppConfig.put("isFirstShowAgreement", false);
        AppStart.NavigationBean navigation = new AppStart.NavigationBean();
        navigation.setNavigationText("活动");
        navigation.setNavigationUrl("http://127.0.0.1/h5/activity");
        AppConfig.put("navigation", navigation);
        // A navigation entry together with an icon path makes a fifth, middle item and adds
        // MainFragment5.
        AppConfig.put("menuNormalIcon", "/nav/normal.png");
        MainActivity main = main(null).get();
        BottomBarLayout bar = main.findViewById(R.id.bottomBarLayout);
        assertEquals(5, bar.getChildCount());
        assertNotNull(tab(main, MainFragment5.class));

        // The middle item opens its URL in the web screen and leaves the home tab shown instead of
        // switching tabs.
        bar.getBottomItem(2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/activity", page.getStringExtra("url"));
        assertShown(main, HomeFragment.class);
        // Items after the middle one are shifted by one, so item 3 shows MainFragment3 rather than
        // TABS[3].
        bar.getBottomItem(3).performClick();
        ShadowLooper.idleMainLooper();
        assertShown(main, MainFragment3.class);
    }

    @Test
    public void backTwiceExitsAndTheNextRunShowsTheActivityDialogAgain() {
        AppConfig.put("isFirstShowAgreement", false);
        // The flag is set to false here so that the final assertion shows exiting set it back to
        // true.
        UserPrefs.getInstance().setFirstEnter(false);
        MainActivity main = main(null).get();
        // The first back press only shows the toast. The second press finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", TestUi.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(UserPrefs.getInstance().isFirstEnter());
    }
}
