/*
 * Collects a camera's serial or brand number, ICCID and IMEI, either typed in or filled by
 * scanning, and asks DeviceViewModel to bind the device to the account. Each scan row starts
 * DeviceScanActivity with its own request code. onActivityResult reads the scanned text from the
 * "mac" extra and routes it to the matching fields. The combined scan parses JSON and can submit
 * straight away by clicking the add button. viewClick checks the fields, shows a loading dialog
 * and calls addDevice; the observer set up in initView closes that dialog and then either finishes
 * the screen or shows the server's message.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.ActivityStack;
import com.dorberia.wirelesscamera.util.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备
 */
public class AddDeviceActivity_GuardPoint extends BaseActivity {
    /**
     * 序列号扫描常量
     */
    public static final int SCAN_SERIAL_NUMBER = 1;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which fields the scanned value fills.
     */
    public static final int SCAN_ICCID = 2;
    public static final int SCAN_IMEI = 3;
    /**
     * The scan result for this code is read as a JSON object with SN, BN, ICCID and IMEI keys.
     */
    public static final int SCAN_ALL = 4;

    //品牌号
    public static final int SCAN_BRAND_NUMBER = 5;

    @BindView(R.id.et_camera_name)
    EditText etCameraName;
    @BindView(R.id.et_serial_number)
    EditText etSerialNumber;
    @BindView(R.id.et_iccid)
    EditText etIccid;
    @BindView(R.id.et_imei)
    EditText etImei;
    @BindView(R.id.et_brand_number)
    EditText etBrandNumber;
    @BindView(R.id.tv_add_camera)
    TextView tv_add_camera;

