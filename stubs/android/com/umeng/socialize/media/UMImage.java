// Stand-in for Umeng U-Share (com.umeng.socialize), which no registry serves: an image by url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
