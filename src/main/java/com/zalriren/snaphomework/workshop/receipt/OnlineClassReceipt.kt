/*
 * Fetches the user's online class payments from the server and shows them as a month-grouped
 * receipt list, opening ReceiptDetails when a row is tapped. onViewCreated sets up the empty-state
 * view and the RecyclerView, builds the adapter over the shared transactions list, then schedules
 * getHistoryList after 300 ms. getHistoryList sends the request on an io thread, parses the reply
 * on the main thread into HistoryModel rows appended to transactions, and tells the adapter to
 * redraw. Request subscriptions live in disposableContainer and are cleared when the view is
 * destroyed.
 */
package com.zalriren.snaphomework.workshop.receipt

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
import com.zalriren.snaphomework.networkoperations.NetworkUtils
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.UIUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class OnlineClassReceipt : Fragment() {
    private lateinit var binding: FragmentSelectionLayoutBinding
    /**
     * Holds the in-flight request subscription; it is cleared in onDestroyView so callbacks do not
     * reach a destroyed binding.
     */
    private val disposableContainer = CompositeDisposable()
    /**
     * True from the moment a request starts until its success or error callback runs.
     */
    internal var isRefreshing = false
    /**
     * Set from no_of_pages in the reply, and to 0 when the reply has no payments key.
     */
    internal var totalPage = 0
    /**
     * Backing list shared with onlineadapter by reference; it mixes month header rows (viewType 2)
     * with payment rows, and click positions index into it.
     */
    private val transactions = ArrayList<HistoryModel>()
    private lateinit var onlineadapter: OnlineCourseReceiptAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectionLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the pending request but leaves the container usable for a later view.
        disposableContainer.clear()
    }

    /**
     * Opens ReceiptDetails for result with the tapped HistoryModel under the "result" extra and
     * applies the left_in/left_out transition.
     */
    private fun showReceipt(pos: HistoryModel) {
        (requireActivity() as BaseActivity).launchActivityForResult(
            Intent(
                activity,
                ReceiptDetails::class.java
            ).putExtra("result", pos), 322
        )
        activity?.overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }


    internal fun getHistoryList() {
        // Without a connection, no request is sent and only the internet dialog is shown.
        if (Connectivity.isNetworkAvailable(requireActivity())) {
            isRefreshing = true
            val userInfo = (requireActivity() as BaseActivity).userInfo
            val webAPi = ApiClient.getClient().create(ApiServices::class.java)
            val params = HashMap<String, String>()
            // Requests up to 100 payments for the user; NetworkUtils then adds the shared
            // parameters taken from userInfo.
            params["data[user_id]"] = userInfo.userID.toString()
            params["data[limit]"] = 100.toString()
            NetworkUtils.addCommonParameters(params, userInfo, activity)
            // The call also passes the auth token and the userID and deviceID run through
            // MD5().convertPassMd5. The work runs on Schedulers.io, and results are delivered on
            // the main thread, where the binding can be touched.
            disposableContainer.add(
                webAPi.callApi(ServerConfig.BASE_URL + ServerConfig.onlineClassReceipt, params,
                    userInfo.authToken(), MD5().convertPassMd5(userInfo.userID.toString()),
                    MD5().convertPassMd5(userInfo.deviceID))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<JsonObject>() {
                        // On failure, both loaders are hidden and a generic error dialog is shown;
                        // the list is left as it was.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            isRefreshing = false
                            binding.mLoader.visibility = View.GONE
                            binding.mBottomLoader.visibility = View.GONE
                            ShowDialog(requireActivity()).disPlayDialog(R.string.error, false, false)
                        }

                        override fun onSuccess(response: JsonObject) {
                            val result = response.getAsJsonObject("response")
                            binding.mLoader.visibility = View.GONE
                            binding.mBottomLoader.visibility = View.GONE
                            SnapLog.print(result.toString())
                            // Only error_code 200 is parsed; any other code shows the server
                            // message in a dialog and leaves the list unchanged.
                            if (result.get("error_code").asInt == 200) {
                                val json = JSONObject(result.getAsJsonObject("result").toString())
                                if (json.has("payments")) {
                                    val array = json.getJSONArray("payments")
                                    totalPage = json.getInt("no_of_pages")
                                    for (i in 0 until array.length()) {
                                        var model = HistoryModel()
                                        val obj = array.getJSONObject(i)
                                        model.month_name = obj.optString("paid_month")
                                        // Each month after the first gets a header row before its
                                        // payments. So two months of three payments each yield 3
                                        // payment rows, a header, then 3 more: 7 rows. The first
                                        // month's model, which carries its name, is built but not
                                        // added.
                                        if (i != 0) {
                                            // month header row
                                            model.viewType = 2
                                            transactions.add(model)
                                        }
                                        val monthObj = obj.getJSONArray("month_array")
                                        val count = monthObj.length()
                                        // Each month_array entry becomes one payment row; fields
                                        // missing from the entry fall back to the org.json opt
                                        // defaults.
                                        for (j in 0 until count) {
                                            model = HistoryModel()
                                            val data = monthObj.getJSONObject(j)
                                            model.month = data.optString("month")
                                            model.created_date = data.optString("created_date")
                                            model.amount = data.optDouble("amount")
                                            model.status = data.optInt("status")
                                            // optDouble yields NaN when amount is missing or not
                                            // numeric, so the amount is forced to 0.0 to keep it
                                            // displayable.
                                            if (model.amount.isNaN())
                                                model.amount = 0.0

                                            model.grade_name = data.optString("grade_name")
                                            model.payment_type = data.optInt("payment_type")

                                            model.log_id = data.optString("log_id")
                                            // order_id is read from the workshop_transacation_id
                                            // key, spelled as it appears in the reply.
                                            model.order_id = data.optString("workshop_transacation_id")
                                            model.payment_id = data.optString("payment_id")
                                            model.payment_date = data.optString("payment_date")
                                            model.payment_time = data.optString("payment_time")
                                            model.payment_mode = data.optString("payment_mode")
                                            model.parent_student_name = data.optString("parent_student_name")
                                            model.paid_by = data.optString("paid_by")
                                            model.description = data.optString("title")
                                            model.log_type = data.optInt("log_type")
                                            transactions.add(model)
                                        }
                                    }
                                } else {
                                    totalPage = 0
                                }
                                // Rows are appended to transactions rather than replacing earlier
                                // ones, and the whole adapter is refreshed.
                                onlineadapter.notifyDataSetChanged()
                                // The empty screen is shown only when no rows at all were built.
                                if (transactions.size < 1)
                                    binding.emptyLay.emptyScreen.visibility = View.VISIBLE
                            } else {
                                ShowDialog(requireActivity()).disPlayDialog(
                                    result.get("message").asString, false, false
                                )
                            }
                            isRefreshing = false
                        }
                    }))
        } else {
            ShowDialog(requireActivity()).disPlayDialog(R.string.internet, false, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as BaseActivity).mFirebaseAnalytics.logEvent(
            "ODTSessionHistory",
            (requireActivity() as BaseActivity).mUserAnalyticData.eventParams
        )
        val emptyView = binding.emptyLay
        emptyView.emptyScreen.visibility = View.GONE
        // The empty-state image is sized to size_150 in both dimensions, and its add button is
        // hidden.
        emptyView.imageView.layoutParams.height =
            resources.getDimensionPixelSize(R.dimen.size_150)
        emptyView.imageView.layoutParams.width =
            resources.getDimensionPixelSize(R.dimen.size_150)
        emptyView.imageView.setImageResource(R.drawable.no_transaction)
        emptyView.emptyheader.setText(R.string.no_record_found)
        emptyView.addNew.visibility = View.GONE
        emptyView.emptydetail.setText(R.string.no_record_from_your_history)
        // Zeroes the RecyclerView's top and bottom margins within its ConstraintLayout parent.
        val lay = binding.mRecyclerView.layoutParams as ConstraintLayout.LayoutParams
        lay.topMargin = 0
        lay.bottomMargin = 0
        val llm = LinearLayoutManager(requireActivity())
        binding.mRecyclerView.layoutManager = llm
        // The click callback receives an adapter position and looks it up in transactions, so the
        // list and the adapter must stay in step.
        onlineadapter = OnlineCourseReceiptAdapter(transactions) { pos, clickedView ->
            UIUtil.clickAlpha(clickedView)
            showReceipt(transactions[pos])
        }
        binding.mRecyclerView.adapter = onlineadapter
        binding.mRecyclerView.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                R.drawable.item_dacorator
            )
        )
        binding.mRecyclerView.setHasFixedSize(true)
        // The fetch is delayed 300 ms and skipped if the fragment was detached or its view
        // destroyed in the meantime, because getHistoryList calls requireActivity and uses
        // binding.
        binding.mRecyclerView.postDelayed({ if (isAdded && getView() != null) getHistoryList() }, 300)
    }
}
