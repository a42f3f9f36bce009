/*
 * Activity that inflates the payment layout and at once shows an EntrepreneurshipProgram fragment
 * in its container, with the header title set to match. The header's left icon and a result for
 * request 301 with RESULT_OK both go through onBackPressed, which applies a right-slide transition
 * after the default back handling. The intent getters read extras again on every access.
 */
package com.zalriren.snaphomework.home.buyshare

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityMyPaymentBinding
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.transactionhistory.EntrepreneurshipProgram

class BuyShare : BaseActivity() {

    private lateinit var binding: ActivityMyPaymentBinding

    private fun callEntrepreneurshipProgramFragment() {
        binding.header.headertext.text = getString(R.string.entrepreneurship_program)
        val entrepreneurshipProgram = EntrepreneurshipProgram()
        val fm = supportFragmentManager
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // replace can then be lost on restore.
        fm.beginTransaction().setCustomAnimations(
            R.anim.enter,
            R.anim.exit,
            R.anim.pop_enter,
            R.anim.pop_exit
        ).replace(R.id.flContainer, entrepreneurshipProgram, EntrepreneurshipProgram::class.java.name)
            .commitAllowingStateLoss()
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves the activity open.
        if (requestCode == 301 && resultCode == RESULT_OK)
            onBackPressed()
    }

    /**
     * Returns null when the launching intent carries no such extra.
     */
    val activityLog: ActivityLog?
        get() = intent.getParcelableExtra("activity_log")

    /**
     * Missing extras fall back to 0 here and to -1 in the two getters below.
     */
    val activityLogPosition: Int
        get() = intent.getIntExtra("position", 0)

    val activityLogCollapsePosition: Int
        get() = intent.getIntExtra("collapse_item_position", -1)

    val activityLogID: Int
        get() = intent.getIntExtra("Log_ID", -1)


    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        callEntrepreneurshipProgramFragment()
        binding.header.leftIcon.setOnClickListener { view: View? -> onBackPressed() }


    }

}
