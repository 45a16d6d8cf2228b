package com.ralritro.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.SysMessage;
import com.ralritro.mobile.widget.MorePopupWindow;

/**
 * Shows the page of "sysMessage" (getUrl) in a WebView, titled with getTitle or, when that is
 * empty, the page's own title. The "more" sheet reloads the page or opens it in the browser.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private SysMessage sysMessage;

    private WebView webView;

    private TextView titleTextView;

    private MorePopupWindow morePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        sysMessage = (SysMessage) getIntent().getSerializableExtra("sysMessage");
        titleTextView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(sysMessage.getTitle())) {
                    titleTextView.setText(title);
                }
            }
        });
        if (!TextUtils.isEmpty(sysMessage.getTitle())) {
            titleTextView.setText(sysMessage.getTitle());
        }
        webView.loadUrl(sysMessage.getUrl());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            back();
        } else if (v.getId() == R.id.btn_more) {
            if (morePopupWindow == null) {
                morePopupWindow = new MorePopupWindow(this, this);
            }
            morePopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v.getId() == R.id.btn_refresh) {
            morePopupWindow.dismiss();
            webView.reload();
        } else if (v.getId() == R.id.btn_browser) {
            morePopupWindow.dismiss();
            String url = webView.getUrl() != null ? webView.getUrl() : sysMessage.getUrl();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * As in the detail screens: a non-null "from" (e.g. opened from the splash advertisement)
     * opens MainTabActivity before closing.
     */
    private void back() {
        if (getIntent().getStringExtra("from") != null) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        finish();
    }
}
