/*
 * Records the time before and after passing each request down the chain and returns the response
 * unchanged.
 */
package com.evlevia.easyretrofit.config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();//请求发起的时间

        // Blocks until the rest of the chain returns a response or throws IOException.
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();//收到响应的时间

        if (request != null){
            request.url();
        }
        return response;
    }
}
