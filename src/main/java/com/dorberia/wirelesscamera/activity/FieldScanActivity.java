/*
 * Screen state lives in timeScanOnOff, fieldScanInterval and rangeTimes. refreshUI copies a
 * SettingsData into them and into the views, and the view listeners update them as the user edits.
 * Save assembles them into fieldScanData, caches the JSON under "oldFieldScanData" and sends it
 * through DeviceViewModel.cameraSettings. On start the screen is filled from defaults or the
 * cache; then, unless isSetDefault, the camera's current settings are fetched and replace the
 * display on code 200. Every edit only shows a tip dialog; nothing reaches the camera until Save.
 */
package com.dorberia.wirelesscamera.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.TimePicker;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.FieldScanData;
import com.dorberia.wirelesscamera.http.bean.SettingsBean;
import com.dorberia.wirelesscamera.http.bean.SettingsData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.google.gson.Gson;

/**
 * @Class FieldScanActivity
 * Field scan (timed capture) settings: the switch TimeScan (0 on, 1 off), the scan interval and
 * the two ranges FieldScanRangeA/B in the work-period format HHmmSHHmmE. Opened from the camera
 * settings screens with "cameraId" and "isSetDefault"; Save sends FieldScanData as the settings.
 */
public class FieldScanActivity extends BaseActivity {
    @BindView(R.id.field_scan_cb)
    CheckBox fieldScanCheckbox;
    @BindView(R.id.field_scan_interval_seek_bar)
    SeekBar intervalSeekBar;
    @BindView(R.id.tv_field_scan_interval)
    TextView tvInterval;
    @BindView(R.id.tv_a_start_time)
    TextView tvAStartTime;
    @BindView(R.id.tv_a_end_time)
    TextView tvAEndTime;
    @BindView(R.id.tv_b_start_time)
    TextView tvBStartTime;
    @BindView(R.id.tv_b_end_time)
    TextView tvBEndTime;

