/*
 * Starts the test server on a free port and points the app, the SDK, or both at it. It then
 * creates accounts in two ways: through UserViewModel and the Waits helpers for app-side tests,
 * and through plain OkHttp form posts where an SDK token is needed. Registration always asks for
 * an activation code first and then reads that code back from the server object. So the server
 * must be started before any register, signUp or sdkAccessToken call.
 */
package com.dorberia.wirelesscamera;

import static com.dorberia.wirelesscamera.Waits.await;

import com.alibaba.fastjson.JSONObject;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.dorberia.wirelesscamera.activity.CreateAccountActivity;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/** The backend stand-in as the app and the SDK reach it, and its accounts. */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts the server on a free port and points the app at it; returns its address, http://127.0.0.1:port. */
    public static String startForApp(BackendServer server) throws IOException {
        // start(0) lets the server choose the port, and the port it returns is the one used in the
        // address.
        String address = "http://127.0.0.1:" + server.start(0);
        // The address is stored before Constants.initServer runs, so the app's server constants
        // are rebuilt once the new address is in place.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "address", address);
        Constants.initServer();
        return address;
    }

    /** Starts the server on a free port and points the SDK's HTTP client at it; returns its address. */
    public static String startForSdk(BackendServer server) throws IOException {
        return pointSdkAt("http://127.0.0.1:" + server.start(0));
    }

    /** Starts the server on a free port and points both the app and the SDK at it; returns its address. */
    public static String startForAppAndSdk(BackendServer server) throws IOException {
        // startForApp runs first, so the SDK gets the same address and port as the app.
        return pointSdkAt(startForApp(server));
    }

    private static String pointSdkAt(String address) {
        // The SDK host comes from a system property with a trailing slash added.
        // configureDefaultHost runs after the property is set so that it sees the new value.
        System.setProperty("brirolin.http.host", address + "/");
        EnvironmentProxy.configureDefaultHost();
        return address;
    }

    /** Registers email with the code the server sends for it, through the app's view model. */
    public static void register(BackendServer server, String email, String password) throws InterruptedException {
        register(server, new UserViewModel(RuntimeEnvironment.getApplication()), email, password);
    }

    /** Registers email and logs it in; the reply's data holds the token and the user's id. */
    public static LoginBean signUp(BackendServer server, String email, String password) throws InterruptedException {
        UserViewModel users = new UserViewModel(RuntimeEnvironment.getApplication());
        register(server, users, email, password);
        // Login uses the same view model that registered the account. await clears the login
        // LiveData first, so an earlier value can't be returned.
        return await(users.getLoginLiveData(), () -> users.login(email, password, "en"));
    }

    private static void register(BackendServer server, UserViewModel users, String email, String password)
            throws InterruptedException {
        // The code request must be answered before register runs, because server.activationCode is
        // null until a code has been sent for that email.
        await(users.getActivationCodeLiveData(),
                () -> users.getActivationCode(email, CreateAccountActivity.SEND_TYPE_REGISTER));
        await(users.getRegisterLiveData(), () -> users.register(email, password, server.activationCode(email)));
    }

    /** The SDK access token the server at address gives its user a@b.c, registered and signed in here. */
    public static String sdkAccessToken(BackendServer server, String address) throws Exception {
        // Runs the whole account flow with fixed credentials: send the code, register, log in,
        // then trade the app token for an SDK access token. Each step reads only the reply's data
        // object.
        post(address, "user/sendActivationCode", "email", "a@b.c");
        post(address, "user/register", "email", "a@b.c", "password", "pw", "code", server.activationCode("a@b.c"));
        String token = post(address, "user/login", "email", "a@b.c", "password", "pw").getString("token");
        return post(address, "user/brirolinToken", "token", token).getString("access_token");
    }

    private static JSONObject post(String address, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(address + "/" + path).post(form.build()).build();
        // A new client is made for every call, and try-with-resources closes the response. If a
        // reply has no data object, getJSONObject returns null and the caller's getString throws.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSONObject.parseObject(response.body().string()).getJSONObject("data");
        }
    }
}
