/*
 * Shows the launch screen: it checks the phone-state and storage permissions, then either starts a
 * two-second timer that leaves for the guide or main screen, or walks the user through a chain of
 * permission dialogs first. initData runs the permission check and wires the dialogs.
 * requestPermissions runs the system request, and any grant leads to startCountdown, which also
 * asks StartPresenter for launch settings. The presenter reports back through onAppStartLoaded,
 * which copies the settings into AppConfig. The timer and the first-permission dialog are kept as
 * fields because several dialog callbacks and onDestroy reach them later.
 */
package com.ui.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.app.constants.AppConstants;
import com.app.constants.IconConfig;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.download.DownloadManager;
import com.ui.main.bean.AppStart;
import com.ui.main.contract.StartContract;
import com.ui.main.dialog.ClosePermissionDialog;
import com.ui.main.dialog.ConfirmPermissionDialog;
import com.ui.main.dialog.FirstPermissionDialog;
import com.ui.main.presenter.StartPresenter;
import com.ui.user.dialog.UpdateDialog;
import com.utils.UpdateChecker;
import com.utils.dialog.UpdateDialogHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc   : 启动页
 * </pre>
 */
public class SplashActivity extends BaseActivity<StartPresenter> implements StartContract.View {

    /**
     * Created once in initData and reused: the close dialog's cancel button reopens it, and a
     * denial that is not permanent shows it again with fresh arguments.
     */
    private FirstPermissionDialog firstPermissionDialog;

    /**
     * Passes false whatever the caller asks for, so the base class's loading indicator stays
     * hidden on this screen.
     */
    @Override
    protected void setLoadingVisible(boolean visible) {
        super.setLoadingVisible(false);
    }

    public void hideLoading() {

    }

    /**
     * Length of the splash delay in seconds, used as the Observable.timer delay.
     */
    private final static int delaySeconds = 2;

