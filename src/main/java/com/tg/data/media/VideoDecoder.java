/*
 * Buffers incoming video frames in a deque and paces their hand-off to a subclass on a dedicated
 * handler thread, while also feeding an optional file recording. addVideo queues each frame and
 * calls startVideo. Once the player is started, initialised, unpaused and holds enough frames,
 * startVideo posts the videoSyncThread runnable. Each run of that runnable polls one frame, works
 * out the wait until the next frame from timestamps and sequence numbers, calls videoSync, and
 * reposts itself with that delay divided by speed. Key-frame state, the last sequence number and
 * timestamp, and the fast-forward flag are shared between the loop and the queueing calls.
 * recordStart must precede recordFile for frames to be written to VideoFileRecorder, and recordEnd
 * finishes the file.
 */
package com.tg.data.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.util.Consumer;

import com.brirolin.core.buffering.VideoRenderDelayStatistic;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class VideoDecoder {

    private static final String TAG = "VideoDecoder";
    private static final int MIN_TIMESTAMP_SAMPLE_INTERVAL_MS = 500;

    /**
     * 缓存超过1秒后开始播放
     */
    private static final int CACHE_DURATION_TIME = 1000;

    protected Handler videoHandler;
    protected LinkedBlockingDeque<AVFrames> videoQueue = new LinkedBlockingDeque<>();

    protected boolean isOverScaleFrame;
    protected int alignWidth;
    protected int alignHight;
    /**
     * startVideo starts only when the queue holds more frames than this, so the default 0 means
     * one queued frame is enough.
     */
    protected int frameBufferMin = 0;

    /**
     * Wait in milliseconds before the next loop run, before division by speed; it is recomputed
     * for each frame and kept at zero or above.
     */
    protected long videoTimedifference = 0;
    protected int frameControltime = 10;
    /**
     * Reference delay that diffTime takes from each batch of nine samples; it stays 0 until the
     * first batch fills, and while it is 0 no clamping happens.
     */
    protected long frameControlMiddTime = 0;

    protected volatile boolean isInit = false;
    protected volatile boolean isStart = false;
    protected volatile boolean isVideoStart = false;
    protected boolean isVideoPause = false;
    protected boolean isFastForward = false;
    private AvSyncController avSyncController;
    /**
     * Frames are rendered only while this is true. A flagged frame or a consecutive sequence
     * number sets it, and gaps clear it, so playback resumes at the next key frame.
     */
    protected volatile boolean hasKeyFrame = false;

    protected volatile boolean mRecordStarted = false;
    protected HandlerThread videoThread;
    /**
     * Divisor applied to every scheduled delay, so 2 halves each wait; it must not be 0.
     */
    protected int speed = 1;

    protected int playType = 0;
    public static final int MEDIA_PLAY_TYPE_CLOUD = 1;
    public static final int MEDIA_PLAY_TYPE_LIVE = 2;
    public static final int MEDIA_PLAY_TYPE_SDCARD = 3;

    protected long recordDuration = 0;
    protected boolean recordIFrame = false;
    /**
     * Timestamp and sequence number of the last codec frame handled by the loop; they are used for
     * gap detection and as the base of recordDuration.
     */
    protected long lastTimestamp = 0;
    protected long lastSortNo = 0;
    /**
     * Last accepted gap in ms between consecutive frames; it is reused as the delay when the next
     * gap looks implausible.
     */
    protected long defaultTs = 120;

    /**
     * Gaps above this many ms, or negative gaps, are treated as discontinuities.
     */
    protected int TIMESTAMP_MAX = 300;        //播放时间差值
    /**
     * For live playback, fast forward switches on at 5 or more queued frames and off at 3 or
     * fewer, which leaves a band in between where the flag keeps its state.
     */
    protected int FRAME_FAST_SIZE_MAX = 5;
    protected int FRAME_FAST_SIZE_MIN = 3;

    // 录像初始化使用的编码 ID
    protected int nCodeId = 0;

    protected OnScreencapListener screencapListener;
    protected OnMediaPlayListener playListener;
    protected OnMediaPlayerResetListener resetListener;
    public Consumer<Long> onUtcTimestampUpdate;
    public long lastStarterUtcTimestamp = 0;
    public Consumer<AVFrames> onRecordFile;
    public Consumer<Double> onVideoPlayDelay;
    public Consumer<Long> onTimestampUpdate;
    /**
     * Delivers onTimestampUpdate on the main thread rather than the loop thread.
     */
    private final Handler timestampUpdateHandler = new Handler(Looper.getMainLooper());
    protected OnMediaFormatChangedListener formatChangedListener;
    private long mLastTimestampSampleTimeMs;

    protected OnMediaScaleChangedListener onMediaScaleChangedListener;

    /**
     * Holds delay samples for diffTime until TIME_COUNT_MAX of them are collected.
     */
    private List<Long> timeList = new ArrayList();
    private int TIME_COUNT_MAX = 9;

    /**
     * Number of 200 ms retries on an empty queue before playback is reported as stopped.
     */
    private final int VIDEO_EMPTY_MAX = 3;
    /**
     * Video queue empty times until put it
     */
    private int videoEmptyCount = 0;
    private static final int VIDEO_TIME_EMPTY_NUM = 10;

    private boolean isUseCache = false;
    private long cacheAudioTimestamp = 0;
    private int videoTimeEmptyCount = 0;
    private long lastAudioSyncTimeMs = 0;

    /**
     * Small fragments held by recordIFrameBuild until a large frame completes them.
     */
    private List<AVFrames> videoIFrames = new ArrayList<>();

    private long lastVideoFrameTimestamp = 0;
    private long lastVideoFrameNo = 0;

    public volatile boolean paused = false;


    public VideoDecoder() {

    }

    // algin even number
    public int toEvenNumber(int num) {
        // Rounds odd values up and keeps even ones, e.g. 7 becomes 8 and 8 stays 8.
        num = (num + 1) / 2 * 2;
        return num;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
        TGLog.i(getTag(), "[setPlayType] playType: " + playType);
        TGLog.trace(getTag() + " [setPlayType] playType: " + playType);
    }

    public String getTag() {
        return TAG;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Called from the loop thread with each frame that passes the key-frame check, after the wait
     * for the next run has been computed.
     */
    public abstract void videoSync(AVFrames media);

    private void avSyncTime(AVFrames media) {
        if (avSyncController == null) return;
        long audioSyncTime = avSyncController.getAudioSyncTimeUs();
        if (avSyncController.isHasAudioSync()) {
            this.videoTimeEmptyCount = 0;
        } else {
            if (videoTimeEmptyCount < VIDEO_TIME_EMPTY_NUM) {
                if (audioSyncTime == 0) {
                    videoTimeEmptyCount++;
                } else videoTimeEmptyCount = 0;
            } else if (media.getSubType() == 0) {
                // 失败超过10次，则更新同步时间，直接播放视频帧
                avSyncController.setAudioSyncTimeUs(media.getTimestamp());
                avSyncController.setHasAudioSync(false);
                audioSyncTime = 0;
            }
        }
        if (media.getSubType() == 0) {
            avSyncController.setVideoSyncTimeUs(media.getTimestamp());
        }
        //记录 视频的time 去掉相同的数据
        if (this.lastAudioSyncTimeMs != audioSyncTime) {
            this.lastAudioSyncTimeMs = audioSyncTime;
        } else {
            this.lastAudioSyncTimeMs = audioSyncTime;
            audioSyncTime = 0;
        }
        if (audioSyncTime != 0) {
            // 最多延时500毫秒
            if ((media.getTimestamp() + 500) < audioSyncTime) {
                videoTimedifference = 0;
            } else {
                videoTimedifference = Math.max(0, media.getTimestamp() - audioSyncTime);
                // 最多延时500毫秒
                videoTimedifference = Math.min(500, videoTimedifference);
            }
        }

        TGLog.d(getTag() + " getAudioSyncTimeUs videoSyncThread  " + videoTimedifference / speed + " size :" + videoQueue.size() + " ts: " + media.getTimestamp() + " getSubType: " + media.getSubType() + " sortNo: " + media.getSortNo() + " audioSyncTimeMs: " + audioSyncTime);
    }

    /**
     * With caching off, every frame may start playback. With caching on, the first frame's
     * timestamp is stored and the call returns false. Later frames return true only once they are
     * more than CACHE_DURATION_TIME past that timestamp: after a first frame at 5000, a frame at
     * 6001 passes and one at 6000 does not. stop and clear reset the stored base.
     */
    private boolean checkCache(AVFrames media) {
        if (!isUseCache) return true;
        if (cacheAudioTimestamp == 0) {
            cacheAudioTimestamp = media.getTimestamp();
        } else {
            long offset = media.getTimestamp() - cacheAudioTimestamp;
            if (offset > CACHE_DURATION_TIME) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets defaultTs to the gap between the frame about to render and the frame now at the head of
     * the queue, e.g. 1000 then 1040 gives 40. For sequence number 0, only the timestamp gap is
     * checked. 0xffffff is left alone. Otherwise, a sequence jump larger than one clears key-frame
     * state, and live or SD-card sources report the head frame's time as a new starting point.
     */
    private void nextFrames(AVFrames media) {
        if (!videoQueue.isEmpty()) {

            AVFrames peek = videoQueue.peek();

            boolean videoTimestam = false;
            long topTimeStamp = 0;
            if (peek != null) {
                topTimeStamp = peek.getTimestamp();
                if (media.getSortNo() == 0) {
                    if (isPassTimestampThreshold(topTimeStamp - media.getTimestamp())) {
                        hasKeyFrame = false;
                        if (playListener != null && isDevice()) {
                            playListener.onMediaPlayFirstTimestamp(peek.getTimes());
                        }
                    }
                } else if (media.getSortNo() == 0xffffff) {
                    //无处理
                } else if (peek.getSortNo() != 1) {
                    if (peek.getSortNo() - media.getSortNo() > 1) {
                        hasKeyFrame = false;
                        if (playListener != null && isDevice()) {
                            playListener.onMediaPlayFirstTimestamp(peek.getTimes());
                        }
                    } else {
                        videoTimestam = true;
                    }
                }
            }
            // For cloud playback, defaultTs first falls back to TIMESTAMP_MAX, so an implausible
            // gap there yields a 300 ms wait rather than the previous gap.
            if (playType == MEDIA_PLAY_TYPE_CLOUD) {
                defaultTs = TIMESTAMP_MAX;
            }
            long diffMs = topTimeStamp - media.getTimestamp();
            TGLog.d(getTag() + " ts: " + topTimeStamp + " avTs :" + media.getTimestamp() + " diffMs:" + diffMs);
            // A consecutive sequence number accepts even an out-of-range gap; otherwise only gaps
            // from 0 to 300 ms replace defaultTs.
            if (videoTimestam || !isPassTimestampThreshold(diffMs))//排除出现timestamp大的时间差
                defaultTs = diffMs;
        }
    }

    /**
     * True for negative gaps and gaps above TIMESTAMP_MAX, e.g. -5 and 301 pass, while 0 and 300
     * do not.
     */
    public boolean isPassTimestampThreshold(long diffMs) {
        return diffMs < 0 || diffMs > TIMESTAMP_MAX;
    }

    /**
     * A frame with flags 1 enables rendering. Any other frame with a positive sequence number
     * either continues the run, updating defaultTs from the timestamp step, or breaks it: after
     * 10, a frame numbered 12 disables rendering until the next flagged frame. Frames numbered 0
     * leave the state unchanged.
     */
    private void findKeyFrame(AVFrames temp) {
        if (temp.getFlags() == 1) {
            hasKeyFrame = true;
        } else {
            if (temp.getSortNo() > 0) {
                if (temp.getSortNo() - lastSortNo == 1) {
                    defaultTs = temp.getTimestamp() - lastTimestamp;
                } else {
                    hasKeyFrame = false;
                }
            }
        }
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }


    public void setDispWidth(int width) {
    }

    public void setDispHeight(int height) {
    }


    /**
     * Both overloads only store the codec id later passed to VideoFileRecorder.init and turn
     * scaling off in the recorder; the surface and size arguments are not used here.
     */
    public synchronized void initMediaSync(TextureView handlerSurface, int nCodeId) {
        this.nCodeId = nCodeId;
        VideoFileRecorder.getInstance().setScaleVideo(false);
    }

    public synchronized void initMediaSync(Surface handlerSurface, int dispWidth, int dispHeight, int nCodeId) {
        this.nCodeId = nCodeId;
        VideoFileRecorder.getInstance().setScaleVideo(false);
    }


    /**
     * set video handler thread and call loop
     */
    public void initThread() {
        videoThread = new HandlerThread("media_sync_video_thread" + SystemClock.currentThreadTimeMillis());

        videoThread.start();
        // The handler is bound to the new thread's looper, so videoSyncThread and the
        // EVENT_COUNT_TIMER message run on that thread.
        videoHandler = new MediaSyncHandler(videoThread.getLooper());
    }

    /**
     * Clearing isVideoStart lets the next startVideo post the loop.
     */
    public void start() {
        isStart = true;
        isVideoStart = false;
        isFastForward = false;
        TGLog.i(TAG, " videoSyncThread  start");
    }

    /**
     * After clearing the pause flag, startVideo posts the loop only if it is not already running.
     */
    public void resume() {
        isVideoPause = false;
        startVideo();
    }

    public abstract boolean isIFrame(AVFrames media);

    public void setFrameBufferMin(int min) {
    }

    /**
     * Proceeds only when started, initialised, unpaused and not already running, so repeated calls
     * from addVideo post the loop once.
     */
    public synchronized void startVideo() {
        if (isStart && isInit && !isVideoPause && !isVideoStart) {
            TGLog.d("VideoDecoder videoSyncThread start " + videoQueue.size());
        } else
            return;
        //The initial buffer, if it is not satisfied, will not play

        if (videoQueue.size() > frameBufferMin) {
            if (playListener != null && videoQueue != null && !videoQueue.isEmpty()) {
                AVFrames first = null;
                try {
                    // If the head frame directly follows the last handled sequence number,
                    // rendering continues without waiting for a key frame, and a gap forces such a
                    // wait. getFirst throws if the deque was emptied in the meantime, and the
                    // listener call is then skipped.
                    first = videoQueue.getFirst();
                    if (first.getSortNo() > 0) {
                        if (first.getSortNo() - lastSortNo == 1) {
                            hasKeyFrame = true;
                        } else {
                            hasKeyFrame = false;
                        }
                    }
                } catch (Throwable e) {

                }
                if (first != null)
                    playListener.onMediaPlayFirstTimestamp(first.getTimes());
            }
            // Clearing pending messages first drops any queued run or watchdog, so only one chain
            // of runs exists. If the thread is gone after stop, it is recreated here instead, and
            // the loop is posted by a later startVideo call.
            if (videoHandler != null && videoThread != null && videoThread.isAlive()) {
                //Removeallcallbackandmessages () --- flag is used to clear the message loop
                isVideoStart = true;
                videoHandler.removeCallbacksAndMessages(null);
                videoHandler.post(videoSyncThread);
            } else {
                initThread();
            }
            if (playListener != null) {
                playListener.onMediaPlayChanged(true);
            }
        }
    }

    /**
     * Unlike clear, this also ends the recording state and quits the handler thread, so the next
     * startVideo must build a new thread.
     */
    public void stop() {
        TGLog.d("VideoDecoder videoSyncThread  stop");
        isVideoStart = false;
        mRecordStarted = false;
        isStart = false;
        isFastForward = false;
        videoQueue.clear();
        videoTimeEmptyCount = 0;
        TGLog.d("VideoDecoder", " videoSyncThread  stop");
        if (videoHandler != null) videoHandler.removeCallbacksAndMessages(null);
        if (videoThread != null) videoThread.quitSafely();
        videoThread = null;
        cacheAudioTimestamp = 0;
    }

    public class MediaSyncHandler extends Handler {

        public MediaSyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Each loop run removes this message and sends it again 3000 ms ahead. If no run
                // happens for three seconds, it fires and clears isVideoStart, which lets
                // startVideo restart the loop.
                case EVENT_COUNT_TIMER:
                    isVideoStart = false;
                    break;
            }
        }
    }

    protected static final int EVENT_COUNT_TIMER = 0;

    /**
     * Reports a stop only if playback was running, then resets loop state so the next start waits
     * for a key frame.
     */
    private void onMediaPlayStop() {
        TGLog.i(getTag(), "onMediaPlayStop isVideoPause = " + isVideoPause);
        if (playListener != null) {
            if (isVideoStart)
                playListener.onMediaPlayChanged(false);
        }
        isVideoStart = false;
        isFastForward = false;
        hasKeyFrame = false;
        videoTimeEmptyCount = 0;
    }

    /**
     * One pass renders at most one frame and schedules the next pass; the same instance is
     * reposted each time, so removeCallbacksAndMessages cancels it.
     */
    protected Runnable videoSyncThread = new Runnable() {

        @Override
        public void run() {
            // this is the Runnable, not the decoder, so this block does not exclude the decoder's
            // synchronized methods such as addVideo.
            synchronized (this) {
                if (!isStart || isVideoPause) {
                    onMediaPlayStop();
                    return;
                }
                if (videoHandler != null) {
                    videoHandler.removeMessages(EVENT_COUNT_TIMER);
                }
                // On an empty queue, videoSyncEmpty retries a few times before reporting a stop.
                if (!isVideoStart || videoQueue.isEmpty()) {
                    TGLog.i(TAG, " videoSyncThread videoQueue size:" + (videoQueue.isEmpty() ? " empty" : videoQueue.size()));
                    ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, "", "video-render-queue-empty", "");
                    videoSyncEmpty();
                    return;
                }
                while (paused) {
                    // 暂停渲染时在此等待
                }
                AVFrames media = videoQueue.poll();
                if (onUtcTimestampUpdate != null && media != null) {
                    long starterUtcTimestamp = media.starterUtcTimestamp;
                    // The UTC start time is forwarded only when it is positive and differs from
                    // the last one forwarded.
                    if (starterUtcTimestamp > 0 && lastStarterUtcTimestamp != starterUtcTimestamp) {
                        onUtcTimestampUpdate.accept(starterUtcTimestamp);
                        lastStarterUtcTimestamp = media.starterUtcTimestamp;
                    }
                }
                if (onTimestampUpdate != null && media != null) {
                    // The listener is checked again on the main thread because it may be cleared
                    // before the post runs.
                    timestampUpdateHandler.post(() -> {
                        if (onTimestampUpdate != null) {
                            onTimestampUpdate.accept(media.getTimestamp());
                        }
                    });
                }
                if (media != null) {
                    TGLog.d(TAG, "[videoSyncThread-run] === " + media.getTimes() + ", "
                            + media.isUpdatedIfNoKeyFrame() + "," + media.getMediaCodec());
                    // Codec 0 entries are control records. Without data and with flags 1, they
                    // mark an over-scale frame. With data, they report cloud progress, either as a
                    // little-endian int sequence number read from the data or as the frame time.
                    // These entries leave key-frame state and lastSortNo untouched.
                    if (media.getMediaCodec() == 0) {
                        if (media.getData() == null && media.getFlags() == 1) {
                            TGLog.d(TAG, "[run] analogZoom Index isOverScaleFrame");
                            isOverScaleFrame = true;
                        } else if (media.getData() != null) {
                            videoTimedifference = 0;
                            if (playListener != null) {
                                if (media.isCloudPlayUpdateFromCloudData()) {
                                    int sortNo = Packet.byteArrayToInt_Little(media.getData());
                                    playListener.onMediaCloudPlayUpdated(sortNo);
                                } else {
                                    playListener.onMediaCloudPlayUpdated(media.getTimes());
                                }
                            }
                        }
                    } else {
                        // Measured so that the time spent handling the frame is deducted from the
                        // wait.
                        long startTime = System.currentTimeMillis();
                        findKeyFrame(media);
                        // Without a key frame, the frame is skipped with no wait, and its time is
                        // reported only if the frame asks for that.
                        if (!hasKeyFrame) {
                            videoTimedifference = 0;
                            TGLog.d(getTag(), "Resolution videoSyncThread " + media.getTimestamp() + ", " + media.isUpdatedIfNoKeyFrame() + ",hasKeyFrame " + hasKeyFrame);
                            if (media.isUpdatedIfNoKeyFrame() && playListener != null) {
                                playListener.onMediaPlayUpdated(media.getTimes());
                            }
                        } else {
                            videoEmptyCount = 0;
                            // nextFrames sets defaultTs from the next queued frame, then diffTime
                            // updates fast forward and may clamp the delay.
                            nextFrames(media);
                            videoTimedifference = defaultTs;
                            diffTime();
                            VideoRenderDelayStatistic.setLastRenderedFrameTimestamp(media.getTimestamp());
                            if (onVideoPlayDelay != null) {
                                double value = VideoRenderDelayStatistic.calculate();
                                onVideoPlayDelay.accept(value);
                            }
                            videoSync(media);

                            if (playListener != null)
                                playListener.onMediaPlayUpdated(media.getTimes());
                            // 已关闭时不再计算间隔和输出日志
                            if (isStart) {
                                // A 40 ms gap with 15 ms spent here leaves 25 ms; in fast forward
                                // with 9 queued frames, that becomes 25 / 3 = 8.
                                startTime = System.currentTimeMillis() - startTime;
                                videoTimedifference -= startTime;
                                if (isFastForward) {
                                    videoTimedifference = getFastForwardTime(videoTimedifference);
                                }
                                if (videoTimedifference < 0) videoTimedifference = 0;
                                TGLog.d(getTag(), getTag() + " Resolution videoSyncThread  isVideoStart " + isVideoStart);
                                TGLog.d(getTag(), getTag() + " Resolution videoSyncThread  isFastForward " + isFastForward);
                                TGLog.d(getTag(), getTag() + " Resolution videoSyncThread  " + (videoTimedifference / speed) + " size :" + videoQueue.size() + " ts: " + media.getTimestamp() + " " + playType + " sortNo: " + media.getSortNo() + " speed:" + speed + " Flag:" + media.getFlags() + " nCodecId:" + media.getMediaCodec() + " recvSize:" + ((media.getData() != null) ? media.getData().length : 0) + " subType:" + media.getSubType() + " " + Thread.currentThread().getName());

                            }
                        }
                        // Stored after both branches so findKeyFrame and startVideo can compare
                        // the next sequence number.
                        lastSortNo = media.getSortNo();
                        lastTimestamp = media.getTimestamp();
                    }
                } else {
                    // A null poll waits 80 ms before the next run.
                    videoTimedifference = 80;
                }
                if (videoHandler != null && isStart) {
                    TGLog.d("Resolution videoSyncThread  videoTimedifference " + (videoTimedifference / speed));
                    // For example, 40 ms at speed 2 becomes 20 ms, and the watchdog is pushed 3000
                    // ms ahead.
                    videoHandler.postDelayed(videoSyncThread, (videoTimedifference / speed));
                    videoHandler.sendEmptyMessageDelayed(EVENT_COUNT_TIMER, 3000);
                }
            }
        }
    };
    /**
     * 快进时间
     *
     * @param fastForwardTime
     * @return
     */
    public long getFastForwardTime(long fastForwardTime) {
        // Divides the delay by the integer quotient of queued frames and 3: with 12 queued the
        // divisor is 4, so 40 ms becomes 10. With fewer than 3 queued, the result is 0 ms.
        long midleCount = videoQueue.size() / FRAME_FAST_SIZE_MIN;
        long result = 0;
        if (midleCount != 0)
            result = fastForwardTime / midleCount;
        return result;
    }

    /**
     * For non-cloud sources with at least two frames queued and a delay above frameControltime,
     * live playback turns fast forward on at 5 or more queued frames, and any such source turns it
     * off at 3 or fewer. Every delay also goes into timeList. Each ninth sample sorts the batch
     * and keeps the sixth smallest as frameControlMiddTime. A delay over 1.5 times that value is
     * cut to it: with a reference of 40, a delay of 70 exceeds 60 and becomes 40.
     */
    public void diffTime() {
        if (videoQueue.size() != 0 && playType != MEDIA_PLAY_TYPE_CLOUD) {
            if (videoQueue.size() >= 2 && videoTimedifference > frameControltime) {
                if (videoQueue.size() >= FRAME_FAST_SIZE_MAX && playType == MEDIA_PLAY_TYPE_LIVE) {
                    isFastForward = true;
                } else if (videoQueue.size() <= FRAME_FAST_SIZE_MIN) {
                    isFastForward = false;
                }
            }
        }
        timeList.add(videoTimedifference);
        if (timeList.size() == TIME_COUNT_MAX) {
            Collections.sort(timeList);
            frameControlMiddTime = timeList.get(5);
            timeList.clear();
        }
        if (frameControlMiddTime != 0) {
            if (videoTimedifference > frameControlMiddTime * 1.5) {
                videoTimedifference = frameControlMiddTime;
            }
        }
    }

    /**
     * Empties the queue and resets playback flags but keeps the handler thread, so a later start
     * followed by addVideo can run the loop on it.
     */
    public void clear() {
        isVideoPause = false;
        videoQueue.clear();
        TGLog.d(getTag(), " videoSyncThread  stop");
        if (videoHandler != null) videoHandler.removeCallbacksAndMessages(null);

        if (playListener != null & isVideoStart) playListener.onMediaPlayChanged(false);

        lastVideoFrameTimestamp = 0;
        cacheAudioTimestamp = 0;
        isStart = false;
        isVideoStart = false;
        hasKeyFrame = false;
        isFastForward = false;
        TGLog.d(TAG + " videoSyncThread clear");
    }

    /**
     * Shares the decoder lock with startVideo; the frame is queued before the cache check, so it
     * counts toward the start threshold.
     */
    public synchronized void addVideo(AVFrames media) {
        TGLog.d(getTag(), "addVideo ==== " + media.getTimes() + "  " + media.getSortNo() + " " + media.getTimestamp() + " getFlags: " + media.getFlags() + ", size = " + videoQueue.size());

        this.videoQueue.offer(media);
        if (checkCache(media)) startVideo();

        frameIntervalObserver(media);
    }

    /**
     * Logs a notice when consecutive queued timestamps step by more than 200 ms, stay equal or go
     * backwards; clear resets the base.
     */
    private void frameIntervalObserver(AVFrames media) {
        if (lastVideoFrameTimestamp != 0) {
            long diff = media.getTimestamp() - lastVideoFrameTimestamp;
            if (diff > 200 || diff <= 0) {
                String info = " 差值=" + diff
                        + (diff > 200 ? "毫秒（相差过大）" : diff < 0 ? "毫秒（后比前小）" : diff == 0 ? "毫秒（相同）" : "")
                        + ",前帧序号:" + lastVideoFrameNo
                        + ",当前序号:" + media.getSortNo();
                TGLog.i(TAG, "[frame-interval-observer][error] " + info);
                ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, "", "video-frame-interval-error", info);
            }
        }
        lastVideoFrameTimestamp = media.getTimestamp();
        lastVideoFrameNo = media.getSortNo();
    }

    /**
     * 判定是否设备
     */
    private boolean isDevice() {
        return playType == MEDIA_PLAY_TYPE_LIVE || playType == MEDIA_PLAY_TYPE_SDCARD;
    }

    public int getVideoBufferSize() {
        return videoQueue.size();
    }

    public boolean isVideoPause() {
        return isVideoPause;
    }

    public void pause() {
        TGLog.trace("VideoDecoder.pause())");
        isVideoPause = true;
    }

    /**
     * Gathers an I-frame under 200 bytes and any following fragments under 200 bytes, returning
     * null while gathering. The next frame over 200 bytes is appended, and the whole run is
     * concatenated into it with the first fragment's timestamp and flags, so 50 + 30 + 4000 bytes
     * give one 4080-byte frame. Frames outside a run pass through unchanged, as does a frame of
     * exactly 200 bytes.
     */
    private AVFrames recordIFrameBuild(AVFrames media) {
        long size = media.getData().length;
        if (videoIFrames.isEmpty() && isIFrame(media) && size < 200) {
            videoIFrames.add(media);
            return null;
        } else if (!videoIFrames.isEmpty() && size < 200) {
            videoIFrames.add(media);
            return null;
        } else if (!videoIFrames.isEmpty() && size > 200) {
            byte[] iFrameBytes = new byte[0];
            videoIFrames.add(media);
            for (AVFrames f : videoIFrames) {
                ByteBuffer buffer = ByteBuffer.allocate(iFrameBytes.length + f.getData().length);
                if (iFrameBytes.length > 0) {
                    buffer.put(iFrameBytes);
                } else {
                    media.setTimestamp(f.getTimestamp());
                    media.setFlags(f.getFlags());
                }
                buffer.put(f.getData());
                iFrameBytes = buffer.array();
            }
            media.setData(iFrameBytes);
            videoIFrames.clear();
        }
        return media;
    }

    public void recordStart() {
        recorderInit();
    }

    /**
     * onRecordFile receives every assembled frame. The file starts only at the first I-frame after
     * recorderInit. The duration adds each frame's timestamp minus lastTimestamp, which is the
     * render loop's last frame.
     */
    public void recordFile(AVFrames mediaOriginal) {
        AVFrames media = recordIFrameBuild(mediaOriginal);
        if (media == null) return;
        if (onRecordFile != null) {
            onRecordFile.accept(media);
        }
        if (mRecordStarted) {
            TGLog.d("recordFile>>");

            if (!recordIFrame && isIFrame(media)) {
                recordIFrame = true;
                VideoFileRecorder.getInstance().start();
            }

            if (recordIFrame) {
                VideoFileRecorder.getInstance().writeVideo(media);
                recordDuration += media.getTimestamp() - lastTimestamp;

                if (screencapListener != null) {
                    screencapListener.recordingUpdate(recordDuration);
                }
            }
        }
    }

    public void recordEnd(Context ctx) {
        // Passes the accumulated duration to the recorder; once mRecordStarted is false,
        // recordFile stops writing.
        boolean ret = VideoFileRecorder.getInstance().end(recordDuration, true);
        mRecordStarted = false;
        recordDuration = 0;

        if (screencapListener != null) {
            screencapListener.recordEnd(ret);
        }
    }

    public void setFormatChangedListener(OnMediaFormatChangedListener formatChangedListener) {
        this.formatChangedListener = formatChangedListener;
    }

    public void setUseCache(boolean useCache) {
        TGLog.i(TAG, "[setUseCache] " + useCache);
        isUseCache = useCache;
    }

    public void setOnMediaScaleChangedListener(OnMediaScaleChangedListener mediaScaleChangedListener) {
        this.onMediaScaleChangedListener = mediaScaleChangedListener;
    }

    public int getAlignWidth() {
        return alignWidth;
    }

    public int getAlignHight() {
        return alignHight;
    }

    public void setResetListener(OnMediaPlayerResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public void recorderInit() {
        TGLog.i(TAG, "[recordStart] VideoFileRecorder mRecordStarted:" + mRecordStarted + " isVideoPause:" + isVideoPause);
        // Does nothing if already recording or paused. mRecordStarted takes the result of init, so
        // a failed init means recordFile writes nothing.
        if (!mRecordStarted && !isVideoPause) {
            mRecordStarted = VideoFileRecorder.getInstance().init(nCodeId);
            recordDuration = 0;
            recordIFrame = false;

            if (screencapListener != null) {
                screencapListener.recordStart(mRecordStarted);
            }
        }
    }

    public void setAvSyncController(AvSyncController avSyncController) {
        this.avSyncController = avSyncController;
    }

    public void setPlayListener(OnMediaPlayListener playListener) {
        this.playListener = playListener;
    }

    public void setOnScreencapListener(OnScreencapListener playListener) {
        this.screencapListener = playListener;
    }

    private void videoSyncEmpty() {
        // Reschedules up to VIDEO_EMPTY_MAX times, 200 ms apart, while started, and the next empty
        // pass reports a stop. The counter is reset whenever a frame renders with key-frame state.
        if (videoEmptyCount < VIDEO_EMPTY_MAX) {
            if (videoHandler != null && isStart) {
                videoEmptyCount++;
                videoHandler.postDelayed(videoSyncThread, 200);
            }
        } else {
            videoEmptyCount = 0;
            onMediaPlayStop();
        }
    }
}
