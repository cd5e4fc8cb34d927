/*
 * Connects MessageListFragment's annotated view fields to views found in its layout and sends
 * btn_operate clicks to onClickView. unbind reverses both steps, nulling the fields and detaching
 * the click listener.
 */
package com.telrenix.preagi.ui.message;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  private View btnOperateView;

  public MessageListFragment_ViewBinding(final MessageListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the layout must contain all six views.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'recyclerview'", RecyclerView.class);
    target.rlyt_notword = Utils.findRequiredViewAsType(source, R.id.rlyt_notword, "field 'rlyt_notword'", RelativeLayout.class);
    target.rlyt_nodata = Utils.findRequiredViewAsType(source, R.id.rlyt_nodata, "field 'rlyt_nodata'", RelativeLayout.class);
    // btn_operate is looked up once and kept in btnOperateView so that unbind can detach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'btn_operate' and method 'onClickView'");
    target.btn_operate = Utils.castView(view, R.id.btn_operate, "field 'btn_operate'", Button.class);
    btnOperateView = view;
    // DebouncingOnClickListener ignores a click that follows another one too quickly, so rapid
    // taps on btn_operate start one reload instead of several.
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
    MessageListFragment target = this.target;
    // unbind can succeed only once: target is cleared first, so a second call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.rlyt_notword = null;
    target.rlyt_nodata = null;
    target.btn_operate = null;
    target.rlyt_loading_data = null;

    // The button is reached through btnOperateView because target.btn_operate has already been
    // nulled above.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
  }
}
