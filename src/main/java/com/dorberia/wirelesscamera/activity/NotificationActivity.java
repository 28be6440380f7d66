/*
 * Shows and edits notification preferences for six camera events: triggered photo, triggered
 * video, low battery, insufficient SD capacity, new firmware and location change, each with an
 * in-app and an email checkbox. initView registers two LiveData observers on UserViewModel and
 * then asks it to load the current settings; the load observer copies the received flags into the
 * twelve checkboxes. Tapping save reads the checkboxes back into a new bean, turns it into JSON
 * with Gson and sends it. The save observer closes the screen on code 200 and shows a toast
 * otherwise.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.NotificationConfigData;
import com.dorberia.wirelesscamera.http.bean.SetNotificationConfigData;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.MyToast;
import com.google.gson.Gson;

public class NotificationActivity extends BaseActivity {
    private Context mContext;
    /**
     * Used by both subscriptions and both requests; it is assigned in initView, so the subscribe
     * and request helpers must run after that assignment.
     */
    private UserViewModel viewModel;

    /**
     * The checkboxes come in app/email pairs, one pair per nested object of
     * NotificationConfigData.DataBean, read in subscribeNotificationConfig and written in
     * setNotificationConfigData, so adding an event means changing the layout, both methods and
     * the binding class together.
     */
    @BindView(R.id.triggered_photo_app)
    CheckBox triggered_photo_app;
    @BindView(R.id.triggered_photo_email)
    CheckBox triggered_photo_email;
    @BindView(R.id.triggered_video_app)
    CheckBox triggered_video_app;
    @BindView(R.id.triggered_video_email)
    CheckBox triggered_video_email;
    @BindView(R.id.battery_status_low_app)
    CheckBox battery_status_low_app;
    @BindView(R.id.battery_status_low_email)
    CheckBox battery_status_low_email;
    @BindView(R.id.SD_capacity_alert_app)
    CheckBox SD_capacity_alert_app;
    @BindView(R.id.SD_capacity_alert_email)
    CheckBox SD_capacity_alert_email;
    @BindView(R.id.firmware_app)
    CheckBox firmware_app;
    @BindView(R.id.firmware_email)
    CheckBox firmware_email;
    @BindView(R.id.camera_location_alert_app)
    CheckBox camera_location_alert_app;
    @BindView(R.id.camera_location_alert_email)
    CheckBox camera_location_alert_email;

    @BindView(R.id.save)
    TextView save;

    @Override
    public int getLayoutResId() {
        // A platform number of 0 selects the alternative layout; both layouts must contain every
        // bound id, because each binding lookup is required.
        return Constants.application_platform_num == 0 ?
                R.layout.activity_notification_guardpoint : R.layout.activity_notification;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        initAppBar(R.mipmap.icon_left_white_arrow);

        // ViewModelProviders scopes the model to this activity, so it survives configuration
        // changes and its LiveData keeps the last posted result.
        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // Observers are attached before the fetch so the result has a receiver; because this
        // activity is the owner, delivery stops once it is destroyed.
        subscribeNotificationConfig();
        subscribeSetNotificationConfig();

        getNotificationConfigData();
    }

    @OnClick({R.id.save})
    void viewClick(View view) {
        // Only the save id is wired to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.save:
                setNotificationConfigData();
                break;
        }
    }

    private void subscribeNotificationConfig() {
        viewModel.getNotificationConfigLiveData().observe(this, new Observer<NotificationConfigData>() {
            @Override
            public void onChanged(NotificationConfigData notificationConfigData) {
                // Expects getData() and each nested event object to be present; the flags are
                // applied as received and overwrite any checkbox changes the user made before the
                // response arrived.
                NotificationConfigData.DataBean dataBean = notificationConfigData.getData();
                triggered_photo_app.setChecked(dataBean.getTriggered_photo().isPlat_app());
                triggered_photo_email.setChecked(dataBean.getTriggered_photo().isPlat_email());
                triggered_video_app.setChecked(dataBean.getTriggered_video().isPlat_app());
                triggered_video_email.setChecked(dataBean.getTriggered_video().isPlat_email());
                battery_status_low_app.setChecked(dataBean.getBattery_low().isPlat_app());
                battery_status_low_email.setChecked(dataBean.getBattery_low().isPlat_email());
                SD_capacity_alert_app.setChecked(dataBean.getInsufficient_sd_capacity().isPlat_app());
                SD_capacity_alert_email.setChecked(dataBean.getInsufficient_sd_capacity().isPlat_email());
                firmware_app.setChecked(dataBean.getNew_version_firmware().isPlat_app());
                firmware_email.setChecked(dataBean.getNew_version_firmware().isPlat_email());
                camera_location_alert_app.setChecked(dataBean.getLocation_changed().isPlat_app());
                camera_location_alert_email.setChecked(dataBean.getLocation_changed().isPlat_email());
            }
        });
    }

    private void subscribeSetNotificationConfig() {
        viewModel.setNotificationConfigLiveData().observe(this, new Observer<SetNotificationConfigData>() {
            @Override
            public void onChanged(SetNotificationConfigData setNotificationConfigData) {
                // Only a code of exactly 200 closes the screen; any other code leaves the screen
                // open with the user's choices still checked, so save can be tapped again.
                if (setNotificationConfigData.getCode() == 200) {
                    finish();
                } else {
                    MyToast.showToast("Notification config failed");
                }
            }
        });
    }

    private void getNotificationConfigData() {
        viewModel.getNotificationConfig();
    }

    private void setNotificationConfigData() {
        // Starts from a new bean rather than the loaded one, so every flag sent comes from the
        // current checkbox state; the getters below expect newDataBean to have created the nested
        // event objects.
        NotificationConfigData.DataBean dataBean = new NotificationConfigData().newDataBean();
        dataBean.getTriggered_photo().setPlat_app(triggered_photo_app.isChecked());
        dataBean.getTriggered_photo().setPlat_email(triggered_photo_email.isChecked());
        dataBean.getTriggered_video().setPlat_app(triggered_video_app.isChecked());
        dataBean.getTriggered_video().setPlat_email(triggered_video_email.isChecked());
        dataBean.getBattery_low().setPlat_app(battery_status_low_app.isChecked());
        dataBean.getBattery_low().setPlat_email(battery_status_low_email.isChecked());
        dataBean.getInsufficient_sd_capacity().setPlat_app(SD_capacity_alert_app.isChecked());
        dataBean.getInsufficient_sd_capacity().setPlat_email(SD_capacity_alert_email.isChecked());
        dataBean.getNew_version_firmware().setPlat_app(firmware_app.isChecked());
        dataBean.getNew_version_firmware().setPlat_email(firmware_email.isChecked());
        dataBean.getLocation_changed().setPlat_app(camera_location_alert_app.isChecked());
        dataBean.getLocation_changed().setPlat_email(camera_location_alert_email.isChecked());

        Gson gson = new Gson();
        // All twelve flags go out in one JSON string, so each save rewrites every event's
        // settings, not only the ones that changed.
        String dataJson = gson.toJson(dataBean);

        viewModel.setNotificationConfig(dataJson);
    }

    @Override
    public String setTitle() {
        return "Notification";
    }
}
