/*
 * A load-more footer for SmartRefreshLayout that keeps the parent's state machine but swaps in
 * status texts from the app's string resources. Each constructor calls super first and then loads
 * the texts. onStateChanged and onFinish write those texts into the parent's title view and
 * control the parent's arrow. The no-more-data flag takes priority: while it is set, onFinish
 * returns 0, and state changes leave the no-more text and hidden arrow in place.
 */
package com.telrenix.preagi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.text.SimpleDateFormat;

public class MyClassicsFooter extends ClassicsFooter {

    /**
     * Footer texts for each state, loaded in setRefreshTheme. They stay null until it runs, so
     * they are empty only during the parent constructor.
     */
    private String REFRESH_FOOTER_PULLING01;
    private String REFRESH_FOOTER_RELEASE01;
    private String REFRESH_FOOTER_LOADING01;
    private String REFRESH_FOOTER_REFRESHING01;
    private String REFRESH_FOOTER_FINISH01;
    private String REFRESH_FOOTER_FAILED01;
    private String REFRESH_FOOTER_NOTHING01;
    /**
     * 显示刷新时间的格式化格式。
     */
    private SimpleDateFormat mLastUpdateFormat01;

    public MyClassicsFooter(Context context) {
        super(context);
        setRefreshTheme(context);
    }

    public MyClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshTheme(context);
    }
    public MyClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRefreshTheme(context);
    }

    /**
     * This method is public, so it can be called again with another Context to reload the texts.
     * Labels already on screen change only on the next state change.
     */
    public void setRefreshTheme(Context context) {
        REFRESH_FOOTER_PULLING01 = context.getString(R.string.main_tab_str336);
        REFRESH_FOOTER_RELEASE01 = context.getString(R.string.main_tab_str337);
        REFRESH_FOOTER_REFRESHING01 = context.getString(R.string.main_tab_str338);
        REFRESH_FOOTER_LOADING01 = context.getString(R.string.main_tab_str339);
        REFRESH_FOOTER_FINISH01 = context.getString(R.string.main_tab_str340);
        REFRESH_FOOTER_FAILED01 = context.getString(R.string.main_tab_str341);
        REFRESH_FOOTER_NOTHING01 = context.getString(R.string.main_tab_str342);
    }

    /**
     * 完成刷新
     * @param layout     RefreshLayout
     * @param success    数据是否成功刷新或加载
     * @return 父类返回的延迟时间
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // With no more data, the finish step is skipped completely: no parent delay, and the
        // no-more text remains.
        if (mNoMoreData) {
            return 0;
        }

        // The parent runs first and sets its own title; this line then overwrites that title with
        // the resource text.
        int delay = super.onFinish(layout, success);
        mTitleText.setText(success ? REFRESH_FOOTER_FINISH01 : REFRESH_FOOTER_FAILED01);
        return delay;
    }

    /**
     * 设置没有更多数据
     * @param noMoreData  没有更多数据
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Changes text and arrow only when the flag actually flips, so repeated calls with the
        // same value do nothing. It always returns true.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            View arrowView = this.mArrowView;
            if (noMoreData) {
                mTitleText.setText(REFRESH_FOOTER_NOTHING01);
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(REFRESH_FOOTER_PULLING01);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    /**
     * 状态改变
     * @param refreshLayout  RefreshLayout
     * @param oldState       改变前的状态
     * @param newState       改变后的状态
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        final View arrowView = this.mArrowView;
        // While the no-more-data flag is set, state changes are ignored so the no-more text and
        // hidden arrow are not overwritten.
        if (!mNoMoreData) {
            switch (newState) {
                default:
                    break;
                // There is no break here, so None shows the arrow and then falls through to the
                // pull-up text and a 180-degree rotation.
                case None:
                    arrowView.setVisibility(View.VISIBLE);
                case PullUpToLoad:
                    mTitleText.setText(REFRESH_FOOTER_PULLING01);
                    arrowView.animate().rotation(180);
                    break;
                // Both loading states hide the arrow and show the loading text.
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(View.GONE);
                    mTitleText.setText(REFRESH_FOOTER_LOADING01);
                    break;
                case ReleaseToLoad:
                    mTitleText.setText(REFRESH_FOOTER_RELEASE01);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    mTitleText.setText(REFRESH_FOOTER_REFRESHING01);
                    arrowView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
