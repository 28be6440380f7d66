// Stand-in for AndroidPicker (not served by any registry here): TimePicker, a bottom dialog with an
// hour wheel and a minute wheel between a cancel and a submit button; submit reports the picked
// hour and minute as two-digit strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

public class TimePicker {

    /** Hours 00 to 23. */
    public static final int HOUR_24 = 3;
    /** Hours 01 to 12. */
    public static final int HOUR_12 = 4;

    private final Activity activity;
    private final int mode;
    private int selectedHour = 0;
    private int selectedMinute = 0;
    private String hourLabel = "";
    private String minuteLabel = "";
    private int textSize = 16;
    private CharSequence cancelText = "Cancel";
    private CharSequence submitText = "OK";
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFFBBBBBB;
    private int labelTextColor = 0xFF0288CE;
    private int dividerColor = 0xFF83CDE6;
    private boolean topLineVisible = true;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    /**
     * Each call builds a new Dialog and a new view tree, so setters called between two show calls
     * take effect on the next one. AndroidPicker's popup builds its dialog once and reuses it on
     * later show calls.
     */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(cancelText, cancelTextColor);
        TextView submit = button(submitText, submitTextColor);
        top.addView(cancel);
        top.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        top.addView(submit);
        root.addView(top);
        View topLine = new View(activity);
        topLine.setBackgroundColor(dividerColor);
        topLine.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        final List<String> hours = new ArrayList<>();
        int firstHour = mode == HOUR_12 ? 1 : 0;
        int lastHour = mode == HOUR_12 ? 12 : 23;
        for (int h = firstHour; h <= lastHour; h++) {
            hours.add(twoDigits(h));
        }
        final List<String> minutes = new ArrayList<>();
        for (int m = 0; m <= 59; m++) {
            minutes.add(twoDigits(m));
        }
        final WheelView hourWheel = wheel(hours, selectedHour - firstHour);
        final WheelView minuteWheel = wheel(minutes, selectedMinute);

        LinearLayout body = new LinearLayout(activity);
        body.setGravity(Gravity.CENTER);
        body.addView(hourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        body.addView(label(hourLabel));
        body.addView(minuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        body.addView(label(minuteLabel));
        root.addView(body);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (onTimePickListener != null) {
                onTimePickListener.onTimePicked(hours.get(hourWheel.getSelectedIndex()),
                        minutes.get(minuteWheel.getSelectedIndex()));
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private TextView button(CharSequence text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int pad = ConvertUtils.toPx(activity, 12);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private TextView label(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(labelTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return view;
    }

    private WheelView wheel(List<String> items, int index) {
        WheelView wheel = new WheelView(activity);
        wheel.setTextSize(textSize);
        wheel.setTextColor(textColorNormal, textColorFocus);
        wheel.setCycleDisable(false);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(dividerColor);
        wheel.setDividerConfig(config);
        wheel.setItems(items, index);
        return wheel;
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
