// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves.
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
    /** openFeedbackActivity before init. */
    NOT_INIT
}
