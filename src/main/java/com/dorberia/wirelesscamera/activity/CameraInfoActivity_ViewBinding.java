/*
 * Connects CameraInfoActivity's @BindView fields to views. ButterKnife.bind in
 * BaseActivity.onCreate uses this class, which looks up each id under a root view and stores it in
 * the matching field; unbind clears them again.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class CameraInfoActivity_ViewBinding implements Unbinder {
    private CameraInfoActivity target;

    /**
     * Uses the window's decor view as the root, so each id is searched in the whole activity
     * layout.
     */
    public CameraInfoActivity_ViewBinding(CameraInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CameraInfoActivity_ViewBinding(CameraInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view is not of the given type,
        // naming the field in the message, so the layout and the fields must match.
        target.text_brand_number = Utils.findRequiredViewAsType(source, R.id.text_brand_number, "field 'text_brand_number'", TextView.class);
        target.text_brand_model = Utils.findRequiredViewAsType(source, R.id.text_brand_model, "field 'text_brand_model'", TextView.class);
        target.text_iccid = Utils.findRequiredViewAsType(source, R.id.text_iccid, "field 'text_iccid'", TextView.class);
        target.text_imei = Utils.findRequiredViewAsType(source, R.id.text_imei, "field 'text_imei'", TextView.class);
        target.text_fw_version = Utils.findRequiredViewAsType(source, R.id.text_fw_version, "field 'text_fw_version'", TextView.class);
        target.text_signal = Utils.findRequiredViewAsType(source, R.id.text_signal, "field 'text_signal'", TextView.class);
        target.text_rssl = Utils.findRequiredViewAsType(source, R.id.text_rssl, "field 'text_rssl'", TextView.class);
        target.text_battery = Utils.findRequiredViewAsType(source, R.id.text_battery, "field 'text_battery'", TextView.class);
        target.text_sd_capacity = Utils.findRequiredViewAsType(source, R.id.text_sd_capacity, "field 'text_sd_capacity'", TextView.class);
        target.ll_deviceid = Utils.findRequiredViewAsType(source, R.id.ll_deviceid, "field 'll_deviceid'", LinearLayout.class);
        target.text_deviceid = Utils.findRequiredViewAsType(source, R.id.text_deviceid, "field 'text_deviceid'", TextView.class);
    }

    @Override
    public void unbind() {
        CameraInfoActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the view references held by the activity.
        target.text_brand_number = null;
        target.text_brand_model = null;
        target.text_iccid = null;
        target.text_imei = null;
        target.text_fw_version = null;
        target.text_signal = null;
        target.text_rssl = null;
        target.text_battery = null;
        target.text_sd_capacity = null;
        target.ll_deviceid = null;
        target.text_deviceid = null;
    }
}
