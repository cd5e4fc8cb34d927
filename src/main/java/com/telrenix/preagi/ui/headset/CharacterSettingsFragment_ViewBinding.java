/*
 * Connects CharacterSettingsFragment to its inflated layout. It looks up the four required views
 * by id, stores them in the fragment's fields, and routes clicks on txtNext, imgBack, txtYjsc and
 * lblPhone to OnClickView. unbind reverses all of this; the four stored click views are kept only
 * so unbind can detach their listeners.
 */
package com.telrenix.preagi.ui.headset;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class CharacterSettingsFragment_ViewBinding implements Unbinder {
  private CharacterSettingsFragment target;

  private View txtNextView;

  private View imgBackView;

  private View txtYjscView;

  private View lblPhoneView;

  public CharacterSettingsFragment_ViewBinding(final CharacterSettingsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edtStyleRemarks = Utils.findRequiredViewAsType(source, R.id.edtStyleRemarks, "field 'edtStyleRemarks'", EditText.class);
    target.txtInfoNum = Utils.findRequiredViewAsType(source, R.id.txtInfoNum, "field 'txtInfoNum'", TextView.class);
    target.qrRecyclerView = Utils.findRequiredViewAsType(source, R.id.qrRecyclerView, "field 'qrRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txtNext, "method 'OnClickView'");
    txtNextView = view;
    // DebouncingOnClickListener drops clicks that follow before the main thread runs its reset, so
    // a quick double tap on txtNext calls OnClickView and crateCustomization once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'OnClickView'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtYjsc, "method 'OnClickView'");
    txtYjscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lblPhone, "method 'OnClickView'");
    lblPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CharacterSettingsFragment target = this.target;
    // target is cleared before anything else, so any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fragment fields are null, so event handlers that touch them afterwards
    // would hit null.
    target.recyclerView = null;
    target.edtStyleRemarks = null;
    target.txtInfoNum = null;
    target.qrRecyclerView = null;

    txtNextView.setOnClickListener(null);
    txtNextView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtYjscView.setOnClickListener(null);
    txtYjscView = null;
    lblPhoneView.setOnClickListener(null);
    lblPhoneView = null;
  }
}
