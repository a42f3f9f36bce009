/*
 * Obtains a PDF from a local path, from a given URL, or from a server endpoint that returns the
 * file's URL, caches it under the app's PDF folder, and then opens a web print dialog page in a
 * WebView. When that page finishes loading, the web client injects script that pulls the
 * document's type, title, Base64 content and encoding through a JavaScript bridge, and forwards
 * page messages so a close message ends the activity. The pdfFile field links the download path to
 * the bridge and is set before the dialog page loads. Errors show a dialog whose dismissal backs
 * out of the screen.
 */
package com.zalriren.snaphomework.cloud_print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.print.PrintHelper;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class PrintDialogActivity extends BaseActivity {
    /**
     * Page loads that start with this prefix are intercepted and turned into a barcode scan
     * request.
     */
    private static final String ZXING_URL = "http://zxing.appspot.com";
    private static final String CONTENT_TRANSFER_ENCODING = "base64";
    private static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";
    /**
     * The bridge object appears to page script under this name as window.AndroidPrintDialog, and
     * the script injected in onPageFinished depends on it matching.
     */
    private static final String JS_INTERFACE = "AndroidPrintDialog";
    /**
     * Prefix of the window message that the dialog page posts when it closes; onPostMessage
     * finishes the activity when it sees it.
     */
    private static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";
    /**
     * Request code that onActivityResultCallback matches to recognise the scanner's result.
     */
    private static final int ZXING_SCAN_REQUEST = 65743;
    /**
     * The launching intent is kept so the bridge can read its MIME type and "title" extra, and the
     * server request can read its "log_id" extra.
     */
    Intent cloudPrintIntent;
    private WebView dialogWebView;

    /**
     * Prints a bitmap through the system print framework, scaled to fit the page. The job name is
     * "IMG_" plus the current epoch milliseconds plus ".jpg".
     */
    public static void doPhotoPrint(PrintHelper printHelper, Bitmap source) {
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("IMG_" + System.currentTimeMillis() + ".jpg", source);
    }

    /**
     * Streams the file at path into file on an OkHttp background thread, with one-minute connect
     * and read timeouts and redirects followed. On success it announces the file to the media
     * scanner and calls downloadFile again, which now finds the file on disk and loads the print
     * dialog. Any failure deletes the partial file and shows the error dialog.
     */
    private void downloadfileOriginally(final String path, final Dialog dialog, final File file) {
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES).followRedirects(true).followSslRedirects(true).build();
        Request.Builder builder = new Request.Builder();
        builder.url(path);
        builder.get();
        Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dialog.dismiss();
                try {
                    alertDialog = new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    alertDialogDismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                boolean done = false;
                // The progress dialog closes as soon as a response arrives, before the body is
                // copied. alertDialogDismiss then makes any alert that already exists close the
                // screen when it is dismissed.
                dialog.dismiss();
                alertDialogDismiss();
                try {
                    if (response.isSuccessful()) {
                        // A previous copy is removed first so the stream writes a fresh file.
                        if (file.exists()) {
                            file.delete();
                        }
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        // done marks a complete copy. The finally block uses it to decide whether
                        // to delete the file and report an error.
                        done = true;

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        mActivity.sendBroadcast(mediaScanIntent);
                        // Re-enters downloadFile. Because the file now exists, that call sets
                        // pdfFile and loads the dialog page instead of downloading again.
                        downloadFile(dialog, path);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            response.body().close();
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // This branch is reached for an unsuccessful HTTP status as well as for
                    // exceptions, since done stays false in both cases. The error dialog is built
                    // through runOnUiThread because this callback runs on OkHttp's thread.
                    if (!done) {
                        file.delete();
                        PrintDialogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog = new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                                alertDialogDismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Static accessor that the delayed Runnable in downloadFile uses to reach the WebView.
     */
    static WebView getDialogWebView(PrintDialogActivity printDialogActivity) {
        return printDialogActivity.dialogWebView;
    }

    /**
     * Makes dismissing the current alertDialog act as a back press, which leaves this screen. It
     * does nothing while alertDialog is null.
     */
    void alertDialogDismiss() {
        if (alertDialog != null) {
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Maps a remote path to a cache file in the PDF storage folder, named after the part from the
     * last slash onward. For example, ".../docs/sheet.pdf" gives "/sheet.pdf", which File joins
     * under the folder as sheet.pdf. A path with no slash makes substring(-1) throw. A cached file
     * is used straight away; otherwise the progress dialog is shown and the download starts.
     */
    void downloadFile(Dialog dialog, String path) {
        File pdfFile = new File(StorageLoaction.SnapHW_PDF);
        // mkdirs creates any missing folders in the chain and has no effect when they already
        // exist.
        pdfFile.mkdirs();
        File file = new File(pdfFile, "" + path.substring(path.lastIndexOf("/")));
        if (file.exists()) {
            // The load is posted to the WebView's UI thread, because this branch is also reached
            // from the OkHttp callback thread. pdfFile is set inside the same Runnable just before
            // the dialog URL loads, so the bridge sees the file once the page asks for it.
            dialogWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrintDialogActivity.this.pdfFile = file;
                    getDialogWebView(PrintDialogActivity.this).loadUrl(PRINT_DIALOG_URL);
                }
            }, 50);
        } else {
            dialog.show();
            downloadfileOriginally(path, dialog, file);
        }
    }

    /**
     * The document handed to the print page. getFile sets it for local paths, and downloadFile's
     * Runnable sets it before the dialog URL loads; the bridge's getContent reads it.
     */
    File pdfFile;

    /**
     * URL of the page most recently started in the WebView. It is volatile because the web client
     * writes it on the UI thread, while bridge methods, which the WebView calls on a background
     * thread, read it.
     */
    private volatile String dialogPageUrl;

    /**
     * Chooses the document source from the launching intent. A "local" extra means "path" names a
     * file on disk, which is opened directly, or the activity finishes if the file is missing.
     * Otherwise a "path" extra is treated as a URL for downloadFile. With neither extra, the
     * server is asked for the file URL using the user id and the "log_id" extra.
     */
    void getFile() {
        if (getIntent().hasExtra("local")) {
            pdfFile = new File(getIntent().getStringExtra("path"));
            if (pdfFile.exists()) {
                dialogWebView.loadUrl(PRINT_DIALOG_URL);
            } else {
                finish();
            }
        } else {
            // One progress dialog is created here and shared by the URL and server branches.
            // downloadFile shows it only when a download is actually needed.
            final ProgressDialog dialog = new ProgressDialog(mActivity);
            dialog.setMessage(getString(R.string.fetching_file));
            if (getIntent().hasExtra("path")) {
                downloadFile(dialog, getIntent().getStringExtra("path"));
            } else {
                dialog.show();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("data[user_id]", userInfo.getUserID() + "");
                builder.add("data[log_id]", cloudPrintIntent.getExtras().getInt("log_id") + "");
                FormBody formBody = builder.build();
                NetworkRequest network = new NetworkRequest(this, new NetWorkCall() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // The server signals failure with a boolean "error" field plus a
                            // "message". On success the file URL comes from result.file_path and
                            // follows the same download path as an explicit URL.
                            if (object.getBoolean("error")) {
                                alertDialog = new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
                            } else {
                                JSONObject jsonObject = object.getJSONObject("result");
                                String path = jsonObject.getString("file_path");
                                downloadFile(dialog, path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog = new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                        }
                        // Runs after both outcomes so that an error dialog, when dismissed, leaves
                        // the screen.
                        alertDialogDismiss();
                    }

                    @Override
                    public void onFailure() {
                        alertDialog = new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    }

                    @Override
                    public void finishDialog() {
                        // Cancels the shared progress dialog when the request wrapper reports that
                        // it is finished.
                        dialog.cancel();
                    }
                });
                network.sendRequest(ServerConfig.Companion.getCREATE_PDF(), formBody, false, NetworkRequest.ServerUrl.APP3);
            }
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {
        // Only the scanner request with RESULT_OK counts, and its SCAN_RESULT text is loaded into
        // the WebView as a URL.
        if (requestCode == ZXING_SCAN_REQUEST && resultCode == Activity.RESULT_OK) {
            dialogWebView.loadUrl(intent.getStringExtra("SCAN_RESULT"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation pair to the transition started by the back handling.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_dialog);
        // Logs an analytics event for opening this print screen, with the user's event parameters.
        mFirebaseAnalytics.logEvent("UserActivityLogDetailPrint", mUserAnalyticData.getEventParams());
        dialogWebView = findViewById(R.id.webview);
        cloudPrintIntent = getIntent();
        // Script must be enabled and the bridge registered before getFile can load the dialog
        // page, because onPageFinished injects script that calls the bridge.
        dialogWebView.getSettings().setJavaScriptEnabled(true);
        dialogWebView.setWebViewClient(new PrintDialogWebClient());
        dialogWebView.addJavascriptInterface(new PrintDialogJavaScriptInterface(), JS_INTERFACE);
        getFile();
    }

    /**
     * Methods exposed to page script as window.AndroidPrintDialog. The WebView calls them on a
     * background thread, not the UI thread.
     */
    final class PrintDialogJavaScriptInterface {
        @JavascriptInterface
        public String getType() {
            // MIME type of the launching intent, which Intent.getType returns as null when the
            // caller set none.
            return cloudPrintIntent.getType();
        }

        @JavascriptInterface
        public String getEncoding() {
            return CONTENT_TRANSFER_ENCODING;
        }

        @JavascriptInterface
        public String getTitle() {
            // The title comes from the "title" extra of the launching intent.
            return cloudPrintIntent.getExtras().getString("title");
        }

        @JavascriptInterface
        public String getContent() {
            // The file is released only to the dialog page itself. For any other current URL,
            // including pages reached by navigation or a scan result, an empty string is returned.
            if (!PRINT_DIALOG_URL.equals(dialogPageUrl)) {
                return "";
            }
            try {

                ContentResolver contentResolver = getContentResolver();
                // Reads the whole PDF into memory in 4096-byte chunks and returns it as Base64
                // with default flags, which insert line breaks. For example, a 3000-byte file
                // becomes 4000 characters before the breaks. A read error yields an empty string.
                InputStream is = contentResolver.openInputStream(Uri.fromFile(pdfFile));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n = is.read(buffer);
                while (n >= 0) {
                    baos.write(buffer, 0, n);
                    n = is.read(buffer);
                }
                is.close();
                baos.flush();
                return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public void onPostMessage(String message) {
            // Finishes the activity when the page posts a message that begins with the close name;
            // any other message is ignored.
            if (message.startsWith(CLOSE_POST_MESSAGE_NAME)) {
                finish();
            }
        }
    }

    /**
     * Watches the WebView's navigation: it records each started URL for getContent, diverts
     * scanner links to a scan activity, and wires the dialog page to the bridge once it loads.
     */
    private final class PrintDialogWebClient extends WebViewClient {

        /**
         * A URL with the scanner prefix launches a QR-code scan activity for a result. If no app
         * handles that intent, or for any other URL, the URL is loaded in this same WebView.
         * Returning false lets the WebView continue the navigation itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(ZXING_URL)) {
                Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
                intentScan.putExtra("SCAN_MODE", "QR_CODE_MODE");
                try {
                    launchActivityForResult(intentScan, ZXING_SCAN_REQUEST);
                } catch (ActivityNotFoundException error) {
                    view.loadUrl(url);
                }
            } else {
                view.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the URL as soon as a page starts, so getContent stops serving the file the
            // moment the WebView moves away from the dialog page.
            dialogPageUrl = url;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs only for the exact dialog URL. The first injected script builds the print
            // document from the four bridge getters. The second forwards every window message to
            // onPostMessage, so the close message can end the activity.
            if (PRINT_DIALOG_URL.equals(url)) {
                // Hand the document to the cloud print dialog page
                view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
                        + "window.AndroidPrintDialog.getType(),"
                        + "window.AndroidPrintDialog.getTitle(),"
                        + "window.AndroidPrintDialog.getContent(),"
                        + "window.AndroidPrintDialog.getEncoding()"
                        + "))");
                view.loadUrl("javascript:window.addEventListener('message',"
                        + "function(evt){window.AndroidPrintDialog.onPostMessage(evt.data)}, false)");
            }
        }
    }
}
