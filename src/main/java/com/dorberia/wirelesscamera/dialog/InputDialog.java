/*
 * Builds a text dialog from a title and starting text in the arguments, sized in onStart to 80
 * percent of the screen width. Confirm leaves the dialog open and only calls the listener. The
 * listener reads the trimmed text through getEditName and calls dismiss itself when it accepts the
 * value. Cancel closes the dialog without any callback.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorberia.wirelesscamera.R;

/**
 * Centered one-line text editor with a title. Cancel closes it; Confirm only reports to the
 * OnResultListener, which reads getEditName() and dismisses the dialog once the text is valid.
 */
public class InputDialog extends DialogFragment {

    /**
     * Assigned in onCreateView, so getEditName works only after the view exists.
     */
    private EditText etName;
    /**
     * Read only at tap time; without a listener, Confirm does nothing.
     */
    private OnResultListener onResultListener;

    public static InputDialog newInstance(String title, String name) {
        Bundle args = new Bundle();
        InputDialog fragment = new InputDialog();
        args.putString("title", title);
        args.putString("name", name);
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
        // This height stays in the attributes and is read back below as the window height.
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The width set here replaces MATCH_PARENT, and the cast truncates. For example, 1080
        // pixels gives 864, and 1079 gives 863.2, which becomes 863.
        dialogWindow.setLayout((int) (dm.widthPixels * 0.8), getDialog().getWindow().getAttributes().height);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        etName = (EditText) view.findViewById(R.id.et_name);
        // Without arguments, the title and field start empty.
        if (getArguments() != null) {
            tvTitle.setText(getArguments().getString("title"));
            String name = getArguments().getString("name");
            etName.setText(name);
            if (name != null) {
                // Puts the cursor after the starting text so typing continues it; a null name sets
                // no selection.
                etName.setSelection(name.length());
            }
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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

    public String getEditName() {
        // Leading and trailing spaces are removed, so a name of only spaces reads as an empty
        // string.
        return etName.getText().toString().trim();
    }

    public InputDialog setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    public interface OnResultListener {
        void onConfirm();
    }
}
