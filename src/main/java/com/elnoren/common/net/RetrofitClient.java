/*
 * Builds and hands out one shared OkHttp client and one shared Retrofit builder, each created
 * lazily under double-checked locking on the class. createService turns the shared builder into a
 * Retrofit instance with a Gson converter and an RxJava 2 call adapter, then creates the requested
 * service interface. The HTTP stack has an on-disk response cache in the app's cache directory and
 * fixed timeouts. It also adds a header interceptor on the network layer and, when a storage flag
 * is on, a cache interceptor on the application layer.
 */
package com.elnoren.common.net;

import com.blankj.utilcode.util.GsonUtils;
import com.elnoren.common.app.App;
import com.elnoren.common.net.interceptor.CacheInterceptor;
import com.elnoren.common.net.interceptor.HeaderInterceptor;
import com.elnoren.common.storage.StorageConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final long connectTimeout = 20L;
    private static final long readTimeout = 10L;
    private static final long writeTimeout = 10L;

    /**
     * Both fields are volatile so the double-checked locking below publishes a fully built object
     * to other threads.
     */
    private static volatile OkHttpClient okHttpClient = null;
    private static volatile Retrofit.Builder retrofit = null;

    private static OkHttpClient getOkHttpClient() {

        if (okHttpClient == null) {

            synchronized (RetrofitClient.class) {

                if (okHttpClient == null) {

                    // 1024 * 1024 * 500 is 524,288,000 bytes, the most the cache directory may
                    // hold.
                    Cache cache = new Cache(new File(App.getContext().getCacheDir(), "HttpCache"), 1024 * 1024 * 500);

                    if (StorageConfig.Flags.enabled) {
                        okHttpClient = new OkHttpClient.Builder()
                                .cache(cache)
                                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                                .readTimeout(readTimeout, TimeUnit.SECONDS)
                                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                                .addInterceptor(new CacheInterceptor())
                                .addNetworkInterceptor(new HeaderInterceptor())
                                .cache(cache)
                                .build();
                    }else {
                        okHttpClient = new OkHttpClient.Builder()
                                .cache(cache)
                                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                                .readTimeout(readTimeout, TimeUnit.SECONDS)
                                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                                .addNetworkInterceptor(new HeaderInterceptor())
                                .cache(cache)
                                .build();
                    }

                }

            }

        }

        return okHttpClient;

    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        // Each call builds a new Retrofit from the shared builder, so all services share one
        // client and base URL.
        return getRetrofit(baseUrl, GsonConverterFactory.create(GsonUtils.getGson())).build().create(service);
    }

    public static Retrofit.Builder getRetrofit(String baseUrl, Converter.Factory converterFactory) {

        // The builder is created once, from the first caller's baseUrl and converter factory;
        // later calls return that same builder, and their arguments have no effect.
        if (retrofit == null) {

            synchronized (RetrofitClient.class) {

                if (retrofit == null) {
                    retrofit = new Retrofit.Builder().client(getOkHttpClient()).addConverterFactory(converterFactory)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(baseUrl);
                }

            }

        }

        return retrofit;

    }

}
