/*
 * Adds nothing to ZXingView except the constructors that layout inflation calls, so the view can
 * be declared in XML under the SDK's own class name.
 */
package com.brirolin.module.qrcode.scan;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** The SDK's QR-code scanner view: the camera preview with ZXing recognition (BGAQRCode). */
public class QrCodeRecognitionView extends ZXingView {

    public QrCodeRecognitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QrCodeRecognitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
