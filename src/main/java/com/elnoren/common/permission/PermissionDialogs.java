/*
 * Shows modal alert dialogs on whatever activity is currently on top, used while a runtime
 * permission request is in progress. The rationale dialog hands the user's choice back to the
 * permission library through ShouldRequest, and the denied-forever dialog can open the app's
 * system settings page. Each dialog is built fresh per call, cannot be dismissed by back press or
 * an outside touch, and is skipped when no activity is on top.
 */
package com.elnoren.common.permission;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.business.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

/**
 * 权限相关弹窗封装
 */
public class PermissionDialogs {

    /**
     * 权限的情况说明对话框
     */
    public static void showRationaleDialog(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Activity activity = ActivityUtils.getTopActivity();
        // With no top activity the dialog is skipped, and shouldRequest is never answered.
        if (activity == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // Not cancelable, so the user has to press a button, and one of again(true) or
        // again(false) is called.
        alertDialog.setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_rationale_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onRationaleConfirmed(shouldRequest, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onRationaleDeclined(shouldRequest, dialog, which))
                .setCancelable(false)
                .create().show();
    }

    private static void onRationaleConfirmed(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest, DialogInterface dialog, int which) {
        // again(true) tells the permission library to go on and show the system permission prompt.
        shouldRequest.again(true);
    }

    private static void onRationaleDeclined(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest, DialogInterface dialog, int which) {
        // again(false) tells the library not to show the system prompt this time.
        shouldRequest.again(false);

    }

    /**
     * Authorization prompts for Dialog boxes---权限禁止后重新设置权限
     */
    public static void showDeniedForeverDialog() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onDeniedForeverConfirmed(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onDeniedForeverDismissed(dialog, which))
                .setCancelable(false)
                .create().show();

    }

    /**
     * Cancel only closes the dialog; no further action follows.
     */
    private static void onDeniedForeverDismissed(DialogInterface dialog, int which) {
    }

    private static void onDeniedForeverConfirmed(DialogInterface dialog, int which) {
        // Opens this app's details page in system settings, where a permanently denied permission
        // can be granted again.
        PermissionUtils.launchAppDetailsSettings();
    }

    public static void showMessageDialog() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(android.R.string.dialog_alert_title)
                .setMessage("Message!")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onMessageConfirmed(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onMessageDismissed(dialog, which))
                .setCancelable(false)
                .create().show();
    }

    private static void onMessageDismissed(DialogInterface dialog, int which) {
    }

    private static void onMessageConfirmed(DialogInterface dialog, int which) {
    }
}