    /**
     * Created in initView; both the add request and its observed result go through this one
     * instance.
     */
    private DeviceViewModel deviceViewModel;
    /**
     * Taken from the launching Intent's "type" extra; when it equals "PictureListActivity", a
     * successful bind also finishes that activity through ActivityStack.
     */
    private String type;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_device_guardpoint;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        type = getIntent().getStringExtra("type");
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        // Observing with this activity as lifecycle owner means results are delivered only while
        // the activity is active.
        subscribeAddCamera(deviceViewModel);
    }

    @Override
    public boolean isWidthOrientation() {
        return false;
    }

    @Override
    public String setTitle() {
        return getString(R.string.add_camera_text);
    }

    @OnClick({R.id.tv_add_camera, R.id.llScanSerial, R.id.llScanICCID, R.id.llScanIMEI, R.id.llScan})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_camera:
                String cameraName = etCameraName.getText().toString().trim();
                String serialNumber = etSerialNumber.getText().toString().trim();
                // ICCID and IMEI start empty and are read only after the serial/brand check
                // passes.
                String iccid = "";
                String imei = "";
                String brandNumber = etBrandNumber.getText().toString().trim();

                // either the serial number or the brand number is enough
                if (!TextUtils.isEmpty(serialNumber) || !TextUtils.isEmpty(brandNumber)) {
                } else if (TextUtils.isEmpty(serialNumber)) {
                    // Reached only when both serial and brand number are blank, since the first
                    // branch catches any case where either one is filled; in that case the user is
                    // asked for the serial number.
                    MyToast.showToast("Please enter the serial number");
                    return;
                } else if (TextUtils.isEmpty(brandNumber)) {
                    MyToast.showToast("Please enter the brand number");
                    return;
                }

                // ICCID and IMEI are each required; the first blank one stops with a toast before
                // the loading dialog is shown.
                iccid = etIccid.getText().toString().trim();
                if (TextUtils.isEmpty(iccid)) {
                    MyToast.showToast("Please enter the ICCID");
                    return;
                }

                imei = etImei.getText().toString().trim();
                if (TextUtils.isEmpty(imei)) {
                    MyToast.showToast("Please enter the IMEI");
                    return;
                }
                // The typed camera name is replaced: a non-empty brand number wins, otherwise the
                // serial number is used. For example, brand "B1" with serial "S9" sends the name
                // "B1".
                if (!TextUtils.isEmpty(brandNumber)) {
                    cameraName = brandNumber;
                } else {
                    cameraName = serialNumber;
                }

                // The dialog stays up until the observer in subscribeAddCamera gets a result and
                // calls closeProgressDialog.
                showLoadingDialog("Loading...");
                // Sends the token from MyApplication followed by name, serial, brand, IMEI and
                // ICCID, in that order.
                deviceViewModel.addDevice(MyApplication.getInstance().getToken_2(this), cameraName, serialNumber, brandNumber, imei, iccid);
                break;

            case R.id.llScanSerial:
                // 扫描条形码
                startActivityForResult(new Intent(this, DeviceScanActivity.class), SCAN_SERIAL_NUMBER);
                break;

            case R.id.llScanICCID:
                // 扫描二维码
                startActivityForResult(new Intent(this, DeviceScanActivity.class), SCAN_ICCID);
                break;

            case R.id.llScanIMEI:
                // 扫描二维码
                startActivityForResult(new Intent(this, DeviceScanActivity.class), SCAN_IMEI);
                break;

            case R.id.llScanBrand:
                // 扫描品牌
                startActivityForResult(new Intent(this, DeviceScanActivity.class), SCAN_BRAND_NUMBER);
                break;

            // The combined scan fills every field from one code; see the SCAN_ALL branch of
            // onActivityResult.
            case R.id.llScan:
                // 扫描二维码
                startActivityForResult(new Intent(this, DeviceScanActivity.class), SCAN_ALL);
                break;

        }
    }

    private void subscribeAddCamera(DeviceViewModel deviceControlViewModel) {
        // Each emitted result closes the loading dialog first, so a failed response does not leave
        // it showing.
        deviceControlViewModel.getAddDeviceLiveData().observe(this, createCameraBean -> {
            // 关闭dialog
            closeProgressDialog();
            // Only code 200 counts as success; any other code shows the server's comments text.
            if (createCameraBean.getCode() == 200) {
                MyToast.showToast("Camera binding successful");
                // type is checked for null first, so a launch without the extra does not throw.
                if (type != null && type.equals("PictureListActivity")) {
                    ActivityStack.finishActivity("PictureListActivity");
                }
                finish();
            } else {
                MyToast.showToast(createCameraBean.getComments());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads the scanned text from the "mac" extra and returns early on an empty
        // result; a result code other than RESULT_OK leaves the fields untouched.
        switch (requestCode) {
            // 获取序列号
            case SCAN_SERIAL_NUMBER:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("mac");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // A scanned serial number also fills the name field.
                    etCameraName.setText(result);
                    etSerialNumber.setText(result);
                }
                break;
            // 获取ICCID
            case SCAN_ICCID:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("mac");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    etIccid.setText(result);
                }
                break;
            // 获取IMEI
            case SCAN_IMEI:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("mac");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    etImei.setText(result);
                }
                break;

            case SCAN_BRAND_NUMBER:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("mac");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // A scanned brand number also overwrites the name field.
                    etCameraName.setText(result);
                    etBrandNumber.setText(result);
                }
                break;

            case SCAN_ALL:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("mac");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns an empty string for a missing key, so an absent key
                        // clears the matching field instead of throwing.
                        String sn = jsonObject.optString("SN");
                        String brandNumber = jsonObject.optString("BN");
                        String iccid = jsonObject.optString("ICCID");
                        String imei = jsonObject.optString("IMEI");

                        // The serial is written into the name field first, then replaced there by
                        // a non-empty brand number, which matches the naming rule used on submit.
                        etCameraName.setText(sn);
                        etSerialNumber.setText(sn);

                        if (!TextUtils.isEmpty(brandNumber)) {
                            etCameraName.setText(brandNumber);
                            etBrandNumber.setText(brandNumber);
                        }

                        etIccid.setText(iccid);
                        etImei.setText(imei);
                        // && binds tighter than ||, so the code is rejected when SN and BN are
                        // both empty, or ICCID is empty, or IMEI is empty. For example, SN "S1",
                        // BN "", ICCID "I", IMEI "" is rejected, and the fields set above stay
                        // filled.
                        if (TextUtils.isEmpty(brandNumber) && TextUtils.isEmpty(sn) || TextUtils.isEmpty(iccid) || TextUtils.isEmpty(imei)) {
                            MyToast.showToast("QR code not supported");
                            return;
                        }
                        // performClick runs viewClick for the add button, so the scanned values go
                        // through the same checks as a manual tap.
                        tv_add_camera.performClick();


                    } catch (JSONException e) {
                        // Reached when the text is not a JSON object; the parse fails before any
                        // field is written, so the fields keep their old values.
                        MyToast.showToast("QR code not supported");
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;

        }

    }

}
