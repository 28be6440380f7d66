/*
 * Checks where the launcher's splash screen leads. With no remembered login, the static
 * Constants.application_platform_num picks which login activity starts; with both remembered-login
 * preferences set, the home activity starts instead. Each test runs the launcher activity through
 * its delay on Robolectric's main looper and reads the intent it started, and the platform value
 * is put back after every test.
 */
package com.dorberia.wirelesscamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Read when the test instance is built, before any test changes the static field, so
     * restorePlatform can put it back and later tests see the starting value.
     */
    private final int platform = Constants.application_platform_num;

    @After
    public void restorePlatform() {
        Constants.application_platform_num = platform;
    }

    /** Starts the manifest's launcher and returns the screen it opens after its delay. */
    private Intent startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is not SplashActivity, since every check below
        // starts from it.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper clock by 1.5 s so that delayed work the splash posted within
        // that time runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void platformZeroReachesTheGuardPointLoginScreen() {
        Constants.application_platform_num = 0;
        Intent next = startFromLauncher();
        assertEquals(LoginActivity_GuardPoint.class.getName(), next.getComponent().getClassName());
        // Building the login activity from that exact intent and finding email_edit shows the
        // screen really inflates its layout.
        Activity login = Robolectric.buildActivity(LoginActivity_GuardPoint.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.email_edit));
    }

    @Test
    public void platformOneReachesTheLoginScreen() {
        Constants.application_platform_num = 1;
        Intent next = startFromLauncher();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.email_edit));
    }

    @Test
    public void aRememberedLoginOpensTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The platform number is left as it is, so the two true preferences alone send the splash
        // to MainActivity.
        PreferencesUtils.putBoolean(app, "isRemember", true);
        PreferencesUtils.putBoolean(app, "isLogin", true);
        assertEquals(MainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }
}
