/*
 * Connects LoginWxBindFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's package-visible fields, and attaches click listeners that all call
 * onClickView. unbind undoes both steps.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class LoginWxBindFragment_ViewBinding implements Unbinder {
  private LoginWxBindFragment target;

  private View txtSmsView;

  private View txtCountryView;

  private View txtMode1View;

  private View txtMode2View;

  private View btnLoginView;

  private View imgBackView;

  /**
   * Each required lookup fails at once, with the quoted field or method description in the
   * message, if its id is missing from the layout or has the wrong type.
   */
  public LoginWxBindFragment_ViewBinding(final LoginWxBindFragment target, View source) {
    this.target = target;

    View view;
    target.edtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.edtPhoneEmail, "field 'edtPhoneEmail'", EditText.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edtSms, "field 'edtSms'", EditText.class);
    // txtSms is both a field and a click target, so it is found once, cast for the field, and kept
    // in txtSmsView for unbind.
    view = Utils.findRequiredView(source, R.id.txtSms, "field 'txtSms' and method 'onClickView'");
    target.txtSms = Utils.castView(view, R.id.txtSms, "field 'txtSms'", TextView.class);
    txtSmsView = view;
    // A debouncing listener suppresses rapid repeated clicks, so a double tap does not send two
    // code requests or two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.llytMobile = Utils.findRequiredViewAsType(source, R.id.llytMobile, "field 'llytMobile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtCountry, "field 'txtCountry' and method 'onClickView'");
    target.txtCountry = Utils.castView(view, R.id.txtCountry, "field 'txtCountry'", TextView.class);
    txtCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.llytMode = Utils.findRequiredViewAsType(source, R.id.llytMode, "field 'llytMode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtMode1, "field 'txtMode1' and method 'onClickView'");
    target.txtMode1 = Utils.castView(view, R.id.txtMode1, "field 'txtMode1'", TextView.class);
    txtMode1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtMode2, "field 'txtMode2' and method 'onClickView'");
    target.txtMode2 = Utils.castView(view, R.id.txtMode2, "field 'txtMode2'", TextView.class);
    txtMode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // btnLogin and imgBack have no field in the fragment; their views are kept here only so unbind
    // can remove the listeners.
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

  /**
   * A second call throws. Fields are nulled so the fragment holds no views after teardown, and
   * listeners are cleared so the views no longer point at the fragment.
   */
  @Override
  public void unbind() {
    LoginWxBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneEmail = null;
    target.edtSms = null;
    target.txtSms = null;
    target.llytMobile = null;
    target.txtCountry = null;
    target.edtMobile = null;
    target.llytMode = null;
    target.txtMode1 = null;
    target.txtMode2 = null;

    txtSmsView.setOnClickListener(null);
    txtSmsView = null;
    txtCountryView.setOnClickListener(null);
    txtCountryView = null;
    txtMode1View.setOnClickListener(null);
    txtMode1View = null;
    txtMode2View.setOnClickListener(null);
    txtMode2View = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
