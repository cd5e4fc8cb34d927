/*
 * Builds a centered prompt dialog with a title, message, cancel button and confirm button. Every
 * constructor first runs the single-message constructor, which inflates the layout, looks up the
 * views, wires the buttons and sizes the window. The longer constructors then overwrite the title
 * and button labels. The five-argument one also gives the message a tinted background and text
 * color. Each button calls the optional IPromptInterface and then dismisses. Tapping the content
 * root dismisses without calling either callback.
 */
package com.telrenix.preagi.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.ui.BaseActivity;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PromptDialog extends Dialog {
    private static final String TAG = PromptDialog.class.getSimpleName();
    private Context mContext;
    private View mMenuView;
    private TextView txt_title, txt_cancel, txt_sure, txt_prompt;
    private IPromptInterface mIPromptInterface;

    public PromptDialog(Context context, String prompt, String sure) {
        // The delegated constructor must run first because it looks up txt_sure; only then can the
        // label be set.
        this(context, prompt);
        txt_sure.setText(sure);
    }

    public PromptDialog(Context context, String title, String prompt, String sure) {
        this(context, prompt);
        txt_sure.setText(sure);
        txt_title.setText(title);
    }

    public PromptDialog(Context context, String title, String prompt, String sure, String cancel) {
        this(context, prompt);
        txt_sure.setText(sure);
        txt_title.setText(title);
        txt_cancel.setText(cancel);

        // Only the five-argument variant restyles the message, with a light background and orange
        // text.
        txt_prompt.setBackgroundColor(Color.parseColor("#FCF3E5"));
        txt_prompt.setTextColor(Color.parseColor("#EC9A25"));
    }

    public PromptDialog(Context context, String prompt) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.view_prompt_dialog_layout, null); //要加载的Dialog布局文件
        setContentView(mMenuView);
        // This closes the dialog silently: neither onCancel nor onComplete is called.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.this.dismiss();
            }
        });

        txt_title = mMenuView.findViewById(R.id.txt_title);
        txt_cancel = mMenuView.findViewById(R.id.txt_cancel);
        txt_sure = mMenuView.findViewById(R.id.txt_sure);
        txt_prompt = mMenuView.findViewById(R.id.txt_prompt);

        txt_prompt.setText(prompt);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the cancel button only dismisses.
                if (mIPromptInterface != null) {
                    mIPromptInterface.onCancel();
                }
                PromptDialog.this.dismiss();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPromptInterface != null) {
                    mIPromptInterface.onComplete();
                }
                PromptDialog.this.dismiss();
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be a BaseActivity for this cast. The width is the screen width less 70
        // dp, slightly wider than the privacy dialog's 80 dp margin.
        lp.width = PhoneInfoUtil.getScreenWidth((BaseActivity) context) - DensityUtil.dp2px(70);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);//添加动画
        // Back presses and outside touches cannot close the dialog; only the buttons and the root
        // tap can.
        this.setCancelable(false);
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setPromptInterface(IPromptInterface promptInterface) {
        mIPromptInterface = promptInterface;
    }

    /**
     * Callbacks run before the dialog dismisses itself.
     */
    public interface IPromptInterface {
        void onCancel();//取消

        void onComplete();//确认
    }
}
