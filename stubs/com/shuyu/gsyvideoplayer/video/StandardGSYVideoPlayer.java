// Stand-in for GSYVideoPlayer (not served by any registry here): StandardGSYVideoPlayer, the
// player view that a layout declares, with the members GSYVideoActivity calls. It plays through
// the platform VideoView with a MediaController instead of GSY's own players.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class StandardGSYVideoPlayer extends FrameLayout {

    private VideoView videoView;
    private String url;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the source; cacheWithPlay is not supported here and title is only kept as the view's
     * content description. Returns true as GSY does when the source is accepted.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        setContentDescription(title);
        return true;
    }

    public void startPlayLogic() {
        if (videoView == null) {
            videoView = new VideoView(getContext());
            videoView.setMediaController(new MediaController(getContext()));
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void onVideoPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void onVideoResume() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
