package com.app;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elnoren.common.app.App;

/** Test-only Application (robolectric.properties): fills ARouter's route cache before it starts. */
public class TestApplication extends App {
    @Override
    public void onCreate() {
        ArouterRouteCache.seed(this);
        super.onCreate();
        ARouter.init(this);
        ArouterRouteCache.useContext(this);
    }
}
