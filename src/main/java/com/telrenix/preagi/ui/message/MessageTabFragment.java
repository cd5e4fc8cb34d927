/*
 * Hosts a MagicIndicator tab strip above a ViewPager that holds one MessageListFragment per tab
 * title. init rebuilds the six titles in mDataList, binds the indicator to them, and gives the
 * pager a new adapter. That adapter's fragments get listType 1 to 6 in title order and their title
 * as categoryId. Tapping btn_operate hides the no-data panel and runs init again, which is why
 * init clears the titles and the indicator setup removes earlier page listeners first. Tapping a
 * tab only shows a toast.
 */
package com.telrenix.preagi.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.adapter.ComFragmentAdapter;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MessageTabFragment extends BaseFragment {

    private static final String TAG=MessageTabFragment.class.getSimpleName();
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rlyt_nodata)
    RelativeLayout rlyt_nodata;
    @BindView(R.id.btn_operate)
    Button btn_operate;
    /**
     * Tab titles. The navigator adapter and getFragments both read this list, so it must be filled
     * before initMagicIndicator runs and before the pager adapter is built.
     */
    private List<String> mDataList=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_tab_layout;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        mContext.setAndroidNativeLightStatusBar(true);//状态栏文字切为深色
        btn_operate.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init() {
        // 重新初始化时避免标签重复
        mDataList.clear();
        mDataList.add(getString(R.string.main_tag_str262));
        mDataList.add(getString(R.string.main_tag_str263));
        mDataList.add(getString(R.string.main_tag_str264));
        mDataList.add(getString(R.string.main_tag_str265));
        mDataList.add(getString(R.string.main_tag_str266));
        mDataList.add(getString(R.string.main_tag_str267));
        //初始化MagicIndicator
        initMagicIndicator();
        // A new ComFragmentAdapter is built on every init, so a retry gives the pager a fresh set
        // of MessageListFragment instances.
        viewPager.setAdapter(new ComFragmentAdapter(getChildFragmentManager(),getFragments()));
    }
    private List<Fragment>  getFragments(){
        List<Fragment> fragmentList=new ArrayList<>();
        // The counter starts at 1, so the tabs get listType 1 to 6. For example, the third title
        // yields getInstance(3, title), and that fragment handles only events whose click id is 3.
        int i=1;
        for(String item:mDataList) {
            fragmentList.add(MessageListFragment.getInstance(i++,item));
        }
        return fragmentList;
    }
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // A pivot of 0.65 scrolls the selected tab to a point right of centre. With adjust mode
        // off, tabs keep their own widths and the strip scrolls instead of stretching them to fill
        // it.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // 加载布局
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());
                commonPagerTitleView.setContentView(R.layout.item_tab_title_layout2);
                // These are final so the change listener below can restyle them. Selection swaps
                // only the background drawable, because both states set the same text color.
                final TextView titleText = commonPagerTitleView.findViewById(R.id.txt_tab);
                titleText.setText(mDataList.get(index));
                final LinearLayout llyt_content=commonPagerTitleView.findViewById(R.id.llyt_content);
                commonPagerTitleView
                        .setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onSelected(int index, int totalCount) {
                                titleText.setTextColor(Color.parseColor("#ffffff"));
                                llyt_content.setBackgroundResource(R.drawable.shape_button_style3_bg);
                            }

                            @Override
                            public void onDeselected(int index, int totalCount) {
                                titleText.setTextColor(Color.parseColor("#ffffff"));
                                llyt_content.setBackgroundResource(R.drawable.shape_button_style2_bg);
                            }

                            @Override
                            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                            }

                            @Override
                            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                            }
                        });
                // A tap shows a toast and never calls setCurrentItem, so pages change only by
                // swiping.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.toastShow(mContext,R.string.main_tag_str213);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                // Returning null draws no indicator line; the selected tab is marked only by its
                // background.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // A retry binds again, so the listener of the earlier bind goes first.
        viewPager.clearOnPageChangeListeners();
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onDataMainEvent(EventMainBean eventBean) {

    }
    @OnClick({R.id.btn_operate})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_operate:
                // The no-data panel is hidden before init so the rebuilt tabs and pager can be
                // seen.
                rlyt_nodata.setVisibility(View.GONE);
                init();
                break;

        }
    }
}
