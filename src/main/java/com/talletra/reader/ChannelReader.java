/*
 * Turns an APK's signing-block entry into a string map by parsing it as a JSON object, then splits
 * out the channel value. readChannelInfo removes the channel key so ChannelInfo's extras hold only
 * the other keys. Invalid JSON or an unreadable entry gives null.
 */
package com.talletra.reader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read channel information (and extra information) from apk.
 */
public final class ChannelReader {

    public static final String channelKey = "channel";

    private ChannelReader() {}

    public static ChannelInfo readChannelInfo(File apkFile) {
        Map<String, String> jsonMap = readJsonMap(apkFile);
        if (jsonMap == null) {
            return null;
        }
        String channel = jsonMap.get(channelKey);
        // Without this removal the channel would show up again among the extras.
        jsonMap.remove(channelKey);

        return new ChannelInfo(channel, jsonMap);
    }

    public static Map<String, String> readJsonMap(File apkFile) {
        try {
            String rawJson = readRawComment(apkFile);
            if (rawJson == null) {
                return null;
            }
            // convert json string to map
            JSONObject jsonObj = new JSONObject(rawJson);
            Iterator<?> keys = jsonObj.keys();
            // The key order of the JSON is not kept.
            Map<String, String> map = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                map.put(key, jsonObj.getString(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when the file or block can't be read or holds no entry under that id.
     */
    public static String readRawComment(File apkFile) {
        // id of the channel entry in the apk signing block
        return ApkCommentReader.readStringById(apkFile, 1903654775);
    }
}
