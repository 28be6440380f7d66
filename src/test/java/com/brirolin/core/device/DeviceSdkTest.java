/*
 * Robolectric tests that run DeviceFacade and the instruction classes against a local DeviceServer
 * and BackendServer. setUp resets static state, starts both servers and points the P2P layer at
 * the device server through a system property. It registers TG42 with the device's password and
 * TG43 with another one, then signs a user up and in on the app backend and hands the resulting
 * platform token to Authentication. connect records status events and waits for the expected one,
 * while answer and ret wait for asynchronous results. tearDown disconnects every facade, empties
 * CameraHub and stops the servers.
 */
package com.brirolin.core.device;

import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.device.facade.ConnectStatus;
import com.brirolin.core.device.facade.DeviceFacade;
import com.brirolin.core.device.facade.Instruct;
import com.brirolin.core.device.facade.Status;
import com.brirolin.core.media.source.MediaFrame;
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource;
import com.brirolin.core.media.source.impl.Speed;
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource;
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback;
import com.brirolin.core.universal.instructions.AiDetectInstruction;
import com.brirolin.core.universal.instructions.BatteryLevelInstruction;
import com.brirolin.core.universal.instructions.Coordinate;
import com.brirolin.core.universal.instructions.CruiseInstruction;
import com.brirolin.core.universal.instructions.DeviceCallInstruction;
import com.brirolin.core.universal.instructions.LightsInstruction;
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction;
import com.brirolin.core.universal.instructions.MotionDetectInstruction;
import com.brirolin.core.universal.instructions.NightVisionInstruction;
import com.brirolin.core.universal.instructions.PresetInstruction;
import com.brirolin.core.universal.instructions.PtzInstruction;
import com.brirolin.core.universal.instructions.SignalLevelInstruction;
import com.brirolin.core.universal.instructions.StorageInstruction;
import com.brirolin.core.universal.instructions.WatchPointInstruction;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.camera.webrtc.Webrtc2Camera;
import com.brirolin.module.socket.SocketIoConnection;
import com.brirolin.module.socket.SocketIoConnectionForegroundService;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;
import com.dorberia.wirelesscamera.WorkerCrashes;
import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.p2p.pppp_api.PPCS_APIs;
import com.tg.app.camera.Cs2Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.BackendServer;
import backend.SdkCloudPaths;
import device.DeviceServer;
import device.WebrtcSignalling;
import push.PushServer;

