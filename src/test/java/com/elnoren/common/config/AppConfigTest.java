/*
 * Checks AppConfig and UserPrefs storage. Plain values and beans must land in the "appConfig"
 * preferences file and come back out, by class or by generic type. Absent keys must give the
 * defaults that callers compare with.
 */
package com.elnoren.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnoren.common.cache.UserPrefs;
import com.google.gson.reflect.TypeToken;
import com.ui.main.bean.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void valuesAndBeansAreStoredInThePreferencesFile() {
        UserPrefs.getInstance().setUid("u-config");
        UserPrefs.getInstance().setVersionCode(12);
        AppStart.PermissionBean permission = new AppStart.PermissionBean();
        permission.setShowTaobao(true);
        AppConfig.put("permission", permission);
        // A list is stored here as well; reading it back needs the full generic type, given below
        // by a TypeToken.
        AppConfig.put("menuList", Collections.singletonList(permission));

        // what a later start of the app reads: the preferences file itself
        Context context = RuntimeEnvironment.getApplication();
        // Read straight from the preferences file, under the key "uid", so any value held in
        // memory is bypassed.
        assertEquals("u-config", context.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("uid", null));
        assertEquals("u-config", UserPrefs.getInstance().getUid());
        assertEquals(12, UserPrefs.getInstance().getVersionCode());
        AppStart.PermissionBean read = AppConfig.get("permission", AppStart.PermissionBean.class);
        assertTrue(read.isShowTaobao());
        // The anonymous TypeToken subclass keeps the element type List<PermissionBean>, which a
        // Class argument cannot carry.
        List<AppStart.PermissionBean> list = AppConfig.get("menuList", new TypeToken<List<AppStart.PermissionBean>>() {
        }.getType());
        assertTrue(list.get(0).isShowTaobao());
    }

    @Test
    public void absentKeysGiveTheDefaultsCallersCompareWith() {
        // The nanoTime suffix gives a key that nothing has written.
        String key = "absent-" + System.nanoTime();
        // MainActivity calls getClipboardText().equals(..), and isFirstEnter defaults to true
        assertEquals("", AppConfig.getString(key));
        assertTrue(AppConfig.getBoolean(key, true));
        // An absent int reads as 0 and an absent bean as null.
        assertEquals(0, AppConfig.getInt(key));
        assertNull(AppConfig.get(key, AppStart.class));
    }
}
