/*
 * Connects MeFragment to its layout. The constructor fills the avatar and name fields and attaches
 * click listeners on the four menu views, each calling onClickView. unbind clears fields and
 * listeners.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View txtEditUserView;

  private View rlytAccountSettingsView;

  private View rlytAboutView;

  private View txtLogoutView;

  /**
   * Each lookup fails at once if its id is missing from the layout. The menu views are held only
   * for unbind and have no fields in the fragment.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtEditUser, "method 'onClickView'");
    txtEditUserView = view;
    // A debouncing listener suppresses rapid repeated taps, so one menu item cannot open its
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlytAccountSettings, "method 'onClickView'");
    rlytAccountSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlytAbout, "method 'onClickView'");
    rlytAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtLogout, "method 'onClickView'");
    txtLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * A second call throws. Clearing fields and listeners stops the fragment and its views from
   * referencing each other after teardown.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.txtName = null;

    txtEditUserView.setOnClickListener(null);
    txtEditUserView = null;
    rlytAccountSettingsView.setOnClickListener(null);
    rlytAccountSettingsView = null;
    rlytAboutView.setOnClickListener(null);
    rlytAboutView = null;
    txtLogoutView.setOnClickListener(null);
    txtLogoutView = null;
  }
}
