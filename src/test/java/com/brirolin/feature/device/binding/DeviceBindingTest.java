/*
 * Runs the device-binding flow on Robolectric against a BackendServer serving the app and SDK APIs
 * and a DeviceServer that plays camera CAM-1. setUp signs a user up and in to obtain an SDK token,
 * configures Authentication with it, starts the device's binding side and publishes its hotspot
 * and LAN ports as system properties. Chain tests launch DeviceChain or a BindingDeviceGroup on a
 * bare FragmentActivity host and follow each page it opens for a result. run drives a page and
 * returns its result, answer returns a result without running it, and opened asserts which page
 * came next. Other tests cover Router resolution and the size and labels of controls.
 */
package com.brirolin.feature.device.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.brirolin.ai.core.router.core.Router;
import com.brirolin.base.ui.design.BasicTextFieldInput;
import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.feature.configure.platform.ConfigurationPlatform;
import com.brirolin.feature.device.binding.chain.DeviceChain;
import com.brirolin.feature.device.binding.configure.DeviceBindingApConfigureActivity;
import com.brirolin.feature.device.binding.configure.DeviceBindingDirectlyConfigureActivity;
import com.brirolin.feature.device.binding.configure.DeviceBindingReverseQrcodeConfigureActivity;
import com.brirolin.feature.device.binding.permission.DeviceBindingPermissionActivity;
import com.brirolin.feature.device.binding.prepare.DeviceBindingPrepareActivity;
import com.brirolin.feature.device.binding.qrcode.DeviceBindingQrcodeDisplayActivity;
import com.brirolin.feature.device.binding.qrcode.DeviceBindingQrcodeDistributionActivity;
import com.brirolin.feature.device.binding.result.DeviceBindingBoundByOthersActivity;
import com.brirolin.feature.device.binding.result.DeviceBindingFailedActivity;
import com.brirolin.feature.device.binding.result.DeviceBindingNameConfigureActivity;
import com.brirolin.feature.device.binding.result.DeviceBindingUnsupportedActivity;
import com.brirolin.feature.device.binding.search.DeviceBindingApSearchActivity;
import com.brirolin.feature.device.binding.search.DeviceBindingHistoryActivity;
import com.brirolin.feature.device.binding.search.DeviceBindingWiredSearchActivity;
import com.brirolin.feature.device.binding.type.BindingDeviceGroup;
import com.brirolin.feature.device.binding.wifi.DeviceBindingWiFiJoinActivity;
import com.brirolin.feature.device.binding.wifi.DeviceBindingWiFiSelectActivity;
import com.brirolin.module.add.connect.DeviceApConnect;
import com.brirolin.module.core.wifi.scan.WifiToolkit;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.activity.MainActivity;
import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.bean.LoginBean;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import backend.BackendServer;
import backend.SdkCloudPaths;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import device.DeviceBindingSide;
import device.DeviceServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {
    /**
     * Index order matters: setUp stores the hotspot port at 0, the LAN search port at 1 and the
     * LAN host at 2, and tearDown clears all three.
     */
    private static final String[] SETTINGS = {"brirolin.ap.configure.port", "brirolin.lan.search.port", "brirolin.lan.search.host"};
    /**
     * Fine location is the only permission the Wi-Fi tests grant or answer.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private final BackendServer server = new BackendServer();
    private final DeviceServer camera = new DeviceServer("pw");
    /** The camera CAM-1's binding side, its hotspot and LAN answer at the settings' ports. */
    private DeviceBindingSide device;

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        String base = TestBackend.startForAppAndSdk(server);
        Router.INSTANCE.init();
        // Authentication reports through a callback; waiting for a non-null Ret keeps tests from
        // starting before the token is configured.
        AtomicReference<Ret> checked = new AtomicReference<>();
        Authentication.configure(accessToken(), checked::set);
        waitFor(() -> checked.get() != null);
        // The device's binding side is given the backend base so both sides talk to the same
        // server; its ports only exist after this call, hence the order.
        device = camera.startBinding("CAM-1", base);
        System.setProperty(SETTINGS[0], "" + device.hotspotPort());
        System.setProperty(SETTINGS[1], "" + device.lanPort());
        // LAN search is pointed at loopback, where the device's LAN port listens.
        System.setProperty(SETTINGS[2], "127.0.0.1");
    }

    /** The SDK access token the app's backend gives a signed-in user. */
    private String accessToken() throws Exception {
        UserViewModel users = new UserViewModel(RuntimeEnvironment.getApplication());
        // An activation code must be issued first, because register needs the code the server
        // recorded for the address.
        users.getActivationCode("b@c.d", "1");
        waitFor(() -> server.activationCode("b@c.d") != null);
        users.register("b@c.d", "pw", server.activationCode("b@c.d"));
        waitFor(() -> users.getRegisterLiveData().getValue() != null);
        users.login("b@c.d", "pw", "en");
        waitFor(() -> users.getLoginLiveData().getValue() != null);
        LoginBean login = users.getLoginLiveData().getValue();
        // The login's user id arrives as a string and is parsed to int; blockingFirst holds the
        // test thread until the token exchange answers.
        return ApiRepository.getBrirolinToken(Integer.parseInt(login.getData().getId()), login.getData().getToken())
                .blockingFirst().getData().getAccess_token();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        camera.stop();
        // System properties are process-wide, so the host and the three settings are cleared to
        // keep them from leaking into later tests.
        System.clearProperty("brirolin.http.host");
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
    }

    /** Runs the main looper, 100 ms of its clock a round, until done (25 s at most). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Unlike the media tests' await, this never fails on timeout; callers assert afterwards or
        // let a later step fail. The 90 s idleFor in the timeout test shows looper time can run
        // far past real time.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * A custom interface so the lambdas in run can throw checked exceptions such as
     * InterruptedException.
     */
    private interface Step<T> {
        void on(T screen) throws Exception;
    }

    /** Runs the page host opened next, where step does what the user does, and hands its result to host. */
    private static <T extends Activity> void run(FragmentActivity host, Class<T> page, Step<T> step) throws Exception {
        // opened consumes the host's pending start-for-result, so the page built here is the one
        // the chain launched, with the chain's intent.
        Intent started = opened(host, page);
        ActivityController<T> controller = Robolectric.buildActivity(page, started).setup();
        T screen = controller.get();
        step.on(screen);
        // Pages finish on their own after the step or after their own background work, so the wait
        // covers both.
        waitFor(screen::isFinishing);
        // Forwarding the page's result to the host runs the host's result handling, which is what
        // opens the chain's next page.
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Destroying the controller runs the page's teardown so nothing from it keeps running into
        // later steps.
        controller.pause().stop().destroy();
    }

    /** Taps the first entry of a search list once there is one. */
    private static void pickFirst(Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.list);
        // The list fills asynchronously, so the first row's holder is awaited before the click.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * Fills in the home network and submits; the AP and reverse-code tests later expect "Home" as
     * the Wi-Fi the device received.
     */
    private static void chooseHomeWiFi(Activity screen) {
        ((BasicTextFieldInput) screen.findViewById(R.id.wifi_ssid)).setText("Home");
        ((BasicTextFieldInput) screen.findViewById(R.id.wifi_password)).setText("home-pw");
        screen.findViewById(R.id.next).performClick();
    }

    /**
     * A bare FragmentActivity starts nothing itself, so every started activity seen on it comes
     * from the code under test.
     */
    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static Bundle way(String type) {
        Bundle params = new Bundle();
        // The bind type chooses which chain DeviceChain runs, e.g. "way_ap" or
        // "way_reverse_qrcode".
        params.putString("param_bind_type", type);
        return params;
    }

    private static String namedUuid(FragmentActivity host) {
        // The name page is the chain's last step, so its uuid extra shows which device the binding
        // ended with.
        return opened(host, DeviceBindingNameConfigureActivity.class).getStringExtra("param_device_uuid");
    }

    /** The control is laid out at least 48dp a side and shows word (an image as its description). */
    private static void assertPressable(Activity screen, int id, String word) {
        // Idling first lets pending layout and text updates run, so the sizes and labels read
        // below are current.
        shadowOf(Looper.getMainLooper()).idle();
        View control = screen.findViewById(id);
        ArrayList<View> showing = new ArrayList<>();
        // Searching content descriptions as well lets image-only controls match by their
        // description.
        control.findViewsWithText(showing, word, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // 48dp converted to pixels: 48 at density 1.0, 96 at density 2.0.
        int finger = Math.round(48 * screen.getResources().getDisplayMetrics().density);
        assertFalse(word, showing.isEmpty());
        assertTrue(word + " " + control.getWidth() + "x" + control.getHeight(),
                control.getWidth() >= finger && control.getHeight() >= finger);
    }

    /** Once its animation is in, the drawn code lies within the screen and next waits for the tick. */
    private static void assertCodeOnScreenAndNextWaitsForTheTick(Activity screen) throws InterruptedException {
        ImageView animation = screen.findViewById(R.id.animation);
        ImageView code = screen.findViewById(R.id.qrcode);
        waitFor(() -> animation.getDrawable() != null && code.getDrawable() != null);
        assertPressable(screen, R.id.checked, "The camera has read the code");
        assertPressable(screen, R.id.next, "Next");
        assertPressable(screen, R.id.other_binding_type, "Use another binding method");
        // The next button stays disabled until the checkbox confirming the camera read the code is
        // ticked.
        assertFalse(screen.findViewById(R.id.next).isEnabled());
        int[] at = new int[2];
        code.getLocationOnScreen(at);
        int drawn = code.getDrawable().getIntrinsicHeight();
        // The code must be drawn at no less than its intrinsic height, and its bottom edge, top
        // plus height, must not pass the display's height in pixels.
        assertTrue(at[1] + " +" + code.getHeight(), drawn > 0 && code.getHeight() >= drawn
                && at[1] + code.getHeight() <= screen.getResources().getDisplayMetrics().heightPixels);
    }

    @Test
    public void routerResolvesHomeAndBindingRoutes() {
        FragmentActivity host = host();
        // Plain getNextStartedActivity, since these routes are launched without a result callback.
        Router.INSTANCE.from(host).to("router://brirolin-ai/device/home").launch();
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Router.INSTANCE.from(host).to("router://brirolin-ai/binding/name/configure").launch();
        assertEquals(DeviceBindingNameConfigureActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routerSkipsAQueryFlagWithoutAValue() {
        FragmentActivity host = host();
        // The valueless debug flag must not stop parsing, so tab still arrives as the string extra
        // "2".
        Router.INSTANCE.from(host).to("router://brirolin-ai/device/home?debug&tab=2").launch();
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("tab"));
    }

    @Test
    public void aRouteForAResultIsNotStartedAgainWhenItsCallerIsRecreated() {
        ActivityController<FragmentActivity> caller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Router.INSTANCE.from(caller.get()).to("router://brirolin-ai/binding/search/history")
                .result(ret -> Unit.INSTANCE).launch();
        // This call consumes the first start, so any start seen after the recreate would be a
        // second one.
        opened(caller.get(), DeviceBindingHistoryActivity.class);

        caller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(caller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void nameConfigureSavesTheNameOnTheServer() throws Exception {
        server.binding.addDevice("UUID-1", "");
        // The page needs both the device uuid and id from its intent to save the name.
        Intent intent = new Intent().putExtra("param_device_uuid", "UUID-1").putExtra("param_device_id", "1");
        DeviceBindingNameConfigureActivity screen = Robolectric
                .buildActivity(DeviceBindingNameConfigureActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.device_name)).setText("Gate");
        screen.findViewById(R.id.next).performClick();
        // The name is polled on the server because saving is asynchronous; only after it lands
        // does the page finish and start the home screen.
        waitFor(() -> "Gate".equals(SdkCloudPaths.of(server).device("UUID-1").get("name")));
        assertEquals("Gate", SdkCloudPaths.of(server).device("UUID-1").get("name"));
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    /** The page host opened next for a result, asserted to be page. */
    private static Intent opened(FragmentActivity host, Class<?> page) {
        // Idling posts any pending launch first. Each call consumes one start, so repeated calls
        // walk the chain page by page; if nothing was started, the null result makes the test fail
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    private static void answer(FragmentActivity host, Class<?> page, int code, Intent data) {
        // Gives the host a page's result without building the page, for steps whose own behaviour
        // is not under test.
        shadowOf(host).receiveResult(opened(host, page), code, data);
    }

    private static Bundle directBinding(String uuid) {
        Bundle params = way("way_direct");
        // A direct binding carries the uuid itself, so the chain needs no search page.
        params.putString("param_device_uuid", uuid);
        return params;
    }

    @Test
    public void scannedDeviceIsBoundTheWayTheDistributionConfigurationSaysThenTheChainEnds() throws Exception {
        server.binding.addDevice("UUID-1", null);
        FragmentActivity host = host();
        DeviceChain.INSTANCE.launch(host, way("way_scan_qrcode"));
        FragmentActivity scan = Robolectric.buildActivity(DeviceBindingQrcodeDistributionActivity.class,
                opened(host, DeviceBindingQrcodeDistributionActivity.class)).setup().get();
        ((QRCodeView.Delegate) scan).onScanQRCodeSuccess("UUID-1");
        // The scan page opens its next page only after work started by the scan, so the test waits
        // until a start is pending.
        waitFor(() -> shadowOf(scan).peekNextStartedActivityForResult() != null);
        answer(scan, DeviceBindingPrepareActivity.class, Activity.RESULT_OK, null);
        run(scan, DeviceBindingDirectlyConfigureActivity.class, s -> { });
        Intent name = opened(scan, DeviceBindingNameConfigureActivity.class);
        assertEquals("UUID-1", name.getStringExtra("param_device_uuid"));
        // An OK from the name page ends the chain, so no further page may be started.
        shadowOf(scan).receiveResult(name, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(scan).getNextStartedActivityForResult());
    }

    @Test
    public void historySearchListsTheUsersDeviceAndReturnsTheChosenOne() throws Exception {
        // The device is owned by the current user's token and named, which is what the history
        // list shows.
        server.binding.addDevice("UUID-3", HttpConfigurations.getInstance().getUserToken()).name = "Barn";
        FragmentActivity host = host();
        AtomicReference<Intent> chosen = new AtomicReference<>();
        Router.INSTANCE.from(host).to("router://brirolin-ai/binding/search/history")
                .result(ret -> { chosen.set(ret.getData()); return Unit.INSTANCE; }).launch();
        run(host, DeviceBindingHistoryActivity.class, DeviceBindingTest::pickFirst);
        // The route's result callback receives the history page's result intent with the chosen
        // device's identity.
        assertEquals("UUID-3", chosen.get().getStringExtra("param_searched_device_identity"));
    }

    @Test
    public void bindingADeviceAnotherUserOwnsShowsBoundByOthers() throws Exception {
        // Owned by another user, so binding must land on the bound-by-others page, which then
        // shows that owner.
        server.binding.addDevice("UUID-2", "someone-else");
        FragmentActivity host = host();
        DeviceChain.INSTANCE.launch(host, directBinding("UUID-2"));
        answer(host, DeviceBindingPrepareActivity.class, Activity.RESULT_OK, null);
        run(host, DeviceBindingDirectlyConfigureActivity.class, configure -> { });
        Intent boundByOthers = opened(host, DeviceBindingBoundByOthersActivity.class);
        DeviceBindingBoundByOthersActivity screen = Robolectric
                .buildActivity(DeviceBindingBoundByOthersActivity.class, boundByOthers).setup().get();
        TextView owner = screen.findViewById(R.id.owner);
        waitFor(() -> owner.getText().toString().contains("someone-else"));
        assertTrue(owner.getText().toString().contains("someone-else"));
        assertPressable(screen, R.id.bind_as_new, "Bind it as a new device");
        assertPressable(screen, R.id.request_share, "Ask the owner to share it");
    }

    @Test
    public void apWayGivesTheDeviceTheWiFiOverItsHotspotThenNamesIt() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Two networks are visible: the camera's hotspot and the home network the device is later
        // given.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("TG_CAM-1", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        // Granting location beforehand keeps the chain from opening the permission page the last
        // test exercises.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        FragmentActivity host = host();
        DeviceChain.INSTANCE.launch(host, way("way_ap"));
        run(host, DeviceBindingPrepareActivity.class, s -> { });
        run(host, DeviceBindingApSearchActivity.class, DeviceBindingTest::pickFirst);
        run(host, DeviceBindingWiFiSelectActivity.class, DeviceBindingTest::chooseHomeWiFi);
        run(host, DeviceBindingWiFiJoinActivity.class, s -> {
            ((BasicTextFieldInput) s.findViewById(R.id.wifi_password)).setText("cam-pw");
            s.findViewById(R.id.next).performClick();
            DhcpInfo hotspot = new DhcpInfo();
            hotspot.gateway = 0x0100007F; // the hotspot's lease: 127.0.0.1 (little-endian), the device
            shadowOf(wifi).setDhcpInfo(hotspot);
        });
        // Joining the hotspot must leave the phone on TG_CAM-1 before configuration runs.
        assertEquals("TG_CAM-1", WifiToolkit.getCurWifi());
        run(host, DeviceBindingApConfigureActivity.class, s -> { });
        // The device received the home network from the Wi-Fi select step, and the chain ended on
        // the name page for CAM-1.
        assertEquals("Home", device.wifi);
        assertEquals("CAM-1", namedUuid(host));
    }

    @Test
    public void apLookupReadsTheScanItStartsNotTheResultsBefore() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Before start, only the home network is visible; the hotspot appears in the results set
        // after start.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        AtomicReference<String> told = new AtomicReference<>();
        DeviceApConnect.create(host(), "TG_CAM-1", null, new DeviceApConnect.Callback() {
            public void onConnected() { told.set("connected"); }
            public void onScanned(boolean isApPasswordRequired) { told.set("scanned " + isApPasswordRequired); }
            public void onError(int errorCode) { told.set("error " + errorCode); }
        }).start(false);
        // The hotspot came up after the last scan; the scan started now finds it.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("TG_CAM-1", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
        waitFor(() -> told.get() != null);
        // Had the lookup read the results from before its own scan, it could not have found
        // TG_CAM-1.
        assertEquals("scanned true", told.get());
    }

    @Test
    public void reverseQrcodeWayTheDeviceReadsTheShownCodeAndRegisters() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        FragmentActivity host = host();
        DeviceChain.INSTANCE.launch(host, way("way_reverse_qrcode"));
        run(host, DeviceBindingPrepareActivity.class, s -> { });
        run(host, DeviceBindingWiFiSelectActivity.class, DeviceBindingTest::chooseHomeWiFi);
        run(host, DeviceBindingQrcodeDisplayActivity.class, s -> {
            assertCodeOnScreenAndNextWaitsForTheTick(s);
            ImageView code = s.findViewById(R.id.qrcode);
            waitFor(() -> code.getDrawable() != null);
            // The displayed bitmap's pixels go to the device side as a camera image of the screen,
            // which it decodes for the Wi-Fi and account.
            Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
            int w = shown.getWidth(), h = shown.getHeight();
            int[] pixels = new int[w * h];
            shown.getPixels(pixels, 0, w, 0, 0, w, h);
            device.scan(pixels, w, h);
            ((CompoundButton) s.findViewById(R.id.checked)).setChecked(true);
            s.findViewById(R.id.next).performClick();
        });
        run(host, DeviceBindingReverseQrcodeConfigureActivity.class, s -> { });
        assertEquals("Home", device.wifi);
        assertEquals("1", device.userId); // b@c.d, the backend's first account
        assertEquals("CAM-1", namedUuid(host));
    }

    @Test
    public void wiredWayFindsTheDeviceOnTheLanAndBindsIt() throws Exception {
        server.binding.addDevice("CAM-1", null);
        FragmentActivity host = host();
        // The group is built from JSON, as the configuration tree would give it, and launched
        // without DeviceChain.
        new Gson().fromJson("{\"type\":\"way_wired\",\"extra\":{\"guideTitle\":\"Plug in the cable\"}}",
                BindingDeviceGroup.class).launch(host);
        run(host, DeviceBindingPrepareActivity.class, s -> {
            assertPressable(s, R.id.next, "Next");
            s.findViewById(R.id.next).performClick();
        });
        // The wired search finds the device through the LAN port and host that setUp published.
        run(host, DeviceBindingWiredSearchActivity.class, DeviceBindingTest::pickFirst);
        run(host, DeviceBindingDirectlyConfigureActivity.class, s -> { });
        assertEquals("CAM-1", namedUuid(host));
    }

    @Test
    public void aDeviceThatNeverAnswersTimesOutToTheFailedPageWhoseRetryStartsAgain() throws Exception {
        FragmentActivity host = host();
        // NOBODY is not on the server and no device answers for it, so the configure page can only
        // time out.
        DeviceChain.INSTANCE.launch(host, directBinding("NOBODY"));
        answer(host, DeviceBindingPrepareActivity.class, Activity.RESULT_OK, null);
        run(host, DeviceBindingDirectlyConfigureActivity.class,
                s -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90)));
        run(host, DeviceBindingFailedActivity.class, s -> {
            assertPressable(s, R.id.home, "Back to home");
            assertPressable(s, R.id.next, "Try again");
            s.findViewById(R.id.next).performClick();
        });
        // Try again restarts the chain, so the prepare page must be the next page opened.
        opened(host, DeviceBindingPrepareActivity.class);
    }

    @Test
    public void theSampleTreesDashCamTypeIsNoChainsSoItEndsUnsupported() throws Exception {
        BindingDeviceGroup root = new Gson().fromJson(
                ConfigurationPlatform.INSTANCE.read("device.binding.by.type").blockingFirst(), BindingDeviceGroup.class);
        FragmentActivity host = host();
        // Picks the first child of the tree's second group, the entry the test name describes, and
        // launches it straight onto the unsupported page.
        root.getChild().get(1).getChild().get(0).launch(host);
        run(host, DeviceBindingUnsupportedActivity.class, s -> {
            assertEquals("ap", s.getIntent().getStringExtra("param_bind_type"));
            assertPressable(s, R.id.next, "OK");
            assertPressable(s, R.id.back, "Back");
            // Back ends the chain, so no further page may be started afterwards.
            s.findViewById(R.id.back).performClick();
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void theWiFiWaysGoOnOnlyWithLocationPermission() throws Exception {
        FragmentActivity host = host();
        DeviceChain.INSTANCE.launch(host, way("way_reverse_qrcode"));
        answer(host, DeviceBindingPrepareActivity.class, Activity.RESULT_OK, null);
        run(host, DeviceBindingPermissionActivity.class, s -> {
            // The permission page itself starts an activity for a result with request code 5555
            // before asking.
            assertEquals(5555, shadowOf(s).getNextStartedActivityForResult().requestCode);
            s.onRequestPermissionsResult(5555, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
            // A denial keeps the page open; only the back key ends the chain with nothing further
            // started.
            assertFalse(s.isFinishing());
            s.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        DeviceChain.INSTANCE.launch(host, way("way_reverse_qrcode"));
        answer(host, DeviceBindingPrepareActivity.class, Activity.RESULT_OK, null);
        run(host, DeviceBindingPermissionActivity.class, s -> {
            // The pending start is consumed so it is not mistaken for a later page; the permission
            // is then granted and reported as granted.
            shadowOf(s).getNextStartedActivityForResult();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
            s.onRequestPermissionsResult(5555, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        });
        // With permission granted, the chain goes on to the Wi-Fi select page.
        opened(host, DeviceBindingWiFiSelectActivity.class);
    }
}
