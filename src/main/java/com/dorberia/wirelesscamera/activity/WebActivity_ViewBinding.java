/*
 * Binds the linear_web layout, which hosts the web view, to linearWeb, and nulls it on unbind. A
 * missing or wrongly typed view makes construction throw, and a second unbind throws.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.linearWeb = Utils.findRequiredViewAsType(source, R.id.linear_web, "field 'linearWeb'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearWeb = null;
  }
}
