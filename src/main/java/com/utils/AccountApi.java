package com.utils;

import com.d.ApiService;
import com.elnoren.common.net.RetrofitClient;

/**
 * The app's server API: one ApiService on the shared client, against the base URL given by the
 * system property api.base.url.
 */
public class AccountApi {

    private static volatile ApiService api;

    public static ApiService getApi() {
        if (api == null) {
            synchronized (AccountApi.class) {
                if (api == null) {
                    api = RetrofitClient.createService(ApiService.class,
                            System.getProperty("api.base.url", "http://localhost:8080/"));
                }
            }
        }
        return api;
    }
}
