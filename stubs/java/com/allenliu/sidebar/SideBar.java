// Stand-in for AnimSideBar (no registry serves it): a vertical bar of the letters A-Z; touching or sliding
// over a letter highlights it and calls back with its index and text.
package com.allenliu.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISideBarSelectCallBack mCallBack;
    private int mSelectIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mPaint.getTextSize() * 1.5f * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelectIndex ? Color.parseColor("#4A7CF6") : Color.GRAY);
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != mSelectIndex) {
                    mSelectIndex = index;
                    invalidate();
                    if (mCallBack != null) {
                        mCallBack.onSelectStr(index, LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelectIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
