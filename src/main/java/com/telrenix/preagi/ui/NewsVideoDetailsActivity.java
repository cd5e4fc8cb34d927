/*
 * Shows one news video item with a list of recommended items under it. init reads the item id from
 * the data intent extra, and refresh requests the item's details through NewsModelImpl while only
 * the loading panel is visible. Replies come back as events to onDataMainEvent. A successful
 * details reply is parsed into mNewsDetailsBean. That triggers the recommendation request, fills
 * the title, digest and time, and sets up and starts the player. A recommendation reply rebuilds
 * the rows of llyt_recommend, and each row opens its item and closes this screen. The player is
 * paused and resumed with the activity, and all videos are released on destroy.
 */
package com.telrenix.preagi.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.news.NewsDetailsBean;
import com.telrenix.preagi.entity.news.RecommendBean;
import com.telrenix.preagi.mode.news.impl.NewsModelImpl;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;
import com.telrenix.preagi.views.MyStandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;

public class NewsVideoDetailsActivity extends BaseActivity {
    /**
     * Used both as the log tag and as the player's play tag in loadVideo.
     */
    private static final String TAG = "NewsVideoDetailsActivity";

    @BindView(R.id.video_play)
    MyStandardGSYVideoPlayer standardGSYVideoPlayer;

    @BindView(R.id.txtdes)
    TextView txtdes;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.llyt_recommend)
    LinearLayout llyt_recommend;

    /**
     * rlyt_notword, rlyt_loading_data and content_all are switched so that one is visible at a
     * time: refresh shows only the loading panel, a successful details reply shows only
     * content_all, and error code -1001 shows only rlyt_notword.
     */
    @BindView(R.id.rlyt_notword)
    RelativeLayout rlyt_notword  ;
    @BindView(R.id.rlyt_loading_data)
    RelativeLayout rlyt_loading_data  ;
    @BindView(R.id.content_all)
    LinearLayout content_all  ;
    /**
     * Read from the data extra in init; it is joined to an empty string before sending, so an
     * absent extra goes out as the text null.
     */
    private String mNewsId;
    private boolean isFliingBottom;
    private ArrayList<String> mDicList=new ArrayList<>();
    //视频播放
    OrientationUtils orientationUtils;
    /**
     * Holds the fullscreen player returned by startWindowFullscreen; it stays null until the
     * fullscreen button is pressed.
     */
    GSYBaseVideoPlayer gsyBaseVideoPlayer;
    /**
     * Null until a details reply parses. updateDetails, loadVideo and the fullscreen click read
     * it, and they are reached only after the null check in onDataMainEvent.
     */
    NewsDetailsBean mNewsDetailsBean;
    @Override
    public void initViews() {
        // No header bar; the player's own back button, which calls finish, stands in for it.
        needHeader(false);
        // 状态栏透明和间距处理
        initImmersed();
        initView();
        setAndroidNativeLightStatusBar(false);
        initConfig();
    }

    /**
     * Loading starts only when an intent is present; the id comes from the same data extra that
     * recommendation rows fill when they open the next item.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            mNewsId = intent.getStringExtra("data");
            refresh();
        }
    }

    /**
     * Shared by the first load and the retry button. It resets the panels to loading before the
     * request, so a retry after error -1001 hides rlyt_notword again.
     */
    private void refresh( ) {
        rlyt_loading_data.setVisibility(View.VISIBLE);
        rlyt_notword.setVisibility(View.GONE);
        content_all.setVisibility(View.GONE );
        // The trailing event type must equal the one onDataMainEvent checks for the details reply.
        NewsModelImpl.getInstance().getNewsView(SharedPreferenceHelper.getUserToken(this), "" + mNewsId,
                SharedPreferenceHelper.getLanuage(this), EventType.NETWORK_GET_NEW_DETAILS);
    }

    /**
     * Runs only on API 21 and later, where setStatusBarColor and setNavigationBarColor exist. The
     * flags lay the content under both bars and hide them, and sticky immersive mode lets a swipe
     * show them briefly; colour 0 makes both bars fully transparent.
     */
    private void initImmersed() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setNavigationBarColor(0);
            getWindow().setStatusBarColor(0);
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        initToolBarView();
    }

    private void initConfig() {
    }

    private void initToolBarView() {
    }

    /**
     * Handles two reply types and ignores any other; both carry a StatusMsg in the event object.
     */
    @Override
    public void onDataMainEvent(EventMainBean event) {
        if (event.getType() == EventType.NETWORK_GET_NEW_DETAILS) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {
                content_all.setVisibility(View.VISIBLE);
                rlyt_loading_data .setVisibility(View.GONE);
                rlyt_notword.setVisibility(View.GONE);
                String json = statusMsg.getData();
                LogUtil.show(TAG, "NETWORK_GET_NEW_DETAILSJSON:" + json);
                // If parsing yields null, content_all is still shown, but nothing is filled in and
                // no recommendations are requested.
                mNewsDetailsBean = NewsModelImpl.getInstance().parseNewsDetailsBean(json);
                if (mNewsDetailsBean!=null){
                    String userToken = SharedPreferenceHelper.getUserToken(this);
                    // Recommendations are requested with the item's categoryId and its own id
                    // before the page is filled.
                    NewsModelImpl.getInstance().getRecommendList(userToken,mNewsDetailsBean.categoryId,mNewsDetailsBean.id);
                    updateDetails();
                }
            } else {
                // Only -1001 switches to rlyt_notword; any other error only shows a toast and
                // leaves the loading panel visible, as refresh set it.
                if (statusMsg.getErrorCode() == -1001) {
                    content_all.setVisibility(View.GONE);
                    rlyt_loading_data .setVisibility(View.GONE);
                    rlyt_notword .setVisibility(View.VISIBLE);
                }
                else {
                    ToastUtils.toastShow(this, statusMsg.getErrorMsg ());
                }
            }
        } else if (event.getType() == EventType.NETWORK_GET_RECOOMMEND) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {
                String json = statusMsg.getData();
                LogUtil.show(TAG, "NETWORK_CREATE_REPLYJSON:" + json);
                ArrayList<RecommendBean> newsBeans = NewsModelImpl.getInstance().parseRecommendBeanList(json);
                // A null or empty list leaves the existing rows in place; otherwise every old row
                // is removed first, so repeated replies do not pile up.
                if (newsBeans != null && newsBeans.size() > 0) {
                    llyt_recommend.removeAllViews();
                    for (final RecommendBean newsBean : newsBeans) {
                        // Inflated with no parent, so the layout_ attributes on the row's root are
                        // not applied and addView gives it default LinearLayout params.
                        View view = LayoutInflater.from(this).inflate(R.layout.item_news_recommend_layout, null);
                        TextView txt_content = view.findViewById(R.id.txt_content);
                        TextView txt_time = view.findViewById(R.id.txt_time);
                        ImageView img_message = view.findViewById(R.id.img_message);
                        txt_content.setText(newsBean.title);
                        txt_time.setText(newsBean.releaseTime);
                        // Without a cover URL the image view keeps whatever the row layout gives
                        // it.
                        if (null!=newsBean.coverImg) {
                            GlideUtils.loadRoundCircleImage(this, newsBean.coverImg, img_message, 20.0F);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent ;
                                // showType 2 opens the item in this video screen again; any other
                                // value opens NewsDetailsActivity. Both get the id under data, and
                                // this screen is finished, so back does not return to it.
                                if (newsBean.showType==2) {
                                    intent = new Intent(NewsVideoDetailsActivity.this, NewsVideoDetailsActivity.class);
                                } else {
                                    intent = new Intent(NewsVideoDetailsActivity.this, NewsDetailsActivity.class);
                                }
                                intent.putExtra("data", newsBean.id );    startActivity(intent);
                                finish();
                            }
                        });
                        llyt_recommend.addView(view);
                    }
                }
            }
        }
    }

    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    private void updateDetails() {
        txtName.setText(mNewsDetailsBean.title);
        txtdes.setText(mNewsDetailsBean.digest);
        txtTime.setText(mNewsDetailsBean.releaseTime);
        loadVideo();
    }

    /**
     * Needs mNewsDetailsBean to be set; the player is given the item's video URL and title.
     */
    private void loadVideo() {
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, standardGSYVideoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);


        standardGSYVideoPlayer.setUpLazy(mNewsDetailsBean.videoUrl, false, null, null, mNewsDetailsBean.title);
        standardGSYVideoPlayer.setShowFullAnimation(false);
        //设置返回按键功能
        standardGSYVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
        standardGSYVideoPlayer.getBackButton().setPadding(0, 0, 0, 0);
        // The title is hidden in the inline player and shown only in the fullscreen copy made by
        // the fullscreen button.
        standardGSYVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        // The back button on the player closes the whole activity, not just playback.
        standardGSYVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // Set through a static call on GSYVideoType, not on this player instance.
        GSYVideoType.setShowType(4);
        // The orientation helper handles the click first, then the activity is forced to
        // landscape. Next a fullscreen window copy is made with the action bar and status bar
        // hidden, and its title is filled from mNewsDetailsBean.
        standardGSYVideoPlayer.getFullscreen2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接横屏
                orientationUtils.resolveByClick();

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                gsyBaseVideoPlayer= standardGSYVideoPlayer.startWindowFullscreen(NewsVideoDetailsActivity.this, true, true);
                gsyBaseVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                gsyBaseVideoPlayer.getTitleTextView().setText(mNewsDetailsBean.title);
            }
        });

        standardGSYVideoPlayer.setPlayTag(TAG);
        standardGSYVideoPlayer.setPlayPosition(0 );

        // Touch gestures are off in the inline player; playback starts at once and the start
        // button is hidden afterwards.
        standardGSYVideoPlayer.setIsTouchWiget(false);
        standardGSYVideoPlayer.setShowPauseCover(true);
        standardGSYVideoPlayer.startPlayLogic();
        standardGSYVideoPlayer.getStartButton().setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // The bound player follows the activity: it is paused here and resumed in onResume.
        super.onPause();
        standardGSYVideoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        standardGSYVideoPlayer.onVideoResume();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases through the shared GSYVideoManager rather than this one player, so any video it
        // holds is stopped.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Retry for the details request; the binding class wraps it in a debouncing listener.
     */
    @OnClick({R.id.btn_no_network_operate })
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_no_network_operate: {
                refresh();
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_video_details_layout;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }
}
