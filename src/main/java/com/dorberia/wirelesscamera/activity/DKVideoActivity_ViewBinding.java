package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Binds the player and title views and routes delete, download and more clicks to viewClick. The
 * click views are kept so unbind can detach their listeners.
 */
public class DKVideoActivity_ViewBinding implements Unbinder {
  private DKVideoActivity target;

  private View viewDelete;

  private View viewDownload;

  private View viewMore;

  @UiThread
  public DKVideoActivity_ViewBinding(DKVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DKVideoActivity_ViewBinding(final DKVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // These three views have no activity field. They are bound only for clicks, and missing ids
    // throw during binding.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'viewClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'viewClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'viewClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DKVideoActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.tvTitle = null;

    // Detaching the listeners drops the captured reference to the activity held by each view.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
