package com.elnoren.common.config;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Type;

/**
 * The app's key/value settings, kept in SharedPreferences. Beans are stored as their Gson JSON.
 */
public class AppConfig {

    public static void put(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, Object value) {
        SPUtils.getInstance().put(key, GsonUtils.toJson(value));
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(String key) {
        return SPUtils.getInstance().getString(key, "");
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return SPUtils.getInstance().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SPUtils.getInstance().getBoolean(key, def);
    }

    /**
     * A bean stored with put(String, Object), read back as type (a Class or a TypeToken's type);
     * null when the key is absent.
     */
    public static <T> T get(String key, Type type) {
        String json = SPUtils.getInstance().getString(key, null);
        return json == null ? null : GsonUtils.fromJson(json, type);
    }
}
