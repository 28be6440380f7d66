/*
 * Builds the shared OkHttpClient on first use with double-checked locking on a volatile field, so
 * all SDK calls share one client, its connection pool and the logging interceptor.
 */
package com.brirolin.core.backend.service.http;

import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

/** The SDK's one OkHttp client; every call through it is logged by HttpLoggingInterceptor. */
public class CoreHttpClient {
    private static volatile OkHttpClient client;

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (CoreHttpClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .addInterceptor(new HttpLoggingInterceptor())
                            .build();
                }
            }
        }
        return client;
    }
}
