/*
 * Holds string constants in nested classes. PrefKeys gives one key for each setting that UserPrefs
 * stores through AppConfig. UserPrefs reads and writes by these exact strings, so changing a value
 * makes its getter look under a different key than earlier writes used.
 */
package com.elnoren.common.config;

public class Constants {

    public class CryptoKeys {

        public static final String secretKey = "secret_key";
    }

    public static class PrefKeys {
        public final static String uidKey = "uid";
        public final static String tUidKey = "tUid";
        public final static String tokenKey = "token";
        public final static String mobileKey = "mobile";
        public final static String userNameKey = "userName";
        public final static String passWordKey = "passWord";
        public final static String clipboardTextKey = "clipboardText";
        public final static String versionCodeKey = "versionCode";
        public final static String firstEnterKey = "firstEnter";
        public final static String detailGuideCodeKey = "detailGuideCode";
    }

}
