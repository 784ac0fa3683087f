/*
 * Runs a settings screen that shows the user passed in at launch (avatar, nickname, WeChat bind
 * state), the size of Glide's photo cache and the installed version, and handles taps on those
 * rows in one onClick switch. initView fills the header from the optional bundle user, initData
 * sets the logout row's visibility and starts a server version lookup, and initListener points
 * every tappable view at onClick. Binding WeChat goes through UMShareAPI authorization, whose
 * listener passes the returned map to BindWxPresenter, which answers through onUserLoaded or
 * onRequestFailed. The openid field is the shared bind state: empty means unbound, and
 * onUserLoaded refreshes it after a bind.
 */
package com.ui.user.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.business.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.utils.ChannelUtils;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.image.ImageLoader;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.main.bean.RespUpdate;
import com.ui.menu4.bean.UserInfo;
import com.ui.user.bean.User;
import com.ui.user.contract.UserInfoContract;
import com.ui.user.presenter.BindWxPresenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.AccountApi;
import com.utils.ParamsFactory;
import com.utils.UpdateChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Intro 设置
 */
@Route(path = "/user/SettingActivity")
public class SettingActivity extends BaseActivity<BindWxPresenter> implements UserInfoContract.UserInfoView {
    private TextView titleView;
    private RelativeLayout cacheLayout, versionLayout, feedbackLayout;
    private TextView cacheView, versionView, logoutView;
    private ImageView userIconView;
    private TextView userNameView, bindWxView;
    /**
     * Set only when the launch bundle carries a serializable under "item"; while null the header
     * keeps its layout defaults and the bind row reads as unbound.
     */
    private UserInfo userInfo;
    /**
     * Null or empty means no WeChat account is bound; tapping the bind row starts authorization
     * only in that case, and onUserLoaded refreshes it from the bind result.
     */
    private String openid;

