/*
 * Builds and caches, in static fields, two backend clients that share one OkHttpClient: a Retrofit
 * 1 RestAdapter for ServiceAPI and a Retrofit 2 instance for RetrofitApi. Each is built on first
 * use from the fixed default URL, and setBaseUrl rebuilds both. Both capture whichever
 * OkHttpClient is current when they are built, so init swaps the client and then rebuilds them.
 * Every request passes through toBackend, which redirects it when the backend system property is
 * set.
 */
package com.zaldezo.provider.service;

import android.text.TextUtils;

import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.provider.mvvm.error.ErrorInterceptor;
import com.zaldezo.provider.mvvm.error.HeaderInterceptor;
import com.zaldezo.provider.util.UiDefaults;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.jakewharton.retrofit.Ok3Client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.converter.GsonConverter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static boolean initialized;
    private static ServiceAPI serviceApi;
    /**
     * Replaced with a new cached thread pool each time createRestAdapter runs.
     */
    private static Executor executor; // executor for the thread pool
    /**
     * Holds the URL last passed to setBaseUrl; the lazy getters build from the fixed default
     * instead.
     */
    private static String baseUrl = "https://service.clinic-app.example:8443";
    private static RetrofitApi retrofitApi;
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    public static ServiceAPI getServiceApi() {
        if (serviceApi == null) {
            RestAdapter restAdapter = createRestAdapter(backendUrl("https://service.clinic-app.example:8443"));
            serviceApi = restAdapter.create(ServiceAPI.class);
        }
        return serviceApi;
    }

    /**
     * Retrofit 2 rejects a base URL that does not end in a slash, so only its copy gets the slash
     * added; the RestAdapter gets the URL as passed.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        RestAdapter restAdapter = createRestAdapter(baseUrl);
        serviceApi = restAdapter.create(ServiceAPI.class);

        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url += "/";
        }
        createRetrofit(url);
    }

    private static RestAdapter createRestAdapter(String endpoint) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(endpoint);
        builder.setConverter(new GsonConverter(GsonHolder.getGson()));
        builder.setClient(new Ok3Client(getOkHttpClient()));
        executor = Executors.newCachedThreadPool();
        // Requests run on the cached pool, and Retrofit 1 callbacks are delivered on the Android
        // main thread.
        builder.setExecutors(executor, new MainThreadExecutor());

        return builder.build();
    }

    /**
     * getService, getInstance and getApi all return the same ServiceAPI instance; getApiService
     * and getBadgeApi both return the same RetrofitApi.
     */
    public static ServiceAPI getService() {
        return getServiceApi();
    }

    public static ServiceAPI getInstance() {
        return getServiceApi();
    }

    public static ServiceAPI getApi() {
        return getServiceApi();
    }

    public static RetrofitApi getApiService() {
        return getRetrofitApi();
    }

    public static RetrofitApi getBadgeApi() {
        return getRetrofitApi();
    }

    /**
     * Moves both APIs onto the given client (UserPreferences passes ApiService2's client after
     * sign-in), keeping the current base URL and the redirect of absolute URLs.
     */
    public static void init(OkHttpClient client) {
        // newBuilder keeps the given client's settings and interceptors and appends toBackend
        // after them, so those interceptors see each URL before any redirect.
        okHttpClient = client.newBuilder().addInterceptor(ApiClient::toBackend).build();
        setBaseUrl(backendUrl(baseUrl));
    }

    /**
     * The one setting that points every backend host at this machine: the system property
     * {@value #BACKEND_PROPERTY} (e.g. http://127.0.0.1:8080). When it is set, the scheme, host and
     * port of url are replaced by it and the path is kept; when it is unset, url is returned as
     * written.
     */
    public static String backendUrl(String url) {
        String local = System.getProperty(BACKEND_PROPERTY);
        if (TextUtils.isEmpty(local) || url == null || !url.contains("://")) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return local.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    public static final String BACKEND_PROPERTY = "provider.backend.url";

    // Absolute URLs (getAppEnvironment) bypass the base URL, so the shared client redirects them.
    private static Response toBackend(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = backendUrl(request.url().toString());
        // When the URL is unchanged, the original request is passed on as it is.
        return chain.proceed(url.equals(request.url().toString()) ? request : request.newBuilder().url(url).build());
    }

    public static RetrofitApi getRetrofitApi() {
        if (retrofitApi == null) {
            createRetrofit(backendUrl("https://service.clinic-app.example:8443"));
        }
        return retrofitApi;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // The default client applies toBackend before the header and error interceptors, with
            // all three timeouts set from UiDefaults.defaultTimeout in seconds.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(UiDefaults.defaultTimeout.longValue(), TimeUnit.SECONDS)
                    .readTimeout(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .writeTimeout(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .addInterceptor(ApiClient::toBackend)
                    .addInterceptor(new HeaderInterceptor()).addInterceptor(new ErrorInterceptor())
                    .build();
        }
        return okHttpClient;
    }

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
