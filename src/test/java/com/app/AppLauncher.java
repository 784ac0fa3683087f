/*
 * Runs the app screen by screen through one loop in run: each started Intent names an activity,
 * which Robolectric builds with that intent; settle then drives the main looper and polls for the
 * next start. shot draws the window and any showing dialog fragments into one PNG and prints the
 * visible texts that texts collects. USER maps full activity class names to the steps taken on a
 * screen that opens nothing by itself. The static shots counter numbers the pictures in the order
 * they are taken across the whole run.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.business.R;
import com.chaychan.library.BottomBarLayout;
import com.ui.guide.activity.GuideActivity;
import com.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stub.server.ApiStubServer;

/**
 * The README's start command (mvn -B test -Dtest=AppLauncher; its name matches none of the normal
 * test run's patterns): starts the API stand-in, launches the app's launcher activity as a
 * first-time user who has granted the two permissions, then follows every screen the app opens,
 * saving a picture of each under target/screens/ and printing its texts. On a screen that opens
 * nothing by itself, the user's steps in USER (if any) are taken; the run ends where no further
 * screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Relative to the working directory of the test run, and created by run before the first shot.
     */
    private static final File SCREENS = new File("target/screens");
    /** What the user does on a screen that opens nothing by itself. */
    private static final Map<String, Consumer<Activity>> USER = new HashMap<>();

    static {
        // Keys are full class names, matched in run against type.getName(), so a screen whose
        // class is not registered here ends the run once its waits find no new start.
        USER.put(GuideActivity.class.getName(), AppLauncher::readTheGuide);
        USER.put(MainActivity.class.getName(), AppLauncher::useTheMainScreen);
    }

    /**
     * Pre-incremented in shot, so the first picture is 01-<name>.png; %02d keeps the names sorting
     * in shot order up to 99.
     */
    private static int shots;

    @Test
    public void run() throws Exception {
        System.out.println("API stand-in: " + ApiStubServer.shared());
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any activity is built, so permission checks
        // made by the first screens already see both as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SCREENS.mkdirs();
        // The manifest's launcher activity starts the chain; each later intent comes from settle.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each round replaces screen with the newly built activity; earlier activities are not
        // finished here.
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume, so its views are attached
            // before the first wait.
            screen = Robolectric.buildActivity(type, intent).setup().get();
            // The picture comes after this first second, so a screen that forwards at once is
            // still shot, and delayed content has had time to arrive. Worst case per screen: 1000
            // + 5000 + 3000 ms of waiting.
            Intent next = settle(1000);
            shot(type.getSimpleName(), screen);
            if (next == null) {
                // A longer second wait catches screens that move on by a timer, such as a splash.
                next = settle(5000);
            }
            // User steps are taken only when both waits found no start.
            if (next == null && USER.containsKey(type.getName())) {
                USER.get(type.getName()).accept(screen);
                next = settle(3000);
            }
            intent = next;
        }
        // screen holds the last activity built, the one after which no intent came.
        System.out.println("The run ends at " + screen.getClass().getSimpleName() + ": it opens no further screen.");
    }

    /** Runs the app for up to ms (real time, the looper's clock kept along); returns the next screen it opens. */
    private static Intent settle(long ms) {
        // Steps of 50 ms: ms = 1000 gives 20 rounds. Each round advances the looper's clock and
        // also sleeps for real, so delayed main-thread tasks and work on other threads both
        // progress.
        for (long waited = 0; waited < ms; waited += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the intent from the shadow's queue, so one start is
            // returned once only.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the run instead of shortening the wait unnoticed.
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /** The guide's pages one by one, then the card on the last page. */
    private static void readTheGuide(Activity guide) {
        ViewPager pager = guide.findViewById(R.id.viewPage);
        // Starts at index 1 because run already shot the first page as GuideActivity; names are
        // 1-based, so three pages give GuideActivity-page2 and GuideActivity-page3.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            // false skips the smooth scroll, so idling the looper once is enough to show the page
            // before its picture.
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            shot("GuideActivity-page" + (page + 1), guide);
        }
        View card = guide.findViewById(R.id.cardView);
        // The card's texts are printed before the click, while it is still on screen.
        System.out.println("  tap: " + String.join(" | ", texts(card)));
        card.performClick();
    }

    /**
     * Agrees to the agreement, closes the start-up dialogs of the queue one by one (a picture of
     * each first), then shows each bottom tab; the middle one of five opens a web page instead.
     */
    private static void useTheMainScreen(Activity activity) {
        // The cast holds because USER registers this method only under MainActivity's name.
        MainActivity main = (MainActivity) activity;
        List<DialogFragment> shown = showingDialogs(main);
        // Only the first showing dialog is checked for btnAgree; without it this step is skipped.
        if (!shown.isEmpty() && shown.get(0).getView().findViewById(R.id.btnAgree) != null) {
            System.out.println("  tap: 同意");
            shown.get(0).getView().findViewById(R.id.btnAgree).performClick();
            // The return value is dropped, so any activity started during this wait is taken off
            // the queue and not followed by run.
            settle(1000);
        }
        // The list is read again each round because closing one dialog can show the next; at most
        // five are closed.
        for (int i = 0; i < 5 && !(shown = showingDialogs(main)).isEmpty(); i++) {
            DialogFragment dialog = shown.get(0);
            // The picture is taken before dismiss so it still contains the dialog.
            shot("MainActivity-" + dialog.getClass().getSimpleName(), main);
            System.out.println("  close: " + dialog.getClass().getSimpleName());
            dialog.dismiss();
            settle(1000);
        }
        BottomBarLayout bar = main.findViewById(R.id.bottomBarLayout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            String title = bar.getBottomItem(i).getTextView().getText().toString();
            // With five items, index 2 (the third tab) is skipped, so pictures tab1, tab2, tab4
            // and tab5 are written; with four or fewer items no tab is skipped.
            if (bar.getChildCount() > 4 && i == 2) {
                System.out.println("  tab " + title + ": opens its web page");
                continue;
            }
            System.out.println("  tab: " + title);
            bar.getBottomItem(i).performClick();
            // As above, a start during this wait is taken off the queue and not followed.
            settle(2000);
            shot("MainActivity-tab" + (i + 1), main);
        }
    }

    /** Saves the screen (with the dialogs it shows) as a PNG and prints its texts. */
    static void shot(String name, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // With the class qualifiers w360dp-h640dp-xhdpi (density 2), w and h come to 720 by 1280
        // pixels.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at the full screen size here so that draw has bounds to paint
        // into, whatever layout pass has or has not run yet.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<String> texts = texts(decor);
        for (View dialog : dialogs(activity)) {
            // A half-opaque black (alpha 128 of 255) over everything drawn so far; with two
            // dialogs, the first is dimmed again under the second.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            // AT_MOST lets the dialog keep its own size up to the screen's; a 600 by 400 dialog is
            // then centred at offset (60, 440) on 720 by 1280.
            dialog.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
            // save and restore keep this dialog's translation from shifting the next one.
            canvas.save();
            canvas.translate((w - dialog.getMeasuredWidth()) / 2f, (h - dialog.getMeasuredHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
            // Texts come in drawing order: the window's first, then each dialog's.
            texts.addAll(texts(dialog));
        }
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("Screen " + shots + ": " + name + " -> " + file);
        System.out.println("  texts: " + String.join(" | ", texts));
    }

    /**
     * The decor views of the showing dialogs' windows, in fragment-manager order, for drawing over
     * the activity.
     */
    private static List<View> dialogs(Activity activity) {
        List<View> views = new ArrayList<>();
        for (DialogFragment dialog : showingDialogs(activity)) {
            views.add(dialog.getDialog().getWindow().getDecorView());
        }
        return views;
    }

    private static List<DialogFragment> showingDialogs(Activity activity) {
        List<DialogFragment> dialogs = new ArrayList<>();
        // Only support-library DialogFragments are found; a plain activity gives an empty list.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // A dialog fragment still held by the manager but with no dialog, or a hidden one,
                // is left out.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    dialogs.add((DialogFragment) f);
                }
            }
        }
        return dialogs;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view, or one with no part on screen, drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are walked in index order, depth first, so texts read top of the hierarchy
            // before nested ones.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
