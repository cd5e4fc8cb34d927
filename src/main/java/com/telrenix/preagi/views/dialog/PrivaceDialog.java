/*
 * Shows a consent dialog whose prompt text has two tappable ranges, one opening the user agreement
 * page and one the privacy page in BrowserActivity, plus cancel and confirm buttons. The
 * constructor does all the setup: it inflates the layout, picks character offsets for the links
 * from the locale string, attaches click spans, wires the buttons, then sizes the window and
 * disables outside-touch dismissal. The buttons report through IPromptInterface and then dismiss.
 * Their listeners read the callback field at click time, so setPromptInterface may be called any
 * time before the user taps.
 */
package com.telrenix.preagi.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.ui.BaseActivity;
import com.telrenix.preagi.ui.BrowserActivity;
import com.telrenix.preagi.ui.factory.ActivityFactoryImpl;
import com.telrenix.preagi.utils.H5UrlUtils;
import com.telrenix.preagi.utils.PhoneInfoUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PrivaceDialog extends Dialog {
    private Context mContext;
    private View mMenuView;
    private TextView txt_title, txt_sure, txt_prompt, txt_cancel;
    private PrivaceDialog.IPromptInterface mIPromptInterface;
    private static final String TAG = PrivaceDialog.class.getSimpleName();

    public PrivaceDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.view_privace_dialog_layout, null); //要加载的Dialog布局文件
        setContentView(mMenuView);
        // An empty listener makes the content root clickable, so taps on its background are
        // consumed and do nothing.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txt_title = mMenuView.findViewById(R.id.txt_title);
        txt_sure = mMenuView.findViewById(R.id.txt_sure);
        txt_prompt = mMenuView.findViewById(R.id.txt_prompt);
        txt_cancel = mMenuView.findViewById(R.id.txt_cancel);
        // 各语言下协议文字在提示文本中的固定位置
        int start = 77;
        // Every branch below assigns all four offsets. Each pair is [start, end) in characters of
        // main_tab_str334 and must match that locale's translation of the string.
        int end = 92;
        int start2 = 78;
        int end2 = 92;
        String localName = context.getString(R.string.local_name);
        // For zh-CN the agreement link covers characters 53 to 76 (24 chars) and the privacy link
        // covers 78 to 83 (6 chars).
        if ("zh-CN".equals(localName)) {
            start = 53;
            end = 77;
            start2 = 78;
            end2 = 84;
        } else if ("en-US".equals(localName)) {
            // In English the agreement link spans 152..181, which is 29 characters.
            start = 152;
            end = 181;
            start2 = 185;
            end2 = 232;
        } else if ("japanese-JP".equals(localName)) {
            start = 70;
            end = 91;
            start2 = 92;
            end2 = 104;
        } else if ("korean-KR".equals(localName)) {
            end = 92;
            start = 74;
            start2 = 93;
            end2 = 106;
        } else if ("russian-RUS".equals(localName)) {
            start = 202;
            end = 245;
            start2 = 246;
            end2 = 275;
        } else {
            // For any other locale both ranges are 0..0 and cover no characters, so no text is
            // linked.
            start = 0;
            end = 0;
            start2 = 0;
            end2 = 0;
        }

        // setSpan throws IndexOutOfBoundsException if an offset exceeds this string's length, so
        // the offsets above must stay in step with the resource text.
        SpannableString spannableString = new SpannableString(context.getString(R.string.main_tab_str334));
        spannableString.setSpan(new MyClickSpan(context, Color.parseColor("#530BE0"), false) {
            @Override
            public void onClick(View widget) {
                // The parent span's onClick runs before the agreement page is opened.
                super.onClick(widget);
                Log.i(TAG, "ONCLICK .111 ");
                //点击事件
                ActivityFactoryImpl.getInstance().startClassActivity(mContext, BrowserActivity.class, H5UrlUtils.getH5Url(mContext, "/basic/userAgreement"), "");
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new MyClickSpan(context, Color.parseColor("#530BE0"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Log.i(TAG, "ONCLICK .222");
                //点击事件
                ActivityFactoryImpl.getInstance().startClassActivity(mContext, BrowserActivity.class, H5UrlUtils.getH5Url(mContext, "/basic/privacy"), "");
            }
        }, start2, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // ClickableSpan taps are delivered only when the TextView uses LinkMovementMethod.
        txt_prompt.setMovementMethod(LinkMovementMethod.getInstance());//点击事件生效
        txt_prompt.setHintTextColor(mContext.getResources().getColor(android.R.color.transparent));
        txt_prompt.setText(spannableString);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the cancel button just dismisses.
                if (mIPromptInterface != null) {
                    mIPromptInterface.onDisagree();
                }
                PrivaceDialog.this.dismiss();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button calls onComplete before dismissing, mirroring the cancel
                // path.
                if (mIPromptInterface != null) {
                    mIPromptInterface.onComplete();
                }
                PrivaceDialog.this.dismiss();
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be a BaseActivity or this cast throws ClassCastException. The width is
        // the screen width less 80 dp; for example a 1080 px screen at density 3 gives 1080 − 240
        // = 840 px.
        lp.width = PhoneInfoUtil.getScreenWidth((BaseActivity) context) - DensityUtil.dp2px(80);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        this.setCancelable(true);
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        setCanceledOnTouchOutside(false);//外部是否可以dimis
        // Returning true consumes every key event, including back, so the user can only leave
        // through the two buttons.
        setOnKeyListener(new OnKeyListener() {//返回事件拦截
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    public void setPromptInterface(PrivaceDialog.IPromptInterface promptInterface) {
        mIPromptInterface = promptInterface;
    }

    /**
     * Implemented by the caller to learn whether the user refused or accepted.
     */
    public interface IPromptInterface {
        void onDisagree(); //取消

        void onComplete(); //同意
    }
}
