/*
 * Shows the chat history for the current scene and skill, requesting 60 records per page and
 * putting each later page above the earlier ones. The scroll listener asks for the next page when
 * the list reaches its top. Replies come back as getChatRecordList events. pageNum, hasNextPage
 * and isLoading carry the paging state between the scroll listener and the reply handler.
 * imgChatAdd toggles the two grids, and the message field, the voice button and the six grid items
 * only show a toast.
 */
package com.telrenix.preagi.ui.headset;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.voice.ChatRecordBean;
import com.telrenix.preagi.entity.voice.ChatRecordListBean;
import com.telrenix.preagi.entity.voice.SceneSkillAccountBean;
import com.telrenix.preagi.mode.voice.impl.VoiceModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.headset.adapter.ChatRecordRecyclerAdapter;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordFragment extends BaseFragment {
    private static final String TAG = ChatRecordFragment.class.getSimpleName();
    @BindView(R.id.rlyt_nodata)
    RelativeLayout rlyt_nodata;
    @BindView(R.id.rlyt_notword)
    RelativeLayout rlyt_notword;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btn_operate)
    Button btn_operate;
    @BindView(R.id.content_rv)
    RecyclerView recyclerview;
    @BindView(R.id.llytGrid1)
    LinearLayout llytGirid1;
    @BindView(R.id.llytGrid2)
    LinearLayout llytGirid2;

    /**
     * Read only to build the title.
     */
    private SceneSkillAccountBean mSceneSkillAccountBean;

    private ChatRecordRecyclerAdapter mChatRecordRecyclerAdapter;
    /**
     * Page to request next: 1 after refresh, then the reply's nextPage.
     */
    int pageNum = 1;
    /**
     * Updated only by a non-empty successful reply, so empty or failed replies keep the previous
     * value.
     */
    boolean hasNextPage = true;
    // Set from a page request until its reply, so reaching the top again meanwhile asks for no
    // page twice.
    boolean isLoading = false;
    /**
     * Later pages are inserted at index 0, so the earliest-loaded page stays at the end.
     */
    List<ChatRecordBean> mDataList = new ArrayList<>();

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSceneSkillAccountBean = (SceneSkillAccountBean) bundle.getSerializable("BUNDLE_DATA");
            // mSceneSkillAccountBean is read here directly, so a bundle without "BUNDLE_DATA" throws.
            txtTitle.setText(mSceneSkillAccountBean.name + getString(R.string.main_tag_str249));
        }
    }

    @Override
    protected void init() {
        // Load the next (older) page when scrolled to the top
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false at the top. RecyclerView also calls onScrolled
                // after a layout, so a first page too short to scroll can trigger the next request
                // straight away.
                if (!recyclerView.canScrollVertically(-1)) {
                    if (hasNextPage && !isLoading) {
                        getChatRecordList(pageNum);
                    }
                }
            }
        });
        // refresh loads page 1; the operate button is shown regardless of the reply.
        refresh();
        btn_operate.setVisibility(View.VISIBLE);
    }

    private void refresh() {
        // Resetting to 1 makes the reply clear mDataList before adding, instead of stacking on old
        // records.
        pageNum = 1;
        getChatRecordList(pageNum);
    }

    public void getChatRecordList(int page) {
        isLoading = true;
        VoiceModelImpl.getInstance().getChatRecordList(SharedPreferenceHelper.getUserToken(mContext),
                GlobalApp.getInstance().getSceneID(),GlobalApp.getInstance().skillId,page,60);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_record_list_layout;
    }

    @Override
    public void onDataMainEvent(EventMainBean eventMainBean) {
        if (eventMainBean.getType() == EventType.getChatRecordList) {
            // Cleared before the outcome is checked, so success, empty and error replies all let
            // the scroll listener request again.
            isLoading = false;
            StatusMsg statusMsg = (StatusMsg) eventMainBean.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getChatRecordList content:" + content);
                ChatRecordListBean chatRecordListBean = VoiceModelImpl.getInstance().parseChatRecordListBean(content);
                // A reply with a list but a size of 0 goes to the empty branch.
                if (chatRecordListBean != null && chatRecordListBean.list != null && chatRecordListBean.size >0) {
                    // pageNum still holds the page just requested here, because it is reassigned
                    // on the next line. Trace: refresh sets 1, the reply clears the list, then
                    // pageNum becomes nextPage, for example 2.
                    if (pageNum == 1) {
                        mDataList.clear();
                    }
                    pageNum = chatRecordListBean.nextPage;
                    // Trace: with 60 records shown, another 60-record page makes 120, with the new
                    // ones at positions 0 to 59, matching notifyItemRangeInserted(0, 60).
                    mDataList.addAll(0, chatRecordListBean.list);

                    if (mChatRecordRecyclerAdapter != null) {
                        mChatRecordRecyclerAdapter.notifyItemRangeInserted(0,chatRecordListBean.list.size());
                    } else {
                        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
                        recyclerview.setLayoutManager(layoutManager);
                        mChatRecordRecyclerAdapter = new ChatRecordRecyclerAdapter(mContext);
                        recyclerview.setAdapter(mChatRecordRecyclerAdapter);
                        mChatRecordRecyclerAdapter.loadData(mDataList);
                        try{
                            int pos = recyclerview.getLayoutManager().getItemCount()-1;
                            // The check skips the scroll when the count is 0 or does not match
                            // mDataList.
                            if(pos>=0 && pos<mDataList.size()){
                                recyclerview.scrollToPosition(pos);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    recyclerview.setVisibility(View.VISIBLE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.GONE);

                    hasNextPage = chatRecordListBean.hasNextPage;

                    Log.i(TAG, "SSSFFFSS 4444");
                } else {
                    Log.i(TAG, "SSSFFFSS 0000");
                    recyclerview.setVisibility(View.VISIBLE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.GONE);
                }
            } else {
                // Error code -1001 is handled like an empty reply. Any other error hides the list
                // and shows the server message.
                if (statusMsg.getErrorCode() == -1001) {
                    Log.i(TAG, "SSSFFFSS 1111");
                    recyclerview.setVisibility(View.VISIBLE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "SSSFFFSS 2222");
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.GONE);
                    ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                }
            }
            Log.i(TAG, "SSSFFFSS 33333");
        }
    }

    @OnClick({R.id.imgBack, R.id.imgChatVoice, R.id.imgChatAdd, R.id.edtTextMessage,
            R.id.llytChild1, R.id.llytChild2, R.id.llytChild3,
            R.id.llytChild4, R.id.llytChild5, R.id.llytChild6})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                mContext.finish();
                break;
            case R.id.imgChatAdd:
                // The visibility of llytGirid1 alone decides the toggle, and both grids are
                // switched together.
                if (llytGirid1.getVisibility() == View.VISIBLE) {
                    llytGirid1.setVisibility(View.GONE);
                    llytGirid2.setVisibility(View.GONE);
                } else {
                    llytGirid1.setVisibility(View.VISIBLE);
                    llytGirid2.setVisibility(View.VISIBLE);
                }
                break;
            // These ids all fall through to the same toast and start no action.
            case R.id.edtTextMessage:
            case R.id.imgChatVoice:
            case R.id.llytChild1:
            case R.id.llytChild2:
            case R.id.llytChild3:
            case R.id.llytChild4:
            case R.id.llytChild5:
            case R.id.llytChild6:
                ToastUtils.toastShow(mContext, R.string.main_tag_str213);
                break;
        }
    }
}
