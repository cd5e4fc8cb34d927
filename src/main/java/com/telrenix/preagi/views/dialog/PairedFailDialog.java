/*
 * Shows a centered two-button prompt whose title, body and confirm label come from the
 * constructor, and reports the user's choice through IPromptInterface. Cancel calls onCancel and
 * confirm calls onComplete, each only when a callback is registered, and both then dismiss.
 * Tapping the content area or pressing back closes it without any callback.
 */
package com.telrenix.preagi.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PairedFailDialog extends Dialog {

    private static final String TAG = PairedFailDialog.class.getSimpleName();

    private Context mContext;
    private View mMenuView;

    private TextView txt_title;
    private TextView txtContent;
    private TextView txt_cancel;
    private TextView txt_sure;

    public PairedFailDialog(Context context, String title, String content, String sure) {
        super(context, R.style.BottomDialog);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.view_paired_fail_dialog_layout, null);
        setContentView(mMenuView);

        txt_cancel = mMenuView.findViewById(R.id.txt_cancel);
        txt_sure = mMenuView.findViewById(R.id.txt_sure);
        txt_title = mMenuView.findViewById(R.id.txt_title);
        txtContent = mMenuView.findViewById(R.id.txtContent);

        // Only the confirm label comes from the caller; the cancel label is whatever the layout
        // defines.
        txt_sure.setText(sure);
        txt_title.setText(title);
        txtContent.setText(content);

        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the listener is notified while the dialog
                // is still showing.
                if (mIPromptInterface != null)
                    mIPromptInterface.onCancel();
                dismiss();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIPromptInterface != null)
                    mIPromptInterface.onComplete();
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.dp2px(330);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);

        this.setCancelable(true); //设置是否能back键取消
        // A View keeps a single click listener, so this replaces the identical one set above, and
        // content taps still just dismiss.
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public interface IPromptInterface {
        void onComplete();

        void onCancel();
    }

    /**
     * Optional and null until setPromptInterface is called. Because the listeners read this field
     * at click time, it can be set after construction as long as that happens before a button is
     * tapped.
     */
    private IPromptInterface mIPromptInterface;

    public void setPromptInterface(IPromptInterface promptInterface) {
        mIPromptInterface = promptInterface;
    }

}
