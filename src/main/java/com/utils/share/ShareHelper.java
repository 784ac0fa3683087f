package com.utils.share;

import com.blankj.utilcode.util.ActivityUtils;
import com.elnoren.common.app.App;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Starts shares ({@link ShareBuilder}) and answers what a share needs: whether a target can be
 * shared to, and the goods link.
 */
public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A new share of the given type (sent with the api/Sys/share request).
     */
    public ShareBuilder newBuilder(int type) {
        return new ShareBuilder(type);
    }

    /**
     * Whether the target's app is installed, so a share to it can be sent.
     */
    public boolean isShareable(SHARE_MEDIA media) {
        return UMShareAPI.get(App.getContext()).isInstall(ActivityUtils.getTopActivity(), media);
    }

    /**
     * The share link of one goods: the link with the goods id and its type (0 Taobao,
     * 1 Pinduoduo, 2 JD) added.
     */
    public static String buildShareUrl(String url, String goodsId, int type) {
        return url + (url.contains("?") ? "&" : "?") + "goodsId=" + goodsId + "&type=" + type;
    }
}
