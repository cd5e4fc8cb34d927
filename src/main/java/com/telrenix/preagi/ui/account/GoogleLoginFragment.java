/*
 * Shows the Google login screen. Its only behaviour is hiding the WeChat image when WeChat isn't
 * available and closing the host from the back button.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.utils.Utils;

public class GoogleLoginFragment extends BaseFragment {
  private static final String TAG = "GoogleLoginFragment";
  @BindView(R.id.imgWeixin)
  ImageView imgWeixin;
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_google_login_layout;
  }

  @Override
  protected void init() {

  }

  @Override
  protected void initViews(View viewroot, Bundle savedInstanceState) {
    // Runs after the views are bound, so imgWeixin is set here; GONE also frees the image's layout
    // space.
    if(!Utils.isWeixinAvilible(mContext)){
      imgWeixin.setVisibility(View.GONE);
    }
  }

  @OnClick({R.id.imgBack})
  public void onClickView(View view){
    // Only imgBack is bound to this handler, so the default branch does nothing.
    switch (view.getId()){
      case R.id.imgBack:
        mContext.finish();
        break;
        default:
          break;

    }
  }
}
