/*
 * Holds the custom permission string for receiving MiPush messages, in one place.
 */
package com.app.business;

public final class PushPermissions {
    public static final class MiPush {
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.app.business.permission.MIPUSH_RECEIVE";
    }
}
