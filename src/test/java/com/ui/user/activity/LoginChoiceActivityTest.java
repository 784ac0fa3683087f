/*
 * Checks WeChat sign-in from the login choice screen. Without the WeChat package installed, a
 * toast refuses. Once the package is registered with the shadow package manager, sign-in goes
 * through the stub server and hands over to phone login with an openId, storing no uid.
 */
package com.ui.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.app.TestUi;
import com.app.business.R;
import com.elnoren.common.cache.UserPrefs;
import com.ui.menu1.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginChoiceActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void weChatSignInOfAnAccountWithoutMobileOpensThePhoneLoginWithTheOpenId() {
        ApiStubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        LoginChoiceActivity choice = Screens.open(LoginChoiceActivity.class, null);

        choice.findViewById(R.id.btnWXLogIn).performClick();
        // TestUi.toast reads the last toast right after the click.
        assertEquals("未安装微信", TestUi.toast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a PackageInfo with WeChat's package name is enough for the screen to treat
        // WeChat as installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        choice.findViewById(R.id.btnWXLogIn).performClick();
        Screens.until(choice::isFinishing);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // This account has no mobile, so the screen finishes and starts LoginActivity carrying an
        // openId that begins with o.
        assertTrue(login.getStringExtra("openId").startsWith("o"));
        assertTrue(UserPrefs.getInstance().getUid().isEmpty());
    }
}
