/*
 * Collects the style part of a custom chat role. It loads style categories into a horizontal list
 * and global config images into a grid, and lets the user pick a category and write or generate up
 * to 300 characters of style remarks. It then submits the remarks together with the role data
 * passed in the arguments. Requests go out through VoiceModelImpl and AccountModelImpl, and their
 * replies arrive as typed events in onDataMainEvent, which fills the lists or the text and closes
 * the loading dialog. generateStyle and crateCustomization both need a selected category, so they
 * only proceed after the category reply has built adapter.
 */
package com.telrenix.preagi.ui.headset;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.QrImgBean;
import com.telrenix.preagi.entity.voice.CustomizationBean;
import com.telrenix.preagi.entity.voice.StyleCategoryBean;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.mode.voice.impl.VoiceModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.headset.adapter.QrRecyclerAdapter;
import com.telrenix.preagi.ui.headset.adapter.StyleCategoryRecyclerAdapter;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.SystemUtil;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.TipDialog;

import java.util.ArrayList;

public class CharacterSettingsFragment extends BaseFragment {
    private static final String TAG = CharacterSettingsFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edtStyleRemarks)
    EditText edtStyleRemarks;
    @BindView(R.id.txtInfoNum)
    TextView txtInfoNum;

    @BindView(R.id.qrRecyclerView)
    RecyclerView qrRecyclerView;

    /**
     * Stays null until a non-empty category reply arrives, and generateStyle and
     * crateCustomization treat a null adapter as "nothing selected".
     */
    StyleCategoryRecyclerAdapter adapter;

    /**
     * Replaced as a whole by each category reply rather than appended to.
     */
    ArrayList<StyleCategoryBean> mStyleCategoryList = new ArrayList<>();

    /**
     * Role data entered before this screen, taken from the arguments in init; it stays null when
     * there are no arguments.
     */
    CustomizationBean customizationBean;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Both requests use this token, and their replies come back as getGlobalConfigDetails and
        // getCustomStyleCategoryChat events in onDataMainEvent.
        String token = SharedPreferenceHelper.getUserToken(mContext);
        //公共设置信息
        AccountModelImpl.getInstance().getGlobalConfigDetails(token);

        //聊天式风格分类列表接口
        VoiceModelImpl.getInstance().getCustomStyleCategoryChat(token,SharedPreferenceHelper.getLanuage(mContext));

        edtStyleRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // Remaining characters: 280 typed characters give 20 and show "20/300", while 305
                // give -5 and take the truncating branch.
                int showCount = 300 - inputText.length();
                if (showCount >= 0) {
                    txtInfoNum.setText(showCount + "/" + 300);
                } else {
                    // Calling setText inside afterTextChanged runs this watcher again with exactly
                    // 300 characters, which takes the first branch and shows "0/300". setText also
                    // moves the cursor, so setSelection(300) puts it back at the end.
                    edtStyleRemarks.setText(inputText.substring(0, 300));
                    edtStyleRemarks.setSelection(300);
                }
            }
        });
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // generateStyle and crateCustomization read fields of customizationBean, so this fragment
            // expects "BUNDLE_DATA" to be supplied.
            customizationBean = (CustomizationBean) bundle.getSerializable("BUNDLE_DATA");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_character_settings_layout;
    }

    @OnClick({R.id.imgBack, R.id.txtNext, R.id.txtYjsc, R.id.lblPhone})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.txtNext:
                crateCustomization();
                break;
            case R.id.txtYjsc:
                generateStyle();
                break;
            case R.id.lblPhone:
                SystemUtil.call(mContext,"0755-00000000");
                break;
        }
    }

    @Override
    public void onDataMainEvent(EventMainBean eventMainBean) {
        // Each branch handles the reply to one request, and events of any other type are ignored.
        // The category branch closes no dialog because none is shown for that request.
        if (eventMainBean.getType() == EventType.getCustomStyleCategoryChat) {
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getCustomStyleCategoryChat json:" + content);
                if (!TextUtils.isEmpty(content)) {
                    // A successful reply with empty content keeps the previous list and adapter.
                    mStyleCategoryList = VoiceModelImpl.getInstance().parseStyleCategoryBeanList(content);
                    initStyleCategoryUI();
                }
            }
        } else if (eventMainBean.getType() == EventType.createCustomChat) {
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            // The dialog is dismissed before the success check, so a failed submit also closes the
            // dialog opened in crateCustomization.
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "createCustomChat json:" + content);
                TipDialog dialog = TipDialog.show(mContext, getString(R.string.main_tab_str257), true,null);
                // The success tip stays up for 2000 ms, then it is dismissed and the hosting
                // activity is finished, all on the edit view's handler.
                edtStyleRemarks.postDelayed(()->{
                    dialog.dismiss();
                    mContext.finish();
                },2000);
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        } else if (eventMainBean.getType() == EventType.getGlobalConfigDetails) {
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getGlobalConfigDetails json:" + content);
                if (!TextUtils.isEmpty(content)) {
                    QrImgBean qrImgBean = AccountModelImpl.getInstance().parseQrImgBean(content);
                    // The grid appears only when the reply has at least one weChatImg entry;
                    // otherwise qrRecyclerView keeps the visibility set in the layout.
                    if(qrImgBean!=null && qrImgBean.weChatImg!=null && qrImgBean.weChatImg.size()>0){
                        // Four images per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
                        qrRecyclerView.setLayoutManager(gridLayoutManager);
                        QrRecyclerAdapter adapter = new QrRecyclerAdapter(mContext);
                        qrRecyclerView.setAdapter(adapter);
                        adapter.loadData(qrImgBean.weChatImg);
                        qrRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (eventMainBean.getType() == EventType.generateStyle) {
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "generateStyle content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    // The generated text replaces what the user typed, and it passes through the
                    // watcher, so text longer than 300 characters is cut to 300.
                    edtStyleRemarks.setText(content);
                }
            }
        }
    }

    /**
     * Runs once per category reply and builds a new adapter each time, so any earlier selection is
     * lost.
     */
    private void initStyleCategoryUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new StyleCategoryRecyclerAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.loadData(mStyleCategoryList);
    }


    private void generateStyle() {
        // When categories have not loaded, adapter is null, which counts as no selection and only
        // shows the toast.
        StyleCategoryBean bean = adapter == null ? null : adapter.getSelect();
        if (bean == null) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str250);
            return;
        }
        // Describe the role (name, gender, category, style) for style generation
        showLoadingDialog(R.string.loading);
        StringBuffer stringBuffer = new StringBuffer();

        // The prompt is built as
        // "label:name,label:gender,label:roleCategory,label:roleLables,label:styleName".
        String name = getString(R.string.main_tab_str386)+":"+customizationBean.name;
        String sex = getString(R.string.main_tab_str387)+":";
        // Only sex 1 maps to str389; every other value, including 0, maps to str390.
        if(customizationBean.sex==1){
            sex+=getString(R.string.main_tab_str389);
        }else{
            sex+=getString(R.string.main_tab_str390);
        }

        String type = getString(R.string.main_tab_str391)+":"+customizationBean.roleCategory;
        String tags = getString(R.string.main_tab_str393)+":"+customizationBean.roleLables;
        String styleCategory = getString(R.string.main_tag_str216)+":"+bean.name;

        stringBuffer.append(name+","+sex+","+type+","+tags+","+styleCategory);
        String token = SharedPreferenceHelper.getUserToken(mContext);
        // sex is sent as a string, and roleCategory and roleLables follow it, matching type and
        // tags in the prompt.
        VoiceModelImpl.getInstance().generateStyle(token,stringBuffer.toString(), customizationBean.sex+"",
                customizationBean.roleCategory, customizationBean.roleLables, bean.name);
    }


    private void crateCustomization() {
        // Same selection check as generateStyle: no adapter or no selected item stops the submit
        // with a toast.
        StyleCategoryBean bean = adapter == null ? null : adapter.getSelect();
        if (bean == null) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str250);
            return;
        }
        String styleRemarks = edtStyleRemarks.getText().toString();
        // Remarks made only of whitespace are rejected, and the trimmed text is what gets sent.
        styleRemarks = styleRemarks.trim();
        if (TextUtils.isEmpty(styleRemarks)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str251);
            return;
        }
        // Last tag is skipped; each tag loses its final character
        ArrayList<String> tag = new ArrayList<>();
        // Trace: roleTags ["abc","de","f"] gives ["ab","d"]. An empty roleTags list makes the
        // bound -1, so nothing is added. Every tag except the last must be non-empty, or
        // substring(0, -1) throws.
        for (int i = 0; i < customizationBean.roleTags.size() - 1; i++) {
            String tempStr = customizationBean.roleTags.get(i);
            tag.add(tempStr.substring(0, tempStr.length() - 1));
        }

        // Closed in the createCustomChat branch of onDataMainEvent, whether the request succeeds
        // or fails.
        showLoadingDialog(R.string.submit_title);
        String userToken = SharedPreferenceHelper.getUserToken(mContext);
        VoiceModelImpl.getInstance().createCustomChat(userToken, customizationBean.name, customizationBean.sex,
               customizationBean.mobile, customizationBean.roleCategoryIds, customizationBean.roleRemarks,
                tag, bean.id, styleRemarks,customizationBean.linceseUploadFileRetBean,
                customizationBean.mp3UploadFileRetBean, SharedPreferenceHelper.getLanuage(mContext));
    }
}
