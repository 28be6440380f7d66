/*
 * Shows a camera's details from the intent extra "CameraData", filling bound text views with
 * labelled values during initView. Fields missing from the data leave their views as laid out,
 * with two exceptions: the serial number stands in for a missing brand number, and the SD line
 * falls back to zero.
 */
package com.dorberia.wirelesscamera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.CameraData;

import java.text.DecimalFormat;

/**
 * 相机信息页面
 */
public class CameraInfoActivity extends BaseActivity {
    @BindView(R.id.text_brand_number)
    TextView text_brand_number;
    @BindView(R.id.text_brand_model)
    TextView text_brand_model;
    @BindView(R.id.text_iccid)
    TextView text_iccid;
    @BindView(R.id.text_imei)
    TextView text_imei;
    @BindView(R.id.text_fw_version)
    TextView text_fw_version;
    @BindView(R.id.text_signal)
    TextView text_signal;
    @BindView(R.id.text_rssl)
    TextView text_rssl;
    @BindView(R.id.text_battery)
    TextView text_battery;
    @BindView(R.id.text_sd_capacity)
    TextView text_sd_capacity;
    @BindView(R.id.ll_deviceid)
    LinearLayout ll_deviceid;
    @BindView(R.id.text_deviceid)
    TextView text_deviceid;
    private CameraData cameraData;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_camera_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        cameraData = getIntent().getParcelableExtra("CameraData");
        // With no extra, the page keeps only the title bar set above.
        if (cameraData == null) return;
        if (!TextUtils.isEmpty(cameraData.getBrandNumber())) {
            text_brand_number.setText("Brand number：" + cameraData.getBrandNumber());
        } else {
            text_brand_number.setText("Serial number：" + cameraData.getSerialNumber());
        }
        if (!TextUtils.isEmpty(cameraData.getModelcode())) {
            text_brand_model.setText("Brand model：" + cameraData.getModelcode());
        }
        // The device id row is made visible only when a value exists.
        if (!TextUtils.isEmpty(cameraData.getTangedeviceid())) {
            ll_deviceid.setVisibility(View.VISIBLE);
            text_deviceid.setText("Device Id: " + cameraData.getTangedeviceid());
        }
        if (!TextUtils.isEmpty(cameraData.getIccid())) {
            text_iccid.setText("ICCID：" + cameraData.getIccid());
        }

        if (!TextUtils.isEmpty(cameraData.getImei())) {
            text_imei.setText("IMEI：" + cameraData.getImei());
        }
        if (!TextUtils.isEmpty(cameraData.getFirmwareVersion())) {
            text_fw_version.setText("FW Version：" + cameraData.getFirmwareVersion());
        }
        if (!TextUtils.isEmpty(cameraData.getSignal())) {
            // The signal must be an integer string, since Integer.parseInt throws otherwise.
            // Values up to 11, and 99, read as weak: "8" and "99" are weak and "15" is strong. The
            // raw value is shown as well.
            int signal = Integer.parseInt(cameraData.getSignal());
            if (signal <= 11 || Integer.parseInt(cameraData.getSignal()) == 99) {
                text_signal.setText("Signal：weak");
            } else {
                text_signal.setText("Signal：strong");
            }
            text_rssl.setText("Rssl：" + cameraData.getSignal());
        }

        if (!TextUtils.isEmpty(cameraData.getBattery())) {
            text_battery.setText("Battery：" + cameraData.getBattery() + "%");
        }
        // Used space is size minus free. Each figure divided by 1000 is shown in MB, or, once that
        // MB figure reaches 1000, divided by a further 1000 and shown in GB, with one decimal.
        // Example: size 32000000 and free 8000000 give 24.0GB used of 32.0GB, and used 500000
        // gives 500.0MB.
        if (!TextUtils.isEmpty(cameraData.getSdcardSize()) && !TextUtils.isEmpty(cameraData.getSdcardFree())) {
            float sdcapacity = TextUtils.isEmpty(cameraData.getSdcardSize()) ?  0f : Float.parseFloat(cameraData.getSdcardSize());
            float sdfree = TextUtils.isEmpty(cameraData.getSdcardFree()) ? 0f : Float.parseFloat(cameraData.getSdcardFree());
            float useSdcard = sdcapacity - sdfree;
            DecimalFormat decimalFormat=new DecimalFormat("0.0");
            String realUseSdcard;
            if (useSdcard / 1000.f >= 1000) {
                realUseSdcard = decimalFormat.format(useSdcard / 1000.0f / 1000.0f) + "GB";
            } else {
                realUseSdcard = decimalFormat.format(useSdcard / 1000.f) + "MB";

            }

            String realSdcardSize;
            if (sdcapacity / 1000.f >= 1000) {
                realSdcardSize = decimalFormat.format(sdcapacity / 1000.0f / 1000.0f) + "GB";
            } else {
                realSdcardSize = decimalFormat.format(sdcapacity / 1000.f) + "MB";

            }
            text_sd_capacity.setText("SD Capacity：" + realUseSdcard + " Used" + "/" + realSdcardSize);
        }else {
            text_sd_capacity.setText("SD Capacity：0.0MB Used" + "/" + "0.0MB");

        }
    }




}
