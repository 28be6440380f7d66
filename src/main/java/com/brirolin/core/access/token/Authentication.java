package com.brirolin.core.access.token;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.data.structure.Ret;
import com.tg.appcommon.android.TGLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The platform access token the app obtained for its user. The SDK's requests carry it (see
 * {@link HttpConfigurations#getUserToken()}); configure it before using a device.
 */
public class Authentication {
    private static final String TAG = "Authentication_";
    /** The SDK cloud's user of the token in Authorization, relative to the HTTP host. */
    private static final String USER_PATH = "v2/user/info";

    /**
     * Checks the token with the SDK cloud: a token it knows is stored with the user id it belongs
     * to and answers success on the main thread. An empty token (code 1), one the cloud refuses
     * (its code) or a failed request answers an error, and the stored token is kept.
     */
    public static void configure(String token, Consumer<Ret> consumer) {
        if (TextUtils.isEmpty(token)) {
            TGLog.i(TAG, "[configure] empty token");
            if (consumer != null) {
                consumer.accept(Ret.Companion.error(1, "empty token"));
            }
            return;
        }
        Request request = new Request.Builder()
                .url(EnvironmentProxy.host() + USER_PATH)
                .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().getAppId())
                .addHeader("Authorization", token)
                .addHeader("X-Tg-Platform", "android")
                .get()
                .build();
        CoreHttpClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                TGLog.i(TAG, "[configure] failed: " + e);
                answer(consumer, Ret.Companion.error(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Ret ret;
                try (Response it = response) {
                    JSONObject json = it.isSuccessful() ? JSONObject.parseObject(it.body().string()) : null;
                    JSONObject data = json == null ? null : json.getJSONObject("data");
                    if (json == null) {
                        ret = Ret.Companion.error(it.code(), "http " + it.code());
                    } else if (data == null || TextUtils.isEmpty(data.getString("user_id"))) {
                        Integer code = json.getInteger("code");
                        ret = Ret.Companion.error(code == null ? -1 : code, String.valueOf(json.getString("message")));
                    } else {
                        HttpConfigurations.getInstance().setUserToken(token);
                        HttpConfigurations.getInstance().setUserId(data.getString("user_id"));
                        ret = Ret.Companion.success();
                    }
                } catch (Exception e) {
                    ret = Ret.Companion.error(-1, "bad reply: " + e.getMessage());
                }
                TGLog.i(TAG, "[configure] " + ret);
                answer(consumer, ret);
            }
        });
    }

    private static void answer(Consumer<Ret> consumer, Ret ret) {
        if (consumer != null) {
            TGThreadPool.executeOnUiThread(() -> consumer.accept(ret));
        }
    }
}
