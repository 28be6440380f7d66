/*
 * Shows and edits the settings of one remote camera, identified by the cameraId extra. On start it
 * asks DeviceViewModel for the camera's settings. The observer parses the returned JSON into the
 * shared settingsData object, and refreshUI writes those values into the widgets. Each widget
 * listener writes the user's choice back into settingsData, and most of them act only on a touch,
 * so refreshUI's own changes are not written back. Tapping save serializes settingsData to JSON,
 * removes keys according to isSetDefault and isSetCoordinate, and sends it through
 * DeviceViewModel; separate LiveData observers report the save, SD-card format and firmware-update
 * results.
 */
package com.dorberia.wirelesscamera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.dialog.InputDialog;
import com.dorberia.wirelesscamera.dialog.PasswordDialog;
import com.dorberia.wirelesscamera.dialog.SelectListDialog;
import com.dorberia.wirelesscamera.dialog.SyncDataDialog;
import com.dorberia.wirelesscamera.dialog.TimeZoneDialog;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.SettingsBean;
import com.dorberia.wirelesscamera.http.bean.SettingsData;
import com.dorberia.wirelesscamera.http.bean.TimeZoneBean;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.CalculateUtils;
import com.dorberia.wirelesscamera.util.LocationUtil;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.RxPremissionUtils;
import com.dorberia.wirelesscamera.widget.HorizontalProgressView;
import com.dorberia.wirelesscamera.widget.ProgressData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the permission callback so RxPremissionUtils can report location permission results
 * back through requestSuccCallback and requestFailCallback.
 */
