/*
 * Phone-number login screen. It checks the typed number, asks LoginPresenter for an SMS code and
 * then for a code login, and reacts through the LoginView callbacks. A successful SMS reply starts
 * a 60-second countdown on the code button. A successful login caches the user id and mobile,
 * closes LoginChoiceActivity if it is still open, and finishes. The optional openId comes from the
 * launching intent and is sent with the login request. The code and login buttons are disabled
 * while their requests run and are re-enabled by the matching callbacks.
 */
package com.ui.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.d.AgreementUrls;
import com.elnoren.common.base.BaseActivity;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.widget.CleanableEditText;
import com.ui.user.bean.SendSms;
import com.ui.user.bean.User;
import com.ui.user.contract.LoginContract;
import com.ui.user.dialog.BindWxDialog;
import com.ui.user.presenter.LoginPresenter;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/user/LoginActivity")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {

    private CleanableEditText mobileInput;
    private EditText codeInput;
    private TextView codeButton;
    private Button loginButton;
    private TextView agreementText;

    private Disposable countdownDisposable;
    /**
     * Static and shared, but replaced by a new instance each time initData runs. It is only shown
     * from onLoginSuccess when the failure code is 201.
     */
    public static BindWxDialog bindWxDialog;

    /**
     * Set by ARouter.inject in initView. It stays null for a plain phone login and is passed
     * unchanged to loginWithCode.
     */
    @Autowired
    public String openId;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before any click handler reads openId; otherwise the login request always
        // carries null.
        ARouter.getInstance().inject(this);
        mobileInput = findViewById(R.id.etMobile);
        codeInput = findViewById(R.id.etCode);
        codeButton = findViewById(R.id.tvCode);
        loginButton = findViewById(R.id.btnLogIn);
        agreementText = findViewById(R.id.tvAgreement);
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter();
    }

    @Override
    protected void initData() {
        //检查本地缓存是否存在手机号码
        String phone = UserPrefs.getInstance().getMobile();
        // With a cached number, the field is prefilled and the cursor is moved to its end. The
        // code button gets the active background, matching what the text watcher would show for
        // non-empty input.
        if (!StringUtils.isEmpty(phone)) {
            mobileInput.setText(UserPrefs.getInstance().getMobile());
            mobileInput.setSelection(mobileInput.getText().toString().length());
            codeButton.setBackgroundResource(R.drawable.shape_login_btn_bg);
        } else {
            codeButton.setBackgroundResource(R.drawable.shape_login_code_bg);
        }
        // A fresh dialog per screen instance overwrites the static field left by any earlier
        // LoginActivity.
        bindWxDialog = new BindWxDialog();
    }

    @Override
    public void initListener() {
        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // This link uses the fixed AgreementUrls.agreementUrl. The two protocol links below use
        // AppConfig values instead.
        agreementText.setOnClickListener(LoginActivity::openAgreementPage);
        //当手机号码改变修改获取验证码按钮状态
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes with the text. Enabled state is controlled by the
                // SMS request and countdown, so an empty field still lets a click reach the
                // empty-number toast.
                if (StringUtils.isEmpty(s.toString())) {
                    codeButton.setBackgroundResource(R.drawable.shape_login_code_bg);
                } else {
                    codeButton.setBackgroundResource(R.drawable.shape_login_btn_bg);
                }
            }
        });

        //用户协议
        String userPolicyUrl = AppConfig.getString("userAgreementUrl");
        String privacyPolicyUrl = AppConfig.getString("privateAgreementUrl");

        findViewById(R.id.tvUserProtocol).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                if(!StringUtils.isEmpty(userPolicyUrl)) {
                    ARouter.getInstance().build("/main/CommonWebViewActivity")
                            .withString("url",userPolicyUrl).navigation();
                }
            }
        });

        findViewById(R.id.tvPrivacyProtocol).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                if(!StringUtils.isEmpty(privacyPolicyUrl)) {
                    ARouter.getInstance().build("/main/CommonWebViewActivity")
                            .withString("url",privacyPolicyUrl).navigation();
                }
            }
        });
    }

    /**
     * 协议文本的点击事件
     */
    private static void openAgreementPage(View v) {
        ARouter.getInstance().build("/main/CommonWebViewActivity")
                .withString("url", AgreementUrls.agreementUrl)
                .navigation();
    }

    @Override
    public void onClick(View v) {
        String mobile = mobileInput.getText().toString();
        // One handler serves both buttons and tells them apart by view id. Each branch reads the
        // same mobile string captured above.
        int id = v.getId();
        if (id == R.id.tvCode) {
            //获取验证码
            if (StringUtils.isEmpty(mobile)) {
                showToast("请输入手机号");
                return;
            }
            // Empty input is caught first, so the format check only runs on non-empty text and
            // each case gets its own toast.
            if (!RegexUtils.isMobileSimple(mobile)) {
                showToast("请输入正确的手机号");
                return;
            }
            // Disabled until onSmsSent or onSmsFailed re-enables it. This blocks duplicate SMS
            // requests while one is in flight.
            codeButton.setEnabled(false);
            presenter.sendSmsCode(mobile);
        } else if (id == R.id.btnLogIn) {
            //登陆按钮
            if (StringUtils.isEmpty(mobile)) {
                showToast("请输入手机号");
                return;
            }
            if (!RegexUtils.isMobileSimple(mobile)) {
                showToast("请输入正确的手机号");
                return;
            }
            if (StringUtils.isEmpty(codeInput.getText().toString())) {
                showToast("请输入验证码");
                return;
            }
            // The keyboard is hidden before the request so any dialog or toast from the reply is
            // not covered.
            KeyboardUtils.hideSoftInput(this);
            presenter.loginWithCode(mobileInput.getText().toString(), codeInput.getText().toString(),openId);
            // Re-enabled by onLoginSuccess for any non-null result, or by onRequestFailed.
            loginButton.setEnabled(false);
        }
    }

    /**
     * 登陆请求回调
     */
    @Override
    public void onLoginSuccess(Result<User> result) {
        // A null result returns before the button is re-enabled, so the login button stays
        // disabled in that case.
        if (result == null) {
            return;
        }
        loginButton.setEnabled(true);
        //登陆成功
        if (result.isSuccess()) {
            User user = result.getData();
            if (user != null) {
                // The sign-in is recorded under the returned user id before the same id is written
                // to UserPrefs.
                MobclickAgent.onProfileSignIn(user.getUserId());

                //写入缓存
                UserPrefs.getInstance().setUid(user.getUserId());
                UserPrefs.getInstance().setMobile(user.getMobile());

                //关闭登陆选择页面
                if(ActivityUtils.isActivityExists(getPackageName(),LoginChoiceActivity.class.getCanonicalName())){
                    ActivityUtils.finishActivity(LoginChoiceActivity.class);
                }
                // Finishing only happens when data is non-null. A success with no user leaves the
                // screen open with the button already re-enabled.
                finish();
            }
        } else {//登陆失败
            // A failure with code 201 opens the bind dialog, passing the current mobile text in
            // its arguments. Any other failure code shows the server message.
            if (result.getCode() == 201) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobileInput.getText().toString());
                bindWxDialog.setArguments(bundle);
                bindWxDialog.show(getSupportFragmentManager());
            } else {
                ToastUtils.showShort(result.getMsg());
            }
        }
    }

    @Override
    public void onRequestFailed() {
        loginButton.setEnabled(true);
    }

    /**
     * 发送验证码后的回应
     */
    @Override
    public void onSmsSent(Result<SendSms> result) {
        if (result == null) {
            return;
        }
        // The server message is toasted for both success and failure.
        ToastUtils.showShort(result.getMsg());
        if (result.isSuccess()) {
            // The code button stays disabled from onClick. Only its look changes here, and the
            // countdown text takes over.
            codeButton.setBackgroundResource(R.drawable.shape_login_code_bg);
            // An earlier timer is disposed so two subscriptions never write the button text at
            // once.
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            // 60秒倒计时，每秒更新一次按钮文字
            countdownDisposable = Flowable
                    .intervalRange(1L, 60, 0L, 1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(elapsedTime -> updateCountdown(60, elapsedTime))
                    .doOnComplete(this::resetCodeButton)
                    .subscribe();
        } else {
            // When the server rejects the SMS, the button is restored at once and no countdown
            // starts.
            codeButton.setEnabled(true);
            codeButton.setText("获取验证码");
            codeButton.setBackgroundResource(R.drawable.shape_login_btn_bg);
        }
    }

    private void updateCountdown(int totalSecond, Long elapsedTime) throws Exception {
        // The numeric subtraction happens before the string is joined. For example, elapsedTime 1
        // with totalSecond 60 gives "59s后重新获取".
        codeButton.setText(totalSecond - elapsedTime + "s后重新获取");
    }

    /**
     * This restores the same state as onSmsFailed: enabled, default label and active background.
     */
    private void resetCodeButton() throws Exception {
        codeButton.setEnabled(true);
        codeButton.setText("获取验证码");
        codeButton.setBackgroundResource(R.drawable.shape_login_btn_bg);
    }

    @Override
    public void onSmsFailed() {
        // Called when the SMS request itself fails, as opposed to a non-success reply handled in
        // onSmsSent.
        codeButton.setEnabled(true);
        codeButton.setText("获取验证码");
        codeButton.setBackgroundResource(R.drawable.shape_login_btn_bg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps ticks from reaching the views of a destroyed activity.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }
}
