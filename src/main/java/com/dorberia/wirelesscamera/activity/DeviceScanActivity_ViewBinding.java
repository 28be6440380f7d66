/*
 * Finds the ZXingView with id zxingView in the activity's window and stores it in the activity's
 * zXingView field. unbind clears that field and throws if it is called a second time.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.dorberia.wirelesscamera.R;

public class DeviceScanActivity_ViewBinding implements Unbinder {
    private DeviceScanActivity target;

    public DeviceScanActivity_ViewBinding(DeviceScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceScanActivity_ViewBinding(DeviceScanActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if that view is not a ZXingView.
        target.zXingView = Utils.findRequiredViewAsType(source, R.id.zxingView, "field 'zXingView'", ZXingView.class);
    }

    @Override
    public void unbind() {
        DeviceScanActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.zXingView = null;
    }
}
