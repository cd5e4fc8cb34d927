// Stand-in for LabelsView (no registry serves it): lays out one TextView per label in rows that wrap.
// A click on a label calls the click listener; while a select-change listener is set, a click also
// toggles the label's selection (any number may be selected). Built in code, no XML attributes.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    private static final int COLOR_NORMAL = Color.parseColor("#828282");
    private static final int COLOR_SELECTED = Color.parseColor("#4A7CF6");

    private final List<Object> mLabels = new ArrayList<>();
    private final List<Integer> mSelectLabels = new ArrayList<>();
    private OnLabelClickListener mLabelClickListener;
    private OnLabelSelectChangeListener mLabelSelectChangeListener;
    private final int mSpace;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = dp(8);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        mLabels.clear();
        mSelectLabels.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            final TextView label = new TextView(getContext());
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            label.setTextSize(14);
            label.setText(provider.getLabelText(label, i, data));
            label.setTag(i);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClicked(label);
                }
            });
            mLabels.add(data);
            showSelected(label, false);
            addView(label);
        }
    }

    private void onLabelClicked(TextView label) {
        int position = (Integer) label.getTag();
        // The selection toggles only while a select-change listener is set. LabelsView itself
        // decides this by its select type, whatever listeners are set.
        if (mLabelSelectChangeListener != null) {
            setSelected(label, !label.isSelected());
        }
        if (mLabelClickListener != null) {
            mLabelClickListener.onLabelClick(label, mLabels.get(position), position);
        }
    }

    private void setSelected(TextView label, boolean selected) {
        int position = (Integer) label.getTag();
        if (label.isSelected() == selected) {
            return;
        }
        if (selected) {
            mSelectLabels.add(position);
        } else {
            mSelectLabels.remove(Integer.valueOf(position));
        }
        showSelected(label, selected);
        if (mLabelSelectChangeListener != null) {
            mLabelSelectChangeListener.onLabelSelectChange(label, mLabels.get(position), selected, position);
        }
    }

    private void showSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        int color = selected ? COLOR_SELECTED : COLOR_NORMAL;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), color);
        label.setBackground(bg);
        label.setTextColor(color);
    }

    /**
     * Selects the labels at the given positions (labels already selected stay selected).
     */
    public void setSelects(int... positions) {
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                setSelected((TextView) getChildAt(position), true);
            }
        }
    }

    /**
     * Positions of the selected labels, in the order they were selected.
     */
    public List<Integer> getSelectLabels() {
        return new ArrayList<>(mSelectLabels);
    }

    /**
     * Data of the selected labels, in the order they were selected.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        for (int position : mSelectLabels) {
            list.add((T) mLabels.get(position));
        }
        return list;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mLabelSelectChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && !unbounded && lineWidth + mSpace + w > maxWidth) {
                height += lineHeight + mSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpace : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
