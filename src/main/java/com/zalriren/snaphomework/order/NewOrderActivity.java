/*
 * Runs a school shop screen for the selected student: it lists products, lets the user add them to
 * a cart and shows the running total and item count in a bottom bar with a slide-up sheet of
 * chosen items. OrderPresentatorImp loads the products and calls back through the OrderView
 * methods: clearList and addSnapPayData fill both product lists, and notifyAdapter redraws them.
 * originalOrderList keeps every loaded product, mOrderList holds the part that matches the search,
 * and mCartOrders is the cart read by the pricing and payment methods. Checkout may ask for a
 * delivery option, then asks the presenter for transaction charges. It may collect details in
 * AddShippingDetails or an address fragment before it opens PayMentGateWay.
 */
package com.zalriren.snaphomework.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.order.adapter.BookOrderAdapter;
import com.zalriren.snaphomework.order.adapter.OrderAdapter;
import com.zalriren.snaphomework.order.adapter.SelectedProductAdapter;
import com.zalriren.snaphomework.order.model.CartOrder;
import com.zalriren.snaphomework.order.model.Order;
import com.zalriren.snaphomework.order.model.ProductSize;
import com.zalriren.snaphomework.order.model.Shipping;
import com.zalriren.snaphomework.order.payment.PayMentGateWay;
import com.zalriren.snaphomework.payment.AddShippingDetails;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.TimeZone;

