/*
 * Runs a keyword search screen: the user types a keyword or taps a saved or server-supplied one,
 * and each choice opens SearchNewsListFragment with the same three extras. Saved history is read
 * as a JSON string from SharedPreferenceHelper in init, parsed into mListHistory, and shown both
 * in content_rv and as chips in labels2. New keywords are put at the front and the whole list is
 * written back as JSON. Hot keywords are requested in init and filled in later by onDataMainEvent
 * into mHotListHistory, content_rv_hot and labels3. dataTypeId from the launching intent is passed
 * to every adapter and every fragment launch.
 */
package com.telrenix.preagi.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.donkingliang.labels.LabelsView;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.news.SearchBean;
import com.telrenix.preagi.mode.news.impl.NewsModelImpl;
import com.telrenix.preagi.ui.adapter.HistorySearchRecyclerAdapter;
import com.telrenix.preagi.ui.hotspot.SearchNewsListFragment;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;

public class InputSearchActivity extends BaseActivity {
    private static final String TAG = "InputSearchActivity";
    @BindView(R.id.content_rv)
    RecyclerView content_rv;
    @BindView(R.id.content_rv_hot)
    RecyclerView content_rv_hot;
    @BindView(R.id.edt_earch)
    EditText edt_earch;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.txt_all_delete)
    TextView txt_all_delete;
    @BindView(R.id.txt_complete)
    TextView txt_complete;
    @BindView(R.id.labels2)
    LabelsView labels2;
    @BindView(R.id.labels3)
    LabelsView labels3;
    @BindView(R.id.rlyt_search)
    RelativeLayout rlyt_search;
    /**
     * Stays null until there is history to show: it is created in init only when saved history is
     * non-empty, otherwise on the first new search, hence the null checks before loadData.
     */
    private HistorySearchRecyclerAdapter mHistorySearchRecyclerAdapter;
    private HistorySearchRecyclerAdapter mHotHistorySearchRecyclerAdapter;

    /**
     * Newest first, because search inserts at index 0. Clicks on labels2 are looked up by position
     * in this list, so its order must match what was last passed to setLabels.
     */
    private ArrayList<SearchBean>  mListHistory = new ArrayList<>();

    private ArrayList<SearchBean>  mHotListHistory = new ArrayList<>();

    /**
     * Category read from the "DATA" extra; it stays 0 when the intent carries no extras.
     */
    private int dataTypeId ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_search_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            dataTypeId = bundle.getInt("DATA");
        }
        // The result is not used here; hot keywords are filled in by onDataMainEvent when the
        // getKeyWordList event arrives.
        NewsModelImpl.getInstance().getKeyWordList(SharedPreferenceHelper.getUserToken(InputSearchActivity.this));
        String search = SharedPreferenceHelper.getSearch(InputSearchActivity.this);
        // An empty stored string means no history, which is also what the delete actions write, so
        // the history section starts hidden.
        if (!TextUtils.isEmpty(search)){
            rlyt_search.setVisibility(View.VISIBLE);
            mListHistory = NewsModelImpl.getInstance().parseSearchBean(search);
            mHistorySearchRecyclerAdapter = new HistorySearchRecyclerAdapter(InputSearchActivity.this, dataTypeId);
            // Two-column grid, the same layout used for the hot list.
            content_rv.setLayoutManager(new GridLayoutManager(InputSearchActivity.this,2));
            content_rv.setAdapter(mHistorySearchRecyclerAdapter);
            mHistorySearchRecyclerAdapter.loadData(mListHistory);
            updateLabels2();

        }else{
            rlyt_search.setVisibility(View.GONE);
        }
        edt_earch.setInputType(InputType.TYPE_CLASS_TEXT);
        edt_earch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置输入法的回车为搜索
        edt_earch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action id is left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Rebinds labels2 to the current mListHistory and resets its click listener, so it is called
     * after each change to the history list to keep chips and list in step.
     */
    private void updateLabels2(){
        labels2.setLabels(mListHistory, new LabelsView.LabelTextProvider<SearchBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, SearchBean data) {

                return data.keyWord;
            }
        });

        labels2.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Same extras as search builds: "DATA" for the category, "DATA2" for the chosen
                // SearchBean, and "BUNDLE_DATA_TYPE" set to 1023.
                Bundle bundle = new Bundle();
                bundle.putInt("DATA", dataTypeId);
                bundle.putSerializable("DATA2", mListHistory.get(position));
                bundle.putInt("BUNDLE_DATA_TYPE", 1023);
                FragmentUtil.startFragment(InputSearchActivity.this,SearchNewsListFragment.class.getName(),1,bundle);
            }
        });
    }
    @Override
    public void initViews() {
        needHeader(false);
        setAndroidNativeLightStatusBar(true);
    }

    @OnClick({R.id.imgBack,R.id.txt_search,R.id.img_delete,R.id.txt_all_delete,R.id.txt_complete})
    public void onClickView(View view){
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txt_search:
                Log.i(TAG,"SERARCH");
                search();
                break;
            case R.id.img_delete:
                // Clears both the stored and in-memory history, hides the history section, then
                // rebinds labels2 so no old chips remain.
                SharedPreferenceHelper.saveSearch(InputSearchActivity.this,"");
                mListHistory.clear();
                if (mHistorySearchRecyclerAdapter != null){
                    mHistorySearchRecyclerAdapter.loadData(mListHistory);
                }
                rlyt_search.setVisibility(View.GONE);
                img_delete.setVisibility(View.VISIBLE);
                txt_all_delete.setVisibility(View.GONE);
                txt_complete.setVisibility(View.GONE);
                updateLabels2();
                break;
            case R.id.txt_all_delete:
                SharedPreferenceHelper.saveSearch(InputSearchActivity.this,"");
                mListHistory.clear();
                if (mHistorySearchRecyclerAdapter != null){
                    mHistorySearchRecyclerAdapter.loadData(mListHistory);
                }
                rlyt_search.setVisibility(View.GONE);
                img_delete.setVisibility(View.VISIBLE);
                txt_all_delete.setVisibility(View.GONE);
                txt_complete.setVisibility(View.GONE);
                break;
            // Leaves delete mode: shows the delete icon again, hides the two text actions and
            // turns the adapter's delete flag off.
            case R.id.txt_complete:
                img_delete.setVisibility(View.VISIBLE);
                txt_all_delete.setVisibility(View.GONE);
                txt_complete.setVisibility(View.GONE);
                mHistorySearchRecyclerAdapter.setIsDelete(false);
                break;
        }
    }

    /**
     * Checks the typed keyword, records it in history if it is new, then opens the results
     * fragment in either case.
     */
    private void search() {
        String keyword = edt_earch.getText().toString().trim();
        // trim makes whitespace-only input count as empty, so "   " shows a toast and nothing is
        // opened.
        if (TextUtils.isEmpty(keyword)){
            ToastUtils.toastShow(InputSearchActivity.this,"请输入搜索内容");
            return;
        }
        // A locally typed keyword gets id 0 and num 1.
        SearchBean searchBean = new SearchBean();
        searchBean.id = 0;
        searchBean.num = 1;
        searchBean.keyWord = keyword;
        // inHistory becomes true when the keyword is already in history. The match is exact and
        // case-sensitive, so "News" and "news" are stored as two entries.
        boolean inHistory = false;
        for (SearchBean bean : mListHistory) {
            if (bean.keyWord.equals(searchBean.keyWord)){
                inHistory = true;
            }
        }
        // Example: with history [b, a], searching "c" gives [c, b, a]; searching "a" leaves [b, a]
        // as it is, without moving "a" to the front.
        if (!inHistory){
            mListHistory.add(0,searchBean);
            rlyt_search.setVisibility(View.VISIBLE);

            if (mHistorySearchRecyclerAdapter != null){
                mHistorySearchRecyclerAdapter.loadData(mListHistory);
            }else{
                mHistorySearchRecyclerAdapter = new HistorySearchRecyclerAdapter(InputSearchActivity.this, dataTypeId);
                content_rv.setLayoutManager(new GridLayoutManager(InputSearchActivity.this,2));
                content_rv.setAdapter(mHistorySearchRecyclerAdapter);
                mHistorySearchRecyclerAdapter.loadData(mListHistory);
            }
            updateLabels2();

            // The whole list is serialized with fastjson and read back by parseSearchBean in init
            // on the next launch.
            SharedPreferenceHelper.saveSearch(InputSearchActivity.this, JSON.toJSONString(mListHistory));
        }
        // The fragment receives the new searchBean, even when an equal keyword was already stored.
        Bundle bundle = new Bundle();
        bundle.putInt("DATA",dataTypeId);
        bundle.putInt("BUNDLE_DATA_TYPE", 1023);
        bundle.putSerializable("DATA2",searchBean);
        FragmentUtil.startFragment(InputSearchActivity.this,SearchNewsListFragment.class.getName(),1,bundle);

    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Override
    public void onDataMainEvent(EventMainBean eventBean) {
        // 34: keyword list response
        if (eventBean.getType() == EventType.getKeyWordList){
            // The cast relies on getKeyWordList events carrying a StatusMsg; an unsuccessful
            // response leaves the hot section unchanged.
            StatusMsg statusMsg = (StatusMsg) eventBean.getObj();
            if (statusMsg.isSuccess()) {
                String listJson = statusMsg.getData();
                LogUtil.show(TAG, "NETWORK_GET_KEYWORD_LISTJSON:" + listJson);
                ArrayList<SearchBean> list = NewsModelImpl.getInstance().parseSearchBean(listJson);

                mHotListHistory.addAll(list);
                mHotHistorySearchRecyclerAdapter = new HistorySearchRecyclerAdapter(InputSearchActivity.this, dataTypeId);
                content_rv_hot.setLayoutManager(new GridLayoutManager(InputSearchActivity.this,2));
                content_rv_hot.setAdapter(mHotHistorySearchRecyclerAdapter);
                mHotHistorySearchRecyclerAdapter.loadData(mHotListHistory);

                // labels3 is bound to the same mHotListHistory as the hot adapter, so a chip
                // position maps straight to an entry in that list.
                labels3.setLabels(mHotListHistory, new LabelsView.LabelTextProvider<SearchBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, SearchBean data) {
                        return data.keyWord;
                    }
                });
                labels3.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("DATA", dataTypeId);
                        bundle.putSerializable("DATA2", mHotListHistory.get(position));
                        bundle.putInt("BUNDLE_DATA_TYPE", 1023);
                        FragmentUtil.startFragment(InputSearchActivity.this,SearchNewsListFragment.class.getName(),1,bundle);
                    }
                });
            }
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }
}
