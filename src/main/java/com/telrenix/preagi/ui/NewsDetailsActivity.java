/*
 * Shows one news article by the id passed in the launching intent under "data". refresh requests
 * the article; its answer arrives through onDataMainEvent, which renders the HTML body in the
 * WebView and chains a recommendation request whose rows are inflated as clickable entries. Detail
 * and recommendation events are used only when their request parameter equals mNewsId. After a
 * page loads, injected JavaScript starts its videos and sends image taps back through a JS bridge.
 * The chrome client moves HTML5 fullscreen video into the window's decor view. On destroy the
 * WebView is torn down before the view bindings are cleared.
 */
package com.telrenix.preagi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;
import com.telrenix.preagi.entity.StatusMsg;
import com.telrenix.preagi.entity.news.CommentBean;
import com.telrenix.preagi.entity.news.NewsDetailsBean;
import com.telrenix.preagi.entity.news.RecommendBean;
import com.telrenix.preagi.mode.news.impl.NewsModelImpl;
import com.telrenix.preagi.ui.hotspot.adapter.RvAdapter;
import com.telrenix.preagi.utils.DevicesUtil;
import com.telrenix.preagi.utils.GlideUtils;
import com.telrenix.preagi.utils.LogUtil;
import com.telrenix.preagi.utils.SharedPreferenceHelper;
import com.telrenix.preagi.utils.ToastUtils;
import com.telrenix.preagi.utils.observer.EventMainBean;
import com.telrenix.preagi.utils.observer.EventType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetailsActivity extends BaseActivity {

    private static final String TAG = NewsDetailsActivity.class.getSimpleName();
    @BindView(R.id.web_container)
    WebView webContainer;
    @BindView(R.id.llyt_recommend)
    LinearLayout llyt_recommend;
    @BindView(R.id.rlyt_notword)
    RelativeLayout rlyt_notword;
    @BindView(R.id.rlyt_loading_data)
    RelativeLayout rlyt_loading_data;
    @BindView(R.id.content_all)
    NestedScrollView content_all;

    List<CommentBean> commentList = new ArrayList<>();

    RvAdapter rvAdapter;
    boolean isHaveNext = true;
    /**
     * Page index for the comment list; refresh resets it to 1 before asking for the first page.
     */
    int pageNum = 1;

    private Handler mReadRewardValveHandler = new Handler(Looper.getMainLooper());

    /**
     * Set after the first onLoadResource, so the image script is injected from that callback at
     * most once per activity; onPageFinished injects it again regardless.
     */
    private boolean isLoadJs;

    /**
     * Article from the latest successful detail response; its categoryId and id drive the
     * recommendation request, and updateDetails loads its content.
     */
    NewsDetailsBean mNewsDetailsBean;
    /**
     * onDataMainEvent calls equals on this id for detail and recommendation events, so it must be
     * non-null by the time those events arrive.
     */
    private String mNewsId;

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_details_layout;
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The request starts only when an intent is present; the title is set either way.
        Intent intent = getIntent();
        if (intent != null) {
            mNewsId = intent.getStringExtra("data");
            refresh();
        }

        setTitle(getString(R.string.main_tab_str158));
    }

    /**
     * Shows the loading overlay, fires the detail request, and restarts comment paging at page 1;
     * init and the no-network retry button both call it.
     */
    private void refresh() {
        rlyt_loading_data.setVisibility(View.VISIBLE);
        // The event type passed here is the one onDataMainEvent handles for the detail
        // response. Keep them equal or the result is never shown.
        NewsModelImpl.getInstance().getNewsView(SharedPreferenceHelper.getUserToken(this), mNewsId, SharedPreferenceHelper.getLanuage(this), EventType.NETWORK_GET_NEW_DETAILS);
        pageNum = 1;
        getCommentList(pageNum);
    }

    private void getCommentList(int pageNum) {
    }

    @Override
    public void initViews() {
        // The header is shown and the window made immersive before the WebView and lists are set
        // up; the status bar icons are then switched to the light-bar style.
        needHeader(true);
        initImmersed();
        initView();
        setAndroidNativeLightStatusBar(true);
        initConfig();
    }

    private void initConfig() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 旋转屏幕
     */
    private void fullScreen() {
        // Toggles from the current configuration, so two calls return to the starting orientation;
        // onShowCustomView and onHideCustomView rely on that pairing, and page script can call it
        // through the onClick bridge.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 沉浸式全屏，透明状态栏和导航栏
     */
    private void initImmersed() {
        // The transparent bar colors need API 21, so older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    private CustomWebViewChromeClient mCustomWebViewChromeClient;

    private void initView() {
        initWebView();
        initRecyclerView();
        initToolBarView();
    }

    private void initToolBarView() {

    }

    private void initWebView() {
        //WebView允许运行JavaScript脚本。
        webContainer.getSettings().setJavaScriptEnabled(true);
        // A WebView holds only one WebViewClient and one WebChromeClient, so the pair set here is
        // replaced by the clients set further down, which are the ones that handle events.
        webContainer.setWebViewClient(new WebViewClient());
        webContainer.setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Blank bitmap 30 px narrower than the screen width, so a width of 1080 gives
                // 1050; Bitmap.createBitmap throws if either size is not positive.
                return Bitmap.createBitmap(DevicesUtil.getScreenW(NewsDetailsActivity.this) - 30, DevicesUtil.dp2px(NewsDetailsActivity.this, 200.0F), Bitmap.Config.ARGB_8888);
            }
        });
        mCustomWebViewChromeClient = new CustomWebViewChromeClient();
        webContainer.setWebChromeClient(mCustomWebViewChromeClient);
        //WebView允许运行JavaScript脚本。
        webContainer.getSettings().setJavaScriptEnabled(true);
        webContainer.getSettings().setBlockNetworkImage(false);

        WebSettings mWebSettings = webContainer.getSettings();
        // Without this, the play() calls that onPageFinished injects would be refused because no
        // user gesture started them.
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);

        webContainer.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can finish after destroyWebView has nulled the field or while the
                // activity is finishing; injecting script then is skipped.
                if (webContainer == null || isFinishing()) {
                    return;
                }
                Log.i(TAG, "pageS:" );
                webContainer.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                addImageClickListner();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.i(TAG, "onLoadResource:" + isLoadJs);
                if (!isLoadJs) {
                    addImageClickListner();
                    isLoadJs = true;
                }
            }
        });
        // Page script can reach two bridges: onClick.fullscreen() rotates the screen, and the
        // injected image handlers call imagelistner.openImage. These names must match the
        // identifiers in the JavaScript, and both are registered before updateDetails loads any
        // content.
        webContainer.addJavascriptInterface(new JsObject(), "onClick");
        webContainer.addJavascriptInterface(new JavascriptInterface(getApplicationContext()),
                "imagelistner");
    }

    /**
     * Joins every img src into one comma-separated string and gives each img its index; a tap
     * sends both to openImage. With images a, b and c, tapping b sends "a,b,c," and 1. Injecting
     * again replaces the handlers instead of adding more, since onclick holds a single function.
     */
    private void addImageClickListner() {
        Log.d(TAG, "addImageClickListner: 注入代码");
        webContainer.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++)  " +
                "{imgurl+=objs[i].src+',';  objs[i].index= i ;   " +
                " objs[i].onclick=function()     " +
                " {          imagelistner.openImage(imgurl,this.index);      }  }" +
                "})()");
    }

    /**
     * Blocking GET with 10-second connect and read timeouts. Returns the body stream only on HTTP
     * 200 and null otherwise, and throws on a malformed URL or I/O failure. It must not run on the
     * main thread, and the caller must close the stream.
     */
    public InputStream getImageStream(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(10000);
        connection.setRequestMethod("GET");
        if (connection.getResponseCode() == 200) {
            return connection.getInputStream();
        }
        return null;
    }

    private ArrayList<String> mDicList = new ArrayList<>();

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img, int pos) {
            System.out.println(img);
            Log.d(TAG, "openImage-------------------------: " + img + " pos:" + pos);
            // String.split drops trailing empty strings, so the trailing comma from the injected
            // script adds no empty entry; "a,b,c," gives three urls, and pos indexes straight into
            // them.
            String[] urls = img.split(",");

            List<String> list = new ArrayList<>();
            for (String s : urls) {
                list.add(s);
            }

            Bundle bundle = new Bundle();

            bundle.putStringArrayList("image_url_list", (ArrayList<String>) list);

            bundle.putInt("CLICK_POSITION", pos);
        }

    }

    /**
     * Exposed to page script as onClick; like openImage, it is called on a WebView background
     * thread.
     */
    private class JsObject {
        @android.webkit.JavascriptInterface
        public void fullscreen() {
            fullScreen();
        }
    }

    /**
     * The chrome client that is actually active: it supplies the video poster, logs load progress,
     * and moves fullscreen video out of the WebView and back.
     */
    private class CustomWebViewChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(DevicesUtil.getScreenW(NewsDetailsActivity.this) - 30, DevicesUtil.dp2px(NewsDetailsActivity.this, 200.0F), Bitmap.Config.ARGB_8888);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i(TAG, "newProgress:" + newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i(TAG, "onShowCustomView");
            needHeader(false);
            fullScreen();
            webContainer.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
            // The video view is shown over the whole window until onHideCustomView.
            mCustomView = view;
            ((FrameLayout) getWindow().getDecorView()).addView(view);
            // Kept so that onHideCustomView can tell the WebView the custom view is gone.
            mCallBack = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            Log.i(TAG, "onHideCustomView");
            needHeader(true);
            fullScreen();
            if (mCallBack != null) {
                mCallBack.onCustomViewHidden();
            }
            if (mCustomView != null) {
                ((FrameLayout) getWindow().getDecorView()).removeView(mCustomView);
                mCustomView = null;
            }
            webContainer.setVisibility(View.VISIBLE);
            super.onHideCustomView();
        }
    }

    /**
     * Set when fullscreen video starts and read by onHideCustomView.
     */
    private WebChromeClient.CustomViewCallback mCallBack;
    /**
     * The video view attached to the decor view, or null when none is shown.
     */
    private View mCustomView;

    /**
     * 列表
     */
    private void initRecyclerView() {

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        ArrayList<CommentBean> dataList = new ArrayList<>();
        rvAdapter = new RvAdapter(this, dataList, 0);

    }

    private boolean isFliingBottom;

    /**
     * Wired by the view binding through a debouncing listener; the no-network retry button reruns
     * refresh.
     */
    @OnClick({R.id.btn_no_network_operate})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_no_network_operate://刷新数据
                refresh();
                break;
        }
    }

    @Override
    public void onDataMainEvent(EventMainBean event) {
        if (event.getType() == EventType.NETWORK_GET_NEW_DETAILS) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess() && mNewsId.equals(statusMsg.getParamObject())) {
                content_all.setVisibility(View.VISIBLE);
                rlyt_notword.setVisibility(View.GONE);
                rlyt_loading_data.setVisibility(View.GONE);
                String jsonString = statusMsg.getData();

                LogUtil.show(TAG, "NETWORK_GET_NEW_DETAILSJSON:" + jsonString);
                mNewsDetailsBean = NewsModelImpl.getInstance().parseNewsDetailsBean(jsonString);
                if (mNewsDetailsBean != null) {
                    // This request needs the parsed categoryId and id, so it can only start after
                    // the detail response arrives.
                    NewsModelImpl.getInstance().getRecommendList(SharedPreferenceHelper.getUserToken(this), mNewsDetailsBean.categoryId, mNewsDetailsBean.id);

                    updateDetails();
                }
            } else if (mNewsId.equals(statusMsg.getParamObject())) {
                // -1001 swaps the content for the no-network panel with its retry button. Any
                // other error only shows a toast and leaves the visible panels as they are.
                if (statusMsg.getErrorCode() == -1001) { //网络无连接操作
                    content_all.setVisibility(View.GONE);
                    rlyt_notword.setVisibility(View.VISIBLE);
                    rlyt_loading_data.setVisibility(View.GONE);
                } else {
                    ToastUtils.toastShow(this, statusMsg.getErrorMsg());
                }
            }
        } else if (event.getType() == EventType.NETWORK_GET_RECOOMMEND) {
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess() && mNewsId.equals(statusMsg.getParamObject())) {
                String jsonString = statusMsg.getData();
                LogUtil.show(TAG, "NETWORK_CREATE_REPLYJSON:" + jsonString);
                final ArrayList<RecommendBean> newsBeanList = NewsModelImpl.getInstance().parseRecommendBeanList(jsonString);
                // Rows are rebuilt only for a non-empty list; an empty or unparsable response
                // keeps any earlier rows.
                if (newsBeanList != null && newsBeanList.size() > 0) {
                    llyt_recommend.removeAllViews();
                    for (final RecommendBean newsBean : newsBeanList) {
                        // Inflated with no parent, so the root's layout_ attributes are not
                        // applied when the row is added to llyt_recommend.
                        View convertView = LayoutInflater.from(this).inflate(R.layout.item_news_recommend_layout, null);
                        TextView txt_content = convertView.findViewById(R.id.txt_content);
                        TextView txt_time = convertView.findViewById(R.id.txt_time);
                        ImageView img_message = convertView.findViewById(R.id.img_message);
                        txt_content.setText(newsBean.title);
                        txt_time.setText(newsBean.releaseTime);
                        if (newsBean.coverImg != null) {
                            GlideUtils.loadRoundCircleImage(this, newsBean.coverImg, img_message, 20.0F);
                        }
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent;
                                // showType 2 opens the video detail screen; any other value opens
                                // a new instance of this screen. Both receive the id under the
                                // same "data" key that init reads.
                                if(newsBean.showType == 2){
                                    intent = new Intent(NewsDetailsActivity.this, NewsVideoDetailsActivity.class);
                                }else {
                                    intent = new Intent(NewsDetailsActivity.this, NewsDetailsActivity.class);
                                }

                                intent.putExtra("data", newsBean.id);
                                startActivity(intent);
                            }
                        });
                        llyt_recommend.addView(convertView);
                    }
                }
            } else if (mNewsId.equals(statusMsg.getParamObject())) {
                ToastUtils.toastShow(this, statusMsg.getErrorMsg());
            }
        } else if (event.getType() == EventType.NETWORK_REWARD_INTEGRAL) {
            // The reward comes back as plain integer text: "5" with type 1 shows coins +5. Zero,
            // negative values, other types and empty text show nothing, and a parse failure is
            // caught and printed.
            StatusMsg statusMsg = (StatusMsg) event.getObj();
            if (statusMsg.isSuccess()) {
                String jsonString = statusMsg.getData();
                LogUtil.show(TAG, "NETWORK_REWARD_INTEGRALJSON:" + jsonString);
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        int reward = Integer.parseInt(jsonString);
                        if (reward > 0) {
                            if (statusMsg.getType() == 1) {
                                showCustomToast("奖励认真阅读的你", "金币+" + reward);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.toastShow(this, statusMsg.getErrorMsg());
            }
        }
    }

    /**
     * True once the visible extent plus the scroll offset reaches the total range, e.g. 800 + 1200
     * >= 2000. It is also true when the content fits without scrolling, since offset 0 plus the
     * extent covers the range.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }


    /**
     * Loads the article HTML with a null base URL, so relative links and image paths in the
     * content have nothing to resolve against. The WebViewClient callbacks then inject the video
     * and image scripts. mNewsDetailsBean must already be non-null, and any exception is caught
     * and printed.
     */
    private void updateDetails() {
        try {
            webContainer.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8

            webContainer.loadDataWithBaseURL(null, mNewsDetailsBean.content, "text/html", "utf-8", null);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another article screen's destroyWebView may have paused the process-wide timers.
        if (webContainer != null) {
            // The null check covers a resume after destroyWebView has run.
            webContainer.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base class's onDestroy, whose unbind clears
        // webContainer.
        destroyWebView();
        super.onDestroy();
    }

    /**
     * Blanks and destroys the WebView, then nulls the field so later callbacks skip it; a second
     * call does nothing. clearCache(true) empties the WebView cache shared by the whole app, not
     * just this page.
     */
    public void destroyWebView() {
        if (webContainer != null) {
            webContainer.clearHistory();
            webContainer.clearCache(true);
            webContainer.loadUrl("about:blank");
            webContainer.freeMemory();
            // pauseTimers is process-wide, so it also halts JavaScript timers in every other
            // WebView until resumeTimers is called (each web screen's onResume calls it).
            webContainer.pauseTimers();
            webContainer.destroy();
            webContainer = null;
        }
    }

}
