/*
 * Behaves as a vertical LinearLayoutManager, except that one exception type is caught during
 * layout.
 */
package com.telrenix.preagi.views;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that logs and skips a layout pass failing with IndexOutOfBoundsException
 * (the adapter's data changed without a matching notify), instead of crashing.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "WrapContentLinearLayoutManager";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the catch triggers, that pass stops part way, so rows may stay stale until the
            // next layout. Other exceptions still propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
