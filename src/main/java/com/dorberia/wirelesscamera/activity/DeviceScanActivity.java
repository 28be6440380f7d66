/*
 * Scans a QR code with the camera, hands the decoded text back to the calling screen, and closes.
 * initView makes this activity the scan view's delegate. onStart opens the camera and starts
 * recognition. onScanQRCodeSuccess returns the result, and onStop then onDestroy release the
 * camera.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.dorberia.wirelesscamera.R;

public class DeviceScanActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zxingView)
    ZXingView zXingView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        // Without the delegate, neither the success callback nor the camera-error callback below
        // would reach this activity.
        zXingView.setDelegate(this);
    }

    @Override
    public String setTitle() {
        return getString(R.string.scan_device_text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        zXingView.showScanRect();
        zXingView.startSpot(); // 开始识别
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d("LogUtil", "onScanQRCodeSuccess: " + result);
        zXingView.startSpot(); // 重新开始识别
        vibrate();

        // The caller reads the scanned text under the key "mac"; the text is passed as is, with no
        // check of its format.
        Intent intent = new Intent();
        intent.putExtra("mac", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs: no result is set and the screen stays open.
        Log.e("LogUtil", "打开相机出错");
    }

    @Override
    protected void onStop() {
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zXingView.onDestroy();
        super.onDestroy();
    }
}
