/*
 * Gives every fragment the same setup for a BaseActivity host. onAttach casts the context, so any
 * other host throws ClassCastException. Bindings follow the view, not the fragment: each
 * onCreateView makes a new one and onDestroyView clears it, so the bound fields are null between
 * views. EventBus registration lasts the whole life of the fragment. Loading-dialog calls are
 * passed to the host activity. checkPermissions picks the Bluetooth permission set that fits the
 * Android version.
 */
package com.telrenix.preagi.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrenix.preagi.utils.observer.EventMainBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen fragment. It is registered with EventBus from onCreate to onDestroy, so it
 * also gets events while hidden or covered. The view is inflated from getLayoutId() and bound,
 * then initViews(view, savedInstanceState) and init() run, in that order.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The hosting activity, set in onAttach.
     */
    protected BaseActivity mContext;

    /**
     * One binding per created view. It is nulled in onDestroyView so the next view gets a fresh
     * one.
     */
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    protected abstract void init();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always registers, unlike BaseActivity. onDataMainEvent gives EventBus the subscriber
        // method it needs for register to succeed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataMainEvent(EventMainBean event) {
    }

    /**
     * Finds a view in this fragment's layout (from initViews on).
     */
    protected <T extends View> T findViewById(int id) {
        // getView() is null before onCreateView returns and after onDestroyView, so a call outside
        // that span throws NullPointerException.
        return getView().findViewById(id);
    }

    protected void showLoadingDialog(int stringRes) {
        // mContext is null until onAttach, and the call is then ignored.
        if (mContext != null) {
            mContext.showLoadingDialog(stringRes);
        }
    }

    protected void dismissLoadingDialog() {
        if (mContext != null) {
            mContext.dismissLoadingDialog();
        }
    }

    protected void startUpActivity(Class<?> cls) {
        // Uses mContext, so the fragment must be attached.
        startActivity(new Intent(mContext, cls));
    }

    /**
     * true when the Bluetooth permissions for scanning and connecting are granted. Otherwise
     * requests the missing ones with requestCode (the result comes to the activity, which hands
     * it on) and returns false.
     */
    protected boolean checkPermissions(int requestCode) {
        String[] permissions;
        // Android 12 (S) and later check the Bluetooth scan and connect permissions. Older
        // versions check the two location permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions not yet granted. E.g. on Android 12 with scan granted
            // and connect denied, only BLUETOOTH_CONNECT is requested and false is returned.
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(mContext, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
