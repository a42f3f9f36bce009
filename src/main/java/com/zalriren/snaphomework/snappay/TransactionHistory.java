/*
 * Shows the user's payment history as a list filtered by three tabs (all, money in, money out),
 * and loads further pages as the user scrolls. onCreate builds the views, tabs and list, then
 * loads the first page. loadTransactions posts the form to the server and, on success, fills the
 * transactions list that the adapter shows. A paging request sends the last item's sync date as a
 * cursor and appends to the list, while a tab change clears it and starts again. Each new request
 * cancels the one held in apiRequest, and the loading flag holds back scroll paging while a
 * request is pending.
 */
package com.zalriren.snaphomework.snappay;

import android.content.Context;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.adapters.TransactionAdapter;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.listeners.EndlessScrollListener;
import com.zalriren.snaphomework.listeners.ListDividerDecoration;
import com.zalriren.snaphomework.models.TransactionInfo;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistory extends BaseActivity implements View.OnClickListener {
    private final Context context = this;

    private ProgressBar progressBar;
    private SnapLoader loader;
    private TransactionAdapter adapter;
    private ApiRequest apiRequest;
    /**
     * Set to true when a request is built and cleared in its onFinally; the scroll listener reads
     * it so it does not start a second page while one is pending.
     */
    private boolean loading = false;
    /**
     * Passed to the adapter as the same object, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<TransactionInfo> transactions = new ArrayList<>();
    /**
     * Page count from the last successful response; the scroll listener loads more only when it is
     * above 1.
     */
    private int pageCount = 0;

    private TabLayout tabLayout;
    private SnapTextView totalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        // The centre loader covers first-page loads, while the progressBar found in initViews
        // shows only for appended pages.
        loader = new SnapLoader((FrameLayout) findViewById(R.id.centerLoader));
        loader.setImageResource(R.drawable.blue_loader_circle);
        // Order matters: initViews finds the tabLayout and totalText that showTotal and setupTabs
        // use, and setupRecyclerView creates the adapter that the request callback notifies.
        initViews();
        showTotal();
        setupTabs();
        setupRecyclerView();
        // Called directly because the first tab is selected before the tab listener is attached,
        // so that selection never triggers a load.
        loadTransactions(false);
    }

    private void initViews() {
        SnapTextView header = findViewById(R.id.headertext);
        header.setText(R.string.transaction_history);
        progressBar = findViewById(R.id.downLoader);
        tabLayout = findViewById(R.id.tabLayout);
        totalText = findViewById(R.id.total);
        findViewById(R.id.leftIcon).setOnClickListener(this);
    }

    /**
     * Builds and sends one history request; append false reloads from the start under the centre
     * loader, and append true fetches the page after the last loaded item.
     */
    private void loadTransactions(final boolean append) {
        // Cancelling the earlier request keeps a stale tab's or page's response from landing in
        // the list after a newer request.
        if(apiRequest != null) {
            apiRequest.cancel();
        }
        loading = true;
        FormBody.Builder builder = new FormBody.Builder();
        if(!append) {
            loader.start();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The last item's sync date is the paging cursor, so append mode relies on at least
            // one item being loaded already.
            builder.add("data[last_sync_date]", transactions.get(transactions.size() - 1).lastSyncDate);
        }
        builder.add("data[user_id]", "" + userInfo.getUserID());
        // Tab 0 sends no money_status and so gets every transaction; tab 1 sends 1 and tab 2 sends
        // 2.
        if(tabLayout.getSelectedTabPosition() == 1) {
            builder.add("data[money_status]", "1");
        } else if(tabLayout.getSelectedTabPosition() == 2) {
            builder.add("data[money_status]", "2");
        }
        ApiRequest.addSessionParams(this, builder, userInfo);
        FormBody body = builder.build();
        apiRequest = new ApiRequest(this, new ApiCallback() {
            @Override
            public void onError() {
                // Failures while paging stay silent; only a first-page load shows the error
                // dialog.
                if(!append) {
                    new MessageDialog(context).show(R.string.error, false, false);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int errorCode = obj.getInt("error_code");
                    if(errorCode == 200) {
                        JSONObject result = obj.getJSONObject("result");
                        // The list changes only when the result carries one of the two transaction
                        // keys; otherwise the current rows stay.
                        if(result.has(ApiKeys.TRANSACTIONS_KEY) || result.has(ApiKeys.TRANSACTIONS_ALT_KEY)) {
                            if(!append) {
                                // Cleared only after a good response arrives, so a failed reload
                                // leaves the earlier rows in place.
                                transactions.clear();
                            }
                            pageCount = result.getInt("no_of_pages");
                            // The primary key wins when both keys are present.
                            String key = result.has(ApiKeys.TRANSACTIONS_KEY) ? ApiKeys.TRANSACTIONS_KEY : ApiKeys.TRANSACTIONS_ALT_KEY;
                            JSONArray array = result.getJSONArray(key);
                            for(int i = 0; i < array.length(); i++) {
                                JSONObject transaction = array.getJSONObject(i);
                                TransactionInfo info = new TransactionInfo();
                                // The opt getters fill missing fields with defaults (0, NaN for
                                // amount, empty strings) instead of throwing, so one incomplete
                                // item does not drop the whole page.
                                info.id = transaction.optInt(ApiKeys.ID_KEY);
                                info.status = transaction.optInt("status");
                                info.amount = transaction.optDouble("amount");
                                info.moneyStatus = transaction.optInt("money_status");
                                info.transferDate = transaction.optString("transfer_date");
                                info.message = transaction.optString("message");
                                info.paymentMode = transaction.optString("payment_mode");
                                info.paymentNote = transaction.optString("payment_note");
                                info.title = transaction.optString("title");
                                info.lastSyncDate = transaction.optString(ApiKeys.SYNC_DATE_KEY);
                                transactions.add(info);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Non-200 codes show the server's message, but only for first-page loads.
                        if(!append) {
                            new MessageDialog(context).show(obj.getString("message"), false, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally() {
                // Runs after either outcome, so clearing loading here lets paging resume even
                // after a failed request.
                loading = false;
                if(append) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    loader.stop();
                }
            }
        });
        apiRequest.send("snapPay/tran_history", body, false, ApiRequest.ServerType.APP4);
    }

    private void showTotal() {
        // Reads the static SnapCash balance once at creation; this screen's requests do not
        // refresh the shown total.
        totalText.setText(getString(R.string.rs) + SnapCash.amountTextFormat(SnapCash.balance));
    }

    private void setupTabs() {
        tabLayout.setSelectedTabIndicatorHeight(size.getSize(10));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.teacherheader));
        // Three tabs in fixed order; positions 0, 1 and 2 are what loadTransactions maps to
        // money_status.
        for(int i = 0; i < 3; i++) {
            TextView tabText = createTabView();
            if(i == 0) {
                tabText.setText(R.string.all);
                // Added as selected before the listener below exists, so no load fires for it.
                tabLayout.addTab(tabLayout.newTab().setCustomView(tabText), true);
            } else if(i == 1) {
                tabText.setText(R.string.money_in);
                tabLayout.addTab(tabLayout.newTab().setCustomView(tabText));
            } else {
                tabText.setText(R.string.money_out);
                tabLayout.addTab(tabLayout.newTab().setCustomView(tabText));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When offline, the old rows stay and only a dialog shows, even though the new tab
                // remains selected.
                if(NetworkUtils.isConnected(context)) {
                    // Clearing and notifying before the request removes the previous filter's rows
                    // at once instead of after the response.
                    transactions.clear();
                    adapter.notifyDataSetChanged();
                    loadTransactions(false);
                } else {
                    new MessageDialog(context).show(R.string.internet, false, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupRecyclerView() {
        RecyclerView list = findViewById(R.id.transactions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new ListDividerDecoration(context));
        list.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same transactions list that loadTransactions fills.
        adapter = new TransactionAdapter(transactions);
        list.setAdapter(adapter);
        list.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // only page further while no request is running
                if(pageCount > 1 && !loading) {
                    if(NetworkUtils.isConnected(context)) {
                        loadTransactions(true);
                    } else {
                        new MessageDialog(context).show(R.string.internet, false, false);
                    }
                }
            }
        });
    }

    private TextView createTabView() {
        TextView tv = new TextView(context);
        tv.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        tv.setTextSize(size.getFontSize());
        tv.setTextColor(ContextCompat.getColor(context, R.color.gray_333));
        return tv;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the closing screen uses the right-side slide animations.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // leftIcon is the only view registered with this listener, in initViews.
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
        }
    }

}
