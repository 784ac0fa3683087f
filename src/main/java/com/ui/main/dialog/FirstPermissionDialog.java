/*
 * Shows the same two permission rows as ConfirmPermissionDialog, but here each flag marks a
 * permission that is already granted, so a true flag hides its row. The flags come from a Bundle
 * at creation, the views are found in initView, and loadData applies the flags through
 * setPermissionState. Callers can also call setPermissionState later to refresh the rows. Close
 * dismisses the dialog and notifies the listener, open only notifies it, and both clicks are
 * debounced.
 */
package com.ui.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.business.R;
import com.app.constants.AppConstants;
import com.blankj.utilcode.util.ClickUtils;
import com.elnoren.common.base.BaseDialog;

/**
 * 首次权限弹窗
 */
public class FirstPermissionDialog extends BaseDialog {

    private Button openButton;
    private ImageView closeImage;
    private LinearLayout phoneStateLayout, sdLayout;

    private boolean showPhoneState, showSd;

    private FirstPermissionListener listener;

    public static FirstPermissionDialog newInstance(Bundle bundle) {
        FirstPermissionDialog dialog = new FirstPermissionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_first_permission_dialog;
    }

    @Override
    protected void initView(Bundle bundle) {
        // A null bundle or missing keys leave both flags false, so both rows start visible.
        if (bundle != null) {
            showPhoneState = bundle.getBoolean(AppConstants.BundleKeys.phoneStateKey, false);
            showSd = bundle.getBoolean(AppConstants.BundleKeys.writeStorageKey, false);
        }

        openButton = rootView.findViewById(R.id.btnOpen);
        closeImage = rootView.findViewById(R.id.ivClose);

        phoneStateLayout = rootView.findViewById(R.id.llPhoneState);
        sdLayout = rootView.findViewById(R.id.llSd);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        setPermissionState(showPhoneState, showSd);
    }

    /**
     * 设置权限开启状态，已开启的权限项隐藏
     *
     * @param phoneState
     * @param sd
     */
    public void setPermissionState(boolean phoneState, boolean sd) {
        // Stores the new flags and updates both rows at once. It needs the row views found in
        // initView, so calling it before the view is set up hits null views. For example, (true,
        // false) hides the phone row and shows the storage row; there is no divider to adjust
        // here.
        this.showPhoneState = phoneState;
        this.showSd = sd;

        if (phoneState) {
            phoneStateLayout.setVisibility(View.GONE);
        } else {
            phoneStateLayout.setVisibility(View.VISIBLE);
        }

        if (sd) {
            sdLayout.setVisibility(View.GONE);
        } else {
            sdLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        closeImage.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onClose();
                }
            }
        });

        openButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // As in the other permission dialogs, open does not dismiss, so the listener
                // decides whether the dialog stays up.
                if (listener != null) {
                    listener.onOpen();
                }
            }
        });
    }

    public void setListener(FirstPermissionListener listener) {
        this.listener = listener;
    }

    public interface FirstPermissionListener {
        void onOpen();

        void onClose();
    }
}
