/*
 * Shows one tab's list of news titles in a RecyclerView inside a SmartRefreshLayout, switching
 * between the list, a no-data panel, an rlyt_notword panel and a loading panel. Arguments from
 * getInstance set listType and categoryId. initViews seeds mDataList with ten empty strings and
 * gives it to the adapter, and init attaches refresh and load-more listeners but starts with both
 * gestures disabled. Page requests go through refresh or getNewsList, and their replies reach
 * onDataMainEvent, which keeps only replies whose click id equals listType, adds titles to
 * mDataList and advances pageNum.
 */
package com.telrenix.preagi.ui.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.news.NewsBean;
import com.telrenix.preagi.entity.news.NewsItemListBean;
import com.telrenix.preagi.mode.news.impl.NewsModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.message.adapter.MessageItemRecyclerAdapter;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment {

    private static final String TAG=MessageListFragment.class.getSimpleName();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.content_rv)
    RecyclerView recyclerview;
    MessageItemRecyclerAdapter mMessageItemRecyclerAdapter;

    @BindView(R.id.rlyt_notword)
    RelativeLayout rlyt_notword;//没有文库
    @BindView(R.id.rlyt_nodata)
    RelativeLayout rlyt_nodata;//没有数据
    @BindView(R.id.btn_operate)
    Button btn_operate;
    @BindView(R.id.rlyt_loading_data)
    RelativeLayout rlyt_loading_data;

    /**
     * Row source for the adapter: it holds ten empty strings from initViews until a successful
     * reply with pageNum 1 clears it, then one title per NewsBean.
     */
    List<String> mDataList=new ArrayList<>();

    /**
     * Page to request next. refresh resets it to 1, and each non-empty reply overwrites it with
     * nextPage. While it is 1, a reply replaces the list instead of adding to it.
     */
    int pageNum=1;
    private int listType=1;
    private  String categoryId="";
    public MessageListFragment(){
        // Required empty public constructor
    }
    /**
     * Both keys must match the ones initViews reads. listType becomes the id that onDataMainEvent
     * compares with the event's click id, so each tab needs its own value, as MessageTabFragment
     * gives with 1 to 6.
     */
    public static MessageListFragment getInstance(int listType,String categoryId){
        MessageListFragment fragment=new MessageListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("BUNDLE_DATA_TYPE",listType);
        bundle.putString("BUNDLE_DATA",categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refsh_list_layout;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, the field defaults stay: listType 1 and the initial categoryId.
        if(args!=null){
            listType = args.getInt("BUNDLE_DATA_TYPE");
            categoryId = args.getString("BUNDLE_DATA");
        }
        // These ten empty rows show before any reply. A reply while pageNum is 1 clears them,
        // while a reply with a higher pageNum adds titles after them.
        mDataList.add("");
        mDataList.add("");
        mDataList.add("");
        mDataList.add("");
        mDataList.add("");
        mDataList.add("");
        mDataList.add("");
        mDataList.add("");
        mDataList.add("");
        mDataList.add("");
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessageItemRecyclerAdapter=new MessageItemRecyclerAdapter(mContext);
        recyclerview.setAdapter(mMessageItemRecyclerAdapter);

        mMessageItemRecyclerAdapter.loadData(mDataList);
    }

    @Override
    protected void init() {
        //或者下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.i(TAG,"onLoadmore...");
                getNewsList(pageNum);
            }
        });
        // Both gestures start off. Load-more is switched on only when a reply reports hasNextPage,
        // and nothing in this class enables refresh again, so refresh() is reached through
        // btn_operate.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        rlyt_loading_data.setVisibility(View.GONE);
    }
    private void refresh(){
        pageNum=1;
        getNewsList(1);
    }
    public void getNewsList(int page){
    }
    @Override
    public void onDataMainEvent(EventMainBean eventBean) {
        // Replies for every tab share this event type, so the click id must equal listType; for
        // example, the tab with listType 3 ignores a reply tagged 1.
        if(eventBean.getType()==EventType.getNewsList && eventBean.getClickId()==listType){
            StatusMsg statusMsg=(StatusMsg)eventBean.getObj();
            if(statusMsg.isSuccess()){
                String content=statusMsg.getData();
                LogUtil.show(TAG,"getNewsList content:"+content);
                NewsItemListBean newsItemListBean= NewsModelImpl.getInstance().parseNewsItemListBean(content);
                // A reply counts as data only when parsing returned a bean whose list is non-null
                // and whose size is positive; otherwise the no-data panel shows and load-more is
                // turned off.
                if(newsItemListBean!=null && newsItemListBean.list!=null && newsItemListBean.size>0){
                    if(pageNum==1)
                        mDataList.clear();

                    // This is set after the clear check, so a first-page reply still clears. For
                    // example, with pageNum 1 and nextPage 2, the list is cleared and refilled,
                    // and the next load-more requests page 2.
                    pageNum=newsItemListBean.nextPage;
                    for(NewsBean item:newsItemListBean.list){
                        mDataList.add(item.title);
                    }
                    mMessageItemRecyclerAdapter.notifyDataSetChanged();
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);

                    if(newsItemListBean.hasNextPage){
                        refreshLayout.setEnableLoadMore(true);
                    }else{//没有更多数据
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    Log.i(TAG,"SSSFFFSS 4444");
                }else{
                    Log.i(TAG,"SSSFFFSS 0000");
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.VISIBLE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);
                }
            }else{
                // Only error code -1001 selects the rlyt_notword panel; any other failure shows
                // the no-data panel plus a toast with the reply's error message.
                if(statusMsg.getErrorCode()==-1001){
                    Log.i(TAG,"SSSFFFSS 1111");

                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.VISIBLE);
                    rlyt_loading_data.setVisibility(View.GONE);
                }else{
                    Log.i(TAG,"SSSFFFSS 2222");

                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.VISIBLE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);
                    ToastUtils.toastShow(mContext,statusMsg.getErrorMsg());
                }
            }

            Log.i(TAG,"SSSFFFSS 33333");
            // Both finish calls run for every matching reply, success or failure, so a pending
            // refresh or load-more animation stops in either case.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();

        }
    }

    @OnClick({R.id.btn_operate})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_operate:
                // The refresh container stays visible with the list hidden and the loading panel
                // shown, until onDataMainEvent picks the panel that fits the reply.
                refreshLayout.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
                rlyt_nodata.setVisibility(View.GONE);
                rlyt_notword.setVisibility(View.GONE);
                rlyt_loading_data.setVisibility(View.VISIBLE);
                refresh();
                break;

        }
    }
}
