// Stand-in for SmartRefreshLayout 1.x (no registry serves it): the classic pull-down header, an arrow, a
// title and the last update time, built in code (no XML attributes).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalClassics {

    protected TextView mLastUpdateText;
    protected Date mLastTime;
    protected boolean mEnableLastTime = true;
    protected DateFormat mLastUpdateFormat = new SimpleDateFormat("'Last update' M-d HH:mm", Locale.getDefault());

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(Color.GRAY);
        mLastUpdateText.setTextSize(12);
        // The last update time is kept only in this object and appears after the first finished
        // refresh. The library's ClassicsHeader stores it in SharedPreferences and shows it from
        // the start.
        mLastUpdateText.setVisibility(GONE);
        mCenterLayout.addView(mLastUpdateText);
        mTitleText.setText("Pull down to refresh");
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mLastUpdateText.setText(mLastUpdateFormat.format(time));
        mLastUpdateText.setVisibility(mEnableLastTime ? VISIBLE : GONE);
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mLastUpdateFormat = format;
        if (mLastTime != null) {
            mLastUpdateText.setText(mLastUpdateFormat.format(mLastTime));
        }
        return this;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        int delay = super.onFinish(layout, success);
        if (success) {
            setLastUpdateTime(new Date());
        }
        return delay;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText("Pull down to refresh");
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                mTitleText.setText("Release to refresh");
                mArrowView.animate().rotation(180);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText("Refreshing...");
                mArrowView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
