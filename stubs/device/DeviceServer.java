// Stands in for a camera (the device end of a PPCS session) for the PPCS stand-in in
// stubs/com/p2p/pppp_api: listens on 127.0.0.1 and speaks that stand-in's TCP framing,
// [channel byte][int32 BE length][bytes], the first frame on channel 0xFF holding the p2p id.
// On channel 0 it answers the app's IOCtrl commands ([int32 LE type][int32 LE size][body]) from
// its own state; it sends MJPEG pictures on the live and playback channels and G.711A silence on
// the audio channel, each behind the 16-byte frame header. On the speak channel it counts the
// talk audio and video-call frames the app sends.
package device;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * One camera: its password, SD-card recordings by day, stream resolution and settings (storage,
 * AI detection, lights, night vision, watch point, PTZ position, presets; more in InstructionSettings). Every
 * command received is kept for tests ({@link #received(int)}), and the frames the app speaks are counted
 * ({@link #audioFramesReceived()}, {@link #videoFramesReceived()}).
 */
public class DeviceServer {
    private static final int CMD = 0, AUDIO = 1, PLAYBACK_VIDEO = 3, SPEAK = 5, CODEC_MJPEG = 79, CODEC_G711A = 0x8A;
    private static final int FRAME_MS = 100;
    /** Picture sizes by stream resolution code (1 the highest ... 5 the lowest). */
    private static final int[][] SIZES = {{1280, 720}, {1280, 720}, {960, 540}, {640, 360}, {480, 270}, {320, 180}};

    /** A command the app sent: its IOCtrl type and body. */
    public static final class Command {
        public final int type;
        public final byte[] body;

        Command(int type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public int intAt(int offset) {
            return le(body).getInt(offset);
        }
    }

    private static final class Record {
        final int start, length, event;

        Record(int start, int length, int event) {
            this.start = start;
            this.length = length;
            this.event = event;
        }
    }

    private final String password;
    private final List<Command> received = new CopyOnWriteArrayList<>();
    private final List<String> p2pIds = new CopyOnWriteArrayList<>();
    private final Map<String, List<Record>> records = new TreeMap<>();
    private final Map<Integer, byte[]> pictures = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicInteger audioFrames = new AtomicInteger(), videoFrames = new AtomicInteger();
    private volatile String features = "{\"feature\":{\"Resolutions\":\"FHD+HD+SD\"},\"setting\":{}}";
    private ServerSocket server;
    private DeviceBindingSide binding;

    // Settings the instructions read and change.
    volatile int resolution = 5, storageTotal = 30436, storageFree = 12000;
    volatile int aiMask, aiFlags, lightMode = 2, nightMode, areaVisible;
    volatile int watchPreset, watchIdle = 60, ptzPreset;
    volatile float ptzX, ptzY, ptzZ;
    private final Map<Integer, String> presets = new TreeMap<>();
    private final InstructionSettings settings = new InstructionSettings();

    public DeviceServer(String password) {
        this.password = password;
    }

    /** Listens on a free port of 127.0.0.1 and returns it. */
    public synchronized int start() throws IOException {
        server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Session session = new Session(server.accept());
                    sessions.add(session);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "device-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Starts this camera's binding side (hotspot, LAN answer, QR reading) as uuid with its cloud. */
    public synchronized DeviceBindingSide startBinding(String uuid, String cloud) throws IOException {
        binding = new DeviceBindingSide(uuid, cloud);
        binding.start();
        return binding;
    }

    public synchronized void stop() throws IOException {
        if (binding != null) {
            binding.stop();
        }
        if (server != null) {
            server.close();
        }
        for (Session session : sessions) {
            session.close();
        }
        sessions.clear();
    }

    /** A recording on the SD card: day "yyyy-MM-dd", start in seconds of that day, length in seconds. */
    public synchronized void addRecord(String day, int startSecond, int lengthSeconds, int event) {
        records.computeIfAbsent(day, d -> new ArrayList<>()).add(new Record(startSecond, lengthSeconds, event));
    }

    public void setFeatures(String json) {
        features = json;
    }

    public int resolution() {
        return resolution;
    }

    /** The G.711A frames received on the speak channel (talk). */
    public int audioFramesReceived() {
        return audioFrames.get();
    }

    /** The H.264 and MJPEG frames received on the speak channel (video call). */
    public int videoFramesReceived() {
        return videoFrames.get();
    }

    /** The p2p ids the sessions opened with, in order. */
    public List<String> p2pIds() {
        return p2pIds;
    }

    /** The commands of this type received so far, oldest first. */
    public List<Command> received(int type) {
        List<Command> out = new ArrayList<>();
        for (Command command : received) {
            if (command.type == type) {
                out.add(command);
            }
        }
        return out;
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** {ushort year; uchar month, day, wday, hour, minute, second} to a local Calendar. */
    private static Calendar timeDay(byte[] data, int offset) {
        ByteBuffer b = le(data);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(b.getShort(offset) & 0xFFFF, data[offset + 2] - 1, data[offset + 3],
                data[offset + 5], data[offset + 6], data[offset + 7]);
        return c;
    }

    private static String day(Calendar c) {
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    private byte[] picture(int code) {
        int[] size = SIZES[code >= 1 && code < SIZES.length ? code : 5];
        return pictures.computeIfAbsent(code, k -> {
            BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.DARK_GRAY);
            g.fillRect(0, 0, size[0], size[1]);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** The 16-byte frame header: codec, sub type, flags, camera index, record flag, sort number, size, timestamp. */
    private static byte[] frame(int codec, int flags, int cameraIndex, int sortNo, byte[] payload, int timestamp) {
        ByteBuffer b = le(16 + payload.length);
        b.put((byte) codec).put((byte) 0).put((byte) flags).put((byte) cameraIndex).put((byte) 0)
                .put((byte) sortNo).put((byte) (sortNo >> 8)).put((byte) (sortNo >> 16))
                .putInt(payload.length).putInt(timestamp).put(payload);
        return b.array();
    }

    /** One app connection: commands in, replies and media out. */
    private final class Session {
        final Socket socket;
        final DataOutputStream out;
        final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "device-media");
            t.setDaemon(true);
            return t;
        });
        final Map<Integer, ScheduledFuture<?>> streams = new ConcurrentHashMap<>();
        ByteBuffer pending = le(0);
        boolean authorized;
        // Playback: position in epoch seconds, end of the recording, paused, speed.
        volatile long playPosition, playEnd;
        volatile boolean playPaused;
        volatile int playSpeed = 1;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            out = new DataOutputStream(socket.getOutputStream());
        }

        void start() {
            Thread reader = new Thread(this::read, "device-session");
            reader.setDaemon(true);
            reader.start();
        }

        void close() {
            timer.shutdownNow();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        synchronized void write(int channel, byte[] data) {
            try {
                out.writeByte(channel);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void reply(int type, byte[] body) {
            write(CMD, le(8 + body.length).putInt(type).putInt(body.length).put(body).array());
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int channel = in.readUnsignedByte();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    if (channel == 0xFF) {
                        p2pIds.add(new String(data, StandardCharsets.UTF_8));
                    } else if (channel == CMD) {
                        commands(data);
                    } else if (channel == SPEAK) { // a frame behind its 16-byte header, which starts with the codec
                        (le(data).getShort(0) == CODEC_G711A ? audioFrames : videoFrames).incrementAndGet();
                    }
                }
            } catch (IOException e) {
                close();
            }
        }

        /** Splits the command stream by its 8-byte headers (one write may hold several commands). */
        void commands(byte[] data) {
            ByteBuffer joined = le(pending.remaining() + data.length);
            joined.put(pending).put(data).flip();
            while (joined.remaining() >= 8) {
                int type = joined.getInt(joined.position());
                int size = joined.getInt(joined.position() + 4);
                if (joined.remaining() < 8 + size) {
                    break;
                }
                joined.position(joined.position() + 8);
                byte[] body = new byte[size];
                joined.get(body);
                Command command = new Command(type, body);
                received.add(command);
                handle(command);
            }
            pending = joined.slice().order(ByteOrder.LITTLE_ENDIAN);
        }

        void handle(Command c) {
            if (c.type == 32770) {
                String given = new String(c.body, 0, 64, StandardCharsets.UTF_8).replace("\0", "");
                authorized = given.equals(password);
                reply(32771, le(4).putInt(authorized ? 0 : -1).array());
                return;
            }
            if (!authorized) {
                return;
            }
            synchronized (DeviceServer.this) {
                handleAuthorized(c);
            }
        }

        void handleAuthorized(Command c) {
            byte[] answer = settings.answer(c.type, c.body);
            if (answer != null) {
                reply(c.type + 1, answer);
                return;
            }
            ByteBuffer b = le(c.body);
            switch (c.type) {
                case 511: // live start {int channel; int cameraIndex}
                    live(b.getInt(0), b.getInt(4));
                    break;
                case 767:
                    stopStream(b.getInt(0));
                    break;
                case 768:
                    audio(b.getInt(0));
                    break;
                case 769:
                    stopStream(b.getInt(0));
                    break;
                case 800: // stream quality {int channel; uchar quality}
                    resolution = c.body[4];
                    reply(801, le(4).putInt(0).array());
                    break;
                case 816:
                    reply(817, le(48).putInt(40, storageTotal).putInt(44, storageFree).array());
                    break;
                case 896: // format
                    storageFree = storageTotal;
                    reply(897, le(8).array());
                    break;
                case 32804:
                    reply(32805, features.getBytes(StandardCharsets.UTF_8));
                    break;
                case 32768:
                    recordList(timeDay(c.body, 4));
                    break;
                case 32778:
                    recordDays();
                    break;
                case 794:
                    playControl(b.getInt(4), b.getInt(8), timeDay(c.body, 12));
                    break;
                case 818: // talk (speaker on): allowed
                case 849: // speaker off
                    reply(1, le(8).putInt(c.type).putInt(0).array());
                    break;
                case 814:
                    reply(815, le(8).putInt(aiMask).putInt(aiFlags).array());
                    break;
                case 812:
                    aiMask = b.getInt(0);
                    aiFlags = b.getInt(4);
                    reply(813, le(4).array());
                    break;
                case 32786:
                    reply(32787, le(12).put(8, (byte) lightMode).array());
                    break;
                case 32788:
                    lightMode = b.getInt(0);
                    reply(32789, le(4).array());
                    break;
                case 32790:
                    reply(32791, le(12).put(8, (byte) nightMode).array());
                    break;
                case 32792:
                    nightMode = b.getInt(0);
                    reply(32793, le(4).array());
                    break;
                case 828:
                    reply(829, le(8).put(4, (byte) areaVisible).array());
                    break;
                case 826:
                    areaVisible = c.body[0];
                    reply(827, le(4).array());
                    break;
                case 1112:
                    reply(1113, le(12).putInt(4, watchPreset).putInt(8, watchIdle).array());
                    break;
                case 1110:
                    watchPreset = b.getInt(4);
                    watchIdle = b.getInt(8);
                    reply(1111, le(4).array());
                    break;
                case 1034:
                    reply(1035, le(20).putFloat(ptzX).putFloat(ptzY).putFloat(ptzZ).putInt(0).putInt(ptzPreset).array());
                    break;
                case 1032: // {float x, y, zoom; int mode; int preset}
                    ptzX = b.getFloat(0);
                    ptzY = b.getFloat(4);
                    ptzZ = b.getFloat(8);
                    ptzPreset = b.getInt(16);
                    reply(1033, le(4).array());
                    break;
                case 4097: // PTZ control; 35 = back to the home position
                    if (c.body[0] == 35) {
                        ptzX = ptzY = ptzZ = 0;
                        ptzPreset = 0;
                    }
                    reply(4098, le(4).array());
                    break;
                case 4096: // a short step, not answered
                    break;
                case 1106:
                    presets(b.getInt(0));
                    break;
                case 1108: // {int; short 1; uchar type; uchar} + {short op; short index; name[32]}
                    int index = b.getShort(10);
                    if (b.getShort(8) == 4) {
                        presets.remove(index);
                    } else {
                        presets.put(index, new String(c.body, 12, 32, StandardCharsets.UTF_8).replace("\0", ""));
                    }
                    reply(1109, le(4).array());
                    break;
                default: // unsupported: the error reply {cmd; err}
                    reply(1, le(8).putInt(c.type).putInt(-1).array());
            }
        }

        /** Presets by index with names (type 1): the ability {int; short max; short type; int flag}, or the list. */
        void presets(int ability) {
            if (ability == 1) {
                reply(1107, le(12).putShort(4, (short) 8).putShort(6, (short) 1).array());
                return;
            }
            ByteBuffer b = le(4 + 36 * presets.size()).putShort((short) presets.size()).putShort((short) 1);
            for (Map.Entry<Integer, String> preset : presets.entrySet()) {
                byte[] name = Arrays.copyOf(preset.getValue().getBytes(StandardCharsets.UTF_8), 32);
                b.putShort((short) 0).putShort(preset.getKey().shortValue()).put(name);
            }
            reply(1107, b.array());
        }

        /** A day's records, 4 to a reply; byte 9 marks the last part, byte 10 the count. */
        void recordList(Calendar start) {
            List<Record> day = records.getOrDefault(day(start), new ArrayList<>());
            int parts = Math.max(1, (day.size() + 3) / 4);
            for (int part = 0; part < parts; part++) {
                List<Record> chunk = day.subList(part * 4, Math.min(day.size(), part * 4 + 4));
                ByteBuffer b = le(12 + 16 * chunk.size());
                b.put(9, (byte) (part == parts - 1 ? 1 : 0)).put(10, (byte) chunk.size()).position(12);
                for (Record r : chunk) {
                    Calendar at = (Calendar) start.clone();
                    at.set(Calendar.HOUR_OF_DAY, 0);
                    at.set(Calendar.MINUTE, 0);
                    at.set(Calendar.SECOND, r.start);
                    b.putShort((short) at.get(Calendar.YEAR)).put((byte) (at.get(Calendar.MONTH) + 1))
                            .put((byte) at.get(Calendar.DAY_OF_MONTH)).put((byte) (at.get(Calendar.DAY_OF_WEEK) - 1))
                            .put((byte) at.get(Calendar.HOUR_OF_DAY)).put((byte) at.get(Calendar.MINUTE))
                            .put((byte) at.get(Calendar.SECOND)).putInt(r.length).put((byte) r.event).put(new byte[3]);
                }
                reply(32769, b.array());
            }
        }

        /** {ushort year; uchar month; uchar day} for each day with records; one zero byte for none. */
        void recordDays() {
            if (records.isEmpty()) {
                reply(32778, new byte[1]);
                return;
            }
            ByteBuffer b = le(4 * records.size());
            for (String day : records.keySet()) {
                String[] ymd = day.split("-");
                b.putShort(Short.parseShort(ymd[0])).put(Byte.parseByte(ymd[1])).put(Byte.parseByte(ymd[2]));
            }
            reply(32778, b.array());
        }

        /** 794: 16 play from the time (param 2: paused), 1 stop, 4 speed (half the rate), 0 pause/resume. */
        void playControl(int command, int param, Calendar at) {
            if (command == 16) {
                Record record = null;
                int second = at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND);
                for (Record r : records.getOrDefault(day(at), new ArrayList<>())) {
                    if (second < r.start + r.length && (record == null || r.start < record.start)) {
                        record = r;
                    }
                }
                if (record == null) {
                    reply(795, le(4).putInt(-1).array());
                    return;
                }
                long dayStart = at.getTimeInMillis() / 1000 - second;
                playPosition = dayStart + Math.max(second, record.start);
                playEnd = dayStart + record.start + record.length;
                playPaused = param == 2;
                reply(795, le(4).array());
                schedule(PLAYBACK_VIDEO, this::playbackFrame);
            } else {
                if (command == 1) {
                    stopStream(PLAYBACK_VIDEO);
                } else if (command == 4) {
                    playSpeed = Math.max(1, param * 2); // the app sends half the rate
                } else if (command == 0) {
                    playPaused = !playPaused;
                }
                reply(795, le(4).array());
            }
        }

        /** One second of the recording per frame: a picture, then the progress time; the end marker after the last. */
        void playbackFrame(int sortNo) {
            if (playPaused) {
                return;
            }
            if (playPosition >= playEnd) {
                write(PLAYBACK_VIDEO, frame(0, 7, 0, 0, new byte[0], 0));
                stopStream(PLAYBACK_VIDEO);
                return;
            }
            write(PLAYBACK_VIDEO, frame(CODEC_MJPEG, 1, 0, sortNo, picture(resolution), sortNo * FRAME_MS));
            write(PLAYBACK_VIDEO, frame(0, 0, 0, 0, new byte[0], (int) playPosition));
            playPosition += playSpeed;
        }

        void live(int channel, int cameraIndex) {
            // Every frame repeats one flat dark-gray picture cached per resolution, where a real
            // camera sends what it films.
            schedule(channel, sortNo -> {
                write(channel, frame(CODEC_MJPEG, 1, cameraIndex, sortNo, picture(resolution), sortNo * FRAME_MS));
                if (sortNo % 10 == 0) { // the device clock, UTC seconds
                    write(channel, frame(0, 0, cameraIndex, 0, new byte[0], (int) (System.currentTimeMillis() / 1000)));
                }
            });
        }

        /** Live audio, always on the audio channel; channel is the one the app named (1). */
        void audio(int channel) {
            // Always silence, where a real camera sends what its microphone picks up.
            byte[] silence = new byte[8 * FRAME_MS];
            Arrays.fill(silence, (byte) 0xD5);
            schedule(channel, sortNo -> write(AUDIO, frame(CODEC_G711A, 0, 0, sortNo, silence, sortNo * FRAME_MS)));
        }

        void schedule(int channel, java.util.function.IntConsumer sendFrame) {
            stopStream(channel);
            int[] sortNo = {0};
            streams.put(channel, timer.scheduleAtFixedRate(() -> sendFrame.accept(++sortNo[0]), 0, FRAME_MS, TimeUnit.MILLISECONDS));
        }

        void stopStream(int channel) {
            ScheduledFuture<?> stream = streams.remove(channel);
            if (stream != null) {
                stream.cancel(false);
            }
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        DeviceServer device = new DeviceServer(args.length > 0 ? args[0] : "admin");
        System.out.println("pppp.device.address=127.0.0.1:" + device.start());
        Thread.currentThread().join();
    }
}
