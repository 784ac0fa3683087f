package com.app.business;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.business";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20200101;
  public static final String VERSION_NAME = "1.0.6";
  public static final String FEEDBACK_APP_KEY = "YOUR_FEEDBACK_APP_KEY";
  public static final String FEEDBACK_APP_SECRET = "YOUR_FEEDBACK_APP_SECRET";
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  public static final String PUSH_CHANNEL_ID = "YOUR_PUSH_CHANNEL_ID";
  public static final String PUSH_CHANNEL_KEY = "YOUR_PUSH_CHANNEL_KEY";
  public static final String MI_APP_ID = "YOUR_MI_APP_ID";
  public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
  public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
  public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
  public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
  public static final Integer PUSH_PLATFORM_ID = 1919725861;
}
