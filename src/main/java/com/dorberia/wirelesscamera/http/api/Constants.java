/*
 * Holds the app-wide settings as static fields. The static block calls initServer once when the
 * class is first used, and each later call recomputes BASE_URL and all five page URLs together.
 * ApiClient compares BASE_URL on every request, so a new address takes effect there without
 * restarting. If no context is available when the class loads, the production server is used until
 * initServer runs again.
 */
package com.dorberia.wirelesscamera.http.api;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import java.io.File;

/**
 * App-wide settings. The server address is not fixed: it is the "address" preference that the
 * login screens write, read again by initServer(); without one, the production server is used.
 */
public class Constants {

    /**
     * The fallback whenever no address has been saved.
     */
    private static final String PRODUCTION_SERVER = "http://www.production-server.example";

    /**
     * The app server; relative image paths from the server are appended to it.
     */
    public static String BASE_URL = PRODUCTION_SERVER;

    /**
     * Web pages opened by WebActivity, on the same server.
     */
    public static String about_url;
    /**
     * These four and about_url are rebuilt from BASE_URL by every initServer call.
     */
    public static String service_plan_url;
    public static String faqs_url;
    public static String quick_start_url;
    public static String pravicy_url;

    /**
     * Sent with login, registration, verification codes, password reset and sharing.
     */
    public static String brand = "dorberia";

    /**
     * App id for the brirolin device SDK (TGCore).
     */
    public static String brirolin_appid = "YOUR_BRIROLIN_APP_ID";

    /**
     * 0 = the GuardPoint variant of the screens, 1 = the default variant.
     */
    public static int application_platform_num = 1;

    /**
     * Computed once at class load from the external storage root; each path ends with a separator,
     * so a file name can be appended directly.
     */
    public static final String VIDEO_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "WirelessCamera" + File.separator + "video" + File.separator;
    public static final String CACHE_PICTURE_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "WirelessCamera" + File.separator + "picture" + File.separator;

    static {
        // Fills BASE_URL and the page URLs on first use of the class.
        initServer();
    }

    /**
     * Re-reads the server from the "address" preference. Preferences are read through the
     * application context that MyApplication hands to MyToast before anything reads BASE_URL.
     */
    public static void initServer() {
        Context context = MyToast.getContext();
        // Either a null context or a missing preference gives a null address.
        String address = context == null ? null : PreferencesUtils.getString(context, "address");
        // A null or empty address both fall back, so "" gives PRODUCTION_SERVER.
        BASE_URL = TextUtils.isEmpty(address) ? PRODUCTION_SERVER : address;
        about_url = BASE_URL + "/about";
        service_plan_url = BASE_URL + "/service_plan";
        faqs_url = BASE_URL + "/faqs";
        quick_start_url = BASE_URL + "/quick_start";
        pravicy_url = BASE_URL + "/privacy";
    }
}
