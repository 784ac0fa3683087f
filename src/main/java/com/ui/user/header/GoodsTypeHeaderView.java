/*
 * Builds a header with Taobao, Pinduoduo and JD tabs that highlights the tapped tab and reports it
 * to a MenuClickListener. Which platform tabs show depends on the "permission" bean cached in
 * AppConfig, read once in initData. Each tab layout has a debounced click handler. The handler
 * first restyles all three tabs through setMenuClick, then calls the matching listener method if a
 * listener is set.
 */
package com.ui.user.header;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.business.R;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.elnoren.common.base.BaseHeader;
import com.elnoren.common.config.AppConfig;
import com.ui.main.bean.AppStart;
import com.ui.menu1.presenter.HomePresenter;

public class GoodsTypeHeaderView extends BaseHeader {
    private TextView taobaoTab;
    private TextView pinduoduoTab;
    private TextView jdTab;

    private LinearLayout pinduoduoLayout;
    private LinearLayout taobaoLayout;
    private LinearLayout jdLayout;

    private LinearLayout businessTitleLayout;

    /**
     * Copied from the permission bean in initData; both stay false when no bean is cached.
     */
    private boolean showJd;
    // 是否开启拼多多平台
    private boolean showPinduoduo;

    public GoodsTypeHeaderView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        pinduoduoLayout = findViewById(R.id.llPinduoduo);
        taobaoLayout = findViewById(R.id.llTaobao);
        jdLayout = findViewById(R.id.llJD);

        taobaoTab = findViewById(R.id.tvTaobao);
        pinduoduoTab = findViewById(R.id.tvPinduoduo);
        jdTab = findViewById(R.id.tvJD);

        businessTitleLayout = findViewById(R.id.llBusinessTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_goods_type_header;
    }

    @Override
    protected void initPresenter() {
        // The header creates its own HomePresenter and stores it in the base class's presenter
        // field.
        this.presenter = new HomePresenter();
    }

    @Override
    protected void initData() {
        // Cases: no bean, or neither platform enabled, hides the whole platform row. Both enabled
        // keeps the row as laid out. JD only hides the Pinduoduo layout, and Pinduoduo only hides
        // the JD layout. The Taobao layout is never hidden here.
        AppStart.PermissionBean permission = AppConfig.get("permission", AppStart.PermissionBean.class);
        if (null == permission) {
            businessTitleLayout.setVisibility(GONE);
        } else {
            showJd = permission.isShowJD();
            showPinduoduo = permission.isShowPinduoduo();
            if (showJd && showPinduoduo) {
                businessTitleLayout.setVisibility(VISIBLE);
            } else if (showJd) {
                businessTitleLayout.setVisibility(VISIBLE);
                pinduoduoLayout.setVisibility(GONE);
            } else if (showPinduoduo) {
                businessTitleLayout.setVisibility(VISIBLE);
                jdLayout.setVisibility(GONE);
            } else {
                businessTitleLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        // The debounced listener drops rapid repeated taps, so a quick double tap restyles and
        // notifies only once.
        taobaoLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                setMenuClick(0);
                // The listener is optional; a tap without one still changes the highlight.
                if (null != menuClickListener) {
                    menuClickListener.onTaobaoClick();
                }
            }
        });

        pinduoduoLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                setMenuClick(1);
                if (null != menuClickListener) {
                    menuClickListener.onPinduoduoClick();
                }
            }
        });

        jdLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                setMenuClick(2);
                if (null != menuClickListener) {
                    menuClickListener.onJdClick();
                }
            }
        });
    }

    /**
     * The selected tab gets white text on the shape_login_btn_bg background, and the other two get
     * colorB2B2B2 text with no background (resource 0). Ids are 0 for Taobao, 1 for Pinduoduo and
     * 2 for JD. Any other id, for example -1, falls to the else branch and selects Taobao, just as
     * 0 does.
     */
    private void setMenuClick(int menuId) {
        if (menuId == 0) {
            taobaoTab.setTextColor(ColorUtils.getColor(R.color.white));
            taobaoTab.setBackgroundResource(R.drawable.shape_login_btn_bg);
            pinduoduoTab.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            pinduoduoTab.setBackgroundResource(0);
            jdTab.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            jdTab.setBackgroundResource(0);
        } else if (menuId == 1) {
            pinduoduoTab.setTextColor(ColorUtils.getColor(R.color.white));
            pinduoduoTab.setBackgroundResource(R.drawable.shape_login_btn_bg);
            taobaoTab.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            taobaoTab.setBackgroundResource(0);
            jdTab.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            jdTab.setBackgroundResource(0);
        } else if (menuId == 2) {
            jdTab.setTextColor(ColorUtils.getColor(R.color.white));
            jdTab.setBackgroundResource(R.drawable.shape_login_btn_bg);
            taobaoTab.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            taobaoTab.setBackgroundResource(0);
            pinduoduoTab.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            pinduoduoTab.setBackgroundResource(0);
        } else {
            taobaoTab.setTextColor(ColorUtils.getColor(R.color.white));
            taobaoTab.setBackgroundResource(R.drawable.shape_login_btn_bg);
            pinduoduoTab.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            pinduoduoTab.setBackgroundResource(0);
            jdTab.setTextColor(ColorUtils.getColor(R.color.colorB2B2B2));
            jdTab.setBackgroundResource(0);
        }
    }

    private MenuClickListener menuClickListener;

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * One callback per tab, each called after that tab has been highlighted.
     */
    public interface MenuClickListener {
        void onTaobaoClick();
        void onPinduoduoClick();
        void onJdClick();
    }
}
