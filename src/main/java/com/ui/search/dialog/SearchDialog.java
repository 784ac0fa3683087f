/*
 * Offers a keyword to three search targets and, on a tap, routes to "/search/SearchActivity" with
 * the keyword and a type of 0, 1 or 2, then dismisses itself. initView finds the views and shows
 * the keyword. initData shows or hides pinduoduoText and jdText based on the stored "permission"
 * config. initListener wires the taps using the views that initView found, so it relies on running
 * after it. keyWord is the one piece of state the three tap handlers share.
 */
package com.ui.search.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.google.android.material.card.MaterialCardView;
import com.elnoren.common.base.BaseDialog;
import com.elnoren.common.config.AppConfig;
import com.ui.main.bean.AppStart;

/**
 * 搜索弹窗
 */
public class SearchDialog extends BaseDialog{

    private MaterialCardView searchCard;//卡片
    private TextView searchText;//搜索内容
    private TextView taobaoText;//淘宝
    private TextView pinduoduoText;//拼多多
    private TextView jdText;//京东
    private ImageView closeIcon;//关闭
    /**
     * All three route taps send this as the keyWord extra, and only initView assigns it.
     */
    private String keyWord;//搜索内容

    /**
     * Stores the keyword in the arguments Bundle under "keyWord", the same key that initView looks
     * up and the route extra uses.
     */
    public static SearchDialog newInstance(String keyWord) {

        SearchDialog dialog = new SearchDialog();
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchCard = rootView.findViewById(R.id.cardViewSearch);
        searchText = rootView.findViewById(R.id.tvSearch);
        taobaoText = rootView.findViewById(R.id.tvTaobao);
        pinduoduoText = rootView.findViewById(R.id.tvPinduoduo);
        jdText = rootView.findViewById(R.id.tvJD);
        closeIcon = rootView.findViewById(R.id.ivClose);

        // The keyword comes from the arguments set in newInstance.
        if (savedInstanceState != null && savedInstanceState.containsKey("keyWord")){
            keyWord = savedInstanceState.getString("keyWord");
            searchText.setText(keyWord);
        }

    }

    @Override
    protected void initData() {

        // A null bean means no permission config is stored, and both optional targets are hidden.
        // taobaoText is never touched here, so it keeps its layout visibility.
        AppStart.PermissionBean pb = AppConfig.get("permission", AppStart.PermissionBean.class);

        if (pb == null){
            jdText.setVisibility(View.GONE);
            pinduoduoText.setVisibility(View.GONE);
        } else {
            // Each flag sets VISIBLE or GONE explicitly, whatever the layout default is. For
            // example, isShowPinduoduo() true and isShowJD() false leave pinduoduoText shown and
            // jdText hidden.
            boolean isVisitPdd = pb.isShowPinduoduo();
            boolean isVisitJd = pb.isShowJD();
            if (isVisitPdd){
                pinduoduoText.setVisibility(View.VISIBLE);
            }else {
                pinduoduoText.setVisibility(View.GONE);
            }
            if (isVisitJd){
                jdText.setVisibility(View.VISIBLE);
            }else {
                jdText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {
        taobaoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 marks the taobaoText choice; the tap starts the route first and then
                // dismisses the dialog.
                ARouter.getInstance()
                        .build("/search/SearchActivity")
                        .withString("keyWord", keyWord)
                        .withInt("type", 0)
                        .navigation();

                dismiss();

            }
        });

        pinduoduoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same route with type 1 for pinduoduoText.
                ARouter.getInstance()
                        .build("/search/SearchActivity")
                        .withString("keyWord", keyWord)
                        .withInt("type", 1)
                        .navigation();
                dismiss();

            }
        });

        jdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same route with type 2 for jdText.
                ARouter.getInstance()
                        .build("/search/SearchActivity")
                        .withString("keyWord", keyWord)
                        .withInt("type", 2)
                        .navigation();
                dismiss();
            }
        });
        // Closing only dismisses; no route is started.
        closeIcon.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view){
        dismiss();
    }

}
