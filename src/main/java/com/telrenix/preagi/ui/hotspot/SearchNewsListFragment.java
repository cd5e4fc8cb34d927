/*
 * Shows a paged list of news search results and reloads it when the keyword changes, on
 * pull-to-refresh, or when the retry button is pressed. Requests go out through
 * NewsModelImpl.getNewsList. Their answers come back later through onDataMainEvent, which parses
 * them, fills mDataList and chooses which of the list, no-data, rlyt_notword and loading panels is
 * visible. pageNum and searchBean are shared by the request side and the answer side. refresh
 * resets pageNum to 1, each non-empty answer replaces it with the server's next page, and every
 * request sends the keyword held in searchBean, so searchBean must be read from the arguments
 * before the first request.
 */
package com.telrenix.preagi.ui.hotspot;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.news.NewsBean;
import com.telrenix.preagi.entity.news.NewsItemListBean;
import com.telrenix.preagi.entity.news.SearchBean;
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

public class SearchNewsListFragment extends BaseFragment {

    private static final String TAG = SearchNewsListFragment.class.getSimpleName();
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
    @BindView(R.id.edt_earch)
    EditText edt_earch;
    /**
     * Holds the keyword sent with every request; it is the bean taken from the arguments, and the
     * keyboard search action writes the trimmed field text into it.
     */
    private SearchBean searchBean;

    /**
     * Rows shown by the list; handed to the adapter once, when the adapter is created, after which
     * later pages are appended here and the adapter is only told to redraw.
     */
    List<NewsBean> mDataList = new ArrayList<>();
    /**
     * Page to request on the next load-more: refresh sets it to 1 and each non-empty answer
     * overwrites it with nextPage, e.g. refresh gives 1, an answer carrying nextPage 2 fills the
     * first rows, and the next scroll asks for page 2.
     */
    int pageNum = 1;
    MessageTabRecyclerAdapter mMessageTabRecyclerAdapter;
    /**
     * Sent with each request and compared with each event's clickId, so only answers for this list
     * type are handled here.
     */
    private int listType = 1;
    private String categoryId = "";
    /**
     * type becomes listType, which also filters incoming result events; id becomes categoryId.
     * The search bean under "DATA2" starts with no keyword.
     */
    public static SearchNewsListFragment getInstance(int type, String id) {
        SearchNewsListFragment fragment = new SearchNewsListFragment();

        Bundle args = new Bundle();
        args.putInt("BUNDLE_DATA_TYPE", type);
        args.putString("BUNDLE_DATA", id);
        args.putSerializable("DATA2", new SearchBean());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            listType = arguments.getInt("BUNDLE_DATA_TYPE");
            categoryId = arguments.getString("BUNDLE_DATA");
            searchBean = (SearchBean)arguments.getSerializable("DATA2");
            edt_earch.setText(searchBean.keyWord);
        }

        // A single-line text field with a search key on the keyboard, so the listener below
        // receives IME_ACTION_SEARCH.
        edt_earch.setInputType(InputType.TYPE_CLASS_TEXT);
        edt_earch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        edt_earch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The keyword is stored before refresh so the new request carries it; trimming
                    // means a field of only spaces searches with an empty keyword.
                    searchBean.keyWord = edt_earch.getText().toString().trim();
                    refresh();
                    // Returning true consumes the search action; any other action returns false
                    // and keeps its default handling.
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
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                Log.i(TAG, "onLoadmore...");
                // Asks for the page stored by the last answer rather than computing pageNum + 1.
                getNewsList(pageNum);
            }
        });

        // First load when the fragment opens; the loading panel shown next stays up until an
        // answer hides it.
        refresh();
        btn_operate.setVisibility(View.VISIBLE);
        rlyt_loading_data.setVisibility(View.VISIBLE);
    }

    private void refresh() {
        pageNum = 1;
        getNewsList(1);
    }

    /**
     * The parameter shadows the field, and each page holds 20 rows. Nothing comes back from this
     * call: the answer arrives as a getNewsList event in onDataMainEvent.
     */
    public void getNewsList(int pageNum) {
        NewsModelImpl.getInstance().getNewsList(SharedPreferenceHelper.getUserToken(mContext),
                categoryId, searchBean.keyWord, 20, pageNum,
                SharedPreferenceHelper.getLanuage(mContext), listType);
    }

    @Override
    public void onDataMainEvent(EventMainBean bean) {
        if(bean.getType() == EventType.getNewsList){
            // Events for other list types are ignored entirely, including the indicator calls at
            // the end.
            if(bean.getClickId() == listType) {
                StatusMsg statusMsg = (StatusMsg) bean.getObj();
                if (statusMsg.isSuccess()) {
                    String content = statusMsg.getData();
                    LogUtil.show(TAG, "getNewsList content:" + content);
                    NewsItemListBean newsItemListBean = NewsModelImpl.getInstance().parseNewsItemListBean(content);
                    // A null parse, a null list or a size of 0 all count as no results.
                    if (newsItemListBean != null && newsItemListBean.list != null && newsItemListBean.size > 0) {
                        // Checked before pageNum is overwritten, so only an answer to a page-1
                        // request clears the earlier rows.
                        if (pageNum == 1) {
                            mDataList.clear();
                        }
                        pageNum = newsItemListBean.nextPage;
                        mDataList.addAll(newsItemListBean.list);
                        // The adapter and layout manager are created on the first non-empty
                        // answer; later answers only notify the existing adapter.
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
                        // Load-more stays enabled only while the server reports another page;
                        // otherwise the footer shows that no more data exists.
                        if (newsItemListBean.hasNextPage) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // An empty answer hides the list and shows rlyt_nodata, even when it
                        // answers a load-more after rows were already shown.
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                        rlyt_nodata.setVisibility(View.VISIBLE);
                        rlyt_notword.setVisibility(View.GONE);
                        rlyt_loading_data.setVisibility(View.GONE);
                    }
                } else if(statusMsg.getErrorCode() == -1001){
                    refreshLayout.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.VISIBLE);
                    rlyt_loading_data.setVisibility(View.GONE);
                }else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.VISIBLE);
                    rlyt_notword.setVisibility(View.GONE);
                    rlyt_loading_data.setVisibility(View.GONE);

                    ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                }
                // Both indicators are finished for every handled answer, whichever one started the
                // request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * btn_operate shows the loading panel and reloads from page 1; imgBack closes the host
     * activity.
     */
    @OnClick({R.id.btn_operate, R.id.imgBack})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_operate:
                refreshLayout.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
                rlyt_nodata.setVisibility(View.GONE);
                rlyt_notword.setVisibility(View.GONE);
                rlyt_loading_data.setVisibility(View.VISIBLE);
                refresh();
                break;
            case R.id.imgBack:
                mContext.finish();
                break;
        }
    }
}
