package com.evlevia.easyretrofit.retrofit;

import android.content.Context;

import com.evlevia.easyretrofit.config.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit set-up of the app: one OkHttp client, JSON through Gson and RxJava 2 call adapters,
 * for one server. The application initialises it at start with the server's base URL.
 */
public class NetWorkRequest {

    private static final int TIMEOUT_SECONDS = 30;

    private static volatile NetWorkRequest instance;

    private String baseUrl;
    private Retrofit retrofit;

    private NetWorkRequest() {
    }

    public static NetWorkRequest getInstance() {
        if (instance == null) {
            synchronized (NetWorkRequest.class) {
                if (instance == null) {
                    instance = new NetWorkRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client for baseUrl; calling it again switches to another server. The client
     * itself needs nothing from the context.
     */
    public synchronized void init(Context context, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
        // Retrofit resolves relative paths against the base URL only when it ends with "/".
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        this.baseUrl = baseUrl;
    }

    /**
     * The server the client was last built for, or null before init.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
