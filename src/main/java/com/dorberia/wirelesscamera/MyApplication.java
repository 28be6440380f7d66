/*
 * Sets up the process at start: attachBaseContext installs multidex, and onCreate stores the
 * singleton, then initialises toasts, logging, the network client with its base URL, crash
 * reporting and the TGCore SDK. Login state, user id and token are read from preferences through
 * the context passed in. logout clears those entries, closes every tracked activity and opens a
 * login screen.
 */
package com.dorberia.wirelesscamera;

import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.dorberia.wirelesscamera.activity.LoginActivity;
import com.dorberia.wirelesscamera.activity.LoginActivity_GuardPoint;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.util.ActivityStack;
import com.dorberia.wirelesscamera.util.LogUtil;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.evlevia.easyretrofit.retrofit.NetWorkRequest;
import com.brirolin.core.backend.service.ep.Env;
import com.brirolin.core.initialization.Configurations;
import com.brirolin.core.initialization.TGCore;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;

    /**
     * Held only in memory, so it goes back to false whenever the process restarts.
     */
    private boolean isAddCamera = false;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the rest of the setup so getInstance works from here on; it stays null
        // until onCreate runs.
        instance = this;
        new MyToast(this);
        LogUtil.setDebug(true);
        LogUtil.e("MyApplication onCreate");
        NetWorkRequest.getInstance().init(this, Constants.BASE_URL);
        CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",false);

        // The SDK is pinned to the product environment, with debug mode off and English as its
        // language.
        TGCore.initialize(new Configurations.Builder(this).
                setAppId(Constants.brirolin_appid).
                setEnvironment(Env.PRODUCT).
                enableDebugMode(false)
                .setLanguage("en").build());


    }

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean isAddCamera() {
        return isAddCamera;
    }

    public void setAddCamera(boolean addCamera) {
        isAddCamera = addCamera;
    }


    public boolean isLogin(Context context) {
        return PreferencesUtils.getBoolean(context, "isLogin");
    }

    public String getUserId(Context context) {
        return PreferencesUtils.getString(context, "id");
    }

    public String getToken_2(Context context) {
        return PreferencesUtils.getString(context, "token");
    }

    public static void logout(Context context) {
        PreferencesUtils.putBoolean(context, "isLogin", false);
        PreferencesUtils.putString(context, "token", "");
        PreferencesUtils.putBoolean(context, "isRemember", false);
        ActivityStack.finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // LoginActivity is the default; platform number 0 swaps in LoginActivity_GuardPoint, 1
        // keeps LoginActivity, and any other value also keeps the default.
        if (Constants.application_platform_num == 0){
            intent = new Intent(context, LoginActivity_GuardPoint.class);
        }else if (Constants.application_platform_num == 1){
            intent = new Intent(context, LoginActivity.class);
        }
        // Needed because the context passed in may not be an activity, and the activity stack has
        // just been emptied.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