public class DeviceSettingsActivity_895 extends BaseActivity implements RxPremissionUtils.OnRequestPermission {

    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.ll_wireless_options)
    LinearLayout llWirelessOptions;
    @BindView(R.id.immediately_radio_btn)
    RadioButton immediatelyRadioBtn;
    @BindView(R.id.daily_radio_btn)
    RadioButton dailyRadioBtn;
    @BindView(R.id.weekly_radio_btn)
    RadioButton weeklyRadioBtn;
    @BindView(R.id.camera_mode_btn)
    RadioButton cameraModeBtn;
    @BindView(R.id.video_mode_btn)
    RadioButton videoModeBtn;
    @BindView(R.id.dual_mode_btn)
    RadioButton dualModeBtn;
    @BindView(R.id.ll_camera_settings)
    LinearLayout llCameraSettings;
    @BindView(R.id.ll_video_settings)
    LinearLayout llVideoSettings;
    @BindView(R.id.image_size_one_btn)
    RadioButton imageSizeOneBtn;
    @BindView(R.id.image_size_two_btn)
    RadioButton imageSizeTwoBtn;
    @BindView(R.id.image_size_three_btn)
    RadioButton imageSizeThreeBtn;
    @BindView(R.id.image_quality_one_btn)
    RadioButton imageQualityOneBtn;
    @BindView(R.id.image_quality_two_btn)
    RadioButton imageQualityTwoBtn;
    @BindView(R.id.image_quality_three_btn)
    RadioButton imageQualityThreeBtn;
    @BindView(R.id.image_recycle_cb)
    CheckBox imageRecycleCheckbox;
    @BindView(R.id.time_stamp_cb)
    CheckBox timeStampCheckbox;
    @BindView(R.id.delay_seek_bar)
    SeekBar delaySeekBar;
    @BindView(R.id.capture_seek_bar)
    SeekBar captureSeekBar;
    @BindView(R.id.tv_delay_progress)
    TextView tvDelayProgress;
    @BindView(R.id.tv_capture_progress)
    TextView tvCaptureProgress;
    @BindView(R.id.sensor_level_high_btn)
    RadioButton sensorLevelHighBtn;
    @BindView(R.id.sensor_level_normal_btn)
    RadioButton sensorLevelNormalBtn;
    @BindView(R.id.sensor_level_low_btn)
    RadioButton sensorLevelLowBtn;
    @BindView(R.id.sensor_level_auto_btn)
    RadioButton sensorLevelAutoBtn;
    @BindView(R.id.psd_cb)
    CheckBox psdCheckbox;
    @BindView(R.id.view_password_edit)
    View viewPasswordEdit;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.view_need_update)
    View viewNeedUpdate;
    @BindView(R.id.image_format_cb)
    CheckBox imageFormatCheckbox;
    @BindView(R.id.battery_progress_bar)
    ProgressBar batteryProgressBar;
    @BindView(R.id.tv_battery_percent)
    TextView tvBatteryPercent;
    @BindView(R.id.tv_sd_capacity)
    TextView tvSDCapacity;
    @BindView(R.id.tv_sd_rest_capacity)
    TextView tvSDRestCapacity;
    @BindView(R.id.horizontal_progress)
    HorizontalProgressView horizontalProgress;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_advanced_settings_options)
    LinearLayout llAdvancedSettingsOptions;
    @BindView(R.id.image_wireless_arrow)
    ImageView imageWirelessArrow;
    @BindView(R.id.image_advanced_settings_arrow)
    ImageView imageAdvancedSettingsArrow;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    @BindView(R.id.ll_video_night_image)
    LinearLayout llVideoNightImage;   //视频夜视
    @BindView(R.id.video_size_one_btn)
    RadioButton videoSizeOneBtn;
    @BindView(R.id.video_size_two_btn)
    RadioButton videoSizeTwoBtn;
    @BindView(R.id.video_size_three_btn)
    RadioButton videoSizeThreeBtn;
    @BindView(R.id.video_night_short_range_btn)
    RadioButton videoNightShortRangeBtn;
    @BindView(R.id.video_night_fast_btn)
    RadioButton videoNightFastBtn;
    @BindView(R.id.video_night_long_range_btn)
    RadioButton videoNightLongRangeBtn;
    @BindView(R.id.video_length_seek_bar)
    SeekBar videoLengthSeekbar;
    @BindView(R.id.video_delay_seek_bar)
    SeekBar videoDelaySeekBar;    //视频延迟视频
    @BindView(R.id.tv_video_length)
    TextView tvVideoLength;
    @BindView(R.id.tv_video_delay_progress)
    TextView tvVideoDelayProgress;
    @BindView(R.id.ll_video_delay_interval)
    LinearLayout llVideoDelayInterval; //视频延迟时间
    @BindView(R.id.night_short_range_btn)
    RadioButton nightShortRangeBtn; //近距离夜晚
    @BindView(R.id.night_fast_btn)
    RadioButton nightFastBtn; //快速夜晚
    @BindView(R.id.night_long_range_btn)
    RadioButton nightLongRangeBtn;  //长距离夜晚
    @BindView(R.id.video_sound_cb)
    CheckBox videoSoundCheckbox;    //视频声音
    @BindView(R.id.rl_video_sound)
    RelativeLayout rl_video_sound;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.date_time_text)
    TextView dateTimeText; //默认日期时间
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;



    /**
     * Type codes passed to showSyncDataDialog, which uses them both to pick the dialog title and
     * to choose what confirm does.
     */
    private static final int SYNC_COORDINATE = 101;
    private static final int DATE_TIME = 100;
    private static final int CLEAR_SDCARD = 102;
    private static final int DEFAULT_SET = 103;
    /**
     * Request code for SyncCoordinateActivity; onActivityResult matches it to read back the
     * coordinate switch status.
     */
    private static final int REQUEST_SYNC_COORDINATE = 104;
    /**
     * REQUEST_LOCATION is the permission request code that requestSuccCallback checks, written
     * there as the literal 1; REQUEST_GPS is handed to openGPSDialog as the request code for the
     * system location settings screen.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_GPS = 2;
    /**
     * Expanded state of the wireless and advanced sections; each tap on a section header flips its
     * flag and then shows or hides the options with a matching arrow.
     */
    private boolean isShowWireless = true;
    private boolean isShowAdvancedSettings = true;
    /**
     * Set by the coordinate checkbox listener before the SYNC_COORDINATE dialog opens; on confirm,
     * true becomes CoordinateSwitch 0 and false becomes 1.
     */
    private boolean sync_coordinate_status = false;
    private PasswordDialog passwordDialog;
    private SyncDataDialog syncDataDialog;
    private SelectListDialog selectListDialog;
    private String cameraName;
    private String token;
    private DeviceViewModel deviceViewModel;
    private String cameraId;
    /**
     * Working copy of the camera's settings, null until the first successful load and replaced on
     * each reload; listeners skip their write while it is null, so edits made before the first
     * load are not recorded.
     */
    private SettingsData settingsData;
    private InputDialog inputDialog;
    /**
     * Copied from the load response; it gates the firmware update dialog and the visibility of the
     * update marker view.
     */
    private boolean isNeedUpdate = false;
    private TipDialog tipDialog;
    private String passwordStr;
    /**
     * Device status readings captured in refreshUI; defaultSettings writes them back so that a
     * reset to defaults keeps the last reported status instead of overwriting it.
     */
    private int mSignal;
    private int mBattery;
    private int mSDCardFree;
    private int mSDCardSize;
    private int mMediaNumber;
    private int mSDRemainder;
    private String mFirmwareVersion;
    /**
     * Becomes true once the user confirms DEFAULT SET, and nothing in this class sets it back. It
     * changes which keys save removes, stops refreshUI from replacing coordinateSwitchStatus, and
     * is passed to the field scan and work period screens.
     */
    private boolean isSetDefault = false;
    /**
     * Starts at 1 and is replaced either from the device in refreshUI or from
     * SyncCoordinateActivity's result; save reads it to decide whether to fetch a location.
     */
    private int coordinateSwitchStatus = 1;  // 0 开    1 关
    /**
     * True after SyncCoordinateActivity returns RESULT_OK; a normal save then keeps the coordinate
     * keys instead of removing them.
     */
    private boolean isSetCoordinate = false;
    /**
     * Colors for the used and free segments of the SD card bar, in that order.
     */
    private int[] colors = {-445871, -4079167};
    private TimeZoneDialog timeZoneDialog;
    /**
     * Built once in initView by pairing the two string arrays index by index; the time zone dialog
     * lists these beans.
     */
    private ArrayList<TimeZoneBean> timeZoneList;
    private String[] timeZoneArray;
    private String[] timeZoneDescArray;
    private RxPremissionUtils rxPremissionUtils;
    /**
     * Password string read from the device in refreshUI; this class only stores it.
     */
    private String currPasswordStr;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_settings_895;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        initAppBar(R.mipmap.icon_left_white_arrow);

        token = MyApplication.getInstance().getToken_2(this);
        // cameraId comes only from the launching intent, and every later request pairs it with the
        // token.
        cameraId = getIntent().getStringExtra("cameraId");
        Log.d("LogUtil", "cameraId: " + cameraId);

        timeZoneArray = getResources().getStringArray(R.array.timeZoneArray);
        timeZoneDescArray = getResources().getStringArray(R.array.timeZoneDescArray);
        timeZoneList = new ArrayList<>();
        // Index i of each array forms one bean, so timeZoneDescArray must be at least as long as
        // timeZoneArray, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < timeZoneArray.length; i++) {
            TimeZoneBean timeZoneBean = new TimeZoneBean(timeZoneArray[i], timeZoneDescArray[i]);
            timeZoneList.add(timeZoneBean);
        }
        // ViewModelProviders.of(this) scopes the model to this activity, so it and its LiveData
        // outlive configuration changes.
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        // Whichever observer receives the result closes this dialog, and it does so on failure
        // codes as well.
        showLoadingDialog("Synchronous data...");
        deviceViewModel.getCameraSetting(cameraId,token);
        subscribeSettingsViewModel(deviceViewModel);
        subscribeFormatSdcardViewModel(deviceViewModel);
        subscribeGetCameraSettingsViewModel(deviceViewModel);
        subscribeUpdateStatusViewModel(deviceViewModel);
        rxPremissionUtils = RxPremissionUtils.getInstance(this);
        rxPremissionUtils.setOnRequestPermission(this);
        // Asks for fine location up front; if permission is already granted, it goes straight to
        // checking whether GPS is on.
        requestPermission();   //权限请求
        //默认日期
        dateTimeText.setText("Date & Time");
        tvDateTime.setText(CalculateUtils.getCurrentDate());
        tvSave.setText("Save & Send Settings");
         // The extra defaults to true, so only a caller that passes isOwner=false hides save;
         // INVISIBLE keeps the button's space in the layout.
         boolean isVisAs = getIntent().getBooleanExtra("isOwner", true);
         if (!isVisAs){
             //  隐藏保存
             tvSave.setVisibility(View.INVISIBLE);
         }
        // LiveData results arrive on the main thread after these listeners are attached, so
        // refreshUI's setChecked calls do fire them. Most of them ignore such calls through
        // isPressed, but the password listener acts on them.
        psdCheckbox.setOnCheckedChangeListener(new psdCheckboxListener());
        imageFormatCheckbox.setOnCheckedChangeListener(new imageFormatCheckboxListener());
        imageRecycleCheckbox.setOnCheckedChangeListener(new imageRecycleCheckboxListener());
        videoSoundCheckbox.setOnCheckedChangeListener(new videoSoundCheckboxListener());
        timeStampCheckbox.setOnCheckedChangeListener(timeStampCheckedListener);  //时间戳click
        captureSeekBar.setOnSeekBarChangeListener(new captureSeekBarListener());
        delaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());
        videoLengthSeekbar.setOnSeekBarChangeListener(new videolengthSeekbarListener());
        // Both delay bars share one listener class, so moving either bar updates both labels and
        // writes the same PIRInterval.
        videoDelaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());   //视频时间
        initRadioButtonCheckListener();    //选中框 点击事件


    }

    /**
     * Groups the radio buttons by setting; each group shares one listener that switches on the
     * button id to pick the value written to settingsData.
     */
    private void initRadioButtonCheckListener() {
        immediatelyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        dailyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        weeklyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        cameraModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        videoModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        dualModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        imageSizeOneBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        imageSizeTwoBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        imageSizeThreeBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        imageQualityOneBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        imageQualityTwoBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        imageQualityThreeBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        nightShortRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        nightFastBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        nightLongRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightShortRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightFastBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightLongRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoSizeOneBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        videoSizeTwoBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        videoSizeThreeBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        sensorLevelAutoBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelLowBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelNormalBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelHighBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
    }

    @Override
    public String setTitle() {
        return getString(R.string.camera_settings_text);
    }

    /**
     * Right-side title; its tap is handled by onRightClick, which reloads the settings.
     */
    @Override
    public String setRightTitle() {
        return "Sync";
    }


    /**
     * Requests the settings again; the settings observer then replaces settingsData with a newly
     * parsed object and redraws, so edits not yet saved are dropped.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        showLoadingDialog("Synchronous data...");
        deviceViewModel.getCameraSetting(cameraId,token);
    }


    @OnClick({R.id.view_camera_name_edit, R.id.view_password_edit, R.id.rl_sync_coordinate, R.id.rl_wireless,
            R.id.rl_default_set, R.id.tv_save, R.id.rl_advanced_settings, R.id.ll_update_firmware, R.id.ll_time_zone,
            R.id.rl_field_scan,R.id.rl_work_period,R.id.tv_clear_sdcard})
     void viewClick(View view) {
        // Dispatches each bound click by view id; ids missing from the annotation never reach this
        // method.
        switch (view.getId()) {
            case R.id.view_camera_name_edit:  // 摄像头名称
                showInputDialog();
                break;
            case R.id.view_password_edit:  //密码修改
                // Type 2 means changing an existing password, so cancelling leaves the password
                // checkbox as it is.
                showPasswordDialog(2);
                Log.d("LogUtil","viewClick: ");
                break;
            case R.id.rl_sync_coordinate: //同步坐标
                // The current status is passed so that screen can start from it; the result comes
                // back through onActivityResult under REQUEST_SYNC_COORDINATE.
                Intent intent = new Intent(mContext, SyncCoordinateActivity.class);
                intent.putExtra("coordinateSwitchStatus", coordinateSwitchStatus);
                startActivityForResult(intent, REQUEST_SYNC_COORDINATE);
                break;
            case R.id.rl_wireless:     //wireless
                // The flag flips before it is checked, and it starts true, so the first tap
                // collapses the section.
                isShowWireless = !isShowWireless;
                if (isShowWireless) {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llWirelessOptions.setVisibility(View.VISIBLE);
                } else {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llWirelessOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_advanced_settings: //高级设置
                isShowAdvancedSettings = !isShowAdvancedSettings;
                if (isShowAdvancedSettings) {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.VISIBLE);
                } else {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_default_set:    //默认设置
                showSyncDataDialog(DEFAULT_SET);
                break;
            case R.id.tv_clear_sdcard:  //清空SD卡
                showSyncDataDialog(CLEAR_SDCARD);
                break;
            case R.id.ll_update_firmware:  //固件升级
                // When no update is available, the tap does nothing.
                if (isNeedUpdate) {
                    tipDialog = TipDialog.newInstance("The camera can be firmware upgraded.");
                    tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                        @Override
                        public void onConfirmClick() {
                            showLoadingDialog("Loading");
                            deviceViewModel.updateCameraFirmware(cameraId,token);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show(getSupportFragmentManager(), "TipDialog");
                }
                break;
            case R.id.ll_time_zone: //时区
                // A new dialog is built on each tap; picking a row changes only tvTimeZone, whose
                // text save later sends as TimeZone.
                timeZoneDialog = TimeZoneDialog.newInstance(timeZoneList);
                timeZoneDialog.setOnSelectItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        timeZoneDialog.dismiss();
                        TimeZoneBean timeZoneBean = (TimeZoneBean) adapter.getData().get(position);
                        // Shown as zone, a slash, then description; a bean with zone A and
                        // description B becomes A/B, and save sends that whole string.
                        tvTimeZone.setText(timeZoneBean.getTimeZone() + "/" + timeZoneBean.getTimeZoneDesc());
                    }
                }).show(getSupportFragmentManager(), "TimeZoneDialog");
                break;

            case R.id.rl_field_scan:      //现场扫描
                // The cameraId and isSetDefault extras let these screens work on the work period
                // and field scan values; this class reads nothing back from them.
                Intent intentField_scan = new Intent(mContext, FieldScanActivity.class);
                intentField_scan.putExtra("cameraId",cameraId);  //摄像头id
                intentField_scan.putExtra("isSetDefault",isSetDefault);
                startActivity(intentField_scan);
                break;
            case R.id.rl_work_period:
                Intent intentWorkPeriod = new Intent(mContext,WorkPeriodActivity.class);
                intentWorkPeriod.putExtra("cameraId",cameraId);
                intentWorkPeriod.putExtra("isSetDefault",isSetDefault);
                startActivity(intentWorkPeriod);

                break;
            case R.id.tv_save:  // 保存
                // Save does nothing before the first successful load, since there is no settings
                // object to send.
                if (settingsData != null) {
                    //当前时间
                    String datetimeStr = CalculateUtils.getCurrentDateStr();
                    Log.d("LogUtil", "datetimeStr: " + datetimeStr);
                    settingsData.setDataTime(datetimeStr);
                    //获取经纬度数据
                    if (coordinateSwitchStatus == 0) {//同步坐标处于开启状态
                        LocationUtil.getLocation(mContext);
                        double longitude = LocationUtil.getLongitude();
                        double latitude = LocationUtil.getLatitude();
                        String longitudeStr = CalculateUtils.getLongitudeStr(longitude);
                        String latitudeStr = CalculateUtils.getLatitudeStr(latitude);
                        Log.d("LogUtil", "longitudeStr: " + longitudeStr + "  latitudeStr: " + latitudeStr);
                        settingsData.setLongitude(longitudeStr);
                        settingsData.setLatitude(latitudeStr);
                        settingsData.setCoordinateSwitch(0);
                        settingsData.setCoordinateInput(longitudeStr + latitudeStr);
                    } else {    //关闭状态
                        settingsData.setCoordinateSwitch(1);
                    }
                    //时区
                    String timeZoneStr = tvTimeZone.getText().toString().trim();
                    if (!TextUtils.isEmpty(timeZoneStr)) {
                        settingsData.setTimeZone(timeZoneStr);
                    }

                    // The settings go through a JsonObject so keys can be dropped before sending.
                    // The names removed must match the names Gson writes for SettingsData fields,
                    // or the removal has no effect.
                    String s = new Gson().toJson(settingsData);
                    JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                    jsonObject.remove("isUploadImg");
                    //fieldScan 字段
                    jsonObject.remove("FieldScan");
                    // isUploadImg and FieldScan are removed on every save. A normal save also
                    // removes the work period and field scan keys, and removes the coordinate keys
                    // unless SyncCoordinateActivity returned a result. After DEFAULT SET the work
                    // and scan defaults are sent, but the coordinate keys are removed.
                    if (!isSetDefault){   //不是默认设置的情况
                        jsonObject.remove("WorkPeriod");
                        jsonObject.remove("WorkRangeA");
                        jsonObject.remove("WorkRangeB");
                        jsonObject.remove("TimeScan");
                        jsonObject.remove("FieldScanInterval");
                        jsonObject.remove("FieldScanRangeA");
                        jsonObject.remove("FieldScanRangeB");
                        //坐标
                        if (!isSetCoordinate){  // 坐标默认设置过后则无需删除
                            jsonObject.remove("Longitude");
                            jsonObject.remove("Latitude");
                            jsonObject.remove("CoordinateSwitch");
                            jsonObject.remove("CoordinateInput");
                        }
                    }else {    //默认设置开关
                        jsonObject.remove("Longitude");
                        jsonObject.remove("Latitude");
                        jsonObject.remove("CoordinateSwitch");
                        jsonObject.remove("CoordinateInput");
                    }

                    String settingsDataStr = jsonObject.toString();
                    Log.d("LogUtil","cameraId: " + cameraId + "settingsDataStr: " + settingsDataStr);
                    showLoadingDialog("Loading...");
                    // The result goes to subscribeSettingsViewModel's observer, which closes this
                    // loading dialog.
                    deviceViewModel.cameraSettings(token,cameraId,settingsDataStr);
                }


                break;
        }
    }

    /**
     * Handles the save response: code 200 shows the special tip with true, and any other code
     * shows it with false and toasts the server comments.
     */
    private void subscribeSettingsViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getCameraSettingsLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                if (baseBean.getCode() == 200) {
                    showSpecialTipDialog(mHandler, true);
                } else {
                    showSpecialTipDialog(mHandler, false);
                    MyToast.showToast(baseBean.getComments());
                }
            }
        });
    }

    /**
     * Same handling as the save observer, but for the SD card format request sent from the
     * CLEAR_SDCARD dialog.
     */
    private void subscribeFormatSdcardViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getFormatSdcardLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                if (baseBean.getCode() == 200) {
                    showSpecialTipDialog(mHandler, true);
                } else {
                    showSpecialTipDialog(mHandler, false);
                    MyToast.showToast(baseBean.getComments());
                }
            }
        });
    }

    /**
     * Handles the load response. Only code 200 replaces settingsData; on any other code the
     * loading dialog closes and the previous data, which may be null, stays.
     */
    private void subscribeGetCameraSettingsViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getSettingsLiveData().observe(this, new Observer<SettingsBean>() {
            @Override
            public void onChanged(SettingsBean settingsBean) {
                closeProgressDialog();
                if (settingsBean.getCode() == 200) {
                    // Kept in a field so that a tap on the firmware row can decide whether to
                    // offer an update.
                    isNeedUpdate = settingsBean.getData().isNeedUpdate();
                    Gson gson = new Gson();
                    // The settings arrive as a JSON string inside the response data, so they are
                    // parsed on their own into a new SettingsData.
                    settingsData = gson.fromJson(settingsBean.getData().getSettings(), SettingsData.class);
                    refreshUI(settingsData);
                    if (isNeedUpdate) {
                        viewNeedUpdate.setVisibility(View.VISIBLE);
                    } else {
                        viewNeedUpdate.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Reports only whether the firmware update request succeeded, judged by code 200; it does not
     * reload the settings.
     */
    private void subscribeUpdateStatusViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getUpdateFirmwareLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                if (baseBean.getCode() == 200) {
                    MyToast.showToast("Notify camera of successful firmware update.");
                } else {
                    MyToast.showToast("Notify camera that firmware update failed.");
                }
            }
        });
    }


    /**
     * Pre-fills the name dialog: an empty cameraName (nothing loaded yet, or a blank name on the
     * device) becomes CAMNAME; otherwise the current text view value is used.
     */
    private void showInputDialog() {
        if (TextUtils.isEmpty(cameraName)) {
            cameraName = "CAMNAME";
        } else {
            cameraName = tvCameraName.getText().toString();
        }
        Log.d("LogUtil", "cameraName: " + cameraName);
        inputDialog = InputDialog.newInstance("Please Input Camera Name", cameraName);
        inputDialog.setOnResultListener(new InputDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                final String cameraNameStr = inputDialog.getEditName();
                Log.d("LogUtil", "cameraNameStr: " + cameraNameStr);
                // Allows letters, digits and spaces only and needs at least one character, so an
                // empty entry fails here first; the length limit is checked afterwards.
                if (!cameraNameStr.matches("^[a-zA-Z0-9 ]+$")) {
                    Toast.makeText(mContext, "Enter only numeric English and Spaces.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, "Trail Cam 1" passes the pattern but has 11 characters, so it is
                // rejected and the dialog stays open.
                if (cameraNameStr.length() > 10) {   //不满足字符长度
                    Toast.makeText(mContext, "Only support maximum of 10 characters", Toast.LENGTH_SHORT).show();
                } else {
                    inputDialog.dismiss();
                    tvCameraName.setText(cameraNameStr);
                    // The new name is shown even if settingsData is null, but save sends only the
                    // copy held in settingsData.
                    if (settingsData != null) {
                        settingsData.setCameraName(cameraNameStr);
                    }
                    showSpecialTipDialog(mHandler, true);
                }
            }


        }).show(getSupportFragmentManager(), "InputDialog");
    }

    /**
     * Type 1 is opened by unchecking the password box to set a new password, and type 2 by the
     * edit view to change it; on confirm, both write Password 0 with the new code.
     */
    private void showPasswordDialog(final int type) { // type == 1 表示设置新密码     2的时候表示修改密码
        passwordDialog = PasswordDialog.newInstance();
        passwordDialog.setOnResultListener(new PasswordDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                // Kept in a field, but only the copy in settingsData reaches the device on save.
                passwordStr = passwordDialog.getEditPassword();
                if (passwordStr != null) {
                    // Only the length decides here: any entry of exactly four characters is
                    // accepted, and the dialog closes.
                    if (passwordStr.length() != 4) {
                        MyToast.showToast("Please Set Four Numeric Codes.");
                    } else {
                        passwordDialog.dismiss();
                        if (settingsData != null) {
                            // Password 0 matches the unchecked password box, which refreshUI shows
                            // for any value other than 1.
                            settingsData.setPassword(0);
                            settingsData.setPasswordSet(passwordStr);
                        }
                        showSpecialTipDialog(mHandler, true);
                    }
                } else {
                    MyToast.showToast("Please Set Four Numeric Codes.");
                }
            }


            @Override
            public void onCancel() {
                // Cancelling a new-password entry checks the box again and restores Password 1;
                // the setChecked call also fires psdCheckboxListener, which writes the same
                // values. settingsData is not null here, because that listener returns early
                // without it and so never opens this dialog.
                if (type == 1) {
                    psdCheckbox.setChecked(true);
                    settingsData.setPassword(1);
                    viewPasswordEdit.setClickable(false);
                }
            }


        }).show(getSupportFragmentManager(), "PasswordDialog");
    }

    /**
     * Checked maps to TimeStamp 0 and unchecked to 1, the same pairing refreshUI uses when it
     * reads the value back.
     */
    private CompoundButton.OnCheckedChangeListener timeStampCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isPressed is true only during a touch, so the setChecked calls in refreshUI leave
            // settingsData untouched.
            if (buttonView.isPressed() && settingsData != null) {
                if (isChecked) {
                    settingsData.setTimeStamp(0);
                } else {
                    settingsData.setTimeStamp(1);
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    };

    /**
     * Checks location permission and then GPS before asking to confirm a coordinate change, and
     * falls back to requestPermission when either is missing; unchecking skips the GPS check.
     */
    private CompoundButton.OnCheckedChangeListener syncCoordinateCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed()) {
                if (hasLocationPermission()) {  //有权限
                    if (isChecked) {
                        //判断GPS是否打开
                        if (LocationUtil.checkGPSIsOpen(mContext)) {
                            //是打开的
                            sync_coordinate_status = true;
                            // 弹框处理
                            showSyncDataDialog(SYNC_COORDINATE);
                        } else { //没打开
                            requestPermission();
                        }
                    } else {
                        sync_coordinate_status = false;
                        showSyncDataDialog(SYNC_COORDINATE);
                    }
                } else {  //没有权限
                    requestPermission();
                }
            }

        }
    };

    /**
     * The radio ids map to TransmitFrequency 0, 1 and 2 in top-down order; refreshUI shows any
     * value other than 0 and 1 as weekly.
     */
    private CompoundButton.OnCheckedChangeListener transmitFrequencyCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {
                switch (buttonView.getId()) {
                    case R.id.immediately_radio_btn:      //立马传送
                        settingsData.setTransmitFrequency(0);
                        break;
                    case R.id.daily_radio_btn:
                        settingsData.setTransmitFrequency(1);
                        break;
                    case R.id.weekly_radio_btn:
                        settingsData.setTransmitFrequency(2);
                        break;
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener cameraModeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Besides writing CameraMode, each choice sets which option blocks are visible, in the
            // same way refreshUI does. Dual mode shows both blocks but hides the separate video
            // night and video delay rows.
            if (buttonView.isPressed() && settingsData != null) {
                switch (buttonView.getId()) {
                    case R.id.camera_mode_btn:    //照相
                        llCameraSettings.setVisibility(View.VISIBLE);
                        llVideoSettings.setVisibility(View.GONE);
                        rl_video_sound.setVisibility(View.GONE);
                        settingsData.setCameraMode(0);
                        break;
                    case R.id.video_mode_btn:   //视频
                        llCameraSettings.setVisibility(View.GONE);
                        llVideoSettings.setVisibility(View.VISIBLE);
                        llVideoNightImage.setVisibility(View.VISIBLE);  //视频夜视点击
                        llVideoDelayInterval.setVisibility(View.VISIBLE); // 视频延迟显示
                        rl_video_sound.setVisibility(View.VISIBLE);
                        settingsData.setCameraMode(1);
                        break;
                    case R.id.dual_mode_btn:     //双模
                        llCameraSettings.setVisibility(View.VISIBLE);
                        llVideoSettings.setVisibility(View.VISIBLE);
                        llVideoNightImage.setVisibility(View.GONE);  //视频夜视点击
                        llVideoDelayInterval.setVisibility(View.GONE); // 视频延迟显示
                        rl_video_sound.setVisibility(View.VISIBLE);
                        settingsData.setCameraMode(2);
                        break;
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    };

    /**
     * Buttons one to three write ImageSize 0 to 2; refreshUI maps any other value to the third
     * button.
     */
    private CompoundButton.OnCheckedChangeListener imageSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {
                switch (buttonView.getId()) {
                    case R.id.image_size_one_btn:
                        settingsData.setImageSize(0);
                        break;
                    case R.id.image_size_two_btn:
                        settingsData.setImageSize(1);
                        break;
                    case R.id.image_size_three_btn:
                        settingsData.setImageSize(2);
                        break;
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    };
    /**
     * The mapping is reversed: button one writes 2 and button three writes 0, matching refreshUI,
     * which checks button three for 0.
     */
    private CompoundButton.OnCheckedChangeListener imageQualityCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {
                switch (buttonView.getId()) {
                    case R.id.image_quality_one_btn:
                        settingsData.setImageQuality(2);
                        break;
                    case R.id.image_quality_two_btn:
                        settingsData.setImageQuality(1);
                        break;
                    case R.id.image_quality_three_btn:
                        settingsData.setImageQuality(0);
                        break;
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    };

    /**
     * The photo and video night rows stand for one ImageNight value, so a tap on either row checks
     * the matching button in both. The extra setChecked call fires this listener again for the
     * other button, but that button is not pressed, so nothing repeats.
     */
    private CompoundButton.OnCheckedChangeListener nightImageCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {
                switch (buttonView.getId()) {
                    case R.id.night_short_range_btn:
                        settingsData.setImageNight(0);
                        nightShortRangeBtn.setChecked(true);
                        videoNightShortRangeBtn.setChecked(true);
                        break;
                    case R.id.night_fast_btn:
                        settingsData.setImageNight(1);
                        nightFastBtn.setChecked(true);
                        videoNightFastBtn.setChecked(true);
                        break;
                    case R.id.night_long_range_btn:
                        settingsData.setImageNight(2);
                        nightLongRangeBtn.setChecked(true);
                        videoNightLongRangeBtn.setChecked(true);
                        break;

                    //视频
                    case R.id.video_night_long_range_btn:
                        settingsData.setImageNight(2);
                        nightLongRangeBtn.setChecked(true);
                        videoNightLongRangeBtn.setChecked(true);
                        break;
                    case R.id.video_night_fast_btn:
                        settingsData.setImageNight(1);
                        nightFastBtn.setChecked(true);
                        videoNightFastBtn.setChecked(true);
                        break;
                    case R.id.video_night_short_range_btn:
                        settingsData.setImageNight(0);
                        nightShortRangeBtn.setChecked(true);
                        videoNightShortRangeBtn.setChecked(true);
                        break;
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    };

    /**
     * VideoSize 0 to 2 follows the button order, and refreshUI shows any other value on the third
     * button.
     */
    private CompoundButton.OnCheckedChangeListener videoSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {
                switch (buttonView.getId()) {
                    case R.id.video_size_one_btn:
                        settingsData.setVideoSize(0);
                        break;
                    case R.id.video_size_two_btn:
                        settingsData.setVideoSize(1);
                        break;
                    case R.id.video_size_three_btn:
                        settingsData.setVideoSize(2);
                        break;
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    };
    /**
     * High, normal, low and auto write 0 to 3; refreshUI shows auto for any value other than 0 to
     * 2.
     */
    private CompoundButton.OnCheckedChangeListener sensorLevelCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {
                switch (buttonView.getId()) {
                    case R.id.sensor_level_high_btn:
                        settingsData.setSensorLevel(0);
                        break;
                    case R.id.sensor_level_normal_btn:
                        settingsData.setSensorLevel(1);
                        break;
                    case R.id.sensor_level_low_btn:
                        settingsData.setSensorLevel(2);
                        break;
                    case R.id.sensor_level_auto_btn:
                        settingsData.setSensorLevel(3);
                        break;
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    };

    /**
     * The bar's progress is the picture count, and CaptureNumber is one less; progress 3 shows
     * 3pics and stores 2, and refreshUI adds the one back.
     */
    private class captureSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            tvCaptureProgress.setText(progress + "pics");
            // Progress 0 is pushed back to 1, which calls this method again and sets the label to
            // 1pics, so the stored CaptureNumber is at least 0 when the touch ends.
            if (progress == 0) {
                captureSeekBar.setProgress(1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            System.out.println("capture stop progress: " + seekBar.getProgress());
            if (settingsData == null) {
                return;
            }
            settingsData.setCaptureNumber(seekBar.getProgress() - 1);
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * Progress 0 to 58 shows seconds as progress plus one, so 0 shows 1s and 58 shows 59s. From 59
     * up it shows minutes as progress minus 58, so 59 shows 1m and 62 shows 4m. The raw progress,
     * not the time shown, is stored as PIRInterval.
     */
    private class delaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress <= 58) {
                tvDelayProgress.setText((progress + 1) + "s");
                tvVideoDelayProgress.setText((progress + 1) + "s");
            } else {
                tvDelayProgress.setText((progress - 58) + "m");
                tvVideoDelayProgress.setText((progress - 58) + "m");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            System.out.println("delay stop progress: " + seekBar.getProgress());
            if (settingsData == null) {
                return;
            }
            // Moving one delay bar does not move the other; only the other bar's label follows,
            // until refreshUI sets both bars to the stored value.
            settingsData.setPIRInterval(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * The label shows progress plus five seconds while VideoLength stores the raw progress;
     * progress 5 shows 10s.
     */
    private class videolengthSeekbarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d("LogUtil", "progress: " + progress);
            tvVideoLength.setText((progress + 5) + "s");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d("LogUtil", "onStopTrackingTouch: " + seekBar.getProgress());
            if (settingsData == null) {
                return;
            }
            settingsData.setVideoLength(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);

        }
    }

    /**
     * Checked writes ImageFormat 1 and unchecked writes 0; unlike the recycle, timestamp and sound
     * boxes, checked means 1 here.
     */
    private class imageFormatCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {
                if (isChecked) {
                    settingsData.setImageFormat(1);
                } else {
                    settingsData.setImageFormat(0);
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    }

    /**
     * Checked means ImageRecycle 0, the same pairing refreshUI uses when it checks the box.
     */
    private class imageRecycleCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {
                if (isChecked) {
                    settingsData.setImageRecycle(0);
                } else {
                    settingsData.setImageRecycle(1);
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    }

    /**
     * Same pairing as the timestamp box: refreshUI checks this box when VideoSound is 0.
     */
    private class videoSoundCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isPressed() && settingsData != null) {   //视频声音开关
                if (isChecked) {
                    settingsData.setVideoSound(0); //  0 是开启
                } else {
                    settingsData.setVideoSound(1);
                }
                showSpecialTipDialog(mHandler, true);
            }
        }
    }

    /**
     * Checking always writes Password 1 and locks the edit view, even when refreshUI made the
     * change; unchecking unlocks the edit view whether or not the box was touched.
     */
    private class psdCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a user touch opens the new-password dialog; refreshUI unchecking the box after
            // a load does not.
            if (settingsData == null) {
                return;
            }
            if (isChecked) {
                settingsData.setPassword(1);
                viewPasswordEdit.setClickable(false);
            } else {
                if (buttonView.isPressed()) {
                    showPasswordDialog(1);  //重新设置密码
                }
                viewPasswordEdit.setClickable(true);
            }
        }
    }

    /**
     * Passed to each showSpecialTipDialog call; its handleMessage adds nothing to the default
     * Handler, and onDestroy clears its queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Copies the loaded values into the widgets and records the device status values that
     * defaultSettings reuses. Radio and checkbox setChecked calls fire the listeners, but only the
     * password box listener acts without a touch. SeekBar setProgress fires onProgressChanged, so
     * the labels update, but it does not fire onStopTrackingTouch, so no value is written back.
     */
    private void refreshUI(SettingsData settingsData) {
        // cameraName mirrors the loaded name, so showInputDialog can tell a blank name from a real
        // one.
        cameraName = settingsData.getCameraName(); //摄像头名称
        tvCameraName.setText(settingsData.getCameraName());
        // This setChecked fires psdCheckboxListener, which writes Password back and sets whether
        // the password edit view is clickable.
        psdCheckbox.setChecked(settingsData.getPassword() == 1);  //密码
        currPasswordStr = settingsData.getPasswordSet();
        // Each radio group tests its first values explicitly and lets any other value fall to the
        // last button.
        if (settingsData.getTransmitFrequency() == 0) {   //发送方式
            immediatelyRadioBtn.setChecked(true);
        } else if (settingsData.getTransmitFrequency() == 1) {
            dailyRadioBtn.setChecked(true);
        } else {
            weeklyRadioBtn.setChecked(true);
        }
        //摄像头拍照场景
        if (settingsData.getCameraMode() == 0) {
            cameraModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.GONE);
        } else if (settingsData.getCameraMode() == 1) {
            videoModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.GONE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.VISIBLE); //视频夜晚照片显示
            llVideoDelayInterval.setVisibility(View.VISIBLE);  //视频延迟显示
        } else {
            dualModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.GONE); //视频晚上照片
            llVideoDelayInterval.setVisibility(View.GONE);  //视频晚上延时
        }
        //图像尺寸
        if (settingsData.getImageSize() == 0) {
            imageSizeOneBtn.setChecked(true);
        } else if (settingsData.getImageSize() == 1) {
            imageSizeTwoBtn.setChecked(true);
        } else {
            imageSizeThreeBtn.setChecked(true);
        }
        if (settingsData.getImageQuality() == 0) {  //图像质量
            imageQualityThreeBtn.setChecked(true);
        } else if (settingsData.getImageQuality() == 1) {
            imageQualityTwoBtn.setChecked(true);
        } else {
            imageQualityOneBtn.setChecked(true);
        }
        //视频尺寸
        if (settingsData.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (settingsData.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }

        //夜晚模式
        if (settingsData.getImageNight() == 0) {
            nightShortRangeBtn.setChecked(true);  //照片
            videoNightShortRangeBtn.setChecked(true);  //视频
        } else if (settingsData.getImageNight() == 1) {
            nightFastBtn.setChecked(true); //照片
            videoNightFastBtn.setChecked(true); // 视频
        } else {
            nightLongRangeBtn.setChecked(true); //照片
            videoNightLongRangeBtn.setChecked(true);  //视频

        }

        imageFormatCheckbox.setChecked(settingsData.getImageFormat() == 1);  //图片格式
        // The progress is CaptureNumber plus one; CaptureNumber 0 shows 1pics.
        captureSeekBar.setProgress(settingsData.getCaptureNumber() + 1); //拍摄的次数
        tvCaptureProgress.setText((settingsData.getCaptureNumber() + 1) + "pics");  //拍摄 表示
        Log.d("LogUtil", "pirInterval: " + settingsData.getPIRInterval());  //拍摄间隔
        // Both delay bars get the same stored value, so their labels agree after a load.
        delaySeekBar.setProgress(settingsData.getPIRInterval());  //照片间隔
        videoDelaySeekBar.setProgress(settingsData.getPIRInterval());   //视频间隔

        //视频的录制尺寸
        if (settingsData.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (settingsData.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }
        // The raw VideoLength is the progress, and the label adds five seconds.
        videoLengthSeekbar.setProgress(settingsData.getVideoLength());  //视频长度
        tvVideoLength.setText((settingsData.getVideoLength() + 5) + "s");
        if (settingsData.getSensorLevel() == 0) {
            sensorLevelHighBtn.setChecked(true);
        } else if (settingsData.getSensorLevel() == 1) {
            sensorLevelNormalBtn.setChecked(true);
        } else if (settingsData.getSensorLevel() == 2) {
            sensorLevelLowBtn.setChecked(true);
        } else {
            sensorLevelAutoBtn.setChecked(true);  // 自动的传感器灵敏度
        }

        // Only language 0 sets a label; any other value leaves tvLanguage as it was.
        if (settingsData.getLanguage() == 0) {   //语言
            tvLanguage.setText("English");
        }


        // The recycle, timestamp and sound boxes are checked for 0, while the image format and
        // password boxes are checked for 1.
        imageRecycleCheckbox.setChecked(settingsData.getImageRecycle() == 0);  //图片回收
        timeStampCheckbox.setChecked(settingsData.getTimeStamp() == 0);   //时间戳
        videoSoundCheckbox.setChecked(settingsData.getVideoSound() == 0); //视频声音


        // After DEFAULT SET, the coordinate state the user chose is kept instead of the one in
        // settingsData.
        if (!isSetDefault) {
            coordinateSwitchStatus = settingsData.getCoordinateSwitch(); //同步坐标是否打开的状态回显
        }
        Log.d("LogUtil", "refreshUI  coordinateSwitchStatus: " + coordinateSwitchStatus);

        // Stored for defaultSettings, which copies these readings back after resetting.
        mSignal = settingsData.getSignal();
        mBattery = settingsData.getBattery();
        //电池状态
        tvBatteryPercent.setText(settingsData.getBattery() + "%");
        batteryProgressBar.setProgress(settingsData.getBattery());

        mSDCardFree = settingsData.getSDCardFree();
        // The sizes are read into floats so the divisions below keep their fractions.
        float SDCardSize = settingsData.getSDCardSize();
        mSDCardSize = settingsData.getSDCardSize();
        float SDCardFree = settingsData.getSDCardFree();

        //SD卡已使用容量
        float SDUsed = SDCardSize - SDCardFree;

        // Two bar segments, used first and then free, built from the card figures.
        List<ProgressData> list = new ArrayList<>();
        ProgressData p = new ProgressData(SDUsed, colors[0]);
        ProgressData p2 = new ProgressData(SDCardFree, colors[1]);
        list.add(p);
        list.add(p2);
        horizontalProgress.setData(list);

        DecimalFormat df = new DecimalFormat("0.0");

        // Each step divides by 1000. If the value is still 1000 or more after one step, it is
        // divided again and shown with G; otherwise it is shown with M. For example, 2,500,000
        // used becomes 2.5G used/ and 500,000 becomes 500.0M used/.
        if (SDUsed / 1000 >= 1000) {   //已使用容量
            String ss = df.format(SDUsed / 1000 / 1000);
            tvSDRestCapacity.setText(ss + "G used/");
        } else {
            String ss = df.format(SDUsed / 1000);
            tvSDRestCapacity.setText(ss + "M used/");
        }
        //总容量
        if (SDCardSize / 1000 >= 1000) {
            String s = df.format(SDCardSize / 1000 / 1000);

            tvSDCapacity.setText(s + "G");
        } else {
            String s = df.format(SDCardSize / 1000);
            tvSDCapacity.setText(s + "M");
        }

        mMediaNumber = settingsData.getMediaNumber();
        // The media count and remaining capacity are shown as plain numbers and kept for
        // defaultSettings.
        tvQuantity.setText("" + settingsData.getMediaNumber());  //图像数量

        mSDRemainder = settingsData.getSDRemainder();
        tvCapacity.setText("" + settingsData.getSDRemainder()); //剩余容量

        // An empty TimeZone keeps the zone already on screen, which defaultSettings relies on.
        if (!TextUtils.isEmpty(settingsData.getTimeZone())) {   //时区
            tvTimeZone.setText(settingsData.getTimeZone());
        }
        mFirmwareVersion = settingsData.getFirmwareVersion();  //固件版本
        tvVersion.setText(settingsData.getFirmwareVersion());
    }


    private boolean hasLocationPermission() {
        return rxPremissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Without permission it requests fine location and carries on in requestSuccCallback; with
     * permission it goes straight to the GPS check.
     */
    private void requestPermission() {
        if (!hasLocationPermission()) {
            rxPremissionUtils.requestPermission(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            prepareSyncCoordinate();  //是否开启gps
        }
    }

    /**
     * One dialog serves several types: the type picks the title, and an unmatched type leaves the
     * title empty.
     */
    private void showSyncDataDialog(final int type) {
        String title = "";
        if (type == SYNC_COORDINATE) {
            title = "Sync Coordinate Data?";
        } else if (type == CLEAR_SDCARD) {
            title = "Clear SD Card?";
        } else if (type == DEFAULT_SET) {
            title = "DEFAULT SET?";
        }


        // A new dialog is created on each call and replaces the field; the listener captures type,
        // so each dialog's confirm acts on its own type.
        syncDataDialog = SyncDataDialog.newInstance(title);
        syncDataDialog.setOnResultListener(new SyncDataDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                // DATE_TIME's confirm changes no setting, since save stamps the time itself.
                if (type == DATE_TIME) {
                    CalculateUtils.getCurrentDateStr();
                    showSpecialTipDialog(mHandler, true);
                } else if (type == CLEAR_SDCARD) {
                    // Formatting is requested at once rather than on save, and the result goes to
                    // subscribeFormatSdcardViewModel.
                    deviceViewModel.formatSdcard(cameraId,token);
                    showLoadingDialog("Loading...");
                } else if (type == SYNC_COORDINATE) {
                    Log.d("LogUtil", "sync_coordinate_status: " + sync_coordinate_status);
                    // Save sets CoordinateSwitch again from coordinateSwitchStatus, so the value
                    // written here lasts only until then.
                    if (sync_coordinate_status) {
                        settingsData.setCoordinateSwitch(0);
                    } else {
                        settingsData.setCoordinateSwitch(1);
                    }
                    showSpecialTipDialog(mHandler, true);
                } else if (type == DEFAULT_SET && settingsData != null) {
                    isSetDefault = true;
                    defaultSettings();
                    showSpecialTipDialog(mHandler, true);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        syncDataDialog.show(getSupportFragmentManager(), "SyncDataDialog");


    }

    /**
     * Overwrites the editable settings with fixed defaults, copies back the status readings kept
     * from the last load, and redraws; nothing is sent until save.
     */
    private void defaultSettings() {
        settingsData.setCameraMode(0);  //摄像头模式
        settingsData.setImageSize(0);  //图像大小
        settingsData.setCaptureNumber(0);  //拍摄图片片
        settingsData.setImageQuality(2);  //图像质量
        settingsData.setImageFormat(0);    //图像格式
        settingsData.setVideoSize(2);   //视频尺寸
        settingsData.setVideoLength(5);  //视频长度
        settingsData.setCameraName("CAMNAME");  //摄像头名称
        // On screen these defaults read as 10s for the delay and 10s for the video length
        // (VideoLength 5), and 1pics for CaptureNumber 0.
        settingsData.setPIRInterval(9);  // 照片间隔
        settingsData.setImageNight(2);  //图像夜视
        settingsData.setPIRMode(0);
        settingsData.setSensorLevel(3);  //传感器
        // Password 1 checks the password box in refreshUI, and that locks the edit view.
        settingsData.setPassword(1);  //密码
        settingsData.setPasswordSet("0000");  //定义密码
        settingsData.setImageRecycle(1);  //照相机回收
        settingsData.setTimeStamp(0);  //时间戳
        settingsData.setVideoSound(0); //视频声音
        settingsData.setWireless(0);
        settingsData.setTransmitFrequency(0);  //发送方式
        settingsData.setThumbnailSize(0);
        settingsData.setLanguage(0);  //语言设置
        // The status values come from the last load rather than being reset.
        settingsData.setSignal(mSignal);
        settingsData.setBattery(mBattery);
        settingsData.setSDCardFree(mSDCardFree);  //自由SD卡
        settingsData.setSDCardSize(mSDCardSize);  //SD卡大小
        settingsData.setMediaNumber(mMediaNumber);
        settingsData.setSDRemainder(mSDRemainder);
        settingsData.setFirmwareVersion(mFirmwareVersion);  //固件版本

        settingsData.setRequestInterval(0);  //请求间隔
        settingsData.setWorkPeriod(1);   //工作周期
        settingsData.setWorkRangeA("0000S2359E");  //工作范围A
        settingsData.setWorkRangeB("0000S2359E");   //工作范围B
        settingsData.setTimeScan(1);   //定时扫描
        settingsData.setFieldScanRangeA("0000S2359E");  //现场扫描范围A
        settingsData.setFieldScanRangeB("0000S2359E");  //现场扫描范围B
        settingsData.setFieldScanInterval(4);    //现场扫描间隔
        // An empty zone makes refreshUI keep the zone on screen, so save sends that zone rather
        // than a blank one.
        settingsData.setTimeZone("");
        //UI显示
        refreshUI(settingsData);
    }

    private void setSyncCoorCheckboxStatus() {

    }

    /**
     * Acts only when GPS is off, by offering to open the location settings; when GPS is on it does
     * nothing.
     */
    private void prepareSyncCoordinate() {
        if (!LocationUtil.checkGPSIsOpen(mContext)) {  //  没有打开
            openGPSDialog(REQUEST_GPS);
        }
    }

    /**
     * The first listener handles the decline button, and the second opens the system location
     * settings with the given request code; no branch in onActivityResult matches that code.
     */
    private void openGPSDialog(final int REQUEST_CODE) {
        LocationUtil.openGPS(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //设置失败
                setSyncCoorCheckboxStatus();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转到GPS设置界面
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }


    @Override
    public void requestSuccCallback(int requestCode) {
        // 1 is REQUEST_LOCATION; once it is granted, the GPS check follows.
        if (requestCode == 1) {
            prepareSyncCoordinate();
        }
    }

    @Override
    public void requestFailCallback(int requestCode) {
        // Every denied request shows the same toast.
        MyToast.showToast(getResources().getString(R.string.location_access_failed_text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SYNC_COORDINATE && resultCode == Activity.RESULT_OK) {
            // A missing extra defaults to 1, which is off; setting isSetCoordinate makes the next
            // normal save keep the coordinate keys.
            coordinateSwitchStatus = data.getIntExtra("coordinateSwitchStatus", 1);
            isSetCoordinate = true;
            Log.d("LogUtil", "onActivityResult  coordinateSwitchStatus: " + coordinateSwitchStatus);
        }

    }

    @Override
    protected void onDestroy() {
        // Clears pending handler work and releases the shared permission helper instance obtained
        // in initView.
        super.onDestroy();
        // 清除所有的Callback事件
        mHandler.removeCallbacksAndMessages(null);
        rxPremissionUtils.instanceToEmpty();
    }
}
