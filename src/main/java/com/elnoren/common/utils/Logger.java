/*
 * Writes log lines only while StorageConfig.Flags.enabled is true, drops empty messages, and
 * splits long messages into chunks so that no chunk plus its tag exceeds a fixed length.
 * Single-argument overloads use the fixed tag, and int and boolean overloads convert their value
 * to text. logJson pretty-prints JSON before logging it at error level.
 */
package com.elnoren.common.utils;

import android.util.Log;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.storage.StorageConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger {

    private static final String TAG = "Tag";
    private static final int JSON_INDENT = 4;

    public Logger(){}

    /**
     * 日志缓冲区大小
     */
    private static final int LOG_MAXLENGTH = 2001;

    public static void info(String msg) {
        if (!StorageConfig.Flags.enabled) {
            return;
        }

        if(StringUtils.isEmpty(msg)){
            return;
        }
        info(TAG, msg);
    }

    public static void info(String subTag, int msg) {
        info(subTag, String.valueOf(msg));
    }

    public static void info(String subTag, boolean msg) {
        info(subTag, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (!StorageConfig.Flags.enabled) {
            return;
        }

        if(StringUtils.isEmpty(msg)){
            return;
        }
        error(TAG, msg);
    }

    public static void error(@StringRes int resId) {
        if (!StorageConfig.Flags.enabled) {
            return;
        }

        // Logs the resource id number itself, not the string it refers to.
        error(TAG, String.valueOf(resId));
    }

    public static void error(String subTag, int msg) {
        error(subTag, String.valueOf(msg));
    }

    public static void error(String subTag, boolean msg) {
        error(subTag, String.valueOf(msg));
    }

    public static void error(String subTag, String msg) {
        if (!StorageConfig.Flags.enabled) {
            return;
        }

        if(StringUtils.isEmpty(msg)){
            return;
        }
        // Example: tag "Tag" gives 2001 - 3 = 1998, so a 5000-character message is logged as 1998,
        // then 1998, then the remaining 1004 characters.
        int maxLength = LOG_MAXLENGTH - subTag.length();
        while (msg.length() > maxLength) {
            String subMsg = msg.substring(0, maxLength);
            Log.e(subTag, subMsg);
            msg = msg.substring(maxLength);
        }
        Log.e(subTag, msg);
    }

    public static void info(String subTag, String msg) {
        if (!StorageConfig.Flags.enabled) {
            return;
        }


        if(StringUtils.isEmpty(msg)){
            return;
        }

        int maxLength = LOG_MAXLENGTH - subTag.length();
        while (msg.length() > maxLength) {
            String subMsg = msg.substring(0, maxLength);
            Log.i(subTag, subMsg);
            msg = msg.substring(maxLength);
        }
        Log.i(subTag, msg);
    }

    /**
     * Instance method that reads the same flag gating every static log call.
     */
    public boolean isDebug() {
        return StorageConfig.Flags.enabled;
    }

    public static void logJson(String tag, String json) {
        try {
            // Only text starting with { or [ is parsed and re-indented by 4 spaces; anything else,
            // or text that fails to parse, is logged as given.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(JSON_INDENT);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // 不是合法 JSON 时按原文输出
        }
        error(tag, json);
    }

}
