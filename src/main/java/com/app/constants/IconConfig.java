/*
 * Names the menu-icon key and the folder where menu icons are stored, under the app's external
 * data path.
 */
package com.app.constants;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

/**
 * icon配置
 */
public class IconConfig {
    public static class IconKeys{
        public final static String menuNormalIconKey = "menuNormalIcon";
    }

    public static class PathConfig{
        /**
         * Resolved once, at class load.
         */
        public final static String menuIconPath = PathUtils.getExternalAppDataPath() + File.separator + "menuIcon";
    }
}
