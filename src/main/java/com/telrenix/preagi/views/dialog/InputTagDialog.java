/*
 * Collects one line of text in a centered dialog and passes it to a registered IInputInterface
 * when the next control is tapped. Every close path in the class goes through the overridden
 * dismiss, which hides the soft keyboard first so it does not stay up after the window goes away.
 * The content view's click listener is set twice, the second replaces the first, and both simply
 * dismiss.
 */
package com.telrenix.preagi.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenix.preagi.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class InputTagDialog extends Dialog {

    private static final String TAG = InputTagDialog.class.getSimpleName();

    private Context mContext;
    private View mMenuView;

    private EditText edtName;
    private TextView txtNext;

    public InputTagDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.view_input_tag_dialog_layout, null);
        setContentView(mMenuView);

        edtName = mMenuView.findViewById(R.id.edtName);
        txtNext = mMenuView.findViewById(R.id.txtNext);

        mMenuView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dismiss();
            }
        });

        txtNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The text is trimmed but not validated, so a blank field reaches the callback as
                // an empty string. For example, "  red  " arrives as "red".
                String strName = edtName.getText().toString().trim();
                if (mIInputInterface != null)
                    mIInputInterface.onInputText(strName);
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 330 dp converted to pixels for the current screen density.
        lp.width = DensityUtil.dp2px(330);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);

        this.setCancelable(true); //设置是否能back键取消
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public interface IInputInterface {
        void onInputText(String strContent);
    }

    private IInputInterface mIInputInterface;

    public void setInputInterface(IInputInterface inputInterface) {
        mIInputInterface = inputInterface;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the dialog window is still showing,
        // so edtName still has a window token to hand to the input method.
        closeInputMethod();
        super.dismiss();
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no argument, isActive() is true when any view is active in the input method, and
        // only then is a hide request sent.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(edtName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
