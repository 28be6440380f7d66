/*
 * Registration screen that validates the e-mail, code and both passwords on the device, then asks
 * UserViewModel either to mail a code or to create the account. Results come back through two
 * LiveData observers set up in initView. Each observer closes the loading dialog opened before its
 * request and shows the outcome as a toast. A successful registration stores the e-mail in
 * preferences and leaves through backToLogin, which subclasses may override.
 */
package com.dorberia.wirelesscamera.activity;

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
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PhoneUtils;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

/**
 * 注册账号: an e-mail verification code first, then the account with its password.
 */
public class CreateAccountActivity extends BaseActivity {
    /**
     * sendType of the verification code mail for a new account.
     */
    public static final String SEND_TYPE_REGISTER = "1";

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;
    @BindView(R.id.iv_password_visible)
    ImageView ivPasswordVisible;
    @BindView(R.id.iv_password_visible_confirm)
    ImageView ivPasswordVisibleConfirm;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.text_policy)
    TextView text_policy;

    private UserViewModel userViewModel;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        // ViewModelProviders.of(this) scopes the model to this activity, so the same model and its
        // LiveData are returned after a configuration change.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // Code 200 means the mail was sent; any other code shows the server's comments text
        // instead.
        userViewModel.getActivationCodeLiveData().observe(this, bean -> {
            closeProgressDialog();
            MyToast.showToast(bean.getCode() == 200 ? "The verification code has been sent to your email" : bean.getComments());
        });
        userViewModel.getRegisterLiveData().observe(this, bean -> {
            closeProgressDialog();
            if (bean.getCode() == 200) {
                MyToast.showToast("Account created, please log in");
                // The trimmed e-mail is read from the field again here, so it reflects the text at
                // the time of the response, not at the time of the request.
                PreferencesUtils.putString(this, "email", etAccount.getText().toString().trim());
                backToLogin();
            } else {
                MyToast.showToast(bean.getComments());
            }
        });
    }

    @Override
    public String setTitle() {
        return getString(R.string.create_account_text);
    }

    @OnClick({R.id.tv_obtain_code, R.id.iv_password_visible, R.id.iv_password_visible_confirm, R.id.tv_login, R.id.tv_create_count})
    void viewClick(View view) {
        String account = etAccount.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                // Empty input fails before isEmail is called, and either failure shows the same
                // e-mail tip.
                if (TextUtils.isEmpty(account) || !PhoneUtils.isEmail(account)) {
                    MyToast.showToast(getString(R.string.input_email_tip_text));
                    return;
                }
                // The dialog stays open until the activation-code observer calls
                // closeProgressDialog.
                showLoadingDialog("Loading...");
                userViewModel.getActivationCode(account, SEND_TYPE_REGISTER);
                break;
            case R.id.iv_password_visible:
                togglePassword(ivPasswordVisible, etPassword);
                break;
            case R.id.iv_password_visible_confirm:
                togglePassword(ivPasswordVisibleConfirm, etPasswordConfirm);
                break;
            case R.id.tv_login:
                backToLogin();
                break;
            case R.id.tv_create_count:
                // The inputs are checked in the order e-mail, code, password, confirmation; the
                // first failure shows its toast and returns without sending a request.
                String code = etCode.getText().toString().trim();
                // The password is trimmed like the account, so " pw " is registered as "pw".
                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(account) || !PhoneUtils.isEmail(account)) {
                    MyToast.showToast(getString(R.string.input_email_tip_text));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    MyToast.showToast("Please enter the verification code");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    MyToast.showToast(getString(R.string.input_password_tip_text));
                    return;
                }
                // The confirmation is trimmed too, so "pw" and "pw " count as equal.
                if (!password.equals(etPasswordConfirm.getText().toString().trim())) {
                    MyToast.showToast("The two passwords are not the same");
                    return;
                }
                showLoadingDialog("Loading...");
                // Arguments go in the order account, password, code; the register observer closes
                // the dialog.
                userViewModel.register(account, password, code);
                break;
        }
    }

    /**
     * Shows or hides the password typed in the given field; the eye shows the state.
     */
    static void togglePassword(ImageView eye, EditText editText) {
        // visible is true whenever the field is not showing plain text now, including when it has
        // no transformation method, so each call flips the state. Example: a hidden field using
        // PasswordTransformationMethod gives visible = true, so the eye switches to
        // icon_password_on and the text is shown.
        boolean visible = !(editText.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.setImageResource(visible ? R.mipmap.icon_password_on : R.mipmap.icon_password_off);
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor back after the last character once the method has been swapped.
        editText.setSelection(editText.getText().length());
    }

    /**
     * LoginActivity finished itself when it opened this screen, so it is started again.
     */
    void backToLogin() {
        // Used both after a successful registration and by the login link.
        startActivity(LoginActivity.class);
        finish();
    }

    @Override
    public boolean isWidthOrientation() {
        return false;
    }
}
