/*
 * Gives typed access to the views of R.layout.activity_binding_device_prepare, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree and hand it to bind. bind looks up
 * six child views by id in a fixed order. It either returns a binding that holds all six or throws
 * on the first one it cannot find. Callers then reach the tree through getRoot and the public
 * final fields, which the private constructor sets once.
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

import com.brirolin.base.ui.design.BasicCheckboxSelectS;
import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDevicePrepareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BasicCheckboxSelectS checked;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView image;

  @NonNull
  public final BasicFilledButtonFlatShadow next;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  private ActivityBindingDevicePrepareBinding(@NonNull RelativeLayout rootView,
      @NonNull BasicCheckboxSelectS checked, @NonNull TextView desc, @NonNull ImageView image,
      @NonNull BasicFilledButtonFlatShadow next, @NonNull TextView title,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.checked = checked;
    this.desc = desc;
    this.image = image;
    this.next = next;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDevicePrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDevicePrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, while attaching is left to
    // the addView below, so root is always the layout's own root and never the parent. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_binding_device_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDevicePrepareBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the view that was missing. When all six views resolve, the return leaves bind before the
    // throw runs.
    missingId: {
      id = R.id.checked;
      BasicCheckboxSelectS checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.next;
      BasicFilledButtonFlatShadow next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityBindingDevicePrepareBinding((RelativeLayout) rootView, checked, desc,
          image, next, title, top);
    }
    // Example: if checked and desc resolve but image does not, id still holds R.id.image. The
    // message then ends with a resource name of the form package:id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
