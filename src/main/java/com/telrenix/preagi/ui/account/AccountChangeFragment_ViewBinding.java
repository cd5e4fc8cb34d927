/*
 * Connects AccountChangeFragment to its layout. The constructor fills the fragment's email label,
 * three input fields and two send labels by id. It attaches click listeners that forward to
 * onClickView for the two send labels, the back button and the change button. Those four clickable
 * views are also kept here so unbind can detach them. unbind may run only once; it clears the
 * fragment's view fields, removes the listeners and drops its own references.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class AccountChangeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind checks it to reject a second call.
   */
  private AccountChangeFragment target;

  private View txtSmsView;

  private View txtSmsNewView;

  private View imgBackView;

  /**
   * The change button has no fragment field, so this reference is the only way to remove its
   * listener.
   */
  private View btnChangeEmailView;

  public AccountChangeFragment_ViewBinding(final AccountChangeFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so the layout must keep these ids and types.
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    target.edtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.edtPhoneEmail, "field 'edtPhoneEmail'", EditText.class);
    target.edtPhoneEmailNew = Utils.findRequiredViewAsType(source, R.id.edtPhoneEmailNew, "field 'edtPhoneEmailNew'", EditText.class);
    target.edtSmsNew = Utils.findRequiredViewAsType(source, R.id.edtSmsNew, "field 'edtSmsNew'", EditText.class);
    View view;
    // The send labels are both fields and click targets, so one found view is cast into the field
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.txtSms, "field 'txtSms' and method 'onClickView'");
    target.txtSms = Utils.castView(view, R.id.txtSms, "field 'txtSms'", TextView.class);
    txtSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSmsNew, "field 'txtSmsNew' and method 'onClickView'");
    target.txtSmsNew = Utils.castView(view, R.id.txtSmsNew, "field 'txtSmsNew'", TextView.class);
    txtSmsNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeEmail, "method 'onClickView'");
    btnChangeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountChangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.edtPhoneEmail = null;
    target.edtPhoneEmailNew = null;
    target.edtSmsNew = null;
    target.txtSms = null;
    target.txtSmsNew = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // into the released fragment.
    txtSmsView.setOnClickListener(null);
    txtSmsView = null;
    txtSmsNewView.setOnClickListener(null);
    txtSmsNewView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnChangeEmailView.setOnClickListener(null);
    btnChangeEmailView = null;
  }
}
