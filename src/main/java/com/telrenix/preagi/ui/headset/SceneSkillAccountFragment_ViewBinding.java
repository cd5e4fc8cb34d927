/*
 * Binds the fragment's views from its inflated layout and routes taps on two views to the
 * fragment's onClickView, then undoes all of it in unbind. The constructor looks up each required
 * view by id, casts it to the expected widget type and writes it straight into the fragment's
 * fields. unbind clears those fields and both listeners, and it may run only once per binding.
 */
package com.telrenix.preagi.ui.headset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SceneSkillAccountFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can clear the fragment's fields; unbind sets it to null, which marks the
   * binding as released.
   */
  private SceneSkillAccountFragment target;

  /**
   * The clickable views are kept here because unbind must detach their listeners after the
   * target's fields are cleared.
   */
  private View txtTjView;
  private View txtAllView;

  public SceneSkillAccountFragment_ViewBinding(final SceneSkillAccountFragment target,View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent from the
    // layout or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'recyclerview'", RecyclerView.class);
    target.rlyt_notword = Utils.findRequiredViewAsType(source, R.id.rlyt_notword, "field 'rlyt_notword'", RelativeLayout.class);
    target.rlyt_nodata = Utils.findRequiredViewAsType(source, R.id.rlyt_nodata, "field 'rlyt_nodata'", RelativeLayout.class);
    target.btn_operate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btn_operate'", Button.class);
    target.rlyt_loading_data = Utils.findRequiredViewAsType(source, R.id.rlyt_loading_data, "field 'rlyt_loading_data'", RelativeLayout.class);
    target.edt_earch = Utils.findRequiredViewAsType(source, R.id.edt_earch, "field 'edt_earch'", EditText.class);

    txtTjView = Utils.findRequiredView(source, R.id.txtTj, "method 'onClickView'");
    // A Butter Knife debouncing listener filters rapid repeat taps before it calls doClick.
    txtTjView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Both views share one handler, so onClickView must tell them apart by the view passed in.
    txtAllView = Utils.findRequiredView(source, R.id.txtAll, "method 'onClickView'");
    txtAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SceneSkillAccountFragment target = this.target;
    // A second call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.rlyt_notword = null;
    target.rlyt_nodata = null;
    target.btn_operate = null;
    target.rlyt_loading_data = null;
    target.edt_earch = null;

    // Clearing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer hold it.
    txtTjView.setOnClickListener(null);
    txtTjView = null;
    txtAllView.setOnClickListener(null);
    txtAllView = null;
  }
}
