/*
 * Builds a title-less dialog whose whole content is one TextView with its own rounded background.
 * The static show helper creates, configures and shows it in one call, and returns it so the
 * caller can dismiss it.
 */
package com.telrenix.preagi.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.telrenix.preagi.utils.DevicesUtil;

/**
 * Small centred notice showing one message. The caller dismisses it.
 */
public class TipDialog extends Dialog {

    private TextView txtMsg;

    public TipDialog(Context context) {
        super(context);
        // Must run before setContentView, after which window features can no longer change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        txtMsg = new TextView(context);
        int padding = DevicesUtil.dp2px(context, 20);
        txtMsg.setPadding(padding, padding, padding, padding);
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setTextColor(Color.WHITE);
        txtMsg.setTextSize(15);
        GradientDrawable bg = new GradientDrawable();
        // The TextView carries the colour and the corners itself, which is why the window
        // background is cleared below.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(DevicesUtil.dp2px(context, 10));
        txtMsg.setBackground(bg);
        setContentView(txtMsg);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog frame would show around
            // the rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }

    public void setMessage(String msg) {
        txtMsg.setText(msg);
    }

    /**
     * Shows msg. cancelable lets the back key and an outside touch close it; listener (may be
     * null) is told when it closes.
     */
    public static TipDialog show(Context context, String msg, boolean cancelable, DialogInterface.OnDismissListener listener) {
        TipDialog dialog = new TipDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // Both flags take the same value, so a tip that is not cancelable closes only through
        // dismiss().
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }
}
