/*
 * Email and password login screen. initView subscribes to the view model's login LiveData before
 * any request can be made, then prefills the last saved email. Taps all arrive in viewClick. login
 * validates the input, shows a loading dialog and starts the request. The answer is handled only
 * in the subscribeLogin observer, which closes the dialog and, on code 200, stores the session in
 * preferences before opening MainActivity. Six quick taps on the logo open a dialog that switches
 * between two fixed server addresses and restarts the app.
 */
package com.dorberia.wirelesscamera.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.ActivityStack;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PhoneUtils;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_create_account)
    TextView tvCreateAccount;
    @BindView(R.id.email_edit)
    EditText etAccount;
    @BindView(R.id.password_edit)
    EditText etPassword;
    @BindView(R.id.tv_forget_psd)
    TextView tvForgetPsd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.image_visible)
    ImageView imageVisible;
    @BindView(R.id.image_checkbox)
    ImageView imageCheckbox;

    /**
     * Tracks whether the password is shown as plain text; false matches the field's masked start.
     */
    private boolean isVisible = false;
    /**
     * Starts false each time the screen is created. The toggle writes rememberPassword, but
     * nothing here reads that preference back into this flag.
     */
    private boolean isRemember = false;
    private long lastClickTime = 0;// 上次点击的时间
    /**
     * Counts quick logo taps toward the six that open the server chooser.
     */
    private int clickCount = 0;
    private UserViewModel userViewModel;
    private String cacheEmailStr;
    /**
     * Order matters: index 0 must be production and index 1 test, matching the chooser's
     * preselection and its switch cases.
     */
    String[] serversStr = {"Production server", "Test server"};

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        subscribeLogin(userViewModel);
        cacheEmailStr = PreferencesUtils.getString(this,"email");
        if (!TextUtils.isEmpty(cacheEmailStr)){
            etAccount.setText(cacheEmailStr);
            // Puts the cursor after the prefilled email rather than at its start.
            etAccount.setSelection(cacheEmailStr.length());
        }
    }

    @OnClick({R.id.tv_login,R.id.tv_forget_psd,R.id.tv_create_account,R.id.image_visible,R.id.image_checkbox,R.id.image_logo})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget_psd:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.tv_create_account:
                startActivity(CreateAccountActivity.class);
                // Unlike the forgot-password case, this finishes the login screen, so going back
                // from account creation does not return here.
                this.finish();
                break;
            case R.id.image_visible:
                isVisible = !isVisible;
                if (isVisible) {
                    imageVisible.setImageResource(R.mipmap.icon_password_on);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    imageVisible.setImageResource(R.mipmap.icon_password_off);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end after the transformation changes. The length comes
                // from the trimmed text, so "ab  " puts the cursor at 2, before the trailing
                // spaces.
                etPassword.setSelection(etPassword.getText().toString().trim().length());
                break;
            case R.id.image_checkbox:
                isRemember = !isRemember;
                if (isRemember) {
                    imageCheckbox.setImageResource(R.mipmap.icon_selected);
                    // Saved as soon as the box is toggled, whether or not a login follows or
                    // succeeds.
                    PreferencesUtils.putBoolean(this,"rememberPassword",true);
                } else {
                    imageCheckbox.setImageResource(R.mipmap.icon_unselected);
                    PreferencesUtils.putBoolean(this,"rememberPassword",false);
                }
                break;
            case R.id.image_logo:
                long currentTime = System.currentTimeMillis();
                long timeD = currentTime - lastClickTime;
                lastClickTime = currentTime;
                // A tap counts only if it comes within 1000 ms of the previous tap. A slower tap
                // is not counted but does not reset clickCount either. The first tap after start
                // always fails the test, because lastClickTime begins at 0.
                if (timeD < 1000) {
                    // 连续快速点击
                    clickCount++;
                    if (clickCount == 6) {
                        // The counter resets here, so each further six quick taps open the chooser
                        // again.
                        clickCount = 0;
                        initChooseServerDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initChooseServerDialog() {
        // The production entry is preselected only when BASE_URL equals its address exactly. Any
        // other value, including a custom one, shows the test entry as selected.
        new AlertDialog.Builder(this).setTitle("Choose server").setCancelable(false)
                .setSingleChoiceItems(serversStr, "http://www.production-server.example".equals(Constants.BASE_URL) ? 0 : 1, (dialog, which) -> {
                    // Each choice writes the address to preferences, then calls initServer, then
                    // restarts the app. Picking the entry that is already selected still goes
                    // through the restart.
                    switch (which) {
                        case 0:
                            PreferencesUtils.putString(mContext, "address", "http://www.production-server.example");
                            Constants.initServer();
                            MyToast.showToast("The server has switched to the production server");
                            ActivityStack.restartApp();
                            break;
                        case 1:
                            PreferencesUtils.putString(mContext, "address", "http://test-server.example:6789");
                            Constants.initServer();
                            MyToast.showToast("The server has switched to the test server");
                            ActivityStack.restartApp();
                            break;
                    }
                    dialog.dismiss();
                }).show();
    }

    private void initServerDialog() {
        final EditText inputServer = new EditText(LoginActivity.this);
        // The field starts with the current BASE_URL, so confirming without edits stores the same
        // address and restarts.
        inputServer.setText(Constants.BASE_URL);
        inputServer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        inputServer.setHint(R.string.tip_input_server_address);
        inputServer.setSingleLine(true);
        LinearLayout linearLayout = new LinearLayout(LoginActivity.this);
        linearLayout.addView(inputServer);
        // addView without parameters gives the child default LinearLayout.LayoutParams, which is
        // why this cast and the changes to width and margins work.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)inputServer.getLayoutParams();
        linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // These margins are raw pixels, so their on-screen size varies with screen density.
        linearParams.leftMargin = 50;
        linearParams.rightMargin = 50;
        linearParams.topMargin = 50;
        inputServer.setLayoutParams(linearParams);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(R.string.tip_modify_server_address).setCancelable(false).setIcon(android.R.drawable.ic_dialog_info).setView(linearLayout);
        builder.setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputUrl = inputServer.getText().toString();
                // Empty input returns without saving or restarting; the button still closes the
                // dialog.
                if (TextUtils.isEmpty(inputUrl)) {
                    return;
                }
                PreferencesUtils.putString(mContext, "address", inputUrl);
                Constants.initServer();
                ActivityStack.restartApp();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    /**
     * 登录，去请求登录的网络接口
     */
    private void login(){
        String account = etAccount.getText().toString().trim();
        // An empty field and a badly formed address both get the same email toast.
        if(TextUtils.isEmpty(account) || !PhoneUtils.isEmail(account)){
            MyToast.showToast(getResources().getString(R.string.input_email_tip_text));
            return;
        }
        // The password is trimmed before it is sent, so "  pw " is submitted as "pw".
        String password = etPassword.getText().toString().trim();
        if(TextUtils.isEmpty(password)){
            MyToast.showToast(getResources().getString(R.string.input_password_tip_text));
            return;
        }
        // This dialog is closed only by the login observer, whatever result arrives.
        showLoadingDialog("Login...");
        userViewModel.login(account,password, PhoneUtils.getLanguage(getApplicationContext()));
    }

    /**
     * 观察登录的状态
     * @param viewModel
     */
    private void subscribeLogin(UserViewModel viewModel){
        // The observer is tied to this activity's lifecycle and handles every value the view model
        // posts, success or failure.
        viewModel.getLoginLiveData().observe(this, loginBean -> {
            closeProgressDialog();
            if(loginBean.getCode() == 200){
                //保存登录状态
                PreferencesUtils.putString(LoginActivity.this,"email",etAccount.getText().toString().trim());
                PreferencesUtils.putBoolean(LoginActivity.this,"isLogin",true);
                PreferencesUtils.putString(LoginActivity.this,"id",loginBean.getData().getId());
                PreferencesUtils.putString(LoginActivity.this,"token",loginBean.getData().getToken());
                // isRemember is only ever written as true here; a login with the box unticked
                // leaves an earlier true value in place.
                if(isRemember == true){
                    PreferencesUtils.putBoolean(LoginActivity.this,"isRemember",true);
                }
                startActivity(MainActivity.class);
                this.finish();
            }else{
                // On any code other than 200 the server's comments are shown and the user stays on
                // this screen.
                MyToast.showToast(loginBean.getComments());
            }
        });
    }


    @Override
    public boolean isWidthOrientation() {
        return false;
    }
}
