/*
 * Binds the layout item_device_binding_name_builtin, whose RelativeLayout root holds a checkbox, a
 * name text and a split-line view, to typed fields. inflate builds the tree and delegates to bind,
 * which resolves the three children in order and reports the first absent ID by resource name.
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

import com.brirolin.base.ui.design.BasicCheckboxSelectS;
import com.brirolin.feature.device.binding.R;

public final class ItemDeviceBindingNameBuiltinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Selection checkbox for this item; like the other fields it is non-null once bind returns.
   */
  @NonNull
  public final BasicCheckboxSelectS checked;

  @NonNull
  public final TextView name;

  @NonNull
  public final View splitLine;

  private ItemDeviceBindingNameBuiltinBinding(@NonNull RelativeLayout rootView,
      @NonNull BasicCheckboxSelectS checked, @NonNull TextView name, @NonNull View splitLine) {
    this.rootView = rootView;
    this.checked = checked;
    this.name = name;
    this.splitLine = splitLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBindingNameBuiltinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBindingNameBuiltinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root even though attaching is left to
    // attachToParent.
    View root = inflater.inflate(R.layout.item_device_binding_name_builtin, parent, false);
    // A true attachToParent with a null parent fails here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBindingNameBuiltinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so after a break it holds the ID of the first missing
    // child, checked in the order checked, name, split_line.
    missingId: {
      id = R.id.checked;
      BasicCheckboxSelectS checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root must also be a RelativeLayout or
      // the cast throws.
      return new ItemDeviceBindingNameBuiltinBinding((RelativeLayout) rootView, checked, name,
          splitLine);
    }
    // Converts the missing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
