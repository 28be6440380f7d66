/*
 * Binds the login screen's views to LoginActivity and sends the taps on six views, the logo among
 * them, to its single viewClick method, which tells them apart by id. The constructor looks up
 * each required view in the given source, stores the field views on the target, and keeps each
 * clickable view so its listener can be removed later. unbind is allowed once: it clears the
 * target's fields and detaches all six listeners.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

/**
 * Binds the login screen's fields and routes its clicks, the logo included, to viewClick.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  private View viewTvCreateAccount;

  private View viewTvForgetPsd;

  private View viewTvLogin;

  private View viewImageVisible;

  private View viewImageCheckbox;

  private View viewImageLogo;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the activity's decor view when no other root is given.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks this id; the description names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.tv_create_account, "field 'tvCreateAccount' and method 'viewClick'");
    target.tvCreateAccount = Utils.castView(view, R.id.tv_create_account, "field 'tvCreateAccount'", TextView.class);
    viewTvCreateAccount = view;
    // Each tap goes through Butterknife's debouncing, so a fast double tap reaches viewClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // Email and password fields get no listener; castView checks that each found view has the
    // stated type.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_psd, "field 'tvForgetPsd' and method 'viewClick'");
    target.tvForgetPsd = Utils.castView(view, R.id.tv_forget_psd, "field 'tvForgetPsd'", TextView.class);
    viewTvForgetPsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'viewClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_visible, "field 'imageVisible' and method 'viewClick'");
    target.imageVisible = Utils.castView(view, R.id.image_visible, "field 'imageVisible'", ImageView.class);
    viewImageVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_checkbox, "field 'imageCheckbox' and method 'viewClick'");
    target.imageCheckbox = Utils.castView(view, R.id.image_checkbox, "field 'imageCheckbox'", ImageView.class);
    viewImageCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The logo has no field on the target, only a click handler, so the view is kept just in this
    // binding.
    view = Utils.findRequiredView(source, R.id.image_logo, "method 'viewClick'");
    viewImageLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven fields the constructor set are nulled; the logo has no field on the target.
    target.tvCreateAccount = null;
    target.etAccount = null;
    target.etPassword = null;
    target.tvForgetPsd = null;
    target.tvLogin = null;
    target.imageVisible = null;
    target.imageCheckbox = null;

    // Every listener is detached so the views no longer hold the target through the anonymous
    // listeners.
    viewTvCreateAccount.setOnClickListener(null);
    viewTvCreateAccount = null;
    viewTvForgetPsd.setOnClickListener(null);
    viewTvForgetPsd = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewImageVisible.setOnClickListener(null);
    viewImageVisible = null;
    viewImageCheckbox.setOnClickListener(null);
    viewImageCheckbox = null;
    viewImageLogo.setOnClickListener(null);
    viewImageLogo = null;
  }
}
