/*
 * Connects AboutFragment to its layout. The constructor looks up each view by id, stores six text
 * views into the fragment's fields, and attaches click listeners that all forward to onClickView.
 * The clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind may run only once after construction; it clears the fragment's view fields and
 * removes every listener.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Null here means the bindings were already
   * released.
   */
  private AboutFragment target;

  /**
   * These view references exist only so unbind can remove each listener later.
   */
  private View txtPhoneView;

  private View txtComplaintHotlineView;

  private View imgBackView;

  private View rlytUserView;

  private View rlytPrivacyView;

  private View rlytVersionView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, if the layout lacks the id or the view is not a
    // TextView.
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);
    target.txtAbout = Utils.findRequiredViewAsType(source, R.id.txtAbout, "field 'txtAbout'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txtPhone, "field 'txtPhone' and method 'onClickView'");
    target.txtPhone = Utils.castView(view, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    txtPhoneView = view;
    // The debouncing listener drops further taps until the main thread has handled the current
    // one, so a quick double tap does not dial twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.lblVersion = Utils.findRequiredViewAsType(source, R.id.lblVersion, "field 'lblVersion'", TextView.class);
    target.lblUpdate = Utils.findRequiredViewAsType(source, R.id.lblUpdate, "field 'lblUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtComplaintHotline, "field 'txtComplaintHotline' and method 'onClickView'");
    target.txtComplaintHotline = Utils.castView(view, R.id.txtComplaintHotline, "field 'txtComplaintHotline'", TextView.class);
    txtComplaintHotlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The back button and the three rows are looked up only for their clicks; the fragment has no
    // field for them.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlytUser, "method 'onClickView'");
    rlytUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlytPrivacy, "method 'onClickView'");
    rlytPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlytVersion, "method 'onClickView'");
    rlytVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVersion = null;
    target.txtAbout = null;
    target.txtPhone = null;
    target.lblVersion = null;
    target.lblUpdate = null;
    target.txtComplaintHotline = null;

    // Removing the listeners stops the views from calling into the fragment through the forwarding
    // listeners.
    txtPhoneView.setOnClickListener(null);
    txtPhoneView = null;
    txtComplaintHotlineView.setOnClickListener(null);
    txtComplaintHotlineView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlytUserView.setOnClickListener(null);
    rlytUserView = null;
    rlytPrivacyView.setOnClickListener(null);
    rlytPrivacyView = null;
    rlytVersionView.setOnClickListener(null);
    rlytVersionView = null;
  }
}
