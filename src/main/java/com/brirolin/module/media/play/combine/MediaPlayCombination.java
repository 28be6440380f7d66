/*
 * Plays one media source's live audio and video through two parallel paths, a main channel and a
 * sub channel, each with its own texture view, video decoder and screen recorder, plus one shared
 * audio decoder. init registers a listener on the source, and frames then arrive through its
 * callbacks: audio goes to the shared decoder and to any started recorder, while each video frame
 * is routed by its channel flag to the matching decoder. Each decoder is created lazily from the
 * first frame that carries a non-zero codec id. A decoder only draws once bindDecoderToView ties
 * it to a view that has a parent and an available surface; this is tried both when the decoder is
 * created and when the surface appears, so either may come first. When a decoder reports a new
 * format, fitTextureViewToVideo sizes its view to the parent, honoring rotation and scale type.
 */
package com.brirolin.module.media.play.combine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.brirolin.core.data.structure.Device;
import com.brirolin.module.media.play.decoration.MediaScreenRecord;
import com.brirolin.module.media.play.decoration.MediaScreenshot;
import com.brirolin.module.media.play.decoration.VideoRotation;
import com.brirolin.module.media.play.render.ForceSizeTextureView;
import com.brirolin.module.media.play.render.MediaPlayRenderListener;
import com.brirolin.module.media.play.render.MediaPlayTimestampListener;
import com.brirolin.module.media.source.api.MediaSource;
import com.brirolin.module.media.source.api.MediaSourceDataListener;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.AudioDecoder;
import com.tg.data.media.MjpegVideoDecoder;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.VideoDecoder;
import com.tg.data.media.VideoDecoderFactory;

/**
 * 音视频播放组合
 */
@Deprecated
public class MediaPlayCombination {

    /**
     * Shared by every log line, including those in the static fitTextureViewToVideo.
     */
    protected static final String TAG = "MediaPlayCombination";

    /**
     * 适应屏幕，保持纵横比
     */
    public static final int SCALE_TYPE_FIT_RATIO = 1;
    /**
     * 铺满屏幕，非纵横比
     */
    public static final int SCALE_TYPE_FILL_PARENT = 2;

    public final Context context;
    /**
     * May be null, in which case getDeviceRotation yields 0 and no view is rotated.
     */
    public final Device device;
    public final MediaSource mediaSource;

    /**
     * Optional outside observer that sees every audio frame and every non-null video frame before
     * this class decodes or records it.
     */
    public MediaSourceDataListener sourceDataListener;
    /**
     * Read at callback time, so setting it after playback starts still affects later first-frame,
     * size-change and main play-state events.
     */
    public MediaPlayRenderListener renderListener;
    /**
     * Fed only by the main decoder's play updates; the sub decoder gets no play listener.
     */
    public MediaPlayTimestampListener timestampListener;

    /**
     * One recorder per channel; frames are appended only while isStarted is true, and sizes are
     * refreshed on format changes and surface updates.
     */
    public final MediaScreenRecord mainScreenRecord;
    public final MediaScreenRecord subScreenRecord;

    /**
     * Separate locks let the main, sub and audio decoders be created independently of one another.
     */
    public final Object mainLock = new Object();
    public final Object subLock = new Object();
    public final Object audioLock = new Object();

    /**
     * Created by init during construction with a fresh ForceSizeTextureView, so each is non-null
     * once the constructor returns.
     */
    public ForceSizeTextureView mainTextureView;
    public ForceSizeTextureView subTextureView;

    /**
     * Each stays null until its channel delivers a frame with a non-zero codec id.
     */
    public VideoDecoder mainVideoDecoder;
    public VideoDecoder subVideoDecoder;
    public AudioDecoder audioDecoder;

    /**
     * Last non-zero codec id seen on each channel; 0 means none yet, which makes bindDecoderToView
     * refuse to bind when the surface appears.
     */
    public int mainCodecId = 0;
    public int subCodecId = 0;
    /**
     * Both flags are read only when the audio decoder is built, so their setters must run before
     * the first audio frame to have any effect.
     */
    public boolean audioCommunicationMode = false;
    public boolean audioAgcDisabled = false;
    /**
     * Any value other than SCALE_TYPE_FIT_RATIO is laid out the same way as
     * SCALE_TYPE_FILL_PARENT.
     */
    public int scaleType = SCALE_TYPE_FIT_RATIO;
    /**
     * Degrees taken from the device abilities; 90 and 270 make the layout swap width and height.
     */
    public int rotation;

