/*
 * Runs a payment in a WebView. It first asks the server, through ApiRequest.getRsa with the access
 * code and order id, for the string used to encrypt amount and currency. On a usable reply it does
 * several things. It stores a pending transaction row in the local database and encrypts the
 * amount and currency with that reply. It then builds a form-encoded POST body from the intent
 * extras and posts it to the transaction URL. The loaded page can call back through the "HTMLOUT"
 * JavaScript interface: processHTML sets takeAction, which later decides what the back button
 * does, and mypayments leaves for the transaction history screen. A tagged ProgressDialogFragment
 * is shown while each page loads.
 */
package com.zalriren.snaphomework.ccavenue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.ccavenue.utility.AvenuesParams;
import com.zalriren.snaphomework.ccavenue.utility.RSAUtility;
import com.zalriren.snaphomework.ccavenue.utility.ServiceUtility;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.KeyValuePair;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.transactionhistory.TransactionHistory;
import com.zalriren.snaphomework.utils.MD5;

import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity {

    /**
     * The launching intent; every payment field below is read from its extras.
     */
    Intent mainIntent;
    /**
     * encVal holds the encrypted amount and currency that are sent as enc_val.
     */
    String encVal, html;
    private SnapDatabaseHelper databaseHelper;
    /**
     * The time of creation, then of the last pause, checked in onResume for the seven-minute
     * timeout.
     */
    private long inTime;
    private String activityId = "";
    /**
     * Filled in once the server reply passes its check; table_id is the local row id later used
     * for deletion.
     */
    private TransactionStatusModel transactionStatusModel = new TransactionStatusModel();
    /**
     * Set only by processHTML, which runs after a page whose URL contains "/ccavResponseHandler"
     * finishes loading.
     */
    private boolean takeAction;

    public void showToast(String msg) {
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Once the response page has been seen, back removes the pending row and opens HomeScreen
        // with the transaction-history flag instead of returning to the caller.
        if (takeAction) {
            databaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
            Intent intent = new Intent(WebViewActivity.this, HomeScreen.class);
            intent.putExtra(TransactionHistory.class.getName(), true);
            startActivity(intent);
            finish();
        } else {
            // Before that point the caller gets RESULT_CANCELED with the current model under
            // "object"; its fields are still defaults if the server reply never arrived.
            setResult(Activity.RESULT_CANCELED,new Intent().putExtra("object", transactionStatusModel));
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mainIntent = getIntent();
        databaseHelper = SnapDatabaseHelper.getInstance(this);
        inTime = System.currentTimeMillis();
        getOrderNo();
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
        Log.v("DESTROY", "destroyed");
    }

    @Override
    protected void onPause() {
        hideLoadingDialog();
        super.onPause();
        inTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause resets inTime, this measures time spent away. For example, 8 minutes
        // away gives 480000 ms, which exceeds 420000 ms, so the activity backs out. Math.abs also
        // triggers it if the clock moved back by more than seven minutes.
        if (Math.abs(inTime - System.currentTimeMillis()) > 7 * 60 * 1000) {
            onBackPressed();
        }
    }

    private void getOrderNo() {
        showLoadingDialog();
        List<KeyValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new KeyValuePair("access_code", mainIntent.getStringExtra("access_code")));
        valuePairs.add(new KeyValuePair("order_id", mainIntent.getStringExtra("order_id")));
        new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                hideLoadingDialog();
                // A failed call, an empty reply or a reply containing "ERROR" only hides the
                // dialog, and no page is loaded.
                if (success && !TextUtils.isEmpty(response) && response.indexOf("ERROR") == -1) {
                    StringBuffer stringBuffer = new StringBuffer();
                    activityId = getIntent().getStringExtra("ID");
                    transactionStatusModel.created = System.currentTimeMillis();
                    transactionStatusModel.order_id = mainIntent.getStringExtra("order_id");
                    transactionStatusModel.campaignTitle = mainIntent.getStringExtra(AvenuesParams.TITLE);
                    transactionStatusModel.status = 0;
                    // The insert returns a long row id, which is narrowed to int to match
                    // table_id.
                    transactionStatusModel.table_id = (int) databaseHelper.insertUserTransactionStatus(
                            transactionStatusModel.order_id, transactionStatusModel.campaignTitle, transactionStatusModel.created, userInfo.getUserID());
                    stringBuffer.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
                    stringBuffer.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));
                    // The last character of the buffer is dropped before encryption, the same
                    // trimming done to the POST body below. The reply string is passed as the key
                    // material.
                    encVal = RSAUtility.encrypt(stringBuffer.substring(0, stringBuffer.length() - 1), response);
                    WebView webview = findViewById(R.id.webview);
                    webview.getSettings().setJavaScriptEnabled(true);
                    class MyJavaScriptInterface {
                        @JavascriptInterface
                        public void processHTML(String html) {
                            // The flag is set whatever the page text says, since the Failure,
                            // Success and Aborted branches do nothing.
                            takeAction = true;
                            if (html.indexOf("Failure") != -1) {
                            } else if (html.indexOf("Success") != -1) {
                            } else if (html.indexOf("Aborted") != -1) {
                            }
                        }

                        @JavascriptInterface
                        public void mypayments() {
                            // Without a network the pending row is kept and only the internet
                            // dialog is shown.
                            if(Connectivity.isNetworkAvailable(mActivity)){
                                databaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
                                Intent intent = new Intent(WebViewActivity.this, HomeScreen.class);
                                intent.putExtra(TransactionHistory.class.getName(), true);
                                startActivity(intent);
                                finish();
                            }else{
                                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                            }
                        }
                    }
                    /* An instance of this class will be registered as a JavaScript interface */
                    webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
                    webview.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(webview, url);
                            hideLoadingDialog();
                            if (url.indexOf("/ccavResponseHandler") != -1) {
                                // On the gateway's response handler page, this injects script that
                                // sends the whole html element's markup, wrapped in head tags, to
                                // processHTML.
                                webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                            }
                        }


                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            // Paired with hideLoadingDialog in onPageFinished and onReceivedError
                            // so the spinner covers each navigation.
                            showLoadingDialog();
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                            hideLoadingDialog();
                        }
                    });

                    try {
                        StringBuffer mainParams = new StringBuffer();
                        // Every value is URL-encoded before being appended. A missing extra makes
                        // URLEncoder.encode throw a NullPointerException, which the catch below
                        // turns into a toast.
                        mainParams.append(ServiceUtility.addToPostParams("access_code", URLEncoder.encode(mainIntent.getStringExtra("access_code"), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("merchant_id", URLEncoder.encode(mainIntent.getStringExtra("merchant_id"), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("order_id", URLEncoder.encode(mainIntent.getStringExtra("order_id"), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("redirect_url", URLEncoder.encode(mainIntent.getStringExtra("redirect_url"), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("cancel_url", URLEncoder.encode(mainIntent.getStringExtra("cancel_url"), "UTF-8")));
                        // The body always says INR here, while the encrypted part carries the
                        // intent's own currency extra.
                        mainParams.append(ServiceUtility.addToPostParams("currency", URLEncoder.encode("INR", "UTF-8")));
                        String strAmount = mainIntent.getStringExtra("amount");
                        // The amount field carries a digest rather than the amount. The prefix
                        // digest, the digest of the amount and the suffix digest are joined in
                        // that order, and computeMd5Hash is applied to the joined string.
                        String md5HW = new MD5().convertPassMd5("<HASH_SALT_PREFIX>");
                        String md5CC = new MD5().convertPassMd5("<HASH_SALT_SUFFIX>");
                        md5HW = md5HW + new MD5().computeMd5Hash(strAmount) + md5CC;
                        md5HW = new MD5().computeMd5Hash(md5HW);
                        mainParams.append(ServiceUtility.addToPostParams("amount", URLEncoder.encode(md5HW, "UTF-8")));
                        // NFD splits accented letters into a base letter plus a combining mark,
                        // and the regex then keeps only ASCII letters, digits and spaces. For
                        // example, "José" becomes "Jose" and "12/B" becomes "12B".
                        mainParams.append(ServiceUtility.addToPostParams("delivery_name", URLEncoder.encode(Normalizer.normalize(mainIntent.getStringExtra("delivery_name"), Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", ""), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("delivery_address", URLEncoder.encode(Normalizer.normalize(mainIntent.getStringExtra("delivery_address"), Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", ""), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("delivery_city", URLEncoder.encode(Normalizer.normalize(mainIntent.getStringExtra("delivery_city"), Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", ""), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("delivery_tel", URLEncoder.encode(Normalizer.normalize(mainIntent.getStringExtra("delivery_tel"), Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", ""), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("delivery_country", URLEncoder.encode(Normalizer.normalize(mainIntent.getStringExtra("delivery_country"), Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", ""), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("delivery_state", URLEncoder.encode(Normalizer.normalize(mainIntent.getStringExtra("delivery_state"), Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", ""), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("delivery_zip", URLEncoder.encode(Normalizer.normalize(mainIntent.getStringExtra("delivery_zip"), Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", ""), "UTF-8")));
                        // tid is optional and is sent only when the intent carries it.
                        if(getIntent().hasExtra("tid")){
                            mainParams.append(ServiceUtility.addToPostParams("tid", URLEncoder.encode(mainIntent.getStringExtra("tid"), "UTF-8")));
                        }
                        // card_type must be present, or equals throws and the page is never
                        // posted. UPI also adds a card_name of "UPI".
                        if(mainIntent.getStringExtra("card_type").equals("UPI")){
                            mainParams.append(ServiceUtility.addToPostParams("card_name", URLEncoder.encode("UPI", "UTF-8")));
                        }
                        // The payment option is the card type prefixed with "OPT", so "UPI" gives
                        // "OPTUPI".
                        mainParams.append(ServiceUtility.addToPostParams("payment_option", URLEncoder.encode("OPT" + mainIntent.getStringExtra("card_type"), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("card_type", URLEncoder.encode(mainIntent.getStringExtra("card_type"), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("delivery_email", URLEncoder.encode(Normalizer.normalize(mainIntent.getStringExtra("delivery_email"), Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9@.]", ""), "UTF-8")));
                        mainParams.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal, "UTF-8")));
                        // The final character of the body is dropped, mirroring the trimming done
                        // before encryption.
                        String vPostParams = mainParams.substring(0, mainParams.length() - 1);
                        // After URL encoding the body is plain ASCII, so getBytes yields the same
                        // bytes under the default charset.
                        webview.postUrl(ServerConfig.Companion.getTRANS_URL(), vPostParams.getBytes());
                    } catch (Exception exception) {
                        showToast("Exception occured while opening webview.");
                    }
                }
            }
        }).getRsa(this, valuePairs);
    }

    public void showLoadingDialog() {
        // No dialog is added while the activity is finishing.
        if (!isFinishing()) {
            // Looking the fragment up by its class-name tag keeps repeated page starts from
            // stacking several dialogs.
            ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getName());
            if (progressDialogFragment == null) {
                progressDialogFragment = new ProgressDialogFragment();
                progressDialogFragment.setCancelable(false);
                // commitAllowingStateLoss lets this run after state is saved, for example from a
                // WebView callback during a pause, without an IllegalStateException.
                getSupportFragmentManager().beginTransaction().add(progressDialogFragment, ProgressDialogFragment.class.getName()).commitAllowingStateLoss();
            }
        }
    }

    public void hideLoadingDialog() {
        // Removal is skipped while finishing. onPause and onDestroy both call this, so the dialog
        // is otherwise taken down whenever the activity leaves the foreground.
        if (!isFinishing()) {
            ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getName());

            if (progressDialogFragment != null)
                getSupportFragmentManager().beginTransaction().remove(progressDialogFragment).commitAllowingStateLoss();
        }
    }
}
