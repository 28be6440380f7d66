/*
 * Binds WorkPeriodActivity's checkbox and four time text views from the layout by id, and routes
 * clicks on the four time rows to viewClick through debouncing listeners. The row views are kept
 * in fields so unbind can detach their listeners and clear every reference it set.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class WorkPeriodActivity_ViewBinding implements Unbinder {
    private WorkPeriodActivity target;

    /**
     * Held only so unbind can remove the click listeners from these rows.
     */
    private View view7f090192;
    private View view7f090191;
    private View view7f090198;
    private View view7f090197;

    public WorkPeriodActivity_ViewBinding(WorkPeriodActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView()
        );
    }

    public WorkPeriodActivity_ViewBinding(final WorkPeriodActivity target, View source) {
        this.target = target;

        // Required lookups fail with an exception naming the field or method when the id is
        // missing or, for typed lookups, when the view has the wrong class.
        target.workPeriodCheckbox = Utils.findRequiredViewAsType(source, R.id.work_period_cb, "field 'workPeriodCheckbox'", CheckBox.class);
        target.tvAStartTime = Utils.findRequiredViewAsType(source, R.id.tv_a_start_time, "field 'tvAStartTime'", TextView.class);
        target.tvAEndTime = Utils.findRequiredViewAsType(source, R.id.tv_a_end_time, "field 'tvAEndTime'", TextView.class);
        target.tvBStartTime = Utils.findRequiredViewAsType(source, R.id.tv_b_start_time, "field 'tvBStartTime'", TextView.class);
        target.tvBEndTime = Utils.findRequiredViewAsType(source, R.id.tv_b_end_time, "field 'tvBEndTime'", TextView.class);
        view7f090192 = Utils.findRequiredView(source, R.id.ll_a_start_time, "method 'viewClick'");
        // All four rows share viewClick, which tells them apart by view id.
        view7f090192.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view7f090191 = Utils.findRequiredView(source, R.id.ll_a_end_time, "method 'viewClick'");
        view7f090191.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view7f090198 = Utils.findRequiredView(source, R.id.ll_b_start_time, "method 'viewClick'");
        view7f090198.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view7f090197 = Utils.findRequiredView(source, R.id.ll_b_end_time, "method 'viewClick'");
        view7f090197.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WorkPeriodActivity target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.workPeriodCheckbox = null;
        target.tvAStartTime = null;
        target.tvAEndTime = null;
        target.tvBStartTime = null;
        target.tvBEndTime = null;

        // Listeners are removed before the references are dropped so the rows no longer call into
        // the released activity.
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
