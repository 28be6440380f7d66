package com.brirolin.core.backend.service.request;

import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.brirolin.core.backend.service.http.HttpConfigurations;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to the SDK's cloud: a path relative to the environment's host and its form fields,
 * sent with the app's id and the signed-in user. Nothing is sent until the observable is subscribed.
 */
public class Http {
    private String path = "";
    private final Map<String, String> params = new LinkedHashMap<>();

    public static Http create() {
        return new Http();
    }

    public Http path(String path) {
        this.path = path;
        return this;
    }

    public Http param(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    /** Posts the fields as a form; the reply, or an error when no reply arrives. */
    public Observable<HttpResponse> post() {
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            HttpConfigurations conf = HttpConfigurations.getInstance();
            String relative = path.startsWith("/") ? path.substring(1) : path;
            Request request = new Request.Builder()
                    .url(EnvironmentProxy.host() + relative)
                    .addHeader("X-Tg-App-Id", conf.getAppId())
                    .addHeader("X-Tg-User-Id", conf.userId())
                    .addHeader("X-Tg-Token", conf.getUserToken())
                    .addHeader("X-Tg-Platform", "android")
                    .post(form.build())
                    .build();
            try (Response response = CoreHttpClient.getOkHttpClient().newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                return HttpResponse.of(response.code(), body);
            }
        });
    }
}
