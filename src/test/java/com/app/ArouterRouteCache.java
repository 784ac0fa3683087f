package com.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * What ARouter's dex scan does on a device, done from the class path: ARouter.init reads the route
 * classes from its cache "SP_AROUTER_CACHE"/"ROUTER_MAP" when the version keys match the package.
 */
public final class ArouterRouteCache {
    private static final String PKG = "com.alibaba.android.arouter.routes";

    static Set<String> routeClasses() throws Exception {
        Set<String> names = new HashSet<>();
        Enumeration<URL> urls = ArouterRouteCache.class.getClassLoader().getResources(PKG.replace('.', '/'));
        while (urls.hasMoreElements()) {
            URL u = urls.nextElement();
            File[] files = "file".equals(u.getProtocol()) ? new File(u.toURI()).listFiles() : null;
            for (File f : files == null ? new File[0] : files) {
                if (f.getName().endsWith(".class")) {
                    names.add(PKG + "." + f.getName().substring(0, f.getName().length() - 6));
                }
            }
        }
        return names;
    }

    static void seed(Context ctx) {
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            ctx.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routeClasses())
                    .putString("LAST_VERSION_NAME", pi.versionName)
                    .putInt("LAST_VERSION_CODE", pi.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** ARouter keeps its first Application for context-less navigation; each test has a new one. */
    static void useContext(Context ctx) {
        try {
            Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, ctx);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
