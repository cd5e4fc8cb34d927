/*
 * Connects NewsVideoDetailsActivity to its views. The constructor looks up each bound field by id
 * and routes clicks on btn_no_network_operate to onClickView. unbind clears the fields and that
 * listener, and it can run only once.
 */
package com.telrenix.preagi.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;
import com.telrenix.preagi.views.MyStandardGSYVideoPlayer;

public class NewsVideoDetailsActivity_ViewBinding implements Unbinder {
  private NewsVideoDetailsActivity target;

  private View btnNoNetworkOperateView;

  /**
   * Uses the window's decor view as the root, so ids anywhere in the activity's window are found.
   */
  public NewsVideoDetailsActivity_ViewBinding(NewsVideoDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsVideoDetailsActivity_ViewBinding(final NewsVideoDetailsActivity target, View source) {
    this.target = target;

  // Each lookup throws if the id is missing or the view has another type; the quoted text names
  // the field in that error.
  target.llyt_recommend = Utils.findRequiredViewAsType(source, R.id.llyt_recommend, "field 'llyt_recommend'", LinearLayout.class);
    target.standardGSYVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'standardGSYVideoPlayer'", MyStandardGSYVideoPlayer.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtdes = Utils.findRequiredViewAsType(source, R.id.txtdes, "field 'txtdes'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.rlyt_notword = Utils.findRequiredViewAsType(source, R.id.rlyt_notword, "field 'rlyt_notword'", RelativeLayout.class);
    target.rlyt_loading_data = Utils.findRequiredViewAsType(source, R.id.rlyt_loading_data, "field 'rlyt_loading_data'", RelativeLayout.class);
    target.content_all = Utils.findRequiredViewAsType(source, R.id.content_all, "field 'content_all'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_no_network_operate, "method 'onClickView'");
    btnNoNetworkOperateView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap on retry calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsVideoDetailsActivity target = this.target;
    // target is cleared before the fields, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyt_recommend = null;
    target.standardGSYVideoPlayer = null;
    target.txtName = null;
    target.txtdes = null;
    target.txtTime = null;
    target.rlyt_notword = null;
    target.rlyt_loading_data = null;
    target.content_all = null;

    // Removing the listener drops the view's reference back to the activity.
    btnNoNetworkOperateView.setOnClickListener(null);
    btnNoNetworkOperateView = null;
  }
}
