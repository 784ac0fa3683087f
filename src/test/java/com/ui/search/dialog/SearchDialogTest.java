/*
 * Checks the search dialog that offers a keyword to each platform. Which platform buttons it shows
 * depends on the permission stored in AppConfig. Each button starts SearchActivity with the
 * keyword and that platform's type: 0 Taobao, 1 Pinduoduo, 2 JD. Dialogs are hosted in a bare
 * AppCompatActivity, so no app screen is involved.
 */
package com.ui.search.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.business.R;
import com.elnoren.common.config.AppConfig;
import com.ui.main.bean.AppStart;
import com.ui.search.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {

    /**
     * Shows the dialog in a fresh host and idles the main looper so the fragment transaction
     * commits and getView returns its view.
     */
    private static SearchDialog show(String keyword) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchDialog dialog = SearchDialog.newInstance(keyword);
        dialog.show(host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void withoutPermissionsOnlyTaobaoShowsAndItSearchesTheKeyword() {
        SearchDialog dialog = show("纯棉T恤");
        View root = dialog.getView();
        assertEquals("纯棉T恤", ((TextView) root.findViewById(R.id.tvSearch)).getText().toString());
        // The Pinduoduo and JD buttons are gone unless a permission enables them.
        assertEquals(View.GONE, root.findViewById(R.id.tvPinduoduo).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tvJD).getVisibility());

        root.findViewById(R.id.tvTaobao).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("纯棉T恤", started.getStringExtra("keyWord"));
        assertEquals(0, started.getIntExtra("type", -1));
        // Idling lets the dismiss that follows the tap complete, after which the dialog is no
        // longer added.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void permittedPlatformsShowAndSearchOnTheirOwnType() {
        AppStart.PermissionBean permission = new AppStart.PermissionBean();
        permission.setShowPinduoduo(true);
        permission.setShowJD(true);
        AppConfig.put("permission", permission);
        // Each pair holds a button id and the type its search must carry.
        int[][] buttons = {{R.id.tvPinduoduo, 1}, {R.id.tvJD, 2}};
        for (int[] b : buttons) {
            // A new dialog and host per button, since a tap dismisses the dialog.
            View button = show("耳机").getView().findViewById(b[0]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("耳机", started.getStringExtra("keyWord"));
            assertEquals(b[1], started.getIntExtra("type", -1));
        }
    }
}
