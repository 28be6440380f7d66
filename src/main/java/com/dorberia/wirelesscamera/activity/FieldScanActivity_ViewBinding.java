/*
 * Butter Knife binding for FieldScanActivity. The two-argument constructor resolves the seven
 * @BindView fields by id under the given root and gives each of the four time rows a click
 * listener that forwards to viewClick. The one-argument constructor uses the window's decor view
 * as that root. Every lookup is required, so a layout missing one of these ids fails at bind time
 * rather than leaving a null field.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

/**
 * Binds FieldScanActivity's views and wires the four time rows to viewClick. unbind releases
 * these references and listeners.
 */
public class FieldScanActivity_ViewBinding implements Unbinder {
    private FieldScanActivity target;

    /**
     * The four row views are kept only so unbind can detach the listeners it attached.
     */
    private View view7f090192;
    private View view7f090191;
    private View view7f090198;
    private View view7f090197;

    public FieldScanActivity_ViewBinding(FieldScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners below can call viewClick on it.
     */
    public FieldScanActivity_ViewBinding(final FieldScanActivity target, View source) {
        this.target = target;

        // One local is reused for each row; the row fields keep the individual references.
        View view;
        target.fieldScanCheckbox = Utils.findRequiredViewAsType(source, R.id.field_scan_cb, "field 'fieldScanCheckbox'", CheckBox.class);
        target.intervalSeekBar = Utils.findRequiredViewAsType(source, R.id.field_scan_interval_seek_bar, "field 'intervalSeekBar'", SeekBar.class);
        target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_field_scan_interval, "field 'tvInterval'", TextView.class);
        target.tvAStartTime = Utils.findRequiredViewAsType(source, R.id.tv_a_start_time, "field 'tvAStartTime'", TextView.class);
        target.tvAEndTime = Utils.findRequiredViewAsType(source, R.id.tv_a_end_time, "field 'tvAEndTime'", TextView.class);
        target.tvBStartTime = Utils.findRequiredViewAsType(source, R.id.tv_b_start_time, "field 'tvBStartTime'", TextView.class);
        target.tvBEndTime = Utils.findRequiredViewAsType(source, R.id.tv_b_end_time, "field 'tvBEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_a_start_time, "method 'viewClick'");
        view7f090192 = view;
        // Butter Knife's debouncing listener drops a second click that arrives before the first
        // has been handled, so a quick double tap opens one picker, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_a_end_time, "method 'viewClick'");
        view7f090191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_b_start_time, "method 'viewClick'");
        view7f090198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_b_end_time, "method 'viewClick'");
        view7f090197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FieldScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled right after the check so any later unbind call throws instead of clearing twice.
        this.target = null;

        target.fieldScanCheckbox = null;
        target.intervalSeekBar = null;
        target.tvInterval = null;
        target.tvAStartTime = null;
        target.tvAEndTime = null;
        target.tvBStartTime = null;
        target.tvBEndTime = null;

        // Detaching the listeners releases their hold on the activity through the anonymous
        // classes before the row references are dropped.
        view7f090192.setOnClickListener(null);
        view7f090192 = null;
        view7f090191.setOnClickListener(null);
        view7f090191 = null;
        view7f090198.setOnClickListener(null);
        view7f090198 = null;
        view7f090197.setOnClickListener(null);
        view7f090197 = null;
    }
}
