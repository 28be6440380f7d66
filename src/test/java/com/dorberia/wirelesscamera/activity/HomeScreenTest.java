/*
 * Drives the app's home screen, its camera rows and its add-camera screens under Robolectric,
 * against a BackendServer that each test starts and stops. setUp registers and logs in one account
 * through ApiRepository, then stores its session in preferences so that screens built later run as
 * that user. Tests seed cameras and shares directly through ApiRepository, open MainActivity with
 * home(n), and tap row views reached through row(). Each started screen is read back with next(),
 * which takes the next intent off the shadow's queue, so every tap that starts a screen must be
 * matched by one next call, in order.
 */
package com.dorberia.wirelesscamera.activity;

import static com.dorberia.wirelesscamera.Screens.click;
import static com.dorberia.wirelesscamera.Screens.type;
import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.adapter.CameraListAdapter;
import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** The home screen's camera list, its buttons and shares, and adding a camera by its code. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * A fresh server for each test instance; tearDown stops it, so no server state carries over
     * between tests.
     */
    private final BackendServer server = new BackendServer();
    /**
     * Captures the shared static platform number before any test runs, because
     * theBarButtonsOpenTheirScreens overwrites it and tearDown writes this value back.
     */
    private final int platform = Constants.application_platform_num;
    private Application app;
    /**
     * Token of the signed-up account, used by the app through preferences and by the test's own
     * ApiRepository calls.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Clears shared static state before anything else in this test is started.
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        // Started before signUp, because every ApiRepository call below needs the backend to be
        // up.
        TestBackend.startForApp(server);
        LoginBean me = signUp("me@example.com");
        token = me.getData().getToken();
        // Stores the session in preferences so that screens built later, which get no login
        // extras, run as this account.
        PreferencesUtils.putString(app, "token", token);
        PreferencesUtils.putString(app, "id", me.getData().getId());
        PreferencesUtils.putBoolean(app, "isLogin", true);
    }

    @After
    public void tearDown() {
        // Restores the static platform number even when a test fails partway, since every later
        // test in the same JVM shares it.
        Constants.application_platform_num = platform;
        server.stop();
    }

    /**
     * Creates an account in full: it requests an activation code, reads back the code the server
     * issued for that email, registers with password pw, then logs in and returns the login reply
     * whose data carries the token and id. Each step blocks on blockingFirst, so a step runs only
     * after the previous reply has arrived.
     */
    private LoginBean signUp(String email) {
        ApiRepository.sendActivationCode(email, CreateAccountActivity.SEND_TYPE_REGISTER, Constants.brand).blockingFirst();
        ApiRepository.register(email, "pw", server.activationCode(email), Constants.brand).blockingFirst();
        return ApiRepository.loginRepository(email, "pw", 3, "", Constants.brand, "en").blockingFirst();
    }

    /**
     * Adds a camera on the server for the given token and fails the test unless the reply code is
     * 200; imei and iccid are fixed, while name, serial or brand may be null.
     */
    private static void addCamera(String token, String name, String serial, String brand) {
        assertEquals(200, ApiRepository.addCamera(token, name, serial, brand, "imei", "iccid").blockingFirst().getCode());
    }

    /**
     * The server's current camera list for this account; tests index it in the order the cameras
     * were added and compare it with what the screens show.
     */
    private List<CameraData> cameras() {
        return ApiRepository.getCameraList(token).blockingFirst().getData();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the popped intent targets expected, then returns it so its extras can be
     * checked or a screen built from it.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Counts the items the CameraListAdapter holds, meaning the data the app received, not the
     * rows laid out on screen.
     */
    private static int listed(Activity main) {
        return ((CameraListAdapter) ((RecyclerView) main.findViewById(R.id.camera_recycler)).getAdapter()).getData().size();
    }

    /** The home screen once its camera list (of the given size) has come from the server. */
    private static Activity home(int cameras) throws InterruptedException {
        // setup() drives create, start and resume, but the camera list arrives asynchronously, so
        // the method waits for the adapter to reach the given size.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> listed(main) == cameras);
        return main;
    }

    /** A view of the list's row at position, scrolled into view. */
    private static View row(Activity main, int position, int id) {
        RecyclerView list = main.findViewById(R.id.camera_recycler);
        // Scrolling only requests a layout; idling the main looper runs it, so a row past the
        // first screenful gets a view holder instead of null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsTheCamerasAndEachRowOpensItsScreens() throws Exception {
        // Oak gets only a brand number and Pine only a serial, which later decides the first label
        // on each camera's info screen.
        addCamera(token, "Oak", null, "0010031234");
        addCamera(token, "Pine", "SN-1", null);
        // Index 1 is Pine because the list comes back in the order the cameras were added.
        String pine = cameras().get(1).getCameraId();
        // Gives Pine signal 20 and SD sizes: size minus free is 32000000 - 31200000 = 800000,
        // which the info screen is expected to show as 800.0MB used of 32.0GB.
        ApiRepository.cameraSettings(token, pine,
                "{\"Signal\":20,\"SDCardSize\":32000000,\"SDCardFree\":31200000}").blockingFirst();
        Activity main = home(2);
        assertEquals("Oak", ((TextView) row(main, 0, R.id.tv_camera_name)).getText().toString());
        // With cameras present, the no-camera placeholder stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_camera).getVisibility());

        // Tapping Pine's picture opens the picture list at that row's position, carrying the whole
        // list of two cameras.
        click(row(main, 1, R.id.image_camera));
        Intent pictures = next(main, PictureListActivity.class);
        assertEquals(1, pictures.getIntExtra("selectedPosition", -1));
        assertEquals(2, pictures.getParcelableArrayListExtra("dataList").size());

        // Location is granted first so that the location tap starts the map screen directly
        // instead of requesting permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(row(main, 0, R.id.image_location));
        Intent place = next(main, GoogleMapActivity.class);
        // Oak has no stored position, so the latitude extra is 0.0; the -1 default would show that
        // the extra was missing.
        assertEquals(0.0, place.getDoubleExtra("latitude", -1), 0);
        // Without Play services the map screen starts with its fragment but no map.
        FragmentActivity map = (FragmentActivity) Robolectric.buildActivity(GoogleMapActivity.class, place).setup().get();
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.map) != null);

        // No settings were sent for Oak, so its info screen reads signal weak, battery 100% and
        // both SD figures 0.0MB.
        click(row(main, 0, R.id.text_camera_info));
        Activity info = Robolectric.buildActivity(CameraInfoActivity.class, next(main, CameraInfoActivity.class)).setup().get();
        assertEquals("Brand number：0010031234", text(info, R.id.text_brand_number));
        assertEquals("Signal：weak", text(info, R.id.text_signal));
        assertEquals("Battery：100%", text(info, R.id.text_battery));
        assertEquals("SD Capacity：0.0MB Used/0.0MB", text(info, R.id.text_sd_capacity));

        // Pine's info screen uses the serial number label and the sent settings: signal 20 reads
        // strong and appears again as Rssl.
        click(row(main, 1, R.id.text_camera_info));
        info = Robolectric.buildActivity(CameraInfoActivity.class, next(main, CameraInfoActivity.class)).setup().get();
        assertEquals("Serial number：SN-1", text(info, R.id.text_brand_number));
        assertEquals("Signal：strong", text(info, R.id.text_signal));
        assertEquals("Rssl：20", text(info, R.id.text_rssl));
        assertEquals("SD Capacity：800.0MB Used/32.0GB", text(info, R.id.text_sd_capacity));
    }

    @Test
    public void theSettingsButtonOpensTheScreenOfTheCamerasModel() throws Exception {
        // The two arrays pair up by index: camera i gets brands[i], and its settings button must
        // open screens[i]. A null brand is expected to open the _895 screen, and the last brand,
        // like 0010051234, the _896 screen.
        String[] brands = {null, "0010031234", "0020011234", "0010051234", "0010061234", "0010071234", "9990001234"};
        Class<?>[] screens = {DeviceSettingsActivity_895.class, DeviceSettingsActivity_885.class,
                DeviceSettingsActivity_R4G.class, DeviceSettingsActivity_896.class, DeviceSettingsActivity_886.class,
                DeviceSettingsActivity_897.class, DeviceSettingsActivity_896.class};
        for (int i = 0; i < brands.length; i++) {
            // Names Cam0 to Cam6 and serials SN0 to SN6 keep the seven cameras distinct.
            addCamera(token, "Cam" + i, "SN" + i, brands[i]);
        }
        Activity main = home(brands.length);
        for (int i = 0; i < brands.length; i++) {
            // row() scrolls each of the seven rows into view before its button is looked up.
            click(row(main, i, R.id.image_settings));
            Intent settings = next(main, screens[i]);
            // The cameraId extra must be the id the server gave the camera at the same index.
            assertEquals(cameras().get(i).getCameraId(), settings.getStringExtra("cameraId"));
        }
    }

    @Test
    public void theUploadSwitchTurnsTheCamerasUploadOffAndOnAgain() throws Exception {
        addCamera(token, "Oak", "SN-1", null);
        Activity main = home(1);
        // Keeps the adapter's own CameraData so that the wait can check the tap also updated the
        // item on screen, not only the server.
        CameraData shown = ((CameraListAdapter) ((RecyclerView) main.findViewById(R.id.camera_recycler)).getAdapter()).getData().get(0);
        click(row(main, 0, R.id.checkbox_on_off));
        // Both conditions must hold together: the server record and the in-memory row item both
        // read OFF.
        until(() -> "OFF".equals(cameras().get(0).getIsUploadImg()) && "OFF".equals(shown.getIsUploadImg()));
        // A second tap before any refresh turns it back on.
        click(row(main, 0, R.id.checkbox_on_off));
        until(() -> "ON".equals(cameras().get(0).getIsUploadImg()));
    }

    @Test
    public void aPendingShareIsRefusedOrAccepted() throws Exception {
        // A second account owns the shared cameras; its token is separate from the one the app
        // uses.
        String owner = signUp("owner@example.com").getData().getToken();
        addCamera(owner, "Refused", "SN-1", null);
        addCamera(owner, "Accepted", "SN-2", null);
        List<CameraData> theirs = ApiRepository.getCameraList(owner).blockingFirst().getData();
        for (CameraData camera : theirs) {
            // Shares each of the owner's two cameras with the test account, leaving two pending
            // shares when the home screen opens.
            ApiRepository.authorizeDevice("me@example.com", camera.getCameraId(), owner).blockingFirst();
        }
        // The test account owns no cameras, so the list starts empty.
        FragmentActivity main = (FragmentActivity) home(0);

        // A pending share is offered in a dialog tagged TipDialog, whose message names the owner's
        // email.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("TipDialog") != null);
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TipDialog");
        assertTrue(text(prompt.requireDialog(), R.id.tv_message).contains("owner@example.com"));
        // Cancel refuses the first share, the camera named Refused.
        click(prompt.requireDialog().findViewById(R.id.tv_cancel));

        // Comparing with prompt makes the wait end only when the next share's dialog is in place,
        // not on the refused one.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("TipDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("TipDialog") != prompt);
        DialogFragment second = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TipDialog");
        // Confirm accepts the second share, which then becomes the account's only camera.
        click(second.requireDialog().findViewById(R.id.tv_confirm));

        until(() -> listed(main) == 1);
        assertEquals("Accepted", cameras().get(0).getCameraName());
        // The accepted share also appears in this account's authorized list.
        assertEquals(1, ApiRepository.getAuthorizedList(2, 0, token).blockingFirst().getData().size());
    }

    /**
     * The same lookup as text(Activity, int), for views inside a dialog's window.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theBarButtonsOpenTheirScreens() throws Exception {
        Activity main = home(0);
        // Without the camera permission, the add tap only requests it.
        click(main.findViewById(R.id.image_add_camera));
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // Answers the request as denied; idling the looper lets the resulting toast appear before
        // it is checked.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Camera permission acquisition failed."));
        // Once the permission is granted, the same button opens the add screen directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(main.findViewById(R.id.image_add_camera));
        next(main, AddDeviceActivity.class);
        // With platform number 0, the second add button is expected to open the GuardPoint
        // variant; tearDown restores the saved value.
        Constants.application_platform_num = 0;
        click(main.findViewById(R.id.image_add_camera_again));
        next(main, AddDeviceActivity_GuardPoint.class);

        click(main.findViewById(R.id.tv_settings));
        next(main, SettingsActivity.class);
        // Each button passes a page type to WebActivity: i + 2 gives 2, 3 and 4 for shop gear,
        // help and quick start.
        int[] buttons = {R.id.tv_shop_gear, R.id.tv_help, R.id.tv_quick_start};
        for (int i = 0; i < buttons.length; i++) {
            click(main.findViewById(buttons[i]));
            assertEquals(i + 2, next(main, WebActivity.class).getIntExtra("type", -1));
        }
    }

    @Test
    public void eachPageTypeLoadsItsAddress() {
        String[] urls = {Constants.about_url, Constants.service_plan_url, Constants.faqs_url,
                Constants.quick_start_url, Constants.pravicy_url};
        // Types start at 1, so type t loads urls[t - 1]: 1 about, 2 service plan, 3 FAQs, 4 quick
        // start, 5 privacy.
        for (int type = 1; type <= urls.length; type++) {
            Activity web = Robolectric.buildActivity(WebActivity.class,
                    new Intent(app, WebActivity.class).putExtra("type", type)).setup().get();
            // The WebView sits somewhere under linear_web, so the code searches that view's
            // subtree for it.
            View page = web.findViewById(R.id.linear_web);
            WebView view = findWebView(page);
            assertEquals(urls[type - 1], shadowOf(view).getLastLoadedUrl());
        }
    }

    /**
     * Depth-first search that returns the first WebView at or under view, in child order, or null
     * when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addsACameraFromAScannedCodeAndRefusesMissingFieldsAndDuplicates() throws Exception {
        // Validation order: an empty form first rejects the name, then the brand number, then the
        // ICCID, one field per tap.
        Activity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        click(add.findViewById(R.id.tv_add_camera));
        assertEquals("Please enter a camera name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_camera_name, "Oak");
        click(add.findViewById(R.id.tv_add_camera));
        assertEquals("Brand number cannot be empty", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_serial_number, "0010051234");
        click(add.findViewById(R.id.tv_add_camera));
        assertEquals("ICCID cannot be empty", ShadowToast.getTextOfLatestToast());

        // Scanning is the path that fills the serial, brand number, ICCID and IMEI together.
        click(add.findViewById(R.id.llScanSerial));
        Intent scan = next(add, DeviceScanActivity.class);
        // The scan screen implements the QR library's Delegate, so its success callback is called
        // directly with JSON fields SN, BN, ICCID and IMEI.
        Activity scanner = Robolectric.buildActivity(DeviceScanActivity.class, scan).setup().get();
        ((cn.bingoogolapple.qrcode.core.QRCodeView.Delegate) scanner)
                .onScanQRCodeSuccess("{\"SN\":\"SN-1\",\"BN\":\"0010051234\",\"ICCID\":\"89\",\"IMEI\":\"35\"}");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Feeds the scanner's result intent back into the add screen as its activity result, which
        // is expected to bind the camera and finish the screen.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        until(add::isFinishing);
        assertEquals("Camera binding successful", ShadowToast.getTextOfLatestToast());
        CameraData added = cameras().get(0);
        // The scanned brand number becomes the camera's name, in place of the typed Oak.
        assertEquals("0010051234", added.getCameraName());
        assertEquals("SN-1", added.getSerialNumber());
        assertEquals("0010051234", added.getBrandNumber());

        Activity again = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        click(again.findViewById(R.id.llScanSerial));
        scan = next(again, DeviceScanActivity.class);
        // Text under the mac extra that is not JSON is rejected with the tip, and the screen stays
        // open.
        shadowOf(again).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("mac", "not json"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_tip).getVisibility());
        assertEquals("QR code not supported", text(again, R.id.text_tip));
        // Replays the earlier valid scan: the server already has SN-1, so the add is refused with
        // a toast and the screen does not finish.
        shadowOf(again).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        until(() -> "This camera has already been added".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void theGuardPointScreenNamesTheCameraByItsCode() throws Exception {
        Activity add = Robolectric.buildActivity(AddDeviceActivity_GuardPoint.class).setup().get();
        type(add, R.id.et_camera_name, "Typed");
        // This variant asks for no brand number: after the name, the next field it requires is the
        // serial.
        click(add.findViewById(R.id.tv_add_camera));
        assertEquals("Please enter the serial number", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_serial_number, "SN-7");
        type(add, R.id.et_iccid, "89");
        type(add, R.id.et_imei, "35");
        click(add.findViewById(R.id.tv_add_camera));
        until(add::isFinishing);
        // The camera is named by its serial, SN-7, not by the typed name.
        assertEquals("SN-7", cameras().get(0).getCameraName());

        Activity again = Robolectric.buildActivity(AddDeviceActivity_GuardPoint.class).setup().get();
        click(again.findViewById(R.id.llScan));
        // A scan for the same serial SN-7 fills the name field with its brand number, then the
        // server refuses the duplicate.
        shadowOf(again).receiveResult(next(again, DeviceScanActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("mac", "{\"SN\":\"SN-7\",\"BN\":\"0010061234\",\"ICCID\":\"89\",\"IMEI\":\"35\"}"));
        until(() -> "This camera has already been added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0010061234", text(again, R.id.et_camera_name));
        assertFalse(again.isFinishing());
    }
}
