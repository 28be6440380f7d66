/*
 * Drives MediaPlayCombination end to end under Robolectric with native graphics, with a
 * FrameSource whose listener the tests call by hand to push AVFrames into the player. Each test
 * gets a fresh player in setUp, over a device whose abilities carry a "Rotation" of "90". The
 * first test follows the whole path: attach to a view, create, feed frames until the render
 * listener reports a size, then record, export, screenshot and destroy. The other two check that
 * recording works twice in a row, and that nothing is decoded or recorded before a view is
 * attached or the stream's codec and size are known.
 */
package com.brirolin.module.media.play.combine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirolin.core.data.structure.Device;
import com.brirolin.module.media.play.decoration.MediaScreenRecord;
import com.brirolin.module.media.play.render.MediaPlayRenderListener;
import com.brirolin.module.media.source.api.MediaSource;
import com.brirolin.module.media.source.api.MediaSourceDataListener;
import com.dorberia.wirelesscamera.StaticState;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.VideoDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPlayCombinationTest {
    /**
     * Codec ids set on frames through setMediaCodec: every video frame from video() carries MJPEG,
     * and the one audio frame carries G711A.
     */
    private static final int MJPEG = 79;
    private static final int G711A = 0x8A;

    private Application app;
    /**
     * Rebuilt in setUp before every test, so each test gets its own source and player.
     */
    private FrameSource source;
    private MediaPlayCombination player;

    /** A source that hands the test's frames to the player. */
    static class FrameSource implements MediaSource {
        /**
         * Set by the player, not by the tests; the later tests call it without ever calling
         * create(), so they rely on the player having set it before then.
         */
        MediaSourceDataListener listener;
        /**
         * Both flags let the first test check that the player's create() and destroy() reach the
         * source.
         */
        boolean created;
        boolean destroyed;

        public void setMediaSourceDataListener(MediaSourceDataListener listener) { this.listener = listener; }
        public void create() { created = true; }
        public void destroy() { destroyed = true; }
        public void pause() { }
        public void resume() { }
        /**
         * Reports live play, which is why the first test keeps sending frames until the decoder
         * reacts.
         */
        public int playType() { return VideoDecoder.MEDIA_PLAY_TYPE_LIVE; }
    }

    /** Video size reported by the player, or null before its first frame. */
    static class SizeListener implements MediaPlayRenderListener {
        /**
         * Volatile so the test thread's polling loop sees a value written by whichever thread
         * reports the size.
         */
        volatile String size;

        public void onVideoFirstFrameRendered() { }
        /**
         * A 64 by 48 frame with sideways true gives "64x48 sideways", the string the first test
         * waits for.
         */
        public void onVideoSizeChanged(int width, int height, boolean sideways) { size = width + "x" + height + (sideways ? " sideways" : ""); }
        public void onVideoPlayStateChanged(boolean started) { }
    }

    @Before
    public void setUp() throws Exception {
        // Resets shared static state before the player is built, so a previous test's leftovers
        // cannot leak in.
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        Device device = new Device();
        // This ability is what later shows up as the texture view's 90 degree rotation and as the
        // size being reported sideways.
        device.setAbilities(Collections.singletonMap("Rotation", "90"));
        source = new FrameSource();
        player = new MediaPlayCombination(app, device, source);
    }

    @Test
    public void playsASourcesFramesRecordsThemAndTakesAScreenshot() throws Exception {
        SizeListener sizes = new SizeListener();
        player.setMediaPlayRenderListener(sizes);
        // The view must be attached before frames arrive; the last test shows that frames sent
        // with no view are dropped.
        player.attachMainVideoToView(new FrameLayout(app), new ViewGroup.LayoutParams(-1, -1));
        player.create();
        assertTrue(source.created);
        assertEquals(90f, player.mainTextureView.getRotation(), 0f);

        byte[] picture = jpeg(64, 48);
        // A live source keeps sending; the decoder starts its render loop after the first frames.
        long timestamp = 1000;
        // At most 100 frames, 40 ms apart (about four seconds), with timestamps 1040, 1080 and so
        // on; the loop stops as soon as a size has been reported.
        for (int i = 0; i < 100 && sizes.size == null; i++) {
            source.listener.onReceiveVideoFrames(video(picture, timestamp += 40));
            Thread.sleep(40);
        }
        assertEquals("64x48 sideways", sizes.size);

        // Recording starts with the stream's codec and size; the next key frame opens the file.
        MediaScreenRecord record = player.mainScreenRecord();
        // start() succeeds here only because the frames above already told the recorder the codec
        // and the 64 by 48 size.
        assertTrue(record.start());
        // Frame type 1, as built by video(); the timestamp is 40 ms after the last frame the loop
        // sent.
        source.listener.onReceiveVideoFrames(video(picture, timestamp + 40));
        // 160 zero bytes of audio, timestamped 10 ms after that video frame.
        AVFrames audio = new AVFrames(0, new byte[160], timestamp + 50);
        audio.setMediaCodec(G711A);
        source.listener.onReceiveAudioFrames(audio);
        // Handling the frame replaces its data in place: 160 bytes in, 320 bytes after
        // onReceiveAudioFrames returns.
        assertEquals(320, audio.getData().length);
        assertTrue(record.finish());
        // The cache path only gives the name; the file checked below is read from the public DCIM
        // folder under the same name.
        assertTrue(record.export(new File(app.getCacheDir(), "clip.mp4").getPath()));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "clip.mp4");
        // The saved file holds exactly the JPEG bytes that were sent, byte for byte.
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));

        // The screenshot is taken at the video's size once the view has its surface.
        File shot = new File(app.getCacheDir(), "shot.jpg");
        // Fails while the texture view has no surface texture yet.
        assertFalse(player.exportMainScreenshot(shot.getPath()));
        player.mainTextureView.setSurfaceTexture(new SurfaceTexture(false));
        assertTrue(player.exportMainScreenshot(shot.getPath()));
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The screenshot keeps the stream's 64 by 48 size, not the view's size and not rotated by
        // the 90 degrees.
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());

        player.destroy();
        assertTrue(source.destroyed);
    }

    @Test
    public void aSecondRecordingIsSavedToo() {
        player.attachMainVideoToView(new FrameLayout(app), new ViewGroup.LayoutParams(-1, -1));
        // Width and height are set by hand here, because no view renders a frame to report them.
        MediaScreenRecord record = player.mainScreenRecord();
        record.setWidth(64);
        record.setHeight(48);
        byte[] picture = jpeg(64, 48);
        source.listener.onReceiveVideoFrames(video(picture, 1000)); // tells the codec
        // Runs twice, at 1040 and 1080; 1120 ends it, and each pass needs its own start, frame and
        // finish to succeed.
        for (long timestamp = 1040; timestamp < 1120; timestamp += 40) {
            assertTrue(record.start());
            source.listener.onReceiveVideoFrames(video(picture, timestamp));
            assertTrue(record.finish());
        }
        player.destroy();
    }

    @Test
    public void nothingIsDecodedOrRecordedBeforeTheViewIsShownOrTheStreamKnown() {
        MediaScreenRecord record = player.mainScreenRecord();
        // No codec or size yet: recording cannot start, and nothing can be exported.
        assertFalse(record.start());
        assertFalse(record.finish());
        assertFalse(record.export(new File(app.getCacheDir(), "none.mp4").getPath()));
        // Frames for a view that is not on screen are dropped.
        source.listener.onReceiveVideoFrames(video(jpeg(64, 48), 1000));
        // Still null because no view was attached, so no decoder was ever made for the frame.
        assertNull(player.mainVideoDecoder);
        assertFalse(player.exportMainScreenshot(new File(app.getCacheDir(), "none.jpg").getPath()));
    }

    /**
     * Type 1 frames tagged MJPEG; the first test relies on them acting as key frames that open the
     * recording.
     */
    private static AVFrames video(byte[] jpeg, long timestamp) {
        AVFrames frame = new AVFrames(1, jpeg, timestamp);
        frame.setMediaCodec(MJPEG);
        return frame;
    }

    /**
     * A solid blue image at quality 90, used both as the frame payload and as the exact bytes the
     * exported clip is compared with.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
