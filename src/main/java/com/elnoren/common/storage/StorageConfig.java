/*
 * Holds app-wide storage constants: directory paths under the app's folder in external storage,
 * plus a mutable flag.
 */
package com.elnoren.common.storage;

import android.os.Environment;

import com.blankj.utilcode.util.Utils;

public class StorageConfig {
    public static final String encodedValue = "YOUR_16_CHAR_KEY";

    public static class Paths {
        /**
         * Computed once when Paths first loads, so Utils.getApp() must already return the
         * application. baseDir ends in a slash, so the names below are appended to it directly.
         */
        private static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/Android/data/" + Utils.getApp().getPackageName() + "/";
        public static final String cameraImageDir = baseDir + "cameraImage/";
        public static String logDir = baseDir + "log";
        public static final String imageCacheDir = baseDir + "imageCache";
    }

    public static class Flags {
        public static boolean enabled = false;
    }
}
