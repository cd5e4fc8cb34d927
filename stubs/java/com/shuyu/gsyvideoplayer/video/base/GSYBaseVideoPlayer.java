// Stand-in for GSYVideoPlayer (no registry serves it): a frame that plays one URL through the platform's
// VideoView, with a top bar (back button, title) and a play/pause button, all built in code. A tap shows
// or hides the play/pause button; with touch gestures on, a horizontal drag seeks. Full screen puts a new
// player of the same class over the activity's content, going on from the same position; its back button
// brings playback back to this player.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.Map;

public class GSYBaseVideoPlayer extends FrameLayout {
    private static final String TAG = "GSYBaseVideoPlayer";

    protected VideoView mVideoView;
    protected LinearLayout mTopContainer;
    protected TextView mBackButton;
    protected TextView mTitleTextView;
    protected TextView mStartButton;

    protected String mUrl;
    protected Map<String, String> mMapHeadData;
    protected String mTitle;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected boolean mIsTouchWiget = true;
    protected boolean mShowFullAnimation = true;

    /** Where onVideoPause stopped, to go on from there in onVideoResume. */
    private int mPausedPosition = -1;
    /** For a full screen player: the player it was started from. */
    private GSYBaseVideoPlayer mFullscreenFrom;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;
    private float mDownX;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Playback goes through the platform VideoView here, with one media player per view. The
        // library plays through the player shared by GSYVideoManager, which is IJKPlayer by
        // default.
        mVideoView = new VideoView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (GSYVideoType.getShowType() != 0) {
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        };
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updateStartButton();
                mStartButton.setVisibility(VISIBLE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "play error " + what + "/" + extra + " for " + mUrl);
                mStartButton.setVisibility(VISIBLE);
                return true;
            }
        });

        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mTopContainer = new LinearLayout(context);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new TextView(context);
        mBackButton.setText("<");
        mBackButton.setTextColor(Color.WHITE);
        mBackButton.setTextSize(20);
        mBackButton.setPadding(pad, pad, pad, pad);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullscreenFrom != null) {
                    exitFullscreen();
                }
            }
        });
        mTopContainer.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setTextSize(16);
        mTitleTextView.setSingleLine(true);
        mTopContainer.addView(mTitleTextView);
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new TextView(context);
        mStartButton.setTextColor(Color.WHITE);
        mStartButton.setTextSize(30);
        mStartButton.setPadding(pad, pad, pad, pad);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else if (mUrl != null) {
                    GSYVideoManager.add(GSYBaseVideoPlayer.this);
                    mVideoView.start();
                }
                updateStartButton();
            }
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateStartButton();
    }

    protected void updateStartButton() {
        mStartButton.setText(mVideoView.isPlaying() ? "II" : "\u25B6");
    }

    /**
     * Takes the URL and title; nothing is loaded before startPlayLogic. The platform player has no
     * cache, so cacheWithPlay and cachePath are not used.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mUrl = url;
        mMapHeadData = mapHeadData;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        GSYVideoManager.add(this);
        if (mMapHeadData == null) {
            mVideoView.setVideoURI(Uri.parse(mUrl));
        } else {
            mVideoView.setVideoURI(Uri.parse(mUrl), mMapHeadData);
        }
        mVideoView.start();
        updateStartButton();
    }

    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mPausedPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            updateStartButton();
        }
    }

    public void onVideoResume() {
        if (mPausedPosition >= 0) {
            mVideoView.seekTo(mPausedPosition);
            mVideoView.start();
            mPausedPosition = -1;
            updateStartButton();
        }
    }

    /**
     * Stops playing and lets go of the media.
     */
    public void release() {
        mVideoView.stopPlayback();
        mPausedPosition = -1;
        updateStartButton();
    }

    public View getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Here a seek happens once, on release, and vertical drags do nothing. The library
                // seeks as the finger moves and uses vertical drags for volume and brightness.
                float dx = event.getX() - mDownX;
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    int duration = mVideoView.getDuration();
                    if (mIsTouchWiget && duration > 0 && getWidth() > 0) {
                        int position = mVideoView.getCurrentPosition() + (int) (dx / getWidth() * duration);
                        mVideoView.seekTo(Math.max(0, Math.min(duration, position)));
                    }
                } else {
                    mStartButton.setVisibility(mStartButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
                return true;
            default:
                return true;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows a new player of this class over the activity's content, playing on from this player's
     * position, and returns it. actionBar and statusBar hide those bars until full screen is left.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            throw new IllegalStateException("a full screen player needs a (Context) constructor", e);
        }
        full.mFullscreenFrom = this;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.setUpLazy(mUrl, false, null, mMapHeadData, mTitle);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mShowFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f);
        }
        // Only the platform action bar is hidden here; the library also hides an AppCompat support
        // action bar.
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
            full.mHidActionBar = true;
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        int position = mVideoView.getCurrentPosition();
        mVideoView.pause();
        updateStartButton();
        // The full screen player loads the URL again and then seeks here, so the stream restarts.
        // The library hands the same media player over to the full screen view.
        full.startPlayLogic();
        full.mVideoView.seekTo(position);
        return full;
    }

    /**
     * Leaves full screen: removes this full screen player and plays on in the one it came from.
     */
    protected void exitFullscreen() {
        GSYBaseVideoPlayer from = mFullscreenFrom;
        int position = mVideoView.getCurrentPosition();
        boolean playing = mVideoView.isPlaying();
        release();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (mHidActionBar && activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
            if (mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        from.mVideoView.seekTo(position);
        if (playing) {
            from.mVideoView.start();
        }
        from.updateStartButton();
    }

    protected boolean isFullscreenPlayer() {
        return mFullscreenFrom != null;
    }
}
