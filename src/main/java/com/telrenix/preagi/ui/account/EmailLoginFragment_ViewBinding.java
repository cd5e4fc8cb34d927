/*
 * Connects EmailLoginFragment to its inflated layout. The constructor looks up each required view
 * in source and stores the phone/email, SMS-code, txtSms and WeChat views in the fragment's
 * fields. It also routes clicks on txtSms, imgBack and btnEmailLogin to the one onClickView
 * method. unbind undoes all of this and works only once, because a second call finds target null
 * and throws.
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

public class EmailLoginFragment_ViewBinding implements Unbinder {
  private EmailLoginFragment target;

  /**
   * These click targets are kept only so unbind can detach their listeners; imgBack and
   * btnEmailLogin have no field on the fragment.
   */
  private View txtSmsView;
  private View imgBackView;
  private View btnEmailLoginView;

  public EmailLoginFragment_ViewBinding(final EmailLoginFragment target, View source) {
    this.target = target;

    View view;
    target.edtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.edtPhoneEmail, "field 'edtPhoneEmail'", EditText.class);
    target.edtSms = Utils.findRequiredViewAsType(source, R.id.edtSms, "field 'edtSms'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtSms, "field 'txtSms' and method 'onClickView'");
    target.txtSms = Utils.castView(view, R.id.txtSms, "field 'txtSms'", TextView.class);
    txtSmsView = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.imgWeixin = Utils.findRequiredViewAsType(source, R.id.imgWeixin, "field 'imgWeixin'", ImageView.class);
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
    EmailLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes any later unbind fail fast instead of clearing fields
    // a second time.
    this.target = null;

    target.edtPhoneEmail = null;
    target.edtSms = null;
    target.txtSms = null;
    target.imgWeixin = null;

    txtSmsView.setOnClickListener(null);
    txtSmsView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnEmailLoginView.setOnClickListener(null);
    btnEmailLoginView = null;
  }
}
