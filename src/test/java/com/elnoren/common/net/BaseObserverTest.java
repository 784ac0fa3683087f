/*
 * Each test builds a Retrofit client against ApiStubServer with the app's converter and a
 * synchronous RxJava2 adapter, so the call is made during subscribe. observer() records every
 * failure in this instance's list, which JUnit creates anew for each test. Idling the main looper
 * afterwards runs work posted to the main thread, such as the toast.
 */
package com.elnoren.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.d.ApiService;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.converter.GsonConverterFactory;
import com.elnoren.common.net.utils.ParamsMap;
import com.elnoren.common.net.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import stub.server.ApiStubServer;

/**
 * Server errors as the app's own converter reports them, sorted by BaseObserver: a code other
 * than 0 toasts the server's message, an expired-token code signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    private final ApiService api = new Retrofit.Builder()
            .baseUrl(ApiStubServer.shared())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService.class);

    private final List<Throwable> failures = new ArrayList<>();

    /**
     * onSuccess ignores its data; only failures are recorded.
     */
    private <T> BaseObserver<T> observer() {
        return new BaseObserver<T>() {
            @Override
            public void onSuccess(T data) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                failures.add(throwable);
            }
        };
    }

    @Test
    public void serverErrorToastsTheServersMessage() {
        ParamsMap params = new ParamsMap();
        params.put("itemid", "1");
        // Only an item id and no user, so the server answers with a nonzero code and its message.
        api.getMkPwd(params).subscribe(observer());
        ShadowLooper.idleMainLooper();

        assertEquals(1, failures.size());
        // The toast carries its own view, so its text is read from android.R.id.message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请先登录", toast.getText().toString());
    }

    @Test
    public void expiredTokenLogsOutAndHandsTheTopActivityToTheListener() {
        // The resumed activity that the sign-off listener is expected to receive.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        UserPrefs.getInstance().setUid("gone" + System.nanoTime());
        List<Activity> signedOff = new ArrayList<>();
        UserManager.getInstance().setSignOffListener(signedOff::add);

        ParamsMap params = new ParamsMap();
        params.put("userId", UserPrefs.getInstance().getUid());
        // Subscribed without SchedulerTransformer, so one idle of the main looper is enough.
        api.getUserInfo(params).subscribe(observer());
        ShadowLooper.idleMainLooper();

        // The expired token does not reach onFailure, unlike the error code in the test above.
        assertTrue(failures.isEmpty());
        assertEquals("", UserPrefs.getInstance().getUid());
        assertEquals(1, signedOff.size());
        // The listener gets the activity built above, the one on top when the token expired.
        assertSame(top, signedOff.get(0));
    }
}
