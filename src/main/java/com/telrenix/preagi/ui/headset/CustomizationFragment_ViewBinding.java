/*
 * Connects CustomizationFragment to its inflated layout. The constructor assigns sixteen view
 * fields on the fragment and attaches debouncing click listeners to five views, and each listener
 * calls target.OnClickView with the clicked view. lltyMan, lltyWoMan and txtYjsc are both a field
 * and a click source, while txtNext and imgBack are click sources only. unbind clears the fields
 * and listeners and throws if called a second time.
 */
package com.telrenix.preagi.ui.headset;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.telrenix.preagi.R;

public class CustomizationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats null as already cleared.
   */
  private CustomizationFragment target;

  private View lltyManView;

  private View lltyWoManView;

  private View txtYjscView;

  private View txtNextView;

  private View imgBackView;

  @UiThread
  public CustomizationFragment_ViewBinding(final CustomizationFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the field if the id is absent or the view
    // is not of the given class, including LabelsView from the labels library.
    target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
    target.labels2 = Utils.findRequiredViewAsType(source, R.id.labels2, "field 'labels2'", LabelsView.class);
    target.labels3 = Utils.findRequiredViewAsType(source, R.id.labels3, "field 'labels3'", LabelsView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.imgMan = Utils.findRequiredViewAsType(source, R.id.imgMan, "field 'imgMan'", ImageView.class);
    target.imgWoMan = Utils.findRequiredViewAsType(source, R.id.imgWoMan, "field 'imgWoMan'", ImageView.class);
    // lltyMan is both a field and a click source. The view is found once, cast for the field, and
    // kept uncast in lltyManView for unbind.
    view = Utils.findRequiredView(source, R.id.lltyMan, "field 'lltyMan' and method 'OnClickView'");
    // castView throws an IllegalStateException naming the field if the found view is not a
    // LinearLayout, so a retyped layout element fails at bind time.
    target.lltyMan = Utils.castView(view, R.id.lltyMan, "field 'lltyMan'", LinearLayout.class);
    lltyManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners route to the same OnClickView, so the fragment tells lltyMan,
        // lltyWoMan, txtYjsc, txtNext and imgBack apart only by the view passed in.
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lltyWoMan, "field 'lltyWoMan' and method 'OnClickView'");
    target.lltyWoMan = Utils.castView(view, R.id.lltyWoMan, "field 'lltyWoMan'", LinearLayout.class);
    lltyWoManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.edtInfo = Utils.findRequiredViewAsType(source, R.id.edtInfo, "field 'edtInfo'", EditText.class);
    target.txtInfoNum = Utils.findRequiredViewAsType(source, R.id.txtInfoNum, "field 'txtInfoNum'", TextView.class);
    target.recyclerViewPhoto = Utils.findRequiredViewAsType(source, R.id.recyclerViewPhoto, "field 'recyclerViewPhoto'", RecyclerView.class);
    target.recyclerViewMp3 = Utils.findRequiredViewAsType(source, R.id.recyclerViewMp3, "field 'recyclerViewMp3'", RecyclerView.class);
    target.txtSelect = Utils.findRequiredViewAsType(source, R.id.txtSelect, "field 'txtSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtYjsc, "field 'txtYjsc' and method 'OnClickView'");
    target.txtYjsc = Utils.castView(view, R.id.txtYjsc, "field 'txtYjsc'", TextView.class);
    txtYjscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.lblNameNum = Utils.findRequiredViewAsType(source, R.id.lblNameNum, "field 'lblNameNum'", TextView.class);
    // txtNext has no fragment field; the view is held only in txtNextView so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.txtNext, "method 'OnClickView'");
    txtNextView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labels = null;
    target.labels2 = null;
    target.labels3 = null;
    target.edtName = null;
    target.edtPhone = null;
    target.imgMan = null;
    target.imgWoMan = null;
    // This drops only the fragment's typed reference. lltyManView still holds the same view until
    // its listener is removed below.
    target.lltyMan = null;
    target.lltyWoMan = null;
    target.edtInfo = null;
    target.txtInfoNum = null;
    target.recyclerViewPhoto = null;
    target.recyclerViewMp3 = null;
    target.txtSelect = null;
    target.txtYjsc = null;
    target.lblNameNum = null;

    lltyManView.setOnClickListener(null);
    lltyManView = null;
    lltyWoManView.setOnClickListener(null);
    lltyWoManView = null;
    txtYjscView.setOnClickListener(null);
    txtYjscView = null;
    txtNextView.setOnClickListener(null);
    txtNextView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
