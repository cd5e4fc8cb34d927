/*
 * Binds UpgradeAppActivity's views for ButterKnife. It looks up six views in a source view,
 * assigns them to the activity's fields and wires the three clickable ones to onClickView.
 * unbind() later reverses this once: it nulls the fields and detaches the listeners.
 */
package com.telrenix.preagi.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class UpgradeAppActivity_ViewBinding implements Unbinder {
  private UpgradeAppActivity target;

  private View viewBtnUpgrade;

  private View viewImgClose;

  private View viewBtnInstall;

  public UpgradeAppActivity_ViewBinding(UpgradeAppActivity target) {
    // With no explicit source, the window's decor view is used as the root, so it searches the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeAppActivity_ViewBinding(final UpgradeAppActivity target, View source) {
    this.target = target;

    View view;
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.progress_bar_h = Utils.findRequiredViewAsType(source, R.id.progress_bar_h, "field 'progress_bar_h'", ProgressBar.class);
    // A required lookup fails with the quoted description when the id is missing from the layout,
    // which names both the field and the click method involved.
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "field 'btn_upgrade' and method 'onClickView'");
    target.btn_upgrade = Utils.castView(view, R.id.btn_upgrade, "field 'btn_upgrade'", Button.class);
    viewBtnUpgrade = view;
    // The debouncing listener drops a repeated click that arrives before it re-enables, which
    // limits double taps such as starting the download twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onClickView'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_install, "field 'btn_install' and method 'onClickView'");
    target.btn_install = Utils.castView(view, R.id.btn_install, "field 'btn_install'", Button.class);
    viewBtnInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.lblVersion = Utils.findRequiredViewAsType(source, R.id.lblVersion, "field 'lblVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradeAppActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_content = null;
    target.progress_bar_h = null;
    target.btn_upgrade = null;
    target.img_close = null;
    target.btn_install = null;
    target.lblVersion = null;

    // The listeners are removed so these views no longer call back into the activity after
    // unbinding.
    viewBtnUpgrade.setOnClickListener(null);
    viewBtnUpgrade = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewBtnInstall.setOnClickListener(null);
    viewBtnInstall = null;
  }
}
