/*
 * Edits a camera's work period: an on/off switch plus two daily time ranges, A and B, each kept as
 * start and end hour/minute fields. initView first shows either defaults or the last locally saved
 * ranges. It then asks the DeviceViewModel for the camera's current settings and, on a 200 reply,
 * redraws from the server copy. Tapping a row opens a time picker seeded from that row's text, and
 * the picked time only changes local fields and text. The Save action packs the switch and both
 * ranges into HHmmSHHmmE strings, stores that JSON in preferences and sends it, and the save
 * observer reports success or failure.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.TimePicker;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.SettingsBean;
import com.dorberia.wirelesscamera.http.bean.SettingsData;
import com.dorberia.wirelesscamera.http.bean.WorkPeriodData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.google.gson.Gson;

/**
 * @Class WorkPeriodActivity
 * 工作时段设置
 */
public class WorkPeriodActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.work_period_cb)
    CheckBox workPeriodCheckbox;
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
    private SettingsData settingsData;
    private WorkPeriodData workPeriodData;
    /**
     * Stored inverted relative to the checkbox: 0 when checked (on), 1 when unchecked. This value
     * is sent as the workPeriod field on save.
     */
    private int workPeriodOnOff = 1;//总开关：0开，1关
    //时间选择类型
    private final int A_START_TIME = 1;
    private final int A_END_TIME = 2;
    private final int B_START_TIME = 3;
    private final int B_END_TIME = 4;

    /**
     * Defaults for range A (09:00–12:00) and B (14:00–18:00). They stay in effect, and are what
     * Save sends, for any range that refreshUI never parses from a 10-character string.
     */
    private int a_start_hour = 9;
    private int a_start_minute = 0;
    private int a_end_hour = 12;
    private int a_end_minute = 0;
    private int b_start_hour = 14;
    private int b_start_minute = 0;
    private int b_end_hour = 18;
    private int b_end_minute = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_work_period;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        context = this;
        workPeriodData = new WorkPeriodData();
        token = MyApplication.getInstance().getToken_2(this);
        cameraId = getIntent().getStringExtra("cameraId");
        // When isSetDefault is true, saved preferences are ignored and no server fetch is made, so
        // the screen starts with the switch off and both ranges at 00:00–23:59.
        isSetDefault = getIntent().getBooleanExtra("isSetDefault", false);
        workPeriodCheckbox.setOnCheckedChangeListener(new workPeriodCheckboxListener());
        // The saved string is WorkPeriodData JSON written by onRightClick and read back here as
        // SettingsData, so only fields whose JSON names match are restored.
        String settings = PreferencesUtils.getString(mContext, "oldWorkPeriodData");
        if (isSetDefault || TextUtils.isEmpty(settings)) {
            settingsData = new SettingsData();
            settingsData.setWorkPeriod(1);//关闭
            // Default range string: chars 0–3 are start HHmm, char 4 is 'S', chars 5–8 are end
            // HHmm and char 9 is 'E', giving 00:00 to 23:59.
            settingsData.setWorkRangeA("0000S2359E");
            settingsData.setWorkRangeB("0000S2359E");
            refreshUI(settingsData);
        } else {
            //将Json数据解析成相应的映射对象
            Gson gson = new Gson();
            settingsData = gson.fromJson(settings, SettingsData.class);
            refreshUI(settingsData);
        }

        // Observers are registered before the fetch below so the reply reaches
        // subscribeGetCameraSettingsViewModel, which then overwrites whatever the local or default
        // values showed.
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        subscribeSettingsViewModel(deviceViewModel);
        subscribeGetCameraSettingsViewModel(deviceViewModel);
        if (!isSetDefault) {
            showLoadingDialog("Loading...");
            deviceViewModel.getCameraSetting(cameraId, token);//获取当前设备设置状态
        }
    }

    @Override
    public String setTitle() {
        return getString(R.string.work_period_text);
    }

    @Override
    public String setRightTitle() {
        return getString(R.string.save_text);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Each range is packed as HHmmSHHmmE with zero-padded parts; e.g. A at 9:05 to 12:00 gives
        // "0905S1200E".
        workPeriodData.setWorkPeriod(workPeriodOnOff);
        workPeriodData.setWorkRangeA(getTimeStr(a_start_hour) + getTimeStr(a_start_minute) + "S"
                + getTimeStr(a_end_hour) + getTimeStr(a_end_minute) + "E");
        workPeriodData.setWorkRangeB(getTimeStr(b_start_hour) + getTimeStr(b_start_minute) + "S"
                + getTimeStr(b_end_hour) + getTimeStr(b_end_minute) + "E");
        Gson gson = new Gson();
        String workPeriodDataStr = gson.toJson(workPeriodData);
        Log.d("LogUtil", "workPeriodDataStr: " + workPeriodDataStr + "  getCameraId: " + cameraId);
        // Written to preferences before the request is sent, so the next visit shows these values
        // even if the save fails.
        PreferencesUtils.putString(mContext, "oldWorkPeriodData", workPeriodDataStr);

        showLoadingDialog("Loading...");
        deviceViewModel.cameraSettings(token, cameraId, workPeriodDataStr);
    }

    private void refreshUI(SettingsData settingsData) {
        // setChecked here does not update workPeriodOnOff through the listener, because that
        // listener ignores changes not made by a press, so the value is set explicitly below. Only
        // 0 counts as on; any other value, including the default 1, leaves it off.
        workPeriodCheckbox.setChecked(settingsData.getWorkPeriod() == 0);
        if (workPeriodCheckbox.isChecked()) {
            workPeriodOnOff = 0;
        } else {
            workPeriodOnOff = 1;
        }
        //时段格式：HHmmSHHmmE
        if (!TextUtils.isEmpty(settingsData.getWorkRangeA()) && settingsData.getWorkRangeA().length() == 10) {
            int _a_s_h = Integer.parseInt(settingsData.getWorkRangeA().substring(0, 2));
            int _a_s_m = Integer.parseInt(settingsData.getWorkRangeA().substring(2, 4));
            Log.d("LogUtil", "aStartHour: " + settingsData.getWorkRangeA().substring(0, 2) +
                    "  aStartMinute: " + settingsData.getWorkRangeA().substring(2, 4));
            setTimeText(tvAStartTime, _a_s_h, _a_s_m);
            a_start_hour = _a_s_h;
            a_start_minute = _a_s_m;

            int _a_e_h = Integer.parseInt(settingsData.getWorkRangeA().substring(5, 7));
            int _a_e_m = Integer.parseInt(settingsData.getWorkRangeA().substring(7, 9));
            Log.d("LogUtil", "aEndHour: " + settingsData.getWorkRangeA().substring(5, 7)
                    + "  aEndMinute: " + settingsData.getWorkRangeA().substring(7, 9));
            setTimeText(tvAEndTime, _a_e_h, _a_e_m);
            a_end_hour = _a_e_h;
            a_end_minute = _a_e_m;
        }

        // Same layout and parsing as range A.
        if (!TextUtils.isEmpty(settingsData.getWorkRangeB()) && settingsData.getWorkRangeB().length() == 10) {
            int _b_s_h = Integer.parseInt(settingsData.getWorkRangeB().substring(0, 2));
            int _b_s_m = Integer.parseInt(settingsData.getWorkRangeB().substring(2, 4));
            setTimeText(tvBStartTime, _b_s_h, _b_s_m);
            b_start_hour = _b_s_h;
            b_start_minute = _b_s_m;
            int _b_e_h = Integer.parseInt(settingsData.getWorkRangeB().substring(5, 7));
            int _b_e_m = Integer.parseInt(settingsData.getWorkRangeB().substring(7, 9));
            setTimeText(tvBEndTime, _b_e_h, _b_e_m);
            b_end_hour = _b_e_h;
            b_end_minute = _b_e_m;
        }
    }

    /**
     * 监听设置相关信息
     *
     * @param deviceViewModel
     */
    private void subscribeSettingsViewModel(DeviceViewModel deviceViewModel) {
        // Result of the save request sent from onRightClick: 200 shows the success tip, and any
        // other code shows the failure tip and a toast of the server's comments.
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

    private void subscribeGetCameraSettingsViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getSettingsLiveData().observe(this, new Observer<SettingsBean>() {
            @Override
            public void onChanged(SettingsBean settingsBean) {
                //动画消失
                closeProgressDialog();
                // The settings are themselves a JSON string inside the reply's data and are parsed
                // a second time. On any other code only the loading dialog closes and the screen
                // keeps its local or default values.
                if (settingsBean.getCode() == 200) {
                    //将Json数据解析成相应的映射对象
                    Gson gson = new Gson();
                    settingsData = gson.fromJson(settingsBean.getData().getSettings(), SettingsData.class);
                    refreshUI(settingsData);
                }
            }
        });
    }

    @OnClick({R.id.ll_a_start_time, R.id.ll_a_end_time,
            R.id.ll_b_start_time, R.id.ll_b_end_time})
    void viewClick(View view) {
        // Each row's text is split on ':' into hour and minute to seed the picker, so it must be
        // in the HH:mm form that setTimeText writes.
        String[] timeStrings;
        switch (view.getId()) {
            case R.id.ll_a_start_time:
                String currentAStartTime = tvAStartTime.getText().toString().trim();
                if (currentAStartTime != null) {
                    timeStrings = currentAStartTime.split(":");
                    showTimePicker(A_START_TIME, timeStrings);
                }
                break;
            case R.id.ll_a_end_time:
                String currentAEndTime = tvAEndTime.getText().toString().trim();
                if (currentAEndTime != null) {
                    timeStrings = currentAEndTime.split(":");
                    showTimePicker(A_END_TIME, timeStrings);
                }
                break;
            case R.id.ll_b_start_time:
                String currentBStartTime = tvBStartTime.getText().toString().trim();
                if (currentBStartTime != null) {
                    timeStrings = currentBStartTime.split(":");
                    showTimePicker(B_START_TIME, timeStrings);
                }
                break;
            case R.id.ll_b_end_time:
                String currentBEndTime = tvBEndTime.getText().toString().trim();
                if (currentBEndTime != null) {
                    timeStrings = currentBEndTime.split(":");
                    showTimePicker(B_END_TIME, timeStrings);
                }
                break;
        }
    }

    /**
     * 时间选择界面的弹出
     *
     * @param timeFlag     选择的时间类型
     * @param timeStrings  时间字符串
     */
    private void showTimePicker(final int timeFlag, String[] timeStrings) {
        // timeStrings must hold at least two numeric parts; a missing part or non-digit text
        // throws before the picker opens.
        TimePicker picker = new TimePicker(this, 3);
        int hour = Integer.parseInt(timeStrings[0]);
        System.out.println("hour: " + hour);
        int minute = Integer.parseInt(timeStrings[1]);
        System.out.println("minute: " + minute);
        picker.setSelectedItem(hour, minute);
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
        // A pick only updates local fields and the row text; nothing reaches the camera until Save
        // is pressed.
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String currentHour, String currentMinute) {
                System.out.println("currentHour: " + currentHour + " currentMinute: " + currentMinute);
                //设置时间
                setTime(timeFlag, currentHour, currentMinute);
                showSpecialTipDialog(mHandler, true);
            }
        });
        picker.show();
    }

    /**
     * Given to showSpecialTipDialog; its handleMessage adds nothing beyond Handler's default
     * handling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Picker values arrive as strings and are parsed back to ints; an unknown timeFlag changes
     * nothing.
     */
    private void setTime(int timeFlag, String currentHour, String currentMinute) {
        switch (timeFlag) {
            case A_START_TIME:
                a_start_hour = Integer.parseInt(currentHour);
                a_start_minute = Integer.parseInt(currentMinute);
                setTimeText(tvAStartTime, a_start_hour, a_start_minute);
                break;
            case A_END_TIME:
                a_end_hour = Integer.parseInt(currentHour);
                a_end_minute = Integer.parseInt(currentMinute);
                setTimeText(tvAEndTime, a_end_hour, a_end_minute);
                break;
            case B_START_TIME:
                b_start_hour = Integer.parseInt(currentHour);
                b_start_minute = Integer.parseInt(currentMinute);
                setTimeText(tvBStartTime, b_start_hour, b_start_minute);
                break;
            case B_END_TIME:
                b_end_hour = Integer.parseInt(currentHour);
                b_end_minute = Integer.parseInt(currentMinute);
                setTimeText(tvBEndTime, b_end_hour, b_end_minute);
                break;
        }
    }

    /**
     * Pads each part to two digits, e.g. 9 and 5 give "09:05"; this is the format viewClick splits
     * on ':'.
     */
    private void setTimeText(TextView textView, int currentHour, int currentMinute) {
        textView.setText((currentHour < 10 ? "0" + currentHour : "" + currentHour) + ":"
                + (currentMinute < 10 ? "0" + currentMinute : "" + currentMinute));
    }

    /**
     * Two-digit padding for the packed range strings, e.g. 7 gives "07".
     */
    private String getTimeStr(int time) {
        return time < 10 ? "0" + time : "" + time;
    }

    /**
     * Keeps workPeriodOnOff in step with the checkbox when the user toggles it.
     */
    private class workPeriodCheckboxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Skips changes made in code, such as refreshUI's setChecked, so loading settings does
            // not show the tip dialog.
            if (!buttonView.isPressed()) {
                return;
            }
            if (isChecked) {
                workPeriodOnOff = 0;
            } else {
                workPeriodOnOff = 1;
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

}
