/*
 * Holds typed references to the views of the activity_binding_device_bound layout. Its root is a
 * LinearLayout with ten required children: two RelativeLayout rows, two icons, five text views and
 * a BasicNavigationPageTop header. Callers either inflate the layout, which builds the tree and
 * can add it to a parent, or pass an existing root to bind. bind looks up each child by ID in a
 * fixed order and either returns a fully filled instance or throws. Every public field is
 * therefore non-null once an instance exists.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceBoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bindAsNew;

  @NonNull
  public final TextView connect;

  @NonNull
  public final TextView connect2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView owner;

  @NonNull
  public final RelativeLayout requestShare;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Private so that instances come only from bind, which has already checked every view for null.
   */
  private ActivityBindingDeviceBoundBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bindAsNew, @NonNull TextView connect, @NonNull TextView connect2,
      @NonNull ImageView icon, @NonNull ImageView icon2, @NonNull TextView name,
      @NonNull TextView name2, @NonNull TextView owner, @NonNull RelativeLayout requestShare,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.bindAsNew = bindAsNew;
    this.connect = connect;
    this.connect2 = connect2;
    this.icon = icon;
    this.icon2 = icon2;
    this.name = name;
    this.name2 = name2;
    this.owner = owner;
    this.requestShare = requestShare;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceBoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceBoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards means the result is always the layout
    // root, never the parent. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_binding_device_bound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceBoundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: the first failed lookup breaks out while id still holds the missing view's
    // ID, which the code after the block turns into a resource name.
    missingId: {
      id = R.id.bind_as_new;
      // Searches the views under rootView for this ID and returns null when none matches.
      RelativeLayout bindAsNew = ViewBindings.findChildViewById(rootView, id);
      if (bindAsNew == null) {
        break missingId;
      }

      id = R.id.connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.connect2;
      TextView connect2 = ViewBindings.findChildViewById(rootView, id);
      if (connect2 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.request_share;
      RelativeLayout requestShare = ViewBindings.findChildViewById(rootView, id);
      if (requestShare == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; binding a root of another type throws
      // ClassCastException.
      return new ActivityBindingDeviceBoundBinding((LinearLayout) rootView, bindAsNew, connect,
          connect2, icon, icon2, name, name2, owner, requestShare, top);
    }
    // Reached only through a break. For example, if R.id.owner is absent, the first seven lookups
    // succeed and the message names the owner ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
