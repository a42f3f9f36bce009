/*
 * Lists campaigns from the "v3/snapPay/get_snap_pay" endpoint and sends a tapped campaign down one
 * of two flows, chosen by whether the launching intent carries a "pay" extra. onCreate sets up the
 * views and starts the first fetch. The first successful response builds the RecyclerView. Later
 * pages, requested by the endless-scroll listener, are appended to the shared campaigns list and
 * announced to the adapter. isLoading and pageCount gate those page requests, the collected total
 * is shown only without "pay", and in pay mode a successful payment result replaces this screen
 * with TransactionHistory.
 */
package com.zalriren.snaphomework.snappay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.adapters.CampaignAdapter;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration;
import com.zalriren.snaphomework.listeners.EndlessScrollListener;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.models.Campaign;
import com.zalriren.snaphomework.transactionhistory.TransactionHistory;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCampaign extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it wherever a
     * Context is needed.
     */
    private final Context context = this;
    private LoaderView centerLoader;
    private CampaignAdapter adapter;
    private SnapTextView totalText;
    private ProgressBar progressBar;
    /**
     * Set at the start of every fetch and cleared in its onFinish callback, so the scroll listener
     * skips requests while one is running.
     */
    private boolean isLoading = false;
    /**
     * Page count from the most recent successful response. It stays 0 until one arrives, which
     * keeps onLoadMore from fetching.
     */
    private int pageCount = 0;
    /**
     * A single list shared with CampaignAdapter. Fetches append to it, and row clicks index into
     * it using the row's tag.
     */
    private ArrayList<Campaign> campaigns = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_campaign);

        // Full-screen loader used only for the first fetch; paged fetches use the smaller
        // progressBar instead.
        centerLoader = new LoaderView((FrameLayout) findViewById(R.id.centerLoader));
        centerLoader.setImageResource(R.drawable.blue_loader_circle);

        initViews();
        // First page: the loader is centered, and on success the RecyclerView is built around the
        // campaigns list.
        fetchCampaigns(false);
    }

    /**
     * Sums snap_pay_collected_amount over every campaign loaded so far, not only the latest page.
     * For example, 150.5 and 49.5 give 200.0, which is formatted and prefixed with the currency
     * string.
     */
    private void updateTotal() {
        double total = 0;
        for (Campaign campaign : campaigns) {
            total += campaign.snap_pay_collected_amount;
        }
        totalText.setText(getString(R.string.rs) + SnapCash.amountTextFormat(total));
    }

    private void initViews() {
        int heading;
        SnapTextView headerText = findViewById(R.id.headertext);
        progressBar = findViewById(R.id.downLoader);

        totalText = findViewById(R.id.total);

        // With the "pay" extra the screen is a picker and the total row stays as laid out; without
        // it, the total row is shown and the header reads as a collection summary.
        if (getIntent().hasExtra("pay")) {
            heading = R.string.choose_amount_from_campaign;
        } else {
            findViewById(R.id.totalLay).setVisibility(View.VISIBLE);
            heading = R.string.payment_collected;
        }
        headerText.setText(heading);
        findViewById(R.id.leftIcon).setOnClickListener(this);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.campaigns);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same list instance plus the pay flag, so later appends only need a
        // notify call.
        adapter = new CampaignAdapter(campaigns, getIntent().hasExtra("pay"));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().hasExtra("pay")) {
                    // The row tag is read as the campaign's position. Request code 100 is the one
                    // onActivityResult waits for to know the payment chain succeeded.
                    startActivityForResult(new Intent(context, ChoosePaymentMethod.class).putExtra("campaign", campaigns.get((int) v.getTag())), 100);
                } else {
                    startActivity(new Intent(context, SnapPayPaidUsers.class).putExtra("campaign", campaigns.get((int) v.getTag())));
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                // Fetches only when the server reported more than one page and no request is in
                // flight. The page argument is not sent; the next request carries the last
                // campaign's created value instead.
                if (pageCount > 1 && !isLoading) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        fetchCampaigns(true);
                    } else {
                        new MessageDialog(context).showResMessage(R.string.internet, false, false);
                    }
                }
            }
        });
    }

    private void fetchCampaigns(final boolean loadMore) {
        // Raised before anything else so a scroll event during request setup cannot start a second
        // fetch.
        isLoading = true;
        FormBody.Builder requestBuilder = new FormBody.Builder();
        if (loadMore) {
            progressBar.setVisibility(View.VISIBLE);
            // the next page starts after the last loaded campaign
            requestBuilder.add("data[last_sync_date]", campaigns.get(campaigns.size() - 1).created);
        } else {
            centerLoader.start();
        }
        // The user id and the shared parameters from ApiRequest are added on both first and paged
        // requests.
        requestBuilder.add("data[user_id]", userInfo.getUserID() + "");
        ApiRequest.addCommonParams(this, requestBuilder, userInfo);

        FormBody formBody = requestBuilder.build();
        ApiRequest apiRequest = new ApiRequest(this, new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("error_code");
                    if (errorCode == 200) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        if (resultObject.has("ActivityLog")) {
                            // Overwritten by each successful response, so a later page can change
                            // whether scrolling keeps fetching.
                            pageCount = resultObject.getInt("no_of_pages");
                            JSONArray jsonArray = resultObject.getJSONArray("ActivityLog");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Campaign campaign = new Campaign();
                                campaign.id = jsonObject1.optInt(ApiKeys.ID);
                                campaign.type = jsonObject1.optInt(ApiKeys.TYPE);
                                campaign.snap_pay_collected_amount = jsonObject1.optDouble("snap_pay_collected_amount");
                                campaign.amount = jsonObject1.optDouble("amount");
                                campaign.SnapCash = jsonObject1.optDouble("SnapCash");
                                campaign.description = jsonObject1.optString("description");
                                // The value stored as created comes from the sync-date key and
                                // becomes the cursor for the next page request.
                                campaign.created = jsonObject1.optString(ApiKeys.SYNC_DATE);
                                campaign.due_date = jsonObject1.optString("due_date");
                                campaigns.add(campaign);
                            }
                            // A paged load only notifies the existing adapter, since it already
                            // holds this list. The first load builds the RecyclerView and adapter
                            // here.
                            if (loadMore) {
                                adapter.notifyDataSetChanged();
                            } else {
                                initRecyclerView();
                            }
                            // Recomputed after every page in non-pay mode, so the total always
                            // covers all rows loaded so far.
                            if (!getIntent().hasExtra("pay"))
                                updateTotal();
                        }
                    } else {
                        // The server message is shown only on the first load; a paged request with
                        // an error code adds nothing and shows nothing.
                        if (!loadMore)
                            new MessageDialog(context).showMessage(jsonObject.getString("message"), false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                if (!loadMore) {
                    new MessageDialog(context).showResMessage(R.string.error, false, false);
                }
            }

            @Override
            public void onFinish() {
                // Clears the gate for the scroll listener and hides whichever loader this request
                // started, matched by loadMore.
                isLoading = false;
                if (loadMore)
                    progressBar.setVisibility(View.GONE);
                else
                    centerLoader.stop();
            }
        });
        apiRequest.execute("v3/snapPay/get_snap_pay", formBody, false, ApiRequest.AppType.APP4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK for request 100 comes back from ChoosePaymentMethod only after the whole
        // transfer and status chain succeeded. The list is then finished so Back does not return
        // to it.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            startActivity(new Intent(context, TransactionHistory.class));
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the closing transition slides the opposite way from
        // the left_in/left_out used when opening screens.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftIcon) {
            onBackPressed();
        }
    }
}
