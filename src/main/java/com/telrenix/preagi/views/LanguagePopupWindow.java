/*
 * A focusable popup offering up to five fixed language rows, filled from a list of LanguageBean
 * entries. The constructor inflates the layout and wires each row to this class as its click
 * listener. When the list has entries, it hides every row and then reveals only those whose
 * trimmed code matches one of five fixed strings, filling in each row's name and image. A click
 * maps the row to a Launguage value, passes it to the registered callback and dismisses the popup.
 * A touch outside the content also dismisses it.
 */
package com.telrenix.preagi.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.account.LanguageBean;
import com.telrenix.preagi.utils.GlideUtils;

import java.util.ArrayList;

/// 语言选择弹框
public class LanguagePopupWindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG = LanguagePopupWindow.class.getSimpleName();
    private Context mContext;
    private LinearLayout llytCh, llytEn, llytRu, llytJa, llytKr;
    private ArrayList<LanguageBean> allLanguageList ;
    private ILanguageChangeInterface mILanguageChangeInterface;
    private TextView txtName1,txtName2,txtName3,txtName4,txtName5;
    private ImageView img1,img2,img3,img4,img5;

    public LanguagePopupWindow(Context context, ArrayList<LanguageBean> allLanguageList) {
        mContext = context;
        this.allLanguageList = allLanguageList;
        // The popup sizes itself to its content. The transparent background and outside-touchable
        // flag together let a touch outside the content close it.
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        // Inflating with a null root means the content has no parent until setContentView below.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_language_layout, null);

        llytCh = mView.findViewById(R.id.llytCh);
        llytEn = mView.findViewById(R.id.llytEn);
        llytRu = mView.findViewById(R.id.llytRu);
        llytJa = mView.findViewById(R.id.llytJa);
        llytKr = mView.findViewById(R.id.llytKr);
        txtName1 = mView.findViewById(R.id.txtName1);
        txtName2 = mView.findViewById(R.id.txtName2);
        txtName3 = mView.findViewById(R.id.txtName3);
        txtName4 = mView.findViewById(R.id.txtName4);
        txtName5 = mView.findViewById(R.id.txtName5);
        img1 = mView.findViewById(R.id.img1);
        img2 = mView.findViewById(R.id.img2);
        img3 = mView.findViewById(R.id.img3);
        img4 = mView.findViewById(R.id.img4);
        img5 = mView.findViewById(R.id.img5);
        // All five rows share this popup as their listener; onClick tells them apart by view id.
        llytCh.setOnClickListener(this);
        llytEn.setOnClickListener(this);
        llytRu.setOnClickListener(this);
        llytJa.setOnClickListener(this);
        llytKr.setOnClickListener(this);

        // A null or empty list skips this block, so all five rows keep the visibility, names and
        // images set in the layout file. A non-empty list hides every row first. For example,
        // entries "en-US " and "zh-CN" show only the Ch and En rows. Codes that match none of the
        // five strings are ignored. If two entries share a code, the later one overwrites the
        // row's name and image.
        if (this.allLanguageList!=null && this.allLanguageList.size()>0){

            llytCh.setVisibility(View.GONE);
            llytEn.setVisibility(View.GONE);
            llytRu.setVisibility(View.GONE);
            llytJa.setVisibility(View.GONE);
            llytKr.setVisibility(View.GONE);

            for (LanguageBean languageBean : this.allLanguageList){
                if ("zh-CN".equals(languageBean.languageCode.trim())){
                    llytCh.setVisibility(View.VISIBLE);
                    txtName1.setText(languageBean.name);
                    // A corner radius of 0f is passed, so the helper is asked for an unrounded
                    // image.
                    GlideUtils.loadRoundCircleImage(mContext,languageBean.imgUrl, img1, 0f);
                }else if ("en-US".equals(languageBean.languageCode.trim())){
                    llytEn.setVisibility(View.VISIBLE);
                    txtName2.setText(languageBean.name);
                    GlideUtils.loadRoundCircleImage(mContext,languageBean.imgUrl, img2, 0f);
                }else if ("russian-RUS".equals(languageBean.languageCode.trim())){
                    llytRu.setVisibility(View.VISIBLE);
                    txtName3.setText(languageBean.name);
                    GlideUtils.loadRoundCircleImage(mContext,languageBean.imgUrl, img3, 0f);
                }else if ("japanese-JP".equals(languageBean.languageCode.trim())){
                    llytJa.setVisibility(View.VISIBLE);
                    txtName4.setText(languageBean.name);
                    GlideUtils.loadRoundCircleImage(mContext,languageBean.imgUrl, img4, 0f);
                }else if ("korean-KR".equals(languageBean.languageCode.trim())){
                    llytKr.setVisibility(View.VISIBLE);
                    txtName5.setText(languageBean.name);
                    GlideUtils.loadRoundCircleImage(mContext,languageBean.imgUrl, img5, 0f);
                }
            }

        }


        setContentView(mView);
        // The outside-touch action is consumed and closes the popup; every other touch returns
        // false and passes through.
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Stays null for an unknown view id, so no callback is fired, although the popup is still
        // dismissed.
        Launguage launguage = null;
        switch (v.getId()) {
            case R.id.llytCh:
                launguage = Launguage.CH;
                break;
            case R.id.llytEn:
                launguage = Launguage.EN;
                break;
            case R.id.llytRu:
                launguage = Launguage.RU;
                break;
            case R.id.llytJa:
                launguage = Launguage.JA;
                break;
            case R.id.llytKr:
                launguage = Launguage.KR;
                break;
        }
        if (mILanguageChangeInterface != null && launguage != null) {
            mILanguageChangeInterface.onLanguageChange(launguage);
        }
        dismiss();
    }

    /**
     * Receives the chosen language once per row click, before the popup closes.
     */
    public interface ILanguageChangeInterface {
        void onLanguageChange(Launguage launguage);
    }

    public void setLanguageChangeInterface(ILanguageChangeInterface languageChangeInterface) {
        this.mILanguageChangeInterface = languageChangeInterface;
    }
}
