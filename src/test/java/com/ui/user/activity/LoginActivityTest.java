/*
 * Tests phone-number sign-in: input checks, requesting an SMS code and its sixty-second countdown,
 * a wrong and then a right code, and a number with no WeChat binding. The RxJava computation
 * scheduler is swapped for a TestScheduler, so the countdown moves only when the test advances the
 * clock. The stub server supplies the code it sent. Toasts are awaited through TestUi, and screens
 * opened through Screens are closed after each test.
 */
package com.ui.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.TestUi;
import com.app.business.R;
import com.elnoren.common.cache.UserPrefs;
import com.ui.menu1.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Virtual clock that setUp installs as the computation scheduler; countdown ticks fire only on
     * triggerActions or advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        ApiStubServer.shared();
        // Must be set before any screen schedules its timer, or the timer would run on the real
        // computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        // Restores the default schedulers so later tests run in real time again.
        RxJavaPlugins.reset();
    }

    private static String newMobile() {
        // Adds up to eight digits from the clock to a base beginning 138, giving an eleven-digit
        // mobile unlikely to repeat between runs; a remainder of 12345678 yields 13812345678.
        return String.valueOf(13800000000L + System.nanoTime() % 100000000L);
    }

    private static void tap(LoginActivity login, int id, String toast) {
        login.findViewById(id).performClick();
        // Waits for the exact toast text, so each check knows which validation branch the click
        // hit.
        Screens.until(() -> toast.equals(TestUi.toast()));
    }

    /** Asks for a code and waits for the server's answer and the countdown's first second; returns the code it sent. */
    private String requestCode(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
        tap(login, R.id.tvCode, "验证码已发送");
        TextView codeButton = login.findViewById(R.id.tvCode);
        Screens.until(() -> {
            // Triggering due actions on each poll runs the countdown's first emission without
            // moving the clock, which shows 59 seconds left.
            clock.triggerActions();
            return codeButton.getText().toString().equals("59s后重新获取");
        });
        // Reads the code the stub server recorded for this number rather than parsing an SMS.
        return ApiStubServer.lastSmsCode(mobile);
    }

    @Test
    public void loginRejectsBadInputAndAWrongCodeThenTheRightCodeSignsInAndClosesTheLoginScreens() {
        // The login choice screen is opened first so the test can check that a successful login
        // also finishes it.
        LoginChoiceActivity choice = Screens.open(LoginChoiceActivity.class, null);
        // opened from WeChat sign-in for an account with no mobile yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("openId", "o" + System.nanoTime());
        LoginActivity login = Screens.open(LoginActivity.class, intent);
        EditText mobileInput = login.findViewById(R.id.etMobile);
        EditText codeInput = login.findViewById(R.id.etCode);
        // Emptying the field makes the first check hit the empty-mobile branch whatever the screen
        // prefilled.
        mobileInput.setText("");

        tap(login, R.id.btnLogIn, "请输入手机号");
        mobileInput.setText("12345");
        tap(login, R.id.btnLogIn, "请输入正确的手机号");
        String mobile = newMobile();
        String code = requestCode(login, mobile);
        // The code button stays disabled while the countdown runs.
        assertFalse(login.findViewById(R.id.tvCode).isEnabled());
        tap(login, R.id.btnLogIn, "请输入验证码");

        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // else 000000.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.btnLogIn, "验证码错误");
        assertFalse(login.isFinishing());
        // A wrong code keeps the screen open and the login button usable for another try.
        assertTrue(login.findViewById(R.id.btnLogIn).isEnabled());

        codeInput.setText(code);
        login.findViewById(R.id.btnLogIn).performClick();
        Screens.until(login::isFinishing);
        // The right code stores a uid and the mobile and finishes both login screens.
        assertFalse(UserPrefs.getInstance().getUid().isEmpty());
        assertEquals(mobile, UserPrefs.getInstance().getMobile());
        assertTrue(choice.isFinishing());
    }

    @Test
    public void theCodeButtonCountsDownSixtySecondsThenWorksAgain() {
        LoginActivity login = Screens.open(LoginActivity.class, null);
        requestCode(login, newMobile());
        TextView codeButton = login.findViewById(R.id.tvCode);
        // After the first tick showed 59 seconds, 58 more leave 1 second; one further second ends
        // the countdown and restores the button's text and enabled state.
        clock.advanceTimeBy(58, TimeUnit.SECONDS);
        // Lets work the tick posted to the main thread run before the text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("1s后重新获取", codeButton.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());
    }

    @Test
    public void aMobileWithNoWeChatBoundIsAskedToBindWeChat() {
        // Opened without an openId extra, unlike the first test.
        LoginActivity login = Screens.open(LoginActivity.class, null);
        String code = requestCode(login, newMobile());
        ((EditText) login.findViewById(R.id.etCode)).setText(code);
        login.findViewById(R.id.btnLogIn).performClick();
        Screens.until(() -> login.getSupportFragmentManager().findFragmentByTag("BindWxDialog") != null);
        // The bind dialog is reached through LoginActivity's static bindWxDialog field; no uid is
        // stored until WeChat is bound.
        assertNotNull(LoginActivity.bindWxDialog.getView().findViewById(R.id.tvBindWx));
        assertTrue(UserPrefs.getInstance().getUid().isEmpty());
    }
}
