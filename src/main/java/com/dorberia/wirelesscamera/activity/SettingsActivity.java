/*
 * Settings menu screen that opens other screens from its rows and handles sign-out and account
 * log-off. Both account actions ask for confirmation in a TipDialog, show a loading dialog and
 * call the user view model. The observers registered in initView then close the dialog. On code
 * 200 they log the application out and finish the screen, and any other code shows the server's
 * comment text.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import butterknife.OnClick;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.MyToast;

public class SettingsActivity extends BaseActivity {

    private TipDialog tipDialog;
    private UserViewModel userViewModel;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        // The view model and both observers are set up here, before any click can start a sign-out
        // or log-off request.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        subsribeSignOut();
        subsribeLogOff();
    }

    @Override
    public String setTitle() {
        return getString(R.string.my_camera_text);
    }


    /**
     * Every id in this list is sent to this one method, and the switch on the clicked view's id
     * picks the action.
     */
    @OnClick({R.id.ll_camera_list, R.id.ll_camera_apn,R.id.ll_about, R.id.ll_privacypolicy, R.id.tv_sign_out, R.id.ll_notification, R.id.ll_tag_management, R.id.tv_user_log_off,R.id.ll_authorized_users,R.id.ll_authorize_to_me})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_camera_list:
                startActivity(DeviceListActivity.class);
                break;
            case R.id.ll_camera_apn:
                startActivity(MobileNetworkActivity.class);
                break;
            case R.id.ll_about:
                // About and privacy policy open the same WebActivity and differ only in the "type"
                // extra, 1 or 5, which WebActivity reads.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_privacypolicy:
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("type", 5);
                startActivity(intent2);
                break;
            case R.id.tv_sign_out:
                // Each tap builds a new dialog and replaces the tipDialog reference; cancelling
                // does nothing and sends no request.
                tipDialog = TipDialog.newInstance("Logout?");
                tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // This loading dialog is closed in subsribeSignOut's observer whatever
                        // code comes back.
                        showLoadingDialog("Signout...");
                        userViewModel.signOut();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                tipDialog.show(getSupportFragmentManager(), "TipDialog");
                break;
            case R.id.ll_notification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.ll_tag_management:
                startActivity(new Intent(this, TagManagementActivity.class));
                break;
            case R.id.tv_user_log_off:
                // Log-off follows the same confirm, loading and request steps as sign-out but
                // calls logOff, whose result goes to subsribeLogOff.
                tipDialog = TipDialog.newInstance("Please unbind all cameras before logging off. Are you sure to log out of the account?");
                tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        showLoadingDialog("Logging Off...");
                        userViewModel.logOff();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                tipDialog.show(getSupportFragmentManager(), "TipDialog");
                break;
            case R.id.ll_authorized_users:
                // Both authorized-user rows open AuthorizedUsersActivity and differ only in the
                // "direction" extra, 1 here and 0 for the next row.
                startActivity(new Intent(this,AuthorizedUsersActivity.class).putExtra("direction",1));
                break;
            case R.id.ll_authorize_to_me:
                startActivity(new Intent(this,AuthorizedUsersActivity.class).putExtra("direction",0));
                break;
        }
    }

    private void subsribeSignOut() {
        userViewModel.getSignOuLiveData().observe(this, stringBaseBean -> {
            // The dialog is closed before the code is checked, so it also goes away on failure.
            closeProgressDialog();
            if (stringBaseBean.getCode() == 200) {
                MyToast.showToast("Signout successfully");
                // Application-wide logout runs before finish; no other screen is started here.
                MyApplication.logout(getApplication());
                finish();
            } else {
                MyToast.showToast(stringBaseBean.getComments());
            }
        });
    }

    private void subsribeLogOff() {
        userViewModel.getLogOffData().observe(this, stringBaseBean -> {
            // Same handling as sign-out, with a different success message.
            closeProgressDialog();
            if (stringBaseBean.getCode() == 200) {
                MyToast.showToast("Log Off successfully");
                MyApplication.logout(getApplication());
                finish();
            } else {
                MyToast.showToast(stringBaseBean.getComments());
            }
        });
    }
    
}
