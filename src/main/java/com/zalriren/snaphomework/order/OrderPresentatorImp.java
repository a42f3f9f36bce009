/*
 * Drives an order screen. It posts form requests for a student's product list and for transaction
 * charges, parses the JSON replies into Order, ProductSize, ProductImage and Shipping objects or
 * UserInfo settings, and pushes the results to the OrderView. The shared state is the view
 * reference, the size-picker sheet with its click callback, and the shipping list. Every network
 * callback checks the view first, because onDestory sets it to null and a reply can still arrive
 * afterwards; such a reply is dropped. A product load runs clearList, then addSnapPayData for each
 * product, then the shipping, announcement and fee setters, and finally notifyAdapter.
 */
package com.zalriren.snaphomework.order;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.order.adapter.SizeListAdapter;
import com.zalriren.snaphomework.order.model.Order;
import com.zalriren.snaphomework.order.model.ProductImage;
import com.zalriren.snaphomework.order.model.ProductSize;
import com.zalriren.snaphomework.order.model.Shipping;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPresentatorImp implements OrderPresentator {
    /**
     * The size-picker sheet currently or last shown; createDialog checks it to decide whether a
     * call closes the open sheet instead of opening a new one.
     */
    private BottomSheetDialog dialog;

    /**
     * Receives size clicks from the sheet. It is set on every showFilterDialog call, even when
     * that call only closes the open sheet or the view is gone.
     */
    private OnRecyclerView onRecyclerViewFilter;
    /**
     * Shipping tiers from the last successful product load, sorted by ascending minimum order
     * value. The list is cleared at the start of each shipping step, so it is empty when the reply
     * has no shipping key.
     */
    public ArrayList<Shipping> mShipping = new ArrayList<>();
    private OrderView orderView;


    /**
     * A null view is not stored, so orderView stays null and every public entry point returns
     * without doing any work.
     */
    OrderPresentatorImp(OrderView orderView) {
        if (orderView != null)
            this.orderView = orderView;
    }


    @Override
    public void onLoadData(UserInfo mUserInfo, int grade_id, int user_id, int school_id, int parent_student_id, String student_name) {
        // Guards against a destroyed or never-set view, since getData reads the activity context
        // from it.
        if (orderView == null) return;
        getData(mUserInfo, grade_id, user_id, school_id, parent_student_id, student_name);
    }


    @Override
    public void onDestory() {
        // Cuts the link to the screen. Pending request callbacks check for null and drop their
        // results, and later calls do nothing.
        orderView = null;
    }

    @Override
    public void showFilterDialog(ArrayList<ProductSize> productSizes, OnRecyclerView onRecyclerView, int currentSize) {
        createDialog(productSizes, onRecyclerView, currentSize);
    }

    @Override
    public void getTransactionCharges(String mAppVersionUrl, UserInfo mUserInfo, ActivityLog log, String msg) {
        // getTransactionCharge uses orderView without its own check, so this guard is its
        // precondition.
        if (orderView == null) {
            return;
        }
        getTransactionCharge(mAppVersionUrl, mUserInfo, log, msg);
    }

    private void createDialog(ArrayList<ProductSize> productSizes, OnRecyclerView onRecyclerView, int currentSize) {
        this.onRecyclerViewFilter = onRecyclerView;
        if (orderView == null) return;
        // A second call while the sheet is open works as a toggle: it closes the sheet and opens
        // nothing.
        if (dismissDialog()) return;

        LayoutInflater inflater = orderView.getActivityContext().getLayoutInflater();

        View view = inflater.inflate(R.layout.teacher_approval_grade_filter, null);
        ListView listView = view.findViewById(R.id.listView);

        LayoutInflater inflaterFooter = orderView.getActivityContext().getLayoutInflater();
        View footer = inflaterFooter.inflate(R.layout.menu_row, null);
        footer.setBackgroundColor(Color.parseColor("#efeff2"));
        SnapTextView name = footer.findViewById(R.id.name);
        name.setTextSize(BaseActivity.size.getFontSize(40));
        name.setPadding(BaseActivity.size.getSize(0), BaseActivity.size.getSize(45), BaseActivity.size.getSize(0), BaseActivity.size.getSize(45));
        name.setText(orderView.getActivityContext().getString(R.string.cancel_btn));
        name.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        // The same menu_row layout serves as both header and footer here; its homeworkcircle view
        // is hidden so only the centered label shows.
        footer.findViewById(R.id.homeworkcircle).setVisibility(View.GONE);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        listView.addFooterView(footer);
        setHeaderView(listView);
        // currentSize goes to SizeListAdapter together with the sizes. The adapter supplies only
        // the size rows between the header and the footer.
        BaseAdapter sizeListAdapter = new SizeListAdapter(orderView.getActivityContext(), productSizes, currentSize);
        listView.setAdapter(sizeListAdapter);
        sizeListAdapter.notifyDataSetChanged();
        setListeneronListview(listView, productSizes);
        // A new sheet is built on each opening and replaces the stored reference, so dismissDialog
        // only ever sees the latest one.
        dialog = new BottomSheetDialog(orderView.getActivityContext());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Returns true only when it actually closed a visible sheet; a null or already hidden sheet
     * gives false.
     */
    private boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    private void setHeaderView(ListView list) {
        LayoutInflater inflater = orderView.getActivityContext().getLayoutInflater();
        View header = inflater.inflate(R.layout.menu_row, null);
        SnapTextView name = header.findViewById(R.id.name);
        name.setTextSize(BaseActivity.size.getFontSize(40));
        name.setPadding(BaseActivity.size.getSize(0), BaseActivity.size.getSize(45), BaseActivity.size.getSize(0), BaseActivity.size.getSize(45));
        name.setText(orderView.getActivityContext().getString(R.string.select_size_for));
        name.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        header.findViewById(R.id.homeworkcircle).setVisibility(View.GONE);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        list.addHeaderView(header);
    }


    private void setListeneronListview(ListView listView, final ArrayList<ProductSize> productSizes) {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header, the last position is the cancel footer
                if (position == 0) return;
                // With 3 sizes the Cancel footer is position 4, and position 2 maps to
                // productSizes index 1.
                if (position == productSizes.size() + 1) {
                    // Cancel closes the sheet without notifying the callback.
                    dialog.dismiss();
                    return;
                }
                // Subtracting one skips the header, so the callback gets a zero-based index into
                // productSizes.
                onRecyclerViewFilter.onClick(position - 1, view);
                dialog.dismiss();
            }
        });
    }

    private void getData(UserInfo mUserInfo, int grade_id, int user_id, int school_id, int parent_student_id, String student_name) {
        // Rechecked here because both onShowLoader and the activity context come from the view.
        if (orderView == null) return;
        FormBody.Builder builder = new FormBody.Builder();
        orderView.onShowLoader();
        builder.add("data[school_id]", "" + school_id);
        builder.add("data[user_id]", "" + user_id);
        builder.add("data[role_id]", "" + mUserInfo.getRoleID());
        // -1 means no grade, so the field is left out of the form instead of being sent as -1.
        if (grade_id != -1)
            builder.add("data[grade_id]", ""+grade_id);
        builder.add("data[parent_student_name]", student_name);
        builder.add("data[parent_student_id]", "" + parent_student_id);

        // Common parameters are appended after the order fields and before the body is built.
        NetworkRequest.addCommonParams(orderView.getActivityContext(), builder, mUserInfo);
        FormBody requestBody = builder.build();

        NetworkRequest networkRequest = new NetworkRequest(orderView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                // Replies can arrive after onDestory, so each callback rechecks the view.
                if (orderView == null) {
                    return;
                }
                orderView.onHideLoader();
            }

            @Override
            public void onFailure() {
                if (orderView == null) {
                    return;
                }
                orderView.onHideLoader();
                new ShowDialog(orderView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }


            @Override
            public void onSucess(String response) {
                // There is no view check here; parseDataResponse checks the view before each use.
                parseDataResponse(response);

            }
        });
        networkRequest.sendRequest(ServerConfig.Companion.getPRODUCT_LIST(), requestBody, false, NetworkRequest.ServerUrl.APP4);
    }

    private void getTransactionCharge(String mAppVersionUrl, final UserInfo mUserInfo, ActivityLog mLog, String mActivityLogJson) {

        // Screen input is disabled and the loader is shown until onResponse turns both back,
        // unless the view was destroyed in the meantime.
        orderView.disablEvents();
        orderView.onShowLoader();
        new ApiRequest(orderView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean status, String resposne) {
                if (orderView == null) {
                    return;
                }
                orderView.enablEvents();
                orderView.onHideLoader();
                // A false status shows the generic error dialog; only a true status reaches the
                // JSON parser.
                if (status)
                    parseTransactionResponse(resposne, mUserInfo);
                else
                    new ShowDialog(orderView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        }).getTransactionCharges(new MD5().computeSHAHash("" + mAppVersionUrl), orderView.getActivityContext(), mUserInfo, mLog, mActivityLogJson);
    }

    /**
     * Assumes orderView is non-null; it is only called from onResponse after that check.
     */
    private void parseTransactionResponse(String resposne, UserInfo mUserInfo) {
        try {

            JSONObject mainObject = new JSONObject(resposne);

            // Any error_code other than 200 shows the server's message text and leaves UserInfo
            // untouched.
            if (mainObject.getInt("error_code") != 200) {
                new ShowDialog(orderView.getActivityContext()).disPlayDialog(mainObject.getString("message"), false, false);
            } else {

                JSONObject object = mainObject.getJSONObject("result");

                // Both charge tables are stored as raw JSON strings. Both keys are required, and a
                // missing one throws JSONException, which leads to the generic error dialog.
                mUserInfo.setSnapPayCharges(object.getJSONObject("snappay_charges").toString());
                mUserInfo.setSchoolFeeCharges(object.getJSONObject("fee_charges").toString());
                JSONObject object1 = object.getJSONObject("convenience_fee");
                // Convenience values fall back to 0 when absent, and the GST value is narrowed
                // from double to float.
                mUserInfo.setConvenienceFee(object1.optInt("convenience_charges", 0));
                mUserInfo.setConvenienceGST((float) object1.optDouble("convenience_gst", 0));
                // Payment is launched only after all charge values are stored.
                orderView.onLaunchPayment();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ShowDialog(orderView.getActivityContext()).disPlayDialog(R.string.error, false, false);
        }
    }

    private void parseDataResponse(String s) {

        try {
            JSONObject mainObject = new JSONObject(s);
            if (mainObject.getInt("error_code") != 200) {
                if (orderView == null) return;
                new ShowDialog(orderView.getActivityContext()).disPlayDialog(mainObject.getString("message"), false, false);
            } else {
                if (orderView == null) return;
                // Existing products are cleared before new ones are added, so a reload replaces
                // the list instead of appending to it.
                orderView.clearList();


                JSONArray jsonArray = mainObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Order data = new Order();
                    data.id = object.getInt("id");
                    // category_id and vendor_id are set only when present and non-null; otherwise
                    // the field keeps whatever value a new Order has.
                    if (!object.isNull("category_id"))
                        data.category_id = object.getInt("category_id");
                    data.name = object.getString("name");
                    if (!object.isNull("vendor_id"))
                        data.vendor_id = object.getInt("vendor_id");
                    data.surcharge = object.optDouble("surcharge", 0);
                    // The displayed price includes the surcharge: a price of 100 with a surcharge
                    // of 20 gives 120. A missing surcharge counts as 0, but price is required.
                    data.price = data.surcharge + object.getDouble("price");
                    data.created = object.getString("created");

                    JSONArray sizeArray = object.getJSONArray("size_lists");
                    for (int k = 0; k < sizeArray.length(); k++) {
                        ProductSize size = new ProductSize();
                        JSONObject object1 = sizeArray.getJSONObject(k);
                        size.size = object1.getString("size");
                        size.surcharge = object1.optDouble("surcharge", 0);
                        // A size price also adds its surcharge, but unlike the product price a
                        // missing size price counts as 0: a surcharge of 5 with no price gives 5.
                        size.price = object1.optDouble("price", 0) + size.surcharge;
                        size.item_size_id = object1.getInt("item_size_id");
                        data.productSizeArrayList.add(size);
                    }

                    JSONArray imageArray = object.getJSONArray("images");
                    for (int j = 0; j < imageArray.length(); j++) {
                        JSONObject object1 = imageArray.getJSONObject(j);
                        ProductImage mProductImage = new ProductImage();
                        // Missing image or thumb keys become empty strings instead of failing the
                        // product.
                        mProductImage.image = object1.optString("image", "");
                        mProductImage.thumb = object1.optString("thumb", "");
                        data.imagesStringArrayList.add(mProductImage);
                    }
                    // The view is rechecked for each product, and each finished product is handed
                    // over at once.
                    if (orderView != null)
                        orderView.addSnapPayData(data);
                }

                mShipping.clear();
                if (mainObject.has("shipping")) {
                    // Gson maps the shipping array straight onto Shipping objects by field name.
                    mShipping.addAll(new Gson().fromJson(mainObject.getJSONArray("shipping").toString(), new TypeToken<ArrayList<Shipping>>() {
                    }.getType()));
                    // Sorts by ascending minimum order value: tiers of 500, 0 and 1000 end up as
                    // 0, 500, 1000. Ties return 0 and keep their reply order, since
                    // Collections.sort is stable.
                    Collections.sort(mShipping, new Comparator<Shipping>() {
                        @Override
                        public int compare(Shipping shipping1, Shipping shipping2) {
                            if (shipping1.getMinimum_order_value() == shipping2.getMinimum_order_value()) {
                                return 0;
                            } else if (shipping1.getMinimum_order_value() < shipping2.getMinimum_order_value()) {
                                return -1;
                            }
                            return 1;
                        }
                    });
                }

                if (orderView == null) return;
                // announcement and convince_fee are required. If either is missing, the catch
                // shows the exception message, products and shipping are already set by then, and
                // notifyAdapter is skipped.
                orderView.setAnnouncement(mainObject.getString("announcement"));
                orderView.setConvienceFeePerItemPerQuantity(mainObject.getDouble("convince_fee"));
                orderView.notifyAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (orderView == null) return;
            new ShowDialog(orderView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }
}
