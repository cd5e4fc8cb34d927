/*
 * A pull-to-refresh header for SmartRefreshLayout that keeps the parent's state machine but uses
 * status texts from the app's string resources. Each constructor calls super and then loads the
 * texts. Each state change rebuilds the last-update time format from one of those strings before
 * updating the title and arrow. onFinish writes a success or failure title after the parent has
 * run, and on success it records the current time as the last update.
 */
package com.telrenix.preagi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyClassicsHeader extends ClassicsHeader {

    private String REFRESH_HEADER_PULLING01;
    private String REFRESH_HEADER_REFRESHING01;
    private String REFRESH_HEADER_LOADING01;
    private String REFRESH_HEADER_RELEASE01;
    private String REFRESH_HEADER_FINISH01;
    private String REFRESH_HEADER_FAILED01;
    private String REFRESH_HEADER_UPDATE01;
    private String REFRESH_HEADER_SECONDARY01;
    /**
     * 显示刷新时间的格式化格式。
     */
    private SimpleDateFormat mLastUpdateFormat01;

    public MyClassicsHeader(Context context) {
        super(context);
        setRefreshTheme(context);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshTheme(context);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRefreshTheme(context);
    }

    /**
     * Loads the eight header texts from resources. The update text is later used as a
     * SimpleDateFormat pattern, not as display text.
     */
    public void setRefreshTheme(Context context) {
        REFRESH_HEADER_PULLING01 = context.getString(R.string.main_tab_str318);
        REFRESH_HEADER_REFRESHING01 = context.getString(R.string.main_tab_str319);
        REFRESH_HEADER_LOADING01 = context.getString(R.string.main_tab_str325);
        REFRESH_HEADER_RELEASE01 = context.getString(R.string.main_tab_str320);
        REFRESH_HEADER_FINISH01 = context.getString(R.string.main_tab_str321);
        REFRESH_HEADER_FAILED01 = context.getString(R.string.main_tab_str322);
        REFRESH_HEADER_UPDATE01 = context.getString(R.string.main_tab_str323);
        REFRESH_HEADER_SECONDARY01 = context.getString(R.string.main_tab_str324);
    }

    /**
     * 完成刷新
     * @param layout 刷新布局
     * @param success 数据是否成功刷新
     * @return 返回刷新动画的时长
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The parent runs first; its title is then replaced, and on success the last-update time
        // is set to now, but only when mLastTime is not null.
        int delay = super.onFinish(layout, success);
        if (success) {
            mTitleText.setText(REFRESH_HEADER_FINISH01);
            if (mLastTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            mTitleText.setText(REFRESH_HEADER_FAILED01);
        }
        return delay;
    }

    /**
     * 状态改变回调
     * @param refreshLayout 刷新布局
     * @param oldState 刷新前状态
     * @param newState 刷新后状态
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        View arrowView = this.mArrowView;
        View lastUpdateText = this.mLastUpdateText;
        // A new format is built on every state change from the loaded update string. The string
        // must be a valid SimpleDateFormat pattern, or the constructor throws
        // IllegalArgumentException.
        mLastUpdateFormat01 = new SimpleDateFormat(REFRESH_HEADER_UPDATE01, Locale.getDefault());
        setTimeFormat(mLastUpdateFormat01);
        switch (newState) {
            // There is no break here, so None sets the last-update visibility and then falls
            // through to the pull-down text, a visible arrow and 0 rotation.
            case None:
                lastUpdateText.setVisibility(mEnableLastTime ? VISIBLE : GONE);
            case PullDownToRefresh:
                mTitleText.setText(REFRESH_HEADER_PULLING01);
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            // Both refreshing states hide the arrow and show the refreshing text.
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(REFRESH_HEADER_REFRESHING01);
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(REFRESH_HEADER_RELEASE01);
                arrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(REFRESH_HEADER_SECONDARY01);
                arrowView.animate().rotation(0);
                break;
            // When last-time display is enabled, the text becomes INVISIBLE so it keeps its space;
            // otherwise it is GONE. States not listed leave the views unchanged.
            case Loading:
                arrowView.setVisibility(GONE);
                lastUpdateText.setVisibility(mEnableLastTime ? INVISIBLE : GONE);
                mTitleText.setText(REFRESH_HEADER_LOADING01);
                break;
        }
    }
}
