/*
 * Shows a single-choice list of column counts with the current count checked. The tapped count is
 * reported at once, and then the dialog closes.
 */
package com.dorberia.wirelesscamera.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks how many columns the picture grid shows (2 to 4); the choice is reported at once.
 */
public class DisplaySelectDialog extends DialogFragment {

    private static final String[] COLUMN_LABELS = new String[]{"2 columns", "3 columns", "4 columns"};

    private ItemSelectListener itemSelectListener;

    /**
     * columnNumber is expected to be 2 to 4; the dialog turns it into a list index by subtracting
     * 2.
     */
    public static DisplaySelectDialog newInstance(int columnNumber) {
        Bundle args = new Bundle();
        args.putInt("columnNumber", columnNumber);
        DisplaySelectDialog fragment = new DisplaySelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For example, 3 columns gives index 1, which is the "3 columns" row.
        int checked = getArguments().getInt("columnNumber") - 2;
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(COLUMN_LABELS, checked, (dialog, which) -> {
                    if (itemSelectListener != null) {
                        // Adding 2 turns the row index back into a count: the third row, index 2,
                        // reports 4.
                        itemSelectListener.onColumnNumberSelected(which + 2);
                    }
                    dismiss();
                })
                .create();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public DisplaySelectDialog setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
        return this;
    }

    public interface ItemSelectListener {

        void onColumnNumberSelected(int columnNumber);
    }
}
