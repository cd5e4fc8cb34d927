/*
 * Connects HotspotFragment to its root view. The constructor fills five view fields by id and
 * attaches two debouncing click listeners, both calling onClickView. onClickView gets either the
 * btn_operate button or the rlytSearch view. unbind nulls the fields and removes the listeners.
 * Until then, both listeners hold the fragment, so it stays reachable from its views.
 */
package com.telrenix.preagi.ui.hotspot;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds HotspotFragment's views by id and routes the search bar and btn_operate clicks to
 * onClickView.
 */
public class HotspotFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. Null here means the bindings are already cleared.
   */
  private HotspotFragment target;

  /**
   * Held only so unbind can remove the listener from btn_operate.
   */
  private View btnOperateView;

  /**
   * Held only so unbind can remove the listener from rlytSearch.
   */
  private View rlytSearchView;

  public HotspotFragment_ViewBinding(final HotspotFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id or a different view type fails here, naming the field.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.rlyt_nodata = Utils.findRequiredViewAsType(source, R.id.rlyt_nodata, "field 'rlyt_nodata'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    View view;
    // Found once and used twice: as the btn_operate field and as a click source.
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
    // rlytSearch has no field. It is bound only for its click.
    view = Utils.findRequiredView(source, R.id.rlytSearch, "method 'onClickView'");
    rlytSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HotspotFragment target = this.target;
    // Only one unbind is allowed. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no views once its view is gone.
    target.magicIndicator = null;
    target.viewPager = null;
    target.rlyt_nodata = null;
    target.banner = null;
    target.btn_operate = null;

    // Clearing the listeners drops their references to the fragment.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
    rlytSearchView.setOnClickListener(null);
    rlytSearchView = null;
  }
}
