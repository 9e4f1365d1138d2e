/*
 * Shows a prizes web page inside a WebView, with a banner ad and a toolbar whose back icon closes
 * the screen. onCreate sets up the toolbar, starts the ad request, keeps the WebView hidden, and
 * starts loading the page URL. When a page finishes loading, the inner client hides the progress
 * bar and loading text and reveals the WebView. Links followed inside the page load in the same
 * WebView. The back key steps back through that WebView's history before it closes the activity.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmenix.fantasy.psl.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Prizes extends AppCompatActivity {
    /**
     * Shown while the page loads; myWebclient hides it, together with loading_text, once a page
     * finishes.
     */
    ProgressBar mProgressBar;
    int user_id;
    String user_name, email, user_pic, token;
    SharedPreferences prefs;
    Toolbar toolbar;
    TextView loading_text;
    WebView webview;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prizes);

        // The ads SDK is initialised with the app id from resources before the banner's first
        // request goes out.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);




        loading_text = findViewById(R.id.loading_text_link);
        toolbar = findViewById(R.id.tool_prize);
        setSupportActionBar(toolbar);
        setTitle("");
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar.setNavigationIcon(R.drawable.backbtn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(R.id.toolbartitle);
        title.setText(R.string.prize_page_title);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        WebView webView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progressBar);
        webview = findViewById(R.id.webview);
        webview.setWebViewClient(new myWebclient());
        // Kept hidden until onPageFinished, so a half-rendered page is never shown behind the
        // loader.
        webview.setVisibility(View.GONE);
        // JavaScript is switched on so that scripted content on the prizes page can run.
        webview.getSettings().setJavaScriptEnabled(true);
        String url = "https://www.fantasy-league.example/psl_prizes";
        webview.loadUrl(url);

    }

    /**
     * Closes the screen at once; going back through page history is handled first in onKeyDown,
     * which consumes the key while history exists.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here only while the WebView has history; otherwise the default
        // key handling runs and ends in onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class myWebclient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, including later in-page navigations; the views simply
            // stay in their final state after the first call.
            mProgressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView rather than handing it to an external browser;
            // true tells the WebView that the link is handled, so it is not loaded a second time.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }


}
