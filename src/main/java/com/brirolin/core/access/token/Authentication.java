package com.brirolin.core.access.token;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.data.structure.Ret;
import com.tg.appcommon.android.TGLog;

/**
 * The platform access token the app obtained for its user. The SDK's requests carry it (see
 * {@link HttpConfigurations#getUserToken()}); configure it before using a device.
 */
public class Authentication {
    private static final String TAG = "Authentication_";

    /**
     * Stores the token and answers success; an empty token is refused (code 1) and the stored
     * one is kept.
     */
    public static void configure(String token, Consumer<Ret> consumer) {
        if (TextUtils.isEmpty(token)) {
            TGLog.i(TAG, "[configure] empty token");
            if (consumer != null) {
                consumer.accept(Ret.Companion.error(1, "empty token"));
            }
            return;
        }
        HttpConfigurations.getInstance().setUserToken(token);
        TGLog.i(TAG, "[configure] token configured");
        if (consumer != null) {
            consumer.accept(Ret.Companion.success());
        }
    }
}
