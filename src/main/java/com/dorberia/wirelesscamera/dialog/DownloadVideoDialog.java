/*
 * Builds a download prompt whose title depends on the type argument. The download button starts
 * the caller's work once and reveals the progress views, and cancel tells the caller to stop and
 * closes the dialog. The caller pushes progress through setProgressPercent and setProgressText.
 * Because the view fields are cleared in onDestroyView, those calls do nothing once the dialog is
 * gone.
 */
package com.dorberia.wirelesscamera.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorberia.wirelesscamera.R;

/**
 * Asks to download a video (1 = standard definition, 2 = high definition) and then shows the
 * progress that the caller reports. Cancel stops the download and closes the dialog.
 */
public class DownloadVideoDialog extends DialogFragment {

    /**
     * Read only when a button is tapped, so it may be set after the dialog is shown.
     */
    private DownloadCallback downloadCallback;
    private ProgressBar progressBar;
    private TextView tvProgress;

    public static DownloadVideoDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        DownloadVideoDialog fragment = new DownloadVideoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps can't close it; only cancel can, and cancel also reports
        // cancelDownload.
        setCancelable(false);
        View rootView = inflater.inflate(R.layout.dialog_download_video, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // Any type other than 2 shows the standard-definition title.
        tvTitle.setText(getArguments().getInt("type") == 2 ? R.string.download_hd_video_text : R.string.download_sd_video_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        tvProgress = (TextView) rootView.findViewById(R.id.tv_progress);
        TextView tvDownload = (TextView) rootView.findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(v -> {
            // One download per dialog: the button goes once it has started.
            tvDownload.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            if (downloadCallback != null) {
                downloadCallback.startDownload();
            }
        });
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (downloadCallback != null) {
                // Called even when no download was started.
                downloadCallback.cancelDownload();
            }
            dismiss();
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the views lets a late progress call see null and do nothing.
        progressBar = null;
        tvProgress = null;
    }

    public DownloadVideoDialog setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return this;
    }

    /**
     * Progress that arrives after the dialog has closed is dropped.
     */
    public void setProgressPercent(int percent) {
        // This touches a view, so call it on the main thread. percent is passed unchanged, so it
        // should fit the bar's maximum.
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
    }

    public void setProgressText(int percent) {
        if (tvProgress != null) {
            // For example, 42 shows "42%".
            tvProgress.setText(percent + "%");
        }
    }

    public interface DownloadCallback {

        void startDownload();

        void cancelDownload();
    }
}
