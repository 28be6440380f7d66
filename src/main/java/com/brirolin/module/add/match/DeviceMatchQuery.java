/*
 * Posts the bind token to the match path and hands the result to the callback on the main thread,
 * parsed as DeviceMatchBean on success.
 */
package com.brirolin.module.add.match;

import com.brirolin.core.backend.service.request.Http;
import com.tg.data.http.entity.DeviceMatchBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the cloud which device registered with a bind token (the device got the token from the
 * phone, over its hotspot or from a QR code). An error means no device has yet; callers ask again.
 */
public class DeviceMatchQuery {
    static final String PATH_MATCH = "/app/device/bind/match";

    public interface Callback {
        void onSuccess(DeviceMatchBean match);

        void onError(int code, String msg);
    }

    public static DeviceMatchQuery create() {
        return new DeviceMatchQuery();
    }

    @SuppressWarnings("CheckResult")
    public void request(String bindToken, Callback callback) {
        // The call runs on an io thread. Any reply that is not a success passes on the cloud's
        // code and message, and a transport failure uses code -1 with the throwable's message. A
        // caller polling for a match gets the same onError for all of these, told apart only by
        // the code.
        Http.create().path(PATH_MATCH).param("bind_token", bindToken).post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.isSuccess()) {
                        callback.onSuccess(resp.parse(DeviceMatchBean.class));
                    } else {
                        callback.onError(resp.getCode(), resp.getMessage());
                    }
                }, error -> callback.onError(-1, error.getMessage()));
    }
}
