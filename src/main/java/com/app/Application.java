/*
 * Sets up the process-wide libraries once, when the app process starts. onCreate runs a fixed
 * sequence of init calls, each configuring one library with keys from BuildConfig and the channel
 * from ChannelUtils. It also registers broadcast receivers for push, package removal and screen
 * state. The asynchronous SDK inits only log their outcome. A sign-off listener clears the stored
 * credentials and reopens LoginActivity in a fresh task, and a crash hook reports the process kill
 * to analytics before logging.
 */
package com.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.Gravity;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.app.business.BuildConfig;
import com.app.business.R;
import com.app.constants.AppConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.ixintui.push.Receiver;
import com.ixintui.pushsdk.PushSdkApi;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.elnoren.common.app.App;
import com.elnoren.common.utils.ChannelUtils;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.utils.UserManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.ui.main.receiver.ScreenLockReceiver;
import com.ui.user.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class Application extends App {
    @Override
    public void onCreate() {
        // The base App setup must finish before any library below is started.
        super.onCreate();
        // ARouter is set up before the other libraries, so routes are ready for anything the later
        // inits trigger.
        initRouter();

        // Utils.init must come before the ToastUtils and LogUtils calls, including the LogUtils
        // calls made later from async SDK callbacks, because those utilities rely on the
        // application it stores.
        initUtils();
        //x5
        initX5();
        //umeng
        initUmeng();
        //开普勒csdk
        initKepler();
        // 推送
        initPush();
        //锁屏、解锁广播
        initScreenLock();
        //综合电商
        initAlibcTrade();
        //通用sdk
        initCommonSdk();
        //阿里云反馈
        initFeedback();
        //崩溃上报
        initCrashReport();
        // Runs after initUmeng because the crash hook calls MobclickAgent, which must already be
        // configured.
        initCrashUtils();
        // Registered last, after MobclickAgent and UserPrefs are usable, since the sign-off
        // listener calls both.
        registerSignOffListener();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached first, and it must run before onCreate
        // so that classes in secondary dex files can be loaded.
        MultiDex.install(this);
    }


    /**
     * ARouter
     */
    private void initRouter() {
        ARouter.init(this);

    }


    private void initCrashReport() {
        //渠道
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // The same channel goes to Umeng and to push registration, so crash reports, analytics and
        // push are all grouped by one channel value.
        strategy.setAppChannel(ChannelUtils.getChannel());
        //崩溃上报
        CrashReport.initCrashReport(this, BuildConfig.BUGLY_APP_ID, BuildConfig.DEBUG, strategy);
        //开发设备
        CrashReport.setIsDevelopmentDevice(this, BuildConfig.DEBUG);

    }

    /**
     * commonSdk
     */
    private void initCommonSdk() {
        //第一次登陆
        UserPrefs.getInstance().setFirstEnter(true);
    }


    /**
     * Logging is switched on only when BuildConfig.DEBUG is true, so with DEBUG false every
     * LogUtils.e call in this class prints nothing.
     */
    private void initUtils() {
        Utils.init(this);
        // These settings go on the default maker shared by every ToastUtils call in the app: white
        // text, centred, and the app's own background shape.
        ToastUtils.getDefaultMaker().setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.getDefaultMaker().setBgResource(R.drawable.shape_toast_bg);

        //设置日志
        LogUtils.getConfig().setLogSwitch(BuildConfig.DEBUG);
    }

    private void initKepler() {
        // onCreate does not wait for this asynchronous init, and the listener only logs the
        // result, so a failed authorization leaves no other trace.
        KeplerApiManager.asyncInitSdk(this, AppConstants.ApiKeys.appKey, AppConstants.ApiKeys.appSecret,
                new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        LogUtils.e("Kepler", "Kepler asyncInitSdk onSuccess ");
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");

                    }
                }
        );
    }


    private void initPush() {
        // Covers the push SDK broadcast, boot completion and connectivity changes; both filters
        // below are served by one Receiver instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixintui.action.BROADCAST"); //动态注册广播
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册卸载监听
        IntentFilter uninstallFilter = new IntentFilter();
        uninstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED arrives with a package: URI, so without this data scheme the
        // filter would match nothing.
        uninstallFilter.addDataScheme("package");
        Receiver receiver = new Receiver();
        //注册接收者
        registerReceiver(receiver, filter);
        //监听卸载
        registerReceiver(receiver, uninstallFilter);
        // Passes the push platform id, the channel and the current version name along with the
        // vendor and channel keys.
        PushSdkApi.register(this, BuildConfig.PUSH_PLATFORM_ID
                , ChannelUtils.getChannel()
                , AppUtils.getAppVersionName()
                , BuildConfig.MI_APP_ID
                , BuildConfig.MI_APP_KEY
                , BuildConfig.PUSH_CHANNEL_ID
                , BuildConfig.PUSH_CHANNEL_KEY);


    }

    /**
     * The screen broadcasts reach only receivers registered at run time.
     */
    private void initScreenLock() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver is registered on the application and is not unregistered here, so it stays
        // active for the life of the process.
        registerReceiver(new ScreenLockReceiver(), filter);
    }

    /**
     * 综合电商
     */
    private void initAlibcTrade() {
        // Asynchronous like Kepler; a failure's code and message are only logged.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                LogUtils.e("AlibcTrade onSuccess");
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                LogUtils.e("AlibcTrade onFailure -->" + errorcode + " -->" + msg);
            }
        });
    }

    /**
     * 阿里云反馈
     */
    private void initFeedback() {
        // 注册AppKey AppSecret
        FeedbackAPI.init(this, BuildConfig.FEEDBACK_APP_KEY, BuildConfig.FEEDBACK_APP_SECRET);
        // The lambda forwards to a static helper; the context argument is passed along but not
        // used for logging.
        FeedbackAPI.addErrorCallback((context, errorMessage, code) -> logFeedbackError(context, errorMessage, code));
        //退出回调
        FeedbackAPI.addLeaveCallback(() -> {
            // The leave callback must return a value, so the helper's null is handed back to
            // FeedbackAPI.
            logFeedbackLeave();
            return null;
        });
    }

    private static void logFeedbackError(Context context, String errorMessage, ErrorCode code) {
        LogUtils.e("errorMessage->" + errorMessage + " code->" + code);
    }

    private static Object logFeedbackLeave() throws Exception {
        LogUtils.e("FeedbackAPI custom leave callback");
        return null;
    }

    private void initX5() {
        // Only onViewInitFinished reports anything: isX5 tells whether the X5 core was loaded.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.e("X5 初始化->" + isX5);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        QbSdk.initX5Environment(this, cb);
    }

    private void initUmeng() {
        // Umeng's own SDK log stays off in every build type.
        UMConfigure.setLogEnabled(false);
        // Initialized as a phone device, with an empty string for the push secret.
        UMConfigure.init(this, BuildConfig.UMENG_APP_KEY, ChannelUtils.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        // Umeng also records uncaught exceptions, alongside Bugly and CrashUtils.
        MobclickAgent.setCatchUncaughtExceptions(true);

        PlatformConfig.setWeixin(BuildConfig.WEIXIN_APP_ID, BuildConfig.WEIXIN_APP_SECRET);
        PlatformConfig.setQQZone(BuildConfig.QQ_APP_ID, BuildConfig.QQ_APP_KEY);
    }


    /**
     * 登录退出 监听
     */
    private void registerSignOffListener() {
        // The listener receives the activity that is current at sign-off and uses it as the
        // context to start login.
        UserManager.getInstance().setSignOffListener(activity -> {
            MobclickAgent.onProfileSignOff();
            // Uid, token and password are overwritten with empty strings rather than removed.
            UserPrefs.getInstance().setUid("");
            UserPrefs.getInstance().setToken("");
            UserPrefs.getInstance().setPassWord("");
            //   除了登录页面，其余界面关闭
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so
            // LoginActivity is the only screen left and Back cannot return to signed-in pages.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            activity.startActivity(intent);


        });
    }


    @SuppressLint("MissingPermission")
    private void initCrashUtils() {
        // The crash info is turned into a string for logging, and its throwable is passed along
        // with it.
        CrashUtils.init(crashInfo -> onAppCrash(crashInfo.toString(), crashInfo.getThrowable()));

    }

    private void onAppCrash(String crashInfo, Throwable e) {
        // Tells Umeng the process is dying so it can save its data, before the crash is logged.
        MobclickAgent.onKillProcess(this);
        LogUtils.e(crashInfo);
    }


}
