/*
 * Maps the activity_binding_device_network_configure layout to typed fields. Its root is a
 * RelativeLayout with a description, a search text view, a title and a navigation header. inflate
 * creates the tree and calls bind. bind resolves the four children in order and throws on the
 * first missing one, so a binding object always carries all four views.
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

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceNetworkConfigureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Reachable only through bind, so no null checks are needed here.
   */
  private ActivityBindingDeviceNetworkConfigureBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desc, @NonNull TextView searchText, @NonNull TextView title,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.desc = desc;
    this.searchText = searchText;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceNetworkConfigureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceNetworkConfigureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, then adds it manually, so the value passed to
    // bind is the layout root. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_binding_device_network_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceNetworkConfigureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this block skips the return and leaves id pointing at the view that could
    // not be found.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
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

      // Fails with ClassCastException if the root is not a RelativeLayout.
      return new ActivityBindingDeviceNetworkConfigureBinding((RelativeLayout) rootView, desc,
          searchText, title, top);
    }
    // For example, if R.id.search_text is missing, desc resolves, the second lookup breaks, and
    // the message names search_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
