// Stand-in for SmartRefreshLayout 1.x (no registry serves it): the classic load-more footer, an arrow and
// a title, built in code (no XML attributes).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics {

    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The texts are fixed English strings here. The library's footer takes them from string
        // resources and lets them be changed.
        mTitleText.setText("Pull up to load more");
        mArrowView.setRotation(180);
    }

    /**
     * Shows or clears the "no more data" text; returns whether the footer handled it.
     */
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? "No more data" : "Pull up to load more");
            mArrowView.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        return true;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (mNoMoreData) {
            return 0;
        }
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText("Pull up to load more");
                mArrowView.setVisibility(VISIBLE);
                mArrowView.animate().rotation(180);
                break;
            case ReleaseToLoad:
                mTitleText.setText("Release to load more");
                mArrowView.animate().rotation(0);
                break;
            case Loading:
            case LoadReleased:
                mTitleText.setText("Loading...");
                mArrowView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
