/*
 * Connects NewsListFragment's fields to the views of its layout and its retry button to
 * onClickView, and undoes that on unbind. The constructor looks up each view by id in source and
 * fails if one is missing or of the wrong type; unbind clears the fields and the listener, and may
 * run only once.
 */
package com.telrenix.preagi.ui.hotspot;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  private View btnOperateView;

  public NewsListFragment_ViewBinding(final NewsListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'recyclerview'", RecyclerView.class);
    target.rlyt_notword = Utils.findRequiredViewAsType(source, R.id.rlyt_notword, "field 'rlyt_notword'", RelativeLayout.class);
    target.rlyt_nodata = Utils.findRequiredViewAsType(source, R.id.rlyt_nodata, "field 'rlyt_nodata'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'btn_operate' and method 'onClickView'");
    target.btn_operate = Utils.castView(view, R.id.btn_operate, "field 'btn_operate'", Button.class);
    btnOperateView = view;
    // The debouncing listener drops a click that comes right after another, so rapid taps on retry
    // start one refresh rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rlyt_loading_data = Utils.findRequiredViewAsType(source, R.id.rlyt_loading_data, "field 'rlyt_loading_data'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.rlyt_notword = null;
    target.rlyt_nodata = null;
    target.btn_operate = null;
    target.rlyt_loading_data = null;

    // Removing the listener stops the button from calling back into the fragment after unbinding.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
  }
}
