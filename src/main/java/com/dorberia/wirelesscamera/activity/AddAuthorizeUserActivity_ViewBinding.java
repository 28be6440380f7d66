/*
 * Binds the authorize screen's views to its fields and routes taps on the authorize button through
 * a debouncing listener to viewClick. unbind clears every bound field and the listener, and throws
 * if it runs a second time.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class AddAuthorizeUserActivity_ViewBinding implements Unbinder {
  private AddAuthorizeUserActivity target;

  private View authorizeButtonView;

  public AddAuthorizeUserActivity_ViewBinding(AddAuthorizeUserActivity target) {
    // The activity's decor view is the root under which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public AddAuthorizeUserActivity_ViewBinding(final AddAuthorizeUserActivity target, View source) {
    this.target = target;

    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    // One lookup serves both the field and the click binding; the view is kept so that unbind can
    // detach its listener.
    View view = Utils.findRequiredView(source, R.id.tv_authorize, "field 'tv_authorize' and method 'viewClick'");
    target.tv_authorize = Utils.castView(view, R.id.tv_authorize, "field 'tv_authorize'", TextView.class);
    authorizeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    target.cameraRecycler = Utils.findRequiredViewAsType(source, R.id.camera_recycler, "field 'cameraRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddAuthorizeUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.tvRight = null;
    target.et_account = null;
    target.tv_authorize = null;
    target.cameraRecycler = null;

    authorizeButtonView.setOnClickListener(null);
    authorizeButtonView = null;
  }
}
