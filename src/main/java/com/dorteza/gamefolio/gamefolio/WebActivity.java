/*
 * Shows a full-screen WebView that loads the URL from the "shafik" intent extra; its plain
 * WebViewClient keeps link navigation inside this view.
 */
package com.dorteza.gamefolio.gamefolio;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("shafik"));
    }
}
