/*
 * Shows the payment records passed in by the launching intent and asks the server for each one's
 * status. onCreate reads the list, and setGui attaches the adapter and then calls checkStatus,
 * which sends one asynchronous request per record through getTransactionStatus. Each good reply
 * goes to parseJson, which fills in the shared model, prunes the local store and redraws that row.
 * The success flag set by the latest parsed reply decides whether Back opens the home screen or
 * just closes this one. The adapter must exist before any reply arrives, because parseJson
 * notifies it by position.
 */
package com.zalriren.snaphomework.payment

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.database.SnapDatabaseHelper
import com.zalriren.snaphomework.databinding.PaymentStatusCheckBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.TransactionStatusModel
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.payment.adapter.PaymentStatusAdapter
import com.zalriren.snaphomework.transactionhistory.TransactionHistory
import com.zalriren.snaphomework.utils.SnapLog

import org.json.JSONException
import org.json.JSONObject

class PaymentStatusCheck : BaseActivity() {
    /**
     * True when the screen opened with more than one record.
     */
    private var isMultiple = false
    /**
     * Each parsed reply overwrites this, so with several records the reply that arrives last
     * decides it; onBackPressed reads it.
     */
    var success = false
    /**
     * The adapter gets this same list, so changing a model here and notifying a position redraws
     * that row.
     */
    var list: java.util.ArrayList<TransactionStatusModel> = java.util.ArrayList()
    private lateinit var binding: PaymentStatusCheckBinding

    private fun checkStatus() {

        if (list.size > 1) {
            isMultiple = true
        }

        var i = 0
        val size = list.size
        // Requests go out in list order, and the loop stops at the first record already marked
        // loaded. For example, with loadingStatus values [0, 1, 0], only index 0 is requested.
        while (i < size) {
            val transactionStatusModel = list[i]
            SnapLog.print("transactionStatusModel.loadingStatus" + transactionStatusModel.loadingStatus)
            if (transactionStatusModel.loadingStatus == 1) {
                break
            }
            val id = transactionStatusModel.order_id
            // The index travels with the request so the reply can refresh the right row.
            getTransactionStatus(id, transactionStatusModel, i)
            i++
        }
    }

    private fun getTransactionStatus(id: String, transactionStatusModel: TransactionStatusModel, position: Int) {
        // The callback runs when the request finishes; a false flag or a body that fails to parse
        // shows the connection dialog and leaves the row showing its spinner.
        ApiRequest(mActivity) { aBoolean, s ->
            if (aBoolean) {
                try {
                    val jsonObject = JSONObject(s)
                    val errorCode = jsonObject.optInt("error_code")
                    // optInt reads a missing error_code as 0, so that case also takes this branch
                    // and the row keeps loading.
                    if (errorCode != 200) {
                        val dialog = ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false)
                        dialog.setOnDismissListener {
                        }
                    } else if (errorCode == 200) {
                        transactionStatusModel.processedmsg = jsonObject.getString("message")
                        // A missing "message" or "result" key throws JSONException, which the
                        // catch below turns into the connection dialog.
                        parseJson(jsonObject.getJSONObject("result"),transactionStatusModel, position)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)

                }

            } else {
                ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)

            }
        }.getTransactionStatusCCavenue(this, id)
    }

    @Throws(JSONException::class)
    private fun parseJson(result: JSONObject, transactionStatusModel: TransactionStatusModel, position: Int) {

        val instance = SnapDatabaseHelper.getInstance(this)
        // This runs before the fields are read, so if a getString or getInt below throws, the
        // database is already updated but the row never leaves its loading state.
        instance.updateTransactionGraphicsStatus(transactionStatusModel.table_id)
        transactionStatusModel.status_msg= result.getString("order_status")
        transactionStatusModel.payment_id= result.getString("payment_id")
        transactionStatusModel.status= result.getInt("status")

        // Setting this switches the adapter row from spinner to result, and makes checkStatus stop
        // at this record if it runs again.
        transactionStatusModel.loadingStatus = 1
        if (!isMultiple) {
            if (transactionStatusModel.status_msg.equals("Awaited", ignoreCase = true)) {
                success = false
                // An awaited transaction older than five minutes is dropped from the local store
                val created = transactionStatusModel.created
                // Example: created = 1,000,000 ms, so the record is removed once the clock passes
                // 1,300,000. A created value of 0 counts as unknown and is never removed here.
                if (created != 0L && created + 5 * 60 * 1000 < System.currentTimeMillis()) {
                    instance.deleteUserTransactionStatus(transactionStatusModel.table_id.toLong())
                }
            } else {
                success = true
                // Any status other than Awaited counts as success, and the local record is removed
                // at once.
                instance.deleteUserTransactionStatus(transactionStatusModel.table_id.toLong())
            }
        } else {
            if (transactionStatusModel.status_msg.equals("Awaited", ignoreCase = true)) {
                success = false
                val created = transactionStatusModel.created
                if (created != 0L && created + 5 * 60 * 1000 < System.currentTimeMillis()) {
                    instance.deleteUserTransactionStatus(transactionStatusModel.table_id.toLong())
                }
            } else {
                success = true
                instance.deleteUserTransactionStatus(transactionStatusModel.table_id.toLong())
            }
        }

        val adapter = binding.recyclerview.adapter
        // Redraws only this row; nothing happens if no adapter is set.
        adapter?.notifyItemChanged(position)
    }

    private fun setGui(){
        var i = 0
        while (i < list.size) {
            val model = list[i]
            if (model.loadingStatus== 0) {
                model.loadingStatus= 0
            }
            i++
        }

        // With an empty list, no adapter is attached and no request is sent, so the screen stays
        // blank.
        if (list.size == 0) {
            return
        }
        // The adapter is set before checkStatus so that replies have a row to notify.
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = PaymentStatusAdapter(list)
        checkStatus()
    }
    /**
     * Clears the task, opens the home screen with a true extra keyed by the TransactionHistory
     * class name, and finishes this screen.
     */
    private fun startActivity() {
        val intent = Intent(this, HomeScreen::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra(TransactionHistory::class.java.name, true)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        if (success) {
            startActivity()
        } else {
            super.onBackPressed()
            // Slide animation used only on the plain back path.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= PaymentStatusCheckBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Throws if the "id" extra is missing, so the caller must always supply the list.
        list = intent.getParcelableArrayListExtra("id")!!
        setGui()
    }

}
