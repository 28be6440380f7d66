/*
 * Builds two wheels from the fragment arguments, one for likeability and one for the tags, and
 * starts each on the current filter. Each wheel reports a new position to the listener as it
 * turns. The confirm button reports once more and closes the dialog. The listener field is read
 * only when an event fires, so it can be set any time before the user acts.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.TagContentData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored picker for the picture filters: likeability (0 = any, 1 to 5 stars) and tag.
 * Choices are reported live through ItemSelectListener; confirm asks for the reload.
 */
public class CategorySelectDialog extends DialogFragment {

    /**
     * Set in onCreateView; initWheelView looks the wheels up in it, so it must be inflated first.
     */
    private View mRootView;
    private ItemSelectListener itemSelectListener;

    /**
     * The index in this array is the likeability value itself: 0 means no filter, and 1 to 5 are
     * stars.
     */
    private String[] likeabilityStrs = new String[]{"All", "1 star", "2 stars", "3 stars", "4 stars", "5 stars"};

    /**
     * likeability is also the wheel index, so it should be 0 to 5. categoryid is matched against
     * each tag's id to pick the starting tag.
     */
    public static CategorySelectDialog newInstance(int likeability, ArrayList<TagContentData> tags, String categoryid) {
        Bundle args = new Bundle();
        CategorySelectDialog fragment = new CategorySelectDialog();
        args.putInt("likeability", likeability);
        args.putParcelableArrayList("tags", tags);
        args.putString("categoryid", categoryid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // The width is the screen width in pixels, and the height keeps what the window attributes
        // already hold.
        dialogWindow.setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // Makes the window transparent so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the layout becomes the dialog's content, because window features must be
        // requested first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.dialog_category_select, container, false);
        int likeability = getArguments().getInt("likeability");
        ArrayList<TagContentData> tags = getArguments().getParcelableArrayList("tags");
        String categoryid = getArguments().getString("categoryid");

        List<String> likeabilityData = new ArrayList<>();
        for (String str : likeabilityStrs) {
            likeabilityData.add(str);
        }
        WheelView likeabilityWheel = initWheelView(R.id.likeability_wheel, likeabilityData, likeability);
        likeabilityWheel.setOnItemSelectListener(index -> {
            if (itemSelectListener != null) {
                itemSelectListener.onLikeabilitySelected(index);
            }
        });

        // The tag wheel starts on the tag whose id is the current filter.
        List<String> tagNames = new ArrayList<>();
        // Starts at 0, so a categoryid that matches no tag, or is null, selects the first tag.
        int tagIndex = 0;
        for (int i = 0; i < tags.size(); i++) {
            tagNames.add(tags.get(i).getCategoryname());
            // Tags with a null id are skipped; if several ids match, the last one wins.
            if (tags.get(i).getId() != null && tags.get(i).getId().equals(categoryid)) {
                tagIndex = i;
            }
        }
        WheelView tagWheel = initWheelView(R.id.tag_wheel, tagNames, tagIndex);
        tagWheel.setOnItemSelectListener(index -> {
            if (itemSelectListener != null) {
                // The wheel was filled from the same list in the same order, so the index maps
                // straight back to the tag.
                itemSelectListener.onTagSelected(tags.get(index));
            }
        });

        TextView tvConfirm = (TextView) mRootView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> {
            if (itemSelectListener != null) {
                // The listener runs before dismiss, while the dialog is still attached.
                itemSelectListener.onConfirmClick();
            }
            dismiss();
        });
        return mRootView;
    }

    private WheelView initWheelView(int id, List<String> data, int selectedIndex) {
        WheelView wheelView = (WheelView) mRootView.findViewById(id);
        wheelView.setItems(data, selectedIndex);
        wheelView.setTextColor(getResources().getColor(R.color.main_theme_color));
        wheelView.setTextSize(20);
        // Stops the wheel from wrapping from its last item back to its first.
        wheelView.setCycleDisable(true);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(getResources().getColor(R.color.main_theme_color));
        config.setRatio(1f);
        config.setAlpha(100);
        // Converts one density-independent pixel to screen pixels for the divider line.
        config.setThick(ConvertUtils.toPx(getActivity(), 1));
        wheelView.setDividerConfig(config);
        return wheelView;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface ItemSelectListener {

        void onLikeabilitySelected(int likeability);

        void onTagSelected(TagContentData tagData);

        void onConfirmClick();
    }
}
