/*
 * Binds SelectCountryFragment's list and side-bar fields to views in its layout and routes imgBack
 * clicks to onClick through a debouncing listener. unbind clears those fields and the listener; a
 * second call throws because target is already null.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allenliu.sidebar.SideBar;
import com.telrenix.preagi.R;

public class SelectCountryFragment_ViewBinding implements Unbinder {
  private SelectCountryFragment target;

  private View imgBackView;

  public SelectCountryFragment_ViewBinding(final SelectCountryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the id and casts it, failing with the quoted field name if
    // the view is missing or of another type.
    target.content_rv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'content_rv'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'sideBar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectCountryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_rv = null;
    target.sideBar = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
