/*
 * Builds the profile header: initView binds the views and shows or hides the income and sign-in
 * cards from config flags, initListener sends their clicks to onClick, and callers push data in
 * with setUserInfo and setUserIncome or clear it with resetView. The stored userInfo is shared
 * state that the settings, invitation and copy actions read. setUserIncome also publishes cash-out
 * links to static AgreementUrls fields, and the income card opens one of those links later. Most
 * actions require a login check to pass first.
 */
package com.ui.menu4.header;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.app.constants.AppConstants;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.d.AgreementUrls;
import com.google.android.material.card.MaterialCardView;
import com.elnoren.common.base.BaseHeader;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.image.ImageLoader;
import com.ui.menu4.bean.UserIncome;
import com.ui.menu4.bean.UserInfo;
import com.ui.user.login.LoginChecker;
import com.utils.ClipboardUtils;

/**
 * 用户信息头部控件
 */
public class UserHeaderView extends BaseHeader {
    private ImageView messageIcon, settingIcon, userIcon;
    private TextView userNameText, invitationCodeText, copyCodeButton;
    private TextView cashText, upcomingAccountText, incomeText;
    private MaterialCardView incomeCard, signCard;
    private ImageView signInImage;
    /**
     * Last profile given to setUserInfo; it is null before that call and after resetView, and
     * while it is null the settings, invitation and copy clicks do nothing.
     */
    private UserInfo userInfo;
    private RelativeLayout invitationCodeLayout;

