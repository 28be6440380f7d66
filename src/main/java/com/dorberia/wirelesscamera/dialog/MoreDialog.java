/*
 * Builds a bottom sheet with one action. Its label depends on the type argument, and it is hidden
 * when a full-size url is already known. Tapping the action closes the sheet first and then tells
 * the listener, while cancel only closes it. onStart pins the window to the bottom at full width.
 */
package com.dorberia.wirelesscamera.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorberia.wirelesscamera.R;

/**
 * Bottom menu of further actions on a photo (type 1) or video (type 2): asking the camera for
 * the full-size file. url is the full-size file's url; when it is set the file is already there
 * and the action is not offered.
 */
public class MoreDialog extends DialogFragment {

    /**
     * Read only at tap time, so it may be set after the dialog is shown.
     */
    private OnItemClickListener onItemClickListener;

    public static MoreDialog newInstance(String url, int type) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("type", type);
        MoreDialog fragment = new MoreDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        // Full screen width, and only as tall as the menu.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_more, container, false);
        TextView tvDownloadFull = (TextView) rootView.findViewById(R.id.tv_download_full);
        // Any type other than 2 shows the photo label.
        tvDownloadFull.setText(getArguments().getInt("type") == 2 ? R.string.more_full_video_text : R.string.more_full_image_text);
        // Both a null and an empty url leave the action visible.
        if (!TextUtils.isEmpty(getArguments().getString("url"))) {
            tvDownloadFull.setVisibility(View.GONE);
        }
        tvDownloadFull.setOnClickListener(v -> {
            // The sheet is already dismissed when the listener starts its work.
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.downloadFullImage();
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return rootView;
    }

    public MoreDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public interface OnItemClickListener {

        void downloadFullImage();
    }
}
