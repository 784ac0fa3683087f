/*
 * Fluent builder that collects options for a permission request. request() asks for the storage
 * and camera permission groups together through Permissions when the request code is positive.
 */
package com.elnoren.common.permission;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class PermissionRequestBuilder {
    private int requestCode;
    /**
     * Held weakly so a pending builder does not keep the activity alive after it is destroyed.
     */
    private WeakReference<FragmentActivity> activityRef;
    private int delayMillis;
    private boolean cancelable;

    private PermissionRequestBuilder(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static PermissionRequestBuilder create(FragmentActivity activity) {
        return new PermissionRequestBuilder(activity);
    }

    public PermissionRequestBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequestBuilder setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public PermissionRequestBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }


    public void request() {
        // A request code of zero skips the request entirely, as does any negative value; zero is
        // the default when setRequestCode is never called.
        if (requestCode > 0) {
            Permissions.requestStorageAndCameraPermission(() -> {

            });
        }
    }
}
