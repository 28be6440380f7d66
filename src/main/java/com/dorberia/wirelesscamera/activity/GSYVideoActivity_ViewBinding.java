/*
 * Wires a GSYVideoActivity to its inflated views. The constructor assigns the required video
 * player view into the activity's field. It then finds the delete, download and more views and
 * gives each a debounced click listener that forwards to the activity's single viewClick handler.
 * Those three views are kept in fields so that unbind can detach their listeners and drop every
 * reference. unbind may run only once.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoActivity_ViewBinding implements Unbinder {
  private GSYVideoActivity target;

  private View tvDeleteView;
  private View tvDownloadView;
  private View tvMoreView;

  public GSYVideoActivity_ViewBinding(GSYVideoActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the
    // activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public GSYVideoActivity_ViewBinding(final GSYVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'viewClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'viewClick'");
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'viewClick'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GSYVideoActivity target = this.target;
    // target doubles as the bound flag: once it is nulled, a second unbind throws instead of
    // touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
