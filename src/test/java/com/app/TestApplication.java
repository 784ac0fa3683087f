package com.app;

import com.blankj.utilcode.util.ClickUtils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Test-only Application (robolectric.properties): fills ARouter's route cache before the app starts. */
public class TestApplication extends Application implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        ArouterRouteCache.seed(this);
        super.onCreate();
        ArouterRouteCache.useContext(this);
    }

    /**
     * utilcode's debounced clicks share one static switch that a delayed task turns back on; Robolectric drops
     * that task with the main looper's queue when a test ends, so each test starts with the switch on.
     */
    @Override
    public void beforeTest(Method method) {
        try {
            Field enabled = ClickUtils.OnDebouncingClickListener.class.getDeclaredField("mEnabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