    @Deprecated
    public MediaPlayCombination(Context context,
                                Device device,
                                MediaSource mediaSource) {
        this.context = context;
        this.device = device;
        this.mediaSource = mediaSource;
        // The recorders must exist before init, because the listener it registers appends frames
        // to them.
        this.mainScreenRecord = new MediaScreenRecord(context);
        this.subScreenRecord = new MediaScreenRecord(context);

        // init is final, so a subclass cannot change what the constructor runs; after it returns,
        // the listener is registered and both views exist.
        init();
        TGLog.i(TAG, "[MediaPlayCombination] [newInstance] context = " + context);
        TGLog.i(TAG, "[MediaPlayCombination] [newInstance] device = " + device);
        TGLog.i(TAG, "[MediaPlayCombination] [newInstance] mediaSource = " + mediaSource);
    }

    public final void init() {
        TGLog.i(TAG, "[init] ");
        mediaSource.setMediaSourceDataListener(new MediaSourceDataListener() {
            @Override
            public void onReceiveAudioFrames(AVFrames avFrames) {
                if (sourceDataListener != null) {
                    sourceDataListener.onReceiveAudioFrames(avFrames);
                }
                // Built on the first audio frame, using the audio flags as they stand at that
                // moment.
                initAudioDecoderOnce();
                if (audioDecoder != null) {
                    audioDecoder.addAudio(avFrames);
                }
                // Audio frames carry no channel routing here; every started recorder receives
                // them.
                if (mainScreenRecord.isStarted()) {
                    mainScreenRecord.appendAudio(avFrames);
                }
                if (subScreenRecord.isStarted()) {
                    subScreenRecord.appendAudio(avFrames);
                }
            }

            @Override
            public void onReceiveVideoFrames(AVFrames avFrames) {
                // Null video frames are dropped before the outside listener sees them, unlike
                // audio frames.
                if (avFrames == null) {
                    return;
                }
                if (sourceDataListener != null) {
                    sourceDataListener.onReceiveVideoFrames(avFrames);
                }
                // The channel flag picks the view, decoder, codec field and recorder that this
                // frame feeds.
                if (avFrames.isMainChannel()) {
                    // Until attachMainVideoToView gives the view a parent, main frames are dropped
                    // entirely, so no decoder is created and nothing is recorded.
                    if (mainTextureView.getParent() == null) {
                        TGLog.d(TAG, "[receiveVideoData] main texture view not bind to ui");
                        return;
                    }
                    int nCodecID = avFrames.getMediaCodec();
                    // A frame with codec id 0 neither creates nor feeds a decoder, but it still
                    // reaches the recorder below.
                    if (nCodecID != 0) {
                        // Called for every frame but builds a decoder only the first time; a later
                        // codec id change updates mainCodecId without replacing the decoder.
                        createMainVideoDecoderOnce(nCodecID);
                        mainCodecId = nCodecID;
                        if (mainVideoDecoder != null) {
                            mainVideoDecoder.addVideo(avFrames);
                        }
                    }
                    // The recorder parses each main frame even while not recording.
                    mainScreenRecord.parserInfo(avFrames);
                    if (mainScreenRecord.isStarted()) {
                        mainScreenRecord.appendVideo(avFrames);
                    }
                } else {
                    // The sub path follows the same rules as the main path, without the parserInfo
                    // step.
                    if (subTextureView.getParent() == null) {
                        TGLog.d(TAG, "[receiveVideoData] sub texture view not bind to ui");
                        return;
                    }
                    int nCodecID = avFrames.getMediaCodec();
                    if (nCodecID != 0) {
                        createSubVideoDecoderOnce(nCodecID);
                        subCodecId = nCodecID;
                        if (subVideoDecoder != null) {
                            subVideoDecoder.addVideo(avFrames);
                        }
                    }
                    if (subScreenRecord.isStarted()) {
                        subScreenRecord.appendVideo(avFrames);
                    }
                }
            }
        });

        // Rotation is set before the views are built, because initMainTextureView applies it to
        // the main view.
        rotation = getDeviceRotation();
        initMainTextureView();
        initSubTextureView();
    }

    @Deprecated
    public void attachMainVideoToView(ViewGroup parentView, ViewGroup.LayoutParams layoutParams) {
        TGLog.i(TAG, "[attachMainVideoToView] parentView = " + parentView);
        parentView.addView(mainTextureView, layoutParams);
    }

