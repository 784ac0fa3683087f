// Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback), which no registry serves.
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {
    void onError(Context context, String errorMessage, ErrorCode code);
}
