package com.elnoren.common.net.interceptor;

import com.blankj.utilcode.util.AppUtils;
import com.elnoren.common.utils.ChannelUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server which app build calls: its version name and market channel, on every request.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("version", AppUtils.getAppVersionName())
                .header("channel", ChannelUtils.getChannel())
                .build());
    }
}
