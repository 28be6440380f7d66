/*
 * Shows a fixed page: onCreateView inflates the shared bill layout and writes the no-current-bill
 * text into its one text view.
 */
package com.dorberia.wirelesscamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorberia.wirelesscamera.R;

/**
 * The "Current Bill" page of DataPlanActivity. The server offers no bill request, so the page
 * only says that there is no current bill.
 */
public class CurrBillFragment extends Fragment {

    public static CurrBillFragment newInstance() {
        return new CurrBillFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // HistoryBillFragment uses the same layout; only the string put into tv_bill differs, and
        // no request is made.
        View view = inflater.inflate(R.layout.fragment_bill, container, false);
        ((TextView) view.findViewById(R.id.tv_bill)).setText(R.string.no_current_bill_text);
        return view;
    }
}
