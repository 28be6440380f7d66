/*
 * Binds the GuardPoint login screen's views to LoginActivity_GuardPoint and sends the taps on
 * seven of them to its single viewClick method, which must tell the views apart by id. The
 * constructor looks up each view in the given source and stores it on the target. It also keeps
 * its own reference to every clickable view. unbind can run only once: it clears the target's
 * fields, then detaches every listener the constructor set.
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
 * Binds the GuardPoint login screen's fields and routes its clicks to viewClick.
 */
public class LoginActivity_GuardPoint_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null marks the binding as already
   * released.
   */
  private LoginActivity_GuardPoint target;

  /**
   * Each clickable view is also held here so unbind can remove its listener after the target's
   * fields are cleared.
   */
  private View viewTvCreateAccount;

  private View viewTvForgetPsd;

  private View viewTvLogin;

  private View viewImageVisible;

  private View viewImageCheckbox;

  private View viewImageFacebook;

  private View viewTvTitle;

  public LoginActivity_GuardPoint_ViewBinding(LoginActivity_GuardPoint target) {
    // With no source given, the activity's decor view is searched, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_GuardPoint_ViewBinding(final LoginActivity_GuardPoint target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_create_account, "field 'tvCreateAccount' and method 'viewClick'");
    target.tvCreateAccount = Utils.castView(view, R.id.tv_create_account, "field 'tvCreateAccount'", TextView.class);
    viewTvCreateAccount = view;
    // Butterknife's DebouncingOnClickListener drops a second tap that comes before the first has
    // been handled, so one quick double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The two edit fields are bound without listeners; castView checks that each found view really
    // has the stated type.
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
    view = Utils.findRequiredView(source, R.id.image_facebook, "field 'imageFacebook' and method 'viewClick'");
    target.imageFacebook = Utils.castView(view, R.id.image_facebook, "field 'imageFacebook'", ImageView.class);
    viewImageFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The title text is clickable here and goes to viewClick like the buttons do.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'viewClick'");
    target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity_GuardPoint target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateAccount = null;
    target.etAccount = null;
    target.etPassword = null;
    target.tvForgetPsd = null;
    target.tvLogin = null;
    target.imageVisible = null;
    target.imageCheckbox = null;
    target.imageFacebook = null;
    target.tv_title = null;

    // Removing the listeners drops the views' references to the target through the anonymous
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
    viewImageFacebook.setOnClickListener(null);
    viewImageFacebook = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
  }
}
