/*
 * Runs a product shop screen where the user browses products, fills a cart and checks out. Loaded
 * products go into a full list and a filtered list: the search box rebuilds the filtered list, and
 * BookOrderAdapter shows it. Tapping a product calls setSelection, which adds or increments a line
 * in mCartOrders, flies a copy of the product image to the cart icon and reveals the bottom pay
 * bar and the slide-up sheet of selected items. Checkout runs from the pay button through an
 * optional cut-off confirmation and a delivery choice to onDoneClick on OrderPresentatorImp. The
 * OrderView callbacks such as onLaunchPayment then open either the address delivery fragment, the
 * payment gateway or a details form whose result resumes the same flow. The screen, the presenter
 * and the adapters share the cart list, the product lists, sheetIsOpen and delivery_type.
 */
package com.zalriren.snaphomework.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalriren.snaphomework.adapters.FooterListGradeAadapter;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.Connectivity;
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
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.UIUtil;

import java.util.ArrayList;

public class BookOrderActivity extends BaseActivity implements View.OnClickListener, OrderView {

    /**
     * Request code for the payment gateway. A RESULT_OK with this code hides the sheet and leaves
     * the screen in onActivityResultCallback.
     */
    private static final int PAYMENT = 121;
    /**
     * Request code for AddShippingDetails. On RESULT_OK the checkout resumes with the address
     * delivery fragment when shipping tiers exist, and with a direct payment otherwise.
     */
    private static final int PAYMENT_DETAILS = 101;
    /**
     * True while the selected-items sheet is slid up. applyBottomSheetAnim flips it, and
     * onBackPressed reads it to close the sheet before leaving the screen.
     */
    boolean sheetIsOpen = false;
    /**
     * Y translation that parks the sheet below the visible area. initializeUi computes it from the
     * screen height, and the fly-to-cart animation also uses it as its vertical target.
     */
    int bottomSheetTranslateHeight = 0;
    private ProgressBar progressBar;
    private EditText search;
    /**
     * Set when the clear icon empties the search box, so that the text watcher's empty-text branch
     * does not reload the list a second time.
     */
    private boolean crossclick;
    private Dialog showImageDialog;
    /**
     * originalOrderList keeps every loaded product. mOrderList is the possibly filtered subset
     * that the product adapter displays.
     */
    private ArrayList<Order> mOrderList, originalOrderList;
    private LinearLayout emptyScreen;
    private BottomSheetDialog sheetDialog;
    private LinearLayout bottomBar;
    private View bottomShadow;
    private SnapTextView tvAmount, tvDeliveryCharge, tvCount;
    private ImageView ivCart, animView;
    private RecyclerView mRecyclerView, mSelectedItems;
    private SelectedProductAdapter mSelectedItemsAdapter;
    /**
     * Cart lines, one per product, or per product and size for sized products. Repeat taps raise
     * the quantity of the existing line instead of adding a new one.
     */
    private final ArrayList<CartOrder> mCartOrders = new ArrayList<>();
    private BookOrderAdapter orderAdapter;
    private FrameLayout searchLay;
    private FrameLayout bottomSheet;
    private SnapTextView headertext;
    private OrderPresentatorImp orderPresentatorImp;
    private RelativeLayout rlAlert;
    private ActivityLog activityLog;
    /**
     * Sent to the gateway as "delivery_type". selectDeliveryOption sets it to 2 for shop pickup
     * and to 1 for school delivery; it starts at 1.
     */
    private int delivery_type = 1;

    /**
     * invoked from showGradesOfUsers {@link #showGradesOfUsers()}
     */
    private void applyFilter(Grade grade) {
    }

