/*
 * Shows a searchable, paged list of scene skill accounts in a pull-to-refresh RecyclerView and
 * tells the list adapter the default device's MAC. Requests go out through VoiceModelImpl.
 * onDataMainEvent handles the results: it fills mDataList, builds the adapter on the first
 * non-empty page and switches between the list, no-data, rlyt_notword and loading views. pageNum
 * is shared state: refresh and search reset it to 1, and each non-empty page sets it to the
 * server's nextPage. A value of 1 when a page arrives means the list is replaced rather than
 * appended to.
 */
package com.telrenix.preagi.ui.headset;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.GlobalApp;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.voice.BtDevice;
import com.telrenix.preagi.entity.voice.SceneSkillAccountBean;
import com.telrenix.preagi.entity.voice.SceneSkillAccountItemListBean;
import com.telrenix.preagi.mode.voice.impl.VoiceModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.headset.adapter.HeadsetRecyclerAdapter;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SceneSkillAccountFragment extends BaseFragment {
    private final static String TAG = "SceneSkillAccountFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.content_rv)
    RecyclerView recyclerview;
    @BindView(R.id.rlyt_notword)
    RelativeLayout rlyt_notword;
    @BindView(R.id.rlyt_nodata)
    RelativeLayout rlyt_nodata;
    @BindView(R.id.rlyt_loading_data)
    RelativeLayout rlyt_loading_data;
    @BindView(R.id.btn_operate)
    Button btn_operate;
    @BindView(R.id.edt_earch)
    EditText edt_earch;

    private HeadsetRecyclerAdapter mHeadsetRecyclerAdapter;

    /**
     * Backing list handed to the adapter. It is cleared when page 1 arrives and appended to for
     * each later page, so it holds every page loaded since the last refresh.
     */
    private List<SceneSkillAccountBean> mDataList = new ArrayList<>();
    /**
     * Page to request next. It starts at 1 and takes nextPage from each non-empty result, for
     * example 1 then 2 after the first page, then 3 after a load-more that returns nextPage 3.
     */
    int pageNum = 1;
    /**
     * Search term sent with every request; it stays empty until a search is submitted and is kept
     * across refreshes and load-more calls.
     */
    String keyWord = "";
    /**
     * Last parsed default device, or null before one arrives and after unBindDevice; its bluMac is
     * passed to the adapter.
     */
    private BtDevice mBtDevice = null;

    /**
     * Set by onPause so that the next onResume updates the adapter's system time once.
     */
    private boolean isUpdateTime = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_skill_acount_list_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        edt_earch.setInputType(InputType.TYPE_CLASS_TEXT);
        edt_earch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edt_earch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the editor. The trimmed text becomes keyWord, and the list restarts from
                // page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = edt_earch.getText().toString().trim();
                    refresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void init() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more requests pageNum, which the previous non-empty result already advanced to its
        // nextPage.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.i(TAG, "onLoadmore...");
                getSceneSkillAccount(pageNum);
            }
        });
        refresh();
        // The loading overlay goes up after the first request is sent; the result branches in
        // onDataMainEvent hide it.
        btn_operate.setVisibility(View.VISIBLE);
        rlyt_loading_data.setVisibility(View.VISIBLE);
    }


    private void refresh() {
        // Resetting to 1 also tells the result handler to clear mDataList before adding the
        // returned page.
        pageNum = 1;
        getSceneSkillAccount(pageNum);
    }

    public void getSceneSkillAccount(int page) {
        // Sends the pageNum field, a page size of 20 and keyWord along with token, scene id and
        // language. Nothing is returned here; the page is consumed by the getSceneSkillAccountNew
        // branch of onDataMainEvent.
        VoiceModelImpl.getInstance().getSceneSkillAccountNew(SharedPreferenceHelper.getUserToken(mContext),
                GlobalApp.getInstance().getSceneID(), SharedPreferenceHelper.getLanuage(mContext),pageNum, 20,keyWord);
    }

    /**
     * 获取对应产品默认展示3d形象
     */
    private void getDefaultDeviceView(){
        // new Throwable captures the current call stack, so this logs which path triggered the
        // device request.
        Log.i(TAG, "getDefaultDeviceView " + Log.getStackTraceString(new Throwable()));
        VoiceModelImpl.getInstance().getDefaultDeviceView(SharedPreferenceHelper.getUserToken(mContext));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only if the fragment was paused since the last update and the adapter exists.
        // Clearing the flag makes a later resume without a pause skip the update.
        if(mHeadsetRecyclerAdapter != null && isUpdateTime){
            mHeadsetRecyclerAdapter.updateSystemTime();
            isUpdateTime = false;
        }
        getDefaultDeviceView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isUpdateTime = true;
    }

    @Override
    public void onDataMainEvent(EventMainBean bean) {
        if (bean.getType() == EventType.getSceneSkillAccountNew) {
            StatusMsg statusMsg = (StatusMsg) bean.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getNewsList content:" + content);
                SceneSkillAccountItemListBean sceneSkillAccountItemListBean = VoiceModelImpl.getInstance().parseSceneSkillAccountItemListBean(content);
                // A null result, a null list or a size of 0 leaves mDataList and pageNum as they
                // were.
                if (sceneSkillAccountItemListBean != null && sceneSkillAccountItemListBean.list != null && sceneSkillAccountItemListBean.size > 0) {
                    if(pageNum == 1){
                        mDataList.clear();
                    }
                    pageNum = sceneSkillAccountItemListBean.nextPage;
                    mDataList.addAll(sceneSkillAccountItemListBean.list);
                    if (mHeadsetRecyclerAdapter != null) {
                        mHeadsetRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        // The adapter is created on the first non-empty page only. It gets the
                        // current device MAC, or null if no device has been parsed yet, before
                        // loadData hands it mDataList.
                        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
                        mHeadsetRecyclerAdapter = new HeadsetRecyclerAdapter(mContext);
                        recyclerview.setAdapter(mHeadsetRecyclerAdapter);
                        if(mBtDevice != null){
                            mHeadsetRecyclerAdapter.setBtMac(mBtDevice.bluMac);
                        }else {
                            mHeadsetRecyclerAdapter.setBtMac(null);
                        }
                        mHeadsetRecyclerAdapter.loadData(mDataList);
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);
                    // With no next page, the footer switches to its no-more-data state instead of
                    // offering another load.
                    if (sceneSkillAccountItemListBean.hasNextPage) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    Log.i(TAG, "SSSFFFSS 4444");
                } else if (pageNum == 1) {
                    // An empty first page shows the no-data view; an empty later page keeps the
                    // pages already shown.
                    Log.i(TAG, "SSSFFFSS 0000");
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.VISIBLE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);
                }

            } else {
                // Error code -1001 shows rlyt_notword with no toast; any other failure shows the
                // no-data view and toasts the server's error message.
                if (statusMsg.getErrorCode() == -1001) {
                    Log.i(TAG, "SSSFFFSS 1111");
                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.VISIBLE);
                    rlyt_loading_data.setVisibility(View.GONE);
                } else {
                    Log.i(TAG, "SSSFFFSS 2222");

                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.VISIBLE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);
                    ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                }
            }
            Log.i(TAG, "SSSFFFSS 33333");
            // Both spinners are stopped after every page result, success or failure, so a pull or
            // load-more does not stay spinning.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        } else if (bean.getType() == EventType.getDefaultDeviceView) {
            StatusMsg statusMsg = (StatusMsg) bean.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getDefaultDeviceView content:" + content);
                // An empty body leaves mBtDevice unchanged. If parseBtDevice returns null,
                // mBtDevice becomes null, but the adapter keeps its previous MAC.
                if (!TextUtils.isEmpty(content)) {
                    mBtDevice = VoiceModelImpl.getInstance().parseBtDevice(content);
                    if (mBtDevice != null) {
                        // Before the adapter exists, the device is only stored, and the adapter
                        // picks it up when it is created.
                        if (mHeadsetRecyclerAdapter != null) {
                            mHeadsetRecyclerAdapter.setBtMac(mBtDevice.bluMac);
                            mHeadsetRecyclerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (bean.getType() == EventType.unBindDevice) {
            StatusMsg statusMsg = (StatusMsg) bean.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "unBindDevice content:" + content);
                // Clearing the device also keeps an adapter created later from receiving the
                // unbound device's MAC.
                mBtDevice = null;
                if (mHeadsetRecyclerAdapter != null) {
                    mHeadsetRecyclerAdapter.setBtMac(null);
                    mHeadsetRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Both ids show the same toast and change nothing else.
     */
    @OnClick({R.id.txtAll, R.id.txtTj})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.txtAll:
            case R.id.txtTj:
                ToastUtils.toastShow(mContext, R.string.main_tag_str213);
                break;
        }
    }
}
