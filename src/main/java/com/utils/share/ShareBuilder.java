package com.utils.share;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.utils.AccountApi;
import com.utils.ParamsFactory;
import com.utils.share.bean.Share;

/**
 * One share of a web link. share() first loads the share info (api/Sys/share) and fills what the
 * caller did not set, then hands the builder to the build listener, which finishes it and calls
 * share() again to send it; without a listener it is sent right away. Scene 1 sends to the WeChat
 * timeline, any other scene to a WeChat chat.
 */
public class ShareBuilder {
    private final int type;
    private int scene;
    private String title;
    private String desc;
    private String content;
    private String image;
    private UMShareListener shareListener;
    private OnBuildListener onBuildListener;
    private Share share;

    ShareBuilder(int type) {
        this.type = type;
    }

    public ShareBuilder setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    /**
     * The link to share.
     */
    public ShareBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareBuilder setImage(String image) {
        this.image = image;
        return this;
    }

    public ShareBuilder setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public ShareBuilder setOnBuildListener(OnBuildListener onBuildListener) {
        this.onBuildListener = onBuildListener;
        return this;
    }

    /**
     * The link to share: the share info's unless set.
     */
    public String getContent() {
        return content;
    }

    public void share() {
        if (share == null) {
            ParamsMap params = ParamsFactory.create();
            params.put("type", type);
            AccountApi.getApi().getShareInfo(params).compose(SchedulerTransformer.getTransformer())
                    .subscribe(new BaseObserver<Result<Share>>() {
                        @Override
                        public void onSuccess(Result<Share> result) {
                            if (!result.isSuccess()) {
                                ToastUtils.showShort(result.getMsg());
                                return;
                            }
                            onShareInfo(result.getData());
                        }

                        @Override
                        public void onFailure(Throwable e) {

                        }
                    });
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        UMWeb web = new UMWeb(content);
        web.setTitle(title);
        web.setDescription(desc);
        if (!StringUtils.isEmpty(image)) {
            web.setThumb(new UMImage(activity, image));
        }
        new ShareAction(activity)
                .setPlatform(scene == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    private void onShareInfo(Share share) {
        this.share = share;
        if (StringUtils.isEmpty(title)) {
            title = share.getTitle();
        }
        if (StringUtils.isEmpty(desc)) {
            desc = share.getContent();
        }
        if (StringUtils.isEmpty(content)) {
            content = share.getUrl();
        }
        if (StringUtils.isEmpty(image)) {
            image = share.getIcon();
        }
        if (onBuildListener != null) {
            onBuildListener.onBuild(this);
        } else {
            share();
        }
    }

    /**
     * Finishes a share once its share info has loaded; calls share() to send it.
     */
    public interface OnBuildListener {
        void onBuild(ShareBuilder builder);
    }
}
