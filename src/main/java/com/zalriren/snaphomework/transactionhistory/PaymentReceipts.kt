/*
 * Shows the signed-in user's payment history as a paged list fetched from the server, and opens a
 * receipt screen for the tapped entry. onViewCreated sets up the empty-state view and an adapter
 * over the shared transactions list, registers an endless-scroll listener, then clears the list
 * and requests the first page. getHistoryList posts the user id and timezone, plus the
 * created_date of the last row when paging, and flattens the response into header rows and payment
 * rows appended to transactions. isRefreshing and totalPage control when scrolling asks for more
 * rows, and a tap is routed by log_type to one of four methods that build Intent extras and launch
 * a receipt activity.
 */
package com.zalriren.snaphomework.transactionhistory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.databinding.FragmentSelectionLayoutBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.ApiServices
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.order.receipt.OrderRecieptActivity
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.snapfee.SchoolFeeReciept
import com.zalriren.snaphomework.snapfee.model.Component
import com.zalriren.snaphomework.snapfee.model.FeeRecipt
import com.zalriren.snaphomework.snapfee.model.Subcomponent
import com.zalriren.snaphomework.transactionhistory.adapter.MyPaymentAdapter
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.UIUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class PaymentReceipts : Fragment() {

    private lateinit var binding: FragmentSelectionLayoutBinding
    /**
     * Holds the request subscriptions. onDestroyView clears it, which disposes them so no callback
     * runs against a destroyed binding.
     */
    private val disposableContainer = CompositeDisposable()
    /**
     * The same list instance is handed to MyPaymentAdapter, so appending here and calling
     * notifyDataSetChanged is how the screen updates. It mixes month header rows (viewType 2) with
     * payment rows, and because it is a fragment field it outlives a recreated view.
     */
    private val transactions = java.util.ArrayList<HistoryModel>()
    /**
     * Set true when a request starts and false in both callbacks. onLoadMore skips paging while it
     * is set, so scrolling does not stack up page requests.
     */
    var isRefreshing = false

    private lateinit var mMyPaymentAdapter: MyPaymentAdapter

    /**
     * Holds no_of_pages from the latest successful response, or 0 when the result has no payments
     * key. onLoadMore only checks that it is greater than one before asking for another page.
     */
    var totalPage: Int = 0
    /**
     * Fetches one page of history and appends it to transactions. With paginate false it sends no
     * cursor; with paginate true it sends the created_date of the last row as last_sync_date and
     * shows the bottom loader. When offline, only a dialog is shown and isRefreshing is left
     * unchanged.
     */
    private fun getHistoryList(paginate: Boolean) {
        if (Connectivity.isNetworkAvailable(requireActivity())) {
            isRefreshing = true
            // The host activity must be a BaseActivity, or this cast throws ClassCastException.
            val userInfo = (requireActivity() as BaseActivity).userInfo
            val service = ApiClient.getClient().create(ApiServices::class.java)
            val data = HashMap<String, String>()
            data["data[user_id]"] = "" + userInfo.userID
            if (paginate) {
                // Paging requires at least one row already in the list. On an empty list,
                // myList.size - 1 is -1 and the index throws.
                val myList = transactions
                data["data[last_sync_date]"] = myList[myList.size - 1].created_date
                binding.mBottomLoader.visibility = View.VISIBLE
            }
            // Every role other than 3 gets the expert_user_type flag added to the request.
            if (userInfo.roleID != 3) {
                data["data[expert_user_type]"] = "true"
            }
            data["data[timezone]"] = "" + userInfo.timeZone
            // The user id and device id are sent as MD5 hashes next to the auth token. The work
            // runs on the io scheduler and the callbacks run on the main thread, because they
            // change views.
            disposableContainer.add(service.callApi(
                ServerConfig.BASE_URL + ServerConfig.MY_PAYMENTS,
                data,
                userInfo.authToken(),
                MD5().convertPassMd5(userInfo.userID.toString()),
                MD5().convertPassMd5(userInfo.deviceID),
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<JsonObject>() {
                    override fun onSuccess(jsonObject: JsonObject) {
                        val response = jsonObject.getAsJsonObject("response")
                        binding.mLoader.visibility = View.GONE
                        binding.mBottomLoader.visibility = View.GONE
                        SnapLog.print(response.toString())
                        // An error_code of 200 means success. Any other code shows the server's
                        // message in a dialog and adds no rows.
                        if (response["error_code"].asInt == 200) {
                            // The Gson result is serialised and re-parsed as org.json so the opt*
                            // getters and their defaults below can be used.
                            val result = JSONObject(response.getAsJsonObject("result").toString())
                            if (result.has("payments")) {
                                val myOrders = result.getJSONArray("payments")
                                totalPage = result.getInt("no_of_pages")
                                for (i in 0 until myOrders.length()) {
                                    val headerObj = HistoryModel()
                                    val orderJo = myOrders.getJSONObject(i)
                                    headerObj.month_name = orderJo.optString("paid_month")
                                    // Every month group after the first gets a header row ahead of
                                    // its payments. For groups A and B the rows come out as A's
                                    // payments, header B, then B's payments. The first group of
                                    // each page, including paged pages, gets no header.
                                    if (i != 0) {
                                        headerObj.viewType = 2
                                        transactions.add(headerObj)
                                    }
                                    var monthArray = orderJo.getJSONArray("month_array")
                                    for (j in 0 until monthArray.length()) {
                                        val obj = HistoryModel()
                                        val jo = monthArray.getJSONObject(j)
                                        obj.month = jo.optString("month")
                                        obj.created_date = jo.optString("created_date")
                                        obj.amount = jo.optDouble("amount")
                                        obj.status = jo.optInt("status")
                                        // optDouble returns NaN when the key is missing or not
                                        // numeric, so amount falls back to 0.0. discount_amount
                                        // has no such fallback and can stay NaN.
                                        if (obj.amount.isNaN()) obj.amount = 0.0
                                        // The late fee is read with optInt, so any fraction is
                                        // dropped: 12.5 becomes 12.0.
                                        obj.late_fee_amount = jo.optInt("late_fee_amount").toDouble()
                                        obj.grade_name = jo.optString("grade_name")
                                        obj.payment_type = jo.optInt("payment_type")
                                        obj.admissionNo = jo.optString("admission_no")
                                        obj.log_id = jo.optString("log_id")
                                        obj.order_id = jo.optString("snappay_id")
                                        obj.payment_id = jo.optString("payment_id")
                                        obj.payment_date = jo.optString("payment_date")
                                        obj.payment_time = jo.optString("payment_time")
                                        obj.payment_mode = jo.optString("payment_mode")
                                        obj.discount_amount = jo.optDouble("discount_amount")
                                        obj.parent_student_name = jo.optString("parent_student_name")
                                        obj.paid_by = jo.optString("paid_by")
                                        obj.description = jo.optString("description")
                                        obj.log_type = jo.optInt("type")
                                        obj.cheque_no = jo.optString("cheque_no")
                                        obj.bank_name = jo.optString("issue_bank")
                                        obj.issue_date = jo.optString("issue_date")
                                        // category_id defaults to 3 and fee_type defaults to 1
                                        // when the key is absent.
                                        obj.category_id = jo.optInt("category_id", 3)
                                        obj.fee_type = jo.optInt("fee_type", 1)
                                        obj.fee_title = jo.optString("fee_title", "")
                                        obj.school_name = jo.optString("school_name", "")
                                        obj.school_logo = jo.optString("school_logo", "")
                                        obj.school_address = jo.optString("school_address", "")
                                        // Component and cheque_image are read with getJSONArray,
                                        // so a payment missing either key makes org.json throw a
                                        // JSONException.
                                        val component_list = jo.getJSONArray("Component")
                                        val jsChequeImage = jo.getJSONArray("cheque_image")
                                        for (jj in 0 until component_list.length()) {
                                            val order_component = component_list.getJSONObject(jj)
                                            val component = Component()
                                            component.label = order_component.optString("label")
                                            component.amount = order_component.optInt("amount")
                                            // These optional delivery fields are copied only when
                                            // the key is present. Otherwise the Component keeps
                                            // whatever its own defaults are.
                                            if (order_component.has("delivery_date")) component.delivery_date =
                                                order_component.getString("delivery_date")
                                            if (order_component.has("delivery_status")) component.delivery_status =
                                                order_component.getInt("delivery_status")
                                            if (order_component.has("signature")) component.signature =
                                                order_component.getString("signature")
                                            if (order_component.has("vendor_name")) component.vendor_name =
                                                order_component.getString("vendor_name")
                                            if (order_component.has("sub_component")) {
                                                val jsSubComponent =
                                                    order_component.getJSONArray("sub_component")
                                                for (i in 0 until jsSubComponent.length()) {
                                                    val jsSub = jsSubComponent.getJSONObject(i)
                                                    val sCom = Subcomponent()
                                                    // Unlike the component fields above, a
                                                    // sub-component's label and amount are read with
                                                    // strict getters, so each sub-component must carry
                                                    // both.
                                                    sCom.label = jsSub.getString("label")
                                                    sCom.amount = jsSub.getDouble("amount")
                                                    if (jsSub.has("size")) sCom.size =
                                                        jsSub.getString("size")
                                                    if (jsSub.has("quantity")) sCom.quantity =
                                                        jsSub.getInt("quantity")
                                                    component.subcomponent.add(sCom)
                                                }
                                            }

                                            //delivery charges
                                            if (obj.log_type == 16) {
                                                // -1 marks a missing charge so that a shipping
                                                // charge of 0 still adds a line. The label is the
                                                // delivery string followed by the method in
                                                // parentheses: a method of "Courier" gives
                                                // "<delivery> (Courier)", and an absent method gives
                                                // " ()".
                                                val shippingCharges =
                                                    order_component.optInt("shipping_charge", -1)
                                                if (shippingCharges > -1) {
                                                    val deliveryMethodFormat = " (%s)"
                                                    val deliveryMenthodName = order_component.optString("delivery_method", "")
                                                    component.subcomponent.add(Subcomponent(getString(R.string.delivery).plus(String.format(deliveryMethodFormat, deliveryMenthodName)),
                                                            shippingCharges))
                                                }
                                            }
                                            obj.componentArrayList.add(component)
                                        }

                                        //handle cheque image
                                        if (obj.log_type != 13) {
                                            // Cheque image URLs are inserted at position i in
                                            // response order. Payments of log_type 13 skip this
                                            // step.
                                            for (i in 0 until jsChequeImage.length()) {
                                                obj.checkArrayList.add(
                                                    i,
                                                    (jsChequeImage[i] as JSONObject).optString("image"),
                                                )
                                            }
                                        }
                                        transactions.add(obj)
                                    }
                                }
                            } else totalPage = 0
                            mMyPaymentAdapter.notifyDataSetChanged()
                            // The empty screen is only ever made visible here, when no rows exist
                            // after a successful response. Nothing in this fragment hides it
                            // again.
                            if (transactions.size < 1) binding.emptyLay.emptyScreen.visibility = View.VISIBLE
                        } else {
                            ShowDialog(requireActivity()).disPlayDialog(
                                response["message"].asString,
                                false,
                                false
                            )
                        }
                        isRefreshing = false
                    }

                    // Failures are only printed. Both loaders are hidden and isRefreshing is
                    // reset, so a later scroll can try again, and the user sees no message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        isRefreshing = false
                        binding.mLoader.visibility = View.GONE
                        binding.mBottomLoader.visibility = View.GONE
                    }
                }))
        } else {
            ShowDialog(requireActivity()).disPlayDialog(R.string.internet, false, false)
        }
    }


    /**
     * Opens the product order receipt for log_type 16. It copies the payment's components into a
     * new list and builds a FeeRecipt in which status 3 marks the payment failed and status 6
     * marks it refunded. The vendor name comes from the first component, when there is one, and
     * OrderRecieptActivity is started with request code 326.
     */
    private fun showProductList(obj: HistoryModel, view: View) {
        // clickAlpha is applied to the tapped view before the receipt is built.
        UIUtil.clickAlpha(view)
        val listComponent = java.util.ArrayList<Component>()
        listComponent.addAll(obj.componentArrayList)
        val description = FeeRecipt()
        description.transactionId = obj.payment_id
        if (obj.status == 3) {
            description.isFailed = true
        }

        if (obj.status == 6) {
            description.isRefunded = true
        }
        // In this receipt order_id carries the snappay_id value. showSchoolFee maps it
        // differently.
        description.order_id = obj.order_id
        description.amount = obj.amount
        description.paymentDate = obj.payment_date
        description.paymentTime = obj.payment_time
        description.paymentMode = obj.payment_mode
        description.parentStudentName = obj.parent_student_name
        description.paidBy = obj.paid_by
        description.admissionNo = obj.admissionNo
        description.month = obj.month

        if (obj.componentArrayList.size > 0) description.vendorName =
            obj.componentArrayList[0].vendor_name

        if (obj.log_type == 16) {
            description.type = 16
        }

        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(
                requireActivity(), OrderRecieptActivity::class.java
            ).putParcelableArrayListExtra("result", listComponent)
                .putExtra("description", description)
                .putExtra("parent_student_name", obj.parent_student_name), 326
        )
        // The slide transition is set right after the launch so it applies to the activity that
        // was just started.
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * Opens the school fee receipt for log_type 13. Late fee and discount are turned into extra
     * components flagged latefee=1 and discount=1, each added only when its value is greater than
     * zero. For example, a late fee of 50.0 and a discount of 20.7 add lines of 50 and 20, because
     * toInt truncates, while a NaN discount fails the > 0 test and adds nothing.
     */
    private fun showSchoolFee(obj: HistoryModel, view: View) {
        // The view is disabled and then re-enabled at the end of this same call, so it is only
        // unclickable while the Intent is built and launched.
        view.isClickable = false
        val listComponent = java.util.ArrayList<Component>()
        listComponent.addAll(obj.componentArrayList)
        if (obj.late_fee_amount > 0) {
            val component = Component()
            component.label = getString(R.string.late_fee)
            component.amount = obj.late_fee_amount.toInt()
            component.latefee = 1
            listComponent.add(component)
        }
        if (obj.discount_amount > 0) {
            val component = Component()
            component.discount = 1
            component.label = getString(R.string.discount_amount)
            component.amount = obj.discount_amount.toInt()
            listComponent.add(component)
        }
        val description = FeeRecipt()
        // Here snappay_id goes to snap_pay_id and log_id goes to order_id.
        description.snap_pay_id = obj.order_id
        description.order_id = obj.log_id
        description.amount = obj.amount
        description.transactionId = obj.payment_id
        description.fee_title = obj.fee_title
        description.fee_type = obj.fee_type

        if (obj.status == 3) {
            description.isFailed = true
        }

        if (obj.status == 6) {
            description.isRefunded = true
        }
        description.type = obj.log_type
        val logType = obj.log_type
        description.paymentDate = obj.payment_date
        description.paymentTime = obj.payment_time
        description.paymentMode = obj.payment_mode
        description.parentStudentName = obj.parent_student_name
        description.paidBy = obj.paid_by
        description.admissionNo = obj.admissionNo
        description.grade = obj.grade_name
        description.month = obj.month
        description.description = obj.description
        // Only this receipt path passes the school name, logo and address read from the response.
        description.school_logo = obj.school_logo
        description.school_address = obj.school_address
        description.school_name = obj.school_name

        if (logType == 16) description.type = 16
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(
                activity, SchoolFeeReciept::class.java
            ).putParcelableArrayListExtra("result", listComponent)
                .putExtra("description", description)
                .putExtra("parent_student_name", obj.parent_student_name), 326
        )
        activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        view.isClickable = true
    }

    /**
     * The fallback for any other log_type, including log_type 11 without components. The whole
     * HistoryModel is passed as the result extra to TransactionHistoryDetail, with request code
     * 322.
     */
    private fun showSnapPay(obj: HistoryModel, view: View) {
        view.isClickable = false
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(
                activity, TransactionHistoryDetail::class.java
            ).putExtra("result", obj), 322
        )
        activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        view.isClickable = true
    }

    /**
     * Used for log_type 11 payments that have components. It opens the same SchoolFeeReciept
     * screen as showSchoolFee, but without late fee or discount lines, school details, fee fields
     * or order ids.
     */
    private fun showSnapPayComponent(obj: HistoryModel, view: View) {
        view.isClickable = false
        val listComponent = java.util.ArrayList<Component>()
        listComponent.addAll(obj.componentArrayList)
        val description = FeeRecipt()
        description.transactionId = obj.payment_id

        if (obj.status == 3) {
            description.isFailed = true
        }

        if (obj.status == 6) {
            description.isRefunded = true
        }
        description.amount = obj.amount
        description.type = obj.log_type
        description.paymentDate = obj.payment_date
        description.paymentTime = obj.payment_time
        description.paymentMode = obj.payment_mode
        description.parentStudentName = obj.parent_student_name
        description.paidBy = obj.paid_by
        description.admissionNo = obj.admissionNo
        description.month = obj.month
        description.description = obj.description
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(
                activity, SchoolFeeReciept::class.java
            ).putParcelableArrayListExtra("result", listComponent)
                .putExtra("description", description)
                .putExtra("parent_student_name", obj.parent_student_name), 326
        )
        activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        view.isClickable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is created here and read by every later view access, including the network
        // callbacks.
        binding = FragmentSelectionLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This cancels in-flight requests so no callback touches a destroyed view; the container
        // stays usable for requests made when the view is created again.
        disposableContainer.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The empty-state layout starts hidden and gets its image, size and texts here.
        // getHistoryList decides whether to show it.
        binding.emptyLay.apply {
            emptyScreen.visibility = View.GONE
            imageView.layoutParams.height = resources.getDimensionPixelSize(R.dimen.size_200)
            imageView.layoutParams.width = resources.getDimensionPixelSize(R.dimen.size_200)
            imageView.setImageResource(R.drawable.no_transaction)
            emptyheader.setText(R.string.no_transaction)
            addNew.visibility = View.GONE
            emptydetail.setText(R.string.no_record_from_your_history)
        }

        // The list's top and bottom margins are set to zero on the existing layout params object.
        val lastrow = binding.mRecyclerView.layoutParams as ConstraintLayout.LayoutParams
        lastrow.topMargin = 0
        lastrow.bottomMargin = 0
        mMyPaymentAdapter = MyPaymentAdapter(transactions) { position, clickedView ->
            val obj = transactions[position]
            // Conditions are checked in order. log_type 16 and 13 each have their own receipt,
            // log_type 11 needs at least one component for the component receipt, and everything
            // else opens the detail screen.
            when {
                obj.log_type == 16 -> {
                    showProductList(obj, clickedView)
                }
                obj.log_type == 13 -> {
                    showSchoolFee(obj, clickedView)
                }
                obj.log_type == 11 && obj.componentArrayList.size > 0 -> {
                    showSnapPayComponent(obj, clickedView)
                }
                else -> {
                    showSnapPay(obj, clickedView)
                }
            }
        }
        val lManager = LinearLayoutManager(requireActivity())
        binding.mRecyclerView.layoutManager = lManager
        binding.mRecyclerView.adapter = mMyPaymentAdapter
        val dividerItemDecoration = DividerItemDecoration(
            requireActivity(), R.drawable.item_dacorator
        )
        binding.mRecyclerView.addItemDecoration(dividerItemDecoration)
        // The listener calls onLoadMore when scrolling nears the end of the list. That in turn
        // calls getHistoryList(true), which needs rows to already be present.
        binding.mRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(lManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Triggered only when new data needs to be appended to the list
                if (!isRefreshing && totalPage > 1) getHistoryList(true)
            }
        })

        // The list is cleared before the first request because transactions outlives the view.
        // Without this, a recreated view would show the old rows again with the first page
        // appended after them.
        transactions.clear()
        getHistoryList(false)
    }
}
