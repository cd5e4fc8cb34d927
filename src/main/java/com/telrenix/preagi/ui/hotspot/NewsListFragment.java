/*
 * Shows one category's paged news list with pull-to-refresh and load-more. getInstance packs the
 * tab number (listType) and the category id into the arguments, initViews reads them back, and
 * init wires the refresh layout and asks for page 1. Replies are handled in onDataMainEvent, which
 * takes only getNewsList events whose click id equals listType, so sibling tabs don't mix their
 * lists. pageNum holds the page to fetch next and decides whether a reply replaces or extends
 * mDataList, and each reply switches between the list, loading, no-data and rlyt_notword views.
 */
package com.telrenix.preagi.ui.hotspot;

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
import com.telrenix.preagi.ui.hotspot.adapter.MessageTabRecyclerAdapter;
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

public class NewsListFragment extends BaseFragment {
    private final static String TAG = "NewsListFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.content_rv)
    RecyclerView recyclerview;
    @BindView(R.id.rlyt_notword)
    RelativeLayout rlyt_notword;
    @BindView(R.id.rlyt_nodata)
    RelativeLayout rlyt_nodata;
    @BindView(R.id.btn_operate)
    Button btn_operate;
    @BindView(R.id.rlyt_loading_data)
    RelativeLayout rlyt_loading_data;

    /**
     * Tab number from HotspotFragment, 1 when no arguments were set; sent as the request's last
     * argument and used as the filter on incoming events.
     */
    private int listType = 1;
    private String categoryId = "";
    List<NewsBean> mDataList = new ArrayList<>();
    MessageTabRecyclerAdapter mMessageTabRecyclerAdapter;
    /**
     * Page for the next request: set to 1 by refresh() and to the reply's nextPage after each
     * non-empty success.
     */
    int pageNum = 1;

    public static NewsListFragment getInstance(int listType, String categoryId) {
        NewsListFragment newsListFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_DATA_TYPE", listType);
        bundle.putString("BUNDLE_DATA", categoryId);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refsh_list_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        //接收Bundle
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("BUNDLE_DATA_TYPE");
            categoryId = bundle.getString("BUNDLE_DATA");
        }
    }

    @Override
    protected void init() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                Log.i(TAG, "onLoadmore...");
                // Requests the page the last reply named as next, not pageNum + 1.
                getNewsList(pageNum);
            }
        });
        refresh();

        btn_operate.setVisibility(View.VISIBLE);
        rlyt_loading_data.setVisibility(View.VISIBLE);
    }

    private void refresh() {
        pageNum = 1;
        getNewsList(pageNum);
    }

    /**
     * The parameter hides the pageNum field; asks for 20 items of this category with an empty
     * third argument and listType last.
     */
    public void getNewsList(int pageNum) {
        NewsModelImpl.getInstance().getNewsList(SharedPreferenceHelper.getUserToken(mContext), categoryId, "", 20, pageNum, SharedPreferenceHelper.getLanuage(mContext), listType);
    }

    @Override
    public void onDataMainEvent(EventMainBean eventBean) {
        if (eventBean.getType() == EventType.getNewsList && eventBean.getClickId() == listType) {
            StatusMsg statusMsg = (StatusMsg) eventBean.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getNewsList content:" + content);
                NewsItemListBean newsItemListBean = NewsModelImpl.getInstance().parseNewsItemListBean(content);
                // A reply with no list or size 0 counts as empty even on a later page, and swaps
                // the list for the no-data view.
                if (newsItemListBean != null && newsItemListBean.list != null && newsItemListBean.size > 0) {
                    // pageNum still holds the page just requested, so a page-1 reply replaces the
                    // list while later pages append. Example: refresh asks for page 1, a reply
                    // with nextPage 2 clears and fills the list and sets pageNum to 2, and
                    // load-more then asks for page 2 and appends it.
                    if (pageNum == 1) {
                        mDataList.clear();
                    }
                    pageNum = newsItemListBean.nextPage;
                    mDataList.addAll(newsItemListBean.list);
                    // The adapter is made once, on the first filled reply, and given mDataList;
                    // later replies only change mDataList in place and ask for a redraw.
                    if (mMessageTabRecyclerAdapter != null) {
                        mMessageTabRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
                        mMessageTabRecyclerAdapter = new MessageTabRecyclerAdapter(mContext, listType);
                        recyclerview.setAdapter(mMessageTabRecyclerAdapter);
                        mMessageTabRecyclerAdapter.loadData(mDataList);
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);
                    if (newsItemListBean.hasNextPage) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        // Without a next page the footer goes to its no-more-data state, which
                        // stops further load-more requests.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    Log.i(TAG, "SSSFFFSS 4444");
                } else {
                    Log.i(TAG, "SSSFFFSS 0000");
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.VISIBLE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);
                }
            } else {
                // Code -1001 shows rlyt_notword without a toast; other errors show the no-data
                // view and toast the error message.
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
            // Both spinners are stopped after every reply for this tab, whichever gesture started
            // the request and whatever the outcome.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @OnClick({R.id.btn_operate})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_operate:
                // Shows the loading view inside a visible refresh layout, then restarts from page
                // 1.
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
