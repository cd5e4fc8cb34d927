// Stand-in for SmartRefreshLayout 1.x (no registry serves it): the row shared by the classic header and
// footer, an arrow and a title (and whatever a subclass adds below the title), built in code.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public abstract class InternalClassics extends LinearLayout {

    protected TextView mTitleText;
    /**
     * The arrow is a TextView holding an arrow character here, and nothing spins while refreshing
     * or loading. The library uses an ImageView with an arrow drawable and shows an animated
     * progress view.
     */
    protected TextView mArrowView;
    protected LinearLayout mCenterLayout;

    public InternalClassics(Context context) {
        this(context, null);
    }

    public InternalClassics(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(12);
        setPadding(0, padding, 0, padding);
        mArrowView = new TextView(context);
        mArrowView.setText("\u2193");
        mArrowView.setTextColor(Color.GRAY);
        mArrowView.setPadding(0, 0, DensityUtil.dp2px(10), 0);
        addView(mArrowView);
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.GRAY);
        mTitleText.setTextSize(15);
        mCenterLayout.addView(mTitleText);
        addView(mCenterLayout);
    }

    /**
     * Called by the layout when it finishes; returns how long (ms) the finished text stays.
     */
    public int onFinish(RefreshLayout layout, boolean success) {
        mTitleText.setText(success ? "Finished" : "Failed");
        return 500;
    }

    /**
     * Called by the layout on every state change.
     */
    public abstract void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
