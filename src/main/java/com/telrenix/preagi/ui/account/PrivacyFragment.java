/*
 * Shows a static privacy layout whose only behavior is a back control that finishes the host
 * activity.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.ui.BaseFragment;

public class PrivacyFragment extends BaseFragment {
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privacy_layout;
    }
    /**
     * Only imgBack is bound, so the switch handles that single id.
     */
    @OnClick({ R.id.imgBack})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
        }
    }
}
