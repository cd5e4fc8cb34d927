/*
 * Connects InputSearchActivity's annotated view fields and its onClickView handler to views under
 * a root view, and undoes that in unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Each lookup is required, so a layout missing one of these ids fails at
 * bind time rather than leaving a null field. Five views forward clicks to onClickView, and each
 * is kept in its own field so unbind can detach its listener.
 */
package com.telrenix.preagi.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.telrenix.preagi.R;

public class InputSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared, so a
   * second unbind throws.
   */
  private InputSearchActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View imgDeleteClickView;

  private View txtAllDeleteClickView;

  private View txtCompleteClickView;

  private View imgBackClickView;

  private View txtSearchClickView;

  public InputSearchActivity_ViewBinding(InputSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputSearchActivity_ViewBinding(final InputSearchActivity target, View source) {
    this.target = target;

    View view;
    target.content_rv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'content_rv'", RecyclerView.class);
    target.content_rv_hot = Utils.findRequiredViewAsType(source, R.id.content_rv_hot, "field 'content_rv_hot'", RecyclerView.class);
    target.edt_earch = Utils.findRequiredViewAsType(source, R.id.edt_earch, "field 'edt_earch'", EditText.class);
    // findRequiredView followed by castView is used because this view is needed both as a typed
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'img_delete' and method 'onClickView'");
    target.img_delete = Utils.castView(view, R.id.img_delete, "field 'img_delete'", ImageView.class);
    imgDeleteClickView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // onClickView, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_all_delete, "field 'txt_all_delete' and method 'onClickView'");
    target.txt_all_delete = Utils.castView(view, R.id.txt_all_delete, "field 'txt_all_delete'", TextView.class);
    txtAllDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_complete, "field 'txt_complete' and method 'onClickView'");
    target.txt_complete = Utils.castView(view, R.id.txt_complete, "field 'txt_complete'", TextView.class);
    txtCompleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rlyt_search = Utils.findRequiredViewAsType(source, R.id.rlyt_search, "field 'rlyt_search'", RelativeLayout.class);
    target.labels2 = Utils.findRequiredViewAsType(source, R.id.labels2, "field 'labels2'", LabelsView.class);
    target.labels3 = Utils.findRequiredViewAsType(source, R.id.labels3, "field 'labels3'", LabelsView.class);
    // imgBack and txt_search have no field on the activity; they are looked up only to attach
    // click listeners.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'onClickView'");
    txtSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target has been set to null.
    InputSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_rv = null;
    target.content_rv_hot = null;
    target.edt_earch = null;
    target.img_delete = null;
    target.txt_all_delete = null;
    target.txt_complete = null;
    target.rlyt_search = null;
    target.labels2 = null;
    target.labels3 = null;

    // Removing each listener drops the anonymous listeners, which hold a reference to the
    // activity.
    imgDeleteClickView.setOnClickListener(null);
    imgDeleteClickView = null;
    txtAllDeleteClickView.setOnClickListener(null);
    txtAllDeleteClickView = null;
    txtCompleteClickView.setOnClickListener(null);
    txtCompleteClickView = null;
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    txtSearchClickView.setOnClickListener(null);
    txtSearchClickView = null;
  }
}
