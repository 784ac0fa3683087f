package com.utils;

import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.utils.ParamsMap;

/**
 * New request parameters with the keys every request carries: uid, the signed-in user ("" when
 * signed out).
 */
public class ParamsFactory {

    public static ParamsMap create() {
        ParamsMap params = new ParamsMap();
        params.put("uid", UserPrefs.getInstance().getUid());
        return params;
    }
}
