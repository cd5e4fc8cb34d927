/*
 * Binds SmsLoginFragment's views to its fields and routes clicks on txtSms, txtCountry, imgBack
 * and btnEmailLogin to the single onClickView handler, each through a debouncing listener. Each
 * clickable view is kept in a field so unbind can detach its listener; unbind nulls the fragment's
 * view fields and throws if called a second time.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class SmsLoginFragment_ViewBinding implements Unbinder {
  private SmsLoginFragment target;

  private View txtSmsView;

  private View txtCountryView;

  private View imgBackView;

  private View btnEmailLoginView;

  public SmsLoginFragment_ViewBinding(final SmsLoginFragment target, View source) {
    this.target = target;

    View view;
    target.edtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.edtPhoneEmail, "field 'edtPhoneEmail'", EditText.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edtSms, "field 'edtSms'", EditText.class);
    // txtSms is both a field and a click source, so it is found once and then cast, and that one
    // view takes both roles.
    view = Utils.findRequiredView(source, R.id.txtSms, "field 'txtSms' and method 'onClickView'");
    target.txtSms = Utils.castView(view, R.id.txtSms, "field 'txtSms'", TextView.class);
    txtSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // imgWeixin is bound only as a field; its visibility is set by the fragment, and no click is
    // wired here.
    target.imgWeixin = Utils.findRequiredViewAsType(source, R.id.imgWeixin, "field 'imgWeixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txtCountry, "field 'txtCountry' and method 'onClickView'");
    target.txtCountry = Utils.castView(view, R.id.txtCountry, "field 'txtCountry'", TextView.class);
    txtCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // imgBack and btnEmailLogin have no fields in the fragment; only their listeners are kept.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEmailLogin, "method 'onClickView'");
    btnEmailLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmsLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail before touching the already-nulled views.
    this.target = null;

    target.edtPhoneEmail = null;
    target.edtSms = null;
    target.txtSms = null;
    target.imgWeixin = null;
    target.txtCountry = null;

    txtSmsView.setOnClickListener(null);
    txtSmsView = null;
    txtCountryView.setOnClickListener(null);
    txtCountryView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnEmailLoginView.setOnClickListener(null);
    btnEmailLoginView = null;
  }
}
