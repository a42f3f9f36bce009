package com.zalriren.snaphomework.cordinator_principal;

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
import com.zalriren.snaphomework.databinding.ActivityStatisticLayoutBinding;

/**
 * The school's statistics for a principal or coordinator (roles 9 and 2), opened from the side
 * menu: a page of the app's site for the signed-in user's school, shown in a web view.
 */
public class StatisticActivity extends BaseActivity {

    private ActivityStatisticLayoutBinding binding;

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
        binding = ActivityStatisticLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WebSettings settings = binding.webView1.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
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
        binding.webView1.loadUrl(ServerConfig.Companion.getBASE_URL() + "pages/statistics?school_id="
                + userInfo.getSchoolID() + "&user_id=" + userInfo.getUserID() + "&role_id=" + userInfo.getRoleID());
    }
}
