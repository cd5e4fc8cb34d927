/*
 * Connects MessageTabFragment to its root view. The constructor fills four view fields by id and
 * sends btn_operate clicks to onClickView through a debouncing listener. unbind nulls the fields
 * and removes the listener, and may be called only once. Until unbind, the listener keeps the
 * fragment reachable from the button.
 */
package com.telrenix.preagi.ui.message;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds MessageTabFragment's views by id and wires the btn_operate click.
 */
public class MessageTabFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. Null here means the bindings are already cleared.
   */
  private MessageTabFragment target;

  /**
   * Held only so unbind can remove the listener.
   */
  private View btnOperateView;

  public MessageTabFragment_ViewBinding(final MessageTabFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id or a different view type fails here, naming the field.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.rlyt_nodata = Utils.findRequiredViewAsType(source, R.id.rlyt_nodata, "field 'rlyt_nodata'", RelativeLayout.class);
    View view;
    // Found once and used twice: as the btn_operate field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'btn_operate' and method 'onClickView'");
    // castView fails with the field's name if the view found is not a Button.
    target.btn_operate = Utils.castView(view, R.id.btn_operate, "field 'btn_operate'", Button.class);
    // Kept so unbind() can detach the click listener.
    btnOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageTabFragment target = this.target;
    // Only one unbind is allowed. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no views once its view is gone.
    target.magicIndicator = null;
    target.viewPager = null;
    target.rlyt_nodata = null;
    target.btn_operate = null;

    // Clearing the listener drops its reference to the fragment.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
  }
}
