/*
 * Shows a dialog with a round logo and an authorise button, and hands the button tap to a listener
 * the caller supplies. The dialog never dismisses itself, so closing it after authorising is up to
 * the listener.
 */
package com.ui.menu1.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.business.R;
import com.elnoren.common.base.BaseDialog;
import com.elnoren.common.image.ImageLoader;

public class BindTaobaoDialog extends BaseDialog {
    private ImageView logoImageView;
    private Button authButton;
    private BindTaobaoDialog.OnAuthClickListener authListener;

    public static BindTaobaoDialog newInstance() {
        return new BindTaobaoDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_dialog_bind_taobao;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.logoImageView = this.rootView.findViewById(R.id.ivLogo);
        this.authButton = this.rootView.findViewById(R.id.btnAuth);
    }

    @Override
    protected void initData() {
        // The drawable resource id is boxed to Integer so the loader receives a resource id rather
        // than a URL string.
        ImageLoader.loadCircle(Integer.valueOf(R.mipmap.logo), this.logoImageView);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListener() {
        this.authButton.setOnClickListener(view -> onAuthButtonClick(view));
    }

    /**
     * With no listener set, a tap does nothing and the dialog stays open.
     */
    private void onAuthButtonClick(View view) {
        if (this.authListener != null) {
            this.authListener.onAuthClick();
        }
    }

    /**
     * May be set at any time before the button is tapped, because the tap handler reads this field
     * at tap time; passing null turns taps back into no-ops.
     */
    public void setAuthListener(BindTaobaoDialog.OnAuthClickListener listener) {
        this.authListener = listener;
    }

    /**
     * Callback for the authorise button; it takes no arguments, so the receiver must keep any
     * context it needs itself.
     */
    public static interface OnAuthClickListener {
        void onAuthClick();
    }
}
