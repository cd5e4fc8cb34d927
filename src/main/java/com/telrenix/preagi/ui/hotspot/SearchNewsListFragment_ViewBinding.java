/*
 * Connects SearchNewsListFragment's annotated fields and click handler to the views of its
 * inflated layout. The constructor looks up each view by id in source and assigns it to the
 * fragment. It also attaches debounced click listeners to btn_operate and imgBack, and both
 * forward to onClickView. unbind later sets those fields to null and removes both listeners.
 */
package com.telrenix.preagi.ui.hotspot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchNewsListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private SearchNewsListFragment target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners; imgBack has no
   * matching field on the fragment.
   */
  private View btnOperateView;

  private View imgBackView;

  @UiThread
  public SearchNewsListFragment_ViewBinding(final SearchNewsListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the
    // message names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'recyclerview'", RecyclerView.class);
    target.rlyt_notword = Utils.findRequiredViewAsType(source, R.id.rlyt_notword, "field 'rlyt_notword'", RelativeLayout.class);
    target.rlyt_nodata = Utils.findRequiredViewAsType(source, R.id.rlyt_nodata, "field 'rlyt_nodata'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'btn_operate' and method 'onClickView'");
    target.btn_operate = Utils.castView(view, R.id.btn_operate, "field 'btn_operate'", Button.class);
    btnOperateView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rlyt_loading_data = Utils.findRequiredViewAsType(source, R.id.rlyt_loading_data, "field 'rlyt_loading_data'", RelativeLayout.class);
    target.edt_earch = Utils.findRequiredViewAsType(source, R.id.edt_earch, "field 'edt_earch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNewsListFragment target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.rlyt_notword = null;
    target.rlyt_nodata = null;
    target.btn_operate = null;
    target.rlyt_loading_data = null;
    target.edt_earch = null;

    // Removing the listeners drops their references to the fragment.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
