/*
 * Binds CallFragment's view fields and two click targets from an inflated view tree, and releases
 * them again. The constructor looks up each required view by id and type and stores it in the
 * matching field of the target. It routes imgBack and txtRight clicks to onClickView through
 * debouncing listeners. unbind nulls the same fields and removes both listeners, and a second
 * unbind throws.
 */
package com.telrenix.preagi.ui.headset;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;
import com.telrenix.preagi.views.BtCallRecordView;

public class CallFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is the sign that bindings were already
   * cleared.
   */
  private CallFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View imgBackView;

  private View txtRightView;

  public CallFragment_ViewBinding(final CallFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing from the layout or the
    // view has a different type, so every field is non-null after the constructor returns.
    target.imgRequestBt = Utils.findRequiredViewAsType(source, R.id.imgRequestBt, "field 'imgRequestBt'", ImageView.class);
    target.llytVoice = Utils.findRequiredViewAsType(source, R.id.llytVoice, "field 'llytVoice'", LinearLayout.class);
    target.rlytRecordGif = Utils.findRequiredViewAsType(source, R.id.rlytRecordGif, "field 'rlytRecordGif'", RelativeLayout.class);
    target.cb_mic = Utils.findRequiredViewAsType(source, R.id.cb_mic, "field 'cb_mic'", CheckBox.class);
    target.mViewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'mViewRecord'", BtCallRecordView.class);
    target.imgSk = Utils.findRequiredViewAsType(source, R.id.imgSk, "field 'imgSk'", ImageView.class);
    target.imgCallHead = Utils.findRequiredViewAsType(source, R.id.imgCallHead, "field 'imgCallHead'", ImageView.class);
    target.rlytAsk = Utils.findRequiredViewAsType(source, R.id.rlytAsk, "field 'rlytAsk'", RelativeLayout.class);
    target.imgAsk = Utils.findRequiredViewAsType(source, R.id.imgAsk, "field 'imgAsk'", ImageView.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llytLoading, "field 'llytLoading'", LinearLayout.class);
    target.rlytCall = Utils.findRequiredViewAsType(source, R.id.rlytCall, "field 'rlytCall'", RelativeLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.lblName = Utils.findRequiredViewAsType(source, R.id.lblName, "field 'lblName'", TextView.class);
    target.llytClearVoice = Utils.findRequiredViewAsType(source, R.id.llytClearVoice, "field 'llytClearVoice'", LinearLayout.class);
    target.callBg = Utils.findRequiredViewAsType(source, R.id.callBg, "field 'callBg'", ImageView.class);
    View view;
    // imgBack and txtRight share one handler; onClickView tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a fast
    // double tap cannot finish the activity twice or open ChatRecordFragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRight, "method 'onClickView'");
    txtRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CallFragment target = this.target;
    // Calling unbind twice throws IllegalStateException instead of clearing a detached fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment's bound fields are null, which its record callbacks check
    // before touching views.
    target.imgRequestBt = null;
    target.llytVoice = null;
    target.rlytRecordGif = null;
    target.cb_mic = null;
    target.mViewRecord = null;
    target.imgSk = null;
    target.imgCallHead = null;
    target.rlytAsk = null;
    target.imgAsk = null;
    target.llytLoading = null;
    target.rlytCall = null;
    target.txtTitle = null;
    target.lblName = null;
    target.llytClearVoice = null;
    target.callBg = null;

    // Removing the listeners keeps later clicks from reaching the released fragment.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtRightView.setOnClickListener(null);
    txtRightView = null;
  }
}
