/*
 * launch() starts a daemon Timer that calls report() every PERIOD_MS. update() runs for each
 * received frame and adds to counters, which report() logs as rates and then zeroes. All counter
 * access is synchronized on the instance, so the timer thread and the receive thread do not
 * interleave.
 */
package com.brirolin.core.camera.base.tookit;

import com.tg.data.http.entity.AVFrames;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches one video receive loop: every 5 s logs frames, bytes and sort-number gaps seen since
 * the last report as a console event.
 */
public class VideoReceiveMonitor {
    private static final long PERIOD_MS = 5000;
    private final String uid;
    private Timer timer;
    private int frames;
    private long bytes;
    private int gaps;
    private int lastSortNo = -1;
    private int lastTimestamp;

    public VideoReceiveMonitor(String uid) {
        this.uid = uid;
    }

    public synchronized void launch() {
        cancel();
        timer = new Timer("video-receive-monitor", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                report();
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public synchronized void update(int codec, int playback, int sortNo, int timestamp, int subType, AVFrames frame) {
        frames++;
        bytes += frame.getData() == null ? 0 : frame.getData().length;
        if (subType == 0) {
            // Continuity is checked only for sub type 0: sort numbers 10 then 13 count as one gap,
            // however many numbers were skipped. The first such frame has no predecessor to
            // compare with.
            if (lastSortNo >= 0 && sortNo != lastSortNo + 1) {
                gaps++;
            }
            lastSortNo = sortNo;
            lastTimestamp = timestamp;
        }
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized void report() {
        ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, uid, "video-receive",
                String.format(Locale.US, "%.1f fps, %d B/s, gaps %d, ts %d", frames * 1000f / PERIOD_MS, bytes * 1000 / PERIOD_MS, gaps, lastTimestamp));
        frames = 0;
        bytes = 0;
        gaps = 0;
    }
}
