package com.app;

/** Test-only Application (robolectric.properties): fills ARouter's route cache before the app starts. */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        ArouterRouteCache.seed(this);
        super.onCreate();
        ArouterRouteCache.useContext(this);
    }
}
