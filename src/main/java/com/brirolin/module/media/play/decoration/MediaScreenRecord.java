/*
 * Records a live audio and video stream into one temporary MP4 cache file through the shared
 * VideoFileRecorder singleton, and can later move that file into the gallery. The codec and frame
 * size must be known first, from parserInfo or the setters, before start() configures and
 * initialises the recorder. appendVideo and appendAudio then feed frames under a shared lock.
 * finish() ends the recording and sets cacheReady only if the file has content, and export()
 * requires that flag. Video writing waits for the first key frame. Non-AAC audio is decoded from
 * G.711 to 16-bit little-endian PCM, while AAC passes through unchanged.
 */
package com.brirolin.module.media.play.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.brirolin.core.video.YuvPic;
import com.brirolin.core.video.mjpeg.MjpegJid;
import com.brirolin.module.media.play.util.FileUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.G711Code;
import com.tg.data.media.VideoFileRecorder;
import com.tg.data.media.VideoFileRecorderUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public class MediaScreenRecord {
    public static final String TAG = "MediaScreenRecord";
    /**
     * Serialises appendAudio and appendVideo so frames arriving on different threads reach the
     * recorder one at a time; start, finish and export do not take it.
     */
    public final Lock lock = new ReentrantLock();
    /**
     * Handle returned by MjpegJid.create in parserInfo; 0 means no handle is held, and finish
     * destroys a held handle and resets this to 0.
     */
    public long jidRecordIndex = 0;

    /**
     * Set by finish only when the cache file exists and is non-empty, and cleared by each start;
     * export returns false while it is false.
     */
    public boolean cacheReady = false;
    public boolean exporting = false;
    public File cacheFile;
    public final Context context;
    /**
     * Turns true at the first key frame after start; until then video frames are not written and
     * audio frames are dropped.
     */
    public boolean videoStarted = false;
    /**
     * Once set, parserInfo only updates the codec and stops probing frame sizes.
     */
    public boolean sizeResolved = false;
    public boolean recordStarted;
    public int codec;

    public int width;
    public int height;

    public int retryCount = 0;

    public static final String TEMP_FILE_NAME = "video_record_temp.mp4";

    public MediaScreenRecord(Context context) {
        this.context = context;

        // The cache path is fixed per context, so each start deletes and reuses the same file.
        String fileName = FileUtil.getDiskFileDir(context, TEMP_FILE_NAME).getAbsolutePath();
        cacheFile = new File(fileName);
    }

    // MJPEG codecs (12 and 10) need their frames scaled when recording
    public final boolean needsScaling() {
        return codec == 12 ||
                codec == 10;
    }

    public void appendAudio(AVFrames frames) {
        lock.lock();

        // Audio that arrives before the first key frame is discarded, so the file's audio starts
        // alongside a video key frame.
        if (frames != null && isStarted() && videoStarted) {
            if (!frames.isAudioAac()) {
                //transform audio to pcm format
                int len = frames.getData().length;

                // Each G.711 byte yields one 16-bit sample. For example, 320 input bytes become
                // 320 shorts, which are written below as 640 little-endian bytes.
                short[] pcmData = new short[len];
                G711Code.G711aDecoder(pcmData, frames.getData(), len);

                byte[] targets = new byte[frames.getData().length * 2];
                ByteBuffer.wrap(targets).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcmData);
                // The caller's frames object is changed in place and carries PCM data from here
                // on.
                frames.setData(targets);
            }
            VideoFileRecorder.getInstance().writeAudio(frames);
        }
        lock.unlock();
    }

    public void appendVideo(AVFrames frames) {
        lock.lock();
        // Unlike appendAudio, there is no null check, so frames must not be null.
        int mediaCodec = frames.getMediaCodec();
        if (isStarted() && mediaCodec != 0) {
            if (!videoStarted) {
                // Until a key frame flips videoStarted, the recorder's start is invoked on every
                // incoming frame, including that key frame itself.
                videoStarted = frames.isKeyFrame();
                VideoFileRecorder.getInstance().start();
            }
            if (videoStarted) {
                VideoFileRecorder.getInstance().writeVideo(frames);
            }
        }
        lock.unlock();
    }

    public boolean export(String filePath) {
        if (!cacheReady) {
            return false;
        }
        if (exporting) {
            return false;
        }
        // Stays set for the whole move, so a nested or repeated call meanwhile returns false;
        // every exit path after this point clears it.
        exporting = true;
        File sourceFile = new File(filePath);
        if (sourceFile.getParentFile() != null && !sourceFile.getParentFile().exists()) {
            sourceFile.getParentFile().mkdirs();
        }
        TGLog.i(TAG, "saveVideoToSdCard: getInstance code:" + codec);
        File sdCardVideoFile = new File(filePath);

        // The cache file is the source, and only the name part of filePath is handed to the move.
        boolean ret = VideoFileRecorderUtil.moveVideoFile2DCIM(
                cacheFile.getAbsolutePath(),
                sdCardVideoFile.getName());

        TGLog.i(TAG, "saveVideoToSdCard: ret = " + ret);
        TGLog.i(TAG, "saveVideoToSdCard: sdCardVideoFile = " + sdCardVideoFile);
        if (!ret) {
            exporting = false;
            return false;
        }

        // Asks the media scanner to index the moved file so it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(sdCardVideoFile);//传一个文件路径
        intent.setData(uri);
        context.sendBroadcast(intent);

        exporting = false;
        return true;
    }

    /**
     * Copies src to dest in 5 KB chunks. Any Throwable, including one thrown by close, is logged
     * and turns into a false result instead of propagating.
     */
    public static boolean copyFile(File src, File dest) {
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try {
            try {
                bin = new BufferedInputStream(new FileInputStream(src));
                bout = new BufferedOutputStream(new FileOutputStream(dest));
                byte[] bytes = new byte[5 * 1024];
                while (true) {
                    int len = bin.read(bytes);
                    if (len == -1) {
                        break;
                    }
                    bout.write(bytes, 0, len);
                }
                bout.flush();
            } catch (Throwable e) {
                if (bin != null) {
                    bin.close();
                }
                if (bout != null) {
                    bout.close();
                }
                throw e;
            }
            bin.close();
            bout.close();
            return true;
        } catch (Throwable e) {
            TGLog.i(TAG, "copyFile: err " + e);
            return false;
        }
    }

    public boolean finish() {
        TGLog.i(TAG, "[finish] ");
        // The MJPEG handle is freed even when recording never started, because parserInfo can
        // create it before start.
        if (jidRecordIndex != 0) {
            MjpegJid.destroy(jidRecordIndex);
            jidRecordIndex = 0;
        }
        if (isStarted()) {
            recordStarted = false;
            videoStarted = false;
            VideoFileRecorder.getInstance().end(100L, false);
            VideoFileRecorder.getInstance().setStartedByDecoder(true);

            TGLog.i(TAG, "finishMp4Writer: mp4 writer end on file = " + cacheFile);
            // A non-empty cache file is the only success test; otherwise cacheReady stays false
            // and export will refuse.
            if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
                TGLog.i(TAG, "finishMp4Writer: cache file ok, notify write success");
                cacheReady = true;
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(cacheFile);//传一个文件路径
                intent.setData(uri);
                context.sendBroadcast(intent);
                return true;
            } else {
                TGLog.i(TAG, "finishMp4Writer: file not exist");
            }
        }
        return false;
    }

    public boolean isCacheReady() {
        return cacheReady;
    }


    public boolean isStarted() {
        return recordStarted;
    }

    /**
     * Stores the frame's codec each time, ignoring 0. Until a size is resolved, it probes width
     * and height: codec 12 frames are decoded as a bitmap, and key frames of codec 12 or 10 are
     * also decoded to YUV through MjpegJid, whose size overrides the bitmap's when it succeeds. A
     * size is kept only if both values are positive.
     */
    public void parserInfo(AVFrames frames) {
        setCodec(frames.getMediaCodec());
        if (sizeResolved) return;

        int w = 0, h = 0;

        if (codec == 12) {
            TGLog.d(TAG, " [parserInfo] width " + width + " height " + height);
            Bitmap bmp = BitmapFactory.decodeByteArray(frames.getData(), 0, frames.getData().length);

            if (null != bmp) {
                w = bmp.getWidth();
                h = bmp.getHeight();
            }
            TGLog.i(TAG, "[parserInfo] parserInfo decodeByteArray " + "witdh = %d, height = %d", w, h);
        }
        if (needsScaling()) {
            if (frames.isKeyFrame()) {
                // The handle is stored in jidRecordIndex so finish can destroy it.
                jidRecordIndex = MjpegJid.create();

                TGLog.i(TAG, "[parserInfo] width " + width + " height " + height);
                TGLog.i(TAG, "[parserInfo] parserInfo jidRecordIndex " + jidRecordIndex);
                if (jidRecordIndex != 0) {
                    YuvPic openResolution = MjpegJid.decompressToYuv(jidRecordIndex, frames.getFlags(), frames.getData(),
                            frames.getData().length);
                    if (openResolution != null) {
                        w = openResolution.width;
                        h = openResolution.height;
                        TGLog.i(TAG, "[parserInfo] " + "witdh = %d, height = %d", w, h);
                    }
                }
            }
        }

        if (w > 0 && h > 0) {
            width = w;
            height = h;
            sizeResolved = true;
        }
    }

    /**
     * Ignoring 0 keeps a frame without codec information from erasing a codec already known.
     */
    public void setCodec(int codec) {
        if (codec != 0) {
            this.codec = codec;
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public void setWidth(int width) {
        this.width = width;
        TGLog.i(TAG, "[setWidth] width = " + width);
    }

    /**
     * Deletes any stale cache file before the codec and size checks, so the old file is gone even
     * when start then returns false. Either parserInfo or setCodec plus setWidth and setHeight
     * must run first.
     */
    public boolean start() {
        if (cacheFile.getParentFile() != null && !cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }
        if (cacheFile.exists()) {
            TGLog.i(TAG, "[start] remove exist cache.");
            cacheFile.delete();
        }

        TGLog.i(TAG, cacheFile.getAbsolutePath());

        if (codec == 0) {
            TGLog.i(TAG, "[start] codec = 0 ");
            return false;
        }
        if (width == 0 || height == 0) {
            TGLog.i(TAG, "[start] isJpeg  height ，width = 0 ");
            return false;
        }
        VideoFileRecorder instance = VideoFileRecorder.getInstance();
        instance.setSaveFile(cacheFile.getAbsolutePath());

        instance.setWidth(width);
        instance.setHeight(height);
        instance.setStartedByDecoder(false);

        // Scaling is true only for codecs 12 and 10, per needsScaling.
        instance.setScaleVideo(needsScaling());

        // Both append methods ignore frames while this is false, so a failed init silently records
        // nothing.
        recordStarted = instance.init(codec);

        long recordIndex = instance.getRecordIndex();

        // Clears readiness so a previous recording cannot be exported while the new one is in
        // progress.
        cacheReady = false;
        TGLog.i(TAG, "[start] started, mRecordStarted : " + recordStarted);
        TGLog.i(TAG, "[start] started, recordIndex : " + recordIndex);
        return recordStarted;
    }
}
