/*
 * Lists up to two permission rows, one for phone state and one for storage, chosen by two boolean
 * flags passed in a Bundle at creation. initView reads the flags and finds the views, and loadData
 * then shows each requested row and hides the other. The close and open buttons report back
 * through an optional listener with debounced clicks. A true flag here means the row is shown.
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
 * 权限确认弹窗
 */
public class ConfirmPermissionDialog extends BaseDialog {

    private Button openButton;
    private ImageView closeImage;
    private LinearLayout phoneStateLayout, sdLayout;
    private View dividerLine;

    private boolean showPhoneState, showSd;

    private ConfirmPermissionListener listener;

    public static ConfirmPermissionDialog newInstance(Bundle bundle) {
        ConfirmPermissionDialog dialog = new ConfirmPermissionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_confirm_permission_dialog;
    }

    @Override
    protected void initView(Bundle bundle) {
        // A null bundle or a missing key leaves that flag false, which hides its row.
        if (bundle != null) {
            showPhoneState = bundle.getBoolean(AppConstants.BundleKeys.phoneStateKey, false);
            showSd = bundle.getBoolean(AppConstants.BundleKeys.writeStorageKey, false);
        }

        openButton = rootView.findViewById(R.id.btnOpen);
        closeImage = rootView.findViewById(R.id.ivClose);

        phoneStateLayout = rootView.findViewById(R.id.llPhoneState);
        sdLayout = rootView.findViewById(R.id.llSd);
        dividerLine = rootView.findViewById(R.id.viewLine);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // The divider is hidden as soon as either row is hidden and is never made visible here, so
        // it keeps its layout visibility only when both flags are true. For example,
        // showPhoneState true and showSd false shows the phone row and hides both the storage row
        // and the divider.
        if (showPhoneState) {
            phoneStateLayout.setVisibility(View.VISIBLE);
        } else {
            phoneStateLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        if (showSd) {
            sdLayout.setVisibility(View.VISIBLE);
        } else {
            sdLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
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
                // Open leaves the dialog showing, and only close dismisses it; both are ignored
                // while no listener is set.
                if (listener != null) {
                    listener.onOpen();
                }
            }
        });
    }

    public void setListener(ConfirmPermissionListener listener) {
        this.listener = listener;
    }

    public interface ConfirmPermissionListener {
        void onOpen();

        void onClose();
    }
}
