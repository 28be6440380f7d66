/*
 * Checks each camera model's settings screen, and the work-period, field-scan and coordinate-sync
 * screens, against a running server. setUp signs up a new user. camera() adds a device and seeds
 * its settings, and open() launches a screen with the home screen's extras. Tests act through the
 * tap, click and dialog helpers, and settingsOnServer reads back what save sent. Every server call
 * is followed by a poll on its LiveData, so steps run in order even though replies arrive on other
 * threads.
 */
package com.dorberia.wirelesscamera.activity;

import static com.dorberia.wirelesscamera.Screens.click;
import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.DeviceUtils;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import cn.qqtheme.framework.widget.WheelView;

/** The camera-settings screens and the screens they open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private final BackendServer server = new BackendServer();
    private Application app;
    private String token;

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        TestBackend.startForApp(server);
        // The token and id go into preferences for the screens to use. The token is also kept in a
        // field for the view-model calls the helpers make.
        LoginBean login = TestBackend.signUp(server, "eve@example.com", "secret");
        token = login.getData().getToken();
        PreferencesUtils.putString(app, "token", token);
        PreferencesUtils.putString(app, "id", login.getData().getId());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A finger tap: the screens' listeners ignore changes made while the view is not pressed. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The pressed state wraps performClick exactly, so this call counts as a user change. The
        // idle then runs whatever the listener posted before the test checks state.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /** Types into the named dialog fragment's field and taps one of its buttons. */
    private static void dialog(FragmentActivity activity, String tag, int field, String input, int button) {
        View root = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        // A field id of 0 means press the button without typing, as for cancel or confirm-only
        // dialogs.
        if (field != 0) {
            ((EditText) root.findViewById(field)).setText(input);
        }
        // The fragment is looked up by tag on every call, so repeated calls after a refused input
        // act on the dialog that stayed open. A missing tag throws NullPointerException.
        root.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the time picker's wheels and submits it. */
    private static void pick(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Walks the picker's view tree by position. In the content's first child, index 2 holds
        // the wheels and index 0 holds a row whose child 2 submits. Hour is wheel 0 and minute is
        // wheel 2. Indexes equal the values, so pick(6, 30) shows as 06:30.
        ViewGroup wheels = (ViewGroup) root.getChildAt(2);
        ((WheelView) wheels.getChildAt(0)).setSelectedIndex(hour);
        ((WheelView) wheels.getChildAt(2)).setSelectedIndex(minute);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a camera, lays the given settings over the defaults and returns its id. */
    private String camera(String brand, String serial, String settings) throws InterruptedException {
        DeviceViewModel devices = new DeviceViewModel(app);
        // Only the serial and brand vary between tests; the other arguments are the same for every
        // camera.
        devices.addDevice(token, "Ridge", serial, brand, "860000000000001", "8901000000000000001");
        until(() -> devices.getAddDeviceLiveData().getValue() != null);
        devices.getCameraList(token);
        until(() -> devices.getCameraListLiveData().getValue() != null);
        List<CameraData> list = devices.getCameraListLiveData().getValue().getData();
        // Each test adds one camera to a fresh server, so the last entry is the one just added.
        String id = list.get(list.size() - 1).getCameraId();
        devices.cameraSettings(token, id, settings);
        until(() -> devices.getCameraSettingsLiveData().getValue() != null);
        return id;
    }

    private JsonObject settingsOnServer(String id) throws InterruptedException {
        DeviceViewModel devices = new DeviceViewModel(app);
        devices.getCameraSetting(id, token);
        until(() -> devices.getSettingsLiveData().getValue() != null);
        // The settings arrive as a JSON string inside the reply. Gson parses it so tests can read
        // single keys and use has to check that a key is absent.
        return JsonParser.parseString(devices.getSettingsLiveData().getValue().getData().getSettings()).getAsJsonObject();
    }

    /** Opens a screen with the extras MainActivity puts, and waits for the camera's settings. */
    private <T extends FragmentActivity> T open(Class<T> screen, String id) throws InterruptedException {
        // The settings extra is an empty object, so whatever a screen shows must come from its own
        // fetch.
        Intent intent = new Intent(app, screen).putExtra("cameraName", "Ridge").putExtra("settings", "{}")
                .putExtra("cameraId", id).putExtra("isOwner", true);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // On screens with a camera-name view, the name turning non-empty marks the end of the
        // settings fetch. Screens without that view return at once.
        if (activity.findViewById(R.id.tv_camera_name) != null) {
            until(() -> text(activity, R.id.tv_camera_name).length() > 0);
        }
        return activity;
    }

    private static DeviceViewModel devices(FragmentActivity screen) {
        return ViewModelProviders.of(screen).get(DeviceViewModel.class);
    }

    /** Taps the screen's save button and waits for the server's answer. */
    private static void save(FragmentActivity screen) throws InterruptedException {
        send(screen, R.id.tv_save);
    }

    private static void send(FragmentActivity screen, int button) throws InterruptedException {
        // The wait ends when the LiveData holds a different object than before the click. So a
        // second save on the same screen isn't satisfied by the first save's reply. Code 200 means
        // the server took the settings.
        Object before = devices(screen).getCameraSettingsLiveData().getValue();
        click(screen, button);
        until(() -> devices(screen).getCameraSettingsLiveData().getValue() != before);
        assertEquals(200, devices(screen).getCameraSettingsLiveData().getValue().getCode());
    }

    /** The brand number MainActivity hands to DeviceUtils picks the screen; the first match wins. */
    @Test
    public void deviceUtilsTellsEachModelByItsBrandNumber() {
        // Null and empty brands count as 895. The six-digit brand and 0020020001 match no model.
        String[][] brands = {{null, "895"}, {"", "895"}, {"0010030001", "885"}, {"0010040001", "885"},
                {"0020010001", "R4G"}, {"0010050001", "896"}, {"0010080001", "896"}, {"0010060001", "886"},
                {"0010090001", "886"}, {"0010070001", "897"}, {"0010100001", "897"}, {"001007", "-"},
                {"0020020001", "-"}};
        for (String[] brand : brands) {
            String b = brand[0];
            String model = DeviceUtils.is895Device(b) ? "895" : DeviceUtils.is885Device(b) ? "885"
                    : DeviceUtils.isR4GDevice(b) ? "R4G" : DeviceUtils.is896Device(b) ? "896"
                    : DeviceUtils.is886Device(b) ? "886" : DeviceUtils.is897Device(b) ? "897" : "-";
            assertEquals(b, brand[1], model);
            // Counting every predicate checks more than the first-match chain does: each listed
            // brand must match exactly one model, and the unmatched ones none.
            int matches = (DeviceUtils.is895Device(b) ? 1 : 0) + (DeviceUtils.is885Device(b) ? 1 : 0)
                    + (DeviceUtils.isR4GDevice(b) ? 1 : 0) + (DeviceUtils.is896Device(b) ? 1 : 0)
                    + (DeviceUtils.is886Device(b) ? 1 : 0) + (DeviceUtils.is897Device(b) ? 1 : 0);
            assertEquals(b, model.equals("-") ? 0 : 1, matches);
        }
    }

    @Test
    public void the885ScreenShowsTheServersSettingsAndSavesARenamedCamera() throws Exception {
        String id = camera("0010030001", "SN-1", "{\"CameraMode\":2,\"ImageQuality\":0,\"SendingImageSize\":1,"
                + "\"FirmwareVersion\":\"V1.2\",\"MediaNumber\":7,\"WorkPeriod\":0}");
        DeviceSettingsActivity_885 screen = open(DeviceSettingsActivity_885.class, id);
        // Per these assertions, CameraMode 2 shows as dual mode with the video-size row visible,
        // ImageQuality 0 as the third quality button, and SendingImageSize 1 as the second size
        // button.
        assertTrue(checked(screen, R.id.dual_mode_btn));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_video_size).getVisibility());
        assertTrue(checked(screen, R.id.image_quality_three_btn));
        assertTrue(checked(screen, R.id.sending_image_size_two_btn));
        assertEquals("V1.2", text(screen, R.id.tv_version));
        assertEquals("7", text(screen, R.id.tv_quantity));

        // Switching to camera mode hides the video-size row. The save below must send CameraMode 0
        // and SendingImageSize 0.
        tap(screen, R.id.camera_mode_btn);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_video_size).getVisibility());
        tap(screen, R.id.sending_image_size_one_btn);
        click(screen, R.id.view_camera_name_edit);
        // An underscore is refused as a character and the 11-character name as too long. The
        // 8-character name is accepted and shown.
        dialog(screen, "InputDialog", R.id.et_name, "Deer_Cam", R.id.tv_confirm);
        assertEquals("Enter only numeric English and Spaces.", ShadowToast.getTextOfLatestToast());
        dialog(screen, "InputDialog", R.id.et_name, "Deer Cam 12", R.id.tv_confirm);
        assertEquals("Only support maximum of 10 characters", ShadowToast.getTextOfLatestToast());
        dialog(screen, "InputDialog", R.id.et_name, "Deer Cam", R.id.tv_confirm);
        assertEquals("Deer Cam", text(screen, R.id.tv_camera_name));

        // The saved DataTime must fall between one second before and one second after the save.
        // Comparing as strings works because the yyyyMMddHHmmss form is fixed-width with the
        // largest unit first.
        String before = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() - 1000));
        save(screen);
        String after = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() + 1000));
        JsonObject saved = settingsOnServer(id);
        assertEquals("Deer Cam", saved.get("CameraName").getAsString());
        assertEquals(0, saved.get("CameraMode").getAsInt());
        assertEquals(0, saved.get("SendingImageSize").getAsInt());
        assertEquals(0, saved.get("ImageQuality").getAsInt());
        String time = saved.get("DataTime").getAsString();
        assertTrue(time, time.compareTo(before) >= 0 && time.compareTo(after) <= 0);
        // WorkPeriod stays as seeded and no Longitude key appears, so this save doesn't touch what
        // other screens own.
        assertEquals("the work period is left to its own screen", 0, saved.get("WorkPeriod").getAsInt());
        assertFalse(saved.has("Longitude"));
    }

    @Test
    public void the886ScreenTurnsThePasswordOnChangesItAndTurnsItOff() throws Exception {
        String id = camera("0010060001", "SN-1", "{\"SmsSwitch\":1}");
        DeviceSettingsActivity_886 screen = open(DeviceSettingsActivity_886.class, id);
        // A checked psd_cb means the password is off. Saving with it unchecked sends Password 0,
        // and with it checked sends Password 1. SmsSwitch 1 shows as an unchecked switch.
        CompoundButton passwordOff = screen.findViewById(R.id.psd_cb);
        assertTrue(passwordOff.isChecked());
        assertFalse(checked(screen, R.id.sms_switch_cb));

        // Unchecking opens the password dialog, and cancelling it must leave the box checked.
        tap(screen, R.id.psd_cb);
        dialog(screen, "PasswordDialog", 0, null, R.id.tv_cancel);
        assertTrue("cancel keeps the password off", passwordOff.isChecked());
        tap(screen, R.id.psd_cb);
        // Two digits are refused because four are needed. 4321 turns the password on, and the edit
        // row then replaces it with 8765, which is the value saved.
        dialog(screen, "PasswordDialog", R.id.et_password, "12", R.id.tv_confirm);
        assertEquals("Please Set Four Numeric Codes.", ShadowToast.getTextOfLatestToast());
        dialog(screen, "PasswordDialog", R.id.et_password, "4321", R.id.tv_confirm);
        click(screen, R.id.view_password_edit);
        dialog(screen, "PasswordDialog", R.id.et_password, "8765", R.id.tv_confirm);
        // Tapping the unchecked SMS switch checks it, and the save then sends SmsSwitch 0.
        tap(screen, R.id.sms_switch_cb);
        save(screen);
        JsonObject saved = settingsOnServer(id);
        assertEquals(0, saved.get("Password").getAsInt());
        assertEquals("8765", saved.get("PasswordSet").getAsString());
        assertEquals(0, saved.get("SmsSwitch").getAsInt());

        // setChecked without a press isn't a user change, so no dialog opens. The save still sends
        // Password 1, because save reads the box's state.
        passwordOff.setChecked(true);
        save(screen);
        assertEquals(1, settingsOnServer(id).get("Password").getAsInt());
    }

    @Test
    public void aSyncThatTurnsThePasswordOnOpensNoPasswordDialog() throws Exception {
        // The screen opens with the password off. Another view model then turns it on, with code
        // 1234, on the server only.
        String id = camera("0010030001", "SN-1", "{\"Password\":1}");
        DeviceSettingsActivity_885 screen = open(DeviceSettingsActivity_885.class, id);
        assertTrue(checked(screen, R.id.psd_cb));
        DeviceViewModel devices = new DeviceViewModel(app);
        devices.cameraSettings(token, id, "{\"Password\":0,\"PasswordSet\":\"1234\"}");
        until(() -> devices.getCameraSettingsLiveData().getValue() != null);

        // view_right refetches the settings and the box unchecks from the server's data. Since no
        // press caused that change, no PasswordDialog may open.
        click(screen, R.id.view_right);
        until(() -> !checked(screen, R.id.psd_cb));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("PasswordDialog"));
    }

    @Test
    public void the895ScreenSendsTheChosenTimeZone() throws Exception {
        // An empty brand counts as 895, as the mapping test shows.
        String id = camera("", "SN-1", "{\"TimeZone\":\"UTC+00:00\"}");
        DeviceSettingsActivity_895 screen = open(DeviceSettingsActivity_895.class, id);
        assertEquals("UTC+00:00", text(screen, R.id.tv_time_zone));

        click(screen, R.id.ll_time_zone);
        RecyclerView zones = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TimeZoneDialog"))
                .getView().findViewById(R.id.select_recycler);
        // Clicks the third zone. The screen shows the zone and its description joined by a slash,
        // and save must send exactly that text.
        zones.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String zone = app.getResources().getStringArray(R.array.timeZoneArray)[2] + "/"
                + app.getResources().getStringArray(R.array.timeZoneDescArray)[2];
        assertEquals(zone, text(screen, R.id.tv_time_zone));
        save(screen);
        assertEquals(zone, settingsOnServer(id).get("TimeZone").getAsString());
    }

    @Test
    public void aTapAfterAFailedSettingsFetchLeavesTheScreenOpen() throws Exception {
        // The fetch for this id gets a 404 reply. Taps on a screen with no loaded settings must
        // then leave it open.
        Intent intent = new Intent(app, DeviceSettingsActivity_895.class).putExtra("cameraName", "Ridge")
                .putExtra("settings", "{}").putExtra("cameraId", "404").putExtra("isOwner", true);
        DeviceSettingsActivity_895 screen = Robolectric.buildActivity(DeviceSettingsActivity_895.class, intent).setup().get();
        until(() -> devices(screen).getSettingsLiveData().getValue() != null);
        assertEquals(404, devices(screen).getSettingsLiveData().getValue().getCode());

        tap(screen, R.id.video_mode_btn);
        tap(screen, R.id.psd_cb);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void the896ScreenFormatsTheSdCardAndSyncDropsUnsavedEdits() throws Exception {
        // Formatting must set SDCardFree back to the full 32000000 and MediaNumber to 0.
        String id = camera("0010050001", "SN-1", "{\"SDCardSize\":32000000,\"SDCardFree\":8000000,\"MediaNumber\":12}");
        DeviceSettingsActivity_896 screen = open(DeviceSettingsActivity_896.class, id);
        assertEquals("12", text(screen, R.id.tv_quantity));

        click(screen, R.id.tv_clear_sdcard);
        // The format is confirmed in a SyncDataDialog. Its reply is awaited on its own LiveData,
        // not through save.
        dialog(screen, "SyncDataDialog", 0, null, R.id.tv_confirm);
        until(() -> devices(screen).getFormatSdcardLiveData().getValue() != null);
        assertEquals(200, devices(screen).getFormatSdcardLiveData().getValue().getCode());
        JsonObject formatted = settingsOnServer(id);
        assertEquals(32000000, formatted.get("SDCardFree").getAsInt());
        assertEquals(0, formatted.get("MediaNumber").getAsInt());

        // The mode tap isn't saved, so the sync through view_right drops it: the screen reloads
        // with 0 media and camera mode checked again.
        tap(screen, R.id.video_mode_btn);
        click(screen, R.id.view_right);
        until(() -> text(screen, R.id.tv_quantity).equals("0"));
        assertTrue(checked(screen, R.id.camera_mode_btn));
    }

    @Test
    public void the897ScreenSendsFactoryDefaultsWithTheSchedules() throws Exception {
        // Seeded with video mode, sensor level 0 and a custom work range. The default set must
        // replace these but keep Battery 55 and add no CoordinateSwitch.
        String id = camera("0010070001", "SN-1", "{\"CameraMode\":1,\"SensorLevel\":0,\"WorkPeriod\":0,"
                + "\"WorkRangeA\":\"0800S1700E\",\"Battery\":55}");
        DeviceSettingsActivity_897 screen = open(DeviceSettingsActivity_897.class, id);
        assertTrue(checked(screen, R.id.video_mode_btn));

        // Once confirmed, the default set fills the screen with factory values, including the name
        // CAMNAME. WorkRangeA is saved as start time, S, end time, E, which here spans 00:00 to
        // 23:59.
        click(screen, R.id.rl_default_set);
        dialog(screen, "SyncDataDialog", 0, null, R.id.tv_confirm);
        assertEquals("CAMNAME", text(screen, R.id.tv_camera_name));
        assertTrue(checked(screen, R.id.camera_mode_btn));
        save(screen);
        JsonObject saved = settingsOnServer(id);
        assertEquals("CAMNAME", saved.get("CameraName").getAsString());
        assertEquals(3, saved.get("SensorLevel").getAsInt());
        assertEquals(1, saved.get("WorkPeriod").getAsInt());
        assertEquals("0000S2359E", saved.get("WorkRangeA").getAsString());
        assertEquals(55, saved.get("Battery").getAsInt());
        assertFalse(saved.has("CoordinateSwitch"));

        // After a default set, the work-period screen is started with isSetDefault true.
        click(screen, R.id.rl_work_period);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkPeriodActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSetDefault", false));
    }

    @Test
    public void theR4GScreenOffersTheFirmwareOnlyWhenTheServerHasANewOne() throws Exception {
        // The server offers R2.0 while the camera reports R1.0, so the version row shows the
        // update notice and the update row opens the TipDialog.
        server.releaseFirmware("R2.0");
        String id = camera("0020010001", "SN-1", "{\"FirmwareVersion\":\"R1.0\",\"TransmitFrequency\":3}");
        DeviceSettingsActivity_R4G screen = open(DeviceSettingsActivity_R4G.class, id);
        assertEquals("NEW FIRMWARE UPDATE!", text(screen, R.id.tv_version));
        // TransmitFrequency 3 shows as the hourly choice.
        assertTrue(checked(screen, R.id.hourly_radio_btn));

        click(screen, R.id.ll_update_firmware);
        dialog(screen, "TipDialog", 0, null, R.id.tv_confirm);
        until(() -> "Notify camera of successful firmware update.".equals(ShadowToast.getTextOfLatestToast()));

        // Once the server's firmware equals the camera's R1.0, a sync shows the plain version and
        // the update row opens no dialog.
        server.releaseFirmware("R1.0");
        click(screen, R.id.view_right);
        until(() -> text(screen, R.id.tv_version).equals("R1.0"));
        click(screen, R.id.ll_update_firmware);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("TipDialog"));
    }

    @Test
    public void syncCoordinateReturnsTheSwitchAndSaveSendsThePhonesPosition() throws Exception {
        // Fine location is granted and the GPS provider gets a last-known fix at longitude 8.55,
        // latitude 22.25. The sync screen and the save use this fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(8.55);
        fix.setLatitude(22.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String id = camera("0020010001", "SN-1", "{\"CameraMode\":1,\"CoordinateSwitch\":1}");
        DeviceSettingsActivity_R4G screen = open(DeviceSettingsActivity_R4G.class, id);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_sync_coordinate).getVisibility());

        // The settings screen starts the sync screen for a result, passing CoordinateSwitch 1. The
        // test builds that screen from the same intent and later feeds its result back with
        // receiveResult.
        click(screen, R.id.rl_sync_coordinate);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, asked.intent.getIntExtra("coordinateSwitchStatus", -1));
        SyncCoordinateActivity sync = Robolectric.buildActivity(SyncCoordinateActivity.class, asked.intent).setup().get();
        tap(sync, R.id.sync_cb);
        dialog(sync, "SyncDataDialog", 0, null, R.id.tv_confirm);
        click(sync, R.id.view_right);
        // Advancing the fake clock 600 ms runs main-looper work delayed up to then. The sync
        // screen must then be finishing with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(sync.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sync).getResultCode());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(sync).getResultIntent());

        // The save sends switch 0 and the phone's position: the fix's longitude 8.55 is saved as
        // E0083300. CoordinateInput is the longitude text followed by the latitude text.
        save(screen);
        JsonObject saved = settingsOnServer(id);
        assertEquals(0, saved.get("CoordinateSwitch").getAsInt());
        assertEquals("E0083300", saved.get("Longitude").getAsString());
        assertEquals("E0083300" + saved.get("Latitude").getAsString(), saved.get("CoordinateInput").getAsString());
        // The camera list carries the synced position, which the map screen is handed.
        DeviceViewModel devices = new DeviceViewModel(app);
        devices.getCameraList(token);
        until(() -> devices.getCameraListLiveData().getValue() != null);
        CameraData listed = devices.getCameraListLiveData().getValue().getData().get(0);
        // The list's only camera must hold the fix in decimal degrees, to within 1e-9.
        assertEquals(22.25, listed.getLatitude(), 1e-9);
        assertEquals(8.55, listed.getLongitude(), 1e-9);
    }

    @Test
    public void openingTheLocationSettingsFromTheSyncSwitchPutsTheSwitchBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, checking the sync switch shows an alert. Pressing its positive button must
        // put the switch back to unchecked.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SyncCoordinateActivity sync = Robolectric.buildActivity(SyncCoordinateActivity.class).setup().get();
        tap(sync, R.id.sync_cb);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checked(sync, R.id.sync_cb));
    }

    @Test
    public void workPeriodShowsTheCamerasPeriodsAndSavesAnEditedOne() throws Exception {
        // WorkPeriod 0 shows as a checked switch, and 0800S1700E fills A's start as 08:00.
        String id = camera("0010050001", "SN-1", "{\"WorkPeriod\":0,\"WorkRangeA\":\"0800S1700E\"}");
        Intent intent = new Intent(app, WorkPeriodActivity.class).putExtra("cameraId", id).putExtra("isSetDefault", false);
        WorkPeriodActivity screen = Robolectric.buildActivity(WorkPeriodActivity.class, intent).setup().get();
        until(() -> text(screen, R.id.tv_a_start_time).equals("08:00"));
        assertTrue(checked(screen, R.id.work_period_cb));

        click(screen, R.id.ll_b_start_time);
        // Setting B's start to 06:30 leaves its end at 23:59, so WorkRangeB is saved as 0630S2359E
        // while A stays 0800S1700E.
        pick(6, 30);
        assertEquals("06:30", text(screen, R.id.tv_b_start_time));
        // On this screen view_right is the save button, awaited the same way save is.
        send(screen, R.id.view_right);
        JsonObject saved = settingsOnServer(id);
        assertEquals(0, saved.get("WorkPeriod").getAsInt());
        assertEquals("0800S1700E", saved.get("WorkRangeA").getAsString());
        assertEquals("0630S2359E", saved.get("WorkRangeB").getAsString());
    }

    @Test
    public void fieldScanAfterADefaultSetSavesTheEditedScan() throws Exception {
        // Opened with isSetDefault true, the screen shows 4min rather than the seeded 9, and
        // FieldScanInterval is saved as 4.
        String id = camera("0010050001", "SN-1", "{\"TimeScan\":1,\"FieldScanInterval\":9}");
        Intent intent = new Intent(app, FieldScanActivity.class).putExtra("cameraId", id).putExtra("isSetDefault", true);
        FieldScanActivity screen = Robolectric.buildActivity(FieldScanActivity.class, intent).setup().get();
        assertEquals("4min", text(screen, R.id.tv_field_scan_interval));

        // The tap turns TimeScan 1 into 0. An A end of 18:45 gives 0000S1845E, and range B keeps
        // 0000S2359E.
        tap(screen, R.id.field_scan_cb);
        click(screen, R.id.ll_a_end_time);
        pick(18, 45);
        send(screen, R.id.view_right);
        JsonObject saved = settingsOnServer(id);
        assertEquals(0, saved.get("TimeScan").getAsInt());
        assertEquals(4, saved.get("FieldScanInterval").getAsInt());
        assertEquals("0000S1845E", saved.get("FieldScanRangeA").getAsString());
        assertEquals("0000S2359E", saved.get("FieldScanRangeB").getAsString());
    }
}
