package com.elnoren.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.GsonUtils;
import com.elnoren.common.app.App;

import java.lang.reflect.Type;

/**
 * The app's key/value settings, kept in the SharedPreferences file "appConfig". Beans are stored
 * as their Gson JSON.
 */
public class AppConfig {

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("appConfig", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, Object value) {
        put(key, GsonUtils.toJson(value));
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /**
     * A bean stored with put(String, Object), read back as type (a Class or a TypeToken's type);
     * null when the key is absent.
     */
    public static <T> T get(String key, Type type) {
        String json = prefs().getString(key, null);
        return json == null ? null : GsonUtils.fromJson(json, type);
    }
}
