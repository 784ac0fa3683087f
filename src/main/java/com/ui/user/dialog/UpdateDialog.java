/*
 * Shows an app update prompt built from a saved Result<RespUpdate> and, on confirm, downloads the
 * new APK and hands it to the system installer. A status of 2 makes the update mandatory: the
 * cancel button is hidden, setCancelable(false) is applied, and cancelling finishes every
 * activity. Confirming asks for storage permission; downloadApk then shows a blocking progress
 * dialog while DownloadManager fetches the file. The install starts only if isSignedAsThisApp
 * accepts the file.
 */
package com.ui.user.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.business.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnoren.common.net.download.DownloadManager;
import com.elnoren.common.permission.Permissions;
import com.elnoren.common.base.BaseDialog;
import com.elnoren.common.net.bean.Result;
import com.ui.main.bean.RespUpdate;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateDialog extends BaseDialog {
    private TextView titleView;
    private TextView updateLogView;
    private Button cancelButton;
    private Button okButton;
    private View dividerView;

    /**
     * The progress dialog of this dialog's download; set on the main thread, read on the download's.
     */
    private volatile ProgressDialog  progressDialog;

    /**
     * Update details. This stays null when the bundle has no "item" or the result failed, which
     * leaves the layout's default texts and makes the OK button do nothing.
     */
    private RespUpdate updateInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_update_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // The bundle entry must be a Result; any other serializable type throws
            // ClassCastException here.
            Result<RespUpdate> result = (Result<RespUpdate>) savedInstanceState.getSerializable("item");
            if (null != result && result.isSuccess()) {
                updateInfo = result.getData();
            }
        }

        titleView = rootView.findViewById(R.id.tvTitle);
        updateLogView = rootView.findViewById(R.id.tvUpdateLog);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        okButton = rootView.findViewById(R.id.btnOk);
        dividerView = rootView.findViewById(R.id.viewVLine);
    }

    @Override
    protected void initData() {
        if (null != updateInfo) {
            titleView.setText(updateInfo.getUpdateTitle());
            updateLogView.setText(updateInfo.getUpdateLog());
            // Status 2 marks a forced update. Status 2 hides cancel and the divider and gives
            // setCancelable(false); status 1 keeps both and gives setCancelable(true).
            if (updateInfo.getStatus() == 2) {
                dividerView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
            setCancelable(updateInfo.getStatus() != 2);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(this::onCancelClick);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onCancelClick(View view) {
        dismiss();
        if (null != updateInfo && updateInfo.getStatus() == 2) {
            // Declining a forced update finishes every activity in the app.
            ActivityUtils.finishAllActivities();
        }
    }

    private void onOkClick(View view) {
        // Nothing happens without update info or a download URL. The download starts only from the
        // storage permission callback.
        if (null == updateInfo || StringUtils.isEmpty(updateInfo.getUrl())) return;
        Permissions.requestStoragePermission(this::downloadApk);
    }

    private void downloadApk() {
        // Horizontal, determinate and not cancelable, so the user waits until the download
        // finishes or fails.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("软件更新");
        progressDialog.setMessage("正在下载新版本，请稍候…");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Saves into the root of external storage. The listener callbacks drive the progress
        // dialog and the install step.
        DownloadManager.getInstance().downloadFile(updateInfo.getUrl(), Environment.getExternalStorageDirectory().getAbsolutePath(), new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                progressDialog.cancel();
                // An APK whose package name or signer set differs from the installed app is
                // deleted rather than offered for install. The dialog is dismissed only after the
                // check and the install start, which both need it still attached.
                if (!isSignedAsThisApp(file)) {
                    dismiss();
                    file.delete();
                    ToastUtils.showShort("安装包校验失败");
                    return;
                }
                startActivity(IntentUtils.getInstallAppIntent(file));
                dismiss();
            }

            @Override
            public void onProgress(int progress) {
                // Passes the reported value straight to the progress bar, whose default maximum is
                // 100.
                progressDialog.setProgress(progress);
            }

            @Override
            public void onFailure() {
                // On failure only the progress dialog closes; the update dialog stays, so OK can
                // be tapped again.
                progressDialog.cancel();
                ToastUtils.showShort("下载失败，请检查网络");
            }
        });
    }

    /**
     * Accepts the file only if it parses as a package with this app's package name and its signer
     * set equals the installed app's. Signers are compared as sets, so order and duplicates don't
     * matter: archive {A} against installed {A} passes, while archive {A, B} against installed {A}
     * fails. A missing context, a missing file, null or empty signature arrays, or any exception
     * gives false.
     */
    private boolean isSignedAsThisApp(File file) {
        Context context = getContext();
        if (null == context || null == file || !file.isFile()) return false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (null == archive || !context.getPackageName().equals(archive.packageName)) return false;
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (null == archiveSigs || null == installedSigs || archiveSigs.length == 0) return false;
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            return false;
        }
    }
}
