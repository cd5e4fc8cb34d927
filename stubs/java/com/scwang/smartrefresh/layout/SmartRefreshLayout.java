// Stand-in for SmartRefreshLayout 1.x (no registry serves it): a vertical layout of header, content and
// footer. Dragging the content down while it is at its top refreshes; reaching the bottom of a
// RecyclerView in the content (or dragging up there) loads more. The header and footer are the
// ClassicsHeader/ClassicsFooter children given in XML, or plain ones made here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * SmartRefreshLayout itself extends ViewGroup and lays out its header, content and footer on its
 * own; this stub extends LinearLayout and stacks them vertically, showing and hiding the header
 * and footer.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private View mContent;
    /** The view whose scroll position decides whether a drag refreshes or loads more. */
    private View mScrollTarget;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mNoMoreData = false;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * XML options such as srlEnableLoadMore are not read here, unlike SmartRefreshLayout, which
     * takes its settings from those attributes.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = DensityUtil.dp2px(70);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only ClassicsHeader and ClassicsFooter children are taken as header and footer here,
            // so any other header type becomes the content. SmartRefreshLayout accepts any
            // RefreshHeader or RefreshFooter child.
            if (child instanceof ClassicsHeader) {
                mHeader = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                mFooter = (ClassicsFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        removeAllViews();
        if (mHeader == null) {
            // A layout with no header child gets a ClassicsHeader here. SmartRefreshLayout builds
            // its default header through its header creator, which gives a BezierRadarHeader
            // unless another creator is set.
            mHeader = new ClassicsHeader(getContext());
        }
        if (mFooter == null) {
            mFooter = new ClassicsFooter(getContext());
        }
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mContent != null) {
            addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            mScrollTarget = findRecyclerView(mContent);
            if (mScrollTarget == null) {
                mScrollTarget = mContent;
            } else {
                ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            onReachBottom();
                        } else if (dy < 0 && mState == RefreshState.None) {
                            mFooter.setVisibility(GONE);
                        }
                    }
                });
            }
        }
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static View findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void onReachBottom() {
        if (!mEnableLoadMore || mState != RefreshState.None) {
            return;
        }
        if (mNoMoreData) {
            mFooter.setVisibility(VISIBLE);
            return;
        }
        startLoadMore();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        boolean footerState = state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad
                || state == RefreshState.LoadReleased || state == RefreshState.Loading || state == RefreshState.LoadFinish;
        if (!footerState) {
            mHeader.onStateChanged(this, old, state);
        }
        if (footerState || state == RefreshState.None) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        mHeader.setVisibility(VISIBLE);
        mNoMoreData = false;
        mFooter.setNoMoreData(false);
        mFooter.setVisibility(GONE);
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mFooter.setVisibility(VISIBLE);
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - mDownY);
            default:
                break;
        }
        return false;
    }

    /**
     * Starts a drag when the move is past the slop and the content cannot scroll that way.
     */
    private boolean startDrag(float dy) {
        if (mState != RefreshState.None || mScrollTarget == null) {
            return false;
        }
        if (dy > mTouchSlop && mEnableRefresh && !mScrollTarget.canScrollVertically(-1)) {
            mDragging = true;
            mHeader.setVisibility(VISIBLE);
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mScrollTarget.canScrollVertically(1)) {
            mDragging = true;
            mFooter.setVisibility(VISIBLE);
            if (!mNoMoreData) {
                setState(RefreshState.PullUpToLoad);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return startDrag(dy) || super.onTouchEvent(ev);
                }
                // The pull is compared with a fixed 70 dp here. SmartRefreshLayout compares it
                // with the header or footer height times its trigger rate, and damps the drag.
                if (mState == RefreshState.PullDownToRefresh && dy > mTriggerDistance) {
                    setState(RefreshState.ReleaseToRefresh);
                } else if (mState == RefreshState.ReleaseToRefresh && dy <= mTriggerDistance) {
                    setState(RefreshState.PullDownToRefresh);
                } else if (mState == RefreshState.PullUpToLoad && -dy > mTriggerDistance) {
                    setState(RefreshState.ReleaseToLoad);
                } else if (mState == RefreshState.ReleaseToLoad && -dy <= mTriggerDistance) {
                    setState(RefreshState.PullUpToLoad);
                }
                // The content does not follow the finger here; only the header and footer texts
                // change. SmartRefreshLayout moves the content and header along with the drag and
                // animates them back.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return super.onTouchEvent(ev);
                }
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.RefreshReleased);
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.LoadReleased);
                    startLoadMore();
                } else {
                    if (mState != RefreshState.None) {
                        setState(RefreshState.None);
                    }
                    mHeader.setVisibility(GONE);
                    mFooter.setVisibility(mNoMoreData ? VISIBLE : GONE);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // A load-more listener turns loading more on; callers switch it off afterwards where they want it off.
        mEnableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased) {
            int delay = mHeader.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.RefreshFinish) {
                        setState(RefreshState.None);
                        mHeader.setVisibility(GONE);
                    }
                }
            }, delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading || mState == RefreshState.LoadReleased) {
            int delay = mFooter.onFinish(this, true);
            setState(RefreshState.LoadFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.LoadFinish) {
                        setState(RefreshState.None);
                        // The "no more data" footer stays in sight until the list is scrolled up.
                        mFooter.setVisibility(mNoMoreData ? VISIBLE : GONE);
                    }
                }
            }, delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        mFooter.setNoMoreData(true);
        return finishLoadMore();
    }
}
