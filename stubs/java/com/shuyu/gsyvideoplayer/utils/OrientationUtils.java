// Stand-in for GSYVideoPlayer (no registry serves it): turns the activity between portrait and landscape,
// on request (resolveByClick) and, while enabled, as the device is turned.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final OrientationEventListener mOrientationListener;
    private boolean mLandscape;

    /**
     * The player is not needed to turn the activity; it is taken as the callers pass it.
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
        mOrientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean landscape = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
                boolean portrait = orientation < 30 || orientation > 330;
                if ((landscape && !mLandscape) || (portrait && mLandscape)) {
                    resolveByClick();
                }
            }
        };
        setEnable(true);
    }

    public void setEnable(boolean enable) {
        if (enable && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Turns the activity to landscape, or back to portrait when it is in landscape.
     */
    public void resolveByClick() {
        mLandscape = !mLandscape;
        // Only plain landscape and portrait are requested here. The library's OrientationUtils
        // also picks reverse landscape when the device is turned the other way.
        mActivity.setRequestedOrientation(mLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
