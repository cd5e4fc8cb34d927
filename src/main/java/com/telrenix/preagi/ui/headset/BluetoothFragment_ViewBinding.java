/*
 * Wires a BluetoothFragment to its layout. The constructor finds the list, scan tip and scan image
 * views and assigns them into the fragment. It attaches debounced click listeners to the tip, the
 * image and the back button, and all three call onClickView. unbind may run once: it nulls those
 * fields and removes the listeners through the views kept here.
 */
package com.telrenix.preagi.ui.headset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class BluetoothFragment_ViewBinding implements Unbinder {
  private BluetoothFragment target;

  private View txtScanTipView;

  private View imgBtScaningView;

  private View imgBackView;

  /**
   * Every id must exist under source, or the lookup throws. imgBack is only a click target and
   * gets no fragment field.
   */
  public BluetoothFragment_ViewBinding(final BluetoothFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txtScanTip, "field 'txtScanTip' and method 'onClickView'");
    target.txtScanTip = Utils.castView(view, R.id.txtScanTip, "field 'txtScanTip'", TextView.class);
    txtScanTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtScaning, "field 'imgBtScaning' and method 'onClickView'");
    target.imgBtScaning = Utils.castView(view, R.id.imgBtScaning, "field 'imgBtScaning'", ImageView.class);
    imgBtScaningView = view;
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

  @Override
  public void unbind() {
    BluetoothFragment target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.txtScanTip = null;
    target.imgBtScaning = null;

    txtScanTipView.setOnClickListener(null);
    txtScanTipView = null;
    imgBtScaningView.setOnClickListener(null);
    imgBtScaningView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
