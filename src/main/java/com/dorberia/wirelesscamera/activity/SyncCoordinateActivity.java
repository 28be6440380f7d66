/*
 * Lets the user turn syncing of location coordinates on or off and returns the choice to the
 * caller as an activity result. The starting value comes from the coordinateSwitchStatus extra: 0
 * checks the box, and any other value leaves it unchecked. A tap on the checkbox passes a
 * permission check and a GPS check before a confirm dialog, and only a confirmed choice changes
 * coordinateSwitchStatus. Save returns that value after a short delay, while the back arrow
 * finishes with no result. The listener reacts only to pressed buttons, so the setChecked calls
 * that undo a tap are ignored.
 */
package com.dorberia.wirelesscamera.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.dialog.SyncDataDialog;
import com.dorberia.wirelesscamera.util.LocationUtil;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.RxPremissionUtils;

public class SyncCoordinateActivity extends BaseActivity implements RxPremissionUtils.OnRequestPermission {
    private static final int REQUEST_LOCATION = 1; // 定位
    private static final int REQUEST_GPS      = 2; // GPS
    @BindView(R.id.sync_cb)
    CheckBox syncCoordinateCheckbox;
    private SyncDataDialog syncDataDialog;
    /**
     * The choice the open confirm dialog is about: true when the tap checked the box, false when
     * it cleared it.
     */
    private boolean sync_coordinate_status = false;
    private Handler mHandler               = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    // 是否同步地点 0同  1不同步
    private int     coordinateSwitchStatus;
    private RxPremissionUtils rxPremissionUtils;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sync_coordinate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        rxPremissionUtils = RxPremissionUtils.getInstance(SyncCoordinateActivity.this);
        rxPremissionUtils.setOnRequestPermission(this);
        // The default of 1 means not synced when the caller sends no extra.
        coordinateSwitchStatus = getIntent().getIntExtra("coordinateSwitchStatus", 1);
        Log.d("LogUtil", "coordinateSwitchStatus: " + coordinateSwitchStatus);

        if (coordinateSwitchStatus == 0) {
            syncCoordinateCheckbox.setChecked(true);
        } else {
            syncCoordinateCheckbox.setChecked(false);
        }
        syncCoordinateCheckbox.setOnCheckedChangeListener(syncCoordinateCheckedListener);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public String setTitle() {
        return getString(R.string.sync_coordinate_text);
    }

    @Override
    public String setRightTitle() {
        return "Save";
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Shows the tip dialog, then after 600 ms returns the current coordinateSwitchStatus with
        // RESULT_OK and closes. A choice cancelled in the confirm dialog was never written to that
        // field, so it is not returned.
        showSpecialTipDialog(mHandler, true);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("coordinateSwitchStatus", coordinateSwitchStatus);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 600);
    }

    //是否同步地点状态
    private CompoundButton.OnCheckedChangeListener syncCoordinateCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores changes not made by a finger press, so the setChecked calls in onCancel and
            // setSyncCoorCheckboxStatus do not loop back into this listener.
            if (!buttonView.isPressed()) return;
            if (hasLocationPermission()) {
                if (isChecked) {
                    // The box has already flipped at this point. If GPS is off, requestPermission
                    // leads to the GPS dialog, and either of its buttons flips the box back.
                    if (LocationUtil.checkGPSIsOpen(mContext)) {
                        sync_coordinate_status = true;
                        showSyncDataDialog();
                    } else {
                        requestPermission();
                    }
                } else {
                    sync_coordinate_status = false;
                    showSyncDataDialog();
                }
            } else {
                requestPermission();
            }
        }
    };

    // 同步地点
    private void showSyncDataDialog() {
        syncDataDialog = SyncDataDialog.newInstance("Sync Coordinate Data?");
        syncDataDialog.setOnResultListener(new SyncDataDialog.OnResultListener() {
            @Override
            public void onCancel() {
                // Restores the state from before the tap. Example: cancelling a check (status
                // true) calls setChecked(false), and cancelling an uncheck does the reverse.
                syncCoordinateCheckbox.setChecked(!sync_coordinate_status);
            }

            @Override
            public void onConfirm() {
                Log.d("LogUtil", "sync_coordinate_status: " + sync_coordinate_status);
                // Maps the confirmed choice to the encoding the caller reads back: 0 for sync, 1
                // for no sync.
                if (sync_coordinate_status) {
                    coordinateSwitchStatus = 0;
                } else {
                    coordinateSwitchStatus = 1;
                }
                showSpecialTipDialog(mHandler, true);
            }
        }).show(getSupportFragmentManager(), "SyncDataDialog");
    }

    private boolean hasLocationPermission() {
        return rxPremissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Asks for fine location if it is not granted. If it is granted, the only check left is GPS,
     * which prepareSyncCoordinate handles.
     */
    private void requestPermission() {
        if (!hasLocationPermission()) {
            rxPremissionUtils.requestPermission(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            prepareSyncCoordinate();
        }
    }

    @Override
    public void requestSuccCallback(int requestCode) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // After the permission is granted the user still has to tap the checkbox again;
                // this step puts the checkbox back and checks GPS.
                if (LocationUtil.checkGPSIsOpen(mContext)) {
                    setSyncCoorCheckboxStatus();
                }
                // If GPS is off, this opens the GPS dialog, and that dialog's buttons do the
                // toggle instead. If GPS is on, nothing more happens here.
                prepareSyncCoordinate();
                break;
        }
    }

    @Override
    public void requestFailCallback(int requestCode) {
        MyToast.showToast(getResources().getString(R.string.location_access_failed_text));
    }

    // 准备同步地点
    private void prepareSyncCoordinate() {
        // Does nothing when GPS is on. Otherwise it asks the user to enable GPS, passing
        // REQUEST_GPS as the request code for the settings screen.
        if (!LocationUtil.checkGPSIsOpen(mContext)) {
            openGPSDialog(REQUEST_GPS);
            return;
        }
    }

    // 提醒打开GPS窗口
    private void openGPSDialog(final int REQUEST_CODE) {
        LocationUtil.openGPS(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons toggle the box back, because the tap that led here already flipped
                // it without changing the setting.
                setSyncCoorCheckboxStatus();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSyncCoorCheckboxStatus();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//界面跳转
                startActivityForResult(intent, REQUEST_CODE); //设置完成后返回到原来的界面
            }
        });
    }

    /**
     * Toggles rather than setting a fixed state, so each call must match exactly one earlier tap.
     * The isPressed guard keeps this toggle from opening the confirm dialog.
     */
    private void setSyncCoorCheckboxStatus() {
        if (syncCoordinateCheckbox.isChecked()) {
            syncCoordinateCheckbox.setChecked(false);
        } else {
            syncCoordinateCheckbox.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart to the getInstance call in initView, run once the activity is destroyed.
        rxPremissionUtils.instanceToEmpty();
    }
}
