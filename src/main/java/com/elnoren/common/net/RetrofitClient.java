package com.elnoren.common.net;

import com.blankj.utilcode.util.GsonUtils;
import com.elnoren.common.app.App;
import com.elnoren.common.net.interceptor.CacheInterceptor;
import com.elnoren.common.net.interceptor.HeaderInterceptor;
import com.elnoren.common.storage.StorageConfig;

import h.a.a.h_2;
import h.b.a.a_2;
import h.f_2;
import h.s;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.c_2;
import okhttp3.z;

/**
 * Lazily builds one shared OkHttp client and one shared Retrofit builder for the whole process.
 */
public class RetrofitClient {

    private static final long connectTimeout = 20L;
    private static final long readTimeout = 10L;
    private static final long writeTimeout = 10L;

    /**
     * Volatile so the double-checked locking below publishes a fully built instance to other
     * threads.
     */
    private static volatile z okHttpClient = null;
    private static volatile s.a_2 retrofit = null;

    private static z getOkHttpClient() {

        if (okHttpClient == null) {

            synchronized (RetrofitClient.class) {

                if (okHttpClient == null) {

                    // 1024 * 1024 * 500 = 524,288,000 bytes, a 500 MB cache kept under the app
                    // cache directory.
                    c_2 cache = new c_2(new File(App.getContext().getCacheDir(), "HttpCache"), 1024 * 1024 * 500);

                    // The flag only decides whether CacheInterceptor is added; timeouts, header
                    // interceptor and cache are the same in both branches.
                    if (StorageConfig.Flags.enabled) {
                        okHttpClient = new z.a_2()
                                .a(cache)
                                .b(connectTimeout, TimeUnit.SECONDS)
                                .c(readTimeout, TimeUnit.SECONDS)
                                .d(writeTimeout, TimeUnit.SECONDS)
                                .a(new CacheInterceptor())
                                .b(new HeaderInterceptor())
                                .a(cache)
                                .c();
                    }else {
                        okHttpClient = new z.a_2()
                                .a(cache)
                                .b(connectTimeout, TimeUnit.SECONDS)
                                .c(readTimeout, TimeUnit.SECONDS)
                                .d(writeTimeout, TimeUnit.SECONDS)
                                .b(new HeaderInterceptor())
                                .a(cache)
                                .c();
                    }

                }

            }

        }

        return okHttpClient;

    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        // Builds a fresh Retrofit from the shared builder on every call and creates the service
        // from it.
        return getRetrofit(baseUrl, a_2.a(GsonUtils.getGson())).c().a(service);
    }

    /**
     * The builder is built once; later calls return the first one, so a different baseUrl or
     * converterFactory passed afterwards has no effect.
     */
    public static s.a_2 getRetrofit(String baseUrl, f_2.a_2 converterFactory) {

        if (retrofit == null) {

            synchronized (RetrofitClient.class) {

                if (retrofit == null) {
                    retrofit = new s.a_2().a(getOkHttpClient()).a(converterFactory)
                            .a(h_2.a())
                            .a(baseUrl);
                }

            }

        }

        return retrofit;

    }

}
