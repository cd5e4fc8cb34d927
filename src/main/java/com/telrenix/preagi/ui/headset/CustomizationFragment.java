/*
 * Collects the details of a custom chat role (name, phone, gender, categories, tags, a free-text
 * description, photos and audio clips) and either asks the server to draft the description or
 * passes everything on to the next screen. initViews wires the label widgets and text counters and
 * fires four server requests; their answers, and later the role draft and delete notices, all come
 * back through onDataMainEvent, which fills the lists and label views that generateRole and
 * nextPage read. Media flows from onRequestPermissionsResult to a picker, then onActivityResult,
 * then compression (images only), then a cloud upload with a per-kind security token, then an
 * upload-complete call whose result is appended to the photo or audio list and shown in its grid.
 */
package com.telrenix.preagi.ui.headset;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.telrenix.preagi.R;
import com.telrenix.preagi.cos.CosUploadFileCallback;
import com.telrenix.preagi.cos.CosUploadUtils;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.SecurityUploadBean;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.entity.voice.CustomizationBean;
import com.telrenix.preagi.entity.voice.RoleCategoryBean;
import com.telrenix.preagi.entity.voice.RoleTagBean;
import com.telrenix.preagi.listener.OnLuCompressListener;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.mode.voice.impl.VoiceModelImpl;
import com.telrenix.preagi.network.RequestHttpCallback;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.headset.adapter.CommentUploadRecyclerAdapter;
import com.telrenix.preagi.ui.headset.adapter.Mp3RecyclerAdapter;
import com.telrenix.preagi.utils.FileUtil;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.ImageHelper;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.UriUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.dialog.InputTagDialog;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each server reply reaches this fragment as an event, not as a return value, so the fields below
 * are filled asynchronously and read later by the click handlers.
 */
