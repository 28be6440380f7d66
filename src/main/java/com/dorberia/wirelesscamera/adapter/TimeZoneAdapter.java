/*
 * Fills each time-zone row with the zone's name and its description.
 */
package com.dorberia.wirelesscamera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.TimeZoneBean;

/**
 * Time-zone rows for TimeZoneDialog: the zone on the left, its description beside it.
 */
public class TimeZoneAdapter extends BaseQuickAdapter<TimeZoneBean, BaseViewHolder> {
    /**
     * The caller picks the row layout, which must contain tv_time_zone and tv_time_zone_desc.
     */
    public TimeZoneAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeZoneBean item) {
        helper.setText(R.id.tv_time_zone, item.getTimeZone());
        helper.setText(R.id.tv_time_zone_desc, item.getTimeZoneDesc());
    }
}
