/*
 * Shows the delivery address, item count and price for an order, lets the user pick store pick-up
 * or home delivery, and starts payment. Every figure and shipping option comes from the OrderView,
 * which the host must supply through setOrderView before the view is created. setData fills the
 * views once. The two option rows set the selection flags and the shown total. The pay button
 * reads those flags to choose the mode and charge passed to makePayment, then removes the fragment
 * after a short delay.
 */
package com.zalriren.snaphomework.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.FragmentAddressDeliveryBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.payment.AddShippingDetails
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.UIUtil

class FragAddressDelivery : Fragment(){

    /**
     * Lazy, so requireContext is only called after the fragment is attached.
     */
    private val userInfo: UserInfo by lazy { UserInfo.getInstance(requireContext()) }
    private lateinit var binding: FragmentAddressDeliveryBinding
    private lateinit var mOrderView: OrderView
    /**
     * Set true by the store pick-up row and false by the home delivery row; the pay button reads
     * it to pick the mode.
     */
    private var isPickFromHome = false
    /**
     * Whole rupees taken from getTotalAmount with toInt, so any fraction is dropped.
     */
    private var totalAmount = 0
    private var isDeliveryOptionSelected = false

    private fun setData(){
        // With a total quantity of 3 this reads "Price (3 Items)".
        binding.tvItem.text = TextUtils.concat("Price (",mOrderView.getTotalQuantity().toString(), " Items)")
        binding.tvAddress.text = TextUtils.concat(
        userInfo.userName.trim(), "\n",
        userInfo.addresscodeparentName.trim(), ", ",
        userInfo.cityparentName, ", ",
        userInfo.stateparentName, " - ",
        userInfo.zipcodeparentName)

        binding.tvPrice.text = getString(R.string.rs)+totalAmount
        setTotalAmount(totalAmount)
        // The first free option without a minimum order value is offered as store pick-up
        for (shipping in mOrderView.shippingList) {
            if(shipping.shipping_charge==0 && shipping.minimum_order_value==0){
                binding.llPickFromStore.visibility = View.VISIBLE
                binding.tvPickUpFromStore.text = shipping.title
                break
            }
        }
        // If the only option is the free one with no minimum, home delivery is hidden and setData
        // returns early, so the delivery labels stay unset.
        if(mOrderView.shippingList.size == 1){
            if(mOrderView.shippingList[0].shipping_charge == 0){
                if(mOrderView.shippingList[0].minimum_order_value ==0){
                    binding.llHomeDelivery.visibility = View.GONE
                    return
                }
            }
        }

        val deliveryCharges = mOrderView.getDeliveryCharges(totalAmount)
        binding.tvHomeDelivery.text = deliveryCharges.title

        // A charge of 0 shows "FREE"; a charge of 40 shows the rupee string followed by 40.
        binding.tvDeliveryCharge.text = if (deliveryCharges.shipping_charge == 0){"FREE"} else  getString(R.string.rs)+deliveryCharges.shipping_charge



    }

    private fun setTotalAmount(amount: Int) {
        binding.tvTotalAmount?.text = getString(R.string.rs)+amount
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddressDeliveryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View,  savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before setData, which prints it and passes it to getDeliveryCharges.
        totalAmount = mOrderView.getTotalAmount().toInt()

        setData()

        // Consume clicks on the background
        binding.root.setOnClickListener {

        }
        binding.tvPay.setOnClickListener{
            if(isDeliveryOptionSelected){

                if (Connectivity.isNetworkAvailable(requireContext())) {
                    val deliverCharges: Int
                    val deliveryMode: String
                    if(isPickFromHome){
                        // Pick-up uses the title setData copied into the label, with no charge.
                        deliveryMode = binding.tvPickUpFromStore.text.toString()
                        deliverCharges = 0
                    }
                    else{
                        // Recomputed at pay time from the same total, so it matches the label and
                        // the total shown in setData and in the home delivery click.
                        val deliveryChargesInfo = mOrderView.getDeliveryCharges(totalAmount)
                        deliveryMode = deliveryChargesInfo.title
                        deliverCharges = deliveryChargesInfo.shipping_charge
                    }

                    // Disabling the button blocks repeated payment taps; nothing in this fragment
                    // re-enables it.
                    it.isEnabled = false
                    mOrderView.makePayment(deliveryMode,deliverCharges)
                    // After 500 ms the fragment removes itself if still added.
                    // commitAllowingStateLoss lets this run even after the activity saved its
                    // state. updateHeader(false) runs whether or not the fragment was still added.
                    binding.llPickFromStore.postDelayed({
                        if (isAdded) requireActivity().supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                        mOrderView.updateHeader(false)
                    },500)
                }
                else{
                    ShowDialog(requireContext()).disPlayDialog(R.string.internet,false,false)
                }
            }
            else {
                ShowDialog(requireContext()).disPlayDialog("Please select delivery options", false, false)
            }

        }
        binding.llPickFromStore.setOnClickListener {
            isPickFromHome = true
            isDeliveryOptionSelected = true
            binding.ivTick1.setImageResource(R.drawable.ic_check_green)
            binding.ivTick2.setImageResource(R.drawable.ic_uncheck)
            setTotalAmount(totalAmount)
        }
        binding.llHomeDelivery.setOnClickListener {
            isPickFromHome = false
            isDeliveryOptionSelected = true
            binding.ivTick1.setImageResource(R.drawable.ic_uncheck)
            binding.ivTick2.setImageResource(R.drawable.ic_check_green)
            // Home delivery shows the total plus the shipping charge; pick-up shows the bare
            // total.
            setTotalAmount(totalAmount+mOrderView.getDeliveryCharges(totalAmount).shipping_charge)
        }

        binding.tvUpdate.setOnClickListener {
            UIUtil.clickAlpha(it)

            // Started on the activity with request code 101, so the result goes to the activity,
            // not this fragment. The extra carries the untruncated total.
            requireActivity().startActivityForResult(
                Intent(requireContext(), AddShippingDetails::class.java).putExtra(
                        "amount",mOrderView.getTotalAmount()), 101)
            requireActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out)
        }

    }

    /**
     * Must be called before onViewCreated; otherwise reading the lateinit mOrderView throws
     * UninitializedPropertyAccessException.
     */
    fun setOrderView(orderView: OrderView) {
        mOrderView = orderView
    }
}
