/*
 * Shows a small centered dialog with a fixed layout and no buttons or callbacks. Back-key cancel
 * is off and the final content listener does nothing, so no code path in this class dismisses it,
 * and the caller that shows it has to dismiss it.
 */
package com.telrenix.preagi.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PairedSucessDialog extends Dialog {

    private static final String TAG = PairedSucessDialog.class.getSimpleName();

    private Context mContext;
    private View mMenuView;

    public PairedSucessDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.view_paired_sucess_dialog_layout, null);
        setContentView(mMenuView);

        // This dismissing listener is overwritten further down, because a View keeps only one
        // click listener.
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 160 dp converted to pixels, narrower than the other dialogs here.
        lp.width = DensityUtil.dp2px(160);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);

        this.setCancelable(false); //设置是否能back键取消
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Replaces the earlier listener: clicks on the content no longer dismiss
            }
        });

    }

}
