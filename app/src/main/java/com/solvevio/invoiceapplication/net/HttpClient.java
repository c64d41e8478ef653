/*
 * Builds the shared Retrofit setup and lazily holds one Api instance for the main base URL.
 * IdealHttpClient and JQClient call create with their own URLs, so all three clients get the same
 * logging, timeout and converter settings.
 */
package com.solvevio.invoiceapplication.net;

import com.solvevio.invoiceapplication.BuildConfig;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 后台接口 Api (RxJava2 + Gson), 地址为 BuildConfig.Base_API_URL
 */
public class HttpClient {

    private static Api api;

    /**
     * Synchronized so that concurrent first calls build only one Api; every later call returns the
     * cached instance.
     */
    public static synchronized Api getClient() {
        if (api == null) {
            api = create(BuildConfig.Base_API_URL).create(Api.class);
        }
        return api;
    }

    /**
     * Same client as ApiService: body logging in debug builds, no proxy, 60-second timeouts.
     */
    static Retrofit create(String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level.BODY logs full request and response bodies, so the code turns it on only in debug
        // builds.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Each create call builds a new OkHttpClient, so each base URL gets its own client and
        // connection pool.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
