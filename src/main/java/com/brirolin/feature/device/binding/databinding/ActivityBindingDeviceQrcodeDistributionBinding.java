/*
 * Gives typed access to the views of R.layout.activity_binding_device_qrcode_distribution, rooted
 * at a RelativeLayout. The inflate overloads inflate that layout and pass the root to bind. bind
 * looks up five views by id in order: bottpm_op, no_scan_result, other_binding_type, qr_code_scan
 * and top. It returns a binding only when all five exist, and otherwise throws naming the first
 * one missing. Two of the fields share the type BasicMenu, so a maintainer must tell them apart by
 * their ids.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicMenu;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionView;

public final class ActivityBindingDeviceQrcodeDistributionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottpmOp;

  @NonNull
  public final BasicMenu noScanResult;

  @NonNull
  public final BasicMenu otherBindingType;

  @NonNull
  public final QrCodeRecognitionView qrCodeScan;

  @NonNull
  public final BasicNavigationPageTop top;

  private ActivityBindingDeviceQrcodeDistributionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottpmOp, @NonNull BasicMenu noScanResult,
      @NonNull BasicMenu otherBindingType, @NonNull QrCodeRecognitionView qrCodeScan,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.bottpmOp = bottpmOp;
    this.noScanResult = noScanResult;
    this.otherBindingType = otherBindingType;
    this.qrCodeScan = qrCodeScan;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceQrcodeDistributionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceQrcodeDistributionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own root is returned, while parent still
    // provides layout params. Any attaching happens explicitly below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_binding_device_qrcode_distribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceQrcodeDistributionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Before each search the current id is recorded, so a break from this labelled block tells the
    // code after it which view was not found.
    missingId: {
      id = R.id.bottpm_op;
      LinearLayout bottpmOp = ViewBindings.findChildViewById(rootView, id);
      if (bottpmOp == null) {
        break missingId;
      }

      id = R.id.no_scan_result;
      BasicMenu noScanResult = ViewBindings.findChildViewById(rootView, id);
      if (noScanResult == null) {
        break missingId;
      }

      id = R.id.other_binding_type;
      BasicMenu otherBindingType = ViewBindings.findChildViewById(rootView, id);
      if (otherBindingType == null) {
        break missingId;
      }

      id = R.id.qr_code_scan;
      QrCodeRecognitionView qrCodeScan = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeScan == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Assumes the layout's root is a RelativeLayout. Any other root type makes this cast throw
      // ClassCastException.
      return new ActivityBindingDeviceQrcodeDistributionBinding((RelativeLayout) rootView, bottpmOp,
          noScanResult, otherBindingType, qrCodeScan, top);
    }
    // Example: if bottpm_op, no_scan_result and other_binding_type resolve but qr_code_scan does
    // not, id is R.id.qr_code_scan. The message ends with a name of the form
    // package:id/qr_code_scan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
