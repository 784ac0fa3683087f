/*
 * Asks the user to confirm closing a permission through a cancel text and an OK text. Both use
 * debounced clicks, so quick repeat taps are dropped, and both do nothing unless a listener has
 * been set.
 */
package com.ui.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.business.R;
import com.blankj.utilcode.util.ClickUtils;
import com.elnoren.common.base.BaseDialog;

/**
 * 关闭权限确认弹窗
 */
public class ClosePermissionDialog extends BaseDialog {

    private TextView cancelText, okText;

    private ClosePermissionListener listener;

    public static ClosePermissionDialog newInstance() {
        return new ClosePermissionDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_close_permission_dialog;
    }

    /**
     * Views are looked up here, so rootView must already be inflated when initView runs.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        cancelText = rootView.findViewById(R.id.tvCancel);
        okText = rootView.findViewById(R.id.tvOk);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        cancelText.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Cancel closes the dialog itself before calling onCancel.
                if (listener != null) {
                    dismiss();
                    listener.onCancel();
                }
            }
        });

        okText.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // OK does not dismiss; the dialog stays up unless the listener closes it in
                // onConfirm.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Must be set before the user taps, since the handlers read this field at click time and
     * ignore taps while it is null.
     */
    public void setListener(ClosePermissionListener listener) {
        this.listener = listener;
    }

    public interface ClosePermissionListener {
        void onCancel();

        void onConfirm();
    }
}
