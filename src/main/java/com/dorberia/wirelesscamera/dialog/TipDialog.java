/*
 * Shows a message with confirm and cancel labels anchored at the bottom of the screen. The message
 * comes from the arguments set in newInstance, and optional button texts and the click listener
 * come from setOnItemClickListener. Each label dismisses the dialog before calling the listener.
 * Button texts are read only in onCreateView, so they must be set before the view is created,
 * while the listener is read at click time.
 */
package com.dorberia.wirelesscamera.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.dorberia.wirelesscamera.R;

public class TipDialog extends DialogFragment {

    private static final String TAG = "TipDialog";

    private View mRootView;
    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView tvMessage;

    private OnItemClickListener onItemClickListener;
    private String cancelStr = "";
    private String confirmStr = "";

    public static TipDialog newInstance(String tipTextStr) {
        Bundle args = new Bundle();
        TipDialog fragment = new TipDialog();
        // An empty or null message is not stored, so getString later returns null for it and the
        // message view is given null.
        if (!TextUtils.isEmpty(tipTextStr)) {
            args.putString("tipTextStr", tipTextStr);
        }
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
        lp.gravity = Gravity.BOTTOM;
        // setLayout below replaces this WRAP_CONTENT width with the display's pixel width.
        lp.width = LayoutParams.WRAP_CONTENT; //宽度
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout((int) dm.widthPixels, getDialog().getWindow().getAttributes().height);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.dialog_tip, container, false);

        tvMessage = (TextView) mRootView.findViewById(R.id.tv_message);
        // Arguments exist whenever the dialog was built through newInstance, which always sets a
        // Bundle.
        if (getArguments() != null) {
            String tipTextStr = getArguments().getString("tipTextStr");
            tvMessage.setText(tipTextStr);
        }

        tvConfirm = (TextView) mRootView.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);

        // An empty or null custom text keeps the label text from the layout.
        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setText(cancelStr);
        }

        if (!TextUtils.isEmpty(confirmStr)) {
            tvConfirm.setText(confirmStr);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when no listener is set; the listener, if any, runs
                // afterwards.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onConfirmClick();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onCancelClick();
                }
            }
        });


        return mRootView;
    }

    public TipDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Stores texts for the cancel and confirm labels, in that argument order; they take effect
     * only if set before onCreateView runs.
     */
    public TipDialog setOnItemClickListener(OnItemClickListener onItemClickListener, String cancel, String confirm) {
        this.onItemClickListener = onItemClickListener;
        this.cancelStr = cancel;
        this.confirmStr = confirm;
        return this;
    }

    public interface OnItemClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
