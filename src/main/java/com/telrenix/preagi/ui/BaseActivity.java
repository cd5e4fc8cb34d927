/*
 * Gives every screen the same setup and clean-up, and helpers for dialogs, toasts, navigation and
 * the stored push alias. The content view is a vertical LinearLayout made in code: a hidden title
 * TextView first, then the subclass layout. So the subclass layout is never the content root. Each
 * registration made in onCreate has a matching step in onDestroy: the GlobalApp activity list,
 * EventBus when enabled, and ButterKnife. The loading dialog is created once and reused. Both of
 * its calls go through runOnUiThread, so workers may call them. The alias helpers only write to
 * SharedPreferenceHelper and the log.
 */
package com.telrenix.preagi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.account.ChatUserInfo;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.observer.EventMainBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen. onCreate sets the layout of getLayoutId() under an optional title bar,
 * binds the views, registers with EventBus (when isEventBusAvailable()) until onDestroy, then
 * calls initViews() and init(savedInstanceState), in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Set in onCreate and null before that, hence the null check in onDestroy.
     */
    private Unbinder mUnbinder;
    /**
     * Created by the first showLoadingDialog and then reused. Only read or changed inside
     * runnables run on the UI thread.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Title bar above the content, shown while needHeader(true). It shows the activity title.
     */
    private TextView mHeaderView;

    /**
     * Inflated under the title bar with height 0 and weight 1, so it fills all the height the
     * title bar leaves.
     */
    protected abstract int getLayoutId();

    public abstract void initViews();

    /**
     * savedInstanceState is null on a fresh start and holds the saved state when the activity is
     * recreated.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * true: transparent status bar.
     */
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * true: this activity receives EventMainBean events in onDataMainEvent.
     */
    protected boolean isEventBusAvailable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderView = new TextView(this);
        // 12 dp in pixels at this activity's density, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mHeaderView.setPadding(padding, padding, padding, padding);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mHeaderView.setTextColor(Color.BLACK);
        // Starts with the current title. onTitleChanged keeps it in step after later setTitle
        // calls.
        mHeaderView.setText(getTitle());
        mHeaderView.setVisibility(View.GONE);
        root.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Inflated against root so its layout attributes are read, but not attached. The next line
        // adds it with its own params.
        View content = LayoutInflater.from(this).inflate(getLayoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // ButterKnife needs the views in place, so binding follows setContentView. Subclass
        // @BindView fields are null until here.
        mUnbinder = ButterKnife.bind(this);
        if (isImmersionBarEnabled()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (isEventBusAvailable()) {
            // Matched by the unregister in onDestroy. Both read isEventBusAvailable(), so its
            // answer must stay the same for the whole life of the activity.
            EventBus.getDefault().register(this);
        }
        // Paired with removeActivity in onDestroy.
        getApp().addActivity(this);
        // initViews first: init may use what initViews creates.
        initViews();
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, so the dismiss runnable runs at once, before the window
        // goes.
        dismissLoadingDialog();
        if (isEventBusAvailable()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        getApp().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Empty here. Subclasses override it. EventBus calls it on the main thread, and only while the
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataMainEvent(EventMainBean event) {
    }

    /**
     * Shows or hides the title bar.
     */
    public void needHeader(boolean need) {
        // mHeaderView is made in onCreate, so this call must come after super.onCreate.
        mHeaderView.setVisibility(need ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The header may not exist yet when the title changes, hence the check.
        if (mHeaderView != null) {
            mHeaderView.setText(title);
        }
    }

    /**
     * true: dark status bar text and icons (for a light background).
     */
    public void setAndroidNativeLightStatusBar(boolean dark) {
        // Acts on this activity's window only, so each screen sets it for itself.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(dark);
    }

    public GlobalApp getApp() {
        return GlobalApp.getInstance();
    }

    /**
     * Modal loading dialog with the given text. May be called from any thread.
     */
    public void showLoadingDialog(final int stringRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The post may run after the activity has started finishing. A dialog cannot be
                // shown on a finishing or destroyed window, so the request is dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(BaseActivity.this);
                    // Not cancelable: back and outside touches leave it open, and only
                    // dismissLoadingDialog closes it.
                    mLoadingDialog.setCancelable(false);
                }
                // A call while the dialog is showing only changes the text. It never adds a second
                // dialog.
                mLoadingDialog.setMessage(getString(stringRes));
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    /**
     * Does nothing when no loading dialog is showing. May be called from any thread.
     */
    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    public void showCustomToast(String title, String content) {
        // Title and content appear on two lines of one short toast.
        Toast.makeText(this, title + "\n" + content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts cls with the extras (may be null) and a fade transition.
     */
    public void startUpAlphaActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // Replaces the default transition for this start only, so it must follow startActivity.
        overridePendingTransition(R.anim.anim_enter_from_alpha, R.anim.anim_exit_from_alpha);
    }

    /**
     * Starts the activity's screen again in a new task, with extra "ui" (MainActivity reads it).
     */
    public void reload(Activity activity, String ui) {
        // Targets the given activity's own class, which need not be this one.
        Intent intent = new Intent(activity, activity.getClass());
        intent.putExtra("ui", ui);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before the new one
        // starts, so the back stack is empty after a reload.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_enter_from_alpha, R.anim.anim_exit_from_alpha);
    }

    /**
     * 设置推送别名: no push SDK is built in, so the alias (the user id) is only stored.
     */
    public void setJPushAlias() {
        ChatUserInfo info = SharedPreferenceHelper.getAccountInfo(this);
        // Empty alias when no account is stored or the stored account has a null id.
        String alias = info == null || info.id == null ? "" : info.id;
        SharedPreferenceHelper.saveJPushAlias(this, alias);
        LogUtil.show(TAG, "setJPushAlias:" + alias);
    }

    /**
     * 退出登录时清除推送别名
     */
    public void setExitLoginJPush() {
        // Overwrites the stored alias with an empty string.
        SharedPreferenceHelper.saveJPushAlias(this, "");
        LogUtil.show(TAG, "setExitLoginJPush");
    }
}
