/*
 * Gives typed access to the views of R.layout.activity_binding_device_qrcode_display under a
 * RelativeLayout root. The inflate overloads create the tree from that layout and pass it to bind.
 * bind resolves six child views by id in declaration order: animation, checked, next,
 * other_binding_type, qrcode and top. It throws on the first one it cannot find, so any returned
 * binding has every field filled. Because the fields are final, a binding keeps pointing at the
 * same view objects for as long as it lives.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicCheckboxSelectS_Light;
import com.brirolin.base.ui.design.BasicFilledButtonSub;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceQrcodeDisplayBinding implements ViewBinding {
  /**
   * getRoot returns this value. It is typed as RelativeLayout because bind casts the inflated root
   * to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView animation;

  @NonNull
  public final BasicCheckboxSelectS_Light checked;

  @NonNull
  public final BasicFilledButtonSub next;

  @NonNull
  public final TextView otherBindingType;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final BasicNavigationPageTop top;

  private ActivityBindingDeviceQrcodeDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView animation, @NonNull BasicCheckboxSelectS_Light checked,
      @NonNull BasicFilledButtonSub next, @NonNull TextView otherBindingType,
      @NonNull ImageView qrcode, @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.animation = animation;
    this.checked = checked;
    this.next = next;
    this.otherBindingType = otherBindingType;
    this.qrcode = qrcode;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceQrcodeDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceQrcodeDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflated root, not the parent, is returned. A
    // non-null parent still supplies layout params for the root. With attachToParent true and a
    // null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_binding_device_qrcode_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceQrcodeDisplayBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is reassigned before every lookup, so after a break it holds the id of the view that
    // failed. Leaving the block by a break is the only way to reach the throw below.
    missingId: {
      id = R.id.animation;
      ImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.checked;
      BasicCheckboxSelectS_Light checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.next;
      BasicFilledButtonSub next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.other_binding_type;
      TextView otherBindingType = ViewBindings.findChildViewById(rootView, id);
      if (otherBindingType == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityBindingDeviceQrcodeDisplayBinding((RelativeLayout) rootView, animation,
          checked, next, otherBindingType, qrcode, top);
    }
    // Example: animation and checked are found but next is not. The break leaves id as R.id.next,
    // and the message ends with a name of the form package:id/next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
