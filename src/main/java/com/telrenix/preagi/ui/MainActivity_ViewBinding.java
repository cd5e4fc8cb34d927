/*
 * Connects MainActivity's annotated fields and click handler to views in a given view tree. The
 * constructor looks up each id, stores the views in the target's fields and gives img_add and
 * bottom_tab5 listeners that call onClickView. unbind clears those fields and listeners, and only
 * the first call succeeds.
 */
package com.telrenix.preagi.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imgAddView;

  private View bottomTab5View;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root where every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // the wrong type.
    target.mTabRadioGroup = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'mTabRadioGroup'", RadioGroup.class);
    target.bottom_tab1 = Utils.findRequiredViewAsType(source, R.id.bottom_tab1, "field 'bottom_tab1'", RadioButton.class);
    target.bottom_tab2 = Utils.findRequiredViewAsType(source, R.id.bottom_tab2, "field 'bottom_tab2'", RadioButton.class);
    target.bottom_tab3 = Utils.findRequiredViewAsType(source, R.id.bottom_tab3, "field 'bottom_tab3'", RadioButton.class);
    target.bottom_tab4 = Utils.findRequiredViewAsType(source, R.id.bottom_tab4, "field 'bottom_tab4'", RadioButton.class);
    target.txt_add = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txt_add'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_add, "method 'onClickView'");
    imgAddView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_tab5, "method 'onClickView'");
    bottomTab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabRadioGroup = null;
    target.bottom_tab1 = null;
    target.bottom_tab2 = null;
    target.bottom_tab3 = null;
    target.bottom_tab4 = null;
    target.txt_add = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    bottomTab5View.setOnClickListener(null);
    bottomTab5View = null;
  }
}