    private String token;
    private String cameraId;
    private boolean isSetDefault = false;
    private DeviceViewModel deviceViewModel;
    private FieldScanData fieldScanData = new FieldScanData();
    private int timeScanOnOff = 1;//总开关：0开，1关
    /**
     * Minutes, as shown by the "min" label; refreshUI and the seek-bar listener keep it at 1 or
     * more.
     */
    private int fieldScanInterval = 4;
    // HHmm of each range end, in the order A start, A end, B start, B end
    private final String[] rangeTimes = {"0000", "2359", "0000", "2359"};

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_field_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        token = MyApplication.getInstance().getToken_2(this);
        cameraId = getIntent().getStringExtra("cameraId");
        isSetDefault = getIntent().getBooleanExtra("isSetDefault", false);
        fieldScanCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes made by setChecked in refreshUI, so loading settings shows no tip
                // dialog; refreshUI sets timeScanOnOff itself.
                if (!buttonView.isPressed()) {
                    return;
                }
                timeScanOnOff = isChecked ? 0 : 1;
                showSpecialTipDialog(mHandler, true);
            }
        });
        intervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is snapped to 1; setProgress(1) fires this callback again with 1,
                // which writes the label, and the return keeps "0min" from ever showing.
                if (progress == 0) {
                    seekBar.setProgress(1);
                    return;
                }
                // The label follows the drag live, but fieldScanInterval changes only when the
                // finger is lifted.
                tvInterval.setText(progress + "min");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Read after any snap from 0, so the stored value is at least 1; e.g. releasing at
                // 10 stores 10 next to the label "10min".
                fieldScanInterval = seekBar.getProgress();
                showSpecialTipDialog(mHandler, true);
            }
        });

        // With isSetDefault, or nothing cached, the screen starts from the Default Set values;
        // otherwise from the last saved payload until the camera answers.
        String cached = PreferencesUtils.getString(mContext, "oldFieldScanData");
        SettingsData settingsData;
        if (isSetDefault || TextUtils.isEmpty(cached)) {
            settingsData = new SettingsData();
            settingsData.setTimeScan(1);
            settingsData.setFieldScanInterval(4);
            settingsData.setFieldScanRangeA("0000S2359E");
            settingsData.setFieldScanRangeB("0000S2359E");
        } else {
            // The cached JSON was written by onRightClick from a FieldScanData and is parsed back
            // here as SettingsData.
            settingsData = new Gson().fromJson(cached, SettingsData.class);
        }
        // Runs before the ViewModel is created, so the screen shows values at once instead of
        // blank views while the fetch is pending.
        refreshUI(settingsData);

        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        // Response to Save: code 200 shows the tip with true; any other code shows it with false
        // and toasts the server's comment.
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
        // Response to the fetch: only code 200 replaces the screen, using the settings string
        // parsed as SettingsData; otherwise the defaults or cached values stay with no message.
        deviceViewModel.getSettingsLiveData().observe(this, new Observer<SettingsBean>() {
            @Override
            public void onChanged(SettingsBean settingsBean) {
                closeProgressDialog();
                if (settingsBean.getCode() == 200) {
                    refreshUI(new Gson().fromJson(settingsBean.getData().getSettings(), SettingsData.class));
                }
            }
        });
        // With isSetDefault nothing is fetched, so the defaults remain until the user saves them.
        if (!isSetDefault) {
            showLoadingDialog("Loading...");
            deviceViewModel.getCameraSetting(cameraId, token);//获取当前设备设置状态
        }
    }

    @Override
    public String setTitle() {
        return getString(R.string.field_scan_text);
    }

    @Override
    public String setRightTitle() {
        return getString(R.string.save_text);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // E.g. checkbox on, interval 5, range A 08:00–18:30 and range B untouched give TimeScan 0,
        // FieldScanInterval 5, RangeA "0800S1830E" and RangeB "0000S2359E".
        fieldScanData.setTimeScan(timeScanOnOff);
        fieldScanData.setFieldScanInterval(fieldScanInterval);
        fieldScanData.setFieldScanRangeA(rangeTimes[0] + "S" + rangeTimes[1] + "E");
        fieldScanData.setFieldScanRangeB(rangeTimes[2] + "S" + rangeTimes[3] + "E");
        String fieldScanDataStr = new Gson().toJson(fieldScanData);
        Log.d("LogUtil", "fieldScanDataStr: " + fieldScanDataStr + "  getCameraId: " + cameraId);
        // Cached before the request is sent, so the cache holds this payload even when the camera
        // rejects it.
        PreferencesUtils.putString(mContext, "oldFieldScanData", fieldScanDataStr);
        showLoadingDialog("Loading...");
        deviceViewModel.cameraSettings(token, cameraId, fieldScanDataStr);
    }

    @SuppressLint("SetTextI18n")
    private void refreshUI(SettingsData settingsData) {
        fieldScanCheckbox.setChecked(settingsData.getTimeScan() == 0);
        // Any value other than 0 counts as off and is normalised to 1.
        timeScanOnOff = settingsData.getTimeScan() == 0 ? 0 : 1;
        // Clamped like the seek bar: an interval of 0 from the camera shows as "1min" and is saved
        // as 1.
        fieldScanInterval = Math.max(1, settingsData.getFieldScanInterval());
        intervalSeekBar.setProgress(fieldScanInterval);
        tvInterval.setText(fieldScanInterval + "min");
        setRange(settingsData.getFieldScanRangeA(), 0, tvAStartTime, tvAEndTime);
        setRange(settingsData.getFieldScanRangeB(), 2, tvBStartTime, tvBEndTime);
    }

    //时段格式：HHmmSHHmmE
    private void setRange(String range, int index, TextView tvStart, TextView tvEnd) {
        // Only a 10-character range is accepted: characters 0–3 are the start HHmm and 5–8 the
        // end, and the 'S' and 'E' positions are not checked. Any other value keeps the previous
        // entries (initially "0000"/"2359"), and the views are still redrawn. E.g. "0830S1745E"
        // stores "0830" and "1745" and shows 08:30 and 17:45.
        if (!TextUtils.isEmpty(range) && range.length() == 10) {
            rangeTimes[index] = range.substring(0, 4);
            rangeTimes[index + 1] = range.substring(5, 9);
        }
        // Each entry is split after two characters into HH:mm, which relies on entries being four
        // characters long.
        tvStart.setText(rangeTimes[index].substring(0, 2) + ":" + rangeTimes[index].substring(2));
        tvEnd.setText(rangeTimes[index + 1].substring(0, 2) + ":" + rangeTimes[index + 1].substring(2));
    }

    @OnClick({R.id.ll_a_start_time, R.id.ll_a_end_time,
            R.id.ll_b_start_time, R.id.ll_b_end_time})
    void viewClick(View view) {
        // Each row maps to its slot in rangeTimes (A start 0, A end 1, B start 2, B end 3) and to
        // the label that the picker updates.
        switch (view.getId()) {
            case R.id.ll_a_start_time:
                showTimePicker(0, tvAStartTime);
                break;
            case R.id.ll_a_end_time:
                showTimePicker(1, tvAEndTime);
                break;
            case R.id.ll_b_start_time:
                showTimePicker(2, tvBStartTime);
                break;
            case R.id.ll_b_end_time:
                showTimePicker(3, tvBEndTime);
                break;
        }
    }

    private void showTimePicker(final int index, final TextView textView) {
        TimePicker picker = new TimePicker(this, 3);
        // The picker opens on the stored time, with hour and minute parsed from the two halves;
        // e.g. "0830" selects 8 and 30.
        picker.setSelectedItem(Integer.parseInt(rangeTimes[index].substring(0, 2)),
                Integer.parseInt(rangeTimes[index].substring(2)));
        picker.setLabel("Hour", "Minute");
        picker.setTextSize(16);
        picker.setCancelText(getResources().getString(R.string.cancel_text));
        picker.setSubmitText(getResources().getString(R.string.confirm_text));
        picker.setCancelTextColor(getResources().getColor(R.color.main_theme_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.main_theme_color));
        picker.setDividerColor(getResources().getColor(R.color.main_theme_color));
        picker.setLabelTextColor(getResources().getColor(R.color.main_theme_color));
        picker.setTextColor(getResources().getColor(R.color.main_theme_color), getResources().getColor(R.color.line_one_color));
        picker.setTopLineVisible(true);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String currentHour, String currentMinute) {
                // Stored as hour followed by minute, e.g. "07" and "05" become "0705", the form
                // that showTimePicker and onRightClick read back.
                rangeTimes[index] = currentHour + currentMinute;
                textView.setText(currentHour + ":" + currentMinute);
                // Only updates local state and shows the tip; the new time is sent with the next
                // Save.
                showSpecialTipDialog(mHandler, true);
            }
        });
        picker.show();
    }
}
