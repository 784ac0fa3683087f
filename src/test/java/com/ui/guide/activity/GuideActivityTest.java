/*
 * Drives the four-page guide to its last page. Tapping that page's card must store the installed
 * version code in UserPrefs, start MainActivity as the root of a fresh task, and finish the guide.
 */
package com.ui.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.business.R;
import com.blankj.utilcode.util.AppUtils;
import com.elnoren.common.cache.UserPrefs;
import com.ui.guide.fragment.GuideFragment4;
import com.ui.main.activity.MainActivity;
import com.ui.menu1.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void theLastPageStoresTheVersionCodeAndOpensTheMainScreen() {
        GuideActivity guide = Screens.open(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.viewPage);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // Idling the main looper lets the pager create the fragment for page 3. Without it the
        // search below may find nothing, and get() would throw.
        ShadowLooper.idleMainLooper();
        Fragment last = guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GuideFragment4).findFirst().get();

        last.getView().findViewById(R.id.cardView).performClick();
        assertEquals(AppUtils.getAppVersionCode(), UserPrefs.getInstance().getVersionCode());
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so this reads the launch the click caused.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(guide.isFinishing());
    }
}
