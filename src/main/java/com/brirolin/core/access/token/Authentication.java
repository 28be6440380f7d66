/*
 * Validates a user token against the backend and, only on success, stores it and the returned user
 * id in HttpConfigurations for later requests. The request carries the candidate token explicitly,
 * since the configured one may be empty or another user's. The reply is handled on the HTTP thread
 * and answer moves the consumer call to the main thread, while an empty token is answered at once
 * on the caller's thread.
 */
package com.brirolin.core.access.token;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.backend.service.request.Http;
import com.brirolin.core.data.structure.Ret;
import com.google.gson.JsonElement;
import com.tg.appcommon.android.TGLog;

import kotlin.Unit;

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
        Http.create().path(USER_PATH).token(token).get(resp -> {
            JsonElement data = resp.getData();
            // Data that is not an object, or has no user_id, counts as failure even when the reply
            // itself succeeded.
            JsonElement userId = data != null && data.isJsonObject() ? data.getAsJsonObject().get("user_id") : null;
            Ret ret;
            if (!resp.getSuccess() || userId == null || TextUtils.isEmpty(userId.getAsString())) {
                // The reply's code is passed on, or -1 when it has none.
                ret = Ret.Companion.error(resp.getCode() == null ? -1 : resp.getCode(), String.valueOf(resp.getMessage()));
            } else {
                HttpConfigurations.getInstance().setUserToken(token);
                HttpConfigurations.getInstance().setUserId(userId.getAsString());
                ret = Ret.Companion.success();
            }
            TGLog.i(TAG, "[configure] " + ret);
            answer(consumer, ret);
            // The Kotlin callback returns Unit, so the Java lambda returns Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    private static void answer(Consumer<Ret> consumer, Ret ret) {
        if (consumer != null) {
            TGThreadPool.executeOnUiThread(() -> consumer.accept(ret));
        }
    }
}
