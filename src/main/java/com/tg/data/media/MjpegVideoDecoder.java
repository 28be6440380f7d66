/*
 * Each videoSync call decodes one complete picture and records its size, notifying
 * formatChangedListener when the size differs. It then scales the bitmap onto the surface and
 * recycles it. No decoder state is kept between frames, so playback can start on any frame. The
 * display size comes from initMediaSync or the setters and falls back to the canvas size when it
 * is zero.
 */
package com.tg.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

/**
 * MJPEG (79) and the other JPEG flavour (10): each frame is a JPEG picture, decoded with
 * BitmapFactory and drawn onto the surface at the display size.
 */
public class MjpegVideoDecoder extends VideoDecoder {
    private static final String TAG = "MjpegVideoDecoder";

    private Surface surface;
    private volatile int videoWidth = 0;
    private volatile int videoHeight = 0;
    private volatile int dispWidth = 0;
    private volatile int dispHeight = 0;

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void start() {
        super.start();
        isInit = true;
    }

    @Override
    public synchronized void initMediaSync(TextureView textureView, int nCodeId) {
        super.initMediaSync(textureView, nCodeId);
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) {
            // If the texture is not ready, the earlier surface stays in use.
            surface = new Surface(texture);
        }
        isInit = true;
    }

    @Override
    public synchronized void initMediaSync(Surface handlerSurface, int dispWidth, int dispHeight, int nCodeId) {
        super.initMediaSync(handlerSurface, dispWidth, dispHeight, nCodeId);
        surface = handlerSurface;
        // A zero value here makes draw() fall back to the canvas size.
        this.dispWidth = dispWidth;
        this.dispHeight = dispHeight;
        isInit = true;
    }

    @Override
    public void setDispWidth(int width) {
        dispWidth = width;
    }

    @Override
    public void setDispHeight(int height) {
        dispHeight = height;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /** Every JPEG picture stands alone. */
    @Override
    public boolean isIFrame(AVFrames media) {
        return true;
    }

    @Override
    public void videoSync(AVFrames media) {
        byte[] data = media.getData();
        if (data == null || data.length == 0) {
            return;
        }
        // The rendered frame also goes to the recording, if one is running.
        recordFile(media);
        // Returns null for bytes that are not a decodable image; such frames are logged and
        // skipped, but they were already passed to recordFile.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            TGLog.d(TAG, "[videoSync] not a picture, size " + data.length);
            return;
        }
        // The first picture always differs from the initial 0 x 0, so the listener fires on it.
        if (bitmap.getWidth() != videoWidth || bitmap.getHeight() != videoHeight) {
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
            alignWidth = toEvenNumber(videoWidth);
            alignHight = toEvenNumber(videoHeight);
            TGLog.i(TAG, "[format-changed] " + videoWidth + " x " + videoHeight);
            if (formatChangedListener != null) {
                formatChangedListener.onMediaFormatChanged();
            }
        }
        draw(bitmap);
        // The bitmap is freed right after drawing; nothing keeps a reference to it.
        bitmap.recycle();
    }

    private void draw(Bitmap bitmap) {
        // Read once into a local, so a concurrent initMediaSync cannot swap it between the
        // validity check and the lock.
        Surface target = surface;
        if (target == null || !target.isValid()) {
            return;
        }
        try {
            Canvas canvas = target.lockCanvas(null);
            // The picture is stretched to fill w x h from the top-left corner, ignoring aspect
            // ratio: 640x480 drawn onto 1920x1080 covers the whole area.
            int w = dispWidth > 0 ? dispWidth : canvas.getWidth();
            int h = dispHeight > 0 ? dispHeight : canvas.getHeight();
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), null);
            target.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            TGLog.e(TAG, "[draw] " + e);
        }
    }
}
