/*
 * Connects ChatRecordFragment to its inflated layout. The constructor looks up each required view
 * in source and assigns seven of them to the fragment's fields. It attaches debouncing click
 * listeners to ten other views, and all of them forward to target.onClickView. The clickable views
 * are also kept in private fields so that unbind can detach their listeners later. The constructor
 * runs on the UI thread, and a second call to unbind throws.
 */
package com.telrenix.preagi.ui.headset;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;

public class ChatRecordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, which uses a null value here to detect a
   * repeated call.
   */
  private ChatRecordFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for each View field below.
   */
  private View imgBackView;

  private View imgChatAddView;

  private View imgChatVoiceView;

  private View llytChild1View;

  private View llytChild2View;

  private View llytChild3View;

  private View llytChild4View;

  private View llytChild5View;

  private View llytChild6View;

  private View edtTextMessageView;

  @UiThread
  public ChatRecordFragment_ViewBinding(final ChatRecordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // missing from source or the view has another class. A layout change that drops or retypes one
    // of these ids therefore fails here, not later with a null field.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'recyclerview'", RecyclerView.class);
    target.rlyt_notword = Utils.findRequiredViewAsType(source, R.id.rlyt_notword, "field 'rlyt_notword'", RelativeLayout.class);
    target.rlyt_nodata = Utils.findRequiredViewAsType(source, R.id.rlyt_nodata, "field 'rlyt_nodata'", RelativeLayout.class);
    target.btn_operate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btn_operate'", Button.class);
    target.llytGirid1 = Utils.findRequiredViewAsType(source, R.id.llytGrid1, "field 'llytGirid1'", LinearLayout.class);
    target.llytGirid2 = Utils.findRequiredViewAsType(source, R.id.llytGrid2, "field 'llytGirid2'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // Click-only views get no fragment field. All ten listeners call the same onClickView and pass
    // the clicked view, so any distinction between sources rests on that view.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClickView'");
    imgBackView = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across instances and drops
    // clicks until the first one's handling is released on the main thread. A fast double tap,
    // even across two of these views, therefore reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgChatAdd, "method 'onClickView'");
    imgChatAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgChatVoice, "method 'onClickView'");
    imgChatVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llytChild1, "method 'onClickView'");
    llytChild1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llytChild2, "method 'onClickView'");
    llytChild2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llytChild3, "method 'onClickView'");
    llytChild3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llytChild4, "method 'onClickView'");
    llytChild4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llytChild5, "method 'onClickView'");
    llytChild5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llytChild6, "method 'onClickView'");
    llytChild6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The message input is bound only as a click source, so a tap on it reaches onClickView like
    // the buttons above.
    view = Utils.findRequiredView(source, R.id.edtTextMessage, "method 'onClickView'");
    edtTextMessageView = view;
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
    ChatRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.rlyt_notword = null;
    target.rlyt_nodata = null;
    target.btn_operate = null;
    target.llytGirid1 = null;
    target.llytGirid2 = null;
    target.txtTitle = null;

    // Each listener reaches the fragment through target, so removing it before dropping the view
    // breaks the link from the old views back to the fragment.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgChatAddView.setOnClickListener(null);
    imgChatAddView = null;
    imgChatVoiceView.setOnClickListener(null);
    imgChatVoiceView = null;
    llytChild1View.setOnClickListener(null);
    llytChild1View = null;
    llytChild2View.setOnClickListener(null);
    llytChild2View = null;
    llytChild3View.setOnClickListener(null);
    llytChild3View = null;
    llytChild4View.setOnClickListener(null);
    llytChild4View = null;
    llytChild5View.setOnClickListener(null);
    llytChild5View = null;
    llytChild6View.setOnClickListener(null);
    llytChild6View = null;
    edtTextMessageView.setOnClickListener(null);
    edtTextMessageView = null;
  }
}
