/*
 * Connects LoginWxBindCloseFragment to its layout by filling its three view fields and routing
 * clicks from txtSms, btnLogin and imgBack to onClickView. Clickable views are also kept here so
 * that unbind can remove their listeners. Unbind may run only once.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class LoginWxBindCloseFragment_ViewBinding implements Unbinder {
  private LoginWxBindCloseFragment target;

  private View txtSmsView;
  private View btnLoginView;
  private View imgBackView;

  public LoginWxBindCloseFragment_ViewBinding(final LoginWxBindCloseFragment target,
      View source) {
    this.target = target;

    View view;
    // The two input fields are bound as fields only, with no listeners.
    target.edtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.edtPhoneEmail, "field 'edtPhoneEmail'", EditText.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edtSms, "field 'edtSms'", EditText.class);
    // txtSms is both a field and a click target; the fragment's setEnabled calls on that field
    // also control whether these clicks can fire.
    view = Utils.findRequiredView(source, R.id.txtSms, "field 'txtSms' and method 'onClickView'");
    target.txtSms = Utils.castView(view, R.id.txtSms, "field 'txtSms'", TextView.class);
    txtSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // btnLogin and imgBack get no fragment field; this binding keeps them only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClickView'");
    btnLoginView = view;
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
  }

  @Override
  public void unbind() {
    LoginWxBindCloseFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneEmail = null;
    target.edtSms = null;
    target.txtSms = null;

    // Removing the listeners releases the anonymous classes, which capture target, from the views.
    txtSmsView.setOnClickListener(null);
    txtSmsView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
