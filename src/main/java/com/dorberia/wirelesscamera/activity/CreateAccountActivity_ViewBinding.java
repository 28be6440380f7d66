/*
 * Binds the account-creation screen's views into a CreateAccountActivity and routes their clicks
 * to its viewClick method. The constructor looks up nine views by id and stores them in the
 * activity's fields. It attaches a debouncing click listener to five views, and the only reference
 * to the create-account button is kept here. unbind reverses this, and all of it must run on the
 * UI thread after the layout is set.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

/**
 * Holds the target activity and each clickable view so that unbind can remove the same listeners
 * it attached.
 */
public class CreateAccountActivity_ViewBinding implements Unbinder {
  private CreateAccountActivity target;

  private View viewObtainCode;

  private View viewPasswordVisible;

  private View viewPasswordVisibleConfirm;

  private View viewLogin;

  private View viewCreateCount;

  @UiThread
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or has the wrong
    // type, and the quoted text names the field in that message.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // This view serves as both a field and a click target, so it is found once, cast separately,
    // and kept in viewObtainCode for later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_obtain_code, "field 'tvObtainCode' and method 'viewClick'");
    target.tvObtainCode = Utils.castView(view, R.id.tv_obtain_code, "field 'tvObtainCode'", TextView.class);
    viewObtainCode = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, then calls viewClick on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'etPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_password_visible, "field 'ivPasswordVisible' and method 'viewClick'");
    target.ivPasswordVisible = Utils.castView(view, R.id.iv_password_visible, "field 'ivPasswordVisible'", ImageView.class);
    viewPasswordVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_visible_confirm, "field 'ivPasswordVisibleConfirm' and method 'viewClick'");
    target.ivPasswordVisibleConfirm = Utils.castView(view, R.id.iv_password_visible_confirm, "field 'ivPasswordVisibleConfirm'", ImageView.class);
    viewPasswordVisibleConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'viewClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.text_policy = Utils.findRequiredViewAsType(source, R.id.text_policy, "field 'text_policy'", TextView.class);
    // The create-account button only gets a click handler and never goes into a field of the
    // activity, so its sole reference is viewCreateCount.
    view = Utils.findRequiredView(source, R.id.tv_create_count, "method 'viewClick'");
    viewCreateCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAccountActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer holds the views after unbinding.
    target.etAccount = null;
    target.etCode = null;
    target.tvObtainCode = null;
    target.etPassword = null;
    target.etPasswordConfirm = null;
    target.ivPasswordVisible = null;
    target.ivPasswordVisibleConfirm = null;
    target.tv_login = null;
    target.text_policy = null;

    // Detaches each listener before dropping the reference, because every listener captures the
    // target activity.
    viewObtainCode.setOnClickListener(null);
    viewObtainCode = null;
    viewPasswordVisible.setOnClickListener(null);
    viewPasswordVisible = null;
    viewPasswordVisibleConfirm.setOnClickListener(null);
    viewPasswordVisibleConfirm = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewCreateCount.setOnClickListener(null);
    viewCreateCount = null;
  }
}
