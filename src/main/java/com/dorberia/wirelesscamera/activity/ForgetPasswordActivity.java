/*
 * Resets a forgotten password in two server calls: obtainCode asks the server to mail a
 * verification code to the account, and resetPassword sends the account, the new password, its
 * confirmation and that code. Both calls first check the e-mail through account(). Each shows a
 * loading dialog, and the matching LiveData observer set up in initView closes it. A successful
 * reset tells the user to log in and ends the screen. Any other reply shows the server's comments.
 */
package com.dorberia.wirelesscamera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PhoneUtils;
import com.dorberia.wirelesscamera.util.PreferencesUtils;

/**
 * 忘记密码: a verification code sent to the e-mail, then a new password.
 */
public class ForgetPasswordActivity extends BaseActivity {
    /**
     * sendType of the verification code mail for a password reset.
     */
    public static final String SEND_TYPE_RESET_PASSWORD = "2";

    /**
     * The account field is read by both requests, so prefilling it lets the user send a code and
     * then reset without typing the e-mail again.
     */
    private EditText etAccount;
    private EditText etCode;
    private EditText etPassword;
    private EditText etPasswordConfirm;
    private UserViewModel userViewModel;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        etAccount = findViewById(R.id.et_account);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etPasswordConfirm = findViewById(R.id.et_password_confirm);
        // The field is prefilled only when a non-empty "email" preference is cached; otherwise the
        // field keeps whatever the layout gives it.
        String cacheEmailStr = PreferencesUtils.getString(this, "email");
        if (!TextUtils.isEmpty(cacheEmailStr)) {
            etAccount.setText(cacheEmailStr);
        }
        ImageView ivVisible = findViewById(R.id.iv_password_visible);
        ImageView ivVisibleConfirm = findViewById(R.id.iv_password_visible_confirm);
        // Each eye icon toggles only its own field through CreateAccountActivity.togglePassword,
        // so the two fields can show different visibility.
        ivVisible.setOnClickListener(v -> CreateAccountActivity.togglePassword(ivVisible, etPassword));
        ivVisibleConfirm.setOnClickListener(v -> CreateAccountActivity.togglePassword(ivVisibleConfirm, etPasswordConfirm));
        findViewById(R.id.tv_obtain_code).setOnClickListener(v -> obtainCode());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> resetPassword());

        // Both observers use this activity as their lifecycle owner, so LiveData delivers replies
        // only while the screen is active and drops the observers when it is destroyed.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        userViewModel.getActivationCodeLiveData().observe(this, bean -> {
            // The dialog is closed before the code is checked, so it goes away on success and on
            // failure alike; code 200 is the only success.
            closeProgressDialog();
            MyToast.showToast(bean.getCode() == 200 ? "The verification code has been sent to your email" : bean.getComments());
        });
        userViewModel.getUpdateUserPsdLiveData().observe(this, bean -> {
            closeProgressDialog();
            if (bean.getCode() == 200) {
                MyToast.showToast("Password changed, please log in");
                // Ending the screen on success leaves the user to log in with the new password.
                finish();
            } else {
                MyToast.showToast(bean.getComments());
            }
        });
    }

    @Override
    public String setTitle() {
        return getString(R.string.forget_password_text);
    }

    private String account() {
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account) || !PhoneUtils.isEmail(account)) {
            MyToast.showToast(getString(R.string.input_email_tip_text));
            return null;
        }
        return account;
    }

    private void obtainCode() {
        String account = account();
        if (account == null) return;
        showLoadingDialog("Loading...");
        // SEND_TYPE_RESET_PASSWORD ("2") asks for the code mail used for a password reset.
        userViewModel.getActivationCode(account, SEND_TYPE_RESET_PASSWORD);
    }

    private void resetPassword() {
        String account = account();
        if (account == null) return;
        // Checks run in this order: account, code, new password, then whether the two passwords
        // match. The first one that fails shows a toast and returns before any dialog opens.
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String confirm = etPasswordConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MyToast.showToast("Please enter the verification code");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            MyToast.showToast(getString(R.string.input_password_tip_text));
            return;
        }
        // The passwords are trimmed before they are compared, so "abc " and "abc" count as equal.
        // An empty confirmation with a non-empty password fails here.
        if (!password.equals(confirm)) {
            MyToast.showToast("The two passwords are not the same");
            return;
        }
        // The dialog opens only after every check passes, so each one has an observer reply that
        // closes it.
        showLoadingDialog("Loading...");
        // The third argument is the server's confirmNewPassword (ParamsHelper order).
        userViewModel.updateUserPassword(account, password, confirm, code);
    }

    @Override
    public boolean isWidthOrientation() {
        return false;
    }
}
