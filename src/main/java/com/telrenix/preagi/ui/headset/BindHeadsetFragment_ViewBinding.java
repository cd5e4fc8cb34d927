/*
 * Wires a BindHeadsetFragment to its inflated layout. The constructor looks up each required view
 * under the source root, casts it to the declared widget type and assigns it into the fragment's
 * fields. It also attaches debounced click listeners, and every one of them forwards to the
 * fragment's single onClickView handler. The views that got listeners are kept in this object so
 * that unbind can detach them later. unbind may run once; afterwards the fragment's view fields
 * are null and the listeners are removed.
 */
package com.telrenix.preagi.ui.headset;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class BindHeadsetFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  private BindHeadsetFragment target;

  /**
   * Each View field here holds a view that received a click listener, so unbind can call
   * setOnClickListener(null) on it. Views bound only as fields need no entry.
   */
  private View imgLanguageView;

  private View txtUnBindView;

  private View llytBtStatusView;

  private View btnBluetoothView;

  private View imgRequestBt1View;

  private View imgTpView;

  private View btnNoNetworkOperateView;

  private View rlytAddView;

  /**
   * source must be the root of the inflated layout. If any required id is missing under it, the
   * Utils lookup throws, and the quoted description in the message names the field or method that
   * needed it.
   */
  public BindHeadsetFragment_ViewBinding(final BindHeadsetFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines lookup and cast, so a view whose class does not match the
    // declared type fails here rather than later in the fragment.
    target.mBtnRecord = Utils.findRequiredViewAsType(source, R.id.btn_rwcord, "field 'mBtnRecord'", Button.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerview'", RecyclerView.class);
    target.imgRequestBt = Utils.findRequiredViewAsType(source, R.id.imgRequestBt, "field 'imgRequestBt'", ImageView.class);
    // A view that is both a field and a click target is looked up once, cast separately, and kept
    // in a private field for later listener removal.
    view = Utils.findRequiredView(source, R.id.imgLanguage, "field 'imgLanguage' and method 'onClickView'");
    target.imgLanguage = Utils.castView(view, R.id.imgLanguage, "field 'imgLanguage'", ImageView.class);
    imgLanguageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. doClick passes on the clicked view so
    // onClickView can switch on its id; every listener in this class routes to that same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rlytNoConnect = Utils.findRequiredViewAsType(source, R.id.rlytNoConnect, "field 'rlytNoConnect'", RelativeLayout.class);
    target.llytConnect = Utils.findRequiredViewAsType(source, R.id.llytConnect, "field 'llytConnect'", LinearLayout.class);
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
    target.txtConnectStatus = Utils.findRequiredViewAsType(source, R.id.txtConnectStatus, "field 'txtConnectStatus'", TextView.class);
    target.lblName = Utils.findRequiredViewAsType(source, R.id.lblName, "field 'lblName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtUnBind, "field 'txtUnBind' and method 'onClickView'");
    target.txtUnBind = Utils.castView(view, R.id.txtUnBind, "field 'txtUnBind'", TextView.class);
    txtUnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.lblTip1 = Utils.findRequiredViewAsType(source, R.id.lblTip1, "field 'lblTip1'", TextView.class);
    target.txtBindBT = Utils.findRequiredViewAsType(source, R.id.txtBindBT, "field 'txtBindBT'", TextView.class);
    target.rlyt_notword = Utils.findRequiredViewAsType(source, R.id.rlyt_notword, "field 'rlyt_notword'", RelativeLayout.class);
    target.rlyt_loading_data = Utils.findRequiredViewAsType(source, R.id.rlyt_loading_data, "field 'rlyt_loading_data'", RelativeLayout.class);
    target.txtAddInfo = Utils.findRequiredViewAsType(source, R.id.txtAddInfo, "field 'txtAddInfo'", TextView.class);
    target.content_all = Utils.findRequiredViewAsType(source, R.id.content_all, "field 'content_all'", LinearLayout.class);
    target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'img_no_data'", ImageView.class);
    target.img_no_data2 = Utils.findRequiredViewAsType(source, R.id.img_no_data2, "field 'img_no_data2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llytBtStatus, "field 'llytBtStatus' and method 'onClickView'");
    target.llytBtStatus = Utils.castView(view, R.id.llytBtStatus, "field 'llytBtStatus'", LinearLayout.class);
    llytBtStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.txtTipContent = Utils.findRequiredViewAsType(source, R.id.txtTipContent, "field 'txtTipContent'", TextView.class);
    target.txtMyDevice = Utils.findRequiredViewAsType(source, R.id.txtMyDevice, "field 'txtMyDevice'", TextView.class);
    // From here on the views only receive clicks and have no fragment field, so the looked-up view
    // is kept only in this object.
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "method 'onClickView'");
    btnBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRequestBt1, "method 'onClickView'");
    imgRequestBt1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTp, "method 'onClickView'");
    imgTpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no_network_operate, "method 'onClickView'");
    btnNoNetworkOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlytAdd, "method 'onClickView'");
    rlytAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before anything else, so a second call finds
    // null and throws.
    BindHeadsetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the fragment holds no view references
    // after unbind.
    target.mBtnRecord = null;
    target.mTvText = null;
    target.recyclerview = null;
    target.imgRequestBt = null;
    target.imgLanguage = null;
    target.rlytNoConnect = null;
    target.llytConnect = null;
    target.imgDevice = null;
    target.txtConnectStatus = null;
    target.lblName = null;
    target.txtUnBind = null;
    target.lblTip1 = null;
    target.txtBindBT = null;
    target.rlyt_notword = null;
    target.rlyt_loading_data = null;
    target.txtAddInfo = null;
    target.content_all = null;
    target.img_no_data = null;
    target.img_no_data2 = null;
    target.llytBtStatus = null;
    target.txtTipContent = null;
    target.txtMyDevice = null;

    // Each listener is removed before its view reference is dropped. The listeners capture the
    // fragment, so leaving them on live views would keep it reachable.
    imgLanguageView.setOnClickListener(null);
    imgLanguageView = null;
    txtUnBindView.setOnClickListener(null);
    txtUnBindView = null;
    llytBtStatusView.setOnClickListener(null);
    llytBtStatusView = null;
    btnBluetoothView.setOnClickListener(null);
    btnBluetoothView = null;
    imgRequestBt1View.setOnClickListener(null);
    imgRequestBt1View = null;
    imgTpView.setOnClickListener(null);
    imgTpView = null;
    btnNoNetworkOperateView.setOnClickListener(null);
    btnNoNetworkOperateView = null;
    rlytAddView.setOnClickListener(null);
    rlytAddView = null;
  }
}
