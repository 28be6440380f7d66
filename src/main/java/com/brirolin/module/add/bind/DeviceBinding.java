/*
 * Sends the bind request through Http and maps the cloud reply to the callback: a successful reply
 * is parsed into BindDeviceBean, and any other reply passes on the cloud's code and message.
 */
package com.brirolin.module.add.bind;

import com.brirolin.core.backend.service.request.Http;
import com.tg.data.http.entity.BindDeviceBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds a device to the signed-in user by its uuid (4G or wired devices that are already online).
 * The cloud's error code 51934 means another user has it.
 */
public class DeviceBinding {
    static final String PATH_BIND = "/app/device/bind";

    public interface Callback {
        void onSuccess(BindDeviceBean ret);

        void onError(int code, String msg);
    }

    public static DeviceBinding create() {
        return new DeviceBinding();
    }

    @SuppressWarnings("CheckResult")
    public void request(String uuid, Callback callback) {
        // The request runs on an io thread and the callback runs on the main thread; a transport
        // failure reports code -1 with the throwable's message.
        Http.create().path(PATH_BIND).param("uuid", uuid).post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.isSuccess()) {
                        callback.onSuccess(resp.parse(BindDeviceBean.class));
                    } else {
                        callback.onError(resp.getCode(), resp.getMessage());
                    }
                }, error -> callback.onError(-1, error.getMessage()));
    }
}
