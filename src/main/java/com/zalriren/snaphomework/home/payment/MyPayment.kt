/*
 * Shows one receipts list, chosen from the launching intent's boolean extras, and sets the header
 * title to match. onCreate checks the extras in a fixed order and passes the title and fragment to
 * showReceipts, which swaps the container's content in an animated transaction.
 */
package com.zalriren.snaphomework.home.payment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityMyPaymentBinding
import com.zalriren.snaphomework.transactionhistory.EntrepreneurshipReceipts
import com.zalriren.snaphomework.transactionhistory.PaymentLaterReceipts
import com.zalriren.snaphomework.transactionhistory.PaymentReceipts
import com.zalriren.snaphomework.workshop.receipt.OnlineClassReceipt

/**
 * Receipts of one kind of payment, opened from a card of the payments tab. The boolean extra the
 * card sets picks the list: "online_classes", "snappay", "PAY_LATER" or "share_program".
 */
class MyPayment : BaseActivity() {

    private lateinit var binding: ActivityMyPaymentBinding

    /**
     * Replacing rather than adding keeps a single receipts fragment in the container, tagged with
     * its class name. commitAllowingStateLoss lets the commit go through even after state has been
     * saved, but then the change can be lost when the screen is restored.
     */
    private fun showReceipts(title: String, fragment: Fragment) {
        binding.header.headertext.text = title
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.enter,
            R.anim.exit,
            R.anim.pop_enter,
            R.anim.pop_exit
        ).replace(R.id.flContainer, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.header.leftIcon.setOnClickListener { _: View? -> onBackPressed() }
        when {
            intent.getBooleanExtra("online_classes", false) ->
                showReceipts(getString(R.string.online_classes_receipts), OnlineClassReceipt())
            intent.getBooleanExtra("PAY_LATER", false) ->
                showReceipts(getString(R.string.my_payments), PaymentLaterReceipts())
            intent.getBooleanExtra("share_program", false) ->
                showReceipts(getString(R.string.entrepreneurship_program), EntrepreneurshipReceipts())
            else -> showReceipts(getString(R.string.snappay), PaymentReceipts())
        }
    }
}
