/*
 * Shows a transaction history as three tabs, all, money in and money out, each a HistoryFragment
 * that pages its records from the v3/snapPay/tran_history endpoint. Transactions links a TabLayout
 * to a ViewPager whose adapter creates one HistoryFragment per position, then gives each tab a
 * styled text view. Each HistoryFragment reads its tab index from its arguments and turns it into
 * an optional money_status filter. It loads the first page into historyItems and asks for later
 * pages from the scroll listener, using the last row's created_date as the cursor. The canLoadMore
 * flag keeps scroll-triggered requests from overlapping, and taps on rows open one of two detail
 * screens.
 */
package com.zalriren.snaphomework.parentSnapCash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.adapters.TransactionHistoryAdapter;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.listeners.EndlessScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.models.Items;
import com.zalriren.snaphomework.parentSnapCash.historydetail.TransactionDetails;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.transactionhistory.TransactionHistoryDetail;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transactions extends Fragment  {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_transaction_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        setupTabs();
    }

    private void setupTabs() {
        // The TabLayout is linked before the adapter is set; the loop below reads the three tabs
        // that TabLayout builds from that adapter once it is attached.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 covers both of the other pages, so switching tabs keeps their fragments and
        // lists instead of recreating them and loading again.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new HistoryPagerAdapter(getChildFragmentManager()));

        {   // add custom views to tab layout
            tabLayout.setSelectedTabIndicatorHeight(BaseActivity.size.getSize(10));
            tabLayout.setSelectedTabIndicatorColor(Color.BLACK);
            // custom view tabs
            for (int i = 0; i < 3; i++) {
                TextView tv = createTabTitleView();
                if(i == 0){
                    tv.setText(R.string.all);
                }else if(i == 1){
                    tv.setText(R.string.money_in);
                }else{
                    tv.setText(R.string.money_out);
                }
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // getTabAt returns null for an index with no tab, so this depends on the adapter
                // having produced all three tabs.
                tab.setCustomView(tv);
            }
        }
    }

    private TextView createTabTitleView() {
        TextView textView = new TextView(getContext());
        textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        textView.setTextSize(BaseActivity.size.getFontSize());
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333));
        return textView;
    }

    private void bindViews(View view) {
        // The shared layout's own toolbar is hidden here, and the tab strip gets a light gray
        // background.
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        viewPager = view.findViewById(R.id.mPager);
    }

    /**
     * <p>A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.</p>
     *
     * @see FragmentStatePagerAdapter
     * @see Fragment
     */
    private class HistoryPagerAdapter extends FragmentStatePagerAdapter {

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The position becomes the fragment's tabPosition, which picks its filter.
            return HistoryFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }


    /**
     * A fragment showing the paged transaction history for one tab.
     */
    public static class HistoryFragment extends Fragment {

        private RecyclerView recyclerView;
        private ProgressBar downloadProgress;
        private LinearLayout emptyView;
        private TransactionHistoryAdapter historyAdapter;
        private ArrayList<HistoryModel> historyItems = new ArrayList<>();
        private LoaderView centerLoader;
        private FrameLayout frameContainer;
        private Activity mActivity;
        /**
         * 0 sends no filter, 1 sends money_status "1", 2 sends money_status "2".
         */
        private int  tabPosition = 0;
        private UserInfo userSession;
        /**
         * False while a request is in flight and before the first request finishes;
         * onRequestFinished sets it back to true, and the scroll listener only fetches when it is
         * true.
         */
        private boolean canLoadMore = false;
        /**
         * Taken from no_of_pages on every response that has a data key; paging from the scroll
         * listener only happens when this is above 1.
         */
        private int totalPages = 0;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        protected static HistoryFragment newInstance(final int sectionNumber) {
            // The index travels in the arguments under "pos" and is read back in onViewCreated.
            final HistoryFragment fragment = new HistoryFragment();
            final Bundle args = new Bundle();
            args.putInt("pos", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.mtransaction_history_fragment, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // mActivity and userSession must be set before bindViews and setupList, which use
            // mActivity for resources and the adapter.
            mActivity = getActivity();
            tabPosition = getArguments().getInt("pos");
            userSession = UserInfo.getInstance(mActivity);
            bindViews(view);
            setupList();
            // The first load is not a refresh: it uses the center loader and clears historyItems
            // once a valid response arrives.
            fetchHistory(false);
        }

        private void bindViews(View view) {
            frameContainer = view.findViewById(R.id.frame);
            recyclerView = view.findViewById(R.id.transactions);

            centerLoader = new LoaderView((FrameLayout) view.findViewById(R.id.centerLoader));
            centerLoader.setImageResource(R.drawable.blue_loader_circle);

            downloadProgress = view.findViewById(R.id.downLoader);
            emptyView = view.findViewById(R.id.emptyScreen);
            ImageView imageView = view.findViewById(R.id.imageView);
            // The empty screen uses a square image, size_100 on each side, the no-transaction
            // texts and no "add new" button.
            imageView.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.size_100);
            imageView.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.size_100);
            imageView.setImageResource(R.drawable.no_transaction);
            SnapTextView heading = view.findViewById(R.id.emptyheader);
            heading.setText(mActivity.getString(R.string.no_transaction));
            view.findViewById(R.id.addNew).setVisibility(View.GONE);
            SnapTextView detail = view.findViewById(R.id.emptydetail);
            detail.setText(mActivity.getString(R.string.no_record_from_your_history));
            // The empty view stays hidden until a response yields zero rows.
            emptyView.setVisibility(View.GONE);
        }

        private void setupList() {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(mActivity, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            historyAdapter = new TransactionHistoryAdapter(historyItems, new OnRecyclerView() {
                @Override
                public void onClick(int position, View view) {
                    HistoryModel m = historyItems.get(position);
                    // Rows with bank_transfer other than 1 and at least one item open
                    // TransactionDetails under request code 444; bank transfers and rows without
                    // items go through openTransactionDetail instead.
                    if(m.bank_transfer != 1 && m.itemsArrayList.size() > 0) {
                        startActivityForResult(new Intent(mActivity, TransactionDetails.class).putExtra("result", m), 444);
                        mActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else openTransactionDetail(m, view);
                }
            });
            recyclerView.setAdapter(historyAdapter);
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager){
                @Override
                public void onScrolled(int dx, int dy) {
                    // Another page is asked for only when there is more than one page and no
                    // request is pending; when offline, the internet message is shown instead.
                    if(totalPages > 1 && canLoadMore) {
                        if (NetworkUtils.isNetworkAvailable(mActivity)) fetchHistory(true);
                        else new MessageDialog(mActivity).showMessageRes(R.string.internet, false, false);
                    }
                }
            });
        }

        /**
         * isRefreshing true means appending the following page under the small bottom progress
         * bar; false reloads from scratch under the center loader. Error dialogs appear only for
         * the non-refreshing load, so a failed page fetch is silent.
         */
        private void fetchHistory(final boolean isRefreshing) {
            // The flag is cleared first so that scroll events during this request start no second
            // one.
            canLoadMore = false;
            final FormBody.Builder builder = new FormBody.Builder();

            if(isRefreshing) {
                downloadProgress.setVisibility(View.VISIBLE);
                // The created_date of the last row acts as the paging cursor; historyItems must
                // not be empty here, or get(size - 1) throws.
                builder.add("data[last_sync_date]",  historyItems.get(historyItems.size() - 1).created_date);
            } else centerLoader.start();
            builder.add("data[user_id]", userSession.getUserID()+"");

            // Tab 0 sends no money_status, so the request carries no direction filter.
            if(tabPosition == 1)
                builder.add("data[money_status]", "1" );
            else if(tabPosition == 2)
                builder.add("data[money_status]", "2" );

            ApiRequest.addCommonParams(mActivity, builder, userSession);
            final FormBody body = builder.build();
            new ApiRequest(mActivity, new ApiCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any other error_code skips the block below: no dialog and no list
                        // change.
                        if (jsonObject.getInt("error_code") == 200) {
                            final JSONObject object = jsonObject.getJSONObject("result");
                            if(object.has(ApiKeys.DATA)){
                                // Clearing waits for a valid response, so a failed reload keeps
                                // the rows already shown.
                                if (!isRefreshing)
                                    historyItems.clear();
                                totalPages = object.getInt("no_of_pages");
                                // The rows are read from the records array when the result has
                                // one, and from the data array otherwise.
                                final JSONArray jsonArray = object.getJSONArray(object.has(ApiKeys.RECORDS)? ApiKeys.RECORDS : ApiKeys.DATA);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final HistoryModel model = new HistoryModel();
                                    final JSONObject obj = jsonArray.getJSONObject(i);
                                    model.month_name = obj.optString("paid_month");

                                    // Every month group except the first in a response gets a
                                    // header row, viewType 2, before its records. For example, two
                                    // groups holding 3 and 2 records give 6 rows: 3 records, a
                                    // header, then 2 records.
                                    if(i != 0) {
                                        model.viewType = 2;
                                        historyItems.add(model);
                                    }

                                    // getJSONArray throws if month_array or items is missing; the
                                    // catch then redraws so that rows appended before the failure
                                    // still show.
                                    final JSONArray array = obj.getJSONArray("month_array");
                                    for (int j = 0; j < array.length(); j++) {
                                        final HistoryModel historyModel = new HistoryModel();
                                        final JSONObject object1 = array.getJSONObject(j);
                                        historyModel.id = object1.optInt(ApiKeys.ID);
                                        historyModel.status = object1.optInt("status");
                                        historyModel.parent_student_name = object1.optString("user_name");
                                        historyModel.order_id = object1.optString("order_id");
                                        historyModel.amount = object1.optDouble("amount");
                                        historyModel.money_status = object1.optInt("money_status");
                                        historyModel.payment_date = object1.optString("transfer_date");
                                        historyModel.message = object1.optString("message");
                                        historyModel.payment_note = object1.optString("payment_note");
                                        historyModel.payment_mode = object1.optString("payment_mode");
                                        historyModel.created_date = object1.optString("created_date");
                                        historyModel.payment_id = object1.optString("payment_id");
                                        historyModel.bank_name = object1.optString("bank_name");
                                        historyModel.bank_transfer = object1.optInt("bank_transfer");
                                        historyModel.description = object1.optString(ApiKeys.TITLE);
                                        final JSONArray itemArray = object1.getJSONArray(ApiKeys.ITEMS);

                                        for (int item = 0; item < itemArray.length(); item++) {
                                            final JSONObject objItem = itemArray.getJSONObject(item);
                                            final Items items = new Items();
                                            items.name = objItem.getString(ApiKeys.NAME);
                                            items.price = objItem.getString("price");
                                            items.quantity = objItem.getInt("quantity");
                                            // Adding at index item is the same as appending,
                                            // because indices rise from 0 in step with the list
                                            // size.
                                            historyModel.itemsArrayList.add(item, items);
                                        }

                                        historyItems.add(historyModel);
                                    }
                                }

                                // Any empty result swaps the list frame for the empty screen, and
                                // a non-empty one swaps it back.
                                if(historyItems.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    frameContainer.setVisibility(View.GONE);
                                }
                                else {
                                    frameContainer.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                                historyAdapter.notifyDataSetChanged();
                            } else if (!isRefreshing) new MessageDialog(mActivity).showMessage(jsonObject.getString("message"), false, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        historyAdapter.notifyDataSetChanged();
                        if(!isRefreshing) new MessageDialog(mActivity).showMessageRes(R.string.error, false, false);
                    }
                }

                @Override
                public void onRequestFailed() {
                    if(!isRefreshing) new MessageDialog(mActivity).showMessageRes(R.string.error, false, false);
                }

                @Override
                public void onRequestFinished() {
                    // Paging is re-enabled and whichever loader this call started is hidden.
                    canLoadMore = true;
                    if(isRefreshing)
                        downloadProgress.setVisibility(View.GONE);
                    else
                        centerLoader.stop();
                }
            }).execute("v3/snapPay/tran_history", body, false, ApiRequest.AppType.APP4);
        }

        private void openTransactionDetail(HistoryModel model, final View view) {
            // Rows with money_status 2 and status 0 or 2 open no detail screen.
            if(model.money_status == 2 && (model.status == 2 ||  model.status == 0))
                return;

            // The row stays unclickable for 50 ms after launching, so a quick second tap doesn't
            // open the detail screen twice.
            view.setClickable(false);
            startActivityForResult(new Intent(mActivity, TransactionHistoryDetail.class).putExtra("result", model), 322);
            mActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 50);
        }
    }
}
