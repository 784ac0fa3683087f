// Stand-in for the ixintui push SDK (com.ixintui), which no registry serves. Each command answers
// with the SDK's result broadcast (com.ixintui.action.RESULT) to the app's own package.
package com.ixintui.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushSdkApi {
    private static String token;

    /** Registers the device; the token (stable for this app key, app and device) comes back as ADDITION. */
    public static void register(Context context, int appKey, String channel, String versionName,
                                String miAppId, String miAppKey, String channelId, String channelKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = appKey + "|" + device + "|" + context.getPackageName();
        token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        result(context, "register", null, token);
    }

    public static void bindAlias(Context context, String alias) {
        result(context, "bind_alias", token == null ? "not registered" : null, alias);
    }

    private static void result(Context context, String command, String error, String addition) {
        Intent intent = new Intent("com.ixintui.action.RESULT").setPackage(context.getPackageName());
        intent.putExtra("com.ixintui.COMMAND", command);
        intent.putExtra("com.ixintui.CODE", error == null ? 0 : 1);
        if (error != null) intent.putExtra("com.ixintui.ERROR", error);
        intent.putExtra("com.ixintui.ADDITION", addition);
        context.sendBroadcast(intent);
    }
}
