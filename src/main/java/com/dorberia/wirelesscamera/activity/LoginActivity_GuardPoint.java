/*
 * Login screen for the GuardPoint layout; it follows the same flow as LoginActivity. initView
 * subscribes to the login LiveData before prefilling the saved email. login validates the input
 * and starts the request, and the observer stores the session and opens MainActivity on code 200.
 * Here the server chooser opens after six quick taps on the title, account creation opens its
 * GuardPoint screen without closing this one, the icons are set as backgrounds, and there is no
 * custom-address dialog.
 */
package com.dorberia.wirelesscamera.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class LoginActivity_GuardPoint extends BaseActivity {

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
     * The Facebook click case is empty, so tapping it does nothing.
     */
    @BindView(R.id.image_facebook)
    ImageView imageFacebook;

    @BindView(R.id.tv_title)
    TextView tv_title;

    private boolean isVisible = false;
    /**
     * Starts false on every creation and is not restored from the rememberPassword preference.
     */
    private boolean isRemember = false;
    private long lastClickTime = 0;// 上次点击的时间
    /**
     * Quick taps on the title counted toward six; it returns to 0 after the chooser opens.
     */
    private int clickCount = 0;
    private UserViewModel userViewModel;
    private String cacheEmailStr;
    /**
     * Index 0 must be production and index 1 test to match the chooser logic below.
     */
    String[] serversStr = {"Production server", "Test server"};

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_guardpoint;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        subscribeLogin(userViewModel);
        cacheEmailStr = PreferencesUtils.getString(this,"email");
        if (!TextUtils.isEmpty(cacheEmailStr)){
            etAccount.setText(cacheEmailStr);
            // Places the cursor after the prefilled email.
            etAccount.setSelection(cacheEmailStr.length());
        }
    }

    @OnClick({R.id.tv_login,R.id.tv_forget_psd,R.id.tv_create_account,R.id.image_visible,R.id.image_checkbox,R.id.image_facebook,R.id.tv_title})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget_psd:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.tv_create_account:
                // This screen is not finished, so back from account creation returns to this
                // login.
                startActivity(CreateAccountActivity_GuardPoint.class);
                break;
            case R.id.image_visible:
                isVisible = !isVisible;
                if (isVisible) {
                    // Sets the background, not the image source as in LoginActivity, so the icon
                    // fills the view's bounds.
                    imageVisible.setBackgroundResource(R.mipmap.icon_password_on);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    imageVisible.setBackgroundResource(R.mipmap.icon_password_off);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The cursor goes to the trimmed length, so trailing spaces in the password stay
                // after the cursor.
                etPassword.setSelection(etPassword.getText().toString().trim().length());
                break;
            case R.id.image_checkbox:
                isRemember = !isRemember;
                if (isRemember) {
                    imageCheckbox.setBackgroundResource(R.mipmap.icon_selected);
                    // Stored immediately on toggle, independent of any login attempt.
                    PreferencesUtils.putBoolean(this,"rememberPassword",true);
                } else {
                    imageCheckbox.setBackgroundResource(R.mipmap.icon_unselected);
                    PreferencesUtils.putBoolean(this,"rememberPassword",false);
                }
                break;
            case R.id.tv_title:
                long currentTime = System.currentTimeMillis();
                long timeD = currentTime - lastClickTime;
                lastClickTime = currentTime;
                // Taps more than 1000 ms apart are ignored without resetting the count. For
                // example, four quick taps, a pause, then two quick taps still reach six.
                if (timeD < 1000) {
                    // 连续快速点击
                    clickCount++;
                    if (clickCount == 6) {
                        clickCount = 0;
                        initChooseServerDialog();
                    }
                }
                break;
            case R.id.image_facebook:
                break;
            default:
                break;
        }
    }

    private void initChooseServerDialog() {
        // The production entry is preselected only on an exact BASE_URL match; otherwise the test
        // entry is marked.
        new AlertDialog.Builder(this).setTitle("Choose server").setCancelable(false)
                .setSingleChoiceItems(serversStr, "http://www.production-server.example".equals(Constants.BASE_URL) ? 0 : 1, (dialog, which) -> {
                    // The address is saved first, then initServer runs and the app restarts;
                    // reselecting the current entry restarts too.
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

    /**
     * 登录，去请求登录的网络接口
     */
    private void login(){
        String account = etAccount.getText().toString().trim();
        // An empty field and a malformed address share one toast.
        if(TextUtils.isEmpty(account) || !PhoneUtils.isEmail(account)){
            MyToast.showToast(getResources().getString(R.string.input_email_tip_text));
            return;
        }
        // Leading and trailing spaces are removed before sending: "  pw " becomes "pw".
        String password = etPassword.getText().toString().trim();
        if(TextUtils.isEmpty(password)){
            MyToast.showToast(getResources().getString(R.string.input_password_tip_text));
            return;
        }
        // Closed by the observer when any login result arrives.
        showLoadingDialog("Login...");
        userViewModel.login(account,password, PhoneUtils.getLanguage(getApplicationContext()));
    }

    /**
     * 观察登录的状态
     * @param viewModel
     */
    private void subscribeLogin(UserViewModel viewModel){
        viewModel.getLoginLiveData().observe(this, loginBean -> {
            closeProgressDialog();
            // Only code 200 counts as success; any other code shows the server's comments and
            // stays here.
            if(loginBean.getCode() == 200){
                //保存登录状态
                PreferencesUtils.putString(LoginActivity_GuardPoint.this,"email",etAccount.getText().toString().trim());
                PreferencesUtils.putBoolean(LoginActivity_GuardPoint.this,"isLogin",true);
                PreferencesUtils.putString(LoginActivity_GuardPoint.this,"id",loginBean.getData().getId());
                PreferencesUtils.putString(LoginActivity_GuardPoint.this,"token",loginBean.getData().getToken());
                // Only a true value is ever written, so an earlier true isRemember survives a
                // login with the box unticked.
                if(isRemember == true){
                    PreferencesUtils.putBoolean(LoginActivity_GuardPoint.this,"isRemember",true);
                }
                startActivity(MainActivity.class);
                LoginActivity_GuardPoint.this.finish();
            }else{
                MyToast.showToast(loginBean.getComments());
            }
        });
    }

    @Override
    public boolean isWidthOrientation() {
        return false;
    }
}
