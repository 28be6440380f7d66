/*
 * Builds a centered password field, sized in onStart to 80 percent of the screen width. Cancel
 * closes the dialog and then calls onCancel. Confirm calls onConfirm and leaves the dialog open,
 * so the listener decides when to dismiss it after reading getEditPassword. The buttons are the
 * only way out, so the listener sees every exit.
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
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dorberia.wirelesscamera.R;

/**
 * Centered editor for the camera's 4-character password. Cancel closes it and reports onCancel;
 * Confirm only reports onConfirm, and the caller reads getEditPassword() and dismisses the dialog
 * when the code is accepted.
 */
public class PasswordDialog extends DialogFragment {

    /**
     * Assigned in onCreateView, so getEditPassword works only once the view exists.
     */
    private EditText etPassword;
    /**
     * Read only at tap time; without a listener, Confirm does nothing and Cancel only closes the
     * dialog.
     */
    private OnResultListener onResultListener;

    /**
     * Takes no arguments, and the field starts empty.
     */
    public static PasswordDialog newInstance() {
        return new PasswordDialog();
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
        // For example, a 1080-pixel-wide screen gives 864 pixels, which replaces MATCH_PARENT.
        dialogWindow.setLayout((int) (dm.widthPixels * 0.8), getDialog().getWindow().getAttributes().height);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Leaving by the back key or outside touch would skip onCancel, which puts the password
        // checkbox back, so only the buttons close this dialog.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_password, container, false);
        etPassword = (EditText) view.findViewById(R.id.et_password);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, so onCancel runs after the dismissal has been requested.
                dismiss();
                if (onResultListener != null) {
                    onResultListener.onCancel();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultListener != null) {
                    onResultListener.onConfirm();
                }
            }
        });
        return view;
    }

    public String getEditPassword() {
        // Spaces at either end are dropped before the caller checks the length.
        return etPassword.getText().toString().trim();
    }

    public PasswordDialog setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    public interface OnResultListener {
        void onConfirm();

        void onCancel();
    }
}
