/*
 * Shows a centered, fixed-width dialog with a failure message supplied by the caller, plus a
 * button and a tappable content area that both close it. Callers build it with the message, may
 * register an IBindInterface, and then show it. Only a tap on the content area reports onReset
 * before dismissing.
 */
package com.telrenix.preagi.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class BindFailDialog extends Dialog {

    private static final String TAG = BindFailDialog.class.getSimpleName();

    private Context mContext;
    private View mMenuView;

    private TextView txtFaileMsg;
    private Button btnForget;

    public BindFailDialog(Context context, String msg) {
        super(context, R.style.BottomDialog);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.view_bind_fail_dialog_layout, null);
        setContentView(mMenuView);

        btnForget = mMenuView.findViewById(R.id.btnForget);
        txtFaileMsg = mMenuView.findViewById(R.id.txtFaileMsg);

        txtFaileMsg.setText(msg);

        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The button only dismisses and does not notify the registered callback.
        btnForget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is fixed at 280 dp converted to pixels, so the dialog keeps the same physical
        // width on any screen density, while the height keeps whatever the window attributes
        // already held.
        lp.width = DensityUtil.dp2px(280);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);

        this.setCancelable(true); //设置是否能back键取消
        // A View holds one click listener, so this replaces the dismiss-only listener set above. A
        // content tap now calls onReset when a callback is set, then dismisses.
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIBindInterface != null)
                    mIBindInterface.onReset();
                dismiss();
            }
        });

    }

    public interface IBindInterface {
        void onCancel();

        void onReset();
    }

    /**
     * Optional; it stays null until setIBindInterface is called, and the click handler checks for
     * null before using it.
     */
    private IBindInterface mIBindInterface;

    public void setIBindInterface(IBindInterface iBindInterface) {
        mIBindInterface = iBindInterface;
    }
}
