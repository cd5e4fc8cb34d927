/*
 * Launched with an intent that names a fragment class. init runs once per creation: on a first
 * start it creates that fragment, and after re-creation it finds the restored one. mFragment is
 * then the single target that results are forwarded to.
 */
package com.telrenix.preagi.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telrenix.preagi.R;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.LogUtil;

/**
 * Shows one fragment as a screen: the fragment class named by the extra FragmentUtil.CLASS_NAME,
 * with all extras as its arguments. Activity results and permission results are handed on to it,
 * because the fragments start activities and request permissions on this activity.
 */
public class AgentActivity extends BaseActivity {

    private static final String TAG = "AgentActivity";

    private Fragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_layout;
    }

    @Override
    public void initViews() {
        needHeader(false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // After a re-creation the fragment manager has restored the fragment already.
        mFragment = getSupportFragmentManager().findFragmentById(R.id.agent_container);
        if (mFragment != null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        String className = extras == null ? null : extras.getString(FragmentUtil.CLASS_NAME);
        LogUtil.show(TAG, "fragment:" + className);
        // Without a class name there is nothing to show, so the activity closes at once instead of
        // staying empty.
        if (className == null) {
            finish();
            return;
        }
        // instantiate needs a public no-argument constructor on the named class and throws if the
        // class cannot be found.
        mFragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        // The whole extras bundle, CLASS_NAME included, becomes the fragment's arguments.
        mFragment.setArguments(extras);
        // commit is asynchronous: the fragment is attached when the manager next runs its pending
        // transactions.
        getSupportFragmentManager().beginTransaction().add(R.id.agent_container, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            // The fragment receives the raw request code, so it must have started the request on
            // this activity with that same code.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragment != null) {
            // Forwarded after super, with the same raw request code the fragment used when asking
            // on this activity.
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
