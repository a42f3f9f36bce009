/*
 * A purchase screen shown inside BuyShare, where the user buys units of an activity. When the view
 * is created, it fetches the units already bought and the unit price. It writes these into the
 * ActivityLog owned by the host activity, then builds the quantity field and buy button from them.
 * Typing a quantity updates quantityPurchase and finalAmount, which the buy button uses. If school
 * fee charges are not yet stored in UserInfo, the button first requests transaction charges, and
 * parsing that response may start payment by itself. Otherwise the button opens the payment
 * gateway straight away.
 */
package com.zalriren.snaphomework.transactionhistory

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.FragmentEntrepreneurshipLayoutBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.home.buyshare.BuyShare
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.order.payment.PayMentGateWay
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.InputFilterMinMax
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.StudentParentMapping
import org.json.JSONException
import org.json.JSONObject

class EntrepreneurshipProgram : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding : FragmentEntrepreneurshipLayoutBinding
    /**
     * Resolved on first use, so the host must be a BaseActivity by then or the cast throws.
     */
    private val userInfo : UserInfo by lazy { (requireActivity() as BaseActivity).userInfo }
    private val baseActivity: BaseActivity by lazy { requireActivity() as BaseActivity}
    /**
     * Recomputed on every quantity edit and still 0.0 until a positive quantity is typed.
     */
    private var finalAmount: Double = 0.0
    private var quantityPurchase: Int = 0

    /**
     * Does nothing unless the host is BuyShare. On error_code 200 it copies four values from
     * result into the host's ActivityLog and then calls setGui. Any other code shows the server
     * message, and a failed request shows the generic error.
     */
    private fun getQuantityAlreadyPurchase(){
        if (requireActivity() is BuyShare) {
            val activityLog = (requireActivity() as BuyShare).activityLog
            binding.progressBar.visibility = View.VISIBLE
            val obj = object : ApiRequest.OnApiRequestComplete {
                override fun onApiRequestComplete(success: Boolean, response: String?) {
                    binding.progressBar.visibility = View.GONE
                    if (success) {
                        response?.let {
                            try {
                                val objResul = JSONObject(response)
                                if (objResul.getInt("error_code") == 200) {
                                    val result = objResul.getJSONObject("result")
                                    // unit_purchased arrives as a string and is parsed here, while
                                    // the other three values are read as ints.
                                    activityLog?.unit_purchased = result.getString("unit_purchased").toInt()
                                    activityLog?.per_unit_price = result.getInt("per_unit_price")
                                    activityLog?.per_student_buy = result.getInt("per_student_buy")
                                    activityLog?.remaining_registartion = result.getInt("remaining_registartion")
                                    setGui(activityLog)

                                }else{
                                    ShowDialog(requireContext()).disPlayDialog(objResul.getString("message"), false, false)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // If the fragment has already detached there is no context, so the
                        // callback returns without a dialog.
                        val showDialog = ShowDialog(context ?: return)
                        showDialog.disPlayDialog(R.string.error, false, false)
                    }
                }
            }
            val apiRequest = ApiRequest(requireContext(), obj)
            apiRequest.getEnterprenurShipProgramSharePurchaseQty(activityLog?.ecv_id, activityLog?.id?:0, userInfo)
        }
    }

    /**
     * Blocks input on the activity while the charge request runs and restores it in the callback
     * on both outcomes. The amount goes through string form before computeSHAHash, so finalAmount
     * 250.0 is sent as the hash of "250.0". The selected student's school_id is passed as text.
     */
    private fun getTransactionCharge(view: View, amount: Double, activityLog: ActivityLog?) {
        baseActivity.disableEvents()
        binding.progressBarLoading.visibility = View.VISIBLE
        val observer = object : ApiRequest.OnApiRequestComplete{
            override fun onApiRequestComplete(success: Boolean, response: String?) {
                binding.progressBarLoading.visibility = View.GONE
                baseActivity.enableEvents()
                // Makes the tapped button clickable again, whatever the outcome.
                view.isClickable = true
                if (success) {
                    parseTransactionResponse(response!!, activityLog)
                } else {
                    val showDialog = ShowDialog(context ?: return)
                    showDialog.disPlayDialog(R.string.error, false, false)
                }
            }
        }
        val apiRequest = ApiRequest(requireContext(),observer)
        apiRequest.getTransactionCharges((MD5().computeSHAHash("$amount")), requireActivity(), userInfo, activityLog,"${StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)!!.school_id}")
    }

    /**
     * Reads finalAmount and quantityPurchase at the moment of the tap, together with fixed
     * delivery and shipping extras. Request code 301 identifies the gateway's result when it
     * returns to the host activity.
     */
    private fun makePayment(activityLog: ActivityLog?) {
        println("finalAmount============$finalAmount")
        val activity = requireActivity() as BaseActivity
        val pay = Intent(
            requireActivity(),
            PayMentGateWay::class.java
        ).putExtra("amount", finalAmount).putExtra("Order", true)
            .putExtra("ActivityLog", activityLog).putExtra("Component", ArrayList<Any>())
            .putExtra("delivery_type", 2).putExtra("NO_OF_SHARE", quantityPurchase)
            .putExtra("hasTimeAlert", false)
            .putExtra("shipping_charge", 0)
            .putExtra("delivery_method", "")
        activity.launchActivityForResult(pay, 301)
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * On error_code 200 it stores snappay_charges and fee_charges in UserInfo as JSON text, plus
     * the convenience charge and GST, each 0 when missing. fee_charges is stored as an object's
     * JSON text, so it is never an empty string afterwards. Later taps therefore go straight to
     * makePayment.
     */
    private fun parseTransactionResponse(response: String, activityLog: ActivityLog?) {
        try {
            val objResponse = JSONObject(response)
            if (objResponse.getInt("error_code") == 200) {
                val obj = objResponse.getJSONObject("result")

                // set price parameters in UserInfo object
                userInfo.snapPayCharges = obj.getJSONObject("snappay_charges").toString()
                userInfo.schoolFeeCharges = obj.getJSONObject("fee_charges").toString()
                val objConvenienceFee = obj.getJSONObject("convenience_fee")
                userInfo.convenienceFee = objConvenienceFee.optInt("convenience_charges", 0)
                userInfo.setConvenienceGST(objConvenienceFee.optDouble("convenience_gst", 0.0).toFloat())
                // Payment starts on its own only if the parent email and the admission number are
                // both set. Otherwise this call just stores the charges, and the next tap pays.
                if (!userInfo.getparentEmail().equals("", ignoreCase = true) && !StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)!!.admission_no.equals("", ignoreCase = true)) {
                    makePayment(activityLog)
                }
            } else {
                ShowDialog(requireContext()).disPlayDialog(objResponse.getString("message"), false, false)
            }
        } catch (e: JSONException) {
            // Malformed JSON, or a missing result or charge object, lands here and shows the
            // generic error.
            e.printStackTrace()
            ShowDialog(requireContext()).disPlayDialog(R.string.error, false, false)
        }
    }

    /**
     * Taps do nothing when activityLog is null. A remaining_registartion of 0 stops the purchase
     * with the registration-full message.
     */
    private fun setButtonClickListener(activityLog: ActivityLog?) {
        binding.btnBuyShare.setOnClickListener {
            activityLog?.let {
                if (activityLog.remaining_registartion == 0){
                    ShowDialog(requireActivity()).disPlayDialog(R.string.registeration_is_full, false, false)
                }else {
                    // An empty schoolFeeCharges means the charges have not been fetched yet in
                    // this UserInfo.
                    if (userInfo.schoolFeeCharges.equals("")) {
                        getTransactionCharge(binding.btnBuyShare, finalAmount, activityLog)
                    } else {
                        makePayment(activityLog)
                    }
                }
            }
        }
    }

    /**
     * Runs after each successful fetch. It lowers per_student_buy on the shared ActivityLog by
     * unit_purchased, so a limit of 10 with 3 already bought leaves 7 as the field's bound and the
     * displayed count.
     */
    @SuppressLint("SetTextI18n")
    private fun setGui(activityLog: ActivityLog?) {
        binding.mainLayout.visibility = View.VISIBLE
        if (activityLog != null) {
            activityLog.per_student_buy -= activityLog.unit_purchased
        }
        binding.tvPricePerShare.text = (getString(R.string.rs) + (activityLog?.per_unit_price ?: 0))
        // Passes 0 and the remaining limit to InputFilterMinMax; the limit is 1 when there is no
        // ActivityLog.
        binding.etQuantity.filters = arrayOf<InputFilter>(
            InputFilterMinMax(
                0,
                activityLog?.per_student_buy ?: 1
            )
        )
        binding.tvMaxQty.text = "* Number of share available for purchase - ${activityLog?.per_student_buy ?: 1}"
        binding.etQuantity.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // For example, quantity 3 at per_unit_price 100 gives finalAmount 300.0 and the label
            // rs + "300.0 BUY". Quantity 0 gives 0.0 and an unclickable button. Clearing the field
            // disables the button but leaves the last finalAmount and quantityPurchase in place.
            override fun afterTextChanged(editable: Editable?) {
                if ((editable?.length ?: 0) >0){
                    quantityPurchase = editable.toString().toInt()
                    finalAmount = (quantityPurchase * (activityLog?.per_unit_price ?: 0)).toDouble()
                    binding.btnBuyShare.isClickable = finalAmount != 0.0
                    binding.btnBuyShare.text = "${getString(R.string.rs)}$finalAmount BUY"
                }else{
                    binding.btnBuyShare.isClickable = false
                    binding.btnBuyShare.text = "BUY"

                }
            }

        })
        setButtonClickListener(activityLog)
        // Must come after setButtonClickListener, because registering a click listener makes the
        // view clickable. On first load finalAmount is 0.0, so the button starts disabled.
        binding.btnBuyShare.isClickable = finalAmount != 0.0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment manager adds binding.root to the container.
        binding = FragmentEntrepreneurshipLayoutBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mainLayout is made visible only in setGui, which runs after this request succeeds.
        getQuantityAlreadyPurchase()
    }
}
