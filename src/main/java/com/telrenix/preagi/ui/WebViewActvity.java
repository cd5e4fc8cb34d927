/*
 * Shows either a remote page or an HTML fragment in one WebView, chosen by the "type" extra. Type
 * 1 loads "url" and updates the header title from the page's own title. Any other type wraps
 * "DATA" in a minimal HTML page whose images fit the screen width, and uses "TITLE" as the header.
 * Resuming the screen restarts the process-wide WebView timers, and the back image closes the
 * screen.
 */
package com.telrenix.preagi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrenix.preagi.R;

public class WebViewActvity extends BaseActivity {

    @BindView(R.id.txtMainTtile)
    TextView txtMainTtile;
    @BindView(R.id.activity_webView)
    WebView webContainer;
    /**
     * This default of 1 applies only when there are no extras; Bundle.getInt returns 0 for a
     * missing "type" key, which selects the HTML branch.
     */
    private int type = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            type = bundle.getInt("type");

            // type 1 loads a URL, any other type renders HTML content
            if (type == 1) {
                String url = bundle.getString("url");
                initWebViewUrl(url);
            } else {
                String content = bundle.getString("DATA");
                String title = bundle.getString("TITLE");
                // The title is set both on the activity and in the custom header text, because the
                // standard header is turned off in initViews.
                setTitle(title);
                txtMainTtile.setText(title);
                initWebView(content);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // An article screen closed earlier may have paused the process-wide JavaScript timers.
        webContainer.resumeTimers();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initViews() {
        needHeader(false);
        setAndroidNativeLightStatusBar(true);
    }

    private void initWebViewUrl(String url){

        WebSettings webSettings = webContainer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient makes link navigation stay inside this WebView instead of handing
        // it to an external browser.
        webContainer.setWebViewClient(new WebViewClient());

        webContainer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null titles are skipped so the header keeps its last value.
                if (title!=null) {
                    setTitle(title);
                    txtMainTtile.setText(title);
                }
            }
        });

        webContainer.getSettings().setJavaScriptEnabled(true);
        webContainer.getSettings().setBlockNetworkImage(false);
        try {
            webContainer.getSettings().setDefaultTextEncodingName("UTF-8");
            webContainer.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView(String content) {



        WebSettings webSettings = webContainer.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webContainer.setWebViewClient(new WebViewClient());
        webContainer.setWebChromeClient(new WebChromeClient());
        webContainer.getSettings().setJavaScriptEnabled(true);
        webContainer.getSettings().setBlockNetworkImage(false);
        try {
            webContainer.getSettings().setDefaultTextEncodingName("UTF-8");
            // With a null base URL, relative links and resources in the fragment have no origin to
            // resolve against, so the content should use absolute URLs.
            webContainer.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getHtmlData(String bodyHTML) {
        // The CSS caps every image at the container width while keeping its aspect ratio, so wide
        // images do not force horizontal scrolling.
        String head = "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>";
        String end = "</body></html>";
        // For example, "<p>Hi</p>" comes back as the head string, then "<p>Hi</p>", then
        // "</body></html>".
        return head + bodyHTML + end;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_layout;
    }

    @OnClick(R.id.imgBack)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }
}
