/*
 * Asks for a name and one of two options in a centered dialog that the back key cannot cancel, and
 * reports both through IInputInterface. The two row views act as a radio pair: each click swaps
 * which check icon is pressed and stores 1 or 2 in mSex. The next control checks the name, passes
 * the name and the stored value on, then closes, and within this class it is the only path that
 * dismisses. Dismissal goes through the override that hides the soft keyboard first.
 */
package com.telrenix.preagi.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.utils.ToastUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class InputUserInfoDialog extends Dialog {

    private static final String TAG = InputUserInfoDialog.class.getSimpleName();

    private Context mContext;
    private View mMenuView;

    private EditText edtName;
    private TextView txtNext;

    private ImageView imgMan;
    private ImageView imgWoMan;
    private LinearLayout lltyMan;
    private LinearLayout lltyWoMan;

    /**
     * Starts at 1, so confirming without touching either row reports 1; the check icons are not
     * changed by this class until a row is clicked.
     */
    private int mSex = 1;

    public InputUserInfoDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.view_input_userinfo_dialog_layout, null);
        setContentView(mMenuView);

        edtName = mMenuView.findViewById(R.id.edtName);
        txtNext = mMenuView.findViewById(R.id.txtNext);

        imgMan = mMenuView.findViewById(R.id.imgMan);
        imgWoMan = mMenuView.findViewById(R.id.imgWoMan);
        lltyMan = mMenuView.findViewById(R.id.lltyMan);
        lltyWoMan = mMenuView.findViewById(R.id.lltyWoMan);

        txtNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String strName = edtName.getText().toString().trim();
                // A name that is empty after trimming, such as "   ", shows a toast and returns
                // early. The dialog stays open and the callback is not called.
                if (TextUtils.isEmpty(strName)) {
                    ToastUtils.toastShow(mContext, R.string.main_tab_str163);
                    return;
                }
                // A null callback is skipped, but the dialog still closes.
                if (mIInputInterface != null)
                    mIInputInterface.onInputText(strName, mSex);
                dismiss();
            }
        });

        lltyMan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both icons are set on every click, so repeated taps on the same row keep the
                // pair consistent with mSex.
                imgMan.setImageResource(R.mipmap.icon_check_press);
                imgWoMan.setImageResource(R.mipmap.icon_check_default);

                mSex = 1;
            }
        });

        lltyWoMan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgMan.setImageResource(R.mipmap.icon_check_default);
                imgWoMan.setImageResource(R.mipmap.icon_check_press);

                mSex = 2;
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DensityUtil.dp2px(330);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);

        // Back-key cancel is off and the content view has no click listener, so the dialog stays
        // up until a non-empty name is confirmed or a caller dismisses it.
        this.setCancelable(false); //设置是否能back键取消

    }

    public interface IInputInterface {
        void onInputText(String strContent, int sex);
    }

    private IInputInterface mIInputInterface;

    public void setInputInterface(IInputInterface inputInterface) {
        mIInputInterface = inputInterface;
    }

    @Override
    public void dismiss() {
        closeInputMethod();
        super.dismiss();
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only when the input method reports an active view, and it uses
        // edtName's window token while the dialog is still showing.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(edtName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