    /**
     * opens or closes the selected items sheet
     */
    private void applyBottomSheetAnim(View view) {
        // Touch events stay disabled until the slide finishes, so a second tap cannot start an
        // opposite animation halfway through.
        disableEvents();
        if (sheetIsOpen) {
            sheetIsOpen = false;
            // Closing slides the sheet back to the parked offset and refreshes both lists once it
            // has arrived.
            view.animate().translationY(bottomSheetTranslateHeight).setDuration(300L).setListener(new AnimatorListenerAdapter() {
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
            // Opening slides the sheet to its laid-out position (translation 0).
            view.animate().translationY(0).setDuration(300L).setListener(new AnimatorListenerAdapter() {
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

    @Override
    public ActivityLog activityLog() {
        return activityLog;
    }

    @Override
    public void addSnapPayData(Order data) {
        // Each loaded product is added to both lists, so the search filter can always rebuild
        // mOrderList from the complete set.
        originalOrderList.add(data);
        mOrderList.add(data);
    }

    @Override
    public void animationSelectedView(final View rowView, final ImageView images) {
        // The row stays unclickable until the end of the second animation stage, which blocks
        // repeat adds while the image is in flight.
        rowView.setClickable(false);
        animView.setImageDrawable(images.getDrawable());
        int[] pos = new int[2];
        rowView.getLocationOnScreen(pos);
        // The flying image starts at the row's vertical screen position, shifted up by a scaled
        // amount.
        animView.setTranslationY(pos[1] - BaseActivity.size.getSize(200));
        animView.setVisibility(View.VISIBLE);
        int x = ((int) ivCart.getX() - BaseActivity.size.getSize(50));
        // Moves the image horizontally to just left of the cart icon, and vertically to the parked
        // sheet offset minus half the bottom bar height, in 350 ms.
        animView.animate().translationX(x).translationY(bottomSheetTranslateHeight - (bottomBar.getLayoutParams().height / 2)).setDuration(350L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The image then shrinks and fades. Afterwards the totals are refreshed and every
                // animated property is reset, so animView can be reused for the next add.
                animView.animate().alpha(0.1f).scaleY(0.2f).scaleX(0.2f).setDuration(200L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rowView.setClickable(true);
                        setTotalAmount();
                        animView.setVisibility(View.GONE);
                        animView.setTranslationX(0);
                        animView.setAlpha(1f);
                        animView.setScaleX(1f);
                        animView.setScaleY(1f);
                    }
                });
            }
        });
    }

    @Override
    public void clearList() {
        mOrderList.clear();
    }

    @Override
    public void disablEvents() {
        disableEvents();
    }

    @Override
    public void enablEvents() {
        enableEvents();
    }

    /**
     * invoked from setListenerOnEditText {@link #setListenerOnEditText()}
     */
    private void filterTeacherList(CharSequence s) {
        // Rebuilds the visible list by a case-insensitive substring match on product name; for
        // example, "mat" matches "Maths Book". The text is used untrimmed, so leading spaces take
        // part in the match.
        mOrderList.clear();
        for (Order data : originalOrderList) {
            if (data.name.toLowerCase().contains(s.toString().toLowerCase())) {
                mOrderList.add(data);
            }
        }
        notifyAdapter();
    }

    @Override
    public void setConvienceFeePerItemPerQuantity(double convienceCharge) {

    }

    @Override
    public Shipping getDeliveryCharges(int bill) {
        String title = "";
        Shipping shippingToApply = new Shipping("", 0, 0);
        // Walks the shipping tiers in list order. A tier with both minimum and charge zero is
        // skipped. A tier with minimum zero becomes the default charge and title. The first tier
        // with a positive minimum that the bill does not exceed is returned at once. Example with
        // tiers (0, 20, "Std") and (500, 10, "Low"): a bill of 300 returns "Low", and a bill of
        // 800 falls through to the default charge of 20.
        for (Shipping shipping : orderPresentatorImp.mShipping) {
            if (shipping.getMinimum_order_value() == 0 && shipping.getShipping_charge() == 0)
                continue;

            else if (shipping.getMinimum_order_value() == 0) {
                // set title and deliver charge as a default for minimum purchase
                shippingToApply.setShipping_charge(shipping.getShipping_charge());
                shippingToApply.setTitle(shipping.getTitle());
            }
            title = shipping.getTitle();
            if (shipping.getMinimum_order_value() > 0 && bill <= shipping.getMinimum_order_value()) {
                return shipping;
            }
        }

        // With no minimum-zero tier, the result has charge 0 and takes the title of the last tier
        // that was not skipped.
        if (TextUtils.isEmpty(shippingToApply.getTitle()))
            shippingToApply.setTitle(title);
        return shippingToApply;
    }

    @Override
    public BaseActivity getActivityContext() {
        return this;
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
    public ArrayList<Shipping> getShippingList() {
        return orderPresentatorImp.mShipping;
    }

    /**
     * return -1 if does not exists
     */
    private int getExistingOrderFromCart(Order data, int position) {
        // A cart line matches on product id alone when it has no size, and on both id and
        // item_size_id otherwise. When a sized line matches by id, position must be a valid index
        // into data's size list.
        for (int i = 0; i < mCartOrders.size(); i++) {
            // NO SIZE AVAILABLE
            if (data.id == mCartOrders.get(i).id && mCartOrders.get(i).productSize == null)
                return i;

            else if (data.id == mCartOrders.get(i).id && mCartOrders.get(i).productSize.item_size_id == data.productSizeArrayList.get(position).item_size_id)
                return i;

        }
        return -1;
    }

    @Override
    public double getTotalAmount() {
        double amount = 0;
        for (CartOrder cartOrder : mCartOrders) {
            // A size's price replaces the product price. For example, a size priced 50 with
            // quantity 2 plus an unsized item priced 30 with quantity 1 gives 130.
            amount += (cartOrder.productSize == null) ? cartOrder.price * cartOrder.quantity : cartOrder.productSize.price * cartOrder.quantity;
        }
        return amount;
    }

    @Override
    public int getTotalQuantity() {
        int totalQuantity = 0;
        for (CartOrder cartOrder : mCartOrders) {
            totalQuantity += cartOrder.quantity;
        }

        return totalQuantity;
    }

    /**
     * invoked from onCreate{@link #onCreate(Bundle)}
     */
    protected void initializeUi() {
        // mActivity is set and the presenter is built before anything else, because later steps in
        // this method call into the presenter.
        mActivity = this;
        orderPresentatorImp = new OrderPresentatorImp(this);
        progressBar = findViewById(R.id.progressBar);
        // The student is the one selected at userInfo's current position; its id and name are
        // passed to the presenter load below.
        StudentGradeMap mStudentMapping = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        int studentId = mStudentMapping.id;
        String studentName = mStudentMapping.name;

        // The activity log extra is dereferenced further down, in onLoadData and the delivery
        // checks, so the launching Intent must supply it.
        activityLog = getIntent().getParcelableExtra("activity_log");

        headertext = findViewById(R.id.headertext);
        headertext.setText(R.string.snap_shop);
        ImageView sharedIcon = findViewById(R.id.rightIcon);
        sharedIcon.setOnClickListener(this);
        sharedIcon.setImageDrawable(ImageUtils.getTintDrawable(this, R.drawable.ic_filter, R.color.black));

        findViewById(R.id.leftIcon).setOnClickListener(this);
        LinearLayout scanpay = findViewById(R.id.scanpay);
        tvAmount = findViewById(R.id.tvAmount);
        tvDeliveryCharge = findViewById(R.id.tvDeliveryCharge);
        tvCount = findViewById(R.id.tvCount);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        bottomBar = findViewById(R.id.bottomBar);
        bottomShadow = findViewById(R.id.bottomShadow);

        findViewById(R.id.ivAnnouncementClose).setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            findViewById(R.id.flAnnouncement).setVisibility(View.GONE);
        });


        scanpay.setOnClickListener(this);

        emptyScreen = findViewById(R.id.emptyScreen);

        // Parts of the shared empty-state layout are hidden, and its header and image are set for
        // the shop.
        findViewById(R.id.emptydetail).setVisibility(View.GONE);
        findViewById(R.id.addNew).setVisibility(View.GONE);
        emptyScreen.setVisibility(View.GONE);

        ((SnapTextView) findViewById(R.id.emptyheader)).setText("No Product Available");

        ((ImageView) findViewById(R.id.imageView)).setImageResource(R.drawable.empty_logo);

        // setData creates both product lists and the product adapter before the presenter starts
        // loading, so the list callbacks find them in place.
        setData();
        searchLay = findViewById(R.id.searchLay);
        search = findViewById(R.id.search);
        search.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        search.setTextSize(BaseActivity.size.getLoginNormalTextSize());
        search.setPadding(0, BaseActivity.size.getSmallPadding(), 0, BaseActivity.size.getSmallPadding());
        // Search stays disabled until the first notifyAdapter enables it, which keeps filtering
        // from running before any data has arrived.
        search.setEnabled(false);
        setListenerOnEditText();

        Resources resources = getResources();
        int screenHeight = resources.getDisplayMetrics().heightPixels;
        // The parked offset is the screen height minus two dimension resources. For example, 1920
        // − 180 − 165 gives 1575 pixels.
        bottomSheetTranslateHeight = screenHeight - resources.getDimensionPixelSize(R.dimen.size_60) - resources.getDimensionPixelSize(R.dimen.size_55);

        bottomSheet = findViewById(R.id.bottomSheet);
        // The sheet starts parked, so its first toggle opens it.
        bottomSheet.setTranslationY(bottomSheetTranslateHeight);

        mSelectedItems = findViewById(R.id.mSelectedItems);
        animView = findViewById(R.id.animView);
        ivCart = findViewById(R.id.ivCart);

        bottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyBottomSheetAnim(view);
            }
        });

        // hidePayLayout sets the sheet to GONE, so it is made visible here before it is toggled.
        findViewById(R.id.amountLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setVisibility(View.VISIBLE);
                applyBottomSheetAnim(bottomSheet);
            }
        });
        // The selected-items adapter must exist before the presenter loads data, because
        // setTotalAmount and the sheet animations notify it.
        setAdapterOnSelectedItems();
        rlAlert = findViewById(R.id.rlAlert);
        TextView tvAlertMsg = findViewById(R.id.tvAlertMsg);

        // Uses the first grade of the selected student, or -1 when the student has no grades.
        int studentGradeId = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).grades.size() > 0 ? StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).grades.get(0).grade_id : -1;

        // Starts the data load. Its results come back through this class's OrderView callbacks.
        orderPresentatorImp.onLoadData(userInfo, studentGradeId, activityLog.user_id, activityLog.school_id, studentId, studentName);
        // The cut-off banner is shown only for next-day delivery; it shows an empty text when
        // there is no message.
        if (NewOrderActivity.isNextDayDelivery(activityLog)) {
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
    public void notifyAdapter() {
        // The empty state is updated and search is enabled every time the list is refreshed.
        checkEmpty();
        search.setEnabled(true);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isDeliveryChargeApply() {
        // Delivery charges apply whenever any shipping tier exists, including tiers that
        // getDeliveryCharges skips.
        return orderPresentatorImp.mShipping.size() > 0;
    }

    @Override
    public void makePayment(String deliveryMethod, int shippingCharge) {
        // The amount is the cart total plus the shipping charge. hasTimeAlert is true exactly when
        // rlAlert is GONE.
        Intent paymentGateWay = new Intent(mActivity, PayMentGateWay.class).putExtra("amount", getTotalAmount() + shippingCharge).
                putExtra("Order", true).
                putExtra("ActivityLog", activityLog)
                .putExtra("Component", getSelectedOrderList())
                .putExtra("delivery_type", delivery_type)
                .putExtra("hasTimeAlert", rlAlert.getVisibility() == View.GONE);
        // Shipping extras are attached only when shipping tiers exist.
        if (isDeliveryChargeApply()) {
            paymentGateWay.putExtra("shipping_charge", shippingCharge);
            paymentGateWay.putExtra("delivery_method", deliveryMethod);
        }
        launchActivityForResult(paymentGateWay, PAYMENT);

        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // Returning from the details form continues the same branch as onLaunchPayment.
        if (requestCode == PAYMENT_DETAILS && resultCode == RESULT_OK) {
            if (isDeliveryChargeApply()) {
                chooseAddressDeliveryOption();
            } else {
                makePayment("", 0);
            }
        } else if (requestCode == PAYMENT && resultCode == RESULT_OK) {
            // After a successful payment, the sheet is hidden and sheetIsOpen is cleared so that
            // onBackPressed does not treat the back step as closing the sheet.
            bottomSheet.setVisibility(View.GONE);
            sheetIsOpen = false;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes in this order: first pop an attached fragment and restore the shop
        // header, then close an open sheet, and only then leave the screen.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scanpay:
                // For next-day delivery the user first confirms order_alert_message. Both paths
                // then branch on delivery_status: 1 asks for pickup or school delivery, and any
                // other value goes straight to the charges request with the current delivery_type.
                if (NewOrderActivity.isNextDayDelivery(activityLog)) {
                    new AlertDialog.Builder(mActivity).setTitle("Order cut-off time")
                            .setMessage(activityLog.order_alert_message).setNegativeButton(R.string.cancel_btn, null)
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
                } else {
                    if (activityLog.delivery_status == 1) {
                        selectDeliveryOption();
                    } else {
                        onDoneClick();
                    }
                }
                break;
            case R.id.leftIcon:
                onLeftClick();
                break;

            case R.id.rightIcon:
                UIUtil.clickAlpha(view);
                showGradesOfUsers();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_order);
        initializeUi();
    }

    @Override
    protected void onDestroy() {
        // An open image dialog is dismissed before the activity goes, and the presenter is told to
        // release its work.
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        if (orderPresentatorImp != null) {
            orderPresentatorImp.onDestory();
        }
        super.onDestroy();
    }

    /**
     * invoked from onClick {@link #onClick(View)} and selectDeliveryOption {@link #selectDeliveryOption()}
     */
    protected void onDoneClick() {
        // Requests transaction charges for the cart total, passed as a string, and the selected
        // student's school id.
        orderPresentatorImp.getTransactionCharges(String.valueOf(getTotalAmount()), userInfo, activityLog, "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id);
    }

    @Override
    public void onError(String message) {
        new ShowDialog(mActivity).disPlayDialog(message, false, false);
    }

    @Override
    public void onHideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLaunchPayment() {
        // Payment goes ahead only when the parent email and the admission number are both
        // non-empty. The final else belongs to this outer if, so missing details open
        // AddShippingDetails, and its PAYMENT_DETAILS result resumes checkout.
        if (!userInfo.getparentEmail().equalsIgnoreCase("") && !StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).admission_no.equalsIgnoreCase(""))
            if (isDeliveryChargeApply()) {
                chooseAddressDeliveryOption();
            } else {
                makePayment("", 0);
            }
        else
            launchActivityForResult(new Intent(mActivity, AddShippingDetails.class).putExtra("amount", getTotalAmount()), PAYMENT_DETAILS);

        // This transition runs on every branch above.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    protected void onLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The image dialog is dismissed only when the activity is finishing; an ordinary pause
        // leaves it open.
        if (isFinishing() && showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
    }

    @Override
    public void onShowLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeSelection(int index) {
        // After removing the line, the following rows are re-bound so their positions stay
        // correct. Emptying the cart hides the pay bar.
        mCartOrders.remove(index);
        mSelectedItemsAdapter.notifyItemRemoved(index);
        mSelectedItemsAdapter.notifyItemRangeChanged(index, mCartOrders.size());
        if (mCartOrders.size() == 0)
            hidePayLayout();
    }

    @Override
    public void setAdapter() {
        LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(mActivity);
        linearLayoutManager5.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager5);


        // The adapter receives this activity and reads products through getOrderList.
        orderAdapter = new BookOrderAdapter(this);
        mRecyclerView.setAdapter(orderAdapter);
    }

    @Override
    public void setAnnouncement(String msg) {
        // The announcement appears only for non-empty text, with a heading line above the message.
        if (!TextUtils.isEmpty(msg)) {
            FrameLayout flAnnouncement = findViewById(R.id.flAnnouncement);
            flAnnouncement.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvAnnouncement)).setText(TextUtils.concat("ANNOUNCEMENT", "\n", msg));
            findViewById(R.id.ivAnnouncementClose).setOnClickListener(view -> flAnnouncement.setVisibility(View.GONE));

        }
    }

    /**
     * invoked from removeSelection {@link #removeSelection(int)} and setDrawableListener {@link #setDrawableListener()}
     */
    private void hidePayLayout() {
        // The sheet is reset to hidden and parked, so the next time it is shown it starts closed.
        bottomSheet.setVisibility(View.GONE);
        bottomSheet.setTranslationY(bottomSheetTranslateHeight);
        tvDeliveryCharge.setVisibility(View.GONE);
        bottomShadow.setVisibility(View.GONE);

        // The bar slides down by its own height before it is set to GONE.
        bottomBar.animate().translationY(bottomBar.getHeight()).setDuration(300L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * invoked from OnClick {@link #onClick(View)}
     */
    private void selectDeliveryOption() {
        // Reuses a generic bottom-sheet layout. Its remove and reset buttons become pickup and
        // school delivery, and its extra row is hidden.
        BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
        dialog.setContentView(R.layout.child_setting_bottom_sheet);
        ((TextView) dialog.findViewById(R.id.name)).setText(mActivity.getString(R.string.choose_your_delivery_option));
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.addNewPin).setVisibility(View.GONE);
        dialog.findViewById(R.id.vDivider1).setVisibility(View.GONE);
        TextView pickUpView = dialog.findViewById(R.id.remove);
        pickUpView.setTextColor(Color.parseColor("#333333"));
        pickUpView.setText(mActivity.getString(R.string.pick_up_from_shop));
        pickUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are disabled at once so that a double tap cannot start two charge
                // requests.
                view.setClickable(false);
                dialog.dismiss();
                delivery_type = 2;
                onDoneClick();
            }
        });

        TextView deliverView = dialog.findViewById(R.id.reset);
        deliverView.setText(mActivity.getString(R.string.deliver_in_school));
        deliverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                dialog.dismiss();
                delivery_type = 1;
                onDoneClick();
            }
        });

        // Not cancelable, so only the buttons close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void setSelection(BookOrderAdapter.OrderHolder holder, int position, int positionSize) {
        // Hides the keyboard, then adds the product to the cart, or adds one to an existing line.
        SuspendKeyPad.suspendKeyPad(this);
        final Order data = mOrderList.get(position);

        int index = getExistingOrderFromCart(data, positionSize);// -1 means does not exists if exists return index
        if (index == -1) {
            CartOrder cartOrder = new CartOrder(data);
            // For a product with sizes, the size chosen at positionSize is stored on the new line.
            if (data.productSizeArrayList.size() > 0)
                cartOrder.productSize = data.productSizeArrayList.get(positionSize);

            mCartOrders.add(cartOrder);
        } else {
            // Quantity is capped at 60. A tap at the cap returns without any refresh or animation.
            if (mCartOrders.get(index).quantity == 60) {
                return;
            }
            mCartOrders.get(index).quantity += 1;


        }
        mSelectedItemsAdapter.notifyDataSetChanged();
        // When the bar is already showing, the image flies at once. Otherwise the bar slides in
        // first, and the 300 ms delay matches its slide so the image aims at the bar's final
        // place.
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
    public void setSelection(OrderAdapter.OrderHolder holder, int position, int positionSize) {
        // Override When Need
    }

    private void setAdapterOnSelectedItems() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSelectedItems.setLayoutManager(linearLayoutManager);
        mSelectedItems.addItemDecoration(new DividerItemDecoration(mActivity, linearLayoutManager.getOrientation()));

        mSelectedItemsAdapter = new SelectedProductAdapter(this);
        mSelectedItems.setAdapter(mSelectedItemsAdapter);
    }

    protected void setData() {
        // The lists are created before setAdapter, so the new adapter and later callbacks see
        // non-null lists.
        originalOrderList = new ArrayList<>();
        mOrderList = new ArrayList<>();
        setAdapter();
    }

    /**
     * invoked from setListenerOnEditText {@link #setListenerOnEditText()}
     */
    private void setDrawableListener() {
        // Calling this again replaces the earlier touch listener. A release counts as a clear-icon
        // tap when its x lies within the width of the end compound drawable (index 2) from the
        // box's right edge.
        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= search.getRight() - search.getCompoundDrawables()[2].getBounds().width()) {
                        // crossclick is set before setText(""), so the watcher's empty branch
                        // skips its own reload and keyboard hiding.
                        crossclick = true;
                        mOrderList.clear();
                        search.setText("");
                        mOrderList.addAll(originalOrderList);
                        SuspendKeyPad.suspendKeyPad(mActivity);
                        notifyAdapter();
                        // After a clear, the pay bar's visibility is matched to whether the cart
                        // has lines.
                        if (mCartOrders.size() > 0)
                            showPayLayout();
                        else
                            hidePayLayout();

                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * invoked from initializeUi {@link #initializeUi()}
     */
    private void setListenerOnEditText() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank text filters the list and arms the clear icon. Text erased by typing
                // restores the full list, unless the clear icon has already done so.
                if (search.getText().toString().trim().length() > 0) {
                    filterTeacherList(s);
                    crossclick = false;
                    setDrawableListener();
                } else {
                    if (!crossclick) {
                        mOrderList.clear();
                        mOrderList.addAll(originalOrderList);
                        SuspendKeyPad.suspendKeyPad(mActivity);
                        notifyAdapter();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setTotalAmount() {
        // Shows the formatted cart total and item count. Only the last row of the selected-items
        // list is re-bound.
        final double amount = getTotalAmount();
        tvAmount.setText(SnapCash.amountTextFormat(amount));
        tvCount.setText(String.valueOf(getTotalQuantity()));
        if (mSelectedItemsAdapter != null) {
            mSelectedItemsAdapter.notifyItemChanged(mSelectedItemsAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void showAllImages(ArrayList<String> prodImages) {
        ShowImageVideo showImageVideo = new ShowImageVideo(mActivity);
        // The returned dialog is kept so onPause and onDestroy can dismiss it.
        showImageDialog = showImageVideo.DisplayProductImages(prodImages, 0);

    }

    @Override
    public void showFilterDialog(OnRecyclerView onRecyclerView, int positionPage, int positionSize) {
        // Hands the size list of the product at positionPage to the presenter's size picker.
        ArrayList<ProductSize> productSizes = mOrderList.get(positionPage).productSizeArrayList;
        orderPresentatorImp.showFilterDialog(productSizes, onRecyclerView, positionSize);
    }

    private void showGradesOfUsers() {
        // Any earlier grade sheet is dismissed first, so only one is ever on screen.
        if (sheetDialog != null && sheetDialog.isShowing())
            sheetDialog.dismiss();

        sheetDialog = new BottomSheetDialog(mActivity);
        sheetDialog.setContentView(R.layout.bottom_sheet_dialog_grades);
        ListView listView = sheetDialog.findViewById(R.id.listView);
        ArrayList<Grade> tagList = getGradeArrayList();
        FooterListGradeAadapter footerListGradeAadapter = new FooterListGradeAadapter(mActivity, tagList);
        listView.setAdapter(footerListGradeAadapter);
        footerListGradeAadapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while offline, and the sheet stays open.
                if (!Connectivity.isNetworkAvailable(mActivity)) {
                    return;
                }
                applyFilter(tagList.get(position));
                sheetDialog.dismiss();
            }
        });
        sheetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetDialog.dismiss();
            }
        });

        sheetDialog.setCancelable(false);
        sheetDialog.show();
    }

    /**
     * invoked from setSelection {@link #setSelection(BookOrderAdapter.OrderHolder, int, int)}
     */
    private void showPayLayout() {
        // The totals are refreshed before the bar slides into view.
        setTotalAmount();
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.animate().translationY(0).setDuration(300L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBar.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void updateHeader(boolean title) {
        headertext.setText(title ? R.string.address_delivery : R.string.snap_shop);
    }

    private void chooseAddressDeliveryOption() {
        // Switches the header, then puts the address fragment on the back stack so that
        // onBackPressed's fragment branch pops it. commitAllowingStateLoss lets this run from
        // result callbacks after state has been saved.
        updateHeader(true);
        FragAddressDelivery fragAddressDelivery = new FragAddressDelivery();
        fragAddressDelivery.setOrderView(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.rlViews, fragAddressDelivery, "FragAddressDelivery").addToBackStack("FragAddressDelivery").commitAllowingStateLoss();

    }

    private void checkEmpty() {
        // The empty state follows the filtered list, so a search with no matches also shows it.
        if (mOrderList.size() == 0) {
            emptyScreen.setVisibility(View.VISIBLE);
        } else {
            emptyScreen.setVisibility(View.GONE);

        }
    }

}
