// Stand-in for the JD Kepler SDK's internal resource helper (com.jd.b.a.a, obfuscated in the
// SDK), which no registry serves: looks a string resource up by name.
package com.jd.b.a;

import android.content.Context;

public class a {
    private static final a INSTANCE = new a();
    private Context context;

    public static a a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The string resource named {@code name}, or the name itself when there is none. */
    public String c(String name) {
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
