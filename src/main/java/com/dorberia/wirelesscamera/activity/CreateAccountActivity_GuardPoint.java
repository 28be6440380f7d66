/*
 * Reuses the whole registration screen and changes only backToLogin, which finishes without
 * starting LoginActivity, both after registering and from the login link.
 */
package com.dorberia.wirelesscamera.activity;

/**
 * Registration from the GuardPoint login. Same screen and binding (ButterKnife finds
 * CreateAccountActivity_ViewBinding through the superclass); the login screen that opened it stays
 * open, so going back only closes this one.
 */
public class CreateAccountActivity_GuardPoint extends CreateAccountActivity {

    @Override
    void backToLogin() {
        finish();
    }
}
