/*
 * Gives typed access to the views of the activity_binding_device_failed layout. Its root is a
 * RelativeLayout holding two text views for description and title, a home text view, an image, a
 * BasicFilledButtonFlatShadow next button and a navigation header. inflate creates the view tree
 * and hands it to bind. bind resolves all six children in order and builds the instance only when
 * all are present; otherwise it throws with the first missing ID.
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

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceFailedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView home;

  @NonNull
  public final ImageView image;

  @NonNull
  public final BasicFilledButtonFlatShadow next;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null.
   */
  private ActivityBindingDeviceFailedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desc, @NonNull TextView home, @NonNull ImageView image,
      @NonNull BasicFilledButtonFlatShadow next, @NonNull TextView title,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.desc = desc;
    this.home = home;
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
  public static ActivityBindingDeviceFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, which suits a call to setContentView with
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here; adding happens separately, so the root
    // view is what gets bound.
    View root = inflater.inflate(R.layout.activity_binding_device_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceFailedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup jumps past the return to the error path, and id keeps the value that failed.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.home;
      TextView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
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

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new ActivityBindingDeviceFailedBinding((RelativeLayout) rootView, desc, home, image,
          next, title, top);
    }
    // For example, if R.id.next is missing, desc, home and image resolve first, then the break
    // leaves id as R.id.next and the message reports its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
