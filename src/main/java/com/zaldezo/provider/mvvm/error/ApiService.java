/*
 * Declares a Retrofit PUT endpoint for uploads and provides one shared implementation of it that
 * is built lazily. Callers go through companion.getInstance() or getApiService(), and both read a
 * Kotlin Lazy whose first access runs ServiceCreator. ServiceCreator builds an OkHttp client with
 * equal write, read and connect timeouts and two interceptors, then binds the interface through
 * the RxJava 2 call adapter. Later calls return that same instance.
 */
package com.zaldezo.provider.mvvm.error;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.zaldezo.provider.util.UiDefaults;

import io.reactivex.Completable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiService {
    public static final ApiService.ApiServiceHolder companion = ApiService.ApiServiceHolder.INSTANCE;

    @PUT
    Completable uploadFile(@Url String url, @Body RequestBody body);


    public static final class ApiServiceHolder {
        static final ApiService.ApiServiceHolder INSTANCE = new ApiService.ApiServiceHolder();
        private static final Lazy serviceLazy;

        private ApiServiceHolder() {
        }

        public final ApiService getInstance() {
            return this.getApiService();
        }

        private final OkHttpClient buildClient() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // HEADERS level logs request and response lines with their headers but not their
            // bodies, so file payloads are not written to the log.
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            OkHttpClient clientBuilder = new OkHttpClient.Builder()
                    .writeTimeout(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .readTimeout(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .connectTimeout(UiDefaults.defaultTimeout, TimeUnit.SECONDS)
                    .addInterceptor((Interceptor) logging)
                    .addInterceptor((Interceptor) (new Interceptor() {
                        // Forwards an unchanged rebuilt copy of the request
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            // Rebuilds the request through newBuilder with no changes. If chain
                            // were null, response would stay null and checkNotNull would throw a
                            // NullPointerException instead of returning.
                            Request.Builder request = null;
                            Response response = null;
                            Request original = chain != null ? chain.request() : null;
                            request = original != null ? original.newBuilder() : null;
                            if (chain != null)
                                response = chain.proceed((request != null) ? request.build() : null);
                            Intrinsics.checkNotNull(response);
                            return response;
                        }
                    }))
                    .build();
            return clientBuilder;
        }

        public final ApiService getApiService() {
            return (ApiService) serviceLazy.getValue();
        }

        static {
            // Kotlin's lazy is synchronized by default, so concurrent first callers still build
            // the client and service only once.
            serviceLazy = LazyKt.lazy((Function0) ApiService.ApiServiceHolder.ServiceCreator.INSTANCE);
        }

        static final class ServiceCreator extends Lambda implements Function0 {
            public static final ApiService.ApiServiceHolder.ServiceCreator INSTANCE = new ApiService.ApiServiceHolder.ServiceCreator();

            public final ApiService invoke() {
                return new Retrofit.Builder()
                        .baseUrl("https://s3.amazonaws.com")
                        .client(ApiService.ApiServiceHolder.INSTANCE.buildClient())
                        .addCallAdapterFactory((CallAdapter.Factory) RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService.class);
            }

            ServiceCreator() {
                super(0);
            }
        }
    }
}
