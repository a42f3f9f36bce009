/*
 * Hosts the online class receipt list in rootContainer and implements ExpertSettingView so its
 * fragments can drive the shared header. onCreate inflates the binding, and setGUI then installs
 * OnlineClassReceipt as the base fragment and sets the title. Back presses restore the header and
 * toolbar before the fragment manager pops an entry or the activity finishes.
 */
package com.zalriren.snaphomework.workshop.receipt

import android.os.Bundle
import android.view.View

import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.calltoexpert.ExpertSettingView
import com.zalriren.snaphomework.databinding.ActivityOnlineClassReceiptBinding

class ActivityOnlineClassReceipt : BaseActivity(), ExpertSettingView {
    private lateinit var binding: ActivityOnlineClassReceiptBinding
    /**
     * Posts the title change on the header view with a 100 ms delay, so it is applied on a later
     * main-thread turn than the caller's.
     */
    private fun changeHeaderName(name: String) {
        binding.header.headertext.postDelayed({
            binding.header.headertext.text = name
        }, 100)
    }

    private fun loadCourseReceiptFragment() {
        val fragment = OnlineClassReceipt()

        // Unlike the transaction in setGUI, this one is added to the back stack under the
        // fragment's class name, so back pops it instead of finishing the activity.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.rootContainer, fragment, OnlineClassReceipt::class.java.name)
                .addToBackStack(OnlineClassReceipt::class.java.name)
                .commitAllowingStateLoss()
    }

    private fun setGUI() {
        binding.header.leftIcon.setOnClickListener { onBackPressed() }
        binding.cvOnlineClasses.visibility = View.GONE

        val fragment = OnlineClassReceipt()
        // The first receipt fragment is not added to the back stack, so a back press with an empty
        // stack finishes the activity.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.rootContainer, fragment, OnlineClassReceipt::class.java.name)
                .commitAllowingStateLoss()
        val name = getString(R.string.online_classes_receipts)
        changeHeaderName(name)
    }

    override fun headeVisibility(status: Int) {
        binding.header.toolbar.visibility = status
    }

    override fun header(header: String) {
        binding.header.headertext.text = header
    }

    override fun headerLoader(status: Boolean) {
    }

    override fun doneButton(status: Int) {
    }

    override fun doneClickListener(onClickListener: View.OnClickListener) {
    }

    private fun callExpertFragment() {

    }

    override fun activity(): BaseActivity {
        return this
    }

    override fun onBackPressed() {
        // A count of one means this press pops the last entry, so the title is reset to the
        // payments heading first.
        if (supportFragmentManager.backStackEntryCount == 1) {
            changeHeaderName(getString(R.string.my_payments))
        }
        // Restores the toolbar in case a fragment hid it through headeVisibility.
        if (binding.header.toolbar.visibility != View.VISIBLE) {
            binding.header.toolbar.visibility = View.VISIBLE
        }
        super.onBackPressed()
        // When the back stack is empty after the press, the right_in/right_out transition replaces
        // the default animation.
        if (supportFragmentManager.backStackEntryCount == 0)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnlineClassReceiptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setGUI()
    }
}
