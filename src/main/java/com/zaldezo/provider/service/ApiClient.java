package com.zaldezo.provider.service;

import android.text.TextUtils;

import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.provider.mvvm.error.ErrorInterceptor;
import com.zaldezo.provider.mvvm.error.HeaderInterceptor;
import com.zaldezo.provider.util.UiDefaults;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.converter.GsonConverter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds two clients for the same service: a Retrofit 1 RestAdapter for ServiceAPI and a Retrofit 2
 * instance for RetrofitApi. Both run on one shared OkHttpClient.
 */
public class ApiClient {

    private static boolean initialized;
    private static ServiceAPI serviceApi;
    private static Executor executor; // executor for the thread pool
    private static String baseUrl = "https://service.clinic-app.example:8443";
    private static RetrofitApi retrofitApi;
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    /**
     * Built on first use against the default host. After setBaseUrl, it returns the adapter for
     * that URL.
     */
    public static ServiceAPI getServiceApi() {
        if (serviceApi == null) {
            RestAdapter restAdapter = createRestAdapter("https://service.clinic-app.example:8443");
            serviceApi = restAdapter.create(ServiceAPI.class);
        }
        return serviceApi;
    }

    /**
     * Rebuilds both APIs. Interfaces that callers obtained earlier stay bound to the old URL.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        RestAdapter restAdapter = createRestAdapter(baseUrl);
        serviceApi = restAdapter.create(ServiceAPI.class);

        // Retrofit 2 rejects a base URL whose path does not end in '/'. The Retrofit 1 adapter
        // above takes the URL unchanged.
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url += "/";
        }
        createRetrofit(url);
    }

    private static RestAdapter createRestAdapter(String endpoint) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(endpoint);
        builder.setConverter(new GsonConverter(GsonHolder.getGson()));
        builder.setClient(new com.b.a.a_2(getOkHttpClient()));
        executor = Executors.newCachedThreadPool();
        builder.setExecutors(executor, new MainThreadExecutor());

        RestAdapter restAdapter = builder.build();
        return restAdapter;
    }

    public static RetrofitApi getRetrofitApi() {
        if (retrofitApi == null) {
            createRetrofit("https://service.clinic-app.example:8443");
        }
        return retrofitApi;
    }

    /**
     * Created once and reused, so both adapters share its interceptors and connection pool.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .b(UiDefaults.defaultTimeout.longValue(), TimeUnit.SECONDS)
                    .c(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .d(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .a(new HeaderInterceptor()).a(new ErrorInterceptor())
                    .a();
        }
        return okHttpClient;
    }

    /**
     * Replaces both retrofit and retrofitApi.
     */
    private static Retrofit createRetrofit(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
                .build();
        retrofitApi = retrofit.create(RetrofitApi.class);

        return retrofit;
    }
}
