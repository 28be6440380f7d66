/*
 * Drives the live screen of a cloud-registered camera end to end under Robolectric. setUp signs up
 * an account on a local BackendServer, registers camera TG42 in the SDK cloud paths with its P2P
 * id and password, adds it to the account, and points the P2P layer at a local DeviceServer
 * through a system property. Helpers reach the live screen the way a user does: the home screen's
 * first camera row, then the picture list's live button. Every opened screen is recorded so
 * tearDown can close it before the servers stop. Tests poll with until, then check the commands
 * the DeviceServer received by code, along with toasts, dialogs and drawables.
 */
package com.dorberia.wirelesscamera.activity;

import static com.dorberia.wirelesscamera.Waits.await;
import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.ai.iot.core.media.capture.MediaCaptor;
import com.brirolin.ai.iot.core.media.capture.video.CapturedImage;
import com.brirolin.ai.iot.core.media.capture.video.VideoCapture;
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureListenerImpl;
import com.brirolin.ai.iot.core.media.capture.video.processor.I420;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.media.source.MediaFrame;
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource;
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource;
import com.brirolin.core.video.capture.VideoCaptor;
import com.brirolin.module.camera.hub.CameraHub;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.WorkerCrashes;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.ObjectStorage;
import backend.SdkCloudPaths;
import device.DeviceServer;