    private LinearLayout splashLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        splashLayout = findViewById(R.id.llSplash);
    }

    @Override
    protected void initPresenter() {
        presenter = new StartPresenter();
    }

    @Override
    protected void initData() {
        // Pending update dialogs are cleared before a new check, and the check's callback routes
        // any resulting dialog to showUpdateDialog.
        UpdateDialogHelper.getInstance().clearPending();
        UpdateChecker.getInstance().check(false).setCallback(SplashActivity::showUpdateDialog);
        boolean isPhoneGranted = PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE);
        boolean isStorageGranted = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The dialog gets each permission's current state under the shared bundle keys, so it can
        // show what is still missing.
        Bundle bundle = new Bundle();
        bundle.putBoolean(AppConstants.BundleKeys.phoneStateKey, isPhoneGranted);
        bundle.putBoolean(AppConstants.BundleKeys.writeStorageKey, isStorageGranted);
        firstPermissionDialog = FirstPermissionDialog.newInstance(bundle);
        // Only when both permissions are already granted does the countdown start at once;
        // otherwise nothing proceeds until the user acts in the dialog.
        if (isPhoneGranted && isStorageGranted) {
            startCountdown();
        } else {
            firstPermissionDialog.show(getSupportFragmentManager());
        }
        firstPermissionDialog.setListener(new FirstPermissionDialog.FirstPermissionListener() {
            @Override
            public void onOpen() {
                firstPermissionDialog.dismiss();
                requestPermissions();
            }

            @Override
            public void onClose() {
                // Declining asks for confirmation: cancel returns to the same first dialog, and
                // confirm closes the whole app.
                ClosePermissionDialog closePermissionDialog = ClosePermissionDialog.newInstance();
                closePermissionDialog.show(getSupportFragmentManager());
                closePermissionDialog.setListener(new ClosePermissionDialog.ClosePermissionListener() {
                    @Override
                    public void onCancel() {
                        firstPermissionDialog.show(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm() {
                        AppUtils.exitApp();
                    }
                });
            }
        });
    }

    /**
     * Static so it can be passed as a method reference without holding this activity; the dialog
     * is shown under UPDATE_TAG.
     */
    private static void showUpdateDialog(UpdateDialog dialog) {
        UpdateDialogHelper.getInstance().show(dialog, UpdateDialogHelper.UPDATE_TAG);
    }

    @Override
    protected void initListener() {
        // 拦截点击事件
        splashLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
            }
        });
    }

    /**
     * The pending splash timer; it is disposed when a new countdown starts and in onDestroy, so
     * jumpToMain runs at most once per countdown and not after the activity is destroyed.
     */
    private Disposable timerDisposable;

    private void startCountdown() {
        // The launch-settings request runs alongside the timer rather than before it, so
        // navigation does not wait for the network.
        presenter.requestAppStart();
        // Disposing any earlier timer first keeps a repeated call, such as a later grant, from
        // scheduling a second jump.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = Observable.timer(SplashActivity.delaySeconds, TimeUnit.SECONDS)
                .compose(SchedulerTransformer.getTransformer())
                .subscribe(this::onCountdownTick);
    }

    /**
     * 倒计时结束后跳转
     */
    private void onCountdownTick(Long tick) throws Exception {
        jumpToMain();
    }

    @SuppressLint("WrongConstant")
    private void requestPermissions() {
        // Asks for the storage permission group and phone state together; the result arrives in
        // the FullCallback below.
        PermissionUtils.permission(
                PermissionConstants.STORAGE,
                Manifest.permission.READ_PHONE_STATE
        ).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                // again(true) tells the library to go on and ask once more after the rationale,
                // with no custom explanation screen.
                shouldRequest.again(true);
            }
        })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permission) {
                        startCountdown();
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        // An empty deniedForever list means the user can still be asked, so the
                        // first dialog is shown again with the current grant states.
                        if (deniedForever.isEmpty()) {
                            boolean isPhoneGranted = PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE);
                            boolean isStorageGranted = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(AppConstants.BundleKeys.phoneStateKey, isPhoneGranted);
                            bundle.putBoolean(AppConstants.BundleKeys.writeStorageKey, isStorageGranted);
                            // The arguments are replaced before showing because the dialog was
                            // built with the states read in initData, which may have changed
                            // since.
                            firstPermissionDialog.setArguments(bundle);
                            firstPermissionDialog.show(getSupportFragmentManager());
                        } else {
                            // Once something is denied permanently, only system settings can grant
                            // it; each flag is true when that permission is in the denied list.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(AppConstants.BundleKeys.phoneStateKey, denied.contains(Manifest.permission.READ_PHONE_STATE));
                            bundle.putBoolean(AppConstants.BundleKeys.writeStorageKey, denied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                            ConfirmPermissionDialog dialog = ConfirmPermissionDialog.newInstance(bundle);
                            dialog.show(getSupportFragmentManager());
                            dialog.setListener(new ConfirmPermissionDialog.ConfirmPermissionListener() {
                                @Override
                                public void onOpen() {
                                    // Opens this app's system settings page and exits, so the next
                                    // launch checks permissions again from the start.
                                    PermissionUtils.launchAppDetailsSettings();
                                    AppUtils.exitApp();
                                }

                                @Override
                                public void onClose() {
                                    ClosePermissionDialog closePermissionDialog = ClosePermissionDialog.newInstance();
                                    closePermissionDialog.show(getSupportFragmentManager());
                                    closePermissionDialog.setListener(new ClosePermissionDialog.ClosePermissionListener() {
                                        @Override
                                        public void onCancel() {
                                            firstPermissionDialog.show(getSupportFragmentManager());
                                        }

                                        @Override
                                        public void onConfirm() {
                                            AppUtils.exitApp();
                                        }
                                    });
                                    // The first dialog is dismissed here, but the close dialog's
                                    // cancel button still reopens it through the shared field.
                                    firstPermissionDialog.dismiss();
                                }
                            });
                        }
                    }
                }).request();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_start;
    }

    public void jumpToMain() {
        // The guide is shown when the installed version code is higher than the one stored in
        // UserPrefs; for example, installed 12 over stored 11 goes to GuideActivity, while 12 over
        // 12 goes to MainActivity.
        if (AppUtils.getAppVersionCode() > UserPrefs.getInstance().getVersionCode()) {
            ARouter.getInstance()
                    .build("/main/GuideActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/main/MainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
        // Finishing removes the splash screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }

    @Override
    public void onAppStartLoaded(Result<AppStart> result) {
        // A null, failed or empty result returns early and leaves every AppConfig value from
        // earlier runs unchanged.
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            return;
        }
        AppStart data = result.getData();
        if (data == null) {
            return;
        }
        // The whole AppStart object is stored under "appConfig", and its individual fields are
        // also stored under their own keys.
        AppConfig.put("appConfig", data);
        AppConfig.put("loginChoiseTopBg", data.getLoginChoiseTopBg());
        AppConfig.put("signInImage", data.getSignInImage());
        AppConfig.put("signInUrl", data.getSignInUrl());
        AppConfig.put("pid", data.getPid());
        AppConfig.put("unionid", data.getUnionid());
        AppConfig.put("couponGuideUrl", data.getCouponGuideUrl());
        AppConfig.put("showSignIn", data.getShowSignIn());
        AppConfig.put("isShowCash", data.getIsShowCash());

        // Agreement URLs and permission settings are written only when present, so a response
        // without them keeps the previous values.
        AppStart.AgreementBean agreementBean = data.getAgreement();
        if (agreementBean != null) {
            AppConfig.put("userAgreementUrl", agreementBean.getUserAgreementUrl());
            AppConfig.put("privateAgreementUrl", agreementBean.getPrivateAgreementUrl());
        }
        AppConfig.put("activityBean", data.getActivity());
        AppStart.PermissionBean permissionBean = data.getPermission();
        if (permissionBean != null) {
            AppConfig.put("permission", permissionBean);
        }

        // With navigation data, the normal menu icon is downloaded when its URL is non-empty;
        // success stores the file's absolute path and failure stores an empty string. A blank URL
        // leaves the stored path untouched.
        AppStart.NavigationBean navigationBean = data.getNavigation();
        if (navigationBean != null) {
            AppConfig.put("navigation", navigationBean);
            String iconUrl = navigationBean.getNormalIcon();
            if (!StringUtils.isEmpty(iconUrl)) {
                DownloadManager.getInstance().downloadFileWithName(iconUrl, "menuNormalIcon",
                        IconConfig.PathConfig.menuIconPath, new DownloadManager.DownloadListener() {
                            @Override
                            public void onSuccess(File file) {
                                AppConfig.put("menuNormalIcon", file.getAbsolutePath());
                            }

                            @Override
                            public void onFailure() {
                                AppConfig.put("menuNormalIcon", "");
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });
            }
        } else {
            // Without navigation data, the stored icon path is cleared and the icon directory is
            // deleted, so a stale icon is not shown.
            AppConfig.put("menuNormalIcon", "");
            FileUtils.delete(IconConfig.PathConfig.menuIconPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
}
