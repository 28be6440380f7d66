/*
 * Gives typed access to the four views of R.layout.activity_binding_device_type_unsupported under
 * a RelativeLayout root: back, desc, next and title. Unlike the other bindings here, it uses only
 * framework widgets, with a plain ImageView and Button and no top navigation view. inflate creates
 * the tree and passes it to bind. bind resolves each id in order and throws on the first one it
 * cannot find.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceTypeUnsupportedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView desc;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView title;

  private ActivityBindingDeviceTypeUnsupportedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull TextView desc, @NonNull Button next,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.desc = desc;
    this.next = next;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceTypeUnsupportedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceTypeUnsupportedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is the layout's own root. The parent, if given,
    // supplies its layout params, and addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_binding_device_type_unsupported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceTypeUnsupportedBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Before each lookup its id is recorded, so a break out of this block leaves the id of the
    // missing view for the message below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityBindingDeviceTypeUnsupportedBinding((RelativeLayout) rootView, back, desc,
          next, title);
    }
    // Example: back and desc are found but next is not. The break leaves id as R.id.next, and the
    // message ends with a name of the form package:id/next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
