/*
 * Shows a country list that the user can scroll by tapping letters on a side index. initViews only
 * asks AccountModelImpl for all countries; the list is built later, when onDataMainEvent gets the
 * getCountryAll reply, so the adapter stays null until then and the side-bar callback must check
 * it. The reply's countries are reordered with default ones first, then bound to a fresh adapter.
 * A NOTIFY_SELECT_COUNTRY event, whose payload SmsLoginFragment reads as the chosen CountryBean,
 * closes this screen.
 */
package com.telrenix.preagi.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.allenliu.sidebar.ISideBarSelectCallBack;
import com.allenliu.sidebar.SideBar;
import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.CountryBean;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.account.adapter.CountryRecyclerAdapter;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.PinyinComparator;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.util.ArrayList;
import java.util.Collections;

public class SelectCountryFragment extends BaseFragment {

    private static final String TAG = SelectCountryFragment.class.getSimpleName();

    @BindView(R.id.content_rv)
    RecyclerView content_rv;

    @BindView(R.id.bar)
    SideBar sideBar;

    /**
     * Created anew for each successful non-empty reply; null before that or when the reply failed
     * or carried no data.
     */
    private CountryRecyclerAdapter mCountryRecyclerAdapter;


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        AccountModelImpl.getInstance().getCountryAll();
    }

    @Override
    protected void init() {
        sideBar.setOnStrSelectCallBack(new ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // No list yet (the reply has not come, failed or was empty): nothing to jump in.
                if (mCountryRecyclerAdapter == null) {
                    return;
                }
                // getSelect gives -1 when no entry matches the tapped letter, and then the list
                // does not move; otherwise offset 0 puts the matching row at the top of the
                // visible list.
                int selectIndex = mCountryRecyclerAdapter.getSelect(selectStr);
                Log.i(TAG, "onSelectStr index:" + index + "   selectStr:" + selectStr + " selectIndex:" + selectIndex);
                if (selectIndex != -1) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) content_rv.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(selectIndex, 0);
                }

            }
        });
    }

    @Override
    public void onDataMainEvent(EventMainBean event) {
        if (event.getType() == EventType.getCountryAll) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "getCountryAll ");
            StatusMsg msg = (StatusMsg) event.getObj();
            if (msg.isSuccess()) {
                String content = msg.getData();

                LogUtil.show(TAG, "getCountryAll content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    ArrayList<CountryBean> countries = AccountModelImpl.getInstance().parseCountryBeanList(content);
                    //CountryBean是你自己的实体
                    ArrayList<CountryBean> defaultCountries = new ArrayList<CountryBean>();


                    // Example: [A, B(default), C] gives defaultCountries [B]; after removal and
                    // sorting the rest is [A, C], and inserting at 0 yields [B, A, C], so defaults
                    // keep their reply order ahead of the sorted rest.
                    for (CountryBean country : countries) {
                        if (country.defaultLanguage) {
                            defaultCountries.add(country);
                        }
                    }
                    //删除默认国家
                    for (CountryBean country : defaultCountries) {
                        countries.remove(country);
                    }

                    Collections.sort(countries, new PinyinComparator());//排序
                    countries.addAll(0, defaultCountries);

                    LogUtil.show(TAG, "getCountryAll content:" + JSON.toJSONString(countries));
                    mCountryRecyclerAdapter = new CountryRecyclerAdapter(mContext);
                    // The layout manager is set together with the adapter, so once the side-bar
                    // callback sees a non-null adapter its cast to LinearLayoutManager has
                    // something to act on.
                    content_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    content_rv.setAdapter(mCountryRecyclerAdapter);
                    mCountryRecyclerAdapter.loadData(countries);
                }
            } else {
                // Failure shows the server's error text; an empty successful reply shows nothing
                // and leaves the list empty.
                ToastUtils.toastShow(mContext, msg.getErrorMsg());
            }
        } else if (event.getType() == EventType.NOTIFY_SELECT_COUNTRY) {
            mContext.finish();
        }
    }

    @OnClick({R.id.imgBack})
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            mContext.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_country_layout;
    }
}
