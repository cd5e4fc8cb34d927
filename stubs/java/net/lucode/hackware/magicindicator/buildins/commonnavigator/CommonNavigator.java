// Stand-in for MagicIndicator (no registry serves it): a horizontal, scrollable row of the adapter's title
// views. The selected page's title gets onSelected and the others onDeselected; the row scrolls so the
// selected title sits at the pivot. In adjust mode the titles share the width equally.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private int mSelectedIndex;
    private float mLastScroll = -1;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mScrollView.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        if (mAdapter != null) {
            build();
        }
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        mSelectedIndex = 0;
        build();
    }

    private void build() {
        mTitleContainer.removeAllViews();
        mTitles.clear();
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            mTitles.add(title);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        IPagerIndicator indicator = mAdapter.getIndicator(getContext());
        if (indicator instanceof View) {
            // The indicator sits over the scroll view, so it does not scroll with the titles, and
            // it gets no page events; in MagicIndicator it lies in the titles' scrolled container.
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (count > 0) {
            onPageSelected(Math.min(mSelectedIndex, count - 1));
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= mTitles.size()) {
            return;
        }
        mSelectedIndex = position;
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, count);
            } else {
                mTitles.get(i).onDeselected(i, count);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mSelectedIndex < mTitleContainer.getChildCount()) {
                    View child = mTitleContainer.getChildAt(mSelectedIndex);
                    int x = child.getLeft() + child.getWidth() / 2 - (int) (mScrollView.getWidth() * mScrollPivotX);
                    mScrollView.smoothScrollTo(Math.max(0, x), 0);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        int count = mTitles.size();
        float scroll = position + positionOffset;
        // Moving towards the lower pages means the content moves from left to right.
        boolean leftToRight = mLastScroll >= 0 && scroll < mLastScroll;
        mLastScroll = scroll;
        if (positionOffset > 0 && position >= 0 && position + 1 < count) {
            mTitles.get(position).onLeave(position, count, positionOffset, leftToRight);
            mTitles.get(position + 1).onEnter(position + 1, count, positionOffset, leftToRight);
        }
    }
}
