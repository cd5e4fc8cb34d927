/*
 * Connects AccountChangeMobileFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the fragment's fields and routes clicks on the five tappable views to
 * onClickView. It keeps those views so that unbind can later detach their listeners and clear
 * every field it set. unbind may run only once per binding.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class AccountChangeMobileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private AccountChangeMobileFragment target;

  /**
   * Held only so unbind can remove the click listener from each view.
   */
  private View txtSmsClick;
  private View txtSmsNewClick;
  private View txtCountryClick;
  private View imgBackClick;
  private View btnChangeEmailClick;

  public AccountChangeMobileFragment_ViewBinding(final AccountChangeMobileFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or has another type, so layout and fields must stay in step.
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    target.edtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.edtPhoneEmail, "field 'edtPhoneEmail'", EditText.class);
    target.edtPhoneEmailNew = Utils.findRequiredViewAsType(source, R.id.edtPhoneEmailNew, "field 'edtPhoneEmailNew'", EditText.class);
    target.edtSmsNew = Utils.findRequiredViewAsType(source, R.id.edtSmsNew, "field 'edtSmsNew'", EditText.class);
    View view;
    // txtSms is both a bound field and a click source, so one lookup serves both and castView then
    // checks its type.
    view = Utils.findRequiredView(source, R.id.txtSms, "field 'txtSms' and method 'onClickView'");
    target.txtSms = Utils.castView(view, R.id.txtSms, "field 'txtSms'", TextView.class);
    txtSmsClick = view;
    // The debouncing listener ignores rapid repeated taps, so a quick double tap yields a single
    // onClickView call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSmsNew, "field 'txtSmsNew' and method 'onClickView'");
    target.txtSmsNew = Utils.castView(view, R.id.txtSmsNew, "field 'txtSmsNew'", TextView.class);
    txtSmsNewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCountry, "field 'txtCountry' and method 'onClickView'");
    target.txtCountry = Utils.castView(view, R.id.txtCountry, "field 'txtCountry'", TextView.class);
    txtCountryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // imgBack and btnChangeEmail have no field, only the click method, so findRequiredView alone
    // is enough.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeEmail, "method 'onClickView'");
    btnChangeEmailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountChangeMobileFragment target = this.target;
    // A second unbind call fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding the layout's views after unbinding.
    target.txtEmail = null;
    target.edtPhoneEmail = null;
    target.edtPhoneEmailNew = null;
    target.edtSmsNew = null;
    target.txtSms = null;
    target.txtSmsNew = null;
    target.txtCountry = null;

    txtSmsClick.setOnClickListener(null);
    txtSmsClick = null;
    txtSmsNewClick.setOnClickListener(null);
    txtSmsNewClick = null;
    txtCountryClick.setOnClickListener(null);
    txtCountryClick = null;
    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
    btnChangeEmailClick.setOnClickListener(null);
    btnChangeEmailClick = null;
  }
}
