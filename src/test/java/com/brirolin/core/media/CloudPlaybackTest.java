/*
 * Plays cloud recordings through CloudStorageMediaSource against a local BackendServer whose
 * ObjectStorage holds one device's segments keyed by start time. setUp registers the device with a
 * time zone and stores segments at T, T + 5000 and T + 25000, leaving T + 20000 absent. The source
 * is created only after HttpConfigurations has the app id and SDK token. The observers are wired
 * only once the source has loaded the device's time zone. Each playback pass sets a DataSource,
 * enables production and seeks. The observers record frames and status events, with times as
 * offsets from T, while await pumps the main looper.
 */
package com.brirolin.core.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.media.source.MediaFrame;
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource;
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource.DataSource;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.ObjectStorage;
import backend.SdkCloudPaths;

/** Cloud recording playback from the object-storage stand-in: frames, progress, missing and broken segments. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackTest {
    /**
     * Every segment key and every recorded event time is measured from T, so the event "ok 5000"
     * means the segment stored at T + 5000.
     */
    private static final long T = 1_700_000_000_000L; // on a 5-s boundary
    private final BackendServer server = new BackendServer();
    /**
     * Copy-on-write lists, because the source's download and decoder threads add to them while the
     * test thread reads them in await conditions and assertions.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<MediaFrame> video = new CopyOnWriteArrayList<>();
    private CloudStorageMediaSource source;

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        // The returned address is needed below to obtain the SDK access token from the same
        // server.
        String address = TestBackend.startForSdk(server);
        HttpConfigurations.getInstance().setAppId("app-1");
        HttpConfigurations.getInstance().setUserToken(TestBackend.sdkAccessToken(server, address));
        SdkCloudPaths.of(server).addDevice(7, "uuid-7", "Cam", "key-7");
        SdkCloudPaths.of(server).device("uuid-7").put("timezone", "Asia/Shanghai");
        ObjectStorage oss = ObjectStorage.of(server);
        oss.putSegment("uuid-7", "oss-1", T, ObjectStorage.frame(0, 78, 1, T, new byte[]{1, 2, 3}));
        // One object holds two frames back to back, joined by concat; the test only checks that
        // the first one's payload {4} becomes the second video frame.
        oss.putSegment("uuid-7", "oss-1", T + 5000, concat(ObjectStorage.frame(0, 78, 0, T + 5000, new byte[]{4}),
                ObjectStorage.frame(1, 138, 0, T + 5000, new byte[]{5})));
        // T+20000 is missing; T+25000 ends inside its frame.
        oss.putSegment("uuid-7", "oss-1", T + 25000, new byte[]{0, 0, 0, 0, 78});

        source = new CloudStorageMediaSource(RuntimeEnvironment.getApplication(), "uuid-7");
        // The device's time zone arriving shows the source has finished its device lookup against
        // the server before playback is configured.
        await(() -> source.getTimeZone().getID().equals("Asia/Shanghai"));
        Thread.sleep(100);
        source.observeVideoFrame(video::add);
        source.setObtainStatusObserver(new CloudStorageMediaSource.ObtainStatusObserver() {
            public void onError(long time, int code, String message) { events.add("error " + (time - T) + " " + code); }
            public void onSuccess(long time) { events.add("ok " + (time - T)); }
            public void onStart(long time) { }
            public void onComplete() { events.add("complete"); }
            public void onDataSourceChanged(DataSource dataSource) { }
        });
    }

    @After
    public void tearDown() {
        source.stop();
        server.stop();
        System.clearProperty("brirolin.http.host");
    }

    @Test
    public void playsSegmentsInOrderThenReportsGapsAndBrokenSegments() throws Exception {
        // The range T to T + 10000 covers the first two segments, and seeking to T + 2000 lands
        // inside the first of them.
        source.setDataSource(new DataSource(T, T + 10000, "oss-1"));
        source.enableProduce(true);
        source.seek(T + 2000);
        // Three frames are awaited: payload {1, 2, 3}, payload {4} and the end frame that closes
        // the pass.
        await(() -> events.contains("complete") && video.size() >= 3);
        // The segment before the range is fetched too; its 404 is not reported.
        assertEquals(List.of("ok 0", "ok 5000", "complete"), events);
        assertTrue(video.get(0).getData().isKeyFrame());
        assertArrayEquals(new byte[]{1, 2, 3}, video.get(0).getData().getData());
        assertArrayEquals(new byte[]{4}, video.get(1).getData().getData());
        // The end frame is posted with a delay on the main looper, so it only shows up because
        // await idles that looper each round.
        assertTrue(video.get(video.size() - 1).getData().isEnd());

        // Clearing makes the second pass's events start at index 0, which the first-element
        // assertion below relies on.
        events.clear();
        source.setDataSource(new DataSource(T + 20000, T + 30000, "oss-1"));
        source.enableProduce(true);
        source.seek(T + 20000);
        // Four events are awaited: the 404 for T + 20000, the success for T + 25000, the
        // completion and the decode error.
        await(() -> events.size() >= 4);
        // The missing segment inside the range is reported; the broken one is a decode error
        // (reported from the decoder thread, so before or after its download and the completion).
        assertEquals("error 20000 404", events.get(0));
        assertTrue(events.containsAll(List.of("ok 25000", "complete", "error 25000 " + CloudStorageMediaSource.ERROR_CODE_DECODE_ERROR)));
    }

    /**
     * copyOf sizes the result for both arrays and copies a; arraycopy then fills the tail with b,
     * so lengths 3 and 2 give a 5-byte array with b at index 3.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * Up to 250 rounds, each advancing 20 ms of main-looper time and sleeping 20 ms of real time,
     * so about 5 s before the final assertion fails with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // also runs the delayed END frame
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
