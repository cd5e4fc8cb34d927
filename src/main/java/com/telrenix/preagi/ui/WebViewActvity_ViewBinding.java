/*
 * Binds WebViewActvity's WebView and title text from the layout, and wires the back image's click
 * to onClickView. unbind() then clears those fields and the listener once.
 */
package com.telrenix.preagi.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class WebViewActvity_ViewBinding implements Unbinder {
  private WebViewActvity target;

  private View viewImgBack;

  public WebViewActvity_ViewBinding(WebViewActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActvity_ViewBinding(final WebViewActvity target, View source) {
    this.target = target;

    View view;
    target.webContainer = Utils.findRequiredViewAsType(source, R.id.activity_webView, "field 'webContainer'", WebView.class);
    target.txtMainTtile = Utils.findRequiredViewAsType(source, R.id.txtMainTtile, "field 'txtMainTtile'", TextView.class);
    // imgBack has no field on the activity and is bound only for its click, so the view is kept
    // here solely so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActvity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webContainer = null;
    target.txtMainTtile = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
