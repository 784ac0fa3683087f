/*
 * Handles a link from another platform: with the webtobusiness scheme it opens a goods detail page
 * when goodsId is present, otherwise restarts from the splash screen in a cleared task. All work
 * happens in onCreate, and the activity finishes itself on every path.
 */
package com.ui.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.business.R;
import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.base.BaseActivity;
import com.utils.GoodsRouter;

/**
 * 平台间唤醒的Activity
 */
public class AwakenActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // No intent or no data URI leaves nothing to route, so it closes at once.
        if (intent == null) {
            finish();
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            finish();
            return;
        }

        // Any other scheme opens nothing and falls through to finish.
        if ("webtobusiness".equals(uri.getScheme())) {
            String goodsId = uri.getQueryParameter("goodsId");
            String shopType = uri.getQueryParameter("shopType");

            if (!StringUtils.isEmpty(goodsId)){//商品详情
                // shopType is passed as read and may be null when the link omits it.
                GoodsRouter.openGoodsDetail(shopType, goodsId);
            }else {//首页
                Intent mainIntent = new Intent(this, SplashActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }


        }

        finish();
    }
}
