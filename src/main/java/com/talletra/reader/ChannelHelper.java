/*
 * Gives app code the channel and extra values written into its own installed APK. getApkPath takes
 * ApplicationInfo.sourceDir, and the public methods pass that file to ChannelReader, returning
 * null, or the given default, when the path is empty or nothing could be read. Each call rereads
 * the APK; nothing is cached.
 */
package com.talletra.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

/**
 * Helper class to obtain channel and extra information from apk.
 */

public final class ChannelHelper {

    private ChannelHelper() {}

    @Nullable
    public static String getChannel(@NonNull Context context) {
        return getChannelOrDefault(context, null);
    }

    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String defaultChannel) {
        ChannelInfo channelInfo = getChannelInfo(context);
        // The default applies only when no info could be read; if the JSON has no channel key,
        // null is returned instead.
        if (channelInfo == null) {
            return defaultChannel;
        }
        return channelInfo.getChannel();
    }

    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ChannelReader.readChannelInfo(new File(apkPath));
    }

    @Nullable
    public static String getExtra(@NonNull Context context, @NonNull String key) {
        // Returns null both when the key is absent and when nothing could be read.
        Map<String, String> map = getChannelMap(context);
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    @Nullable
    public static Map<String, String> getChannelMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ChannelReader.readJsonMap(new File(apkPath));
    }

    @Nullable
    private static String getApkPath(@NonNull Context context) {
        String path = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            // Any failure here, even an unchecked one, leaves the path null, so the callers fall
            // back.
            path = appInfo.sourceDir;
        } catch (Throwable t) {
            // ignore
        }
        return path;
    }
}