    public UserHeaderView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_header;
    }

    @Override
    protected void initView() {
        messageIcon = findViewById(R.id.ivMessage);
        settingIcon = findViewById(R.id.ivSetting);
        userIcon = findViewById(R.id.ivUserIcon);
        userNameText = findViewById(R.id.tvUserName);
        invitationCodeText = findViewById(R.id.tvInvitationCode);
        copyCodeButton = findViewById(R.id.tvCopyCode);
        cashText = findViewById(R.id.tvCash);
        upcomingAccountText = findViewById(R.id.tvUpcomingAccount);
        incomeText = findViewById(R.id.tvIncome);
        incomeCard = findViewById(R.id.cardViewIncome);
        signCard = findViewById(R.id.cardViewSign);
        signInImage = findViewById(R.id.ivSignImg);
        invitationCodeLayout = findViewById(R.id.rlInvitationCode);
        // 是否显示收益
        if(AppConfig.getInt("isShowCash") == 1){
            incomeCard.setVisibility(VISIBLE);
        }else{
            incomeCard.setVisibility(GONE);
        }
        // 是否显示签到
        if(AppConfig.getInt("showSignIn") == 1){
            signCard.setVisibility(VISIBLE);
            // 加载签到图片
            ImageLoader.load(AppConfig.getString("signInImage"), signInImage);
        }else{
            signCard.setVisibility(GONE);
        }
    }

    @Override
    protected void initListener() {
        // Every view here reports clicks to this header's onClick, which tells them apart by view
        // id.
        userNameText.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        incomeCard.setOnClickListener(this);
        signInImage.setOnClickListener(this);
        invitationCodeLayout.setOnClickListener(this);
        copyCodeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvUserName:
            case R.id.ivUserIcon:
                if (!LoginChecker.checkLogin()) {
                    return;
                }
                break;
            // 收入
            case R.id.cardViewIncome:
                if (LoginChecker.checkLogin()) {
                    // cashOutUrl is a static field filled by setUserIncome, so until income data
                    // arrives this click opens nothing even after login.
                    if (!StringUtils.isEmpty(AgreementUrls.cashOutUrl)) {
                        ARouter.getInstance().build("/main/CommonWebViewActivity")
                                .withString("url", AgreementUrls.cashOutUrl)
                                .withString(AppConstants.RouteKeys.webViewOpenTypeKey, AppConstants.RouteKeys.webViewOpenTypeKey)
                                .navigation();
                    }
                }
                break;
            // 消息
            case R.id.ivMessage:
                if (LoginChecker.checkLogin()) {
                    ARouter.getInstance().build("/user/MessageListActivity").navigation();
                }
                break;
            // 设置
            case R.id.ivSetting:
                if (LoginChecker.checkLogin()) {
                    if (userInfo != null) {
                        // The whole profile goes along as a Serializable extra, which is why this
                        // step is skipped while no profile is set.
                        ARouter.getInstance().build("/user/SettingActivity")
                                .withSerializable("item", userInfo)
                                .navigation();
                    }
                }
                break;
            // 签到
            case R.id.ivSignImg:
                if (LoginChecker.checkLogin()) {
                    // The sign-in link is read from config at click time rather than in initView,
                    // so the current config value is used on each tap.
                    String signInUrl = AppConfig.getString("signInUrl");
                    if (!StringUtils.isEmpty(signInUrl)) {
                        ARouter.getInstance().build("/main/CommonWebViewActivity")
                                .withString("url", signInUrl)
                                .navigation();
                    }
                }
                break;
            // 邀请码
            case R.id.rlInvitationCode:
                if (LoginChecker.checkLogin()) {
                    if (userInfo != null) {
                        String invitationCodeUrl = userInfo.getInvitationCodeUrl();
                        if (!StringUtils.isEmpty(invitationCodeUrl)) {
                            ARouter.getInstance().build("/main/CommonWebViewActivity")
                                    .withString("url", invitationCodeUrl)
                                    .navigation();
                        }
                    }
                }
                break;
            // 复制邀请码
            case R.id.tvCopyCode:
                // Unlike the other actions, copying does not check login; it only needs a profile
                // to be set.
                if (userInfo != null) {
                    ClipboardUtils.copyText(userInfo.getInvitationCode());
                    ToastUtils.showShort("已复制到剪切板");
                }
                break;
        }
    }

    /**
     * 重置用户信息
     */
    public void resetView() {
        // Restores the logged-out look. Each view is null-checked so this can run before initView
        // has bound them. The invitation row is shown again because setUserInfo may have hidden
        // it.
        userInfo = null;
        if (userIcon != null) {
            // The default icon serves as both the image to load and its fallback.
            ImageLoader.loadCircleWithFallback(R.mipmap.user_icon_default, userIcon, R.mipmap.user_icon_default);
        }
        if (null != userNameText) {
            userNameText.setText(getContext().getText(R.string.loginText));
        }
        if (null != cashText) {
            cashText.setText("0");
        }
        if (null != upcomingAccountText) {
            upcomingAccountText.setText("0");
        }
        if (null != incomeText) {
            incomeText.setText("0");
        }
        if (null != invitationCodeText) {
            invitationCodeText.setText("邀请码:");
        }
        if (null != invitationCodeLayout) {
            invitationCodeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置用户信息并更新UI
     *
     * @param userInfo 用户信息实体类
     */
    public void setUserInfo(UserInfo userInfo) {
        // Unlike resetView there are no null checks, so this needs initView to have run and a
        // non-null userInfo.
        this.userInfo = userInfo;
        ImageLoader.loadCircleWithFallback(userInfo.getIcon(), userIcon, R.mipmap.user_icon_default);
        userNameText.setText(userInfo.getNickname());
        invitationCodeText.setText("邀请码: " + userInfo.getInvitationCode());
        // Visibility is set in both branches so a reused header does not keep the row hidden from
        // an earlier profile.
        if (userInfo.isFullInInvitationCode()) {
            invitationCodeLayout.setVisibility(GONE);
        } else {
            invitationCodeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置用户收益信息
     */
    public void setUserIncome(UserIncome userIncome) {
        // Needs initView to have run and a non-null userIncome, since nothing here is
        // null-checked.
        cashText.setText(userIncome.getCash());
        upcomingAccountText.setText(userIncome.getUpcomingAccount());
        incomeText.setText(userIncome.getIncome());
        // These URLs go into static fields, so resetView does not clear them and any other code
        // reading AgreementUrls sees them; the income card's click reads cashOutUrl from here.
        AgreementUrls.cashOutUrl = userIncome.getCashOutUrl();
        AgreementUrls.cashOutDetailUrl = userIncome.getCashOutDetailUrl();
    }
}
