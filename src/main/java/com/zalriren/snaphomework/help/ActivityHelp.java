package com.zalriren.snaphomework.help;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.databinding.ActivityWebviewAboutHelpBinding;

/**
 * Web page screen for help and legal texts. The "pageName" extra picks the page: "Help",
 * "FAQ's", "SnapHomeWork", "termsOfService" and "privacePolicy" are pages of the app's site;
 * "generic_notification" opens the "generic_notification" url of a notification, and "docs" the
 * "file_url" of an attached document.
 */
public class ActivityHelp extends BaseActivity {

    private ActivityWebviewAboutHelpBinding binding;

    /**
     * The address for the requested page, or null when the extras name none.
     */
    private String pageUrl() {
        String pageName = getIntent().getStringExtra("pageName");
        if (pageName == null) pageName = "Help";
        switch (pageName) {
            case "generic_notification":
                return getIntent().getStringExtra("generic_notification");
            case "docs":
                return getIntent().getStringExtra("file_url");
            case "FAQ's":
                return ServerConfig.Companion.getBASE_URL() + "pages/faq";
            case "SnapHomeWork":
                return ServerConfig.Companion.getBASE_URL() + "pages/about";
            case "termsOfService":
                return ServerConfig.Companion.getBASE_URL() + "pages/terms_of_service";
            case "privacePolicy":
                return ServerConfig.Companion.getBASE_URL() + "pages/privacy_policy";
            default:
                return ServerConfig.Companion.getBASE_URL() + "pages/help";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView1.canGoBack()) {
            binding.webView1.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewAboutHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WebSettings settings = binding.webView1.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // The loader runs from the start of each page until it has finished.
        binding.webView1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.snaploader.getRoot().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.snaploader.getRoot().setVisibility(View.GONE);
            }
        });
        String url = pageUrl();
        if (url != null) {
            binding.webView1.loadUrl(url);
        } else {
            binding.snaploader.getRoot().setVisibility(View.GONE);
        }
    }
}
