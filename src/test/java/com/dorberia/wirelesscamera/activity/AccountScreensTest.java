/*
 * Drives the login, create-account, forgot-password and server-chooser screens end to end. setUp
 * clears static state and points the app at a freshly started server. Each test types and clicks
 * through the Screens helpers and polls for replies with until. Accounts come from TestBackend or
 * from the activation codes the server recorded, and tearDown stops the server.
 */
package com.dorberia.wirelesscamera.activity;

import static com.dorberia.wirelesscamera.Screens.click;
import static com.dorberia.wirelesscamera.Screens.type;
import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server and no
     * accounts carry over between tests.
     */
    private final BackendServer server = new BackendServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before any view model is built, so the factory can't hand back one bound to an
        // earlier test's Application.
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        TestBackend.startForApp(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGoodLoginIsRememberedAndOpensTheHomeScreen() throws Exception {
        TestBackend.register(server, "ann@example.com", "secret");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_edit, "ann@example.com");
        type(login, R.id.password_edit, "secret");
        // Ticks the remember box; the isRemember assertion below depends on this.
        click(login, R.id.image_checkbox);
        click(login, R.id.tv_login);
        // peek leaves the intent queued, so getNextStartedActivity below can take it and check its
        // target.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ann@example.com", PreferencesUtils.getString(app, "email"));
        assertTrue(PreferencesUtils.getBoolean(app, "isLogin"));
        assertTrue(PreferencesUtils.getBoolean(app, "isRemember"));
        assertTrue(PreferencesUtils.getString(app, "token").length() > 0);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        TestBackend.register(server, "bob@example.com", "secret");
        // With both fields empty the first click must toast the email tip, and with only the email
        // filled the second must toast the password tip. Both are checked right after the click,
        // with no wait.
        Activity login = Robolectric.buildActivity(LoginActivity_GuardPoint.class).setup().get();
        click(login, R.id.tv_login);
        assertEquals(app.getString(R.string.input_email_tip_text), ShadowToast.getTextOfLatestToast());
        type(login, R.id.email_edit, "bob@example.com");
        click(login, R.id.tv_login);
        assertEquals(app.getString(R.string.input_password_tip_text), ShadowToast.getTextOfLatestToast());

        type(login, R.id.password_edit, "wrong");
        click(login, R.id.tv_login);
        // The wrong password goes to the server, so its refusal toast is awaited. After it, no
        // screen may be started and isLogin must stay false.
        until(() -> "Incorrect email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!PreferencesUtils.getBoolean(app, "isLogin"));
    }

    @Test
    public void sixQuickTapsOnTheLogoChooseTheServer() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicks the logo seven times in a row. The server chooser must then be the latest dialog
        // shown.
        for (int i = 0; i < 7; i++) {
            click(login, R.id.image_logo);
        }
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list position 1. After the looper runs, both the stored address and
        // Constants.BASE_URL must equal that entry, so the choice is both saved and applied.
        chooser.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://test-server.example:6789", PreferencesUtils.getString(app, "address"));
        assertEquals("http://test-server.example:6789", Constants.BASE_URL);
    }

    @Test
    public void createsAnAccountWithTheEmailedCodeAndRefusesAWrongOne() throws Exception {
        Activity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        type(create, R.id.et_account, "cat@example.com");
        click(create, R.id.tv_obtain_code);
        // The server records a code for this email only once the code request has reached it.
        until(() -> server.activationCode("cat@example.com") != null);
        type(create, R.id.et_password, "secret");
        type(create, R.id.et_password_confirm, "secret");

        // Appending 9 makes a code that differs from the one sent, so the server refuses it.
        type(create, R.id.et_code, server.activationCode("cat@example.com") + "9");
        click(create, R.id.tv_create_count);
        until(() -> "Incorrect verification code".equals(ShadowToast.getTextOfLatestToast()));

        // The same screen then retries with the right code and must move on to the login screen.
        type(create, R.id.et_code, server.activationCode("cat@example.com"));
        click(create, R.id.tv_create_count);
        until(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        TestBackend.register(server, "dan@example.com", "old");
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_account, "dan@example.com");
        click(forget, R.id.tv_obtain_code);
        until(() -> server.activationCode("dan@example.com") != null);
        type(forget, R.id.et_code, server.activationCode("dan@example.com"));
        type(forget, R.id.et_password, "new");
        type(forget, R.id.et_password_confirm, "new");
        click(forget, R.id.tv_confirm);
        until(() -> "Password changed, please log in".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh view model logs in with the new password. Code 200 shows that the server stored
        // it.
        UserViewModel users = new UserViewModel(app);
        users.login("dan@example.com", "new", "en");
        until(() -> users.getLoginLiveData().getValue() != null);
        assertEquals(200, users.getLoginLiveData().getValue().getCode());
    }
}
