/*
 * Shows a centered yes/no question as a dialog fragment. newInstance stores the title in the
 * arguments; onCreateView inflates the layout, binds it with ButterKnife, sets the title and wires
 * both buttons; onStart then sizes and styles the window. The listener lives only in a plain field
 * set by setOnResultListener and is not stored in the arguments, so a fragment the system rebuilds
 * has none and its buttons only dismiss.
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorberia.wirelesscamera.R;

/**
 * Centered yes/no question ("Clear SD Card?", "DEFAULT SET?", "Sync Coordinate Data?"). Either
 * button closes the dialog, then reports to the OnResultListener.
 */
public class SyncDataDialog extends DialogFragment {

    TextView tvTitle;
    TextView tvCancel;
    TextView tvConfirm;

    /**
     * Set in onCreateView and released in onDestroyView, so onDestroyView relies on the view
     * having been created first.
     */
    private Unbinder unbinder;
    private OnResultListener onResultListener;

    public static SyncDataDialog newInstance(String title) {
        Bundle args = new Bundle();
        SyncDataDialog fragment = new SyncDataDialog();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        //去掉背景
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels, used below for the width: a 1080-pixel-wide screen gives (int)
        // (1080 * 0.8) = 864.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // MATCH_PARENT is overridden by setLayout below; only the WRAP_CONTENT height set next is
        // carried over to it.
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Reads back the height just set, WRAP_CONTENT, so the window keeps its content height
        // while the width becomes 80% of the screen.
        dialogWindow.setLayout((int) (dm.widthPixels * 0.8), getDialog().getWindow().getAttributes().height);
        // Without this, the dialog's default window background would be drawn behind the inflated
        // layout.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Has to run before the dialog's content is installed, which happens after onCreateView
        // returns; it removes the title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_sync_data, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments, as when the fragment was built by its constructor rather than
        // newInstance, the layout's own title text stays.
        if (getArguments() != null) {
            tvTitle.setText(getArguments().getString("title"));
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so whatever the listener opens
                // appears after this dialog closes; with no listener the click only dismisses.
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onConfirm();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Returns this so it chains after newInstance; a null listener leaves both buttons only
     * dismissing.
     */
    public SyncDataDialog setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    /**
     * A button press calls exactly one of these, after dismiss; closing the dialog by back or an
     * outside touch calls neither.
     */
    public interface OnResultListener {
        void onConfirm();

        void onCancel();
    }
}
