/*
 * Builds a centered, full-width list from the string list in the arguments and hands item taps to
 * a listener. The listener must be given before the view is created. A new adapter is made in
 * every onCreateView, and the listener is attached to it there. The listener receives the adapter,
 * the row view and the position, and must look the string up itself.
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
import com.dorberia.wirelesscamera.adapter.SelectListAdapter;

import java.util.ArrayList;

/**
 * Centered list of plain strings, the string counterpart of TimeZoneDialog; item clicks go
 * straight to the caller's BaseQuickAdapter listener.
 */
public class SelectListDialog extends DialogFragment {

    /**
     * Copied into the adapter only in onCreateView, so setting it after the view exists has no
     * effect on the shown list.
     */
    private BaseQuickAdapter.OnItemClickListener onSelectItemClickListener;

    public static SelectListDialog newInstance(ArrayList<String> list) {
        Bundle args = new Bundle();
        SelectListDialog fragment = new SelectListDialog();
        args.putStringArrayList("list", list);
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
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Takes the full screen width; the cast changes nothing, since widthPixels is already an
        // int.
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
        SelectListAdapter adapter = new SelectListAdapter(R.layout.item_select_list_dialog);
        selectRecycler.setAdapter(adapter);
        // Without arguments, the list stays empty.
        if (getArguments() != null) {
            adapter.setNewData(getArguments().getStringArrayList("list"));
        }
        if (onSelectItemClickListener != null) {
            // With no listener, taps on rows do nothing.
            adapter.setOnItemClickListener(onSelectItemClickListener);
        }
        return view;
    }

    /**
     * Returns this so the call can be chained between newInstance and show.
     */
    public SelectListDialog setOnSelectItemClickListener(BaseQuickAdapter.OnItemClickListener onSelectItemClickListener) {
        this.onSelectItemClickListener = onSelectItemClickListener;
        return this;
    }
}
