/*
 * Runs a VideoCaptor for a Cs2Camera whose PPCS session is connected to a local ServerSocket. A
 * reader thread parses every record written on that socket and keeps the bodies sent on channel 5.
 * The camera is registered in CameraHub with its send channel set to 5, so anything the captor
 * sends lands in channel5. The test drives images through a listener on the captor's private
 * VideoCapture. It first checks that nothing leaves before the device's 818 answer, then checks
 * the header of the frame sent after it.
 */
package com.brirolin.core.video.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage;
import com.brirolin.ai.iot.core.media.capture.video.CodecType;
import com.brirolin.ai.iot.core.media.capture.video.VideoCapture;
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure;
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureListenerImpl;
import com.brirolin.ai.iot.core.media.capture.video.processor.I420;
import com.brirolin.core.device.facade.DeviceFacade;
import com.brirolin.module.camera.hub.CameraHub;
import com.dorberia.wirelesscamera.StaticState;
import com.p2p.pppp_api.PPCS_APIs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.appcommon.android.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A video-call frame leaves through the camera's PPCS session with its 16-byte header. */
@RunWith(RobolectricTestRunner.class)
public class VideoCaptorTest {
    private ServerSocket device;
    private Cs2Camera camera;
    private final BlockingQueue<byte[]> channel5 = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        // Port 0 lets the system pick a free port, and binding to loopback keeps the socket local;
        // its port is handed to PPCS_APIs through the address property.
        device = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        System.setProperty(PPCS_APIs.ADDRESS_PROPERTY, "127.0.0.1:" + device.getLocalPort());
        // Each record is a channel byte, a 4-byte length that DataInputStream reads big-endian,
        // then that many body bytes. The loop ends only when a read throws after the session
        // closes.
        new Thread(() -> {
            try (Socket s = device.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
                while (true) {
                    int ch = in.readUnsignedByte();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    if (ch == 5) {
                        channel5.add(body);
                    }
                }
            } catch (Exception ignored) {
                // session closed
            }
        }).start();
        camera = new Cs2Camera("capt-1", "P2P-CAPT-1", "admin", "pwd");
        // Connecting after the address property is set makes this session reach the socket above;
        // the state fields are then set directly instead of going through a login.
        camera.sessionID = PPCS_APIs.PPCS_Connect("P2P-CAPT-1", (byte) 0, 0);
        camera.connectionState = Camera.CONNECTION_STATE_CONNECTED;
        // Channel 5 is the one the reader thread keeps, so this ties the captor's output to
        // channel5.
        camera.chIndexForSendAudio = 5;
        CameraHub.getInstance().addCamera(camera);
    }

    @After
    public void tearDown() throws Exception {
        CameraHub.getInstance().removeCamera(camera);
        // Force-closing the session ends the reader thread's loop with an exception before the
        // server socket itself is closed.
        PPCS_APIs.PPCS_ForceClose(camera.sessionID);
        device.close();
        System.clearProperty(PPCS_APIs.ADDRESS_PROPERTY);
    }

    @Test
    public void frameGoesOutWithHeaderOnceTheDeviceAllowsIt() throws Exception {
        DeviceFacade facade = new DeviceFacade("capt-1");
        VideoCaptor captor = new VideoCaptor(facade, RuntimeEnvironment.getApplication(), CodecType.AVC);
        captor.start$wirelesscamera(new VideoCaptureConfigure(16, 16, 15, 300000, 2, true));
        // Reflection reaches the private videoCapture field so the test can feed images to its
        // capture listener without a real camera.
        Field field = VideoCaptor.class.getDeclaredField("videoCapture");
        field.setAccessible(true);
        VideoCaptureListenerImpl frames = new VideoCaptureListenerImpl((VideoCapture) field.get(captor));
        // 16 × 16 × 3 / 2 = 384 bytes, the I420 size for 16x16: a 256-byte luma plane plus two
        // 64-byte chroma planes.
        byte[] image = new byte[16 * 16 * 3 / 2];

        // Until the device answers 818 with err 0, frames are encoded but not sent.
        frames.onImageCaptured(new CapturedImage(16, 16, I420.FORMAT_I420, image), 0);
        // A null after 300 ms shows the first frame was not written to channel 5.
        assertEquals(null, channel5.poll(300, TimeUnit.MILLISECONDS));
        // The first four bytes carry 818 little-endian; the last four stay zero, as err 0.
        byte[] allowed = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(818), 0, allowed, 0, 4);
        facade.getInstruct().onReceive(1, allowed);
        assertTrue(captor.getDeviceAllowed());

        // This is the second frame the captor has seen, which the frame-number check below counts.
        frames.onImageCaptured(new CapturedImage(16, 16, I420.FORMAT_I420, image), 0);
        byte[] sent = channel5.poll(5, TimeUnit.SECONDS);
        // Idling the main looper runs any callbacks the send posted before the captor is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent != null && sent.length > 16);
        assertArrayEquals(new byte[]{78, 0}, new byte[]{sent[0], sent[1]});
        assertEquals(0, sent[2]);                      // the second frame is not a key frame
        // Bytes 5 to 7 form a 24-bit little-endian frame number; it reads 2 because the unsent
        // first frame was counted too.
        assertEquals(2, sent[5] | sent[6] << 8 | sent[7] << 16); // frame number counts every frame
        // Bytes 8 to 11 hold the payload length little-endian, which must equal the whole body
        // minus the 16-byte header.
        assertEquals(sent.length - 16, Packet.byteArrayToInt_Little(sent, 8));
        captor.stop$wirelesscamera();
    }
}
