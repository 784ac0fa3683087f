package com.utils;

import com.elnoren.common.app.App;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action in Umeng analytics under an event id with a label.
 */
public class EventTracker {

    public static void track(String eventId, String label) {
        MobclickAgent.onEvent(App.getContext(), eventId, label);
    }
}
