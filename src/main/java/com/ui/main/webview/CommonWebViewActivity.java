package com.ui.main.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.d.AgreementUrls;
import com.app.constants.AppConstants;
import com.ui.main.activity.MainActivity;
import com.ui.main.activity.SplashActivity;

/**
 * 通用的WebView,通过点击事件传递的url加载
 */
@Route(path = "/main/CommonWebViewActivity")
public class CommonWebViewActivity extends BaseWebViewActivity {

    private String pageType;

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        if (bundle != null) {
            if (bundle.containsKey(AppConstants.RouteKeys.webViewOpenTypeKey)) {
                pageType = bundle.getString(AppConstants.RouteKeys.webViewOpenTypeKey);
            }
        }
        //加载明细页面
        if (AppConstants.RouteKeys.webViewOpenTypeKey.equals(pageType)) {
            rightTextView.setText("明细");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        rightTextView.setOnClickListener(this::onDetailClick);
    }

    private void onDetailClick(View view) {
        //跳转到明细页面
        if (AppConstants.RouteKeys.webViewOpenTypeKey.equals(pageType) && !StringUtils.isEmpty(AgreementUrls.deviceId)) {
            ARouter.getInstance().build("/main/CommonWebViewActivity")
                    .withString("url", AgreementUrls.deviceId)
                    .navigation();
        }
    }

    @Override
    protected void onDestroy() {
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onDestroy();
    }
}
