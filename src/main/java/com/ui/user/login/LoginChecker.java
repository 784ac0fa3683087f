/*
 * Returns whether UserPrefs holds a user id. When the id is empty, it opens
 * /user/LoginChoiceActivity through ARouter and returns false.
 */
package com.ui.user.login;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.cache.UserPrefs;

public class LoginChecker {
    public static boolean checkLogin() {
        if (StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            ARouter.getInstance().build("/user/LoginChoiceActivity").navigation();
            return false;
        }
        return true;
    }
}
