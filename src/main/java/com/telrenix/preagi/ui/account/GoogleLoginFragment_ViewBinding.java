/*
 * Connects GoogleLoginFragment to its root view. The constructor finds views by id, fills the
 * fragment's field and attaches a click listener. unbind undoes each step. Until unbind, the
 * listener keeps the fragment reachable from its view.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

/**
 * Binds GoogleLoginFragment's imgWeixin and routes the imgBack click to onClickView.
 */
public class GoogleLoginFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. Null here means the bindings are already cleared.
   */
  private GoogleLoginFragment target;

  private View imgBackView;

  public GoogleLoginFragment_ViewBinding(final GoogleLoginFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the layout lacks the id.
    target.imgWeixin = Utils.findRequiredViewAsType(source, R.id.imgWeixin, "field 'imgWeixin'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    // Kept so unbind() can detach the click listener.
    imgBackView = view;
    // The debouncing listener drops extra taps that come too close together, so onClickView runs
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoogleLoginFragment target = this.target;
    // Only one unbind is allowed. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWeixin = null;

    // Clearing the listener drops its reference to the fragment.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
