/*
 * Shows a spinner that the user can't cancel, with an optional text taken from the arguments. It
 * closes through dismissAllowingStateLoss, so the screen can close it at any time.
 */
package com.dorberia.wirelesscamera.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorberia.wirelesscamera.R;

/**
 * A spinner with a short text (for example "Login...") while a request runs.
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance(String tips) {
        Bundle args = new Bundle();
        args.putString("tips", tips);
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the code that showed the dialog can close it; the back key and outside taps do
        // nothing.
        setCancelable(false);
        // The window is transparent, so only the layout's spinner box shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        // Works without arguments too, and the text is then blank.
        String tips = getArguments() == null ? null : getArguments().getString("tips");
        TextView tvTips = view.findViewById(R.id.tv_loading_tips);
        // Null and empty tips both give an empty label.
        tvTips.setText(TextUtils.isEmpty(tips) ? "" : tips);
        return view;
    }

    @Override
    public void dismiss() {
        // The screen may close the dialog after it was saved; losing that state is harmless.
        dismissAllowingStateLoss();
    }
}
