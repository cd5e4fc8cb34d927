/*
 * Adds a text button on top of the library's player after its own construction, in both
 * constructors, so every instance, inline or full screen, carries one. Its own click listener acts
 * only when isFullscreenPlayer() is true.
 */
package com.telrenix.preagi.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Standard player with its own full screen button at the bottom right (getFullscreen2). The page sets
 * what it does on the inline player; on a full screen player it leaves full screen.
 */
public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    private TextView mFullscreen2;

    public MyStandardGSYVideoPlayer(Context context) {
        super(context);
        initFullscreen2(context);
    }

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFullscreen2(context);
    }

    private void initFullscreen2(Context context) {
        // Converts 10 dp to pixels, for example 20 px at density 2.0, and uses it on all four
        // sides.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mFullscreen2 = new TextView(context);
        mFullscreen2.setText("[ ]");
        mFullscreen2.setTextColor(Color.WHITE);
        mFullscreen2.setTextSize(16);
        mFullscreen2.setPadding(pad, pad, pad, pad);
        mFullscreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullscreenPlayer()) {
                    exitFullscreen();
                }
            }
        });
        // Added last, it draws above the library's views, placed by gravity at the bottom end
        // corner.
        addView(mFullscreen2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public View getFullscreen2() {
        return mFullscreen2;
    }
}
