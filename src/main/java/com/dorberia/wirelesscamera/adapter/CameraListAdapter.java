/*
 * Renders each CameraData as a dashboard card showing storage usage, name, thumbnail, a signal
 * icon, battery level, the upload switch, a new-image marker and model info, plus a settings
 * button that depends on ownership. Clicks on six child views are registered with the base
 * adapter, which routes them to the host's child-click listener. Numeric fields arrive as strings
 * and are parsed here. Empty strings fall back to defaults, while non-numeric text makes
 * parseFloat or parseInt throw.
 */
package com.dorberia.wirelesscamera.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.widget.HorizontalProgressView;
import com.dorberia.wirelesscamera.widget.ProgressData;

import java.util.ArrayList;
import java.util.List;

public class CameraListAdapter extends BaseQuickAdapter<CameraData, BaseViewHolder> {
    /**
     * Index 0 colors the used-space segment of the bar and index 1 colors the free-space segment.
     */
    private int[] colors = new int[]{0xFFF93251, 0xFFC1C1C1};

    public CameraListAdapter() {
        super(R.layout.item_device_list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, CameraData item) {
        // These ids become clickable children, whose taps go to the base adapter's
        // item-child-click listener instead of the whole-row click.
        helper.addOnClickListener(R.id.image_camera);
        helper.addOnClickListener(R.id.image_settings);
        helper.addOnClickListener(R.id.image_calendar);
        helper.addOnClickListener(R.id.image_location);
        helper.addOnClickListener(R.id.checkbox_on_off);
        helper.addOnClickListener(R.id.text_camera_info);

        HorizontalProgressView horizontalProgressView = helper.getView(R.id.horizontalProgressView);

        // have first holds the free size and is then turned into the used size.
        float have = 0, empty;
        float total = TextUtils.isEmpty(item.getSdcardSize()) ? 0 : Float.parseFloat(item.getSdcardSize());
        if (!TextUtils.isEmpty(item.getSdcardFree())) {
            have = Float.parseFloat(item.getSdcardFree());
        }
        // For sdcardSize "32" and sdcardFree "20", empty becomes 20 and have becomes 12, which
        // gives a bar of 12 used and 20 free.
        empty = have;
        have = total - empty;
        List<ProgressData> datas = new ArrayList<>();
        ProgressData data1 = new ProgressData(have, colors[0]);
        ProgressData data2 = new ProgressData(empty, colors[1]);
        datas.add(data1);
        datas.add(data2);
        horizontalProgressView.setData(datas);

        // An empty name leaves the text view as it is.
        if (!TextUtils.isEmpty(item.getCameraName()))

        {
            helper.setText(R.id.tv_camera_name, item.getCameraName());
        }

        if (!TextUtils.isEmpty(item.getCameraUrl()))

        {
            String cameraUrl = item.getCameraUrl();
            // Relative paths are prefixed with Constants.BASE_URL, while anything starting with
            // "http" (including "https") is loaded unchanged.
            if (!cameraUrl.startsWith("http")) {
                cameraUrl = Constants.BASE_URL + cameraUrl;
            }
            Glide.with(mContext).load(cameraUrl).into((ImageView) helper.getView(R.id.image_camera));
        }

        // A missing signal defaults to 1, which selects the no-signal icon.
        int signal = 1;
        if (!TextUtils.isEmpty(item.getSignal())) {
            signal = Integer.parseInt(item.getSignal());
        }
        // The values 99, 0 and 1 show no signal, 2–10 show one bar, 11–15 two, 16–20 three, 21–25
        // four and 26–31 five, so 18 picks icon_signal_three. Values outside these ranges set no
        // icon at all.
        if (signal == 99 || signal == 0 || signal == 1) {
            helper.setBackgroundRes(R.id.image_signal, R.mipmap.icon_no_signal);
        } else if (signal >= 1 && signal <= 10) {
            helper.setBackgroundRes(R.id.image_signal, R.mipmap.icon_signal_one);
        } else if (signal > 10 && signal <= 15) {
            helper.setBackgroundRes(R.id.image_signal, R.mipmap.icon_signal_two);
        } else if (signal > 15 && signal <= 20) {
            helper.setBackgroundRes(R.id.image_signal, R.mipmap.icon_signal_three);
        } else if (signal > 20 && signal <= 25) {
            helper.setBackgroundRes(R.id.image_signal, R.mipmap.icon_signal_four);
        } else if (signal > 25 && signal <= 31) {
            helper.setBackgroundRes(R.id.image_signal, R.mipmap.icon_signal_five);
        }

        // Battery defaults to 0 when empty and is passed to the progress bar without scaling.
        int battery = 0;
        if (!TextUtils.isEmpty(item.getBattery())) {
            battery = Integer.parseInt(item.getBattery());
        }
        helper.setProgress(R.id.battery_progress_bar, battery);
        Log.d(TAG, "getBattery: " + item.getBattery());

        if (!TextUtils.isEmpty(item.getIsUploadImg()))

        {
            // The switch is on only for the exact, case-sensitive string "ON", and an empty value
            // leaves it unchanged.
            helper.setChecked(R.id.checkbox_on_off, item.getIsUploadImg().equals("ON"));
        }

        // Any positive count shows the new-image marker.
        if (item.getHasnewimage() > 0) {
            helper.getView(R.id.view_need_update).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.view_need_update).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getModelcode()))

        {
            helper.setText(R.id.text_camera_info, "Camera Info" + "\n" + item.getModelcode());
        }

        // Settings is shown only when isOwner is true.
        helper.setVisible(R.id.image_settings, item.isOwner());
    }


}