/** The camera SDK against the device stand-in: connection, instructions and SD-card playback. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSdkTest {
    /**
     * Record tests place their records at second offsets from this day's midnight.
     */
    private static final String DAY = "2026-03-05";
    private final BackendServer server = new BackendServer();
    /**
     * TG42 is registered with this same password and TG43 with a different one, so only TG42 can
     * connect.
     */
    private final DeviceServer device = new DeviceServer("pw42");
    /**
     * Every facade a test creates is kept here so tearDown can disconnect it even after a failed
     * assertion.
     */
    private final List<DeviceFacade> facades = new ArrayList<>();
    @Rule
    public final WorkerCrashes workerCrashes = new WorkerCrashes();

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        // CameraHub is a shared singleton; emptying it keeps a camera from an earlier test from
        // being reused.
        CameraHub.getInstance().removeAll();
        TestBackend.startForAppAndSdk(server);
        // The P2P layer reads the device address from this property, and device.start returns the
        // port it bound.
        System.setProperty(PPCS_APIs.ADDRESS_PROPERTY, "127.0.0.1:" + device.start());
        SdkCloudPaths.of(server).addCamera("TG42", "P2P-42-ABC", "pw42");
        SdkCloudPaths.of(server).addCamera("TG43", "P2P-43-ABC", "not-the-password");

        // The platform token the app backend issues for its user, handed to the SDK.
        ApiRepository.sendActivationCode("bo@example.com", "1", "").blockingFirst();
        ApiRepository.register("bo@example.com", "pw", server.activationCode("bo@example.com"), "").blockingFirst();
        String token = ApiRepository.loginRepository("bo@example.com", "pw", 2, "", "", "en").blockingFirst().getData().getToken();
        // The app token is exchanged for the platform access token, and ret waits until
        // Authentication.configure reports back, so every test starts authenticated.
        ret(c -> Authentication.configure(ApiRepository.getBrirolinToken(1, token).blockingFirst().getData().getAccess_token(), c));
    }

    @After
    public void tearDown() throws Exception {
        // Facades are disconnected before the hub is emptied and the servers stop.
        for (DeviceFacade facade : facades) {
            facade.disconnect();
        }
        CameraHub.getInstance().removeAll();
        device.stop();
        server.stop();
    }

    /** Runs the call and waits for the value it hands to its consumer. */
    private static <T> T answer(Consumer<androidx.core.util.Consumer<T>> call) throws InterruptedException {
        // The value lands in an AtomicReference because the consumer may run on another thread;
        // until polls it until it is set.
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result::set);
        until(() -> result.get() != null);
        return result.get();
    }

    private static Ret ret(Consumer<androidx.core.util.Consumer<Ret>> call) throws InterruptedException {
        // A shortcut for answer with the result type fixed to Ret, so lambdas need no cast like
        // the ones used elsewhere.
        return answer(call);
    }

    private DeviceFacade connect(String id, Status expected) throws InterruptedException {
        DeviceFacade facade = new DeviceFacade(id);
        facades.add(facade);
        // Copy-on-write, because statuses arrive from the SDK while the test thread streams over
        // the list.
        List<ConnectStatus> statuses = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Observation starts before connect so the earliest status events are not missed.
        facade.observeConnectStatus(statuses::add);
        facade.connect();
        // The expected status may appear anywhere in the history, not only as the latest event.
        until(() -> statuses.stream().anyMatch(s -> s.getStatus() == expected));
        return facade;
    }

    @Test
    public void instructionsAreAnsweredFailOrTimeOut() throws Exception {
        DeviceFacade facade = connect("TG42", Status.SUCCESS);
        // The device server must have seen the P2P id stored for TG42 on the backend, which shows
        // the id came from the cloud record.
        assertEquals("P2P-42-ABC", device.p2pIds().get(0));

        // create(816).send asks the device and hands back the raw reply bytes.
        Resp<byte[]> info = answer(c -> facade.getInstruct().create(816).send(c));
        assertTrue(info.getSuccess());
        // The reply is read little-endian, and the int at byte offset 40 must equal 30436.
        assertEquals(30436, java.nio.ByteBuffer.wrap(info.getData()).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(40));
        // The device's error reply for a command it does not know.
        Resp<byte[]> unknown = answer(c -> facade.getInstruct().create(9999).send(c));
        assertEquals(Integer.valueOf(-1), unknown.getCode());
        // A command the device never answers.
        Resp<byte[]> silent = answer(c -> facade.getInstruct().create(4096).timeout(300).send(c));
        assertEquals(Integer.valueOf(Instruct.ERROR_TIMEOUT), silent.getCode());

        // Wrong device password, and a device the backend does not know.
        assertFalse(connect("TG43", Status.FAILED).connected());
        assertFalse(connect("TG44", Status.FAILED).connected());
        // After disconnect, a send never reaches the device and reports ERROR_NOT_CONNECTED
        // instead.
        facade.disconnect();
        until(() -> !facade.connected());
        Resp<byte[]> after = answer(c -> facade.getInstruct().create(816).send(c));
        assertEquals(Integer.valueOf(Instruct.ERROR_NOT_CONNECTED), after.getCode());
    }

    @Test
    public void disconnectWhileTheDeviceIsLookedUpLeavesItUnconnected() throws Exception {
        // disconnect follows connect at once, while the lookup is still pending.
        DeviceFacade facade = new DeviceFacade("TG42");
        facades.add(facade);
        facade.connect();
        facade.disconnect();

        // Another device's connect, asked later, has failed by the time it returns.
        connect("TG43", Status.FAILED);
        // No camera object is attached and the device never saw TG42's P2P id, so the early
        // disconnect stopped the connection.
        assertEquals(null, facade.getCameraDoNotUseMe());
        assertFalse(device.p2pIds().contains("P2P-42-ABC"));
    }

    @Test
    public void recordListsDaysAndPlaybackFromATime() throws Exception {
        // Five records of 4 s each, 600 s apart, starting at 3600, 4200, 4800, 5400 and 6000 s
        // after midnight.
        for (int i = 0; i < 5; i++) { // more than one reply holds
            device.addRecord(DAY, 3600 + i * 600, 4, 1);
        }
        // This record is on the previous day, so it must show in the record-day list but not in
        // this day's index.
        device.addRecord("2026-03-04", 7200, 60, 0);
        device.addRecord(DAY, -600, 1200, 0); // begun the evening before: only its part after midnight counts
        DeviceFacade facade = connect("TG42", Status.SUCCESS);
        DeviceStoragePlayback playback = new DeviceStoragePlayback(facade);
        // The millisecond midnight of DAY in the default timezone; every expected time below is an
        // offset from it.
        long midnight = DateUtil.string2Millis(DAY + " 00:00:00", "yyyy-MM-dd HH:mm:ss");

        Resp<List<DeviceStoragePlayback.Index>> day = answer(c -> playback.query(DAY, c));
        // Six entries: the five records plus the one begun the evening before; the previous day's
        // record is left out.
        assertEquals(6, day.getData().size());
        // Entry 0 is the clipped record, from midnight to 600 s; entry 2 is the second of the
        // five, from 4200 s to 4204 s, that is 4_200_000 to 4_204_000 ms.
        assertEquals(midnight, day.getData().get(0).getStart());
        assertEquals(midnight + 600_000L, day.getData().get(0).getEnd());
        assertEquals(midnight + 4_200_000L, day.getData().get(2).getStart());
        assertEquals(midnight + 4_204_000L, day.getData().get(2).getEnd());
        // A day without records answers with the code ERROR_NO_RECORD; the cast fixes the consumer
        // type for the lambda.
        assertEquals(DeviceStoragePlayback.ERROR_NO_RECORD,
                (int) answer((Consumer<androidx.core.util.Consumer<Resp<List<DeviceStoragePlayback.Index>>>>) c -> playback.query("2026-03-06", c)).getCode());
        // Only days that hold records are listed, in ascending order.
        assertEquals(Arrays.asList("2026-03-04", DAY), answer(playback::queryRecordDays).getData());

        // Play from 1 s into the second record: its pictures, the device's progress, then its end.
        DeviceStorageMediaSource source = new DeviceStorageMediaSource(facade);
        List<MediaFrame> frames = new ArrayList<>();
        List<Long> progress = new ArrayList<>();
        // Observers are attached before seek so the first frames and progress values are kept.
        source.observeVideoFrame(frames::add);
        source.setOnReceiveNextPart(progress::add);
        // Seeking 1 s into the 4 s record that starts at 4200 s leaves 3 s, sent as three pictures
        // 1 s apart, so progress runs from 4_201_000 to 4_203_000 ms.
        source.seek(midnight + 4_201_000L);
        until(() -> !frames.isEmpty() && frames.get(frames.size() - 1).getData().isEnd());
        assertEquals(16, device.received(794).get(0).intAt(4));
        assertEquals(Long.valueOf(midnight + 4_201_000L), progress.get(0));
        assertEquals(Long.valueOf(midnight + 4_203_000L), progress.get(progress.size() - 1));
        assertEquals(4, frames.size()); // three pictures and the end

        // Four times as fast, from 100 s into the record begun the evening before: four seconds a picture.
        source.setSpeed(Speed.x4);
        // The list is cleared before the new seek so the difference below measures only the fast
        // playback.
        progress.clear();
        source.seek(midnight + 100_000L);
        until(() -> progress.size() >= 2);
        assertEquals(4_000L, progress.get(1) - progress.get(0));
    }

    @Test
    public void aRecordBegunOnTheMonthsLastEveningCountsFromMidnight() throws Exception {
        // An offset of -600 s with a length of 1200 s spans ten minutes on each side of midnight.
        device.addRecord("2026-03-01", -600, 1200, 0); // begun at 23:50 on 28 February
        DeviceStoragePlayback playback = new DeviceStoragePlayback(connect("TG42", Status.SUCCESS));
        long midnight = DateUtil.string2Millis("2026-03-01 00:00:00", "yyyy-MM-dd HH:mm:ss");

        Resp<List<DeviceStoragePlayback.Index>> day = answer(c -> playback.query("2026-03-01", c));
        assertEquals(midnight, day.getData().get(0).getStart());
        // The entry ends at midnight + 600 s: the 1200 s length minus the 600 s before midnight.
        assertEquals(midnight + 600_000L, day.getData().get(0).getEnd());
    }

    @Test
    public void instructionsChangeAndReadTheDeviceSettings() throws Exception {
        DeviceFacade facade = connect("TG42", Status.SUCCESS);

        // Each instruction pairs an update with a read, and the update's result is awaited first
        // so the read sees the new value.
        AiDetectInstruction ai = new AiDetectInstruction(facade);
        assertTrue(answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> ai.update(new AiDetectInstruction.AiDetectStatus(6, 1), c)).getSuccess());
        assertEquals(new AiDetectInstruction.AiDetectStatus(6, 1), answer(ai::current).getData());

        LightsInstruction lights = new LightsInstruction(facade);
        answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> lights.updateMode(LightsInstruction.LightMode.ON, c));
        assertEquals(LightsInstruction.LightMode.ON, answer(lights::currentMode).getData());
        NightVisionInstruction night = new NightVisionInstruction(facade);
        answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> night.updateMode(NightVisionInstruction.NightVisionMode.ON, c));
        assertEquals(NightVisionInstruction.NightVisionMode.ON, answer(night::currentMode).getData());

        MotionDetectInstruction motion = new MotionDetectInstruction(facade);
        answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> motion.update(new MotionDetectInstruction.MotionDetect(false, 80), c));
        // Besides the read-back, the raw request for command 804 is checked: the 80 passed in sits
        // as an int at byte 8.
        assertEquals(80, device.received(804).get(0).intAt(8));
        assertEquals(new MotionDetectInstruction.MotionDetect(false, 80), answer(motion::current).getData());
        // The zones: a rectangle and a triangle; and whether the device draws them.
        MotionDetectAreaInstruction area = new MotionDetectAreaInstruction(facade);
        MotionDetectAreaInstruction.MotionDetectArea zones = new MotionDetectAreaInstruction.MotionDetectArea(true, 70,
                MotionDetectAreaInstruction.MotionaDetectAreaType.RECTSWITHPOLYGON, true, false,
                new ArrayList<>(List.of(new MotionDetectAreaInstruction.Rect(1, 2, 30, 40))),
                new ArrayList<>(List.of(new MotionDetectAreaInstruction.Polygon(3, new ArrayList<>(List.of(
                        new MotionDetectAreaInstruction.Point(0, 0), new MotionDetectAreaInstruction.Point(9, 0),
                        new MotionDetectAreaInstruction.Point(0, 9)))))));
        // The zones hold one rectangle and one three-point polygon, and the read-back must equal
        // the whole structure, flags included.
        assertTrue(ret(c -> area.update(zones, c)).getSuccess());
        assertEquals(zones, answer(area::current).getData());
        ret(c -> area.updateVisible(true, c));
        assertTrue(answer(area::currentVisible).getData());

        // Battery and signal are only read; the expected values are what the device server
        // reports.
        assertEquals(new BatteryLevelInstruction.Battery(1, 80, 20), answer(new BatteryLevelInstruction(facade)::current).getData());
        assertEquals(new SignalLevelInstruction.Signal(1, 4), answer(new SignalLevelInstruction(facade)::current).getData());
        // The call state goes out unanswered: the consumer hears only of a missing connection.
        new DeviceCallInstruction(facade).answered(r -> fail());
        // The send is asynchronous, so the test waits until the device has logged command 1104
        // before reading its first int.
        until(() -> !device.received(1104).isEmpty());
        assertEquals(DeviceCallInstruction.CALL_STATE_ANSWERED, device.received(1104).get(0).intAt(0));

        WatchPointInstruction watch = new WatchPointInstruction(facade);
        answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> watch.update(new WatchPointInstruction.WatchPoint(2, 30), c));
        assertEquals(new WatchPointInstruction.WatchPoint(2, 30), answer(watch::current).getData());

        PtzInstruction ptz = new PtzInstruction(facade);
        // The test awaits turnTo's result, then waits for command 1032 at the device, and only
        // then reads the position back.
        answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> ptz.turnTo(new Coordinate(0.5f, -0.25f, 1f), c));
        until(() -> !device.received(1032).isEmpty());
        PtzInstruction.PtzPosition at = answer(ptz::current).getData();
        assertEquals(new Coordinate(0.5f, -0.25f, 1f), at.getCoordinate());
        // reset with 0 and 5000 must succeed and bring the coordinate back to all zeros.
        assertTrue(answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> ptz.reset(0, 5000, c)).getSuccess());
        assertEquals(new Coordinate(0f, 0f, 0f), answer(ptz::current).getData().getCoordinate());

        PresetInstruction presets = new PresetInstruction(facade);
        answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> presets.update(new PresetInstruction.PresetPoint(
                PresetInstruction.PresetType.BY_INDEX, (short) 3, "gate", null), c));
        // Stored by index 3 under "gate", the preset must be the only entry the listing returns.
        PresetInstruction.PresetPointResp all = answer(presets::all).getData();
        assertEquals(1, all.getArray().size());
        assertEquals("gate", all.getArray().get(0).getName());

        CruiseInstruction cruise = new CruiseInstruction(facade);
        // The device reports index-based tracks, matching the type of the track created next.
        assertEquals(CruiseInstruction.TrackType.BY_INDEX, answer(cruise::ability).getData().getType());
        CruiseInstruction.Track track = new CruiseInstruction.Track(CruiseInstruction.TrackType.BY_INDEX, (short) 2, List.of(3, 5), "fence");
        // Saves track 2 over points 3 and 5 with stay 15 and then selects it; the listing must
        // return that track, the stay and 2 as the active track.
        assertTrue(ret(c -> cruise.update(track, 15, c)).getSuccess());
        ret(c -> cruise.select(2, c));
        CruiseInstruction.CruiseTrackResp tracks = answer(cruise::all).getData();
        assertEquals(List.of(track), tracks.getArray());
        assertEquals(15, tracks.getStay());
        assertEquals(2, tracks.getActive());
        // Deleting the only track leaves the listing empty.
        ret(c -> cruise.delete(track, c));
        assertTrue(answer(cruise::all).getData().getArray().isEmpty());

        StorageInstruction storage = new StorageInstruction(facade);
        assertEquals(12000, answer(storage::state).getData().getFree());
        // format is awaited before the state is queried again; free then goes from 12000 to 30436
        // and the state reads NORMAL.
        assertTrue(answer((Consumer<androidx.core.util.Consumer<Ret>>) c -> storage.format(5000, c)).getSuccess());
        StorageInstruction.SdCardState formatted = answer(storage::state).getData();
        assertEquals(StorageInstruction.State.NORMAL, formatted.getState());
        assertEquals(30436, formatted.getFree());
    }

    @Test
    public void aLowPowerCameraHearsItsWakeUpWhileOneStateServerIsDown() throws Exception {
        // Binding and closing a socket yields a port nothing listens on, so the first state server
        // in the list refuses connections.
        java.net.ServerSocket down = new java.net.ServerSocket(0);
        down.close();
        try (java.net.ServerSocket state = new java.net.ServerSocket(0)) {
            // This thread plays the second state server: it reads one byte from the camera, then
            // writes a wake line back.
            new Thread(() -> {
                try (java.net.Socket peer = state.accept()) {
                    peer.getInputStream().read(); // the camera's p2p id
                    peer.getOutputStream().write("wake\n".getBytes());
                } catch (java.io.IOException ignored) {
                }
            }).start();
            Cs2Camera camera = new Cs2Camera("TG42", "P2P-42-ABC", "admin", "pw42");
            // Two state servers in a comma-separated list; the first is unreachable, so the camera
            // must move on to the second.
            camera.setP2pStateServer("tcp://127.0.0.1:" + down.getLocalPort() + ",tcp://127.0.0.1:" + state.getLocalPort());
            // Must return true because the wake line arrives within the 3000 limit.
            assertTrue(camera.listenOnLowPowerSimDeviceWakeUp(3000));
        }
    }

    @Test
    public void webrtcCameraGetsFramesLosesItsPeerAndFallsBackToP2p() throws Exception {
        // A local push server; the hub host property points the SDK at it, and configureHub
        // rereads that property.
        PushServer push = new PushServer(25_000, 60_000);
        push.start();
        System.setProperty("brirolin.hub.host", push.url());
        EnvironmentProxy.configureHub();
        // Clearing the static instance makes the SDK open a new push socket to this server.
        SocketIoConnection.instance = null;
        // The camera's signalling binds the push service; Robolectric does not create a bound
        // service, so it is built here and its binder handed out.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service controller is created here so the binder from onBind can be registered for
        // bindService.
        org.robolectric.android.controller.ServiceController<SocketIoConnectionForegroundService> service =
                Robolectric.buildService(SocketIoConnectionForegroundService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, SocketIoConnectionForegroundService.class), service.get().onBind(null));
        // The push socket is up before the call, as in the app: its "connect" event during a
        // pending call would start the call again.
        until(() -> SocketIoConnection.instance != null && SocketIoConnection.instance.connected);
        // The device server's port is taken back out of the address property set in setUp.
        int port = Integer.parseInt(System.getProperty(PPCS_APIs.ADDRESS_PROPERTY).split(":")[1]);
        // Signalling for TG42 is answered through the push server and directed to the device
        // server's port.
        WebrtcSignalling.answer(push, "TG42", port);
        Map<String, Object> record = SdkCloudPaths.of(server).device("TG42");
        // The backend record for TG42 is edited in place to add WebRTC attributes, so connect
        // builds a Webrtc2Camera.
        record.put("attributes", "ppcs,tgwebrtc2");
        record.put("tgwebrtc2", "caller-key");
        record.put("p2pPlatform", "ppcs:127.0.0.1");
        try {
            DeviceFacade facade = connect("TG42", Status.SUCCESS);
            assertTrue(facade.getCameraDoNotUseMe() instanceof Webrtc2Camera);
            // Over WebRTC the device server sees the camera id TG42 rather than the P2P id.
            assertEquals("TG42", device.p2pIds().get(0));
            DeviceLiveMediaSource live = new DeviceLiveMediaSource(facade);
            List<MediaFrame> frames = new ArrayList<>();
            live.observeVideoFrame(frames::add);
            // Frames flow only after production is enabled; the test waits for the first one.
            live.enableProduce(true);
            until(() -> !frames.isEmpty());

            // The device closes the data channel.
            List<ConnectStatus> statuses = new java.util.concurrent.CopyOnWriteArrayList<>();
            facade.observeConnectStatus(statuses::add);
            // Stopping the device server closes the data channel, which must surface as
            // DISCONNECTED.
            device.stop();
            until(() -> statuses.stream().anyMatch(s -> s.getStatus() == Status.DISCONNECTED));

            // No answer to the next call: it fails, and the device's P2P transport takes over.
            push.listeners.clear();
            // The device server restarts on a new port, and the property is updated so the P2P
            // transport can reach it.
            System.setProperty(PPCS_APIs.ADDRESS_PROPERTY, "127.0.0.1:" + device.start());
            facade.connect();
            until(() -> statuses.stream().anyMatch(s -> s.getStatus() == Status.SUCCESS));
            // The last four statuses must be the failed WebRTC attempt followed by the successful
            // P2P one.
            assertEquals(Arrays.asList(Status.CONNECTING, Status.FAILED, Status.CONNECTING, Status.SUCCESS), statuses.stream()
                    .skip(statuses.size() - 4).map(ConnectStatus::getStatus).collect(java.util.stream.Collectors.toList()));
            // After the fallback, the facade holds a Cs2Camera in place of the Webrtc2Camera.
            assertTrue(facade.getCameraDoNotUseMe() instanceof Cs2Camera);
        } finally {
            // Tears down the service, the push server, the hub host and the static socket so later
            // tests start without them.
            service.destroy();
            push.stop();
            System.clearProperty("brirolin.hub.host");
            EnvironmentProxy.configureHub();
            SocketIoConnection.instance = null;
        }
    }
}
