/*
 * Collects a camera name, brand number, ICCID and IMEI and binds the device to the user's account.
 * Each scan row opens DeviceScanActivity with its own request code, and onActivityResult reads the
 * scanned text from the "mac" extra. ICCID and IMEI scans fill their fields directly, while a
 * serial scan is parsed as JSON, fills all fields and submits the form itself when complete.
 * Submission validates the fields and calls addDevice with the stored token, and the observer
 * finishes the screen on success.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.ActivityStack;
import com.dorberia.wirelesscamera.util.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceActivity extends BaseActivity {
    @BindView(R.id.et_serial_number)
    EditText etSerialNumber;
    @BindView(R.id.et_camera_name)
    EditText etCameraName;
    @BindView(R.id.et_iccid)
    EditText etIccid;
    @BindView(R.id.et_imei)
    EditText etImei;

    @BindView(R.id.layout_tip)
    LinearLayout layout_tip;
    @BindView(R.id.text_tip)
    TextView text_tip;
    @BindView(R.id.tv_add_camera)
    TextView tv_add_camera;

    private DeviceViewModel deviceViewModel;
    /**
     * Holds the SN value from the last JSON scan; it stays null until one succeeds and is sent
     * alongside the brand number typed in etSerialNumber.
     */
    private String serialNumber;
    private String type;

    /**
     * Request codes that pick the onActivityResult branch for each scan.
     */
    public static final int SCAN_SERIAL_NUMBER = 1;
    public static final int SCAN_ICCID = 2;
    public static final int SCAN_IMEI = 3;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        // When the caller passes "PictureListActivity", that activity is also closed after a
        // successful bind.
        type = getIntent().getStringExtra("type");
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        subscribeAddCamera(deviceViewModel);
    }

    @Override
    public String setTitle() {
        return getString(R.string.add_camera_text);
    }

    @OnClick({R.id.llScanSerial, R.id.llScanICCID, R.id.llScanIMEI, R.id.tv_add_camera})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.llScanSerial:
                startActivityForResult(new Intent(this, DeviceScanActivity.class), SCAN_SERIAL_NUMBER);
                break;
            case R.id.llScanICCID:
                startActivityForResult(new Intent(this, DeviceScanActivity.class), SCAN_ICCID);
                break;
            case R.id.llScanIMEI:
                startActivityForResult(new Intent(this, DeviceScanActivity.class), SCAN_IMEI);
                break;
            case R.id.tv_add_camera:
                String cameraName = etCameraName.getText().toString();
                // Trimmed, so a name made only of spaces is rejected.
                cameraName = etCameraName.getText().toString().trim();
                if (TextUtils.isEmpty(cameraName)) {
                    MyToast.showToast("Please enter a camera name");
                    return;
                }
                String serialNumber = etSerialNumber.getText().toString().trim();
                // Passes if either the typed brand number or the scanned SN is non-empty; when
                // both are empty, the brand-number message is shown.
                if (TextUtils.isEmpty(serialNumber) && TextUtils.isEmpty(this.serialNumber)) {
                    if (TextUtils.isEmpty(serialNumber)) {
                        MyToast.showToast("Brand number cannot be empty");
                        return;
                    }
                    if (TextUtils.isEmpty(this.serialNumber)) {
                        MyToast.showToast("Serial number cannot be empty");
                        return;
                    }
                }
                String iccid = etIccid.getText().toString().trim();
                if (TextUtils.isEmpty(iccid)) {
                    MyToast.showToast("ICCID cannot be empty");
                    return;
                }
                String imei = etImei.getText().toString().trim();
                if (TextUtils.isEmpty(imei)) {
                    MyToast.showToast("IMEI cannot be empty");
                    return;
                }
                showLoadingDialog("Loading...");
                // Arguments go in the order token, name, scanned SN, typed brand number, IMEI,
                // ICCID; the SN may be null if the form was filled by hand.
                deviceViewModel.addDevice(MyApplication.getInstance().getToken_2(this), cameraName, this.serialNumber, serialNumber, imei, iccid);
                break;
        }
    }

    private void subscribeAddCamera(DeviceViewModel deviceViewModel) {
        deviceViewModel.getAddDeviceLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean bean) {
                closeProgressDialog();
                if (bean.getCode() == 200) {
                    MyToast.showToast("Camera binding successful");
                    // Checking for null first covers launches without the type extra.
                    if (type != null && type.equals("PictureListActivity")) {
                        ActivityStack.finishActivity("PictureListActivity");
                    }
                    finish();
                } else {
                    MyToast.showToast(bean.getComments());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_SERIAL_NUMBER: {
                // The extra is read only on RESULT_OK; an empty result shows the tip and leaves
                // the fields alone.
                if (resultCode == RESULT_OK) {
                    String resultStr = data.getStringExtra("mac");  //result为扫码结果
                    if(TextUtils.isEmpty(resultStr)) {
                        showTip("QR code not supported");
                        return;
                    }
                    try {
                        // Text that is not a JSON object throws here and ends in the same tip.
                        JSONObject jsonObject = new JSONObject(resultStr);
                        // optString yields an empty string for a missing key, so absent values
                        // blank their fields instead of failing.
                        String serialNumber = jsonObject.optString("SN");
                        String deviceName = jsonObject.optString("BN");
                        String iccid=jsonObject.optString("ICCID");
                        String imei=jsonObject.optString("IMEI");
                        this.serialNumber = serialNumber;
                        // BN fills both the name field and the brand-number field.
                        etCameraName.setText(deviceName);
                        etSerialNumber.setText(deviceName);
                        etIccid.setText(iccid);
                        etImei.setText(imei);
                        // Shows the tip when ICCID or IMEI is empty, or when both BN and SN are
                        // empty; otherwise the form is submitted and checked again. For example,
                        // SN "A1" with ICCID and IMEI present but no BN passes here, and viewClick
                        // then rejects it for the empty camera name.
                        if ((TextUtils.isEmpty(deviceName) && TextUtils.isEmpty(serialNumber)) || TextUtils.isEmpty(iccid) || TextUtils.isEmpty(imei)) {
                            showTip("QR code not supported");
                        }else {
                            tv_add_camera.performClick();
                        }
                    } catch (JSONException e) {
                        showTip("QR code not supported");
                        e.printStackTrace();
                    }
                }
                break;
            }
            case SCAN_ICCID: {
                if (resultCode == RESULT_OK) {
                    String resultStr = data.getStringExtra("mac");  //result为扫码结果
                    if(TextUtils.isEmpty(resultStr))
                        return;
                    // The raw scan text is used as is, without JSON parsing.
                    etIccid.setText(resultStr);
                }
                break;
            }
            case SCAN_IMEI: {
                if (resultCode == RESULT_OK) {
                    String resultStr = data.getStringExtra("mac");  //result为扫码结果
                    if(TextUtils.isEmpty(resultStr))
                        return;
                    etImei.setText(resultStr);
                }
                break;
            }
        }
    }
    private void showTip(String str){
        text_tip.setText(str);
        layout_tip.setVisibility(View.VISIBLE);
        // After 3000 ms the tip is hidden and its text cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout_tip.setVisibility(View.GONE);
                text_tip.setText("");
            }
        },3000);
    }

    @Override
    public boolean isWidthOrientation() {
        return false;
    }

}
