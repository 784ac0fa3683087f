/*
 * Shows a promotional image in a dialog and opens a web page when the image is tapped. The image
 * URL and target URL are read only from the saved-state bundle in initView, so both stay null when
 * that bundle is null. loadData draws the image into the view found in initView, and initListener
 * wires taps on the image and the close icon, so both rely on initView having run first.
 */
package com.ui.menu1.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.base.BaseDialog;
import com.elnoren.common.image.ImageLoader;

public class ActivityDialog extends BaseDialog {
    private String activityImageUrl;
    private String activityUrl;
    private ImageView activityImageView;
    private ImageView closeImageView;

    /**
     * Only attaches the bundle as fragment arguments; initView does not read those arguments, it
     * reads the saved-state bundle instead.
     */
    public static ActivityDialog newInstance(Bundle bundle) {
        ActivityDialog dialog = new ActivityDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_dialog_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.activityImageUrl = savedInstanceState.getString("activityImage");
            this.activityUrl = savedInstanceState.getString("activityUrl");
        }
        this.activityImageView = this.rootView.findViewById(R.id.ivActivity);
        this.closeImageView = this.rootView.findViewById(R.id.ivClose);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
        ImageLoader.load(this.activityImageUrl, this.activityImageView);
    }

    @Override
    protected void initListener() {
        this.activityImageView.setOnClickListener(view -> onActivityClick(view));
        this.closeImageView.setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * Dismisses before navigating, so the dialog closes on every tap; a null or empty URL just
     * closes it without routing anywhere.
     */
    private void onActivityClick(View view) {
        dismiss();
        if (!StringUtils.isEmpty(activityUrl)) {
            ARouter.getInstance().build("/main/CommonWebViewActivity").withString("url", this.activityUrl).navigation();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
