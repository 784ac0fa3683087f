/*
 * Fills LoginActivity's public openId field from the launching intent's "openId" string extra when
 * ARouter injects into that activity; LoginActivity requests this injection from initView.
 */
package com.ui.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    // This is null when the intent has no "openId" extra, as when LoginChoiceActivity's phone
    // button opens the screen.
    substitute.openId = substitute.getIntent().getStringExtra("openId");
  }
}
