/*
 * Records live audio and video frames into an MP4 file through one shared instance that hands the
 * writing to a VideoFileRecorderListener. init builds the file path, picks a listener from the
 * scale flag and the stored size, and gets a nonzero recordIndex from begin; start then turns
 * writing on. writeVideo sets the start timestamp from the first video frame, and writeAudio drops
 * frames until that has happened; both hold lock while calling the listener. end stops writing,
 * finishes the file on the thread pool, and resets the size and file name for the next recording.
 */
package com.tg.data.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.video.Mp4Core;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoFileRecorder {

    private static final String TAG = "VideoFileRecorder";

    private static VideoFileRecorder recorder;
    private String sdpath;
    private String saveFile;
    /**
     * Handle returned by listener.begin. Zero means no recording, and every write and end checks
     * it.
     */
    private long recordIndex;
    private int fmt;
    private boolean isStartedByDecoder;

    private int width;

    private int height;
    /**
     * True from start until end. init sets it to false, so frames are dropped until start is
     * called.
     */
    private boolean mRecordStarted;

    private Lock lock = new ReentrantLock();

    /**
     * Timestamp of the first video frame written after start. Zero means none has been written
     * yet, which blocks audio writes.
     */
    private long recordStartTimestamp = 0;
    private long recordDuration = 0;

    private boolean isScaleVideo = false;

    /**
     * Target size for a scaled recording. It is used only when both values are nonzero; otherwise
     * the captured width and height are kept.
     */
    private int scaleWitdh;
    private int scaleHeight;

    private VideoFileRecorderListener listener;

    private boolean isWriteEmptyAudio = false;


    private VideoFileRecorder() {
        isStartedByDecoder = true;
    }


    /**
     * Uses the app's external files directory when storage is mounted or not removable, and
     * internal files otherwise. uniqueName is appended as a child path, which is not created here.
     */
    public static File getDiskFileDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Creates the instance on first use. After that, every caller shares this object and so one
     * set of recording state.
     */
    public static VideoFileRecorder getInstance() {
        if (VideoFileRecorder.recorder == null) {
            synchronized (VideoFileRecorder.class) {
                VideoFileRecorder.recorder = new VideoFileRecorder();
            }
        }
        return VideoFileRecorder.recorder;
    }


    /**
     * Example: with scaling on, type 78, a stored size of 1920x1080 and a scale size of 640x360,
     * this builds a VideoFileScaleRecorder sized 640x360. With a scale size of 0x360, it keeps
     * 1920x1080. With scaling off and a width of 0, it uses the writer that takes no size.
     */
    private void initRecorder(int type) {

        if (isScale()) {
            VideoFileScaleRecorder recorder;
            // 80: H.265, 78: H.264
            if (type == 80 || type == 78) {
                recorder = new VideoFileScaleRecorder();
            } else {
                recorder = new VideoFileScaleJpgRecorder();
            }
            int witdh = width;
            int height = this.height;
            if (scaleWitdh != 0 && scaleHeight != 0) {
                witdh = scaleWitdh;
                height = scaleHeight;
            }
            recorder.setHeight(height);
            recorder.setWidth(witdh);
            TGLog.i(TAG, "[initRecorder]  " + recorder.getName() + " witdh:" + witdh + " height:" + height);

            listener = recorder;
        } else if (width == 0 || height == 0) {

            VideoFileMp4WriterRecorder recorder = new VideoFileMp4WriterRecorder();
            listener = recorder;
            TGLog.i(TAG, "[initRecorder]  Mp4WriterRecorder witdh:" + width + " height:" + height);
        } else {
            TGLog.i(TAG, "[initRecorder] BaseRecorder, fmt:" + fmt);
            TGLog.i(TAG, "[initRecorder]  BaseRecorder witdh:" + width + " height:" + height);
            VideoFileBaseRecorder recorder = new VideoFileBaseRecorder();
            recorder.setHeight(height);
            recorder.setWidth(width);
            listener = recorder;
        }

    }


    private boolean isScale() {
        return isScaleVideo;


    }

    /**
     * Returns true only when a started recording ends with a positive duration and autoSaveToDCIM
     * is set. The move itself runs later on the pool, so the file may not be in place yet when
     * this returns. A duration of 0 or less deletes the file. Size and file name are cleared even
     * when nothing was recording.
     */
    public boolean end(long recordDUration, boolean autoSaveToDCIM) {

        boolean saved = false;
        if (mRecordStarted && !TextUtils.isEmpty(saveFile) && recordIndex != 0) {
            mRecordStarted = false;
            recordIndex = 0;
            // listener.end runs on the pool, and the file is moved or deleted there once it has
            // been finalized.
            final VideoFileRecorderListener endListener = listener;
            final String endFile = saveFile;
            TGThreadPool.execute(() -> {
                endListener.end();

                if (recordDUration > 0) {
                    if (autoSaveToDCIM) {
                        TGLog.i(TAG, "[end] autoSaveToDCIM saveFile");
                        File filePath = new File(endFile);
                        VideoFileRecorderUtil.moveVideoFile2DCIM(endFile, filePath.getName());
                    }
                } else {
                    FileUtil.delete(endFile);
                }
            });
            saved = recordDUration > 0 && autoSaveToDCIM;
        }
        this.width = 0;
        this.height = 0;
        this.saveFile = "";
        return saved;
    }

    public long getRecordIndex() {
        return recordIndex;
    }

    public String getSaveFile() {
        return saveFile;
    }

    /**
     * Names the default file from the current time, down to the millisecond, in the app's external
     * files directory, falling back to DCIM when that directory is null. A name set through
     * setSaveFile is kept. Returns false when begin returns 0, and writes are then dropped until
     * the next init succeeds.
     */
    public boolean init(int type) {
        String nowDate = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        sdpath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM;
        File path = GlobalApplicationContext.application().getExternalFilesDir(null);
        if (path != null) {
            sdpath = path.getAbsolutePath();
        }
        if (TextUtils.isEmpty(this.saveFile)) {
            saveFile = String.format("%s/icam365Record%s.mp4", sdpath, nowDate);
        }

        Mp4Core.init();
        fmt = videoType(type);

        // Width, height and the scale settings must already be set here, because initRecorder
        // reads them to choose and size the listener.
        initRecorder(type);
        recordIndex = listener.begin(saveFile, fmt);
        TGLog.i(TAG, "name:" + listener.getName() + " recordIndex:" + recordIndex + " saveFile:" + saveFile);
        // Writing stays off until start is called, even though begin has succeeded.
        mRecordStarted = false;
        isWriteEmptyAudio = false;

        this.recordStartTimestamp = 0;
        if(recordIndex == 0){
            return false;
        }else {
            lock.lock();
            this.recordDuration = 0;
            lock.unlock();
            return true;
        }

    }

    public boolean isStartedByDecoder() {
        return isStartedByDecoder;
    }

    /**
     * Keeps the first nonzero height until end clears it, so later frames of a different size
     * cannot change the recording.
     */
    public void setHeight(int height) {
        if (this.height != 0) {
            return;
        }
        this.height = height;
    }

    public void setSaveFile(String saveFile) {
        this.saveFile = saveFile;
    }

    public void setScaleHeight(int scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public void setScaleVideo(boolean scaleVideo) {
        isScaleVideo = scaleVideo;
    }

    public void setScaleWitdh(int scaleWitdh) {
        this.scaleWitdh = scaleWitdh;
    }

    public void setStartedByDecoder(boolean startedByDecoder) {
        isStartedByDecoder = startedByDecoder;
    }

    /**
     * Like setHeight, the first nonzero width wins until end resets it to 0.
     */
    public void setWidth(int width) {

        if (this.width != 0) {
            return;
        }
        this.width = width;
    }

    public void start() {
        this.mRecordStarted = true;
    }


    /**
     * A frame is dropped without notice unless it is non-null, recordIndex is live, start has been
     * called and a video frame has already been written.
     */
    public void writeAudio(AVFrames frames) {
        if (frames != null && recordIndex != 0) {
            if (mRecordStarted) {
                if (recordStartTimestamp != 0) {
                    lock.lock();
                    int mediaCodec = frames.getFlags();
                    byte[] data = frames.getData();
                    // Frames with flag 10 have their data replaced by the output of
                    // AudioUtils.G711Resample16kTo8k. The caller's frame object is changed in
                    // place.
                    if (mediaCodec == 10) {
                        frames.setData(AudioUtils.G711Resample16kTo8k(data));

                    }
                    long timestamp = frames.getTimestamp();
                    TGLog.d(TAG,
                            listener.getName() + " writeAudio mp4core getTimestamp:" + frames.getTimestamp() + " size :" + frames.getData().length + " Flags " + frames.getFlags());
                    listener.writeAudio(frames);
                    isWriteEmptyAudio = true;
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Frames whose media codec is 0 are dropped. The first frame written after start fixes
     * recordStartTimestamp, which opens writeAudio.
     */
    public void writeVideo(AVFrames frames) {
        int mediaCodec = frames.getMediaCodec();
        if (recordIndex != 0 && mediaCodec != 0) {

            if (mRecordStarted) {
                lock.lock();
                if (recordStartTimestamp == 0) {
                    recordStartTimestamp = frames.getTimestamp();
                }
                TGLog.d(TAG, listener.getName() + " writeVideo mp4core getTimestamp:" + frames.getTimestamp() + " size :" +
                        "" + frames.getData().length + " Flags " + frames.getFlags());
                listener.writeVideo(frames);
                lock.unlock();
            }

        }
    }

    // Maps the frame codec type to the recorder's format id
    private int videoType(int frameType) {
        // Example: 80 maps to 13 and 78 maps to 1, while any value not listed, such as 81, is
        // passed through unchanged.
        if (frameType == 80) {
            return 13;
        } else if (frameType == 78) {
            return 1;
        } else if (frameType == 79) {
            return 12;
        } else if (frameType == 10) {
            return 10;
        }
        return frameType;
    }
}
