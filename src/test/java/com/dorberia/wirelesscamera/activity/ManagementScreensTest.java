/*
 * Drives the settings screen and the management screens it opens under Robolectric, each test
 * getting a fresh backend server for the application. Each test resets shared static state first,
 * and the static platform number is put back afterwards. Helpers sign up users and copy the
 * session into preferences, seed cameras, tags and shares through the app's own view models, and
 * read the server's state back through them with await. Screens are built with setup() and
 * clicked. Replies arrive asynchronously, so each check polls with until() before asserting. Lists
 * are measured and laid out by hand so their rows have view holders to click.
 */
package com.dorberia.wirelesscamera.activity;

import static com.dorberia.wirelesscamera.Screens.click;
import static com.dorberia.wirelesscamera.Waits.await;
import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.AuthorizeCameraBean;
import com.dorberia.wirelesscamera.http.bean.AuthorizeContentData;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.bean.NotificationConfigData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.ShareViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Settings and the account, camera, tag, notification and share management screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagementScreensTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own server object, started
     * in setUp and stopped in tearDown.
     */
    private final BackendServer server = new BackendServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        // Started before any view model or screen exists, so every request made in the test goes
        // to this test's server.
        TestBackend.startForApp(server);
    }

    @After
    public void tearDown() {
        server.stop();
        // The platform number is a static field and outlives this instance; the log-off test sets
        // it to 0, and this puts 1 back for the tests after it.
        Constants.application_platform_num = 1;
    }

    /** The confirm button of the TipDialog the screen has just opened. */
    private static void confirm(Activity activity) {
        // Finds the dialog fragment by its tag and clicks its confirm view; if no such dialog is
        // showing, the lookup yields null and this throws, so it must follow the click that opens
        // the dialog.
        click(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("TipDialog")
                .getView().findViewById(R.id.tv_confirm));
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Waits for the list to hold count rows, then lays them out. */
    private static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = list(activity, id);
        // The item count only changes when a server reply has been applied to the adapter, so the
        // layout below waits for it.
        until(() -> list.getAdapter().getItemCount() == count);
        // Measuring at 1080 wide and at most 4000 high, then laying out at the measured height,
        // gives the rows view holders before row() looks them up. row() throws on a position with
        // no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Registers and signs in, storing the session as LoginActivity does; returns the token. */
    private String signIn(String email) throws InterruptedException {
        // Every account gets the password "secret"; loginToken and the log-off test log in again
        // with it.
        LoginBean login = TestBackend.signUp(server, email, "secret");
        String token = login.getData().getToken();
        // These keys are written the way the login screen stores them. The token is the one the
        // screens then use, so when signIn runs twice the second account's session is the active
        // one.
        PreferencesUtils.putString(app, "email", email);
        PreferencesUtils.putBoolean(app, "isLogin", true);
        PreferencesUtils.putBoolean(app, "isRemember", true);
        PreferencesUtils.putString(app, "id", login.getData().getId());
        PreferencesUtils.putString(app, "token", token);
        return token;
    }

    private void addCameras(String token, String... names) throws InterruptedException {
        for (String name : names) {
            // A new view model for each camera means await waits for this add's reply, not a value
            // left in the live data by the previous add.
            DeviceViewModel devices = new DeviceViewModel(app);
            devices.addDevice(token, name, "SN-" + name, "", "", "");
            // Stops the test at the first camera the server does not accept with code 200.
            assertEquals(200, await(devices.getAddDeviceLiveData()).getCode());
        }
    }

    /**
     * Names come back in the server's list order, which the delete and drag tests compare with
     * List.of.
     */
    private List<String> myCameras(String token) throws InterruptedException {
        DeviceViewModel devices = new DeviceViewModel(app);
        devices.getMyCameraList(token);
        List<String> names = new ArrayList<>();
        for (CameraData camera : await(devices.getMyCameraListLiveData()).getData()) {
            names.add(camera.getCameraName());
        }
        return names;
    }

    private List<AuthorizeContentData> shares(int direction) throws InterruptedException {
        ShareViewModel shares = new ShareViewModel(app);
        // Direction 1 lists the shares the signed-in user sent and 0 those sent to them, as the
        // tests use it. No token is passed, so the session in preferences decides whose list is
        // read.
        shares.getAuthorizedList(3, direction);
        return await(shares.getAuthorizeLiveData()).getData();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts; this yields null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Parallel to screens: index i pairs a settings row with the activity its click must
        // start.
        int[] rows = {R.id.ll_camera_list, R.id.ll_camera_apn, R.id.ll_notification, R.id.ll_tag_management};
        Class<?>[] screens = {DeviceListActivity.class, MobileNetworkActivity.class, NotificationActivity.class,
                TagManagementActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i].getName(), started(settings));
        }
        int[] pages = {R.id.ll_about, R.id.ll_privacypolicy, R.id.ll_authorized_users, R.id.ll_authorize_to_me};
        // Parallel to pages: the first two rows open WebActivity with a "type" extra, the last two
        // AuthorizedUsersActivity with "direction". For example, i = 3 must open the users screen
        // with direction 0. The -1 default makes a missing extra fail the check.
        int[] extras = {1, 5, 1, 0};
        for (int i = 0; i < pages.length; i++) {
            click(settings, pages[i]);
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(i < 2 ? WebActivity.class.getName() : AuthorizedUsersActivity.class.getName(),
                    next.getComponent().getClassName());
            assertEquals(extras[i], next.getIntExtra(i < 2 ? "type" : "direction", -1));
        }
    }

    @Test
    public void signOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        // The token is kept so that, after signing out, the test can show the server no longer
        // accepts it.
        String token = signIn("ann@example.com");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.tv_sign_out);
        confirm(settings);
        // The login screen starts only after the server's sign-out reply. The start is watched on
        // the application, and peek leaves the intent in place for the assertion below.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(app, "isLogin"));
        assertFalse(PreferencesUtils.getBoolean(app, "isRemember"));
        assertEquals("", PreferencesUtils.getString(app, "token"));
        DeviceViewModel devices = new DeviceViewModel(app);
        devices.getMyCameraList(token);
        // A 401 on the old token shows the server ended the session, not just the local
        // preferences.
        assertEquals(401, await(devices.getMyCameraListLiveData()).getCode());
    }

    @Test
    public void logOffDeletesTheAccountAndOpensTheGuardPointLogin() throws Exception {
        signIn("bob@example.com");
        // Platform number 0 makes log-off open the other login activity asserted below; tearDown
        // restores 1.
        Constants.application_platform_num = 0;
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.tv_user_log_off);
        confirm(settings);
        until(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(LoginActivity_GuardPoint.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesUtils.getBoolean(app, "isLogin"));
        UserViewModel users = new UserViewModel(app);
        users.login("bob@example.com", "secret", "en");
        // Logging in with the same credentials now gets the wrong-credentials message, so the
        // account itself is gone from the server.
        assertEquals("Incorrect email or password", await(users.getLoginLiveData()).getComments());
    }

    @Test
    public void aRefusedSignOutKeepsTheSession() throws Exception {
        signIn("cat@example.com");
        // A token the server does not know makes the sign-out request fail with "Please sign in
        // again".
        PreferencesUtils.putString(app, "token", "stale");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.tv_sign_out);
        confirm(settings);
        until(() -> "Please sign in again".equals(ShadowToast.getTextOfLatestToast()));

        // After the refusal no screen is started, settings stays open and the login flag is still
        // set.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(settings.isFinishing());
        assertTrue(PreferencesUtils.getBoolean(app, "isLogin"));
    }

    @Test
    public void deletesOneCameraThenSeveral() throws Exception {
        String token = signIn("dan@example.com");
        addCameras(token, "A", "B", "C");
        Activity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // Three rows are expected before anything is clicked, and the right title shows the edit
        // text while not editing.
        RecyclerView list = rows(screen, R.id.camera_recycler, 3);
        assertEquals(screen.getString(R.string.edit_text), ((TextView) screen.findViewById(R.id.tv_right)).getText());

        // Swiping row 0 deletes camera A after confirmation; the list reloads to two rows, and the
        // server keeps B and C in order.
        click(row(list, 0, R.id.view_delete));
        confirm(screen);
        rows(screen, R.id.camera_recycler, 2);
        assertEquals(List.of("B", "C"), myCameras(token));

        // view_right turns on edit mode. Deleting with no row checked only toasts and sends
        // nothing.
        click(screen, R.id.view_right);
        click(screen, R.id.tv_delete_select);
        assertEquals("Please Select The Device To Delete.", ShadowToast.getTextOfLatestToast());
        // Select all checks both remaining rows, so the confirmed deletion empties the list on
        // screen and on the server.
        click(screen, R.id.tv_select_all);
        click(screen, R.id.tv_delete_select);
        confirm(screen);
        rows(screen, R.id.camera_recycler, 0);
        assertEquals(List.of(), myCameras(token));
    }

    @Test
    public void deletingOneRowKeepsTheCheckedCamerasShown() throws Exception {
        String token = signIn("fay@example.com");
        addCameras(token, "A", "B", "C");
        Activity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        rows(screen, R.id.camera_recycler, 3);
        // Edit mode is turned on, row 0 (A) is checked, and edit mode is turned off again. The
        // later swipe delete of row 2 (C) must then leave A shown first and A, B on the server,
        // not act on the checked row.
        click(screen, R.id.view_right);
        click(row(rows(screen, R.id.camera_recycler, 3), 0, R.id.view_check));
        click(screen, R.id.view_right);

        click(row(rows(screen, R.id.camera_recycler, 3), 2, R.id.view_delete));
        confirm(screen);
        RecyclerView list = rows(screen, R.id.camera_recycler, 2);
        assertEquals("A", ((TextView) row(list, 0, R.id.tv_device_name)).getText().toString());
        assertEquals(List.of("A", "B"), myCameras(token));
    }

    @Test
    public void aDraggedCameraKeepsItsPlaceOnTheServer() throws Exception {
        String token = signIn("eve@example.com");
        addCameras(token, "A", "B", "C");
        Activity screen = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView list = rows(screen, R.id.camera_recycler, 3);
        // The drag is driven through the adapter's drag callbacks rather than touch events. Moving
        // the holder at 0 onto position 2 turns A, B, C into B, C, A, and onItemDragEnd finishes
        // the move.
        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) list.getAdapter();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        adapter.onItemDragMoving(first, list.findViewHolderForAdapterPosition(2));
        adapter.onItemDragEnd(first);

        // The new order reaches the server asynchronously, so the server's list is polled. The
        // condition lambda cannot throw the checked InterruptedException, so myCameras' is
        // rethrown unchecked.
        until(() -> {
            try {
                return myCameras(token).equals(List.of("B", "C", "A"));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void listsTheOperatorsFromTheServer() throws Exception {
        signIn("fay@example.com");
        Activity screen = Robolectric.buildActivity(MobileNetworkActivity.class).setup().get();
        // The server lists six operators. The adapter's data items are strings in the form
        // "country - operator".
        RecyclerView list = rows(screen, R.id.operator_recycler, 6);
        List<?> operators = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(operators.contains("US - AT&T"));
        assertTrue(operators.contains("CA - Telus"));
    }

    @Test
    public void readsAndSavesTheNotificationSwitches() throws Exception {
        signIn("gus@example.com");
        UserViewModel users = new UserViewModel(app);
        // Battery-low is preset with app on and email off, so the screen's first read has
        // something to show.
        users.setNotificationConfig("{\"battery_low\":{\"plat_app\":true,\"plat_email\":false}}");
        assertEquals(200, await(users.setNotificationConfigLiveData()).getCode());

        Activity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        CheckBox battery = screen.findViewById(R.id.battery_status_low_app);
        // The checkbox turns on only once the config reply has reached the screen; clicking before
        // that could be overwritten by the reply.
        until(battery::isChecked);
        // Turns on the firmware email switch. Save finishes the screen once done, which the wait
        // below relies on.
        click(screen, R.id.firmware_email);
        click(screen, R.id.save);
        until(screen::isFinishing);

        users = new UserViewModel(app);
        users.getNotificationConfig();
        NotificationConfigData.DataBean saved = await(users.getNotificationConfigLiveData()).getData();
        // The preset app switch survived the save, and the firmware entry has only email on.
        assertTrue(saved.getBattery_low().isPlat_app());
        assertTrue(saved.getNew_version_firmware().isPlat_email());
        assertFalse(saved.getNew_version_firmware().isPlat_app());
    }

    @Test
    public void listsAddedTagsAndDeletesOne() throws Exception {
        signIn("hal@example.com");
        // Each tag is added through its own view model so each await reads its own reply.
        for (String name : new String[]{"Deer", "Boar"}) {
            UserViewModel users = new UserViewModel(app);
            users.addCategory(name);
            assertEquals(200, await(users.getAddTagLiveData()).getCode());
        }
        Activity screen = Robolectric.buildActivity(TagManagementActivity.class).setup().get();
        RecyclerView list = rows(screen, R.id.tag_recycler, 2);
        // Row 0 is the first tag added. Deleting it must leave only the second, both on screen and
        // on the server.
        assertEquals("Deer", ((TextView) row(list, 0, R.id.tv_tag_name)).getText().toString());
        click(row(list, 0, R.id.view_delete));
        confirm(screen);
        rows(screen, R.id.tag_recycler, 1);

        UserViewModel users = new UserViewModel(app);
        users.getCategoryList();
        assertEquals("Boar", await(users.getTagLiveData()).getData().get(0).getCategoryname());
        // getValue reads the reply await just returned, checking that exactly one tag is left.
        assertEquals(1, users.getTagLiveData().getValue().getData().size());
    }

    @Test
    public void authorizesAnotherUserForChosenCameras() throws Exception {
        // The first sign-in only creates the account to be authorized. The second leaves its token
        // in preferences, so the screen acts as that user.
        signIn("ivy@example.com");
        String token = signIn("jon@example.com");
        addCameras(token, "A", "B", "C");
        Activity screen = Robolectric.buildActivity(AddAuthorizeUserActivity.class).setup().get();
        RecyclerView list = rows(screen, R.id.camera_recycler, 3);
        // Checks rows 0 and 2, cameras A and C, leaving B out of the share.
        click(row(list, 0, R.id.view_check));
        click(row(list, 2, R.id.view_check));
        click(screen, R.id.tv_authorize);
        // The empty-email check happens on the screen, so its toast is there at once. The
        // unknown-account toast needs the server's reply, hence the wait.
        assertEquals("Email input cannot be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_account)).setText("nobody@example.com");
        click(screen, R.id.tv_authorize);
        until(() -> "This account does not exist".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.et_account)).setText("ivy@example.com");
        click(screen, R.id.tv_authorize);
        until(() -> "Operation successful, authorization request has been sent".equals(ShadowToast.getTextOfLatestToast()));
        // The sent share holds the two checked cameras in list order, so C is second.
        List<AuthorizeContentData> sent = shares(1);
        assertEquals("ivy@example.com", sent.get(0).getUsername());
        assertEquals(2, sent.get(0).getCameras().size());
        assertEquals("C", sent.get(0).getCameras().get(1).getCameraName());
    }

    /** kim shares cameras A and B with lea. */
    private void share() throws InterruptedException {
        // As in the authorize test, the second sign-in's token is the session the share is made
        // with.
        signIn("lea@example.com");
        String token = signIn("kim@example.com");
        addCameras(token, "A", "B");
        ShareViewModel shares = new ShareViewModel(app);
        // All the owner's camera ids, comma-joined, are shared in one request.
        shares.authorizeDevice("lea@example.com", String.join(",", myCameraIds(token)));
        assertEquals(200, await(shares.getAuthorizeDeviceData()).getCode());
    }

    /**
     * Same as myCameras but collects ids, the form authorizeDevice takes.
     */
    private List<String> myCameraIds(String token) throws InterruptedException {
        DeviceViewModel devices = new DeviceViewModel(app);
        devices.getMyCameraList(token);
        List<String> ids = new ArrayList<>();
        for (CameraData camera : await(devices.getMyCameraListLiveData()).getData()) {
            ids.add(camera.getCameraId());
        }
        return ids;
    }

    @Test
    public void listsSharesBothWaysAndRevokesOne() throws Exception {
        share();
        // Direction 1 is the sharing user's view. Its one row shows the recipient with a
        // pending-acceptance note.
        Activity mine = Robolectric.buildActivity(AuthorizedUsersActivity.class,
                new Intent(app, AuthorizedUsersActivity.class).putExtra("direction", 1)).setup().get();
        RecyclerView list = rows(mine, R.id.user_recycler, 1);
        assertEquals("lea@example.com\n（To be accepted)", ((TextView) row(list, 0, R.id.tv_user_name)).getText().toString());
        // On this view the right button opens the add screen, and a row click opens the edit
        // screen with that share's id and its two cameras.
        click(mine, R.id.view_right);
        assertEquals(AddAuthorizeUserActivity.class.getName(), started(mine));
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(EditAuthorizeUserActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(shares(1).get(0).getShareid(), edit.getIntExtra("shareid", 0));
        assertEquals(2, edit.<AuthorizeCameraBean>getParcelableArrayListExtra("dataList").size());

        // Switches the session to the recipient by logging in again, so the direction 0 screen and
        // shares(0) read as that user.
        PreferencesUtils.putString(app, "token", loginToken("lea@example.com"));
        Activity toMe = Robolectric.buildActivity(AuthorizedUsersActivity.class,
                new Intent(app, AuthorizedUsersActivity.class).putExtra("direction", 0)).setup().get();
        RecyclerView theirs = rows(toMe, R.id.user_recycler, 1);
        // The recipient's view has no right-hand title, and tapping it starts nothing.
        assertEquals("", ((TextView) toMe.findViewById(R.id.tv_right)).getText().toString());
        click(toMe, R.id.view_right);
        assertNull(shadowOf(toMe).getNextStartedActivity());

        // The recipient removes the share; the list empties and the server reports no shares to
        // them.
        click(row(theirs, 0, R.id.view_delete));
        confirm(toMe);
        rows(toMe, R.id.user_recycler, 0);
        assertEquals(0, shares(0).size());
    }

    private String loginToken(String email) throws InterruptedException {
        UserViewModel users = new UserViewModel(app);
        users.login(email, "secret", "en");
        return await(users.getLoginLiveData()).getData().getToken();
    }

    @Test
    public void removesOneCameraFromAShare() throws Exception {
        share();
        AuthorizeContentData sent = shares(1).get(0);
        // The edit screen is fed the share id and camera list read from the server, as the users
        // screen would pass them.
        Activity screen = Robolectric.buildActivity(EditAuthorizeUserActivity.class,
                new Intent(app, EditAuthorizeUserActivity.class).putExtra("shareid", sent.getShareid())
                        .putParcelableArrayListExtra("dataList", sent.getCameras())).setup().get();
        RecyclerView list = rows(screen, R.id.camera_recycler, 2);
        // Deleting row 0 (A) leaves B as the share's only camera on the server.
        click(row(list, 0, R.id.view_delete));
        confirm(screen);
        rows(screen, R.id.camera_recycler, 1);

        List<AuthorizeCameraBean> left = shares(1).get(0).getCameras();
        assertEquals(1, left.size());
        assertEquals("B", left.get(0).getCameraName());
    }

    @Test
    public void dataPlanStartsWithItsTwoTabs() {
        // No sign-in is needed: only the tab layout, the pager and the notification link are
        // checked.
        Activity screen = Robolectric.buildActivity(DataPlanActivity.class).setup().get();
        CommonTabLayout tabs = screen.findViewById(R.id.tablayout);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, pager.getAdapter().getCount());
        // Moving the pager to page 1 must move the tab selection with it.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getCurrentTab());
        click(screen, R.id.tv_notification);
        assertEquals(NotificationActivity.class.getName(), started(screen));
    }
}
