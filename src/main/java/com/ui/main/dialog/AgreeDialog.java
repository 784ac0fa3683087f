/*
 * Shows a dialog that the user cannot cancel, offering links to two agreements and an agree
 * button. Each agreement link reads a URL from AppConfig and, if one is present, opens it through
 * the web view route and closes the dialog. Agreeing closes the dialog and then tells the optional
 * listener.
 */
package com.ui.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.base.BaseDialog;
import com.elnoren.common.config.AppConfig;

/**
 * 同意协议弹窗
 */
public class AgreeDialog extends BaseDialog {

    private TextView userProtocolText, privacyProtocolText;
    private Button agreeButton;

    private AgreeListener listener;

    public static AgreeDialog newInstance() {
        return new AgreeDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_agree_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        // Views are found here rather than in initView, and initListener uses them, so loadData
        // must have run before initListener or the click setup hits null views.
        userProtocolText = rootView.findViewById(R.id.tvUserProtocol);
        privacyProtocolText = rootView.findViewById(R.id.tvPrivacyProtocol);
        agreeButton = rootView.findViewById(R.id.btnAgree);

        // With cancelable set to false, back presses and outside touches do not close the dialog,
        // so only the handlers below call dismiss.
        setCancelable(false);
    }

    @Override
    protected void initListener() {
        userProtocolText.setOnClickListener(v -> {
            openUserAgreement(v);
        });

        privacyProtocolText.setOnClickListener(v -> {
            openPrivacyAgreement(v);
        });

        agreeButton.setOnClickListener(v -> {
            onAgreeClicked(v);
        });
    }

    private void openUserAgreement(View view) {
        String url = AppConfig.getString("userAgreementUrl");
        // A null or empty URL makes the tap do nothing, and the dialog stays open.
        if (!StringUtils.isEmpty(url)) {
            ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", url).navigation();
            dismiss();
        }
    }

    private void openPrivacyAgreement(View view) {
        String url = AppConfig.getString("privateAgreementUrl");
        if (!StringUtils.isEmpty(url)) {
            ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", url).navigation();
            dismiss();
        }
    }

    private void onAgreeClicked(View view) {
        // Dismissal happens before the callback, so the listener runs while the dialog is already
        // closing; with no listener set, agreeing only closes it.
        dismiss();
        if (listener != null) {
            listener.onAgree();
        }
    }

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    public interface AgreeListener {
        void onAgree();
    }
}
