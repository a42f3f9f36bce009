/*
 * Shows the page named by the "url" intent extra in a WebView, with a toolbar button that reloads
 * it. A "title" extra switches the screen into a second mode: the header shows that title, the
 * reload button is hidden, and back leaves at once instead of asking for confirmation. The inner
 * WebViewClient shows the progress bar while a page loads and makes the reload button clickable
 * again when loading finishes, pairing with the click handler that disables it. The hardware back
 * key first steps back through the WebView's history.
 */
package com.zalriren.snaphomework.workshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.utils.SnapLog;

public class WebViewZoom extends BaseActivity {

    private WebView webView;
    private ProgressBar progress;
    private ImageView done;


    private void setHeader(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.headertext);
        // Kept in a field because the page client re-enables it after each load.
        done = toolbar.findViewById(R.id.rightIcon);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        done.setVisibility(View.VISIBLE);
        done.setImageResource(R.drawable.ic_refresh);

        // The button disables itself until onPageFinished re-enables it, so repeated taps cannot
        // start more reloads while one is running; webView is read at click time, which is why
        // setHeader can run before that field is assigned in onCreate.
        done.setOnClickListener(view -> {
            view.setClickable(false);
            webView.loadUrl(getIntent().getStringExtra("url"));
        });
        // Default heading; a "title" extra replaces it and also hides the reload button.
        headerText.setText(mActivity.getResources().getString(R.string.workshop));
        if (getIntent().hasExtra("title")){
            headerText.setText(getIntent().getStringExtra("title"));
            done.setVisibility(View.GONE);
        }
        toolbar.setElevation(0);
        setSupportActionBar(toolbar);
        leftIcon.setOnClickListener((view) -> onBackPressed());
    }

    private void showDialog() {
        // OK finishes the activity with the right-slide animation; Cancel only closes the dialog
        // and leaves the page open.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity,R.style.MyAlertDialogStyle);
        alertDialog.setTitle(R.string.workshop);
        alertDialog.setMessage(R.string.do_you_want_to_exit);
        alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        });
        alertDialog.setNegativeButton(R.string.cancel_btn, null);
        alertDialog.setOnDismissListener(dialog -> {
        });
        alertDialog.create().show();
    }

    @Override
    public void onBackPressed() {
        // Screens opened with a title exit directly; all others ask first through showDialog.
        if (getIntent().hasExtra("title")){
            super.onBackPressed();
        }else showDialog();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_zoom);
        setHeader();
        webView = findViewById(R.id.webview);
        progress = findViewById(R.id.progress);

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With no cache, every load, including a reload from the toolbar, fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Installed after progress is looked up, because the client touches progress as soon as a
        // load starts.
        webView.setWebViewClient(new WebViewClientImpl(this));
        SnapLog.print(getIntent().getStringExtra("url"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only when there is nothing to go back to does the
        // key reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Non-static so it can reach the enclosing activity's progress and done views.
     */
    public class WebViewClientImpl extends WebViewClient {

        private Activity activity = null;

        public WebViewClientImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            SnapLog.print("finished=" + url);
            // Hidden after every finished load; onPageStarted shows it again for the next one.
            progress.setVisibility(View.GONE);
            done.setClickable(true);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progress.setVisibility(View.VISIBLE);
        }

    }
}
