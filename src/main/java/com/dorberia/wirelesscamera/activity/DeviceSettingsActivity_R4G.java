/*
 * Shows and edits the configuration of one remote camera, chosen by the "cameraId" intent extra.
 * DeviceViewModel fetches the settings; the observer parses the embedded JSON into settingsData
 * and refreshUI turns its integer codes into checked buttons, seek bar positions and labels.
 * Widget listeners write the user's choices back into that same settingsData object. Save stamps
 * the time, coordinates and time zone, then serializes it with Gson, drops keys according to
 * isSetDefault and isSetCoordinate, and posts the string. settingsData stays null until the first
 * successful fetch, so every edit path and Save does nothing before then.
 */
package com.dorberia.wirelesscamera.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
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
 * Implements RxPremissionUtils.OnRequestPermission so the permission helper can report the
 * location request result back through requestSuccCallback or requestFailCallback.
 */
public class DeviceSettingsActivity_R4G extends BaseActivity implements RxPremissionUtils.OnRequestPermission {


    /**
     * ButterKnife injects each annotated field from the view id in the layout, so these fields are
     * usable only after binding and before the views are destroyed.
     */
    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.psd_cb)
    CheckBox psdCheckbox;
    @BindView(R.id.view_password_edit)
    View viewPasswordEdit;
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;
    /**
     * Daily transmission; refreshUI checks it for TransmitFrequency code 1 and the shared listener
     * writes 1 back.
     */
    @BindView(R.id.daily_radio_btn)
    RadioButton dailyRadioBtn;
    /**
     * Immediate transmission, code 0 both when loading and when saving.
     */
    @BindView(R.id.immediately_radio_btn)
    RadioButton immediatelyRadioBtn;
    /**
     * Hourly transmission, code 3; no button here maps to code 2.
     */
    @BindView(R.id.hourly_radio_btn)
    RadioButton hourlyRadioBtn;
    /**
     * Camera mode is code 0, video mode code 1 and dual mode code 2. The choice also decides which
     * settings blocks and whether the coordinate row are visible.
     */
    @BindView(R.id.camera_mode_btn)
    RadioButton cameraModeBtn;
    @BindView(R.id.video_mode_btn)
    RadioButton videoModeBtn;
    @BindView(R.id.dual_mode_btn)
    RadioButton dualModeBtn;
    /**
     * Image size buttons one, two and three map directly to codes 0, 1 and 2.
     */
    @BindView(R.id.image_size_one_btn)
    RadioButton imageSizeOneBtn;
    @BindView(R.id.image_size_two_btn)
    RadioButton imageSizeTwoBtn;
    @BindView(R.id.image_size_three_btn)
    RadioButton imageSizeThreeBtn;
    /**
     * Image quality runs in reverse: button one is code 2, two is 1, and three is 0, both in
     * refreshUI and in imageQualityCheckedListener.
     */
    @BindView(R.id.image_quality_one_btn)
    RadioButton imageQualityOneBtn;
    @BindView(R.id.image_quality_two_btn)
    RadioButton imageQualityTwoBtn;
    @BindView(R.id.image_quality_three_btn)
    RadioButton imageQualityThreeBtn;
    /**
     * Checked means ImageFormat 1 and unchecked means 0. Unlike the recycle, time stamp and sound
     * boxes, this one is not inverted.
     */
    @BindView(R.id.image_format_cb)
    CheckBox imageFormatCheckbox;
    @BindView(R.id.video_size_one_btn)
    RadioButton videoSizeOneBtn;
    @BindView(R.id.video_size_two_btn)
    RadioButton videoSizeTwoBtn;
    @BindView(R.id.video_size_three_btn)
    RadioButton videoSizeThreeBtn;
    /**
     * The three photo night buttons and the three video night buttons below edit one shared
     * ImageNight code (0, 1, 2). Pressing a button in one group also checks its twin in the other
     * group.
     */
    @BindView(R.id.night_short_range_btn)
    RadioButton nightShortRangeBtn;
    @BindView(R.id.night_fast_btn)
    RadioButton nightFastBtn;
    @BindView(R.id.night_long_range_btn)
    RadioButton nightLongRangeBtn;
    @BindView(R.id.video_night_short_range_btn)
    RadioButton videoNightShortRangeBtn;
    @BindView(R.id.video_night_fast_btn)
    RadioButton videoNightFastBtn;
    @BindView(R.id.video_night_long_range_btn)
    RadioButton videoNightLongRangeBtn;
    /**
     * The recycle, time stamp and sound boxes are inverted: checked stores 0 and unchecked stores
     * 1.
     */
    @BindView(R.id.image_recycle_cb)
    CheckBox imageRecycleCheckbox;
    @BindView(R.id.time_stamp_cb)
    CheckBox timeStampCheckbox;
    @BindView(R.id.video_sound_cb)
    CheckBox videoSoundCheckbox;
    /**
     * Bar position is CaptureNumber + 1, so code 0 shows as position 1 and "1pics".
     */
    @BindView(R.id.capture_seek_bar)
    SeekBar captureSeekBar;
    @BindView(R.id.tv_capture_progress)
    TextView tvCaptureProgress;
    /**
     * Photo and video delay bars both hold the raw PIRInterval code and both update both delay
     * labels.
     */
    @BindView(R.id.delay_seek_bar)
    SeekBar delaySeekBar;
    @BindView(R.id.tv_delay_progress)
    TextView tvDelayProgress;
    @BindView(R.id.video_delay_seek_bar)
    SeekBar videoDelaySeekBar;
    @BindView(R.id.tv_video_delay_progress)
    TextView tvVideoDelayProgress;
    /**
     * Bar position is the raw VideoLength code; the label adds 5 seconds.
     */
    @BindView(R.id.video_length_seek_bar)
    SeekBar videoLengthSeekbar;
    @BindView(R.id.tv_video_length)
    TextView tvVideoLength;
    /**
     * Sensor levels high, normal, low and auto map to codes 0, 1, 2 and 3.
     */
    @BindView(R.id.sensor_level_high_btn)
    RadioButton sensorLevelHighBtn;
    @BindView(R.id.sensor_level_normal_btn)
    RadioButton sensorLevelNormalBtn;
    @BindView(R.id.sensor_level_low_btn)
    RadioButton sensorLevelLowBtn;
    @BindView(R.id.sensor_level_auto_btn)
    RadioButton sensorLevelAutoBtn;
    @BindView(R.id.battery_progress_bar)
    ProgressBar batteryProgressBar;
    @BindView(R.id.tv_battery_percent)
    TextView tvBatteryPercent;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    /**
     * Draws SD card usage as two segments, used then free, coloured from colors.
     */
    @BindView(R.id.horizontal_progress)
    HorizontalProgressView horizontalProgress;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_sd_capacity)
    TextView tvSDCapacity;
    @BindView(R.id.tv_sd_rest_capacity)
    TextView tvSDRestCapacity;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.image_advanced_settings_arrow)
    ImageView imageAdvancedSettingsArrow;
    @BindView(R.id.ll_advanced_settings_options)
    LinearLayout llAdvancedSettingsOptions;
    @BindView(R.id.image_wireless_arrow)
    ImageView imageWirelessArrow;
    @BindView(R.id.ll_wireless_options)
    LinearLayout llWirelessOptions;
    /**
     * Photo settings block, visible in camera and dual mode.
     */
    @BindView(R.id.ll_camera_settings)
    LinearLayout llCameraSettings;
    /**
     * Video settings block, visible in video and dual mode. Its night image and delay rows are
     * hidden in dual mode, where the photo-side rows cover the same settings.
     */
    @BindView(R.id.ll_video_settings)
    LinearLayout llVideoSettings;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    /**
     * Hidden by the fetch observer when the server reports no firmware update; nothing here shows
     * it again.
     */
    @BindView(R.id.view_need_update)
    View viewNeedUpdate;
    @BindView(R.id.date_time_text)
    TextView dateTimeText;
    @BindView(R.id.ll_video_night_image)
    LinearLayout llVideoNightImage;
    @BindView(R.id.ll_video_delay_interval)
    LinearLayout llVideoDelayInterval;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * The coordinate row and its divider are hidden in camera mode (0) and shown in video and dual
     * mode.
     */
    @BindView(R.id.line_sync_coordinate)
    View line_sync_coordinate;
    @BindView(R.id.rl_sync_coordinate)
    RelativeLayout rl_sync_coordinate;


    /**
     * Session token from MyApplication, passed on every DeviceViewModel request.
     */
    private String token;
    private DeviceViewModel deviceViewModel;
    private PasswordDialog passwordDialog;
    private InputDialog inputDialog;
    private TipDialog tipDialog;
    private SyncDataDialog syncDataDialog;
    private TimeZoneDialog timeZoneDialog;

    private SelectListDialog selectListDialog;

    /**
     * Camera identifier taken from the launching intent and used for every request and for the
     * sub-screens.
     */
    private String cameraId;
    private RxPremissionUtils rxPremissionUtils;
    private String currPasswordStr;
    /**
     * Last password typed in PasswordDialog, copied into settingsData only when it is exactly four
     * characters long.
     */
    private String passwordStr;
    /**
     * Fetched camera name. showInputDialog uses it only to decide between the "CAMNAME" prefill
     * and the current label text.
     */
    private String cameraName;
    /**
     * Parallel arrays from resources; entry i of each forms TimeZoneBean i in timeZoneList.
     */
    private String[] timeZoneArray;
    private String[] timeZoneDescArray;
    private ArrayList<TimeZoneBean> timeZoneList;


    /**
     * ARGB colours for the used (first) and free (second) segments of horizontalProgress.
     */
    private int[] colors = new int[]{0XFFF93251, 0XFFC1C1C1};
    /**
     * Both sections start expanded, so the first tap on their header collapses them.
     */
    private boolean isShowWireless = true;//无线选项是否展开
    private boolean isShowAdvancedSettings = true;//高级设置选项是否展开

    /**
     * Working copy of the camera configuration. It is null until a fetch succeeds, and a later
     * fetch replaces it, dropping unsaved edits.
     */
    private SettingsData settingsData;
    /**
     * Read by the SYNC_COORDINATE branch of showSyncDataDialog: true writes CoordinateSwitch 0,
     * false writes 1.
     */
    private boolean sync_coordinate_status = false;
    /**
     * Set from each successful fetch. It decides whether tapping the firmware row offers an update
     * and how the version label is styled.
     */
    private boolean isNeedUpdate = false; // 是否需要更新固件(通过http接口获得)
    /**
     * Set to true when the user confirms a default reset and never cleared while the activity
     * lives. It changes which keys Save sends, is passed on to the work period and field scan
     * screens, and stops refreshUI from overwriting coordinateSwitchStatus.
     */
    private boolean isSetDefault = false;//是否执行了默认设置
    /**
     * Flag values for showSyncDataDialog. They equal the literals 101 to 103 that it uses to pick
     * the dialog message.
     */
    private static final int SYNC_COORDINATE = 101;
    private static final int CLEAR_SDCARD = 102;
    private static final int DEFAULT_SET = 103;
    /**
     * Coordinate mode: 0 makes Save read the phone's location into settingsData, and any other
     * value sends CoordinateSwitch 1. It starts at 1, refreshUI copies it from the fetched
     * settings, and a SyncCoordinateActivity result overrides it.
     */
    private int coordinateSwitchStatus = 1;
    /**
     * True once SyncCoordinateActivity returns RESULT_OK. Without a default reset, only then are
     * the coordinate keys kept in the saved JSON.
     */
    private boolean isSetCoordinate = false;//是否设置了坐标

    /**
     * Device-reported status values cached by refreshUI, so defaultSettings can put them back
     * after replacing the configuration with defaults.
     */
    private int mSignal;
    private int mBattery;
    private int mSDCardFree;
    private int mSDCardSize;
    private int mMediaNumber;
    private int mSDRemainder;
    private String mFirmwareVersion;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_settings_r4g;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Sets up the app bar with a back arrow icon; title and right-hand text come from setTitle
        // and setRightTitle.
        initAppBar(R.mipmap.icon_left_white_arrow);

        token = MyApplication.getInstance().getToken_2(this);
        cameraId = getIntent().getStringExtra("cameraId");

        Log.d("LogUtil", "cameraId: " + cameraId);

        // timeZoneDescArray must have at least as many entries as timeZoneArray, or the loop
        // throws ArrayIndexOutOfBoundsException.
        timeZoneArray = getResources().getStringArray(R.array.timeZoneArray);
        timeZoneDescArray = getResources().getStringArray(R.array.timeZoneDescArray);
        timeZoneList = new ArrayList<>();
        for (int i = 0; i < timeZoneArray.length; i++) {
            TimeZoneBean timeZoneBean = new TimeZoneBean(timeZoneArray[i], timeZoneDescArray[i]);
            timeZoneList.add(timeZoneBean);
        }

        // A ViewModel scoped to this activity keeps its LiveData across configuration changes.
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        showLoadingDialog("Synchronous data...");
        // The request starts before the observers are attached. A LiveData keeps its latest value
        // and delivers it to an observer once that observer is active, so the result is not lost.
        deviceViewModel.getCameraSetting(cameraId, token);
        subscribeSettingsViewModel(deviceViewModel);
        subscribeFormatSdcardViewModel(deviceViewModel);
        subscribeGetCameraSettingsViewModel(deviceViewModel);
        subscribeUpdateStatusViewModel(deviceViewModel);//通知固件状态更新情况

        // The callback target must be set before requestPermission, so that a grant or refusal
        // reaches requestSuccCallback or requestFailCallback here.
        rxPremissionUtils = RxPremissionUtils.getInstance(this);
        rxPremissionUtils.setOnRequestPermission(this);
        requestPermission();

        dateTimeText.setText("Date & Time");
        // Shows the phone's current date, not the camera's. Save sends a fresh phone timestamp
        // anyway.
        tvDateTime.setText(CalculateUtils.getCurrentDate());

        tvSave.setText("Save & Send Settings");

        //不是主人
        if (!getIntent().getBooleanExtra("isOwner", true)) {
            tvSave.setVisibility(View.INVISIBLE);
        }

        //设置密码
        psdCheckbox.setOnCheckedChangeListener(new psdCheckboxListener());

        //打开/关闭图片
        imageFormatCheckbox.setOnCheckedChangeListener(new imageFormatCheckboxListener());
        //图片数量已满时无覆盖，这里是imageRecycle的复选框
        imageRecycleCheckbox.setOnCheckedChangeListener(new imageRecycleCheckboxListener());

        //打开/关闭视频声音
        videoSoundCheckbox.setOnCheckedChangeListener(new videoSoundCheckboxListener());
        //设置图片时间戳
        timeStampCheckbox.setOnCheckedChangeListener(timeStampCheckedListener);
        // Each seek bar gets its own listener instance. The two delay bars share
        // delaySeekBarListener logic, so moving either one rewrites PIRInterval and both delay
        // labels.
        captureSeekBar.setOnSeekBarChangeListener(new captureSeekBarListener());
        delaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());
        videoLengthSeekbar.setOnSeekBarChangeListener(new videolengthSeekbarListener());
        videoDelaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());

        initRadioButtonCheckListener();
    }

    /**
     * Wires each radio group to one shared listener, which tells the buttons apart by view id and
     * writes the matching code into settingsData.
     */
    private void initRadioButtonCheckListener() {

        // 发送频率
        immediatelyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        dailyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        hourlyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        // 相机模式
        cameraModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        videoModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        dualModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        // 图片大小
        imageSizeOneBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        imageSizeTwoBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        imageSizeThreeBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        // 图片质量
        imageQualityOneBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        imageQualityTwoBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        imageQualityThreeBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        // 照相机模式黑夜图像亮度 && 视频模式夜间图像流明
        nightShortRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        nightFastBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        nightLongRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightShortRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightFastBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightLongRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        // 视频大小
        videoSizeOneBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        videoSizeTwoBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        videoSizeThreeBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        // 传感器级别
        sensorLevelAutoBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelLowBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelNormalBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelHighBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
    }

    @Override
    public String setTitle() {
        return getString(R.string.camera_settings_text);
    }

    @Override
    public String setRightTitle() {
        // Text of the app bar's right-hand button; tapping it runs onRightClick.
        return "Sync";
    }

    @Override
    public void onRightClick() {
        // Re-fetches the settings. The observer replaces settingsData and redraws the screen, so
        // any local edits that were not saved are discarded.
        super.onRightClick();
        showLoadingDialog("Synchronous data...");
        deviceViewModel.getCameraSetting(cameraId, token);
    }


    /**
     * Single click handler for the rows bound by ButterKnife. It dispatches on the clicked view's
     * id.
     */
    @OnClick({R.id.view_password_edit, R.id.view_camera_name_edit, R.id.ll_time_zone, R.id.tv_clear_sdcard
            , R.id.rl_wireless, R.id.rl_advanced_settings, R.id.ll_update_firmware, R.id.tv_save,
            R.id.rl_default_set, R.id.rl_work_period, R.id.rl_field_scan, R.id.rl_sync_coordinate})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.view_password_edit:
                //密码设置变为ON时允许触发下面操作
                showPasswordDialog(2);
                Log.d("LogUtil", "viewClick: ");
                break;
            case R.id.view_camera_name_edit:
                showInputDialog();
                break;
            case R.id.rl_default_set:
                showSyncDataDialog(DEFAULT_SET);
                break;
            case R.id.ll_time_zone:
                // A new dialog is built on every tap from the list prepared in initView.
                timeZoneDialog = TimeZoneDialog.newInstance(timeZoneList);
                timeZoneDialog.setOnSelectItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        timeZoneDialog.dismiss();
                        TimeZoneBean timeZoneBean = (TimeZoneBean) adapter.getData().get(position);
                        // The label becomes the zone and its description joined by a slash, for
                        // example zone Z and description D give "Z/D". Save sends this whole text
                        // as TimeZone.
                        tvTimeZone.setText(timeZoneBean.getTimeZone() + "/" + timeZoneBean.getTimeZoneDesc());
                    }
                }).show(getSupportFragmentManager(), "TimeZoneDialog");
                break;
            case R.id.tv_clear_sdcard:
                showSyncDataDialog(CLEAR_SDCARD);
                break;
            case R.id.rl_wireless:
                // Each tap flips the flag, then sets both the arrow icon and the options'
                // visibility from its new value, so the two cannot drift apart.
                isShowWireless = !isShowWireless;
                if (isShowWireless) {//这次变成显示了，箭头应该向下
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llWirelessOptions.setVisibility(View.VISIBLE);
                } else {//这次变成隐藏了，箭头应该向右
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llWirelessOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_advanced_settings:
                isShowAdvancedSettings = !isShowAdvancedSettings;
                if (isShowAdvancedSettings) {//这次变成显示了，箭头应该向下
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.VISIBLE);
                } else {//这次变成隐藏了，箭头应该向右
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_update_firmware:
                // Only a fetch that reported an update makes this row respond. Otherwise the tap
                // does nothing.
                if (isNeedUpdate) {
                    tipDialog = TipDialog.newInstance("The camera can be firmware upgraded.");
                    tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // 更新固件
                            showLoadingDialog("Loading");
                            // The outcome arrives through getUpdateFirmwareLiveData in
                            // subscribeUpdateStatusViewModel, which closes this loading dialog.
                            deviceViewModel.updateCameraFirmware(cameraId, token);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show(getSupportFragmentManager(), "TipDialog");
                }
                break;
            case R.id.rl_field_scan:
                // The sub-screens receive isSetDefault, so they know a default reset is pending in
                // this screen's unsaved data.
                Intent intent1 = new Intent(mContext, FieldScanActivity.class);
                intent1.putExtra("cameraId", cameraId);
                intent1.putExtra("isSetDefault", isSetDefault);
                startActivity(intent1);
                break;
            case R.id.rl_work_period:
                Intent intent2 = new Intent(mContext, WorkPeriodActivity.class);
                intent2.putExtra("cameraId", cameraId);
                intent2.putExtra("isSetDefault", isSetDefault);
                startActivity(intent2);
                break;
            case R.id.rl_sync_coordinate:
                Intent intent3 = new Intent(mContext, SyncCoordinateActivity.class);
                intent3.putExtra("coordinateSwitchStatus", coordinateSwitchStatus);
                // Request code 104 is the same value as REQUEST_SYNC_COORDINATE; onActivityResult
                // reads the chosen switch back under it.
                startActivityForResult(intent3, 104);
                break;
            case R.id.tv_save:
                // Saving needs a fetched configuration; before the first successful fetch the
                // button does nothing.
                if (settingsData != null) {
                    //更新日期
                    // 保存并且发送
                    String datetimeStr = CalculateUtils.getCurrentDateStr();//设置当前时间
                    Log.d("LogUtil", "datetimeStr: " + datetimeStr);
                    settingsData.setDataTime(datetimeStr);

                    //更新坐标
                    if (coordinateSwitchStatus == 0) {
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
                    } else {
                        // Any other mode only sets the switch to 1; Longitude and Latitude keep
                        // their fetched values.
                        settingsData.setCoordinateSwitch(1);
                    }

                    // 保存并且发送
                    String timeZone = tvTimeZone.getText().toString().trim();
                    // An empty label leaves the fetched TimeZone in settingsData unchanged.
                    if (!TextUtils.isEmpty(timeZone)) {
                        settingsData.setTimeZone(timeZone);
                    }
                    // The object is turned into a JsonObject so keys can be dropped by name. The
                    // names given to remove must match SettingsData's serialized field names, and
                    // removing a key that is absent has no effect.
                    String settingsDataJson = new Gson().toJson(settingsData);

                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(settingsDataJson).getAsJsonObject();
                    jsonObject.remove("isUploadImg");
                    jsonObject.remove("FieldScan");

                    // Without a reset, the work period and field scan keys are never sent, and
                    // coordinates go out only after a SyncCoordinateActivity result. Case by case:
                    // no reset and no coordinate result sends none of those eleven keys; no reset
                    // with a result sends the four coordinate keys; after a reset the seven work
                    // and field keys are sent and the coordinate keys are not.
                    if (!isSetDefault) {
                        // 未执行默认配置
                        jsonObject.remove("WorkPeriod");
                        jsonObject.remove("WorkRangeA");
                        jsonObject.remove("WorkRangeB");
                        jsonObject.remove("TimeScan");

                        jsonObject.remove("FieldScanInterval");
                        jsonObject.remove("FieldScanRangeA");
                        jsonObject.remove("FieldScanRangeB");

                        if (!isSetCoordinate) {
                            jsonObject.remove("Longitude");
                            jsonObject.remove("Latitude");
                            jsonObject.remove("CoordinateSwitch");
                            jsonObject.remove("CoordinateInput");
                        }

                    } else {
                        // 执行了默认配置
                        jsonObject.remove("Longitude");
                        jsonObject.remove("Latitude");
                        jsonObject.remove("CoordinateSwitch");
                        jsonObject.remove("CoordinateInput");
                    }

                    String settingsDataStr = jsonObject.toString();
                    Log.d("LogUtil", "cameraId: " + cameraId + "settingsDataStr: " + settingsDataStr);
                    showLoadingDialog("Loading...");
                    // The reply is handled by subscribeSettingsViewModel, which closes this
                    // loading dialog.
                    deviceViewModel.cameraSettings(token, cameraId, settingsDataStr);
                }
                break;
        }
    }


    /**
     * Maps every setting code onto the widgets. It runs after each successful fetch and at the end
     * of defaultSettings. Most listeners ignore changes made here because the button is not
     * pressed; the password listener still runs.
     */
    private void refreshUI(SettingsData settingsData) {

        this.cameraName = settingsData.getCameraName();
        tvCameraName.setText(settingsData.getCameraName());

        // Code 1 checks the box. The unguarded listener then sets Password 1 again and makes the
        // edit view unclickable; code 0 makes it clickable.
        psdCheckbox.setChecked(settingsData.getPassword() == 1 ? true : false);
        this.currPasswordStr = settingsData.getPasswordSet();

        // Codes other than 0, 1 and 3 leave all three buttons as they were.
        if (settingsData.getTransmitFrequency() == 0) {
            immediatelyRadioBtn.setChecked(true);
        } else if (settingsData.getTransmitFrequency() == 1) {
            dailyRadioBtn.setChecked(true);
        } else if (settingsData.getTransmitFrequency() == 3) {
            hourlyRadioBtn.setChecked(true);
        }

        // Code 0 shows only the photo block and hides the coordinate row. Code 1 shows only the
        // video block with its own night and delay rows. Any other code counts as dual.
        // cameraModeCheckedListener repeats the same visibility, so change both together.
        if (settingsData.getCameraMode() == 0) {
            cameraModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.GONE);
            rl_sync_coordinate.setVisibility(View.GONE);
            line_sync_coordinate.setVisibility(View.GONE);
        } else if (settingsData.getCameraMode() == 1) {
            videoModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.GONE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.VISIBLE);
            llVideoDelayInterval.setVisibility(View.VISIBLE);
            rl_sync_coordinate.setVisibility(View.VISIBLE);
            line_sync_coordinate.setVisibility(View.VISIBLE);
        } else {
            dualModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.GONE);
            llVideoDelayInterval.setVisibility(View.GONE);
            rl_sync_coordinate.setVisibility(View.VISIBLE);
            line_sync_coordinate.setVisibility(View.VISIBLE);
        }

        // Codes 0 and 1 choose buttons one and two; any other value, including out-of-range ones,
        // checks button three.
        if (settingsData.getImageSize() == 0) {
            imageSizeOneBtn.setChecked(true);
        } else if (settingsData.getImageSize() == 1) {
            imageSizeTwoBtn.setChecked(true);
        } else {
            imageSizeThreeBtn.setChecked(true);
        }

        // The quality mapping runs in reverse: code 0 checks button three, 1 checks two, and
        // anything else checks one.
        if (settingsData.getImageQuality() == 0) {
            imageQualityThreeBtn.setChecked(true);
        } else if (settingsData.getImageQuality() == 1) {
            imageQualityTwoBtn.setChecked(true);
        } else {
            imageQualityOneBtn.setChecked(true);
        }

        if (settingsData.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (settingsData.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }

        // Both night groups are set from the one code; values above 1 fall to the long range
        // buttons.
        if (settingsData.getImageNight() == 0) {
            nightShortRangeBtn.setChecked(true);
            videoNightShortRangeBtn.setChecked(true);
        } else if (settingsData.getImageNight() == 1) {
            nightFastBtn.setChecked(true);
            videoNightFastBtn.setChecked(true);
        } else {
            nightLongRangeBtn.setChecked(true);
            videoNightLongRangeBtn.setChecked(true);
        }


        imageFormatCheckbox.setChecked(settingsData.getImageFormat() == 1 ? true : false);

        // Example: CaptureNumber 2 gives bar position 3 and the label "3pics".
        captureSeekBar.setProgress(settingsData.getCaptureNumber() + 1);
        tvCaptureProgress.setText((settingsData.getCaptureNumber() + 1) + "pics");
        Log.d("LogUtil", "pirInterval: " + settingsData.getPIRInterval());
        // Both delay bars receive the same code; any resulting progress callback rewrites both
        // delay labels.
        delaySeekBar.setProgress(settingsData.getPIRInterval());
        videoDelaySeekBar.setProgress(settingsData.getPIRInterval());

        if (settingsData.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (settingsData.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }

        // Example: VideoLength 5 gives position 5 and the label "10s".
        videoLengthSeekbar.setProgress(settingsData.getVideoLength());
        tvVideoLength.setText((settingsData.getVideoLength() + 5) + "s");

        // Any code other than 0, 1 or 2 checks the auto button.
        if (settingsData.getSensorLevel() == 0) {
            sensorLevelHighBtn.setChecked(true);
        } else if (settingsData.getSensorLevel() == 1) {
            sensorLevelNormalBtn.setChecked(true);
        } else if (settingsData.getSensorLevel() == 2) {
            sensorLevelLowBtn.setChecked(true);
        } else {
            sensorLevelAutoBtn.setChecked(true);
        }

        // Only code 0 writes a language name; other codes leave the label unchanged.
        if (settingsData.getLanguage() == 0) {
            tvLanguage.setText("English");
        }

        // These three boxes are inverted: code 0 checks them.
        imageRecycleCheckbox.setChecked(settingsData.getImageRecycle() == 0 ? true : false);
        timeStampCheckbox.setChecked(settingsData.getTimeStamp() == 0 ? true : false);
        videoSoundCheckbox.setChecked(settingsData.getVideoSound() == 0 ? true : false);

        // After a default reset the locally chosen coordinate mode is kept rather than the one in
        // settingsData.
        if (!isSetDefault) {
            coordinateSwitchStatus = settingsData.getCoordinateSwitch();
        }

        Log.d("LogUtil", "refreshUI  coordinateSwitchStatus: " + coordinateSwitchStatus);

        this.mSignal = settingsData.getSignal();
        this.mBattery = settingsData.getBattery();
        // The battery value is shown both as a percentage label and as the progress bar's level.
        tvBatteryPercent.setText(settingsData.getBattery() + "%");
        batteryProgressBar.setProgress(settingsData.getBattery());
        this.mSDCardFree = settingsData.getSDCardFree();
        float total = (float) settingsData.getSDCardSize();
        this.mSDCardSize = settingsData.getSDCardSize();
        float free = (float) settingsData.getSDCardFree();
        // Used space is size minus free. Both values go to the bar as floats, used segment first.
        float used = total - free;
        List<ProgressData> datas = new ArrayList<>();
        ProgressData data1 = new ProgressData(used, colors[0]);
        ProgressData data2 = new ProgressData(free, colors[1]);
        datas.add(data1);
        datas.add(data2);
        horizontalProgress.setData(datas);


        DecimalFormat mDecimalFormat = new DecimalFormat("0.0");

        // Each raw value is divided by 1000 and labelled MB; if that is still 1000 or more, it is
        // divided again and labelled GB, always with one decimal place. Example: size 15,800,000
        // gives 15800, then "15.8GB"; used 512,000 gives "512.0MB used/".
        float used_ = used / 1000f;
        if (used_ >= 1000) {
            String usedStr = mDecimalFormat.format(used_ / 1000f);
            tvSDRestCapacity.setText(usedStr + "GB used/");
        } else {
            String usedStr = mDecimalFormat.format(used_);
            tvSDRestCapacity.setText(usedStr + "MB used/");
        }

        float total_ = total / 1000f;
        if (total_ >= 1000) {
            String totalStr = mDecimalFormat.format(total_ / 1000f);
            tvSDCapacity.setText(totalStr + "GB");
        } else {
            String totalStr = mDecimalFormat.format(total_);
            tvSDCapacity.setText(totalStr + "MB");
        }

        this.mMediaNumber = settingsData.getMediaNumber();
        tvQuantity.setText(settingsData.getMediaNumber() + "");
        this.mSDRemainder = settingsData.getSDRemainder();
        tvCapacity.setText(settingsData.getSDRemainder() + "");

        // An empty time zone leaves the label as it was, for example after defaultSettings clears
        // it.
        if (!TextUtils.isEmpty(settingsData.getTimeZone())) {
            tvTimeZone.setText(settingsData.getTimeZone());
        }
        // The fetch observer may replace this text with an update notice right after refreshUI
        // returns.
        this.mFirmwareVersion = settingsData.getFirmwareVersion();
        tvVersion.setText(settingsData.getFirmwareVersion());
    }


    /**
     * Handles the Save reply. Code 200 shows the tip dialog in its success form; any other code
     * shows its failure form plus the server's comments as a toast.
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
     * Handles the SD card format reply with the same success or failure display as Save.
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
     * Handles the settings fetch. A code other than 200 only closes the loading dialog and leaves
     * settingsData and the screen as they were.
     */
    private void subscribeGetCameraSettingsViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getSettingsLiveData().observe(this, new Observer<SettingsBean>() {
            @Override
            public void onChanged(SettingsBean settingsBean) {
                closeProgressDialog();
                if (settingsBean.getCode() == 200) {

                    // 是否需要更新固件
                    isNeedUpdate = settingsBean.getData().isNeedUpdate();

                    Gson gson = new Gson();
                    // Settings arrives as a JSON string inside the response and is parsed into a
                    // new object that replaces any earlier one.
                    settingsData = gson.fromJson(settingsBean.getData().getSettings(), SettingsData.class);
                    refreshUI(settingsData);

                    // With an update pending, the version number is replaced by a larger red
                    // notice; otherwise the number is shown in normal size and white, and the
                    // update marker is hidden.
                    if (isNeedUpdate) {
                        tvVersion.setText("NEW FIRMWARE UPDATE!");
                        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        tvVersion.setTextColor(getResources().getColor(R.color.name_red));

                    } else {
                        viewNeedUpdate.setVisibility(View.GONE);
                        tvVersion.setText(settingsData.getFirmwareVersion());

                        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tvVersion.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
    }

    /**
     * Reports whether the firmware update request was accepted, as a toast; no settings are
     * changed.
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
     * The prefill is "CAMNAME" when no name was fetched. Otherwise it is the label's current text,
     * which may already hold an unsaved edit.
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
                String cameraNameStr = inputDialog.getEditName();
                Log.d("LogUtil", "cameraNameStr: " + cameraNameStr);
                //只能输入数字、英文和空格
                if (!cameraNameStr.matches("^[a-zA-Z0-9 ]+$")) {
                    Toast.makeText(mContext, "Enter only numeric English and Spaces.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: "Trail Cam 01" is 12 characters and is rejected; the dialog stays open.
                if (cameraNameStr.length() > 10) {
                    Toast.makeText(mContext, "Only support maximum of 10 characters", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new name only changes the label and settingsData; nothing reaches the camera
                // until Save.
                inputDialog.dismiss();
                tvCameraName.setText(cameraNameStr);
                if (settingsData != null) {
                    settingsData.setCameraName(cameraNameStr);
                }

                showSpecialTipDialog(mHandler, true);
            }
        }).show(getSupportFragmentManager(), "InputDialog");
    }


    /**
     * type 1 means the dialog was opened by unchecking the password box, type 2 by tapping the
     * edit view.
     */
    private void showPasswordDialog(int type) {
        passwordDialog = PasswordDialog.newInstance();
        passwordDialog.setOnResultListener(new PasswordDialog.OnResultListener() {
            @Override
            public void onCancel() {//取消按钮
                //点击更改密码设置时，如果取消输入密码，则仍保持密码设置状态为ON状态
                //type = 1 是由密码开关触发
                //type = 2 是修改密码
                if (type == 1) {
                    psdCheckbox.setChecked(true);
                    settingsData.setPassword(1);
                    viewPasswordEdit.setClickable(false);
                }
            }

            @Override
            public void onConfirm() {//确定按钮
                // Only the length is checked: exactly four characters close the dialog. Anything
                // else, or null, shows the toast and keeps the dialog open.
                passwordStr = passwordDialog.getEditPassword();
                if (passwordStr != null) {
                    //密码输入框：是否只能输入四位数字密码
                    if (passwordStr.length() != 4) {
                        MyToast.showToast("Please Set Four Numeric Codes.");
                    } else {
                        passwordDialog.dismiss();
                        if (settingsData != null) {
                            // Code 0 together with the new password matches the unchecked box,
                            // since refreshUI checks the box only for code 1.
                            settingsData.setPassword(0);
                            settingsData.setPasswordSet(passwordStr);
                        }

                        showSpecialTipDialog(mHandler, true);
                    }
                } else {//如果输入密码为空，提示输入
                    MyToast.showToast("Please Set Four Numeric Codes.");
                }
            }
        }).show(getSupportFragmentManager(), "PasswordDialog");
    }

    // 日期和时间
    private static final int DATE_TIME = 100;

    /**
     * The flag chooses the message (101 coordinates, 102 SD card, 103 defaults) and, on confirm,
     * the action. Unknown flags get an empty message.
     */
    private void showSyncDataDialog(int flag) {
        syncDataDialog = SyncDataDialog.newInstance(flag == 101 ? "Sync Coordinate Data?"
                : flag == 102 ? "Clear SD Card?"
                : flag == 103 ? "DEFAULT SET?"
                : "");
        syncDataDialog.setOnResultListener(new SyncDataDialog.OnResultListener() {
            @Override
            public void onConfirm() {

                if (flag == DATE_TIME) {
                    CalculateUtils.getCurrentDateStr();
                    showSpecialTipDialog(mHandler, true);
                } else if (flag == SYNC_COORDINATE) {
                    Log.d("LogUtil", "sync_coordinate_status: " + sync_coordinate_status);
                    // The choice made earlier in sync_coordinate_status is turned into
                    // CoordinateSwitch 0 for on or 1 for off.
                    if (sync_coordinate_status) {
                        settingsData.setCoordinateSwitch(0);
                    } else {
                        settingsData.setCoordinateSwitch(1);
                    }
                    showSpecialTipDialog(mHandler, true);
                } else if (flag == CLEAR_SDCARD) {
                    //清空sd卡
                    deviceViewModel.formatSdcard(cameraId, token);
                    showLoadingDialog("Loading...");
                } else if (flag == DEFAULT_SET && settingsData != null) {
                    // 恢复默认设置
                    isSetDefault = true;
                    defaultSettings();
                    showSpecialTipDialog(mHandler, true);
                }
            }

            @Override
            public void onCancel() {
            }
        }).show(getSupportFragmentManager(), "SyncDataDialog");
    }

    // 没有位置权限时申请权限，否则检查GPS是否开启
    private void requestPermission() {
        boolean result1 = hasLocationPermission();
        if (!result1) {
            rxPremissionUtils.requestPermission(REQUEST_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // 检查GPS是否开启
            prepareSyncCoordinate();
        }
    }

    // 是否获取了位置访问权限
    private boolean hasLocationPermission() {
        // Whether fine location access is already granted, as reported by the permission helper.
        boolean result = rxPremissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        return result;
    }

    //恢复出厂默认设置
    private void defaultSettings() {
        //工作模式
        settingsData.setCameraMode(0);
        //图像大小
        settingsData.setImageSize(0);
        //单次拍摄张数
        settingsData.setCaptureNumber(0);
        //图像质量
        settingsData.setImageQuality(2);
        //图像格式
        settingsData.setImageFormat(0);
        //视频大小
        settingsData.setVideoSize(2);
        //视频长度
        settingsData.setVideoLength(5);
        //相机名称
        settingsData.setCameraName("CAMNAME");
        //感应间隔
        settingsData.setPIRInterval(9);
        //夜间图像亮度
        settingsData.setImageNight(2);
        //PIR触发模式
        settingsData.setPIRMode(0);
        //传感器灵敏度等级
        settingsData.setSensorLevel(3);
        //设置密码
        settingsData.setPassword(1);
        // Password code 1 with "0000" as the stored password; refreshUI then shows the password
        // box checked.
        settingsData.setPasswordSet("0000");
        //是否关闭和开启图像循环模式
        settingsData.setImageRecycle(1);
        //时间戳
        settingsData.setTimeStamp(0);
        //视频声音
        settingsData.setVideoSound(0);
        //无线
        settingsData.setWireless(0);
        //传输周期
        settingsData.setTransmitFrequency(0);
        //缩略图
        settingsData.setThumbnailSize(0);
        //语言
        settingsData.setLanguage(0);
        //信号强度
        settingsData.setSignal(mSignal);
        //电池状态
        settingsData.setBattery(mBattery);
        //TF卡容量
        settingsData.setSDCardFree(mSDCardFree);
        settingsData.setSDCardSize(mSDCardSize);
        //图片/视频数量
        settingsData.setMediaNumber(mMediaNumber);
        //TF卡剩余容量
        settingsData.setSDRemainder(mSDRemainder);
        //固件版本
        settingsData.setFirmwareVersion(mFirmwareVersion);

        // The work period and field scan values set from here on reach the camera only because
        // isSetDefault is now true.
        settingsData.setRequestInterval(0);

        settingsData.setWorkPeriod(1);
        settingsData.setWorkRangeA("0000S2359E");
        settingsData.setWorkRangeB("0000S2359E");
        settingsData.setTimeScan(1);

        settingsData.setFieldScanRangeA("0000S2359E");
        settingsData.setFieldScanRangeB("0000S2359E");
        settingsData.setFieldScanInterval(4);

        // Clearing the zone makes refreshUI leave the time zone label untouched, and Save sends
        // the label's text whenever it is not empty.
        settingsData.setTimeZone("");

        // Redraws every widget from the reset values; listeners guarded by isPressed ignore these
        // programmatic changes.
        refreshUI(settingsData); // 刷新到界面
    }

    /**
     * Prompts only when GPS is off; when it is on, nothing happens.
     */
    private void prepareSyncCoordinate() {
        // 检查是否打开了GPS，没有打开则提示前往设置
        boolean openStatus = LocationUtil.checkGPSIsOpen(mContext);
        if (!openStatus) {
            openGPSDialog(REQUEST_GPS);
        }
    }

    /**
     * Shows the GPS prompt. The second button opens the system location settings under the given
     * request code.
     */
    private void openGPSDialog(final int REQUEST_CODE) {
        LocationUtil.openGPS(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                        setSyncCoorCheckboxStatus();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 前往设置
                        Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent1, REQUEST_CODE);
                    }
                });
    }

    /**
     * Only a location grant continues to the GPS check; other request codes are ignored.
     */
    @Override
    public void requestSuccCallback(int requestCode) {
        if (requestCode == REQUEST_LOCATION) {
            // 检查GPS是否开启
            prepareSyncCoordinate();
        }
    }

    @Override
    public void requestFailCallback(int requestCode) {
        // Any refusal shows the same location failure toast, whatever the request code.
        MyToast.showToast(getResources().getString(R.string.location_access_failed_text));
    }

    private void setSyncCoorCheckboxStatus() {
    }

    // 设置图片时间戳的复选框
    private CompoundButton.OnCheckedChangeListener timeStampCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            if (isChecked) {
                settingsData.setTimeStamp(0);
            } else {
                settingsData.setTimeStamp(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    // 同步坐标
    private CompoundButton.OnCheckedChangeListener syncCoordinateCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed()) {
                return;
            }

            if (hasLocationPermission()) {

                if (isChecked) {
                    if (LocationUtil.checkGPSIsOpen(mContext)) {
                        sync_coordinate_status = true;
                        showSyncDataDialog(SYNC_COORDINATE);
                    } else {
                        requestPermission();
                    }
                } else {
                    sync_coordinate_status = false;
                    showSyncDataDialog(SYNC_COORDINATE);
                }

            } else {
                requestPermission();
            }
        }
    };

    /**
     * 图像流明
     */
    private CompoundButton.OnCheckedChangeListener nightImageCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.night_short_range_btn:
                case R.id.video_night_short_range_btn:
                    settingsData.setImageNight(0);
                    nightShortRangeBtn.setChecked(true);
                    videoNightShortRangeBtn.setChecked(true);
                    showSpecialTipDialog(mHandler, true);
                    break;
                case R.id.night_fast_btn:
                case R.id.video_night_fast_btn:
                    settingsData.setImageNight(1);
                    nightFastBtn.setChecked(true);
                    videoNightFastBtn.setChecked(true);
                    showSpecialTipDialog(mHandler, true);
                    break;
                case R.id.night_long_range_btn:
                case R.id.video_night_long_range_btn:
                    settingsData.setImageNight(2);
                    nightLongRangeBtn.setChecked(true);
                    videoNightLongRangeBtn.setChecked(true);
                    showSpecialTipDialog(mHandler, true);
                    break;
                default:
                    showSpecialTipDialog(mHandler, true);
                    break;
            }
        }
    };

    /**
     * 传输周期
     */
    private CompoundButton.OnCheckedChangeListener transmitFrequencyCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.immediately_radio_btn://立即
                    settingsData.setTransmitFrequency(0);
                    break;
                case R.id.daily_radio_btn://每日
                    settingsData.setTransmitFrequency(1);
                    break;
                case R.id.hourly_radio_btn://每小时
                    settingsData.setTransmitFrequency(3);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * 设置照相机工作模式，拍照，摄像，或者拍照加视频
     */

    private CompoundButton.OnCheckedChangeListener cameraModeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.camera_mode_btn:
                    llCameraSettings.setVisibility(View.VISIBLE);
                    llVideoSettings.setVisibility(View.GONE);
                    settingsData.setCameraMode(0);
                    rl_sync_coordinate.setVisibility(View.GONE);
                    line_sync_coordinate.setVisibility(View.GONE);
                    break;
                case R.id.video_mode_btn:
                    llCameraSettings.setVisibility(View.GONE);
                    llVideoSettings.setVisibility(View.VISIBLE);
                    llVideoNightImage.setVisibility(View.VISIBLE);
                    llVideoDelayInterval.setVisibility(View.VISIBLE);
                    settingsData.setCameraMode(1);
                    rl_sync_coordinate.setVisibility(View.VISIBLE);
                    line_sync_coordinate.setVisibility(View.VISIBLE);
                    break;
                case R.id.dual_mode_btn:
                    llCameraSettings.setVisibility(View.VISIBLE);
                    llVideoSettings.setVisibility(View.VISIBLE);
                    llVideoNightImage.setVisibility(View.GONE);
                    llVideoDelayInterval.setVisibility(View.GONE);
                    settingsData.setCameraMode(2);
                    rl_sync_coordinate.setVisibility(View.VISIBLE);
                    line_sync_coordinate.setVisibility(View.VISIBLE);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * Button one, two or three writes ImageSize 0, 1 or 2.
     */
    private CompoundButton.OnCheckedChangeListener imageSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.image_size_one_btn:
                    //图像大小
                    settingsData.setImageSize(0);
                    break;
                case R.id.image_size_two_btn:
                    //图像大小
                    settingsData.setImageSize(1);

                    break;
                case R.id.image_size_three_btn:
                    //图像大小
                    settingsData.setImageSize(2);

                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * 图像质量
     */

    private CompoundButton.OnCheckedChangeListener imageQualityCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }

            switch (buttonView.getId()) {
                case R.id.image_quality_one_btn:
                    //图像质量
                    settingsData.setImageQuality(2);

                    break;
                case R.id.image_quality_two_btn:
                    //图像质量
                    settingsData.setImageQuality(1);

                    break;
                case R.id.image_quality_three_btn:
                    //图像质量
                    settingsData.setImageQuality(0);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * 视频大小
     */
    private CompoundButton.OnCheckedChangeListener videoSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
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
    };

    /**
     * 传感器级别
     */
    private CompoundButton.OnCheckedChangeListener sensorLevelCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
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
    };

    /**
     * 设置密码监听
     */
    private class psdCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // refreshUI calling setChecked(false) on a fetched Password of 0 only makes the edit
            // view clickable; the password dialog opens on a user's tap.
            if (settingsData == null) {
                return;
            }
            if (isChecked) {
                settingsData.setPassword(1);
                viewPasswordEdit.setClickable(false);
            } else {
                if (buttonView.isPressed()) {
                    showPasswordDialog(1);
                }
                viewPasswordEdit.setClickable(true);
            }
        }
    }

    /**
     * 打开/关闭 图片
     */
    private class imageFormatCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            if (isChecked) {
                settingsData.setImageFormat(1);
            } else {
                settingsData.setImageFormat(0);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * 图片数量已满时无覆盖监听（相当于是个开关）
     * 关闭图像循环模式
     *
     */
    private class imageRecycleCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            if (isChecked) {
                settingsData.setImageRecycle(0);
            } else {
                settingsData.setImageRecycle(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * 打开/关闭 视频声音
     */
    private class videoSoundCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            if (isChecked) {
                settingsData.setVideoSound(0);
            } else {
                settingsData.setVideoSound(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * 单次拍摄照片数量
     */
    private class captureSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            tvCaptureProgress.setText(progress + "pics");
            if (progress == 0) {
                // This setProgress call runs onProgressChanged again with 1, which rewrites the
                // label as "1pics".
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
     * 间隔时间（PIR触发模式、为间隔时间）
     */
    private class delaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Positions up to 58 mean seconds (position + 1); higher positions mean minutes (position
         * − 58). Examples: 58 shows "59s", 59 shows "1m", 63 shows "5m". Both labels change
         * whichever bar moved.
         */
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
            // The raw bar position is stored, and refreshUI puts it back onto both bars the same
            // way.
            settingsData.setPIRInterval(seekBar.getProgress());

            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * 视频长度
     */
    private class videolengthSeekbarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d("LogUtil", "progress: " + progress);
            // Example: position 0 shows "5s" and position 25 shows "30s".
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
            // The raw position is stored, so the camera receives the length minus 5 seconds.
            settingsData.setVideoLength(seekBar.getProgress());

            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * Passed to showSpecialTipDialog by every edit and reply path; its handleMessage adds nothing
     * beyond the default.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 104 counts; missing data in the reply means mode 1.
        // From then on Save keeps the coordinate keys, unless a default reset happened.
        if (requestCode == 104 && resultCode == RESULT_OK) {
            coordinateSwitchStatus = data.getIntExtra("coordinateSwitchStatus", 1);
            isSetCoordinate = true;
            Log.d("LogUtil", "onActivityResult  coordinateSwitchStatus: " + coordinateSwitchStatus);
        }
    }

    /**
     * Request codes for the permission helper and the GPS settings screen; 104 is also used as a
     * literal with SyncCoordinateActivity.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_GPS = 2;
    private static final int REQUEST_SYNC_COORDINATE = 104;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued on mHandler once the activity is gone, then releases the
        // permission helper instance obtained in initView.
        mHandler.removeCallbacksAndMessages(null);
        rxPremissionUtils.instanceToEmpty();
    }
}
