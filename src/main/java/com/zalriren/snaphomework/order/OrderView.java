/*
 * Lists what the order screen must provide to its presenter and adapters: loader and input
 * toggles, the hosting activity, building and refreshing the product list, cart selection and
 * totals, shipping and fee data, size picking, image viewing and payment.
 */
package com.zalriren.snaphomework.order;

import android.view.View;
import android.widget.ImageView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.order.adapter.BookOrderAdapter;
import com.zalriren.snaphomework.order.adapter.OrderAdapter;
import com.zalriren.snaphomework.order.model.CartOrder;
import com.zalriren.snaphomework.order.model.Order;
import com.zalriren.snaphomework.order.model.Shipping;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

public interface OrderView {

    void setAdapter();

    void updateHeader(boolean isVisible);

    void onShowLoader();

    void onHideLoader();

    /**
     * The presenter inflates its size sheet, builds requests and shows dialogs with this activity.
     */
    BaseActivity getActivityContext();

    void onLaunchPayment();

    /**
     * Called last in a product load, after clearList, addSnapPayData and the shipping,
     * announcement and fee setters.
     */
    void notifyAdapter();

    void clearList();

    void addSnapPayData(Order data);

    void setSelection(OrderAdapter.OrderHolder holder, int position, int size);

    void setSelection(BookOrderAdapter.OrderHolder holder, int position, int size);

    void setTotalAmount();

    void onError(String msg);

    void setConvienceFeePerItemPerQuantity(double convince_fee);

    void animationSelectedView(View animatorView, ImageView mBag);


    ArrayList<Order> getOrderList();

    int getTotalQuantity();

    double getTotalAmount();

    ArrayList<CartOrder> getSelectedOrderList();

    /**
     * disablEvents and enablEvents bracket the transaction-charge request in the presenter.
     */
    void disablEvents();

    void enablEvents();

    void removeSelection(int Adapterposition);

    void setAnnouncement(String announcement);

    void showFilterDialog(OnRecyclerView onRecyclerView, int current, int size);

    boolean isDeliveryChargeApply();

    ArrayList<Shipping> getShippingList();

    Shipping getDeliveryCharges(int totalAmount);

    void makePayment(String mTransactionCharge, int value);

    void showAllImages(ArrayList<String> mImages);

    ActivityLog activityLog();

}
