/*
 * Opens a web address or an HTML string, either in the device's browser or in this screen's
 * WebView under a Toolbar titled with the address. startWebViewActivity packs the address, the
 * back-arrow choice and the optional HTML into Intent extras under the three keys below, and
 * onCreate reads the same keys back. A key renamed in one place must therefore be renamed in both.
 * When the browser is chosen, only the address travels and hideNavigation and data are dropped.
 */
package io.sollanex.sollanex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.sollanex.sollanex.util.DetailActivity;

/**
 * 网页页面：在Toolbar下的WebView中显示网址或HTML
 */
public class HolderActivity extends DetailActivity {
    /**
     * These keys are the only link between startWebViewActivity and onCreate.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_HIDE_NAVIGATION = "hide_navigation";
    private static final String EXTRA_DATA = "data";

    /**
     * openExternal hands the address to the device's browser; hideNavigation hides the Toolbar's
     * back arrow; data, where given, is shown as HTML instead of the address.
     */
    public static void startWebViewActivity(Context context, String url, boolean openExternal,
                                            boolean hideNavigation, String data, int flags) {
        Intent intent;
        if (openExternal) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intent = new Intent(context, HolderActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_HIDE_NAVIGATION, hideNavigation);
            intent.putExtra(EXTRA_DATA, data);
        }
        // The caller's flags apply to either intent; a caller whose context is not an Activity
        // needs FLAG_ACTIVITY_NEW_TASK among them for startActivity to succeed.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_detail);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        // A missing extra reads as false, so the back arrow shows unless the caller asked to hide
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!getIntent().getBooleanExtra(EXTRA_HIDE_NAVIGATION, false));
        // The shared detail layout's title line is hidden because here the address goes into the
        // Toolbar instead.
        findViewById(R.id.title_tv).setVisibility(View.GONE);

        String url = getIntent().getStringExtra(EXTRA_URL);
        String data = getIntent().getStringExtra(EXTRA_DATA);
        getSupportActionBar().setTitle(url);
        WebView webView = (WebView) findViewById(R.id.detailWV);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps links that the page follows inside this WebView
        // rather than handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // With data, the address only serves as the base for relative links and images in the
        // HTML; without data, the address itself is loaded.
        if (data != null) {
            webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
    }
}
