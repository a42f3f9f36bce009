/*
 * Loads the pay-later purchase history for the selected student from the server, shows it in a
 * list, and opens a receipt screen for a tapped entry. onViewCreated sets up the empty-state view
 * and builds MyPaymentAdapter over the fragment's own transactions list, then clears that list and
 * calls getHistoryList. getHistoryList sends the request on the io scheduler and handles the reply
 * on the main thread, turning each result into a HistoryModel with its Items, appending it and
 * notifying the adapter. A tap goes to showProductList, which repacks the entry's items as receipt
 * extras and launches OrderRecieptActivity. showSchoolFee, showSnapPay and showSnapPayComponent
 * build similar launch payloads for other screens. The binding must be set in onCreateView before
 * any of this runs, and onDestroyView cancels any request still pending through
 * disposableContainer.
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
import com.zalriren.snaphomework.models.Items
import com.zalriren.snaphomework.networkoperations.ApiClient
import com.zalriren.snaphomework.networkoperations.ApiServices
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.order.receipt.OrderRecieptActivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration
import com.zalriren.snaphomework.snapfee.SchoolFeeReciept
import com.zalriren.snaphomework.snapfee.model.Component
import com.zalriren.snaphomework.snapfee.model.FeeRecipt
import com.zalriren.snaphomework.snapfee.model.Subcomponent
import com.zalriren.snaphomework.transactionhistory.adapter.MyPaymentAdapter
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class PaymentLaterReceipts : Fragment() {
    /**
     * The adapter is given this same list, and the click callback reads from it by position, so
     * entries must be added here before notifyDataSetChanged is called.
     */
    private val transactions = ArrayList<HistoryModel>()
    private lateinit var binding: FragmentSelectionLayoutBinding
    /**
     * Set to true just before the request is sent and back to false in both the success and error
     * callbacks.
     */
    private var isRefreshing = false
    private var totalPage = 0
    /**
     * Every subscription from getHistoryList is added here so onDestroyView can cancel it.
     */
    private val disposableContainer = CompositeDisposable()
    /**
     * Assigned in onViewCreated before getHistoryList is called, which onSuccess needs because it
     * calls notifyDataSetChanged on it.
     */
    private lateinit var mMyPaymentAdapter: MyPaymentAdapter


    private fun getHistoryList() {
        // With no network, only a dialog is shown: the loaders, isRefreshing and the list are left
        // as they are.
        if (!Connectivity.isNetworkAvailable(requireActivity())) {
            ShowDialog(requireActivity()).disPlayDialog(
                R.string.internet, false, false
            )
            return
        }
        isRefreshing = true
        val userInfo = (requireActivity() as BaseActivity).userInfo

        // The student is chosen by userInfo.position, and the request needs that student to have
        // at least one grade, because only the first grade's id is sent.
        val studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(
            userInfo.position
        )
        val apiServices = ApiClient.getClient().create(ApiServices::class.java)
        // Keys use the bracketed data[...] form and every value is sent as a string.
        val params = HashMap<String, String>()
        params["data[user_id]"] = userInfo.userID.toString()
        params["data[school_id]"] = studentGradeMap.school_id.toString()
        params["data[grade_id]"] = studentGradeMap.grades[0].grade_id.toString()
        params["data[parent_student_name]"] = studentGradeMap.name
        // The request runs on the io scheduler and its result comes back on the main thread, so
        // both callbacks can change views directly.
        disposableContainer.add(apiServices.callApi(
            ServerConfig.BASE_URL + ServerConfig.PAY_LATER, params,
            userInfo.authToken(),
            MD5().convertPassMd5(userInfo.userID.toString()),
            MD5().convertPassMd5(userInfo.deviceID)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<JsonObject>() {
                // A failed request hides both loaders but leaves the list and the empty screen as
                // they were.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    isRefreshing = false
                    binding.mLoader.visibility = View.GONE
                    binding.mBottomLoader.visibility = View.GONE
                }

                override fun onSuccess(jsonObject: JsonObject) {
                    val subJsonObject = jsonObject.getAsJsonObject("response")
                    binding.mLoader.visibility = View.GONE
                    binding.mBottomLoader.visibility = View.GONE
                    SnapLog.print(subJsonObject.toString())
                    // Success is decided by the error_code field in the body being 200; any other
                    // value shows the server's message in a dialog, and nothing is added.
                    if (subJsonObject.get("error_code").asInt == 200) {
                        val jsonArray = subJsonObject.getAsJsonArray("result")
                        val size = jsonArray.size()
                        for (i in 0 until size) {
                            // Each Gson element is written back to a string and parsed again as an
                            // org.json JSONObject so the opt getters can be used: a missing string
                            // key gives an empty string and a missing total gives NaN.
                            val js = jsonArray[i].asJsonObject.toString()
                            val jsonObject = JSONObject(js)
                            val model = HistoryModel()
                            // Every entry from this endpoint gets log_type 12326, and
                            // showProductList later copies it into the receipt type.
                            model.log_type = 12326
                            model.created_date = jsonObject.optString("created")
                            // The response has no separate payment date, so the created value is
                            // used for both dates.
                            model.payment_date = jsonObject.optString("created")
                            model.amount = jsonObject.optDouble("total")
                            model.order_id = jsonObject.optString("order_id")
                            model.grade_id = jsonObject.optString("grade_id")
                            model.grade_name = jsonObject.optString("grade_name")
                            model.admissionNo = jsonObject.optString("admission_no")
                            model.parent_student_name = jsonObject.optString("parent_student_name")
                            model.log_id = jsonObject.optString("log_id")
                            // Unlike the opt calls above, getJSONArray and getString throw
                            // JSONException when lists, item_name or price is missing.
                            val artArray = jsonObject.getJSONArray("lists")
                            val artArraySize = artArray.length()
                            for (j in 0 until artArraySize) {
                                val artObject = artArray.getJSONObject(j)
                                val items = Items()
                                items.name = artObject.getString("item_name")
                                items.price = artObject.getString("price")
                                // quantity is optional; when it is absent, the Items default value
                                // stays.
                                if (artObject.has("quantity")) items.quantity =
                                    artObject.getInt(
                                        "quantity"
                                    )
                                // Because j counts up from 0, inserting at j adds items in server
                                // order, provided the list starts empty.
                                model.itemsArrayList.add(j, items)
                            }
                            transactions.add(model)
                        }
                    } else {
                        ShowDialog(requireActivity()).disPlayDialog(
                            subJsonObject.get("message").asString,
                            false,
                            false
                        )
                    }
                    // This runs after both branches, so the adapter is refreshed even when the
                    // server returned an error code.
                    isRefreshing = false
                    mMyPaymentAdapter.notifyDataSetChanged()
                    // The empty screen is only ever made visible here, never hidden: it shows when
                    // nothing has been loaded after a reply, for example after the first response
                    // returns a non-200 code.
                    if (transactions.size < 1) {
                        binding.emptyLay.emptyScreen.visibility = View.VISIBLE
                    }
                }
            }))
    }

    /**
     * Builds the receipt for a pay-later entry: all of its items become subcomponents of a single
     * component, and the entry's fields are copied into a FeeRecipt.
     */
    private fun showProductList(model: HistoryModel, view: View) {
        UIUtil.clickAlpha(view)
        val componentArrayList = ArrayList<Component>()
        val subcomponentArrayList = ArrayList<Subcomponent>()
        for (items in model.itemsArrayList) {
            val subcomponent = Subcomponent()
            // Prices are strings: "12.50" becomes 12.5, while an empty or non-numeric price
            // becomes 0.0 instead of throwing.
            subcomponent.amount = items.price.toDoubleOrNull() ?: 0.00
            subcomponent.label = items.name
            subcomponent.quantity = items.quantity
            subcomponentArrayList.add(subcomponent)
        }
        val component = Component()
        // Every item goes under this one component, so the receipt screen gets a list with exactly
        // one element.
        component.label = "this"
        component.subcomponent = subcomponentArrayList
        componentArrayList.addAll(listOf(component))
        val feeRecipt = FeeRecipt()
        feeRecipt.transactionId = model.payment_id
        // Status 3 marks the receipt as failed and 6 as refunded; any other status leaves both
        // flags at their FeeRecipt defaults.
        if (model.status == 3) {
            feeRecipt.isFailed = true
        }
        if (model.status == 6) {
            feeRecipt.isRefunded = true
        }
        feeRecipt.order_id = model.order_id
        feeRecipt.amount = model.amount
        // This overwrites the payment_id set above, so the receipt carries log_id as its
        // transaction id.
        feeRecipt.transactionId = model.log_id
        feeRecipt.type = model.log_type
        UserInfo.getInstance(requireContext())
            .getUserName()
        feeRecipt.paymentDate = model.payment_date
        // No time is read from the response, so a fixed "00:00" is passed.
        feeRecipt.paymentTime = "00:00"
        feeRecipt.paymentMode = model.payment_mode
        feeRecipt.parentStudentName = model.parent_student_name
        feeRecipt.school_name = model.school_id
        feeRecipt.grade = model.grade_name
        feeRecipt.paidBy = model.paid_by
        feeRecipt.admissionNo = model.admissionNo
        feeRecipt.month = model.month
        // The check means an entry with no components leaves vendorName unset instead of throwing.
        if (model.componentArrayList.size > 0) {
            feeRecipt.vendorName = model.componentArrayList[0].vendor_name
        }
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(requireActivity(), OrderRecieptActivity::class.java)
                .putParcelableArrayListExtra("result", componentArrayList)
                .putExtra("description", feeRecipt).putExtra(
                    "parent_student_name",
                    model.parent_student_name
                ), 326
        )
        // The slide animation is set right after the launch so it applies to the transition that
        // just started.
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)

    }


    /**
     * Builds a school-fee receipt from the entry's components, adding extra rows for a late fee
     * and a discount when they are present.
     */
    private fun showSchoolFee(model: HistoryModel, view: View) {
        // The view is disabled and enabled again within the same main-thread call, so clicks are
        // blocked only while this method runs.
        view.isClickable = false
        val components = ArrayList<Component>()
        components.addAll(model.componentArrayList)
        // The late fee becomes its own component flagged with latefee = 1, and its amount is cut
        // to an Int toward zero: 12.75 becomes 12.
        if (model.late_fee_amount > 0) {
            val component = Component()
            component.label = getString(R.string.late_fee)
            component.amount = java.lang.Double.valueOf(model.late_fee_amount).toInt()
            component.latefee = 1
            components.add(component)
        }
        // A discount is added the same way with discount = 1 and the same truncation: 40.9 becomes
        // 40.
        if (model.discount_amount > 0) {
            val component = Component()
            component.discount = 1
            component.label = getString(R.string.discount_amount)
            component.amount = java.lang.Double.valueOf(model.discount_amount).toInt()
            components.add(component)
        }
        val feeRecipt = FeeRecipt()
        feeRecipt.order_id = model.order_id
        feeRecipt.amount = model.amount
        feeRecipt.transactionId = model.payment_id
        feeRecipt.fee_title = model.fee_title
        feeRecipt.fee_type = model.fee_type
        if (model.status == 3) {
            feeRecipt.isFailed = true
        }
        if (model.status == 6) {
            feeRecipt.isRefunded = true
        }
        feeRecipt.type = model.log_type
        feeRecipt.paymentDate = model.payment_date
        feeRecipt.paymentTime = model.payment_time
        feeRecipt.paymentMode = model.payment_mode
        feeRecipt.parentStudentName = model.parent_student_name
        feeRecipt.paidBy = model.paid_by
        feeRecipt.admissionNo = model.admissionNo
        feeRecipt.grade = model.grade_name
        feeRecipt.month = model.month
        feeRecipt.description = model.description
        feeRecipt.school_logo = model.school_logo
        feeRecipt.school_address = model.school_address
        feeRecipt.school_name = model.school_name
        if (model.log_type == 16) {
            feeRecipt.type = 16
        }
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(activity, SchoolFeeReciept::class.java)
                .putParcelableArrayListExtra("result", components)
                .putExtra("description", feeRecipt).putExtra(
                    "parent_student_name",
                    model.parent_student_name
                ), 326
        )
        // The null check on activity keeps the animation call from throwing once the fragment has
        // been detached.
        if (activity != null) {
            activity!!.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        view.isClickable = true
    }

    /**
     * Opens the detail screen with request code 322, passing the whole HistoryModel under "result"
     * instead of building a FeeRecipt.
     */
    private fun showSnapPay(model: HistoryModel, view: View) {
        view.isClickable = false
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(
                activity,
                TransactionHistoryDetail::class.java
            ).putExtra("result", model), 322
        )
        if (activity != null) {
            activity!!.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        view.isClickable = true
    }

    /**
     * Like showSchoolFee, but it sends only the entry's own components, with no late-fee or
     * discount rows and no school, grade or order fields.
     */
    private fun showSnapPayComponent(model: HistoryModel, view: View) {
        view.isClickable = false
        val components = ArrayList<Component>()
        components.addAll(model.componentArrayList)
        val feeRecipt = FeeRecipt()
        feeRecipt.transactionId = model.payment_id
        if (model.status == 3) {
            feeRecipt.isFailed = true
        }
        if (model.status == 6) {
            feeRecipt.isRefunded = true
        }
        feeRecipt.amount = model.amount
        feeRecipt.type = model.log_type
        feeRecipt.paymentDate = model.payment_date
        feeRecipt.paymentTime = model.payment_time
        feeRecipt.paymentMode = model.payment_mode
        feeRecipt.parentStudentName = model.parent_student_name
        feeRecipt.paidBy = model.paid_by
        feeRecipt.admissionNo = model.admissionNo
        feeRecipt.month = model.month
        feeRecipt.description = model.description
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(activity, SchoolFeeReciept::class.java)
                .putParcelableArrayListExtra("result", components)
                .putExtra("description", feeRecipt).putExtra(
                    "parent_student_name",
                    model.parent_student_name
                ), 326
        )
        if (activity != null) {
            activity!!.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        view.isClickable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every other method reads binding through lateinit, so it must be assigned here before
        // any of them run.
        binding = FragmentSelectionLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * clear() cancels in-flight requests; the container stays usable for requests made when the
     * view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposableContainer.clear()
    }

    /**
     * Sets up the empty state and the list, then starts a fresh load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emptyLay = binding.emptyLay
        emptyLay.emptyScreen.visibility = View.GONE
        // The image is resized by changing its existing layoutParams before the first layout pass,
        // so no new params object is needed.
        emptyLay.imageView.layoutParams.height =
            resources.getDimensionPixelSize(R.dimen.size_200)
        emptyLay.imageView.layoutParams.width =
            resources.getDimensionPixelSize(R.dimen.size_200)
        emptyLay.imageView.setImageResource(R.drawable.no_transaction)
        emptyLay.emptyheader.setText(R.string.no_transaction)
        emptyLay.addNew.visibility = View.GONE
        emptyLay.emptydetail.setText(R.string.no_record_from_your_history)

        (binding.mRecyclerView.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
        (binding.mRecyclerView.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 0
        // The callback looks up transactions by adapter position, so positions must match the
        // list's order.
        mMyPaymentAdapter = MyPaymentAdapter(transactions) { position, view ->
            val historyModel = transactions[position]
            showProductList(historyModel, view)
        }
        binding.mRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.mRecyclerView.adapter = mMyPaymentAdapter
        binding.mRecyclerView.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                R.drawable.item_dacorator
            )
        )
        // The fragment and its list outlive onDestroyView, so the list is cleared first; otherwise
        // recreating the view would append a second copy of the history.
        transactions.clear()
        getHistoryList()
    }
}
