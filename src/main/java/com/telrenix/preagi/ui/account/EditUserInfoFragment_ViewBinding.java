/*
 * Connects EditUserInfoFragment's fields and click handler to the inflated layout. The constructor
 * looks up views by id, assigns the fragment's four view fields and gives five views a debouncing
 * listener that calls onClickView. unbind undoes all of it, and it may run only once. The binding
 * keeps its own references to the clickable views so their listeners can still be removed after
 * the fragment's fields are cleared.
 */
package com.telrenix.preagi.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class EditUserInfoFragment_ViewBinding implements Unbinder {
  private EditUserInfoFragment target;

  private View lltyManView;

  private View lltyWoManView;

  private View imgBackView;

  private View txtSaveView;

  private View imgChangeHeadView;

  @UiThread
  public EditUserInfoFragment_ViewBinding(final EditUserInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the
    // description string goes into that error message.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    View view;
    // lltyMan and lltyWoMan are both fields and click targets, so each view is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.lltyMan, "field 'lltyMan' and method 'onClickView'");
    target.lltyMan = Utils.castView(view, R.id.lltyMan, "field 'lltyMan'", LinearLayout.class);
    lltyManView = view;
    // The debouncing listener ignores repeat clicks until the main thread's next pass, so a quick
    // double tap calls onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lltyWoMan, "field 'lltyWoMan' and method 'onClickView'");
    target.lltyWoMan = Utils.castView(view, R.id.lltyWoMan, "field 'lltyWoMan'", LinearLayout.class);
    lltyWoManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // imgBack, txtSave and imgChangeHead are click targets only, so no fragment field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSave, "method 'onClickView'");
    txtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgChangeHead, "method 'onClickView'");
    imgChangeHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoFragment target = this.target;
    // A second unbind throws. target is nulled first, so this binding cannot be used again after
    // unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.edtName = null;
    target.lltyMan = null;
    target.lltyWoMan = null;

    // Clearing each listener drops the anonymous listeners that hold the fragment, so the views no
    // longer reach it.
    lltyManView.setOnClickListener(null);
    lltyManView = null;
    lltyWoManView.setOnClickListener(null);
    lltyWoManView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
    imgChangeHeadView.setOnClickListener(null);
    imgChangeHeadView = null;
  }
}