import java.util.ArrayList;
import java.util.Calendar;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, OrderView {

    /**
     * Request code for AddShippingDetails; an OK result continues checkout in
     * onActivityResultCallback.
     */
    private static final int PAYMENT_DETAILS = 101;
    /**
     * Request code for PayMentGateWay; an OK result closes the sheet and leaves through
     * onBackPressed.
     */
    private static final int PAYMENT = 121;
    private OrderPresentatorImp orderPresentatorImp;
    private OrderAdapter orderAdapter;
    private EditText search;
    private RecyclerView mRecyclerView;
    private LinearLayout bottomBar, emptyScreen;
    private RelativeLayout rlAlert;
    private ProgressBar progressBar;
    /**
     * The list the product adapter shows, returned by getOrderList; search filtering rebuilds it
     * from originalOrderList.
     */
    private ArrayList<Order> mOrderList;
    private ArrayList<Order> originalOrderList;
    private SelectedProductAdapter mSelectedItemsAdapter;
    private RecyclerView mSelectedItems;
    private SnapTextView tvAmount, tvCount, headertext, tvDeliveryCharge;

    private FrameLayout bottomSheet, searchLay;
    private View bottomShadow;
    private ImageView animView, ivCart;
    /**
     * True while the cart sheet is slid up; applyBottomSheetAnim flips it, and hidePayLayout and a
     * successful payment clear it.
     */
    boolean sheetIsOpen = false;
    /**
     * Set when the clear icon is tapped, so the empty-text callback from search.setText("") does
     * not restore the list a second time.
     */
    private boolean crossclick;
    private ActivityLog activityLog;
    private ImageView rightIcon;
    /**
     * Cart entries, one per product or per product size, each with its own quantity;
     * removeSelection and setSelection change it.
     */
    private final ArrayList<CartOrder> mCartOrders = new ArrayList<>();
    private Dialog showImageDialog;
    /**
     * 1 means deliver in school and 2 means pick up from the shop, as set in selectDeliveryOption;
     * it is sent to the payment screen.
     */
    private int delivery_type = 1;
    private double convienceFeePerItem = 0.0;
    /**
     * Written as a side effect of getTotalAmount and read by makePayment, so they hold the values
     * from the last total computed.
     */
    private double convienceFeeTotal = 0.0;
    private double surchargeTotal = 0.0;
    /**
     * Closed offset of the cart sheet, computed once in initializeUi; it is also the vertical
     * target of the fly-to-cart animation.
     */
    int bottomSheetTranslateHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initializeUi();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the image dialog only when the activity is finishing, so it is not left
        // attached to a closing window; onDestroy repeats the check for other exits.
        if (isFinishing()) {
            if (showImageDialog != null && showImageDialog.isShowing()) {
                showImageDialog.dismiss();
                showImageDialog = null;
            }
        }


    }


    @Override
    protected void onDestroy() {
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        // Lets the presenter release its resources before the activity is torn down.
        if (orderPresentatorImp != null)
            orderPresentatorImp.onDestory();
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initializeUi() {

        mActivity = this;
        orderPresentatorImp = new OrderPresentatorImp(this);
        progressBar = findViewById(R.id.progressBar);
        // The student chosen at userInfo's position supplies the id and name that are passed to
        // the presenter's load call below.
        StudentGradeMap student = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        int studentId = student.id;
        String studentName = student.name;

        // Dereferenced unguarded below, so the starting intent must carry this extra.
        activityLog = getIntent().getParcelableExtra("activity_log");
        headertext = findViewById(R.id.headertext);
        headertext.setText(R.string.snap_shop);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        LinearLayout scanPay = findViewById(R.id.scanpay);
        tvAmount = findViewById(R.id.tvAmount);
        tvDeliveryCharge = findViewById(R.id.tvDeliveryCharge);
        tvCount = findViewById(R.id.tvCount);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        bottomBar = findViewById(R.id.bottomBar);
        scanPay.setOnClickListener(this);
        emptyScreen = findViewById(R.id.emptyScreen);
        findViewById(R.id.emptydetail).setVisibility(View.GONE);
        findViewById(R.id.addNew).setVisibility(View.GONE);
        emptyScreen.setVisibility(View.GONE);
        ((SnapTextView) findViewById(R.id.emptyheader)).setText("No Product Available");
        ((ImageView) findViewById(R.id.imageView)).setImageResource(R.drawable.empty_logo);
        // The lists must exist before onLoadData runs, because the presenter's callbacks add to
        // them; setAdapter needs mRecyclerView, which is already found above.
        setData();
        searchLay = findViewById(R.id.searchLay);
        search = findViewById(R.id.search);
        search.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        search.setTextSize(size.getLoginNormalTextSize());
        int padding = size.getSmallPadding();
        search.setPadding(0, padding, 0, padding);

        // Search stays disabled until the first notifyAdapter call, which enables it once products
        // have been delivered.
        search.setEnabled(false);
        setListenerOnEditText();

        Resources resources = getResources();
        int screenHeight = resources.getDisplayMetrics().heightPixels;
        int bottomBarHeight = resources.getDimensionPixelSize(R.dimen.size_60);
        int cartBottomHeight = resources.getDimensionPixelSize(R.dimen.size_55);


        // For example, with a 1920px screen, size_60 at 180px and size_55 at 165px, the sheet is
        // pushed 1575px below its laid-out top.
        bottomSheetTranslateHeight = screenHeight - bottomBarHeight - cartBottomHeight;

        bottomSheet = findViewById(R.id.bottomSheet);
        bottomSheet.setTranslationY(bottomSheetTranslateHeight);
        mSelectedItems = findViewById(R.id.mSelectedItems);
        animView = findViewById(R.id.animView);
        ivCart = findViewById(R.id.ivCart);
        bottomShadow = findViewById(R.id.bottomShadow);

        // setAnnouncement binds this close icon again when an announcement arrives.
        findViewById(R.id.ivAnnouncementClose).setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            findViewById(R.id.flAnnouncement).setVisibility(View.GONE);
        });
        // A tap on the sheet toggles it between its open and closed offsets.
        bottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyBottomSheetAnim(v);
            }
        });


        // The amount area makes the sheet visible first, because hidePayLayout leaves it GONE.
        findViewById(R.id.amountLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setVisibility(View.VISIBLE);
                applyBottomSheetAnim(bottomSheet);
            }
        });
        setAdapterOnSelectedItems();
        rightIcon = findViewById(R.id.rightIcon);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_btn_search, android.R.color.black));
        // The search icon toggles the search bar; the bar's text filter works independently of
        // this visibility.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchLay.getVisibility() == View.VISIBLE) {
                    searchLay.setVisibility(View.GONE);
                } else {
                    searchLay.setVisibility(View.VISIBLE);
                }
            }
        });
        rlAlert = findViewById(R.id.rlAlert);
        TextView tvAlertMsg = findViewById(R.id.tvAlertMsg);
        orderPresentatorImp.onLoadData(userInfo, -1, activityLog.user_id, activityLog.school_id, studentId, studentName);
        // The cut-off banner shows when an order placed now moves to the next day; makePayment
        // later sends this banner's visibility as hasTimeAlert.
        if (isNextDayDelivery(activityLog)) {
            tvAlertMsg.setText(TextUtils.isEmpty(activityLog.order_time_message) ? "" : activityLog.order_time_message);
            rlAlert.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlAlert.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void setAnnouncement(String announcement) {
        // Blank announcements leave the banner hidden; otherwise the text is shown under an
        // ANNOUNCEMENT heading line.
        if (!TextUtils.isEmpty(announcement)) {
            FrameLayout flAnnouncement = findViewById(R.id.flAnnouncement);
            flAnnouncement.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvAnnouncement)).setText(TextUtils.concat("ANNOUNCEMENT", "\n", announcement));
            findViewById(R.id.ivAnnouncementClose).setOnClickListener(view -> {
                flAnnouncement.setVisibility(View.GONE);
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListenerOnEditText() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // The non-empty test uses the trimmed text, but the filter receives the untrimmed
                // text, so leading spaces take part in matching.
                if (search.getText().toString().trim().length() > 0) {
                    filterTeacherList(s);
                    crossclick = false;
                    // The clear-icon touch handler is installed once text exists and is installed
                    // again on each later change.
                    setDrawableListener();

                } else if (!crossclick) {
                    // Reached when the user deletes the text by hand; after a clear-icon tap,
                    // crossclick skips this because that handler restores the list itself.
                    mOrderList.clear();
                    mOrderList.addAll(originalOrderList);
                    SuspendKeyPad.suspendKeyPad(mActivity);
                    notifyAdapter();

                }

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setDrawableListener() {
        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Treats an ACTION_UP whose raw X falls within the width of the right-hand
                    // compound drawable, index 2, as a tap on the clear icon; the field must have
                    // that drawable set.
                    if (event.getRawX() >= (search.getRight() - search.getCompoundDrawables()[2].getBounds().width())) {
                        // Set before setText("") so the onTextChanged callback this triggers takes
                        // neither branch.
                        crossclick = true;

                        mOrderList.clear();
                        search.setText("");
                        mOrderList.addAll(originalOrderList);
                        SuspendKeyPad.suspendKeyPad(mActivity);
                        notifyAdapter();
                        // Shows or hides the pay bar again to match whether the cart still holds
                        // anything.
                        if (mCartOrders.size() > 0) {
                            showPayLayout();
                        } else {
                            hidePayLayout();
                        }


                        // Consumes the touch so the EditText does not also handle it as a cursor
                        // tap.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void checkEmpty() {
        // Checks the filtered list, so a search with no matches also shows the empty screen.
        if (mOrderList.size() == 0) {
            emptyScreen.setVisibility(View.VISIBLE);

        } else {
            emptyScreen.setVisibility(View.GONE);
        }
    }


    @Override
    public BaseActivity getActivityContext() {
        return NewOrderActivity.this;
    }

    @Override
    public void disablEvents() {
        disableEvents();
    }

    @Override
    public void enablEvents() {
        enableEvents();
    }


    @Override
    public void clearList() {
        // Clears both lists together so the filter source and the shown list stay in step; the
        // caller must call notifyAdapter afterwards.
        originalOrderList.clear();
        mOrderList.clear();
    }

    @Override
    public void addSnapPayData(Order order) {
        // Each product goes into both lists so it can be shown now and found again by later
        // searches.
        originalOrderList.add(order);
        mOrderList.add(order);


    }

    @Override
    public ArrayList<Order> getOrderList() {
        return mOrderList;
    }

    @Override
    public ArrayList<CartOrder> getSelectedOrderList() {
        return mCartOrders;
    }

    @Override
    public ActivityLog activityLog() {
        return activityLog;
    }

    @Override
    public boolean isDeliveryChargeApply() {
        // Delivery charges apply only when the presenter has loaded at least one shipping tier.
        return orderPresentatorImp.mShipping.size() > 0;
    }

    @Override
    public ArrayList<Shipping> getShippingList() {
        return orderPresentatorImp.mShipping;
    }

    /**
     * Walks the tiers in list order: tiers with zero minimum and zero charge are skipped, a
     * zero-minimum tier is kept as the flat default, and the first tier whose positive minimum is
     * at least total_amount is returned as it stands. For example, with A (min 0, charge 20) then
     * B (min 500, charge 40), a total of 300 returns B, while 600 falls through and returns a copy
     * carrying A's charge and title.
     */
    @Override
    public Shipping getDeliveryCharges(int total_amount) {
        String title = "";
        Shipping shippingToApply = new Shipping("", 0, 0);
        for (Shipping shipping : orderPresentatorImp.mShipping) {
            if (shipping.getMinimum_order_value() == 0 && shipping.getShipping_charge() == 0) {
                continue;
            }
            if (shipping.getMinimum_order_value() == 0) {
                shippingToApply.setShipping_charge(shipping.getShipping_charge());
                shippingToApply.setTitle(shipping.getTitle());
            }
            // The title of the last tier that was not skipped, used when no flat default gave one.
            title = shipping.getTitle();
            if (shipping.getMinimum_order_value() > 0 && total_amount <= shipping.getMinimum_order_value()) {
                return shipping;
            }

        }
        // Covers lists with no zero-minimum tier: the fallback then carries the last tier's title.
        if (TextUtils.isEmpty(shippingToApply.getTitle())) {
            shippingToApply.setTitle(title);
        }

        return shippingToApply;
    }

    @Override
    public void setConvienceFeePerItemPerQuantity(double convienceFee) {
        this.convienceFeePerItem = convienceFee;
    }


    protected void setData() {

        originalOrderList = new ArrayList<>();
        mOrderList = new ArrayList<>();
        setAdapter();

    }


    /**
     * Sums price times quantity, taking the size's price and surcharge when the entry has a size.
     * For example, an item at 50 with surcharge 5 and quantity 2, plus a sized item at 100 and
     * quantity 1, with a fee of 3 per item, gives total 200, surcharge 10 and fee 9. Only the
     * product total is returned; the surcharge and fee are stored in fields.
     */
    @Override
    public double getTotalAmount() {
        double total = 0;
        double surcharge = 0;
        double convienceFee = 0;
        for (CartOrder order : mCartOrders) {
            if (order.productSize == null) {
                total += (order.price * order.quantity);
                surcharge += order.surcharge * order.quantity;
            } else {
                total += (order.productSize.price * order.quantity);
                surcharge += order.productSize.surcharge * order.quantity;
            }
            convienceFee += (convienceFeePerItem * order.quantity);
        }
        convienceFeeTotal = convienceFee;
        surchargeTotal = surcharge;
        SnapLog.print("surcharge============" + surchargeTotal);
        return total;
    }

    @Override
    public int getTotalQuantity() {
        int totalqty = 0;
        for (CartOrder order : mCartOrders) {
            totalqty += order.quantity;
        }
        return totalqty;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.scanpay:
                // When the cut-off has passed, the user must confirm in a dialog first; Continue
                // then follows the same path as the code below it.
                if (isNextDayDelivery(activityLog)) {
                    new AlertDialog.Builder(mActivity).setTitle("Order cut-off time").setMessage(activityLog.order_alert_message).setNegativeButton(R.string.cancel_btn, null)
                            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (activityLog.delivery_status == 1) {
                                        selectDeliveryOption();
                                    } else {
                                        onDoneClick();
                                    }
                                }
                            }).create().show();
                    // Stops here so checkout does not also start before the user answers the
                    // dialog.
                    return;
                }
                // With delivery_status 1 the user picks pick-up or school delivery first;
                // otherwise checkout keeps the current delivery_type, which starts at 1.
                if (activityLog.delivery_status == 1) {
                    selectDeliveryOption();
                } else {
                    onDoneClick();
                }

                break;
            case R.id.leftIcon:
                onLeftClick();
                break;
        }
    }

    protected void onLeftClick() {
        onBackPressed();
    }

    protected void onDoneClick() {
        // Sends the cart total as text and the selected student's school id as text, so the
        // presenter can fetch transaction charges.
        orderPresentatorImp.getTransactionCharges(String.valueOf(getTotalAmount()), userInfo, activityLog, StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id + "");
    }

    @Override
    public void onShowLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String msg) {
        ShowDialog showDialog = new ShowDialog(mActivity);
        showDialog.disPlayDialog(msg, false, false);
    }


    /**
     * Closes the most recent layer first: an open fragment such as the address screen, restoring
     * the shop header, then an open cart sheet, and only then the activity itself.
     */
    public void onBackPressed() {

        if (getSupportFragmentManager().getFragments().size() > 0) {
            updateHeader(false);
            super.onBackPressed();
        } else if (sheetIsOpen) {
            applyBottomSheetAnim(bottomSheet);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    private void setAdapterOnSelectedItems() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mSelectedItems.setLayoutManager(layoutManager);
        // Draws a divider between cart rows in the sheet.
        mSelectedItems.addItemDecoration(new DividerItemDecoration(mActivity, layoutManager.getOrientation()));
        mSelectedItemsAdapter = new SelectedProductAdapter(this);
        mSelectedItems.setAdapter(mSelectedItemsAdapter);
    }

    @Override
    public void removeSelection(int pos) {
        // Removes the entry, then rebinds the rows after it so their positions match the shorter
        // cart; the pay bar and sheet are hidden once the cart is empty.
        mCartOrders.remove(pos);
        mSelectedItemsAdapter.notifyItemRemoved(pos);
        mSelectedItemsAdapter.notifyItemRangeChanged(pos, mCartOrders.size());
        if (mCartOrders.size() == 0)
            hidePayLayout();

    }


    @Override
    public void onLaunchPayment() {

        // Goes straight on only when both the parent email and the student's admission number are
        // non-empty; otherwise AddShippingDetails collects them first, and its OK result resumes
        // at PAYMENT_DETAILS.
        if (!userInfo.getparentEmail().equalsIgnoreCase("") && !StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).admission_no.equalsIgnoreCase("")) {

            // With shipping tiers the user picks an address or delivery method in a fragment;
            // without them payment opens with no method and zero charges.
            if (isDeliveryChargeApply()) {
                chooseAddressDeliveryOption();
            } else {
                makePayment("", 0);
            }
        } else {
            launchActivityForResult(new Intent(mActivity, AddShippingDetails.class).putExtra("amount", getTotalAmount()).putExtra("Order", true), PAYMENT_DETAILS);
        }
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);


        // Resumes checkout after the details screen, taking the same branch as onLaunchPayment.
        if (requestCode == PAYMENT_DETAILS && resultCode == RESULT_OK) {
            if (isDeliveryChargeApply()) {
                chooseAddressDeliveryOption();
            } else {
                makePayment("", 0);
            }
        } else if (requestCode == PAYMENT && resultCode == RESULT_OK) {
            // sheetIsOpen is cleared before onBackPressed so it pops the address fragment, if one
            // is open, or finishes the activity, instead of only closing the sheet.
            bottomSheet.setVisibility(View.GONE);
            sheetIsOpen = false;
            onBackPressed();
        }
    }

    @Override
    public void updateHeader(boolean b) {
        // true switches to the address-delivery title and hides search while the address fragment
        // is shown; false restores the shop header.
        if (b) {
            rightIcon.setVisibility(View.GONE);
            headertext.setText(R.string.address_delivery);

        } else {
            rightIcon.setVisibility(View.VISIBLE);
            headertext.setText(R.string.snap_shop);
        }
    }

    @Override
    public void makePayment(String address, int final_charges) {
        // The amount is the product total plus final_charges. Because getTotalAmount is called
        // before the fee and surcharge extras are added, those fields hold this cart's values when
        // they are read.
        Intent intent = new Intent(mActivity, PayMentGateWay.class)
                .putExtra("amount", getTotalAmount() + final_charges)
                .putExtra("Order", true)
                .putExtra("ActivityLog", activityLog)
                .putExtra("Component", getSelectedOrderList())
                .putExtra("delivery_type", delivery_type)
                .putExtra("convenience_fee", convienceFeeTotal)
                .putExtra("surcharge", surchargeTotal)
                .putExtra("hasTimeAlert", rlAlert.getVisibility() == View.GONE);
        // Shipping charge and delivery method are sent only when shipping tiers exist.
        if (isDeliveryChargeApply()) {
            intent.putExtra("shipping_charge", final_charges);
            intent.putExtra("delivery_method", address);
        }
        launchActivityForResult(intent, PAYMENT);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void showFilterDialog(OnRecyclerView onRecyclerView, int position, int child) {
        // position indexes the filtered list, so the sizes come from the product shown in that
        // row.
        ArrayList<ProductSize> productSizes = mOrderList.get(position).productSizeArrayList;
        orderPresentatorImp.showFilterDialog(productSizes, onRecyclerView, child);
    }

    @Override
    public void showAllImages(ArrayList<String> imagesURL) {
        // Kept in a field so onPause and onDestroy can dismiss it.
        showImageDialog = new ShowImageVideo(mActivity).DisplayProductImages(imagesURL, 0);
    }

    @Override
    public void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        orderAdapter = new OrderAdapter(this);
        mRecyclerView.setAdapter(orderAdapter);
    }

    @Override
    public void notifyAdapter() {
        checkEmpty();
        // Turns on search once data has arrived; it also refreshes the empty screen for the
        // current filter.
        search.setEnabled(true);

        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelection(final OrderAdapter.OrderHolder holder, int position, int pos) {
        SuspendKeyPad.suspendKeyPad(this);
        final Order order = mOrderList.get(position);

        int pre_pos = getExistingOrderFromCart(order, pos);

        if (pre_pos == -1) {
            CartOrder carProduct = new CartOrder(order);
            if (order.productSizeArrayList.size() > 0) {
                carProduct.productSize = order.productSizeArrayList.get(pos);
            }
            mCartOrders.add(carProduct);

        } else {
            // Quantity is capped at 60; at the cap the method returns with no animation and no
            // change to the totals.
            if (mCartOrders.get(pre_pos).quantity == 60) return;
            mCartOrders.get(pre_pos).quantity++;
        }
        mSelectedItemsAdapter.notifyDataSetChanged();

        // When the bar is hidden it is shown first, and the fly-to-cart animation waits 300 ms,
        // the length of the bar's slide-in, so it aims at the bar in its final place.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            animationSelectedView(holder.rowView, holder.images);
        } else {
            showPayLayout();
            holder.rowView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationSelectedView(holder.rowView, holder.images);
                }
            }, 300);
        }

    }

    @Override
    public void setSelection(BookOrderAdapter.OrderHolder holder, int position, int pos) {

    }

    @Override
    public void setTotalAmount() {
        double amount = getTotalAmount();
        // Shows the formatted product total and unit count, then rebinds the last row of the cart
        // list.
        tvAmount.setText(SnapCash.amountTextFormat(amount));
        tvCount.setText(String.valueOf(getTotalQuantity()));
        if (mSelectedItemsAdapter != null) {
            mSelectedItemsAdapter.notifyItemChanged(mSelectedItemsAdapter.getItemCount() - 1);
        }


    }

    /**
     * Copies the product image into animView, starts it 200 scaled units above the row's on-screen
     * Y and flies it in 350 ms to the cart icon's X less 50 units and the middle of the bottom bar
     * at the sheet's closed offset. It then fades and shrinks over 200 ms.
     */
    @Override
    public void animationSelectedView(final View view, ImageView imageView) {
        // The row is not clickable until the animation ends, so repeated taps cannot pile up
        // animations for the same row.
        view.setClickable(false);
        animView.setImageDrawable(imageView.getDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        animView.setTranslationY(location[1] - size.getSize(200));
        animView.setVisibility(View.VISIBLE);

        int cartCenterx = (int) ivCart.getX() - size.getSize(50);
        int bottomy = bottomSheetTranslateHeight - (bottomBar.getLayoutParams().height / 2);

        animView.animate().translationX(cartCenterx).translationY(bottomy).setDuration(350).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animView.animate().alpha(0.1f).scaleY(0.2f).scaleX(0.2f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setClickable(true);
                        // The totals change only when the image lands, then animView is reset to
                        // its start state for the next use.
                        setTotalAmount();
                        animView.setVisibility(View.GONE);
                        animView.setTranslationX(0);
                        animView.setAlpha(1.0f);
                        animView.setScaleX(1.0f);
                        animView.setScaleY(1.0f);

                    }
                });
            }
        });
    }


    private int getExistingOrderFromCart(Order order, int pos) {
        for (int i = 0; i < mCartOrders.size(); i++) {
            // && binds tighter than ||: an entry matches when it has the same product id and
            // either no size or the same item_size_id as the size at pos.
            if (order.id == mCartOrders.get(i).id && mCartOrders.get(i).productSize == null || order.id == mCartOrders.get(i).id && mCartOrders.get(i).productSize.item_size_id == order.productSizeArrayList.get(pos).item_size_id) {
                return i;
            }
        }
        return -1;
    }


    private void showPayLayout() {
        // Totals are written before the bar slides into view at translation 0.
        setTotalAmount();
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });

    }

    private void hidePayLayout() {

        // The sheet is hidden and moved back to its closed offset at once, without animation,
        // before the bar slides down by its own height and is hidden.
        bottomSheet.setVisibility(View.GONE);
        bottomSheet.setTranslationY(bottomSheetTranslateHeight);
        sheetIsOpen = false;

        tvDeliveryCharge.setVisibility(View.GONE);
        bottomShadow.setVisibility(View.GONE);

        bottomBar.animate().translationY(bottomBar.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBar.setVisibility(View.GONE);
            }
        });

    }


    private void applyBottomSheetAnim(final View view) {
        // Touch events stay disabled for the 300 ms slide, and each end re-enables them, so a
        // second toggle cannot start mid-animation.
        disableEvents();
        if (sheetIsOpen) {
            // The flag flips when the animation starts; both ends then redraw the product list and
            // the cart list.
            sheetIsOpen = false;
            view.animate().translationY(bottomSheetTranslateHeight).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    notifyAdapter();
                    mSelectedItemsAdapter.notifyDataSetChanged();
                    enableEvents();
                }
            });
        } else {
            sheetIsOpen = true;
            view.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    enableEvents();
                    notifyAdapter();
                    mSelectedItemsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void selectDeliveryOption() {

        final BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
        dialog.setContentView(R.layout.child_setting_bottom_sheet);

        TextView name = dialog.findViewById(R.id.name);
        name.setText(mActivity.getString(R.string.choose_your_delivery_option));

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Reuses a generic bottom-sheet layout: its remove row becomes pick up from shop and its
        // reset row becomes deliver in school, with the other rows hidden.
        dialog.findViewById(R.id.addNewPin).setVisibility(View.GONE);
        dialog.findViewById(R.id.vDivider1).setVisibility(View.GONE);

        TextView tvFromShop = dialog.findViewById(R.id.remove);
        tvFromShop.setTextColor(Color.parseColor("#333333"));
        tvFromShop.setText(mActivity.getString(R.string.pick_up_from_shop));
        tvFromShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot request the transaction charges twice.
                view.setClickable(false);
                dialog.dismiss();
                delivery_type = 2;
                onDoneClick();
            }
        });

        TextView tvFromSchool = dialog.findViewById(R.id.reset);
        tvFromSchool.setText(mActivity.getString(R.string.deliver_in_school));
        tvFromSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                dialog.dismiss();
                delivery_type = 1;
                onDoneClick();

            }
        });
        // The dialog cannot be dismissed from outside, so the user must pick an option or press
        // Cancel.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static boolean isNextDayDelivery(ActivityLog activityLog) {
        // Applies only when time_status is 1; the clock is read in the Asia/Calcutta time zone.
        if (activityLog.time_status != 1) return false;
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
        now.setTimeInMillis(System.currentTimeMillis());

        int hours = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE);
        // The cut-off is read as hours and minutes split on a colon, for example "14:30"; a blank
        // or colon-free value returns false, and non-numeric parts make parseInt throw.
        if (!TextUtils.isEmpty(activityLog.canteen_delivery_time) && activityLog.canteen_delivery_time.contains(":")) {
            String[] time = activityLog.canteen_delivery_time.split(":");
            int stop_hours = Integer.parseInt(time[0]);
            int stop_mins = Integer.parseInt(time[1]);

            // before the cut-off time: only Sunday orders move to the next day
            if (hours <= stop_hours && (hours != stop_hours || minutes <= stop_mins)) {
                if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && hours > stop_hours || hours == stop_hours && minutes > stop_mins) {
                    return true;
                }
                return now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            }
            // After the cut-off on any day, for example 14:31 against "14:30", the order moves to
            // the next day.
            return true;
        }
        return false;
    }

    /**
     * Shows the address fragment in rlViews and adds it to the back stack, so onBackPressed pops
     * it and restores the header; commitAllowingStateLoss lets this run even after the activity
     * state is saved.
     */
    private void chooseAddressDeliveryOption() {
        updateHeader(true);
        FragAddressDelivery fragment = new FragAddressDelivery();
        fragment.setOrderView(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.rlViews, fragment, "FragAddressDelivery").addToBackStack("FragAddressDelivery").commitAllowingStateLoss();
    }

    /**
     * Rebuilds the shown list from every loaded product using a case-insensitive substring match
     * on the name, so "pen" matches "Blue Pen"; notifyAdapter then refreshes the empty screen.
     */
    private void filterTeacherList(CharSequence charSequence) {
        mOrderList.clear();
        for (Order order : originalOrderList) {
            if (order.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                mOrderList.add(order);
            }
        }
        notifyAdapter();

    }
}