public class CustomizationFragment extends BaseFragment {
    private static final String TAG = CustomizationFragment.class.getSimpleName();
    @BindView(R.id.imgWoMan)
    ImageView imgWoMan;
    @BindView(R.id.imgMan)
    ImageView imgMan;
    @BindView(R.id.lltyMan)
    LinearLayout lltyMan;
    @BindView(R.id.lltyWoMan)
    LinearLayout lltyWoMan;
    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.edtName)
    EditText edtName;
    /**
     * Changed only by the two gender rows in OnClickView; generateRole sends it as a string ("1"
     * or "2") and nextPage copies it into the bean.
     */
    private int mSex = 1;//1男2女
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.labels2)
    LabelsView labels2;
    @BindView(R.id.txtSelect)
    TextView txtSelect;
    @BindView(R.id.edtInfo)
    EditText edtInfo;
    @BindView(R.id.txtInfoNum)
    TextView txtInfoNum;
    @BindView(R.id.labels3)
    LabelsView labels3;
    @BindView(R.id.txtYjsc)
    TextView txtYjsc;
    private Handler handler = new Handler(Looper.getMainLooper());
    @BindView(R.id.lblNameNum)
    TextView lblNameNum;
    @BindView(R.id.recyclerViewPhoto)
    RecyclerView recyclerViewPhoto;
    @BindView(R.id.recyclerViewMp3)
    RecyclerView recyclerViewMp3;
    /**
     * Both adapters are refreshed by handing them the whole current list through loadData after
     * every add or remove.
     */
    private CommentUploadRecyclerAdapter mCommentUploadRecyclerAdapter;
    private Mp3RecyclerAdapter mMp3RecyclerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customization_layout;
    }

    @Override
    protected void init() {

    }


    /**
     * Replaced as a whole by each tag reply; its order matches the labels in the first LabelsView,
     * so a clicked label position indexes straight into this list.
     */
    ArrayList<RoleTagBean> mRoleTagList = new ArrayList<>();
    /**
     * Replaced as a whole by each category reply; positions selected in labels2 index into this
     * list, which is how category ids and names are recovered.
     */
    ArrayList<RoleCategoryBean> mRoleCategoryList = new ArrayList<>();
    /**
     * Backs labels3: user tags, each ending in " ×", come first and the add-tag entry is always
     * the final element, so size 1 means no tags have been entered.
     */
    ArrayList<String> labelList = new ArrayList<>();

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The add-tag entry goes in before any user tag, so inserts at index 0 keep it last.
        labelList.add(getString(R.string.main_tag_str199));
        labels3.setLabels(labelList);
        // Clicking a suggested tag appends a "name：" line to the description for the user to fill
        // in.
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                RoleTagBean item = mRoleTagList.get(position);
                String contentText = edtInfo.getText().toString().trim();
                // The check is a substring match on the whole text, so a tag is also skipped when
                // its name appears inside other words already typed.
                if (contentText.contains(item.name)) {
                    return;
                }
                if (!TextUtils.isEmpty(contentText)) {
                    contentText += "\n";
                }
                // For example, with the text "a" and the tag "age", the result is "a\nage：" and
                // the cursor is moved to its end.
                contentText += "" + item.name + "：";
                edtInfo.setText(contentText);
                edtInfo.setSelection(contentText.length());
            }
        });

        // Recomputes the "n/3" counter from the current selection on every change; it is rewritten
        // only while the count is between 0 and 3.
        labels2.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                List<Integer> selected = labels2.getSelectLabelDatas();
                int count = selected.size();
                if (count >= 0 && count <= 3) {
                    txtSelect.setText(getString(R.string.main_tab_str392) + count + "/" + 3);
                }
            }
        });
        // Starts at 0/3 because no category is selected until the category reply arrives and the
        // user picks.
        txtSelect.setText(getString(R.string.main_tab_str392) + "0/" + 3);
        // The last position is the add-tag entry and opens the input dialog; any earlier position
        // is a user tag, and clicking it deletes it.
        labels3.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                if (position == labelList.size() - 1) {
                    showInputTagDialog();
                } else if (position >= 0 && position < labelList.size() - 1) {
                    labelList.remove(position);
                    labels3.setLabels(labelList);
                }
            }
        });
        edtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentText = s.toString();
                // Over the limit the text is cut and set again, which runs this watcher once more;
                // for example, 305 characters give -5, are cut to 300, and the second pass shows
                // "0/300".
                int count = 300 - contentText.length();
                if (count < 0) {
                    contentText = contentText.substring(0, 300);
                    edtInfo.setText(contentText);
                    edtInfo.setSelection(300);
                } else {
                    txtInfoNum.setText(count + "/300");
                }
            }
        });
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String contentText = editable.toString();
                int length = contentText.length();
                // The counter is updated only up to 10 characters; longer input leaves the last
                // shown value in place.
                if (length <= 10) {
                    lblNameNum.setText("" + length + "/" + 10);
                }
            }
        });

        // Photos and audio clips are each laid out three per row.
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCommentUploadRecyclerAdapter = new CommentUploadRecyclerAdapter(mContext);
        recyclerViewPhoto.setAdapter(mCommentUploadRecyclerAdapter);

        recyclerViewMp3.setLayoutManager(new GridLayoutManager(mContext, 3));
        mMp3RecyclerAdapter = new Mp3RecyclerAdapter(mContext);
        recyclerViewMp3.setAdapter(mMp3RecyclerAdapter);
        // These calls only start the requests; categories and tag suggestions arrive later as
        // getCustomRoleCategoryChat and getDictLanguageListType events.
        VoiceModelImpl.getInstance().getCustomRoleCategoryChat(SharedPreferenceHelper.getUserToken(mContext), SharedPreferenceHelper.getLanuage(mContext));
        VoiceModelImpl.getInstance().getDictLanguageListType(SharedPreferenceHelper.getUserToken(mContext), "customRoleTags", SharedPreferenceHelper.getLanuage(mContext));
        // Separate tokens are requested for images and audio; the reply's param object
        // ("customImage" or "customAudio") tells onDataMainEvent which field to fill.
        AccountModelImpl.getInstance().securityToken(SharedPreferenceHelper.getUserToken(mContext), "customImage");
        AccountModelImpl.getInstance().securityToken(SharedPreferenceHelper.getUserToken(mContext), "customAudio");
    }


    /**
     * Adds a user tag typed into a dialog; empty input is ignored.
     */
    private void showInputTagDialog() {
        InputTagDialog inputTagDialog = new InputTagDialog(mContext);
        inputTagDialog.setInputInterface(new InputTagDialog.IInputInterface() {
            @Override
            public void onInputText(String value) {
                if (!TextUtils.isEmpty(value)) {
                    // The " ×" suffix marks it as deletable and is stripped again when the tags
                    // are joined; for example, "cute" is stored as "cute ×".
                    labelList.add(0, value + " ×");
                    labels3.setLabels(labelList);
                    // Runs over every user tag and leaves out the trailing add-tag entry.
                    for (int i = 0; i < labelList.size() - 1; i++) {
                        labels3.setSelects(i);
                    }
                }
            }
        });
        inputTagDialog.show();
    }

    /**
     * One handler for the back button, the two gender rows, next and one-tap generate, dispatched
     * by view id.
     */
    @OnClick({R.id.lltyMan, R.id.lltyWoMan, R.id.txtNext, R.id.imgBack, R.id.txtYjsc})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.lltyMan:
                imgMan.setImageResource(R.mipmap.icon_check_press);
                imgWoMan.setImageResource(R.mipmap.icon_check_default);
                mSex = 1;
                break;
            case R.id.lltyWoMan:
                imgMan.setImageResource(R.mipmap.icon_check_default);
                imgWoMan.setImageResource(R.mipmap.icon_check_press);
                mSex = 2;
                break;
            case R.id.txtNext:
                nextPage();
                break;
            case R.id.txtYjsc:
                generateRole();
                break;
        }
    }

    /**
     * 一键生成
     */
    private void generateRole() {
        // Needs name, phone, at least one category and at least one user tag, checked in that
        // order; the first one missing shows its message and stops.
        String contentText = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(contentText)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str252);
            return;
        }
        String contentPhone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contentPhone)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str253);
            return;
        }
        // These are positions in labels2, turned into category beans through mRoleCategoryList,
        // whose order matches the labels.
        List<Integer> selected = labels2.getSelectLabels();
        String rolecategoryname = "";
        ArrayList<String> rolecategoryIds = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            RoleCategoryBean item = mRoleCategoryList.get(selected.get(i));
            rolecategoryIds.add(item.id);
            if (i > 0) {
                rolecategoryname += "、";
            }
            rolecategoryname += item.name;
        }
        if (rolecategoryIds.size() == 0) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str255);
            return;
        }
        // Only the add-tag entry is present, so the user has entered no tags.
        if (labelList.size() == 1) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str256);
            return;
        }
        String roleLables = "";
        for (int i = 0; i < labelList.size() - 1; i++) {
            if (i > 0) {
                roleLables += "、";
            }
            String role = labelList.get(i);
            // Removes the last character, the "×", and keeps the space before it; for example,
            // "cute ×" becomes "cute ".
            role = role.substring(0, role.length() - 1);
            roleLables += role;
        }
        // The dialog is closed when the generateRole event arrives in onDataMainEvent.
        showLoadingDialog(R.string.loading);
        // Builds a "label:value," text from the nickname, gender, categories and tags, the last
        // without a trailing comma, and sends it along with the separate fields.
        StringBuffer buf = new StringBuffer();
        buf.append(getString(R.string.main_tab_str386) + ":" + contentText + ",");//昵称
        buf.append(getString(R.string.main_tab_str387) + ":" + getString(mSex == 1 ? R.string.main_tab_str389 : R.string.main_tab_str390) + ",");//角色性别
        buf.append(getString(R.string.main_tab_str391) + ":" + rolecategoryname + ",");
        buf.append(getString(R.string.main_tab_str393) + ":" + roleLables);
        VoiceModelImpl.getInstance().generateRole(SharedPreferenceHelper.getUserToken(mContext),
                buf.toString(), mSex + "", rolecategoryname, roleLables);
    }

    /**
     * Filled from the security-token replies; the upload methods read them, together with their
     * requestId, for the cloud upload and the completion call.
     */
    SecurityUploadBean securityUploadBean, securityUploadBeanMp3;

    /**
     * 下一步
     */
    private void nextPage() {
        // Uses the same checks as generateRole plus a required description, but joins names and
        // tags with "," instead of "、".
        String contentText = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(contentText)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str252);
            return;
        }
        String contentPhone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contentPhone)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str253);
            return;
        }
        String contentInfo = edtInfo.getText().toString().trim();
        if (TextUtils.isEmpty(contentInfo)) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str254);
            return;
        }
        List<Integer> selected = labels2.getSelectLabels();
        String rolecategoryname = "";
        ArrayList<String> rolecategoryIds = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            RoleCategoryBean item = mRoleCategoryList.get(selected.get(i));
            rolecategoryIds.add(item.id);
            if (i > 0) {
                rolecategoryname += ",";
            }
            rolecategoryname += item.name;
        }
        if (rolecategoryIds.size() == 0) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str255);
            return;
        }
        if (labelList.size() == 1) {
            ToastUtils.toastShow(mContext, R.string.main_tab_str256);
            return;
        }
        String roleLables = "";
        for (int i = 0; i < labelList.size() - 1; i++) {
            if (i > 0) {
                roleLables += ",";
            }
            String role = labelList.get(i);
            role = role.substring(0, role.length() - 1);
            roleLables += role;
        }
        // Collects every field and both upload lists into one serializable bean that the next
        // fragment receives under "BUNDLE_DATA".
        CustomizationBean customizationBean = new CustomizationBean();
        customizationBean.name = contentText;
        customizationBean.sex = mSex;
        customizationBean.mobile = contentPhone;
        customizationBean.roleRemarks = contentInfo;
        customizationBean.roleCategoryIds = rolecategoryIds;
        // The whole labelList is passed as-is, including the " ×" suffixes and the trailing
        // add-tag entry; the cleaned text goes in roleLables.
        customizationBean.roleTags = labelList;
        customizationBean.linceseUploadFileRetBean = linceseUploadFileRetBean;
        customizationBean.mp3UploadFileRetBean = mp3UploadFileRetBean;
        customizationBean.roleLables = roleLables;
        customizationBean.roleCategory = rolecategoryname;
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_DATA", customizationBean);
        // Opens CharacterSettingsFragment with the bean; this fragment stays open until a
        // createCustomChat success finishes the activity.
        FragmentUtil.startFragment(mContext, CharacterSettingsFragment.class.getName(), 1, bundle);
    }

    /**
     * Single entry point for every reply this fragment started, plus the delete notices from the
     * two grids, chosen by event type.
     */
    @Override
    public void onDataMainEvent(EventMainBean event) {
        if (event.getType() == EventType.getDictLanguageListType) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getDictLanguageListType json:" + content);
                if (!TextUtils.isEmpty(content)) {
                    // Parsing replaces the list and then rebuilds its labels, keeping label
                    // positions and list indexes in step.
                    mRoleTagList = VoiceModelImpl.getInstance().parseRoleTagBeanList(content);
                    initRoleTagUI();
                }
            }
        } else if (event.getType() == EventType.getCustomRoleCategoryChat) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getCustomRoleCategoryChat json:" + content);
                if (!TextUtils.isEmpty(content)) {
                    mRoleCategoryList = VoiceModelImpl.getInstance().parseRoleCategoryBeanList(content);
                    initRoleCategoryUI();
                }
            }
        } else if (event.getType() == EventType.createCustomChat) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {
                mContext.finish();
            }
        } else if (event.getType() == EventType.NETWORK_GET_SECURITY_TOKEN) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            // The loading dialog is dismissed before the success check so that a failed token
            // reply still clears it.
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "security token received");
                if (!TextUtils.isEmpty(content)) {
                    String paramObject = (String) statusMsg.getParamObject();//customImage customAudio
                    // The image token is chosen when paramObject is a prefix of "customImage"; any
                    // other value is stored as the audio token.
                    if ("customImage".startsWith(paramObject)) {
                        securityUploadBean = AccountModelImpl.getInstance().parseSecurityUploadBean(content);
                    } else {
                        securityUploadBeanMp3 = AccountModelImpl.getInstance().parseSecurityUploadBean(content);
                    }
                }
            } else {
                ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
            }
        } else if (event.getType() == EventType.generateRole) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            dismissLoadingDialog();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "generateStyle content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    // Replaces the description with the server's draft; the text watcher then caps
                    // it at 300 characters and updates the counter.
                    edtInfo.setText(content);
                }
            }
        } else if (event.getType() == EventType.NOTIFY_NOTIFIY_DELETE_IMG) {
            // The grid sends the url of the photo to delete; the loop counts positions until that
            // url matches, and the bounds check covers an empty list, where index stays -1.
            String url = (String) event.getObj();
            int index = -1;
            for (UploadFileRetBean item : linceseUploadFileRetBean) {
                index++;
                if (item.url.equals(url)) {
                    break;
                }
            }
            if (index >= 0 && index < linceseUploadFileRetBean.size()) {
                linceseUploadFileRetBean.remove(index);
                mCommentUploadRecyclerAdapter.loadData(linceseUploadFileRetBean);
            }
        } else if (event.getType() == EventType.NOTIFY_NOTIFIY_DELETE_MP3) {
            // Same removal by url for the audio list.
            String url = (String) event.getObj();
            int index = -1;
            for (UploadFileRetBean item : mp3UploadFileRetBean) {
                index++;
                if (item.url.equals(url)) {
                    break;
                }
            }
            if (index >= 0 && index < mp3UploadFileRetBean.size()) {
                mp3UploadFileRetBean.remove(index);
                mMp3RecyclerAdapter.loadData(mp3UploadFileRetBean);
            }
        }
    }

    /**
     * Prefixes each suggestion with "+" for display only; click handling still reads names from
     * mRoleTagList.
     */
    private void initRoleTagUI() {
        ArrayList<String> labelList = new ArrayList<>();
        for (RoleTagBean bean : mRoleTagList) {
            labelList.add("+" + bean.name);
        }
        labels.setLabels(labelList);
    }

    private void initRoleCategoryUI() {
        ArrayList<String> labelList = new ArrayList<>();
        for (RoleCategoryBean bean : mRoleCategoryList) {
            labelList.add(bean.name);
        }
        labels2.setLabels(labelList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode:" + requestCode);
        // Request code 3 is the one passed to the picture chooser in onRequestPermissionsResult;
        // each chosen path is compressed and uploaded on its own.
        if (requestCode == 3 && resultCode == mContext.RESULT_OK) {
            List<String> iconList = Matisse.obtainPathResult(data);
            if (iconList != null && iconList.size() > 0) {
                try {
                    // One loading dialog covers all selected pictures and is dismissed from the
                    // upload callbacks.
                    showLoadingDialog(R.string.loading);
                    for (String path : iconList) {
                        Log.i(TAG, "jllfile:" + path);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.exists()) {
                                LogUtil.show(TAG, "文件不存在 ");
                            } else {
                                LogUtil.show(TAG, "文件大小: " + file.length() / 1024);
                            }
                            // The existence and size checks only write to the log; compression is
                            // started for every non-empty path.
                            compressPicFileOss(path);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1011 && resultCode == mContext.RESULT_OK) {
            // Request code 1011 comes from the ACTION_GET_CONTENT chooser; the uri is turned into
            // a file path before the type check.
            Uri uri = data.getData();
            try {
                String path = UriUtils.getPath(mContext, uri);
                Log.i(TAG, "filePath:" + path);
                if (!TextUtils.isEmpty(path)) {
                    // Only paths ending in lowercase ".mp3" or ".wav" are uploaded; anything else
                    // shows a message and no dialog.
                    if (path.endsWith(".mp3") || path.endsWith(".wav")) {
                        showLoadingDialog(R.string.loading);
                        uploadMp3FileOss(path);
                    } else {
                        ToastUtils.toastShow(mContext, "请选择音频文件");
                    }
                } else {
                    ToastUtils.toastShow(mContext, "select file patch null");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Looks up the MediaStore DATA column of the first row the content resolver returns for the
     * uri.
     */
    private String getMp3FilePath(Uri uri) {
        String[] data = {MediaStore.Audio.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(uri, data, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(data[0]));
        cursor.close();
        return path;
    }

    private void compressPicFileOss(String path) {
        // On success the compressed file is uploaded; on error the original path is uploaded
        // instead, so a compression failure still produces an upload.
        ImageHelper.compressImageWithLuBanNotDelete(mContext, path, FileUtil.YCHAT_DIR, new OnLuCompressListener() {

            @Override
            public void onStart() {
                // 压缩开始前调用
                Log.i(TAG, "compressPicFileOss onStart");
            }

            @Override
            public void onSuccess(File file) {
                // 压缩成功后调用，返回压缩后的图片文件
                Log.i(TAG, "compressPicFileOss onSuccess");
                LogUtil.show(TAG, "1文件大小: " + file.length() / 1024);
                uploadPicFileOss(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                // 压缩失败时上传原图
                Log.i(TAG, "compressPicFileOss onError");
                uploadPicFileOss(path);
            }
        });
    }

    private void uploadPicFileOss(String path) {
        // Sends the file to cloud storage with the image security token, then reports the stored
        // path to the server, and only the server's reply adds the photo to the list.
        CosUploadUtils.upload(mContext, securityUploadBean, path, new CosUploadFileCallback() {
            @Override
            public void onCallbackSucess(String filePathOnServer) {
                // The completion call passes the token's requestId and the server-side path; the
                // string "0"s are sent as fixed values.
                AccountModelImpl.getInstance().ossUploadComplete(SharedPreferenceHelper.getUserToken(mContext), "customImage", "0", filePathOnServer, "0", "0", "0", "0", securityUploadBean.requestId, new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg statusMsg) {
                        //上传成功
                        if (statusMsg.isSuccess()) {
                            String content = statusMsg.getData();
                            LogUtil.show(TAG, "content:" + content);
                            //返回数据对象解析
                            UploadFileRetBean bean = AccountModelImpl.getInstance().parseUploadFileRetBean(content);
                            linceseUploadFileRetBean.add(bean);
                            mCommentUploadRecyclerAdapter.loadData(linceseUploadFileRetBean);
                        } else {
                            ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                        }
                        // Runs after both success and error, so the dialog closes once the server
                        // has answered.
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onCallbackFail(String errormsg) {
                // A failed cloud upload ends here without calling the server.
                dismissLoadingDialog();
                ToastUtils.toastShow(mContext, errormsg + "");
            }

            @Override
            public void onProgress(long progress, long max) {
            }
        });
    }

    private void uploadMp3FileOss(String path) {
        // Mirrors uploadPicFileOss with the audio token and the "customAudio" kind, and adds the
        // result to the audio list and grid.
        CosUploadUtils.upload(mContext, securityUploadBeanMp3, path, new CosUploadFileCallback() {
            @Override
            public void onCallbackSucess(String filePathOnServer) {
                AccountModelImpl.getInstance().ossUploadComplete(SharedPreferenceHelper.getUserToken(mContext), "customAudio", "0", filePathOnServer, "0", "0", "0", "0", securityUploadBeanMp3.requestId, new RequestHttpCallback() {
                    @Override
                    public void onCallback(StatusMsg statusMsg) {
                        //上传成功
                        if (statusMsg.isSuccess()) {
                            String content = statusMsg.getData();
                            LogUtil.show(TAG, "content:" + content);
                            //返回数据对象解析
                            UploadFileRetBean bean = AccountModelImpl.getInstance().parseUploadFileRetBean(content);
                            mp3UploadFileRetBean.add(bean);
                            mMp3RecyclerAdapter.loadData(mp3UploadFileRetBean);
                        } else {
                            ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                        }
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onCallbackFail(String errormsg) {
                dismissLoadingDialog();
                ToastUtils.toastShow(mContext, errormsg + "");
            }

            @Override
            public void onProgress(long progress, long max) {
            }
        });
    }

    /**
     * Hold the server's reply for each uploaded photo and audio clip; the upload callbacks append
     * to them, delete events remove from them, and nextPage passes both on.
     */
    private ArrayList<UploadFileRetBean> linceseUploadFileRetBean = new ArrayList<>();
    private ArrayList<UploadFileRetBean> mp3UploadFileRetBean = new ArrayList<>();

    /**
     * Request code 155 opens the picture chooser only when the first permission is granted, and
     * its result comes back under request code 3.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode:" + requestCode + "  grantResults.length:" + grantResults.length);
        if (requestCode == 155) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageHelper.openPictureChoosePage(mContext, 3, 1);
            }
        } else if (requestCode == 156) {
            // For request code 156, grantResults is not checked; a chooser for any file type is
            // started, and its result comes back under 1011.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            mContext.startActivityForResult(intent, 1011);
        }
    }
}
