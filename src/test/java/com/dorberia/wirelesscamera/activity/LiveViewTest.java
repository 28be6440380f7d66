package com.dorberia.wirelesscamera.activity;

import static com.dorberia.wirelesscamera.Waits.await;
import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.module.camera.hub.CameraHub;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.WorkerCrashes;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.p2p.pppp_api.PPCS_APIs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.SdkCloudPaths;
import device.DeviceServer;

/** The live screen of a platform camera, opened from the picture list, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    private final BackendServer server = new BackendServer();
    private final DeviceServer device = new DeviceServer("pw42");
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Application app;
    private CameraData camera;
    @Rule
    public final WorkerCrashes workerCrashes = new WorkerCrashes();

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        CameraHub.getInstance().removeAll();
        app = RuntimeEnvironment.getApplication();
        TestBackend.startForAppAndSdk(server);
        System.setProperty(PPCS_APIs.ADDRESS_PROPERTY, "127.0.0.1:" + device.start());
        SdkCloudPaths.of(server).addCamera("TG42", "P2P-42-ABC", "pw42");

        String token = TestBackend.signUp(server, "ann@example.com", "pw").getData().getToken();
        PreferencesUtils.putString(app, "token", token);
        DeviceViewModel devices = new DeviceViewModel(app);
        await(devices.getAddDeviceLiveData(), () -> devices.addDevice(token, "Oak", "TG42", "", "", ""));
        camera = await(devices.getCameraListLiveData(), () -> devices.getCameraList(token)).getData().get(0);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        CameraHub.getInstance().removeAll();
        device.stop();
        server.stop();
    }

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The live screen's intent, as the picture list starts it for the camera. */
    private Intent liveIntent() throws InterruptedException {
        ArrayList<CameraData> cameras = new ArrayList<>();
        cameras.add(camera);
        PictureListActivity list = open(PictureListActivity.class, new Intent(app, PictureListActivity.class)
                .putParcelableArrayListExtra("dataList", cameras).putExtra("selectedPosition", 0)
                .putExtra("tangedeviceid", camera.getTangedeviceid()));
        // Settling on the camera, the list fetches the platform token of its owner for the SDK
        // (not an earlier test's).
        HttpConfigurations.getInstance().setUserToken("");
        list.onScrollEnd(null, 0);
        until(() -> !android.text.TextUtils.isEmpty(HttpConfigurations.getInstance().getUserToken()));
        list.findViewById(R.id.tv_live).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void liveViewConnectsShowsFramesSwitchesResolutionAndMutes() throws Exception {
        BriroLinVideoLiveActivity live = open(BriroLinVideoLiveActivity.class, liveIntent());

        // Connected with the device password, the picture arrives: the spinner goes.
        until(() -> live.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, live.findViewById(R.id.connect).getVisibility());
        assertEquals("P2P-42-ABC", device.p2pIds().get(0));
        assertEquals(2, device.received(511).get(0).intAt(0));
        until(() -> !device.received(816).isEmpty() && !device.received(32804).isEmpty());

        // Streams offered by the device, the current one marked; choosing another sets it.
        live.findViewById(R.id.resolutions).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("SD [Current]", items.getAdapter().getItem(2).toString());
        shadowOf(items).performItemClick(0);
        until(() -> device.resolution() == 1);
        assertEquals(1, device.received(800).get(device.received(800).size() - 1).body[4]);

        ImageView audio = live.findViewById(R.id.audio);
        audio.performClick();
        assertEquals(R.drawable.ic_baseline_volume_off_24, shadowOf(audio.getDrawable()).getCreatedFromResId());
        audio.performClick();
        assertEquals(R.drawable.ic_baseline_volume_on_24, shadowOf(audio.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playbackButtonsCheckTheSdCardAndLanMode() throws Exception {
        Intent intent = liveIntent();
        // Reached directly on its own network, the camera takes its factory password.
        DeviceServer direct = new DeviceServer(com.tg.app.camera.Camera.P2p_PWD);
        System.setProperty(PPCS_APIs.ADDRESS_PROPERTY, "127.0.0.1:" + direct.start());
        BriroLinVideoLiveActivity live = open(BriroLinVideoLiveActivity.class, intent.putExtra("PARAM_LAN_MODE", true));
        View local = live.findViewById(R.id.local_playback);

        live.findViewById(R.id.cloud_playback).performClick();
        assertEquals("Not available in local direct connection mode", ShadowToast.getTextOfLatestToast());
        // Until the device's storage (816) is known, there is no SD card; its capacity lets playback on.
        local.performClick();
        assertEquals("The device has not inserted an SD card", ShadowToast.getTextOfLatestToast());
        until(() -> {
            ShadowToast.reset();
            local.performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        assertEquals(1, direct.received(816).size());
        direct.stop();
    }

    @Test
    public void videoChatShowsTheDeviceScreenAndAsksForTheCamera() throws Exception {
        device.setFeatures("{\"feature\":{\"Resolutions\":\"FHD+HD+SD\",\"Screen\":\"h264:640x480\"},\"setting\":{}}");
        BriroLinVideoLiveActivity live = open(BriroLinVideoLiveActivity.class, liveIntent());
        android.widget.TextView ability = live.findViewById(R.id.screen_ability);
        until(() -> "AVC,640x480".contentEquals(ability.getText()));
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_chat_btn).getVisibility());
        until(() -> live.findViewById(R.id.loading).getVisibility() == View.GONE);
        live.findViewById(R.id.video_chat).performClick();
        assertEquals("Give camera permission and retry", ShadowToast.getTextOfLatestToast());
    }
}