    // Title taps; the channel is shown after the sixth tap
    private int titleClickCount;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_setting;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The extra is optional; without it userInfo stays null and the else branch below shows
        // the unbound label.
        if (bundle != null && bundle.containsKey("item")) {
            userInfo = (UserInfo) bundle.getSerializable("item");
        }
        cacheLayout = findViewById(R.id.rlCache);
        bindWxView = findViewById(R.id.tvBindWx);
        feedbackLayout = findViewById(R.id.rvFeedBack);
        versionLayout = findViewById(R.id.rlVersion);
        userIconView = findViewById(R.id.ivUserIcon);
        cacheView = findViewById(R.id.tvCache);
        userNameView = findViewById(R.id.tvUserName);
        versionView = findViewById(R.id.tvVersion);
        logoutView = findViewById(R.id.tvLogout);
        titleView = findViewById(R.id.tvTitle);
        if (userInfo != null) {
            ImageLoader.loadCircleWithFallback(userInfo.getIcon(), userIconView, R.mipmap.user_icon_default);
            userNameView.setText(userInfo.getNickname());
            openid = userInfo.getOpenid();
            // StringUtils.isEmpty treats both null and "" as unbound.
            if (StringUtils.isEmpty(openid)) {
                bindWxView.setText("去绑定");
            } else {
                bindWxView.setText("已绑定");
            }
        } else {
            bindWxView.setText("去绑定");
        }

    }

    @Override
    protected void initPresenter() {
        presenter = new BindWxPresenter();
    }

    @Override
    protected void initData() {
        // Login is judged only by a non-empty stored uid, the same value logout clears, so the
        // logout row is hidden for guests.
        if (StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            logoutView.setVisibility(View.GONE);
        } else {
            logoutView.setVisibility(View.VISIBLE);
        }
        // The size is recomputed from disk here and again in onCacheCleared after a clear.
        cacheView.setText(getCacheSize());
        // The installed version name is shown first; loadVersionInfo may later replace it with a
        // red new-version label.
        versionView.setText(AppUtils.getAppVersionName());
        loadVersionInfo();
    }

    @Override
    public void initListener() {
        // Each view registers the activity itself, so onClick must tell the taps apart by view id;
        // an id with no case does nothing.
        cacheLayout.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        bindWxView.setOnClickListener(this);
    }

    private String getCacheSize() {
        // FileUtils.getSize returns a human-readable size string for the whole directory.
        return FileUtils.getSize(Glide.getPhotoCacheDir(Utils.getApp()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogout:
                // Logout is confirmed first; only the positive button runs logout, and the
                // negative one only dismisses.
                AlertDialog.Builder logoutDialog = new AlertDialog.Builder(SettingActivity.this);
                logoutDialog.setTitle("提示");
                logoutDialog.setMessage("是否退出登录?");
                //确定按钮
                logoutDialog.setPositiveButton("确定", this::logout);
                logoutDialog.setNegativeButton("关闭", SettingActivity::dismissLogoutDialog);
                logoutDialog.show();
                break;
            case R.id.rlCache:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("提示：");
                dialog.setMessage("是否清除缓存?");
                // Clearing runs only after confirmation.
                dialog.setPositiveButton("是的", this::clearCache);

                dialog.setNegativeButton("关闭", SettingActivity::dismissCacheDialog);
                dialog.create().show();
                break;
            case R.id.tvTitle:
                // The counter resets to zero on the tap that shows the channel, so each later
                // sixth tap shows it again.
                if (titleClickCount == 5) {
                    titleClickCount = 0;
                    ToastUtils.showShort(ChannelUtils.getChannel());
                } else {
                    titleClickCount++;
                }
                break;
            case R.id.rvFeedBack:
                // The current uid and channel are attached as extra info before the feedback page
                // opens; any exception from building the JSON or from the feedback SDK is only
                // printed, so a failed tap changes nothing on screen.
                try {
                    JSONObject extInfo = new JSONObject();
                    extInfo.put("userId", UserPrefs.getInstance().getUid());
                    extInfo.put("channel", ChannelUtils.getChannel());
                    FeedbackAPI.setAppExtInfo(extInfo);
                    FeedbackAPI.openFeedbackActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rlVersion:
                // A tap starts a full update check through UpdateChecker, separate from the label
                // that loadVersionInfo sets.
                UpdateChecker.getInstance().check(true);
                break;
            case R.id.tvBindWx:
                // Authorization is requested with user info, so the listener's map carries the
                // openid, unionid, name and iconurl keys that BindWxPresenter reads; an account
                // that is already bound only gets a toast.
                if (StringUtils.isEmpty(openid)) {
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(config);
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    ToastUtils.showShort("已绑定");
                }
                break;
        }
    }

    /**
     * Glide requires clearDiskCache to run off the main thread, so the work is wrapped in an
     * Observable and composed with SchedulerTransformer before subscribing; the emitted value only
     * signals that clearing finished.
     */
    private void clearCache(DialogInterface dialog, int which) {
        dialog.dismiss();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            clearDiskCacheTask(emitter);
        }).compose(SchedulerTransformer.getTransformer()).subscribe(s -> {
            onCacheCleared(s);
        });
    }

    private static void clearDiskCacheTask(ObservableEmitter emitter) throws Exception {
        Glide.get(Utils.getApp()).clearDiskCache();
        // The empty string carries no data; it only triggers onCacheCleared.
        emitter.onNext("");
    }

    /**
     * The parameter is ignored; the label is read again from the cache directory.
     */
    private void onCacheCleared(String s) throws Exception {
        cacheView.setText(getCacheSize());
    }

    private static void dismissCacheDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Signs the profile out of Umeng analytics and clears the stored uid, which is the login flag
     * initData checks, then closes the screen.
     */
    private void logout(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onProfileSignOff();
        UserPrefs.getInstance().setUid("");
        finish();
    }

    private static void dismissLogoutDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 获取服务器版本信息
     */
    public void loadVersionInfo() {
        // Sends clientType 1 to the upgrade endpoint; onFailure is empty, so on error the
        // installed version name stays.
        ParamsMap params = ParamsFactory.create();
        params.put("clientType", 1);
        AccountApi.getApi().checkUpgrade(params).compose(SchedulerTransformer.getTransformer()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Result<RespUpdate>) data);
            }

            public void handleResult(Result<RespUpdate> result) {
                if (result == null) {
                    return;
                }
                RespUpdate data = result.getData();
                if (data == null) {
                    return;
                }

                // Only a strictly higher server code changes the label. With installed 12 and
                // server 13, status 1 or 2 shows red "新版本 " plus the server version name, and any
                // other status restores the grey installed name; a server code of 12 or lower
                // leaves the label as is.
                int versionCode = AppUtils.getAppVersionCode();
                if (data.getVersionCode() > versionCode) {
                    int status = data.getStatus();
                    switch (status) {
                        case 1:
                        case 2:
                            versionView.setTextColor(ColorUtils.getColor(R.color.colorRed));
                            versionView.setText("新版本 " + data.getVersionName());
                            break;
                        default:
                            versionView.setTextColor(ColorUtils.getColor(R.color.color999));
                            versionView.setText(AppUtils.getAppVersionName());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Every callback posts its UI work through ThreadUtils.runOnUiThread, so view and presenter
     * calls run on the main thread whatever thread the SDK calls from.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    // The raw authorization map goes to the presenter along with the stored
                    // mobile; the outcome comes back through onUserLoaded or onRequestFailed.
                    presenter.updateUserInfo(data, UserPrefs.getInstance().getMobile());
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ToastUtils.showShort("登录失败");
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ToastUtils.showShort("授权已取消");
                }
            });
        }
    };

    @Override
    public void onUserLoaded(Result<User> result) {
        // On success the label reads bound even if no user data came back; openid is replaced only
        // when a user is returned, otherwise it keeps its old value.
        if (result.isSuccess()) {
            User user = result.getData();
            if (user != null) {
                openid = user.getOpenid();
            }
            bindWxView.setText("已绑定");
            ToastUtils.showShort("绑定成功");
        } else {
            // A non-success result shows the server's message instead of a fixed text.
            ToastUtils.showShort(result.getMsg());
        }
    }

    @Override
    public void onRequestFailed() {
        ToastUtils.showShort("绑定失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result forwarded to finish its WeChat authorization
        // flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources tied to this activity.
        UMShareAPI.get(this).release();
    }
}
