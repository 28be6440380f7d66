/*
 * Splash screen that waits 1.5 seconds, then opens either the main screen or a login screen and
 * finishes itself. The main screen opens only when the saved "isRemember" and "isLogin" flags are
 * both true. Otherwise Constants.application_platform_num picks the login activity class, and
 * values other than 0 and 1 keep LoginActivity.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

public class SplashActivity extends BaseActivity {

    private int startEnterAnim = R.anim.ui_enter_right_to_left;
    private int startExitAnim = R.anim.ui_exit_right_to_left;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * delayed runnable runs on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both saved flags must be true; a remembered login without the login flag still
                // goes to a login screen.
                boolean isRemember = PreferencesUtils.getBoolean(mContext, "isRemember");
                boolean isLogin = PreferencesUtils.getBoolean(mContext, "isLogin");
                if (isRemember && isLogin) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                } else {
                    // Platform 0 uses the GuardPoint login screen, platform 1 the default one
                    Intent intent_login = new Intent(mContext, LoginActivity.class);
                    if (Constants.application_platform_num == 0) {
                        intent_login = new Intent(mContext, LoginActivity_GuardPoint.class);
                    } else if (Constants.application_platform_num == 1) {
                        intent_login = new Intent(mContext, LoginActivity.class);
                    }
                    startActivity(intent_login);
                }
                // Finishing after the start takes the splash off the back stack, so pressing back
                // does not return to it.
                finish();
            }
        }, 1500);

    }
}
