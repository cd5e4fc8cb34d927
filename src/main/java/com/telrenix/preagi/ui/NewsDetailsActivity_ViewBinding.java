/*
 * ButterKnife binding for NewsDetailsActivity. The constructor looks up the five annotated views
 * by id within the source view and throws if any is missing or has another type. It also wires the
 * retry button to onClickView through a debouncing listener. unbind nulls those fields and
 * detaches the listener, and a second call throws.
 */
package com.telrenix.preagi.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class NewsDetailsActivity_ViewBinding implements Unbinder {
  private NewsDetailsActivity target;

  private View btnNoNetworkOperateView;

  public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target) {
    // Searches the whole window, so the content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NewsDetailsActivity_ViewBinding(final NewsDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", WebView.class);
    target.llyt_recommend = Utils.findRequiredViewAsType(source, R.id.llyt_recommend, "field 'llyt_recommend'", LinearLayout.class);
    target.rlyt_notword = Utils.findRequiredViewAsType(source, R.id.rlyt_notword, "field 'rlyt_notword'", RelativeLayout.class);
    target.rlyt_loading_data = Utils.findRequiredViewAsType(source, R.id.rlyt_loading_data, "field 'rlyt_loading_data'", RelativeLayout.class);
    target.content_all = Utils.findRequiredViewAsType(source, R.id.content_all, "field 'content_all'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_no_network_operate, "method 'onClickView'");
    btnNoNetworkOperateView = view;
    // Ignores further clicks posted before the first one has been handled, so rapid taps on retry
    // start one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webContainer = null;
    target.llyt_recommend = null;
    target.rlyt_notword = null;
    target.rlyt_loading_data = null;
    target.content_all = null;

    // Removing the listener drops the button's reference to the activity.
    btnNoNetworkOperateView.setOnClickListener(null);
    btnNoNetworkOperateView = null;
  }
}
