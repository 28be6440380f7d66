/*
 * Shows a centered, full-width dialog listing time zones from a serialized list passed to
 * newInstance. onCreateView binds that list to a TimeZoneAdapter inside a RecyclerView. If a click
 * listener was set beforehand, onCreateView also hands it to the adapter, which then reports taps
 * on rows.
 */
package com.dorberia.wirelesscamera.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.TimeZoneAdapter;
import com.dorberia.wirelesscamera.http.bean.TimeZoneBean;

import java.util.ArrayList;

public class TimeZoneDialog extends DialogFragment {


    private BaseQuickAdapter.OnItemClickListener onSelectItemClickListener;

    public static TimeZoneDialog newInstance(ArrayList<TimeZoneBean> list) {
        Bundle args = new Bundle();
        TimeZoneDialog fragment = new TimeZoneDialog();
        // The list must be serializable to travel in the Bundle; onCreateView casts it back to
        // ArrayList<TimeZoneBean>.
        args.putSerializable("list", list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        //去掉背景
            DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = LayoutParams.MATCH_PARENT; //宽度
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // setLayout overrides the MATCH_PARENT width with the display's pixel width, while the
        // height read back is the WRAP_CONTENT set just above.
        dialogWindow.setLayout((int) dm.widthPixels, getDialog().getWindow().getAttributes().height);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_select_list, container, false);
        RecyclerView selectRecycler = (RecyclerView) view.findViewById(R.id.select_recycler);
        selectRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        TimeZoneAdapter adapter = new TimeZoneAdapter(R.layout.item_timezone_list);
        selectRecycler.setAdapter(adapter);
        Bundle bundle = getArguments();
        // Without arguments, no data is handed to the adapter.
        if (bundle != null) {
            adapter.setNewData((ArrayList<TimeZoneBean>) bundle.getSerializable("list"));
        }

        // The listener is copied into the adapter only here, so setOnSelectItemClickListener must
        // be called before the view is created; a later call does not reach the list already
        // shown.
        if (onSelectItemClickListener != null) {
            adapter.setOnItemClickListener(onSelectItemClickListener);
        }

        return view;
    }

    /**
     * Returns this for chaining with newInstance.
     */
    public TimeZoneDialog setOnSelectItemClickListener(BaseQuickAdapter.OnItemClickListener onSelectItemClickListener) {
        this.onSelectItemClickListener = onSelectItemClickListener;
        return this;
    }
}
