/*
 * Implements AgentWeb's BaseIndicatorView with a platform horizontal ProgressBar that runs from 0
 * to 100. show and hide toggle this layout's visibility, setProgress moves the bar, and reset
 * returns it to 0.
 */
package com.dorberia.wirelesscamera.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.just.agentweb.BaseIndicatorView;

/**
 * Page-loading indicator for AgentWeb: a thin horizontal bar over the top of the web page that
 * follows the load progress and goes away when the page has loaded.
 */
public class CoolIndicatorLayout extends BaseIndicatorView {
    private final ProgressBar progressBar;

    public CoolIndicatorLayout(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 matches web page load progress, which runs from 0 to 100.
        progressBar.setMax(100);
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgress(int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        progressBar.setProgress(0);
    }

    @Override
    public ViewGroup.LayoutParams offerLayoutParams() {
        // The height is 3dp converted to pixels: 6px at density 2.0. The cast truncates, so
        // density 1.5 gives 4px rather than 4.5.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density));
    }
}