    @Deprecated
    public void attachSubVideoToView(ViewGroup parentView, ViewGroup.LayoutParams layoutParams) {
        TGLog.i(TAG, "[attachSubVideoToView] parentView = " + parentView);
        parentView.addView(subTextureView, layoutParams);
    }

    /**
     * The outer null check avoids locking on every audio frame; the inner one stops a thread that
     * waited on the lock from building a second decoder.
     */
    public final void initAudioDecoderOnce() {
        if (audioDecoder == null) {
            synchronized (audioLock) {
                if (audioDecoder == null) {
                    audioDecoder = new AudioDecoder();
                    TGLog.i(TAG, "[initAudioDecoderOnce] audioDecoder = " + audioDecoder);
                    audioDecoder.setAudioPlayInCommunicationMode(audioCommunicationMode);
                    audioDecoder.setAudioAgcDisable(audioAgcDisabled);
                    audioDecoder.start();
                }
            }
        }
    }

    public final void initMainTextureView() {
        TGLog.i(TAG, "[initTextureViewMain] ");
        mainTextureView = new ForceSizeTextureView(context);
        if (rotation != 0) {
            // The view itself is rotated; fitTextureViewToVideo later swaps its width and height
            // to match.
            mainTextureView.setRotation(rotation);
        }
        mainTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                TGLog.i(TAG, "[onSurfaceTextureAvailable] width = " + width + " , height = " + height + " , mediaSyncMain = " + mainVideoDecoder);
                // Second chance to bind: covers a decoder created before the surface existed.
                bindDecoderToView(mainVideoDecoder, mainTextureView, mainCodecId);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                TGLog.i(TAG, "[onSurfaceTextureDestroyed] mediaSyncMain = " + mainVideoDecoder);
                if (mainVideoDecoder != null) {
                    // Destroying the main surface also stops the shared audio decoder; the sub
                    // surface stops it only when the main surface is not available.
                    mainVideoDecoder.stop();
                }
                if (audioDecoder != null) {
                    audioDecoder.stop();
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Runs on every drawn frame; the recorder size is copied only once the decoder
                // knows a positive width.
                TGLog.i(TAG, "[onSurfaceTextureUpdated] Main ");
                if (mainVideoDecoder != null && mainVideoDecoder.getVideoWidth() > 0) {
                    mainScreenRecord.setWidth(mainVideoDecoder.getVideoWidth());
                    mainScreenRecord.setHeight(mainVideoDecoder.getVideoHeight());
                }
            }
        });
    }

    /**
     * Only the source is created here; decoders appear later from incoming frames.
     */
    public void create() {
        TGLog.i(TAG, "[create] ");
        mediaSource.create();
    }

    public final void initSubTextureView() {
        TGLog.i(TAG, "[initTextureViewSub] ");
        subTextureView = new ForceSizeTextureView(context);
        // Recomputed from the device, giving the same value as the rotation field.
        int deviceRotation = getDeviceRotation();
        if (deviceRotation != 0) {
            subTextureView.setRotation(deviceRotation);
        }
        subTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                TGLog.i(TAG, "[onSurfaceTextureAvailable] Sub width = " + width + " , height = " + height);
                // Binds a sub decoder created before this surface became available.
                bindDecoderToView(subVideoDecoder, subTextureView, subCodecId);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                TGLog.i(TAG, "[onSurfaceTextureDestroyed] mediaSyncSub = " + subVideoDecoder);
                if (subVideoDecoder != null) {
                    subVideoDecoder.stop();
                }
                if (audioDecoder != null && !mainTextureView.isAvailable()) {
                    audioDecoder.stop();
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Same size refresh as the main view, applied to the sub recorder.
                TGLog.i(TAG, "[onSurfaceTextureUpdated] Sub");
                if (subVideoDecoder != null && subVideoDecoder.getVideoWidth() > 0) {
                    subScreenRecord.setWidth(subVideoDecoder.getVideoWidth());
                    subScreenRecord.setHeight(subVideoDecoder.getVideoHeight());
                }
            }
        });
    }

    public void destroy() {
        TGLog.i(TAG, "[destroy] ");
        // The source is destroyed before the decoders stop; only the audio decoder is also
        // cleared, and all decoder fields keep their objects.
        mediaSource.destroy();
        if (mainVideoDecoder != null) {
            mainVideoDecoder.stop();
        }
        if (subVideoDecoder != null) {
            subVideoDecoder.stop();
        }
        if (audioDecoder != null) {
            audioDecoder.stop();
            audioDecoder.clear();
        }
    }

    @Deprecated
    public boolean exportMainScreenshot(String filepath) {
        // Passes the channel's view and current decoder, which is still null if no video has been
        // decoded yet.
        return MediaScreenshot.export(context, mainTextureView, mainVideoDecoder, filepath);
    }

    @Deprecated
    public boolean exportSubScreenshot(String filepath) {
        return MediaScreenshot.export(context, subTextureView, subVideoDecoder, filepath);
    }

    public final void bindDecoderToView(VideoDecoder videoSync, TextureView textureView, int nCodecID) {
        // All four conditions must hold; if any fails this only logs, relying on the other call
        // site, decoder creation or surface availability, to bind later.
        if (videoSync != null && textureView.getParent() != null && textureView.isAvailable() && nCodecID != 0) {
            videoSync.initMediaSync(textureView, nCodecID);
            // The play type is copied from the source on each successful bind.
            videoSync.setPlayType(mediaSource.playType());
            TGLog.i(TAG, "[bindTextureViewToVideoDecoder] bind");
        } else {
            TGLog.i(TAG, "[bindTextureViewToVideoDecoder] not bind");
        }
    }

    public final boolean isSideways() {
        // True only for quarter turns, where the displayed picture swaps width and height.
        return rotation == 90 || rotation == 270;
    }

    public final int getDeviceRotation() {
        if (device == null) {
            return 0;
        }
        // Rotation comes from the device's abilities through VideoRotation.
        return VideoRotation.getRotation(device.getAbilities());
    }

    @Deprecated
    public MediaScreenRecord mainScreenRecord() {
        return mainScreenRecord;
    }

    @Deprecated
    public MediaSource mediaSource() {
        return mediaSource;
    }

    public void pause() {
        TGLog.i(TAG, "[pause] ");
        // Video decoders are cleared rather than stopped, while audio is stopped; resume starts
        // all three again.
        mediaSource.pause();
        if (mainVideoDecoder != null) {
            mainVideoDecoder.clear();
        }
        if (subVideoDecoder != null) {
            subVideoDecoder.clear();
        }
        if (audioDecoder != null) {
            audioDecoder.stop();
        }
    }

    @Deprecated
    public void resizeVideoTextureView() {
        // Refits both views using the current rotation and scale type, for example after the
        // parent changes size.
        fitTextureViewToVideo(mainTextureView, mainVideoDecoder, rotation, scaleType);
        fitTextureViewToVideo(subTextureView, subVideoDecoder, rotation, scaleType);
    }

    public void resume() {
        TGLog.i(TAG, "[resume] ");
        // start is called on each decoder that exists, including video decoders that pause only
        // cleared.
        mediaSource.resume();
        if (mainVideoDecoder != null) {
            mainVideoDecoder.start();
        }
        if (subVideoDecoder != null) {
            subVideoDecoder.start();
        }
        if (audioDecoder != null) {
            audioDecoder.start();
        }
    }

    @Deprecated
    public void setAudioAgcDisable(boolean audioAgcDisabled) {
        // Takes effect only if the audio decoder has not been created yet.
        this.audioAgcDisabled = audioAgcDisabled;
    }

    @Deprecated
    public void setAudioPlayInCommunicationMode(boolean audioCommunicationMode) {
        this.audioCommunicationMode = audioCommunicationMode;
    }

    @Deprecated
    public void setMediaPlayRenderListener(MediaPlayRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Deprecated
    public void setMediaPlayTimestampListener(MediaPlayTimestampListener timestampListener) {
        this.timestampListener = timestampListener;
    }

    @Deprecated
    public void setMediaSourceDataListener(MediaSourceDataListener sourceDataListener) {
        this.sourceDataListener = sourceDataListener;
    }

    @Deprecated
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @Deprecated
    public MediaScreenRecord subScreenRecord() {
        return subScreenRecord;
    }

    public static int roundUpToEven(int value) {
        // Integer division rounds odd values up: 5 gives (6 / 2) * 2 = 6, while 4 gives (5 / 2) *
        // 2 = 4.
        return ((value + 1) / 2) * 2;
    }

    /**
     * Same double-checked creation as the main decoder, but with no play listener, so sub playback
     * reports no timestamps or play state.
     */
    public final void createSubVideoDecoderOnce(int nCodecID) {
        if (subVideoDecoder == null) {
            synchronized (subLock) {
                if (subVideoDecoder == null) {
                    TGLog.i(TAG, "[createVideoSyncSubOnce] nCodecId = %x", nCodecID);
                    subVideoDecoder = VideoDecoderFactory.create(nCodecID);
                    TGLog.i(TAG, "[createVideoSyncSubOnce] mediaSyncSub = " + subVideoDecoder);
                    // Started before binding; if the surface is not ready the bind is retried from
                    // onSurfaceTextureAvailable.
                    subVideoDecoder.start();
                    bindDecoderToView(subVideoDecoder, subTextureView, nCodecID);
                    // Runs on each format change, so onVideoFirstFrameRendered fires again
                    // whenever the video size changes, not just once.
                    subVideoDecoder.setFormatChangedListener(() -> {
                        TGLog.i(TAG, "[FormatChangedListener][Sub] ...w: " + subVideoDecoder.getVideoWidth() + " h:" + subVideoDecoder.getVideoHeight());
                        subScreenRecord.setWidth(subVideoDecoder.getVideoWidth());
                        subScreenRecord.setHeight(subVideoDecoder.getVideoHeight());
                        fitTextureViewToVideo(subTextureView, subVideoDecoder, rotation, scaleType);
                        if (renderListener != null) {
                            renderListener.onVideoFirstFrameRendered();
                            renderListener.onVideoSizeChanged(subVideoDecoder.getVideoWidth(), subVideoDecoder.getVideoHeight(), isSideways());
                        }
                    });
                }
            }
        }
    }

    public final void createMainVideoDecoderOnce(int nCodecID) {
        if (mainVideoDecoder == null) {
            synchronized (mainLock) {
                if (mainVideoDecoder == null) {
                    TGLog.i(TAG, "[createVideoSyncMainOnce] nCodecId = %x", nCodecID);
                    mainVideoDecoder = VideoDecoderFactory.create(nCodecID);
                    TGLog.i(TAG, "[createVideoSyncMainOnce] mediaSyncMain = " + mainVideoDecoder);
                    // Relays main play state to the render listener and main timestamps to both
                    // the timestamp listener and the audio decoder.
                    mainVideoDecoder.setPlayListener(new OnMediaPlayListener() {
                        @Override
                        public void onMediaPlayChanged(boolean isStart) {
                            TGLog.i(TAG, "[onMediaPlayChanged] isStart = " + isStart);
                            if (renderListener != null) {
                                renderListener.onVideoPlayStateChanged(isStart);
                            }
                        }

                        @Override
                        public void onMediaPlayFirstTimestamp(long timestamp) {
                            TGLog.i(TAG, "[onMediaPlayFirstTimestamp] " + timestamp);
                        }

                        @Override
                        public void onMediaPlayUpdated(long timestamp) {
                            if (timestampListener != null) {
                                timestampListener.onTimestampUpdated(timestamp);
                            }
                            if (audioDecoder != null) {
                                // The shared audio decoder is synchronized to the main video's
                                // presentation timestamps only.
                                audioDecoder.setVideoSyncPts(timestamp);
                            }
                        }

                        @Override
                        public void onMediaCloudPlayUpdated(long timestamp) {

                        }
                    });
                    mainVideoDecoder.start();
                    bindDecoderToView(mainVideoDecoder, mainTextureView, nCodecID);
                    // Updates the recorder size, refits the view and reports the new size with the
                    // sideways flag.
                    mainVideoDecoder.setFormatChangedListener(() -> {
                        TGLog.i(TAG, "[FormatChangedListener][Main] ...w: " + mainVideoDecoder.getVideoWidth() + " h:" + mainVideoDecoder.getVideoHeight());
                        mainScreenRecord.setWidth(mainVideoDecoder.getVideoWidth());
                        mainScreenRecord.setHeight(mainVideoDecoder.getVideoHeight());
                        fitTextureViewToVideo(mainTextureView, mainVideoDecoder, rotation, scaleType);
                        if (renderListener != null) {
                            renderListener.onVideoFirstFrameRendered();
                            renderListener.onVideoSizeChanged(mainVideoDecoder.getVideoWidth(), mainVideoDecoder.getVideoHeight(), isSideways());
                        }
                    });
                }
            }
        }
    }

    /**
     * Static so it depends only on its arguments; the size work runs later on the view's message
     * queue.
     */
    public static void fitTextureViewToVideo(ForceSizeTextureView textureView,
                                             VideoDecoder videoDecoder,
                                             int rotation,
                                             int scaleType) {
        TGLog.i(TAG, "[resizeVideoTextureView] textureView = " + textureView);
        TGLog.i(TAG, "[resizeVideoTextureView] videoDecoder = " + videoDecoder);
        TGLog.i(TAG, "[resizeVideoTextureView] rotation = " + rotation);
        // A parent is required because the fit is computed from the parent's measured size.
        if (textureView == null || videoDecoder == null || textureView.getParent() == null) {
            return;
        }
        // For a quarter turn the video's width and height are swapped, so the fit is done in
        // screen orientation.
        boolean reverse = rotation == 90 || rotation == 270;
        int originalVideoWidth = reverse ? videoDecoder.getVideoHeight() : videoDecoder.getVideoWidth();
        int originalVideoHeight = reverse ? videoDecoder.getVideoWidth() : videoDecoder.getVideoHeight();
        // Width over height of the picture as it will appear on screen.
        float aspectRatio = originalVideoWidth / (float) originalVideoHeight;
        View parentButAsView = (View) textureView.getParent();
        TGLog.i(TAG, "[resizeVideoTextureView] reverse = " + reverse);
        TGLog.i(TAG, "[resizeVideoTextureView] originalVideoWidth = " + originalVideoWidth);
        TGLog.i(TAG, "[resizeVideoTextureView] originalVideoHeight = " + originalVideoHeight);
        TGLog.i(TAG, "[resizeVideoTextureView] aspectRatio = " + aspectRatio);
        // Posted so the parent's measured size is read on the UI thread after the pending layout
        // pass.
        textureView.post(() -> {
            int parentViewWidth = parentButAsView.getMeasuredWidth();
            int parentViewHeight = parentButAsView.getMeasuredHeight();
            TGLog.i(TAG, "[resizeVideoTextureView] parentViewWidth = " + parentViewWidth);
            TGLog.i(TAG, "[resizeVideoTextureView] parentViewHeight = " + parentViewHeight);
            int fitWidth;
            int fitHeight;
            if (scaleType == SCALE_TYPE_FIT_RATIO) {
                // Example: 1920x1080 video, rotation 0, parent 1080x1920: ratio 1.7778,
                // newViewHeight 607, which is below 1920, so the fit is 1080x607.
                int newViewHeight = (int) (parentViewWidth / aspectRatio);
                if (parentViewHeight > newViewHeight) {
                    fitWidth = parentViewWidth;
                    fitHeight = newViewHeight;
                } else {
                    // Taken when the parent is too short for full width, for example a wide parent
                    // with tall video; height fills and width shrinks.
                    fitWidth = (int) (parentViewHeight * aspectRatio);
                    fitHeight = parentViewHeight;
                }
            } else {
                fitWidth = parentViewWidth;
                fitHeight = parentViewHeight;
            }
            // Both sides round up to even, so 1080x607 becomes 1080x608.
            fitWidth = roundUpToEven(fitWidth);
            fitHeight = roundUpToEven(fitHeight);
            TGLog.i(TAG, "[resizeVideoTextureView] fitWidth = " + fitWidth);
            TGLog.i(TAG, "[resizeVideoTextureView] fitHeight = " + fitHeight);
            ViewGroup.LayoutParams lp = textureView.getLayoutParams();
            // Swapped back because the view's own rotation turns it: a 1080x1920 fit at 90 degrees
            // gets 1920x1080 params, which appears as 1080x1920.
            lp.width = reverse ? fitHeight : fitWidth;
            lp.height = reverse ? fitWidth : fitHeight;
            TGLog.i(TAG, "[resizeVideoTextureView] layoutParams.width = " + lp.width);
            TGLog.i(TAG, "[resizeVideoTextureView] layoutParams.height = " + lp.height);
            // The forced size is set to the same values as the layout params.
            textureView.setCustomWidth(lp.width);
            textureView.setCustomHeight(lp.height);
            // An MJPEG decoder is also told the display size.
            if (videoDecoder instanceof MjpegVideoDecoder) {
                ((MjpegVideoDecoder) videoDecoder).setDispWidth(lp.width);
                ((MjpegVideoDecoder) videoDecoder).setDispHeight(lp.height);
            }
            // Setting the params again triggers a new layout with the computed size.
            textureView.setLayoutParams(lp);
        });
    }
}
