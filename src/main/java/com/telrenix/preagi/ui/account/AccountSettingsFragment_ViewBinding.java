/*
 * Connects AccountSettingsFragment to its layout: it finds txtEmail, txtBind and txtTitle, routes
 * clicks on txtEmail, txtBind, imgBack and llytDestoryAccount to onClickView through debouncing
 * listeners, and keeps the clicked views so unbind can detach them and clear the fields.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class AccountSettingsFragment_ViewBinding implements Unbinder {
  private AccountSettingsFragment target;

  private View txtEmailClick;
  private View txtBindClick;
  private View imgBackClick;
  private View llytDestoryAccountClick;

  public AccountSettingsFragment_ViewBinding(final AccountSettingsFragment target, View source) {
    this.target = target;

    View view;
    // txtEmail is both a field and a click source, so one lookup supplies the view and castView
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.txtEmail, "field 'txtEmail' and method 'onClickView'");
    target.txtEmail = Utils.castView(view, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    txtEmailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBind, "field 'txtBind' and method 'onClickView'");
    target.txtBind = Utils.castView(view, R.id.txtBind, "field 'txtBind'", TextView.class);
    txtBindClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // txtTitle is only displayed, so it gets no listener.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The delete row has no field, only the click method.
    view = Utils.findRequiredView(source, R.id.llytDestoryAccount, "method 'onClickView'");
    llytDestoryAccountClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSettingsFragment target = this.target;
    // Calling unbind twice fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.txtBind = null;
    target.txtTitle = null;

    // Detaching the listeners drops the references from the views back to the fragment.
    txtEmailClick.setOnClickListener(null);
    txtEmailClick = null;
    txtBindClick.setOnClickListener(null);
    txtBindClick = null;
    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
    llytDestoryAccountClick.setOnClickListener(null);
    llytDestoryAccountClick = null;
  }
}
