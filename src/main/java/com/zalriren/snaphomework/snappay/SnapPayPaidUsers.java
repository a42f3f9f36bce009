/*
 * Shows the users who have paid for one campaign, reusing the campaign-list layout. onCreate reads
 * the Campaign parcelable from the intent and fills the header and collected-amount line. If the
 * network is available, it posts the campaign id to "v3/snapPay/paid_unpaid_users". The response's
 * "Paid" array is filtered to entries with status 1, each turned into a map of display strings,
 * and handed to an inner adapter. There is no paging: one request is made per onCreate.
 */
package com.zalriren.snaphomework.snappay;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration;
import com.zalriren.snaphomework.models.Campaign;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnapPayPaidUsers extends BaseActivity implements View.OnClickListener {
    private final Context context = this;
    private LoaderView loader;
    /**
     * Set from the "campaign" extra before initViews, which reads its collected amount; the
     * request and every row also draw on it.
     */
    Campaign campaign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the campaign list; initViews reveals tAmountLay here instead of the total
        // row.
        setContentView(R.layout.activity_choose_campaign);

        loader = new LoaderView((FrameLayout) findViewById(R.id.centerLoader));
        loader.setImageResource(R.drawable.blue_loader_circle);

        // Must precede initViews and loadPaidUsers, both of which dereference campaign.
        this.campaign = getIntent().getParcelableExtra("campaign");
        initViews();

        // Without a network, no request is made and the loader is never started, so the list stays
        // empty.
        if (NetworkUtils.isNetworkAvailable(context))
            loadPaidUsers();
        else
            new MessageDialog(context).showResMessage(R.string.internet, false, false);
    }

    private void loadPaidUsers() {
        FormBody.Builder requestBuilder = new FormBody.Builder();
        loader.start();
        requestBuilder.add("data[log_id]", campaign.id + "");
        requestBuilder.add("data[user_id]", userInfo.getUserID() + "");
        // The type parameter is always sent as 1.
        requestBuilder.add("data[type]", 1 + "");
        ApiRequest.addCommonParams(context, requestBuilder, userInfo);

        FormBody formBody = requestBuilder.build();
        ApiRequest apiRequest = new ApiRequest(this, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Parsing and display both run from the success callback; onFinish then stops the
                // loader.
                parsePaidUsers(response);
            }

            @Override
            public void onFailure() {
                new MessageDialog(context).showResMessage(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                loader.stop();
            }
        });
        apiRequest.execute("v3/snapPay/paid_unpaid_users", formBody, false, ApiRequest.AppType.APP4);
    }

    private void initViews() {
        SnapTextView headerText = findViewById(R.id.headertext);
        findViewById(R.id.tAmountLay).setVisibility(View.VISIBLE);
        headerText.setText(R.string.transaction_history);
        ((SnapTextView) findViewById(R.id.amount)).setText(getString(R.string.rs) + " " + SnapCash.amountTextFormat(campaign.snap_pay_collected_amount));
        findViewById(R.id.leftIcon).setOnClickListener(this);
    }

    private void parsePaidUsers(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("error_code");
            if (errorCode == 200) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                // Collects only the rows to display; entries with any other status are dropped.
                ArrayList<HashMap<String, String>> successList = new ArrayList<>();
                JSONArray jsonArray = resultObject.getJSONArray("Paid");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put(ApiKeys.NAME, jsonObject1.optString(ApiKeys.NAME));
                    hashMap.put(ApiKeys.IMAGE_URL, jsonObject1.optString(ApiKeys.PROFILE_PIC));
                    // Due date and amount come from the campaign, not the entry, so every row
                    // shows the same two values.
                    hashMap.put("due_date", campaign.due_date);
                    hashMap.put("amount", SnapCash.amountTextFormat(campaign.amount));
                    hashMap.put(ApiKeys.STUDENT_NAME, jsonObject1.optString(ApiKeys.STUDENT_NAME));
                    // getInt throws when status is missing or not numeric. The outer catch absorbs
                    // it, so no list is shown at all.
                    int status = jsonObject1.getInt("status");
                    // For example, entries with statuses 1, 0, 1 produce two rows.
                    if (status == 1)
                        successList.add(hashMap);
                }
                showPaidUsers(successList);
            } else {
                // A non-200 error code shows the server's message and leaves the list unset.
                new MessageDialog(context).showMessage(jsonObject.getString("message"), false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh layout manager, divider and adapter each time; it is called once per
     * successful response.
     */
    private void showPaidUsers(ArrayList<HashMap<String, String>> list) {
        RecyclerView recyclerView = findViewById(R.id.campaigns);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps the list reference it is given rather than copying it.
        PaidUsersAdapter adapter = new PaidUsersAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftIcon) {
            onBackPressed();
        }
    }

    private class PaidUsersAdapter extends RecyclerView.Adapter<PaidUsersAdapter.PaidUserViewHolder> {
        private ArrayList<HashMap<String, String>> items;

        public PaidUsersAdapter(ArrayList<HashMap<String, String>> items) {
            this.items = items;
        }

        @Override
        public PaidUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflation and binding are split into public helpers that the overridden callbacks
            // simply delegate to.
            return inflateRow(parent, viewType);
        }

        public PaidUserViewHolder inflateRow(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.mcampaign_item_row, parent, false);
            return new PaidUserViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PaidUserViewHolder holder, int position) {
            bindRow(holder, position);
        }

        public void bindRow(final PaidUserViewHolder viewHolder, final int position) {
            HashMap<String, String> item = items.get(position);
            viewHolder.titleText.setText(item.get(ApiKeys.NAME));
            viewHolder.dateText.setText(item.get("due_date"));
            // The amount is already formatted during parsing; only the currency prefix and a space
            // are added here.
            viewHolder.priceText.setText(viewHolder.priceText.getContext().getString(R.string.rs) + " " + item.get("amount"));
            // Forced visible on every bind, so recycled rows always show the student name.
            viewHolder.studentNameText.setVisibility(View.VISIBLE);
            viewHolder.studentNameText.setText(item.get(ApiKeys.STUDENT_NAME));
            // TextUtils.isEmpty also covers a null value, so a missing URL shows avatar8 directly.
            // Otherwise Picasso crops the image to a circle and falls back to avatar8 if loading
            // fails.
            if (TextUtils.isEmpty(item.get(ApiKeys.IMAGE_URL)))
                viewHolder.iconView.setImageResource(R.drawable.avatar8);
            else
                Picasso.with(context).load(item.get(ApiKeys.IMAGE_URL)).transform(new CropCircleTransformation()).error(R.drawable.avatar8).into(viewHolder.iconView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up each row's child views once so bindRow does not search the hierarchy again.
         */
        public class PaidUserViewHolder extends RecyclerView.ViewHolder {
            public View rowView;
            public SnapTextView dateText;
            public SnapTextView titleText;
            public SnapTextView priceText;
            public ImageView iconView;
            public SnapTextView studentNameText;

            public PaidUserViewHolder(View view) {
                super(view);
                this.rowView = view;
                dateText = view.findViewById(R.id.date);
                studentNameText = view.findViewById(R.id.student_name);
                titleText = view.findViewById(R.id.title);
                priceText = view.findViewById(R.id.price);
                iconView = view.findViewById(R.id.icon);
                // No click listener is attached to these rows. INVISIBLE rather than GONE keeps
                // the arrow's space in the row layout.
                view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
            }
        }

    }
}
