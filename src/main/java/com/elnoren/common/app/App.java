/*
 * Keeps a static handle to the running Application so code without a Context can reach it; the
 * handle is set in onCreate.
 */
package com.elnoren.common.app;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    protected static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext(){
        // Throws NullPointerException if called before onCreate has assigned instance.
        return instance.getApplicationContext();
    }

    public static App getInstance() {
        return instance;
    }
}
