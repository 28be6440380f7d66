/*
 * Exposes the views of the activity_binding_device_permission layout: a RelativeLayout root with a
 * description, a BasicFilledButtonFlatShadow setting button and a navigation header. inflate
 * builds the view tree and passes it to bind. bind requires all three children and throws on the
 * first one that is absent.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDevicePermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final BasicFilledButtonFlatShadow setting;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Called only by bind once all three lookups have succeeded.
   */
  private ActivityBindingDevicePermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desc, @NonNull BasicFilledButtonFlatShadow setting,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.desc = desc;
    this.setting = setting;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDevicePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDevicePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The explicit addView that follows, rather than the inflater, does any attaching, so bind
    // gets the layout root itself.
    View root = inflater.inflate(R.layout.activity_binding_device_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDevicePermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks here with id set to the missing view's ID.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.setting;
      BasicFilledButtonFlatShadow setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws.
      return new ActivityBindingDevicePermissionBinding((RelativeLayout) rootView, desc, setting,
          top);
    }
    // For example, a missing R.id.setting lets desc resolve and then reports setting's resource
    // name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
