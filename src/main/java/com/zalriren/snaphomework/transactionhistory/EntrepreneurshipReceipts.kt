/*
 * Lists the user's entrepreneurship payments in a RecyclerView, fetching them from the server page
 * by page and flattening each month group into rows. onViewCreated configures the empty-state view
 * and the list, then calls getHistoryList(false); scrolling near the end calls
 * getHistoryList(true), which sends the created_date of the last row as the cursor for the next
 * page. The transactions list is shared with MyPaymentAdapter, and the click callback reads rows
 * from it. Each parsed page is appended to that list. isRefreshing and totalPage control when
 * another page may be requested. The show* helpers turn one HistoryModel into extras for a receipt
 * or detail screen, and only showSharePurchaseReceipt is wired to row clicks.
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
import org.json.JSONArray
import org.json.JSONObject

/**
 * A fragment whose view must be created through onCreateView before onViewCreated or
 * getHistoryList use the binding.
 */
class EntrepreneurshipReceipts : Fragment() {
    /**
     * Holds the subscription of every request this fragment starts. It is cleared in
     * onDestroyView, so a response that arrives later reaches no observer and touches no destroyed
     * view.
     */
    private val disposableContainer = CompositeDisposable()
    /**
     * Backing list handed by reference to MyPaymentAdapter. getHistoryList only appends to it, and
     * the click callback indexes into it with the adapter position, so rows and positions stay
     * aligned.
     */
    private val transactions = ArrayList<HistoryModel>()
    /**
     * Assigned in onCreateView. Reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentSelectionLayoutBinding
    private lateinit var mMyPaymentAdapter: MyPaymentAdapter
    /**
     * Set from no_of_pages on each successful response that contains payments, and reset to 0 when
     * payments is absent. onLoadMore requests a page only while this is above 1.
     */
    var totalPage = 0
    /**
     * Set to true when a request starts and set back to false on error or after any response is
     * handled. This keeps scroll events from starting a second overlapping request.
     */
    var isRefreshing: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery attaches the returned root itself.
        binding = FragmentSelectionLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the current requests but leaves the container usable, so a later
        // onViewCreated can add new ones.
        disposableContainer.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays hidden until a successful response leaves the list empty.
        binding.emptyLay.emptyScreen.visibility = View.GONE
        // The empty-state image is forced to size_200 in both height and width.
        binding.emptyLay.imageView.layoutParams.height =
            resources.getDimensionPixelSize(R.dimen.size_200)
        binding.emptyLay.imageView.layoutParams.width =
            resources.getDimensionPixelSize(R.dimen.size_200)
        binding.emptyLay.imageView.setImageResource(R.drawable.no_transaction)
        binding.emptyLay.emptyheader.setText(R.string.no_transaction)
        binding.emptyLay.addNew.visibility = View.GONE
        binding.emptyLay.emptydetail.setText(R.string.no_record_from_your_history)
        // This cast requires the RecyclerView's parent in the layout to be a ConstraintLayout,
        // otherwise it throws ClassCastException.
        val params = binding.mRecyclerView.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = 0
        params.bottomMargin = 0
        // The adapter reports the clicked position and view. The model is read from the same list
        // the adapter shows, so the index is valid for transactions.
        mMyPaymentAdapter = MyPaymentAdapter(transactions) { index, view ->
            val model = transactions[index]
            showSharePurchaseReceipt(model, view)
        }
        val manager = LinearLayoutManager(requireActivity())
        binding.mRecyclerView.layoutManager = manager
        binding.mRecyclerView.adapter = mMyPaymentAdapter
        binding.mRecyclerView.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                R.drawable.item_dacorator
            )
        )
        // The listener decides when the user is near the end. The page and count it passes are
        // ignored here, because paging is driven by the last row's created_date.
        binding.mRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(manager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // If no page count above 1 has been received yet, or a request is still running,
                // this scroll event is dropped.
                if (!isRefreshing && totalPage > 1) getHistoryList(true)
            }
        })
        // Cleared before the first load because the fragment instance can outlive an earlier view,
        // whose rows would otherwise be shown twice.
        transactions.clear()
        getHistoryList(false)
    }


    /**
     * Starts one request. isLoadMore false loads the first page. isLoadMore true appends the page
     * that follows the last row, which requires transactions to be non-empty, since index size - 1
     * is read.
     */
    internal fun getHistoryList(isLoadMore: Boolean) {
        // Without a network it shows a dialog and returns before setting isRefreshing, so a later
        // scroll can try again.
        if (!Connectivity.isNetworkAvailable(requireActivity())) {
            ShowDialog(requireActivity()).disPlayDialog(R.string.internet, false, false)
            return
        }
        isRefreshing = true
        // Requires the host activity to be a BaseActivity. The user id, time zone, token and
        // device id all come from its userInfo.
        val userInfo = (requireActivity() as BaseActivity).userInfo
        val apiService = ApiClient.getClient().create(ApiServices::class.java)
        val params: HashMap<String, String> = HashMap()
        params["data[user_id]"] = userInfo.userID.toString()
        if (isLoadMore) {
            // The created_date of the last appended row is the server's cursor for the next page.
            params["data[last_sync_date]"] = transactions[transactions.size - 1].created_date
            // Only a load-more shows the bottom loader. Both callbacks hide it again.
            binding.mBottomLoader.visibility = View.VISIBLE
        }
        // String concatenation turns the time zone value into text whatever its type.
        params["data[timezone]"] = "" + userInfo.timeZone
        // The call also carries the auth token and MD5 hashes of the user id and device id. It
        // runs on the io scheduler, and its result is observed on the main thread so the callbacks
        // can update views.
        disposableContainer.add(
            apiService.callApi(
                ServerConfig.BASE_URL + "v4/snapPay/my_entrepreneur_payments",
                params, userInfo.authToken(),
                MD5().convertPassMd5(userInfo.userID.toString()),
                MD5().convertPassMd5(userInfo.deviceID)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    // On failure only the flags and loaders are reset. No dialog is shown and the
                    // list keeps its rows, so a later scroll can retry.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        isRefreshing = false
                        binding.mLoader.visibility = View.GONE
                        binding.mBottomLoader.visibility = View.GONE
                    }

                    // The service emits Any. The value is cast to a Gson JsonObject and passed to
                    // the typed overload below, and a different type throws ClassCastException.
                    override fun onSuccess(jsonObject: Any) {
                        onSuccess(jsonObject as JsonObject)
                    }

                    // Parses one page. An error_code of 200 leads to parsing. Any other code shows
                    // the server's message in a dialog, and the list is left unchanged.
                    fun onSuccess(jsonObject: JsonObject) {
                        val asJsonObject = jsonObject.getAsJsonObject("response")
                        binding.mLoader.visibility = View.GONE
                        binding.mBottomLoader.visibility = View.GONE
                        SnapLog.print(asJsonObject.toString())
                        if (asJsonObject.get("error_code").asInt == 200) {
                            // Re-parses the Gson result as an org.json object through its string
                            // form, so the code below can use the opt* accessors with their
                            // defaults.
                            val json =
                                JSONObject(asJsonObject.getAsJsonObject("result").toString())
                            if (json.has("payments")) {
                                val listArray = json.getJSONArray("payments")
                                // When payments is present, no_of_pages is read with getInt, so
                                // that key is required too.
                                totalPage = json.getInt("no_of_pages")
                                val length = listArray.length()
                                // Two groups holding 2 and 1 payments produce four rows: p1, p2, a
                                // header, then p3. On a load-more page, count starts at 0 again,
                                // so that page's first group also gets no header row.
                                for (count in 0 until length) {
                                    // The header model carries only month_name and viewType 2. The
                                    // variable is then reused for each payment row.
                                    var model = HistoryModel()
                                    val paymentJsonObject = listArray.getJSONObject(count)
                                    model.month_name = paymentJsonObject.optString("paid_month")
                                    // every month group after the first gets a header row
                                    if (count != 0) {
                                        model.viewType = 2
                                        transactions.add(model)
                                    }
                                    val month_array =
                                        paymentJsonObject.getJSONArray("month_array")
                                    val len2 = month_array.length()
                                    for (j in 0 until len2) {
                                        model = HistoryModel()
                                        val product = month_array.getJSONObject(j)
                                        model.month = product.optString("month")
                                        model.created_date = product.optString("created_date")
                                        // optDouble returns NaN when the key is missing or not
                                        // numeric. The check below turns that into 0.0, so amount
                                        // is always a number.
                                        model.amount = product.optDouble("amount")
                                        model.status = product.optInt("status")
                                        if (model.amount.isNaN()) {
                                            model.amount = 0.0
                                        }
                                        // optInt drops any fractional part before the conversion,
                                        // so a late fee of 12.5 is stored as 12.0.
                                        model.late_fee_amount = product.optInt("late_fee_amount").toDouble()
                                        model.grade_name = product.optString("grade_name")
                                        model.convenience_fee =
                                            product.optInt("convenience_fee")
                                        model.per_unit_price =
                                            product.optInt("per_unit_price")
                                        model.per_student_buy =
                                            product.optInt("per_student_buy")
                                        model.remaining_registartion =
                                            product.optInt("remaining_registartion")
                                        model.unit_purchased = product.optString("unit_purchased")
                                        model.ecv_id = product.optString("ecv_id")
                                        model.payment_type = product.optInt("payment_type")
                                        model.admissionNo = product.optString("admission_no")
                                        model.log_id = product.optString("log_id")
                                        model.grade_id = product.optString("grade_id")
                                        model.school_id = product.optString("school_id")
                                        model.order_id = product.optString("snappay_id")
                                        model.payment_id = product.optString("payment_id")
                                        model.payment_date = product.optString("payment_date")
                                        model.payment_time = product.optString("payment_time")
                                        model.payment_mode = product.optString("payment_mode")
                                        // This keeps optDouble's NaN when the key is missing. In
                                        // showSchoolFee the test discount_amount > 0 is false for
                                        // NaN, so no discount row is added.
                                        model.discount_amount =
                                            product.optDouble("discount_amount")
                                        model.parent_student_name =
                                            product.optString("parent_student_name")
                                        model.paid_by = product.optString("paid_by")
                                        model.description = product.optString("description")
                                        model.log_type = product.optInt("type")
                                        model.cheque_no = product.optString("cheque_no")
                                        model.bank_name = product.optString("issue_bank")
                                        model.issue_date = product.optString("issue_date")
                                        // If absent, category_id defaults to 3, fee_type to 1 and
                                        // fee_title to an empty string.
                                        model.category_id =
                                            product.optInt("category_id", 3)
                                        model.fee_type =
                                            product.optInt("fee_type", 1)
                                        model.fee_title = product.optString("fee_title", "")
                                        // Component and cheque_image are read with getJSONArray,
                                        // so every payment must carry both arrays, even when
                                        // cheque images are later skipped.
                                        val component = product.getJSONArray("Component")
                                        val cheque_image = product.getJSONArray("cheque_image")
                                        val len3 = component.length()
                                        for (t in 0 until len3) {
                                            val componentObject = component.getJSONObject(t)
                                            val componentModel = Component()
                                            componentModel.label = componentObject.optString("label")
                                            // A component amount is truncated to an int, while
                                            // each sub_component amount is read as a required
                                            // double.
                                            componentModel.amount = componentObject.optInt("amount")
                                            if (componentObject.has("delivery_date")) {
                                                componentModel.delivery_date =
                                                    componentObject.getString("delivery_date")
                                            }
                                            if (componentObject.has("delivery_status")) {
                                                componentModel.delivery_status =
                                                    componentObject.getInt("delivery_status")
                                            }
                                            if (componentObject.has("signature")) {
                                                componentModel.signature =
                                                    componentObject.getString("signature")
                                            }
                                            if (componentObject.has("vendor_name")) {
                                                componentModel.vendor_name =
                                                    componentObject.getString("vendor_name")
                                            }
                                            if (componentObject.has("sub_component")) {
                                                val subComponentArray =
                                                    componentObject.getJSONArray("sub_component")
                                                val len4 = subComponentArray.length()
                                                for (k in 0 until len4) {
                                                    val subComObject =
                                                        subComponentArray.getJSONObject(k)
                                                    val subComModel = Subcomponent()
                                                    // label and amount are required on every
                                                    // sub-component. size and quantity are set only when
                                                    // present, otherwise they keep Subcomponent's
                                                    // defaults.
                                                    subComModel.label = subComObject.getString("label")
                                                    subComModel.amount = subComObject.getDouble("amount")
                                                    if (subComObject.has("size")) {
                                                        subComModel.size =
                                                            subComObject.getString("size")
                                                    }
                                                    if (subComObject.has("quantity")) {
                                                        subComModel.quantity =
                                                            subComObject.getInt("quantity")
                                                    }
                                                    componentModel.subcomponent.add(subComModel)
                                                }
                                            }

                                            // For log_type 16, a shipping_charge of zero or more
                                            // adds one sub-component labelled with the delivery
                                            // string and the delivery_method in parentheses. The
                                            // -1 default marks a missing charge, and a charge of 0
                                            // still adds the row.
                                            if (model.log_type == 16) {
                                                val shipCharges = componentObject.optInt("shipping_charge", -1)
                                                if (shipCharges > -1){
                                                    componentModel.subcomponent.add(
                                                        Subcomponent(
                                                            getString(R.string.delivery) + " (" + componentObject.optString(
                                                                "delivery_method",
                                                                ""
                                                            ) + ")", shipCharges
                                                        )
                                                    )
                                                }
                                            }
                                            model.componentArrayList.add(componentModel)
                                        }
                                        // Cheque images are skipped for log_type 13. Otherwise
                                        // each element must be a JSON object, and its image string
                                        // is inserted at the same index, which on this fresh list
                                        // appends in array order.
                                        if (model.log_type != 13) {
                                            val len = cheque_image.length()
                                            for (chequeImg in 0 until len) {
                                                model.checkArrayList.add(
                                                    chequeImg,
                                                    (cheque_image.get(chequeImg) as JSONObject)
                                                        .optString("image")
                                                )
                                            }
                                        }

                                        transactions.add(model)
                                    }
                                }
                            } else {
                                totalPage = 0
                            }
                            // The whole page is appended first and the adapter is notified once,
                            // which rebinds every row.
                            mMyPaymentAdapter.notifyDataSetChanged()
                            // The empty screen is only ever made visible here. It is never hidden
                            // again during this view's life.
                            if (transactions.size < 1) {
                                binding.emptyLay.emptyScreen.visibility = View.VISIBLE
                            }
                        } else {
                            ShowDialog(requireActivity()).disPlayDialog(
                                asJsonObject.get("message").asString,
                                false,
                                false
                            )
                        }
                        // Reached after both the success and the server-error branches, so the
                        // next scroll can load again.
                        isRefreshing = false
                    }
                })
        )
    }

    /**
     * Builds a FeeRecipt from one payment and opens OrderRecieptActivity through the host's
     * launchActivityForResult with request code 326. The receipt's component list is a new
     * ArrayList holding the same Component objects as the model.
     */
    private fun showProductList(model: HistoryModel, view: View) {
        UIUtil.clickAlpha(view)
        val result = ArrayList<Component>()
        result.addAll(model.componentArrayList)
        val description = FeeRecipt()
        description.transactionId = model.payment_id
        // Status 3 sets isFailed and status 6 sets isRefunded. Any other status leaves both at
        // FeeRecipt's defaults.
        if (model.status == 3) {
            description.isFailed = true
        }
        if (model.status == 6) {
            description.isRefunded = true
        }
        // This screen receives the snappay_id as its order id, while showSchoolFee sends log_id
        // instead.
        description.order_id = model.order_id
        description.amount = model.amount
        description.paymentDate = model.payment_date
        description.paymentTime = model.payment_time
        description.paymentMode = model.payment_mode
        description.parentStudentName = model.parent_student_name
        description.paidBy = model.paid_by
        description.admissionNo = model.admissionNo
        description.month = model.month
        // The vendor name comes from the first component only, and the check avoids indexing an
        // empty list.
        if (model.componentArrayList.size > 0) {
            description.vendorName = model.componentArrayList[0].vendor_name
        }
        // Only log_type 16 is copied into type. Every other type keeps FeeRecipt's default.
        if (model.log_type == 16) description.type = 16

        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(requireActivity(), OrderRecieptActivity::class.java)
                .putParcelableArrayListExtra("result", result)
                .putExtra("description", description)
                .putExtra("parent_student_name", model.parent_student_name)
            , 326
        )
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * Opens SchoolFeeReciept after appending synthetic rows to the components: a late-fee row
     * flagged latefee = 1, then a discount row flagged discount = 1, each added only when its
     * amount is positive.
     */
    private fun showSchoolFee(model: HistoryModel, view: View) {
        view.isClickable = false
        val result = ArrayList<Component>()
        result.addAll(model.componentArrayList)
        if (model.late_fee_amount > 0) {
            val component = Component()
            component.label = getString(R.string.late_fee)
            // Amounts are truncated to Int, so a late fee of 25.9 shows as 25 and a discount of
            // 10.75 as 10.
            component.amount = model.late_fee_amount.toInt()
            component.latefee = 1
            result.add(component)
        }
        if (model.discount_amount > 0) {
            val component = Component()
            component.discount = 1
            component.label = getString(R.string.discount_amount)
            component.amount = model.discount_amount.toInt()
            result.add(component)
        }
        val description = FeeRecipt()
        // The order id shown on this receipt is the log_id of the payment.
        description.order_id = model.log_id
        description.amount = model.amount
        description.transactionId = model.payment_id
        description.fee_title = model.fee_title
        description.fee_type = model.fee_type
        if (model.status == 3) {
            description.isFailed = true
        }
        if (model.status == 6) {
            description.isRefunded = true
        }
        // The full log_type is passed through, unlike showProductList, which forwards only type
        // 16.
        description.type = model.log_type
        if (description.type == 16) description.type = 16
        description.paymentDate = model.payment_date
        description.paymentTime = model.payment_time
        description.paymentMode = model.payment_mode
        description.parentStudentName = model.parent_student_name
        description.paidBy = model.paid_by
        description.admissionNo = model.admissionNo
        description.month = model.month
        description.description = model.description
        description.school_logo = model.school_logo
        description.school_address = model.school_address
        description.school_name = model.school_name
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(activity, SchoolFeeReciept::class.java)
                .putParcelableArrayListExtra("result", result)
                .putExtra("description", description)
                .putExtra("parent_student_name", model.parent_student_name)
            , 326
        )
        activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        view.isClickable = true
    }

    /**
     * Target of every row click. It sends the whole HistoryModel as the "result" extra, which
     * requires HistoryModel to fit one of Intent's putExtra overloads. It uses plain
     * startActivity, so no result comes back.
     */
    private fun showSharePurchaseReceipt(model: HistoryModel, view: View) {
        view.isClickable = false
        startActivity(
            Intent(requireActivity(), ShareProgramReceiptDetail::class.java)
                .putExtra("result", model)
        )
        (requireActivity() as BaseActivity).overridePendingTransition(R.anim.left_in, R.anim.left_out)
        view.isClickable = true
    }


    /**
     * Sends the whole HistoryModel to TransactionHistoryDetail through the host's
     * launchActivityForResult with request code 322.
     */
    private fun showSnapPay(model: HistoryModel, view: View) {
        view.isClickable = false
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(activity, TransactionHistoryDetail::class.java)
                .putExtra("result", model)
            , 322
        )
        activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        view.isClickable = true
    }

    /**
     * Opens SchoolFeeReciept like showSchoolFee, but without late-fee or discount rows, without an
     * order id and without the fee title, fee type or school fields.
     */
    private fun showSnapPayComponent(model: HistoryModel, view: View) {
        view.isClickable = false
        val result = ArrayList<Component>()
        result.addAll(model.componentArrayList)
        val description = FeeRecipt()
        description.transactionId = model.payment_id
        if (model.status == 3) {
            description.isFailed = true
        }
        if (model.status == 6) {
            description.isRefunded = true
        }
        // type is copied from log_type unchanged, so the receipt screen receives every log type as
        // it is.
        description.amount = model.amount
        description.type = model.log_type
        description.paymentDate = model.payment_date
        description.paymentTime = model.payment_time
        description.paymentMode = model.payment_mode
        description.parentStudentName = model.parent_student_name
        description.paidBy = model.paid_by
        description.admissionNo = model.admissionNo
        description.month = model.month
        description.description = model.description

        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(activity, SchoolFeeReciept::class.java)
                .putParcelableArrayListExtra("result", result)
                .putExtra("description", description)
                .putExtra("parent_student_name", model.parent_student_name)
            , 326
        )
        activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
        view.isClickable = true
    }

}
