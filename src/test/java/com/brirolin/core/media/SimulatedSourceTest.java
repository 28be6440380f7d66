/*
 * Plays a SimulateMediaSource built from a temporary raw audio file and a 64x48 bitmap through a
 * DeviceMediaRender attached to an activity's layout. Observers collect the source's video and
 * audio frames. The loop idles the main looper until the render reports its first frame and all
 * ten audio chunks have arrived. The assertions then pin the exact frame counts, the last
 * picture's timestamp and the audio codec value.
 */
package com.brirolin.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brirolin.core.media.render.DeviceMediaRender;
import com.brirolin.core.media.source.MediaFrame;
import com.brirolin.core.media.source.impl.simulation.SimulateMediaSource;
import com.dorberia.wirelesscamera.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** The test source played through the render as a screen joins a source: a still picture as video, a raw file as audio. */
@RunWith(RobolectricTestRunner.class)
public class SimulatedSourceTest {
    @Before
    public void setUp() throws Exception {
        StaticState.reset();
    }

    @Test
    public void showsThePictureAndEndsWithTheAudioFile() throws Exception {
        File raw = File.createTempFile("simulate", ".g711a");
        raw.deleteOnExit();
        // 320 × 10 + 100 = 3300 bytes of zeros, so exactly ten full 320-byte chunks can be read
        // and 100 bytes are left over.
        Files.write(raw.toPath(), new byte[320 * 10 + 100]); // ten chunks and a short piece
        SimulateMediaSource source = new SimulateMediaSource(raw.getPath(), Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        List<MediaFrame> video = new CopyOnWriteArrayList<>();
        List<MediaFrame> audio = new CopyOnWriteArrayList<>();
        source.observeVideoFrame(video::add);
        source.observeAudioFrame(audio::add);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(screen);
        screen.setContentView(parent);
        DeviceMediaRender render = new DeviceMediaRender(screen, source);
        // The render is attached to a real parent view before playing, so the first-frame observer
        // can fire when a picture is drawn.
        render.attach(parent, new FrameLayout.LayoutParams(640, 480));
        AtomicBoolean shown = new AtomicBoolean();
        render.observeFirstFrameRendered(() -> shown.set(true));
        // Production is enabled and the render set to play before start, so frames from the first
        // one on reach both the observers and the render.
        source.enableProduce(true);
        render.play(true);
        source.start();
        // At most 250 rounds of 20 ms; the loop stops early once the picture has been shown and
        // the tenth audio frame has arrived.
        for (int i = 0; i < 250 && !(shown.get() && audio.size() == 10); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The extra wait lets any further frames arrive, so the exact counts below would catch a
        // stray eleventh audio frame or a twelfth picture.
        Thread.sleep(200);
        assertTrue(shown.get());
        // The short piece is not sent: the file's end ends the stream, a picture every 40 ms.
        assertEquals(10, audio.size());
        assertEquals(11, video.size());
        // Pictures are 40 ms apart starting at 0, so the eleventh (index 10) is stamped 10 × 40 =
        // 440.
        assertEquals(440, video.get(10).getData().getTimestamp());
        assertEquals(138, audio.get(0).getData().getMediaCodec());
        source.stop();
    }
}
