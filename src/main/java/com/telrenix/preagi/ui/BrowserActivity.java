/*
 * Forwards its extra to WebViewActvity and finishes at once, so it shows nothing itself and stays
 * off the back stack.
 */
package com.telrenix.preagi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the web page of extra "BUNDLE_DATA" (a URL) in WebViewActvity and closes itself.
 */
public class BrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, WebViewActvity.class);
        // type 1: WebViewActvity loads "url".
        intent.putExtra("type", 1);
        // A missing extra is passed on as a null url.
        intent.putExtra("url", getIntent().getStringExtra("BUNDLE_DATA"));
        startActivity(intent);
        finish();
    }
}
