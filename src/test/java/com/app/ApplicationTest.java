/*
 * Signs the user out on an expired token, checked through the app's own Retrofit stack. The
 * request goes to ApiStubServer with the app's converter, and the response reaches BaseObserver
 * through SchedulerTransformer. The test then checks that the login screen starts as a fresh task
 * and that the stored uid is cleared; the activities Screens opened are closed after each test.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.d.ApiService;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.converter.GsonConverterFactory;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.Screens;
import com.ui.user.activity.LoginActivity;
import com.utils.ParamsFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void anExpiredTokenSignsTheUserOutToTheLoginScreen() {
        // A resumed top activity must exist, since the login start is read from this activity's
        // shadow.
        Activity top = Screens.open(Activity.class, null);
        // The nanoTime suffix gives a uid no earlier test has stored.
        UserPrefs.getInstance().setUid("gone" + System.nanoTime());
        ParamsMap params = ParamsFactory.create();
        params.put("userId", UserPrefs.getInstance().getUid());
        // the server's code 17 as the app's own converter reports it: TokenExpiredException
        new Retrofit.Builder()
                .baseUrl(ApiStubServer.shared())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class)
                .getUserInfo(params)
                .compose(SchedulerTransformer.getTransformer())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
        // The chain runs through SchedulerTransformer, so the test waits for the start instead of
        // asserting right after subscribe; peek leaves the intent in place for the next line to
        // take.
        Screens.until(() -> shadowOf(top).peekNextStartedActivity() != null);
        Intent login = shadowOf(top).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The whole flag word is compared, so any further flag added to the login start fails this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Sign-out leaves an empty uid rather than none.
        assertEquals("", UserPrefs.getInstance().getUid());
    }
}
