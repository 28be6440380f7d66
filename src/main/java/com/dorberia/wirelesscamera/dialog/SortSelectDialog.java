/*
 * Shows a bottom-anchored picker with two wheels, one for the column count (2 to 4) and one for
 * which file kind to list, both preset from the arguments given to newInstance. onCreateView reads
 * those arguments, fills and preselects both wheels, and hides the file-type wheel and its label
 * when DeviceUtils.is885Device accepts the brand number. Each wheel scroll reports its new value
 * at once through ItemSelectListener, and the confirm label calls onConfirmClick. The listener
 * field is read when an event fires, so it may be set before or after the view is built.
 */
package com.dorberia.wirelesscamera.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SortSelectDialog extends DialogFragment {
    private static final String TAG = "SortSelectDialog";

    private View mRootView;
    private WheelView columnNumberWheelView;
    private WheelView fileTypeWheelView;
    private ItemSelectListener itemSelectListener;
    private TextView tvConfirm;
    private TextView text_file_type;

    /**
     * Wheel labels in display order; initFileTypeWheelView maps incoming file type codes onto
     * these indexes, so reordering the array changes which entry each code selects.
     */
    private String[] fileTypeStrs = new String[]{"Photo", "Photo & Video", "Video"};

    /**
     * Packs the initial selection into the arguments Bundle so it survives fragment re-creation;
     * columnNumber is expected to be 2, 3 or 4 and fileType "1", "2" or "3", though this method
     * accepts any value.
     */
    public static SortSelectDialog newInstance(int columnNumber, String fileType, String brandNumber) {
        Bundle args = new Bundle();
        SortSelectDialog fragment = new SortSelectDialog();
        args.putInt("columnNumber", columnNumber);
        args.putString("fileType", fileType);
        args.putString("brandNumber", brandNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        //去掉背景
        DisplayMetrics dm = new DisplayMetrics();
        // The screen pixel width is read so setLayout below can size the window to the full
        // display width; the height is left at whatever the window attributes already hold.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LayoutParams.MATCH_PARENT; //宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout((int) dm.widthPixels, getDialog().getWindow().getAttributes().height);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Dropping the title has to happen before the window content is set, so it runs first
        // during view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.dialog_sort_select, container, false);
        int columnNumber = getArguments().getInt("columnNumber");
        String fileType = getArguments().getString("fileType");
        String brandNumber = getArguments().getString("brandNumber");
        // Both init methods find their wheel inside mRootView, so they must run after the inflate
        // above.
        initColumnNumberWheelView(getColumnNumberData(), columnNumber);
        initFileTypeWheelView(getFileTypeData(), fileType);
        tvConfirm = (TextView) mRootView.findViewById(R.id.tv_confirm);
        text_file_type = (TextView) mRootView.findViewById(R.id.text_file_type);

        // Only visibility changes for these devices: the file-type wheel is still built and
        // preselected above, it is just not shown.
        if (DeviceUtils.is885Device(brandNumber)) {
            text_file_type.setVisibility(View.GONE);
            fileTypeWheelView.setVisibility(View.GONE);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    itemSelectListener.onConfirmClick();
                    dismiss();
                }
            }
        });

        return mRootView;
    }

    private void initColumnNumberWheelView(List<Integer> data, int columnNumber) {
        columnNumberWheelView = (WheelView) mRootView.findViewById(R.id.column_number_wheel);
        // Items are set with index 0 preselected, so a columnNumber other than 2, 3 or 4 leaves
        // the wheel on 2.
        columnNumberWheelView.setItems(data, 0);
        // Set Text Color
        columnNumberWheelView.setTextColor(getResources().getColor(R.color.main_theme_color));
        // Set Text Size
        columnNumberWheelView.setTextSize(20);
        //根据传过来的值，选中相应的项
        if (columnNumber == 2) {
            // The index is columnNumber minus 2 for the list [2, 3, 4]; for example, 3 selects
            // index 1.
            columnNumberWheelView.setSelectedIndex(0);
        } else if (columnNumber == 3) {
            columnNumberWheelView.setSelectedIndex(1);
        } else if (columnNumber == 4) {
            columnNumberWheelView.setSelectedIndex(2);
        }
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        // Disable cycle scroll
        columnNumberWheelView.setCycleDisable(true);
        config.setColor(getResources().getColor(R.color.main_theme_color));
        config.setRatio(1f);
        // Set Alpha
        config.setAlpha(100);
        config.setThick(ConvertUtils.toPx(getActivity(), 1));
        columnNumberWheelView.setDividerConfig(config);
        columnNumberWheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // The wheel's items are this same data list, so data.get(index) yields the column
                // count itself; for example, index 2 reports 4.
                Log.d(TAG, "onSelected: " + data.get(index));
                if (itemSelectListener != null) {
                    itemSelectListener.onColumnNumberSelected(data.get(index));
                }
            }
        });
    }

    private List<Integer> getColumnNumberData() {
        List<Integer> data = new ArrayList<>();
        // Builds [2, 3, 4]; the preselection branches in initColumnNumberWheelView assume exactly
        // this order.
        for (int i = 2; i <= 4; i++) {
            data.add(i);
        }
        return data;
    }

    private void initFileTypeWheelView(List<String> data, String fileType) {
        fileTypeWheelView = (WheelView) mRootView.findViewById(R.id.file_type_wheel);
        fileTypeWheelView.setItems(data, 0);
        // Set Text Color
        fileTypeWheelView.setTextColor(getResources().getColor(R.color.main_theme_color));
        // Set Text Size
        fileTypeWheelView.setTextSize(20);
        //根据传过来的值，选中相应的项
        switch (fileType) {
            // The codes do not follow array order: "1" selects Photo (0), "3" selects Photo &
            // Video (1) and "2" selects Video (2); any other code keeps index 0.
            case "1":
                fileTypeWheelView.setSelectedIndex(0);
                break;
            case "2":
                fileTypeWheelView.setSelectedIndex(2);
                break;
            case "3":
                fileTypeWheelView.setSelectedIndex(1);
                break;
        }
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        // Disable cycle scroll
        fileTypeWheelView.setCycleDisable(true);
        config.setColor(getResources().getColor(R.color.main_theme_color));
        config.setRatio(1f);
        // Set Alpha
        config.setAlpha(100);
        config.setThick(ConvertUtils.toPx(getActivity(), 1));
        fileTypeWheelView.setDividerConfig(config);
        fileTypeWheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int i) {
                Log.d(TAG, "onSelected: " + data.get(i));
                if (itemSelectListener != null) {
                    // Listeners receive the display label, not the numeric code passed into
                    // newInstance; for example, index 1 reports "Photo & Video".
                    itemSelectListener.onFileTypeSelected(data.get(i));
                }
            }
        });
    }

    private List<String> getFileTypeData() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < fileTypeStrs.length; i++) {
            data.add(fileTypeStrs[i]);
        }
        return data;
    }

    /**
     * Returns this so the listener can be chained onto newInstance before showing.
     */
    public SortSelectDialog setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
        return this;
    }

    public interface ItemSelectListener {

        void onColumnNumberSelected(int columnNumber);

        void onFileTypeSelected(String fileType);

        void onConfirmClick();
    }
}
