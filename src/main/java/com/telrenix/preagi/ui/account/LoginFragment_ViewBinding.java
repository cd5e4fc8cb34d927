/*
 * Connects LoginFragment to its inflated layout: the constructor looks up each view by id in the
 * source view, stores four of them in the fragment's fields, and gives nine of them a click
 * listener that forwards to the fragment's single onClickView method. Each clickable view is also
 * kept in a field of this binding so that unbind can later detach its listener. The binding works
 * once per constructor call. After unbind clears the target, a second unbind throws.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind, so a null target marks bindings that
   * have already been released.
   */
  private LoginFragment target;

  /**
   * These hold every view that got a listener, including ones the fragment has no field for,
   * because unbind needs them to remove the listeners.
   */
  private View rlytWechatLoginView;
  private View rlytGoogleLoginView;
  private View imgManView;
  private View rlytEmailLoginView;
  private View btEmailLoginView;
  private View btnGoogleLoginView;
  private View btnWechatLoginView;
  private View rlytSmsLoginView;
  private View btnSmsLoginView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the layout lacks this id; the description string
    // names the field and method so that error says what was expected.
    view = Utils.findRequiredView(source, R.id.rlytWechatLogin, "field 'rlytWechatLogin' and method 'onClickView'");
    // castView also checks the type, so a view with this id that is not a RelativeLayout fails
    // binding here instead of later in the fragment.
    target.rlytWechatLogin = Utils.castView(view, R.id.rlytWechatLogin, "field 'rlytWechatLogin'", RelativeLayout.class);
    rlytWechatLoginView = view;
    // The debouncing listener suppresses rapid repeat clicks; every listener forwards to the same
    // onClickView, which must tell the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlytGoogleLogin, "field 'rlytGoogleLogin' and method 'onClickView'");
    target.rlytGoogleLogin = Utils.castView(view, R.id.rlytGoogleLogin, "field 'rlytGoogleLogin'", RelativeLayout.class);
    rlytGoogleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMan, "field 'imgMan' and method 'onClickView'");
    target.imgMan = Utils.castView(view, R.id.imgMan, "field 'imgMan'", ImageView.class);
    imgManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // txt_prompt only gets a field and no listener, so no view reference is kept for it and unbind
    // only nulls the field.
    target.txt_prompt = Utils.findRequiredViewAsType(source, R.id.txt_prompt, "field 'txt_prompt'", TextView.class);
    // From here on the views are click targets only: the fragment gets no field for them, only
    // this binding holds them.
    view = Utils.findRequiredView(source, R.id.rlytEmailLogin, "method 'onClickView'");
    rlytEmailLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btEmailLogin, "method 'onClickView'");
    btEmailLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoogleLogin, "method 'onClickView'");
    btnGoogleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWechatLogin, "method 'onClickView'");
    btnWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlytSmsLogin, "method 'onClickView'");
    rlytSmsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSmsLogin, "method 'onClickView'");
    btnSmsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing, which exposes double teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields keeps it from holding views after its layout is gone.
    target.rlytWechatLogin = null;
    target.rlytGoogleLogin = null;
    target.imgMan = null;
    target.txt_prompt = null;

    // Removing each listener releases the anonymous class, which captures target, from the view.
    rlytWechatLoginView.setOnClickListener(null);
    rlytWechatLoginView = null;
    rlytGoogleLoginView.setOnClickListener(null);
    rlytGoogleLoginView = null;
    imgManView.setOnClickListener(null);
    imgManView = null;
    rlytEmailLoginView.setOnClickListener(null);
    rlytEmailLoginView = null;
    btEmailLoginView.setOnClickListener(null);
    btEmailLoginView = null;
    btnGoogleLoginView.setOnClickListener(null);
    btnGoogleLoginView = null;
    btnWechatLoginView.setOnClickListener(null);
    btnWechatLoginView = null;
    rlytSmsLoginView.setOnClickListener(null);
    rlytSmsLoginView = null;
    btnSmsLoginView.setOnClickListener(null);
    btnSmsLoginView = null;
  }
}
