// Stand-in for Banner 1.4 (no registry serves it): one ImageView per item, shown one at a time; with
// auto play the next item is shown every delay time; a click reports the shown item's position.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no ViewPager, swiping, indicator or title here, so items change only by auto play,
 * unlike Banner 1.4, where the user can also swipe between them.
 */
public class Banner extends FrameLayout {

    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private int mCurrent;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                show((mCurrent + 1) % getChildCount());
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && getChildCount() > 0) {
                    mListener.OnBannerClick(mCurrent);
                }
            }
        });
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner start() {
        removeCallbacks(mAdvance);
        removeAllViews();
        for (Object image : mImages) {
            ImageView imageView = new ImageView(getContext());
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), image, imageView);
            }
        }
        show(0);
        if (mAutoPlay) {
            postDelayed(mAdvance, mDelayTime);
        }
        return this;
    }

    private void show(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mAdvance);
        if (mAutoPlay) {
            postDelayed(mAdvance, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAdvance);
        super.onDetachedFromWindow();
    }
}
