/*
 * Shows a news screen with an ad banner above category tabs: init() sends a category request and
 * an ad request, and both replies are handled in onDataMainEvent. A category reply builds the tab
 * strip and one NewsListFragment per category in the ViewPager, while an ad reply fills the
 * banner. mDataList holds the categories and is read by the tab adapter, the title views and the
 * page list, so it must hold the new list before initMagicIndicator and getFragments run. A failed
 * category request hides the pager behind the no-data view, whose retry button calls init() again.
 */
package com.telrenix.preagi.ui.hotspot;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.account.AdBean;
import com.telrenix.preagi.entity.account.AdInfoBean;
import com.telrenix.preagi.entity.account.CoverBean;
import com.telrenix.preagi.entity.news.NewsCategoryBean;
import com.telrenix.preagi.mode.account.impl.AccountModelImpl;
import com.telrenix.preagi.mode.news.impl.NewsModelImpl;
import com.telrenix.preagi.ui.BaseFragment;
import com.telrenix.preagi.ui.InputSearchActivity;
import com.telrenix.preagi.ui.adapter.ComFragmentAdapter;
import com.telrenix.preagi.ui.factory.ActivityFactoryImpl;
import com.telrenix.preagi.utils.GlideCoverImageLoader;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class HotspotFragment extends BaseFragment {
    private final static String TAG = "HotspotFragment";
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rlyt_nodata)
    RelativeLayout rlyt_nodata;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.btn_operate)
    Button btn_operate;
    /**
     * Categories from the last successful reply; the list is replaced as a whole, not extended,
     * and the title views read it by index.
     */
    private List<NewsCategoryBean> mDataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotspot_layout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        //设置HOME键区域  是否为黑色状态栏 Boolean
        mContext.setAndroidNativeLightStatusBar(true);
        // Makes the retry button inside the no-data view usable whenever that view is shown.
        btn_operate.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init() {

        // Nothing is returned here; onDataMainEvent handles the results as getNewsCategoryAll and
        // NETWORK_GET_AD events.
        NewsModelImpl.getInstance().getNewsCategoryAll(SharedPreferenceHelper.getUserToken(mContext), SharedPreferenceHelper.getLanuage(mContext));
        getAd1();
    }

    /**
     * Asks for the ads with id "1" using type 1; the ad branch of onDataMainEvent ignores replies
     * whose type is not 1, so this value and that check must change together.
     */
    private void getAd1() {
        ArrayList<String> idList = new ArrayList<>();
        idList.add("1");
        AccountModelImpl.getInstance().getAdList(idList, 1);
    }

    @Override
    public void onDataMainEvent(EventMainBean eventBean) {
        if (eventBean.getType() == EventType.getNewsCategoryAll) {
            dismissLoadingDialog();
            LogUtil.show(TAG, "getNewsCategoryAll ");
            StatusMsg statusMsg = (StatusMsg) eventBean.getObj();
            if (statusMsg.isSuccess()) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "getNewsCategoryAll content:" + content);
                // An empty body still counts as success: no tabs are built, yet the pager is shown
                // and the no-data view hidden below.
                if (!TextUtils.isEmpty(content)) {
                    mDataList = NewsModelImpl.getInstance().parseNewsCategoryBean(content);
                    // The tab strip is built first and the adapter set after; both read mDataList,
                    // so it must already hold the parsed list.
                    initMagicIndicator();
                    viewPager.setAdapter(new ComFragmentAdapter(getChildFragmentManager(), getFragments()));

                } else {
                    dismissLoadingDialog();
                }
                viewPager.setVisibility(View.VISIBLE);
                rlyt_nodata.setVisibility(View.GONE);
            } else {
                // Error code -1001 shows only the no-data view; every other error also shows the
                // reply's error message as a toast.
                if (statusMsg.getErrorCode() == -1001) {
                    Log.i(TAG, "SSSFFFSS 1111");
                    viewPager.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.GONE);
                    rlyt_nodata.setVisibility(View.VISIBLE);
                    ToastUtils.toastShow(mContext, statusMsg.getErrorMsg());
                }
            }
        } else if (eventBean.getType() == EventType.NETWORK_GET_AD) {
            StatusMsg statusMsg = (StatusMsg) eventBean.getObj();
            LogUtil.show(TAG, "NETWORK_GET_AD2 JSON:" + statusMsg.getType());
            // Only the first AdBean of a type-1 reply is used; any further entries are ignored.
            if (statusMsg.isSuccess() && statusMsg.getType() == 1) {
                String content = statusMsg.getData();
                LogUtil.show(TAG, "NETWORK_GET_AD2 JSON:" + content);
                ArrayList<AdBean> adBeans = AccountModelImpl.getInstance().parseAdBeanList(content);
                if (adBeans != null && adBeans.size() > 0) {
                    AdBean adBean = adBeans.get(0);
                    ArrayList<CoverBean> coverList = new ArrayList<>();
                    // The ad entry of each banner page, at the page's index.
                    final ArrayList<AdInfoBean> pageAdList = new ArrayList<>();
                    if (adBean != null && adBean.adList != null && adBean.adList.size() > 0) {
                        // Each image of each ad becomes its own page, and the ad is added to
                        // pageAdList once per image so both lists keep the same length. For
                        // example, ad A with two images and ad B with one give three pages and
                        // pageAdList [A, A, B], so a click on page 2 opens B's link.
                        for (AdInfoBean adInfo : adBean.adList) {
                            for (AdInfoBean.AdImageBean image : adInfo.imageUrl) {
                                CoverBean model = new CoverBean();
                                model.url = image.url;
                                model.name = image.name;
                                coverList.add(model);
                                pageAdList.add(adInfo);
                            }
                        }
                    }
                    banner.setClipToOutline(true);
                    banner.setOnBannerListener(
                            new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    if (adBean != null) {
                                        Log.i(TAG, "OnBannerClick:" + position + "   size:" + adBean.adList.size());
                                        // The position is a banner page, one per image; pages
                                        // outside the list are ignored rather than throwing.
                                        if (position >= 0 && position < pageAdList.size()) {
                                            Log.i(TAG, "OnBannerClick11");
                                            AdInfoBean adInfo = pageAdList.get(position);
                                            // An ad without linkContent is not clickable.
                                            if (adInfo != null && adInfo.linkContent != null) {
                                                Log.i(TAG, "OnBannerClick222");
                                                ActivityFactoryImpl.getInstance().createActivity(mContext, "", adInfo.linkContent.url);
                                            }
                                        }
                                    }
                                }
                            });
                    banner.isAutoPlay(true);
                    // With auto play on, pages turn every 3000 ms, that is every three seconds.
                    banner.setDelayTime(3000);
                    banner.setImages(coverList).setImageLoader(new GlideCoverImageLoader())
                            .start();
                    // The banner is started even with no pages, then hidden when no image was
                    // found.
                    if (coverList.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                } else {
                    // Parsing gave null or an empty list, so there is nothing to show.
                    banner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds one NewsListFragment per category in mDataList order, numbered from 1: with three
     * categories the pages get listType 1, 2 and 3. NewsListFragment compares that number with an
     * event's click id to take only its own list replies, so the numbers must stay distinct across
     * tabs.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        int postion = 1;
        for (NewsCategoryBean item : mDataList) {
            fragments.add(NewsListFragment.getInstance(postion, item.id));
            postion++;
        }
        return fragments;
    }

    /**
     * Builds the scrolling tab strip over mDataList and binds it to viewPager so swipes and tab
     * taps stay in step.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The pivot 0.65 keeps the selected tab a little right of center while the strip scrolls;
        // adjust mode off lets tabs keep their own widths and scroll sideways instead of being
        // squeezed to fit.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list gives zero tabs instead of a crash.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());
                commonPagerTitleView.setContentView(R.layout.item_tab_title_layout2);
                final TextView titleText = commonPagerTitleView.findViewById(R.id.txt_tab);
                titleText.setText(mDataList.get(index).name);
                LinearLayout llyt_content = commonPagerTitleView.findViewById(R.id.llyt_content);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#ffffff"));
                        llyt_content.setBackgroundResource(R.drawable.shape_button_style3_bg);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#828282"));
                        llyt_content.setBackgroundResource(R.drawable.shape_button_style9_bg);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps straight to this tab's page without the scroll animation, using
                        // the index the title view was built for.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; the selected state comes only from the title colors and
                // backgrounds set in onSelected and onDeselected.
                return null;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so onSelected and
        // onDeselected also fire when the page changes by swipe.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The search bar opens InputSearchActivity; the retry button hides the no-data view and reruns
     * init(), which requests both the categories and the ads again.
     */
    @OnClick({R.id.rlytSearch, R.id.btn_operate})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rlytSearch:
                startUpActivity(InputSearchActivity.class);
                break;
            case R.id.btn_operate:
                rlyt_nodata.setVisibility(View.GONE);
                init();
                break;
        }
    }
}
