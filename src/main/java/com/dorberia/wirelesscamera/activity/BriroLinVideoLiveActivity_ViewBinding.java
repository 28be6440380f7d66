/*
 * Connects the live-video screen's fields to its layout views, and later clears them. Creating a
 * binding looks up each of thirty-three views by id inside a source view, casts each one to its
 * field's type and stores it on the activity. unbind then drops the activity reference and sets
 * every one of those fields to null. The binding keeps only the target reference, and that
 * reference is what lets unbind run once and only once.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class BriroLinVideoLiveActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled in. The constructor sets it and unbind sets it to null,
   * which is how unbind detects a second call.
   */
  private BriroLinVideoLiveActivity target;

  /**
   * Form for a whole activity: it searches the window's decor view, so the content view must
   * already be set or the lookups below fail.
   */
  public BriroLinVideoLiveActivity_ViewBinding(BriroLinVideoLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes the root to search apart from the activity, so views can be bound from any root that
   * contains these ids.
   */
  public BriroLinVideoLiveActivity_ViewBinding(BriroLinVideoLiveActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class, and the quoted field name goes into that error. A layout change that
    // drops or retypes any one of these ids breaks construction of the whole binding.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
    target.connect = Utils.findRequiredViewAsType(source, R.id.connect, "field 'connect'", TextView.class);
    target.frame_rate_label = Utils.findRequiredViewAsType(source, R.id.frame_rate_label, "field 'frame_rate_label'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.bitrate_label = Utils.findRequiredViewAsType(source, R.id.bitrate_label, "field 'bitrate_label'", TextView.class);
    target.video_delay_label = Utils.findRequiredViewAsType(source, R.id.video_delay_label, "field 'video_delay_label'", TextView.class);
    target.player_container_parent = Utils.findRequiredViewAsType(source, R.id.player_container_parent, "field 'player_container_parent'", FrameLayout.class);
    target.player_container = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'player_container'", FrameLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.play_timestamp_layout = Utils.findRequiredViewAsType(source, R.id.play_timestamp_layout, "field 'play_timestamp_layout'", RelativeLayout.class);
    target.play_timestamp = Utils.findRequiredViewAsType(source, R.id.play_timestamp, "field 'play_timestamp'", TextView.class);
    target.op_buttons = Utils.findRequiredViewAsType(source, R.id.op_buttons, "field 'op_buttons'", LinearLayout.class);
    target.resolutions = Utils.findRequiredViewAsType(source, R.id.resolutions, "field 'resolutions'", ImageView.class);
    target.screen_shot = Utils.findRequiredViewAsType(source, R.id.screen_shot, "field 'screen_shot'", ImageView.class);
    target.screen_record = Utils.findRequiredViewAsType(source, R.id.screen_record, "field 'screen_record'", ImageView.class);
    target.audio = Utils.findRequiredViewAsType(source, R.id.audio, "field 'audio'", ImageView.class);
    target.full_screen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'full_screen'", ImageView.class);
    target.local_playback = Utils.findRequiredViewAsType(source, R.id.local_playback, "field 'local_playback'", ImageView.class);
    target.cloud_playback = Utils.findRequiredViewAsType(source, R.id.cloud_playback, "field 'cloud_playback'", ImageView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", RelativeLayout.class);
    // Unlike its neighbours, this lookup does no cast, so the field receives a plain View. It
    // still throws if the id is missing.
    target.video_chat_cover = Utils.findRequiredView(source, R.id.video_chat_cover, "field 'video_chat_cover'");
    target.video_chat_control = Utils.findRequiredViewAsType(source, R.id.video_chat_control, "field 'video_chat_control'", LinearLayout.class);
    target.video_chat_btn = Utils.findRequiredViewAsType(source, R.id.video_chat_btn, "field 'video_chat_btn'", LinearLayout.class);
    target.video_chat = Utils.findRequiredViewAsType(source, R.id.video_chat, "field 'video_chat'", ImageView.class);
    target.video_chat_camera_btn = Utils.findRequiredViewAsType(source, R.id.video_chat_camera_btn, "field 'video_chat_camera_btn'", LinearLayout.class);
    target.video_chat_camera = Utils.findRequiredViewAsType(source, R.id.video_chat_camera, "field 'video_chat_camera'", ImageView.class);
    target.talk_back_btn = Utils.findRequiredViewAsType(source, R.id.talk_back_btn, "field 'talk_back_btn'", LinearLayout.class);
    target.talk_back = Utils.findRequiredViewAsType(source, R.id.talk_back, "field 'talk_back'", ImageView.class);
    target.video_chat_preview_container = Utils.findRequiredViewAsType(source, R.id.video_chat_preview_container, "field 'video_chat_preview_container'", FrameLayout.class);
    target.screen_ability = Utils.findRequiredViewAsType(source, R.id.screen_ability, "field 'screen_ability'", TextView.class);
    target.common_main_bar_rl = Utils.findRequiredViewAsType(source, R.id.common_main_bar_rl, "field 'common_main_bar_rl'", RelativeLayout.class);
    target.iv_video_back = Utils.findRequiredViewAsType(source, R.id.iv_video_back, "field 'iv_video_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before nulling any views. A second unbind
    // therefore hits the null check and throws instead of running again.
    BriroLinVideoLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here so the activity no longer holds its views.
    // A newly bound field must be added to both lists.
    target.cover = null;
    target.loading = null;
    target.connect = null;
    target.frame_rate_label = null;
    target.container = null;
    target.bitrate_label = null;
    target.video_delay_label = null;
    target.player_container_parent = null;
    target.player_container = null;
    target.tips = null;
    target.play_timestamp_layout = null;
    target.play_timestamp = null;
    target.op_buttons = null;
    target.resolutions = null;
    target.screen_shot = null;
    target.screen_record = null;
    target.audio = null;
    target.full_screen = null;
    target.local_playback = null;
    target.cloud_playback = null;
    target.bottom_layout = null;
    target.video_chat_cover = null;
    target.video_chat_control = null;
    target.video_chat_btn = null;
    target.video_chat = null;
    target.video_chat_camera_btn = null;
    target.video_chat_camera = null;
    target.talk_back_btn = null;
    target.talk_back = null;
    target.video_chat_preview_container = null;
    target.screen_ability = null;
    target.common_main_bar_rl = null;
    target.iv_video_back = null;
  }
}