/** The live screen of a platform camera, opened from the home screen's camera list, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own BackendServer and
     * DeviceServer.
     */
    private final BackendServer server = new BackendServer();
    /**
     * Built with the same password that setUp registers for the camera, so a connection made with
     * the cloud's password reaches this server.
     */
    private final DeviceServer device = new DeviceServer("pw42");
    /**
     * Holds every screen opened through open, in opening order. tearDown closes each one, and
     * leavingTheLiveScreenStopsItsDecoders takes the last one out to close it itself.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Application app;
    @Rule
    public final WorkerCrashes workerCrashes = new WorkerCrashes();

    @Before
    public void setUp() throws Exception {
        // CameraHub is a singleton reached through getInstance, so cameras a previous test left in
        // it are removed along with the other static state.
        StaticState.reset();
        CameraHub.getInstance().removeAll();
        app = RuntimeEnvironment.getApplication();
        TestBackend.startForAppAndSdk(server);
        // start() yields the port the DeviceServer listens on. The address is set before any
        // screen opens, and playbackButtonsCheckTheSdCardAndLanMode later overwrites it to reach a
        // second server.
        System.setProperty(PPCS_APIs.ADDRESS_PROPERTY, "127.0.0.1:" + device.start());
        // The P2P id given here is what liveViewConnectsShowsFramesSwitchesResolutionAndMutes
        // expects as the first id the device sees.
        SdkCloudPaths.of(server).addCamera("TG42", "P2P-42-ABC", "pw42");

        // Signs up a fresh account and stores its token and the login flag in preferences before
        // any screen is opened.
        String token = TestBackend.signUp(server, "ann@example.com", "pw").getData().getToken();
        PreferencesUtils.putString(app, "token", token);
        PreferencesUtils.putBoolean(app, "isLogin", true);
        DeviceViewModel devices = new DeviceViewModel(app);
        // await runs the add call and blocks until the add-device live data answers. The camera
        // named Oak is then the only row, at position 0, of the home screen's list.
        await(devices.getAddDeviceLiveData(), () -> devices.addDevice(token, "Oak", "TG42", "", "", ""));
    }

    @After
    public void tearDown() throws Exception {
        // Each screen goes through pause, stop and destroy before the servers stop.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        CameraHub.getInstance().removeAll();
        device.stop();
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume. Its controller is kept so
     * tearDown can close it.
     */
    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The live screen's intent, as the picture list opened from the home screen's camera row starts it. */
    private Intent liveIntent() throws InterruptedException {
        // The row's token step configures the SDK with its owner's platform token (not an earlier test's).
        HttpConfigurations.getInstance().setUserToken("");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView rows = main.findViewById(R.id.camera_recycler);
        // The list is filled asynchronously, so the loop polls until row 0 is bound before
        // clicking its camera image.
        until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_camera).performClick();
        // One-element array, because the lambda can only capture effectively final locals but must
        // hand the intent out.
        Intent[] pictures = new Intent[1];
        until(() -> { // the home screen may ask for a permission first
            // Each poll takes the next started intent off the queue. Any intent started ahead of
            // the picture list's is dropped, and the loop keeps going until the picture list's
            // intent appears.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(PictureListActivity.class.getName())) {
                pictures[0] = next;
            }
            return pictures[0] != null;
        });
        assertFalse(android.text.TextUtils.isEmpty(HttpConfigurations.getInstance().getUserToken()));
        PictureListActivity list = open(PictureListActivity.class, pictures[0]);
        // The live button of the picture list starts the live screen, and that started intent is
        // what the tests open.
        list.findViewById(R.id.tv_live).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** The live screen once it plays, with its call media ready (the call preview is in place). */
    private BriroLinVideoLiveActivity playing() throws InterruptedException {
        BriroLinVideoLiveActivity live = open(BriroLinVideoLiveActivity.class, liveIntent());
        ViewGroup preview = live.findViewById(R.id.video_chat_preview_container);
        // Ready means the render reports playing and the call preview container has received its
        // child view.
        until(() -> live.deviceMediaRender.getPlaying() && preview.getChildCount() > 0);
        return live;
    }

    /** Taps the SD-card playback button once the device has reported its card. */
    private static void tapLocalPlayback(BriroLinVideoLiveActivity live) throws InterruptedException {
        // The card information arrives asynchronously, so early taps may be refused with a toast.
        // Toasts are reset before each tap, so a count of zero means this tap was accepted.
        until(() -> {
            ShadowToast.reset();
            live.findViewById(R.id.local_playback).performClick();
            return ShadowToast.shownToastCount() == 0;
        });
    }

    /** Chooses the first entry of the list dialog shown after the one given. */
    private static void chooseFirst(AlertDialog after) throws InterruptedException {
        // Waits for a dialog other than the given one, then clicks item 0 of its list. Passing
        // null accepts the first dialog shown.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != after);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
    }

    /** The video frames of the source the render shows, from now on. */
    private static List<MediaFrame> shownFrames(BriroLinVideoLiveActivity live) {
        // A CopyOnWriteArrayList lets the frame observer add entries while until polls the list
        // from the test thread.
        List<MediaFrame> frames = new CopyOnWriteArrayList<>();
        live.deviceMediaRender.getMediaSource().observeVideoFrame(frames::add);
        return frames;
    }

    @Test
    public void liveViewConnectsShowsFramesSwitchesResolutionAndMutes() throws Exception {
        // Opened straight from liveIntent, without waiting for playback, so the connection steps
        // can be checked as they happen.
        BriroLinVideoLiveActivity live = open(BriroLinVideoLiveActivity.class, liveIntent());

        // Connected with the device password, the picture arrives: the spinner goes.
        until(() -> live.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, live.findViewById(R.id.connect).getVisibility());
        // The device must have been reached with the P2P id registered in setUp.
        assertEquals("P2P-42-ABC", device.p2pIds().get(0));
        assertEquals(2, device.received(511).get(0).intAt(0));
        until(() -> !device.received(816).isEmpty() && !device.received(32804).isEmpty());

        // Streams offered by the device, the current one marked; choosing another sets it.
        live.findViewById(R.id.resolutions).performClick();
        // The resolution list is an AlertDialog. Its third entry carries the Current mark, and
        // choosing entry 0 must set the device's resolution to 1.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("SD [Current]", items.getAdapter().getItem(2).toString());
        shadowOf(items).performItemClick(0);
        until(() -> device.resolution() == 1);
        // Byte 4 of the body of the latest command 800 must carry the chosen value 1.
        assertEquals(1, device.received(800).get(device.received(800).size() - 1).body[4]);

        ImageView audio = live.findViewById(R.id.audio);
        // Each tap toggles the mute icon, so two taps bring back the volume-on drawable.
        audio.performClick();
        assertEquals(R.drawable.ic_baseline_volume_off_24, shadowOf(audio.getDrawable()).getCreatedFromResId());
        audio.performClick();
        assertEquals(R.drawable.ic_baseline_volume_on_24, shadowOf(audio.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingTheLiveScreenStopsItsDecoders() throws Exception {
        // Decoder threads that already exist, possibly left by earlier tests, are recorded first.
        // Only the threads this screen starts are then watched.
        List<Thread> before = decoderThreads();
        playing();
        List<Thread> started = decoderThreads();
        started.removeAll(before);
        assertFalse(started.isEmpty());

        // The live screen is taken out of screens so tearDown does not close it a second time.
        // Once it is destroyed, every decoder thread it started has to end.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        until(() -> started.stream().noneMatch(Thread::isAlive));
    }

    /**
     * Matches threads named exactly audio-decoder, or whose names start with
     * media_sync_video_thread.
     */
    private static List<Thread> decoderThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("audio-decoder") || thread.getName().startsWith("media_sync_video_thread")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void playbackButtonsCheckTheSdCardAndLanMode() throws Exception {
        // The intent is built while the property still points at the first server, so the home
        // screen and picture list run against it.
        Intent intent = liveIntent();
        // Reached directly on its own network, the camera takes its factory password.
        DeviceServer direct = new DeviceServer(com.tg.app.camera.Camera.P2p_PWD);
        // Replacing the property makes the live screen opened next connect to this second server.
        System.setProperty(PPCS_APIs.ADDRESS_PROPERTY, "127.0.0.1:" + direct.start());
        BriroLinVideoLiveActivity live = open(BriroLinVideoLiveActivity.class, intent.putExtra("PARAM_LAN_MODE", true));
        View local = live.findViewById(R.id.local_playback);

        live.findViewById(R.id.cloud_playback).performClick();
        // With the LAN mode extra set, cloud playback is refused with a toast.
        assertEquals("Not available in local direct connection mode", ShadowToast.getTextOfLatestToast());
        // Until the device's storage (816) is known, there is no SD card; its capacity lets playback on.
        local.performClick();
        assertEquals("The device has not inserted an SD card", ShadowToast.getTextOfLatestToast());
        // Toasts are reset before each tap, so a poll with no toast means the tap was accepted.
        until(() -> {
            ShadowToast.reset();
            local.performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        // Exactly one command 816 must have reached the direct server.
        assertEquals(1, direct.received(816).size());
        // Stopped here because tearDown only stops the server built in the field.
        direct.stop();
    }

    @Test
    public void videoChatShowsTheDeviceScreenAndAsksForTheCamera() throws Exception {
        // Three resolutions and an h264 screen of 640x480. The screen ability label must show this
        // as AVC,640x480.
        device.setFeatures("{\"feature\":{\"Resolutions\":\"FHD+HD+SD\",\"Screen\":\"h264:640x480\"},\"setting\":{}}");
        BriroLinVideoLiveActivity live = open(BriroLinVideoLiveActivity.class, liveIntent());
        android.widget.TextView ability = live.findViewById(R.id.screen_ability);
        until(() -> "AVC,640x480".contentEquals(ability.getText()));
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_chat_btn).getVisibility());
        until(() -> live.findViewById(R.id.loading).getVisibility() == View.GONE);
        live.findViewById(R.id.video_chat).performClick();
        // No camera permission is granted in this test, so starting the video chat asks for it.
        assertEquals("Give camera permission and retry", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void talkSendsTheMicrophoneToTheDeviceUntilTappedAgain() throws Exception {
        // Talk needs RECORD_AUDIO. The audio source below then paces the microphone at one 40 ms
        // read each time.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The phone's microphone: 40 ms of sound a read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the thread reading the microphone can
                    // notice it is being stopped.
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        BriroLinVideoLiveActivity live = playing();
        ImageView talk = live.findViewById(R.id.talk_back);

        talk.performClick();
        assertEquals(R.drawable.ic_baseline_mic_24, shadowOf(talk.getDrawable()).getCreatedFromResId());
        // Talking counts only once command 818 has arrived and more than two audio frames have
        // reached the device.
        until(() -> !device.received(818).isEmpty() && device.audioFramesReceived() > 2);
        talk.performClick();
        assertEquals(R.drawable.ic_baseline_mic_off_24, shadowOf(talk.getDrawable()).getCreatedFromResId());
        // After the second tap, command 849 must reach the device.
        until(() -> !device.received(849).isEmpty());
    }

    @Test
    public void talkBeforeTheDeviceTellsItsAbilitiesAsksToRetry() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The features carry only settings and no feature section, so the screen has no abilities
        // to check talk against.
        device.setFeatures("{\"setting\":{}}");
        BriroLinVideoLiveActivity live = open(BriroLinVideoLiveActivity.class, liveIntent());
        // Talk is tapped only after the screen plays, the spinner is gone and command 32804 has
        // reached the device. The toast checked next therefore comes from the missing abilities.
        until(() -> live.deviceMediaRender.getPlaying() && live.findViewById(R.id.loading).getVisibility() == View.GONE
                && !device.received(32804).isEmpty());

        live.findViewById(R.id.talk_back).performClick();
        assertEquals("Device abilities not ready, please retry later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoCallSendsTheCameraToTheDeviceSwitchesCameraAndEnds() throws Exception {
        // Grants CAMERA and registers one front-facing lens, id 1, with the shadow CameraManager
        // so the call can open a camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", front);
        device.setFeatures("{\"feature\":{\"Resolutions\":\"FHD+HD+SD\",\"Screen\":\"h264:640x480\"},\"setting\":{}}");
        BriroLinVideoLiveActivity live = playing();
        View preview = live.findViewById(R.id.video_chat_preview_container);

        live.findViewById(R.id.video_chat).performClick();
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Robolectric's camera takes no pictures: they are handed to the call's capture, whose
        // frames reach the device once it has allowed the call.
        Field captor = BriroLinVideoLiveActivity.class.getDeclaredField("mediaCaptor");
        captor.setAccessible(true);
        Field field = VideoCaptor.class.getDeclaredField("videoCapture");
        field.setAccessible(true);
        VideoCapture capture = (VideoCapture) field.get(((MediaCaptor) captor.get(live)).getVideoCaptor());
        VideoCaptureListenerImpl camera = new VideoCaptureListenerImpl(capture);
        // An I420 frame of 640x480 takes 460800 bytes: 307200 for luma plus two chroma planes of
        // 76800 each.
        byte[] picture = new byte[640 * 480 * 3 / 2];
        // A frame is fed on every poll, since frames sent before the device allows the call do not
        // arrive. The loop ends once the device has counted one.
        until(() -> {
            camera.onImageCaptured(new CapturedImage(640, 480, I420.FORMAT_I420, picture), 0);
            return device.videoFramesReceived() > 0;
        });
        // The capture width follows the device's screen ability of 640x480.
        assertEquals(640, capture.getCaptureConfigure().getWidth());

        // Switching the lens turns off the front camera but keeps capturing. A second tap on
        // video_chat then ends the call, hides the preview and stops capturing.
        live.findViewById(R.id.video_chat_camera).performClick();
        assertFalse(capture.getCaptureConfigure().getFrontCamera());
        assertTrue(capture.isCapturing());
        live.findViewById(R.id.video_chat).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(capture.isCapturing());
    }

    @Test
    public void sdCardPlaybackPlaysTheChosenRecordingThenGoesBackToLive() throws Exception {
        // The recording starts at 3600 s into the day, which the play command must carry as hour
        // 1.
        device.addRecord("2026-03-05", 3600, 60, 1);
        BriroLinVideoLiveActivity live = playing();

        tapLocalPlayback(live);
        // null accepts the first dialog, the list of days. The next call passes that dialog so it
        // waits for the recordings list that follows.
        chooseFirst(null); // the day
        chooseFirst(ShadowAlertDialog.getLatestAlertDialog()); // its recording
        List<MediaFrame> frames = shownFrames(live);
        until(() -> !frames.isEmpty());
        assertTrue(live.deviceMediaRender.getMediaSource() instanceof DeviceStorageMediaSource);
        // The first command 794 is the play request. Its body's hour byte is 1 and the two bytes
        // after it are zero, giving 01:00:00.
        DeviceServer.Command play = device.received(794).get(0);
        assertEquals(16, play.intAt(4));
        assertEquals(1, play.body[12 + 5]); // from 01:00:00, the recording's start
        assertEquals(0, play.body[12 + 6] + play.body[12 + 7]);

        // Tapping local playback again switches the render back to the live source, and the device
        // receives another command 511.
        live.findViewById(R.id.local_playback).performClick();
        assertSame(live.deviceLiveMediaSource, live.deviceMediaRender.getMediaSource());
        until(() -> device.received(511).size() > 1);
    }

    @Test
    public void cloudPlaybackPlaysTheChosenRecordingOfToday() throws Exception {
        // The cloud record of TG42 gets a decrypt key and the phone's default time zone, so the
        // day boundaries match the Calendar below.
        Map<String, Object> record = SdkCloudPaths.of(server).device("TG42");
        record.put("decryptKey", "key-42");
        record.put("timezone", TimeZone.getDefault().getID());
        Calendar today = Calendar.getInstance();
        // Today at 01:00:00.000 local time. Its millis are the segment's start, so the segment
        // falls inside the day that cloud playback lists.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 1, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        // Stores one segment for TG42 whose frame carries the payload 1, 2, 3. The test then looks
        // for exactly these bytes among the shown frames.
        ObjectStorage.of(server).putSegment("TG42", "oss-1", start, ObjectStorage.frame(0, 78, 1, start, new byte[]{1, 2, 3}));
        BriroLinVideoLiveActivity live = playing();

        live.findViewById(R.id.cloud_playback).performClick();
        chooseFirst(null);
        List<MediaFrame> frames = shownFrames(live);
        // Waits until a shown frame's data equals the stored payload, proving the frame came
        // through cloud storage.
        until(() -> frames.stream().anyMatch(f -> Arrays.equals(new byte[]{1, 2, 3}, f.getData().getData())));
        assertTrue(live.deviceMediaRender.getMediaSource() instanceof CloudStorageMediaSource);
    }

    @Test
    public void playbackOfADeviceWithoutRecordingsSaysSo() throws Exception {
        BriroLinVideoLiveActivity live = playing();

        // The device has no recordings, so the SD-card list answers no record and cloud playback
        // reports nothing for today. The render stays on the live source.
        tapLocalPlayback(live);
        until(() -> "no record".equals(ShadowToast.getTextOfLatestToast()));
        live.findViewById(R.id.cloud_playback).performClick();
        until(() -> "No cloud recordings today".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(live.deviceLiveMediaSource, live.deviceMediaRender.getMediaSource());
    }
}
