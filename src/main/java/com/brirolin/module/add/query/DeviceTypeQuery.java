/*
 * Posts the uuid and reads device_type from the reply's JSON data, sorting the outcome into
 * success, unknown uuid or error on the main thread.
 */
package com.brirolin.module.add.query;

import com.brirolin.core.backend.service.request.Http;
import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Asks the cloud for a device's type by its uuid: {"device_type": ...}; code 404 when the uuid is unknown. */
public class DeviceTypeQuery {
    static final String PATH_TYPE = "/app/device/type";
    static final int CODE_UUID_NOT_FOUND = 404;

    public interface Callback {
        void onSuccess(String deviceType);

        void onUuidNotFound();

        void onError(int code, String message);
    }

    public static DeviceTypeQuery create() {
        return new DeviceTypeQuery();
    }

    @SuppressWarnings("CheckResult")
    public void request(String uuid, Callback callback) {
        Http.create().path(PATH_TYPE).param("uuid", uuid).post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    JsonElement data = resp.getData();
                    // Success needs all of these: a successful reply, object data and a
                    // device_type field; a successful reply without the field falls through to
                    // onError with its code.
                    if (resp.isSuccess() && data != null && data.isJsonObject() && data.getAsJsonObject().has("device_type")) {
                        callback.onSuccess(data.getAsJsonObject().get("device_type").getAsString());
                    } else if (resp.getCode() == CODE_UUID_NOT_FOUND) {
                        callback.onUuidNotFound();
                    } else {
                        callback.onError(resp.getCode(), resp.getMessage());
                    }
                }, error -> callback.onError(-1, String.valueOf(error.getMessage())));
    }
}
