/*
 * A plain dialog whose text and icon the caller sets after construction. The constructor builds
 * the view and keeps the two views for the setters.
 */
package com.dorberia.wirelesscamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorberia.wirelesscamera.R;

/**
 * A short "Success" or "Fail" notice with its icon, which the screen closes after a moment.
 */
public class OperateTipDialog extends Dialog {
    private final TextView tvTip;
    private final ImageView imageTip;

    public OperateTipDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_operate_tip);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The views exist only after setContentView, which is why the lookups come last.
        tvTip = findViewById(R.id.tv_tip);
        imageTip = findViewById(R.id.image_tip);
    }

    public void setTipText(String text) {
        tvTip.setText(text);
    }

    /**
     * resId is a drawable resource id.
     */
    public void setTipImage(int resId) {
        imageTip.setImageResource(resId);
    }
}
