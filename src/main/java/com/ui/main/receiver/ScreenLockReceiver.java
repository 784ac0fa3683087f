/*
 * Keeps a process-wide flag for whether the screen is locked, driven by system broadcasts.
 * Screen-off sets it, and only user-present clears it. Screen-on is just logged, because the
 * screen can turn on while the lock screen is still shown. Closing system dialogs logs the reason
 * extra.
 */
package com.ui.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.common.utils.Logger;

/**
 * 屏幕状态监听，锁屏或者开屏状态
 */
public class ScreenLockReceiver extends BroadcastReceiver {

    /**
     * Static, so other code can read the last known state without holding this receiver. It starts
     * false until a screen-off broadcast arrives.
     */
    public static boolean screenLocked = false;//记录锁屏、解锁状态

    private String homeKey = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // 开屏
            Logger.error("ScreenLock", "用户按下解锁按钮广播...");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // 锁屏
            Logger.error("ScreenLock", "屏幕加锁广播...");
            screenLocked = true;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // 解锁
            Logger.error("ScreenLock", "用户解锁屏幕成功广播...");
            screenLocked = false;
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            Logger.error("ScreenLock", "用户按下 home键...");
            // The system sends this reason with ACTION_CLOSE_SYSTEM_DIALOGS; it is compared with
            // homeKey below.
            String reason = intent.getStringExtra("reason");
            Logger.error("ScreenLock", "reason-->" + reason);
            if (homeKey.equals(reason)) {

            }
        }

    }
}
