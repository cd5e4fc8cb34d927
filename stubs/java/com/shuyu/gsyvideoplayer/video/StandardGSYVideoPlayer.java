// Stand-in for GSYVideoPlayer (no registry serves it): the standard player, the base player plus the
// pause cover: the paused frame stays in sight while paused, or, with the cover off, the player is black.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    protected boolean mShowPauseCover = true;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        if (!mShowPauseCover) {
            // The library shows the paused frame as a captured bitmap cover; here the VideoView is
            // only hidden, or left as it is.
            mVideoView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onVideoResume() {
        mVideoView.setVisibility(VISIBLE);
        super.onVideoResume();
    }
}
