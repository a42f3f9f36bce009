/*
 * Shows a sports-fee screen. On creation it binds the layout, sets up the title bar and builds a
 * view model from the signed-in user's credentials; that view model's data observer fills the item
 * list once the response code is 200. Tapping the cart icon either slides in a panel of selected
 * items, filling its list and total fields, or moves it back down by bottomSheetTranslateHeight;
 * the up arrow also hides it. A click on an item in either list opens a month-choosing bottom
 * sheet fragment. All view helpers read the binding field, so they rely on onCreate having set it
 * first.
 */
package com.zalriren.snaphomework.sportsfee

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivitySportsFeeBinding
import com.zalriren.snaphomework.models.TitleModel
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.sportsfee.adapter.SelectedSportsFeeItemAdapter
import com.zalriren.snaphomework.sportsfee.adapter.SportsItemAdapter
import com.zalriren.snaphomework.sportsfee.bottomsheet.MonthChooseBottomSheet
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel
import com.zalriren.snaphomework.sportsfee.viewmodel.SportsViewModel
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.HeaderClick
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.SnapLog

class SportsFeeActivity : BaseActivity(), HeaderClick {
    /**
     * Null until onCreate assigns it; every binding!! below assumes that has happened.
     */
    private var binding: ActivitySportsFeeBinding? = null
    /**
     * Created the first time the panel opens; later openings only call notifyDataSetChanged on
     * this same instance.
     */
    private var myRecyclerViewAdapter: SelectedSportsFeeItemAdapter? = null

    /**
     * Set in setGui to the screen height minus the size_55 and size_60 dimensions, e.g. 1920 - 165
     * - 180 = 1575 px on a 1920 px screen.
     */
    private var bottomSheetTranslateHeight: Int = 0

    private fun setGui(binding: ActivitySportsFeeBinding) {
        binding.titleModel = TitleModel().apply {
            doneTxt = ""
            title = getString(R.string.sports_fee)
        }
        // The done button is hidden and its text blanked, so only the back icon in the header
        // acts.
        binding.doneVisibilty = View.GONE
        // Header clicks arrive in onClick below through the HeaderClick interface.
        binding.clickListener = this

        // The view model's data arrives later through LiveData, and setAdapter runs only when that
        // response comes back with code 200.
        setViewModel(binding)

        // Offset that slides the selected-items sheet out of view
        bottomSheetTranslateHeight = (resources.displayMetrics.heightPixels
                - (resources.getDimensionPixelSize(R.dimen.size_55))
                - (resources.getDimensionPixelSize(R.dimen.size_60)))

        binding.ivCart.setOnClickListener {
            // Visibility serves as the open or closed state. Hiding sets GONE only when its 300 ms
            // slide ends, so a tap during the slide-out takes the hide branch again.
            if (binding.bottomSheet.visibility == View.GONE) {
                showPayLayout()
                setSelectedMonthAdapter()
            } else {
                hideLayoutSelecteditem()
            }
        }
        binding.ivUp.setOnClickListener {
            hideLayoutSelecteditem()
        }
    }

    private fun setSelectedMonthAdapter() {
        val monthsList = ArrayList<SportsFeeModel>()

        // Builds ten entries priced i * 250 (250 up to 2500), and each even i is marked selected,
        // giving five selected items.
        for (i in 1..10) {
            val sportsFeeModel = SportsFeeModel()
            sportsFeeModel.name = "Tobin $i"
            sportsFeeModel.imageUrl =
                "https://cdn.wpbeginner.com/wp-content/uploads/2016/12/customshorturls-1-180x180.jpg"
            sportsFeeModel.price = (i * 250).toString()
            if (i % 2 == 0) {
                sportsFeeModel.isSelected = true
            }

            monthsList.add(sportsFeeModel)
        }
        // The divider is added and the adapter attached only on the first call, so repeated
        // openings do not stack dividers.
        if (myRecyclerViewAdapter == null) {
            myRecyclerViewAdapter = SelectedSportsFeeItemAdapter(monthsList, object : OnRecyclerViewClickType {

                override fun onClick(position: Int, view: View) {
                    showBottomSheet(position, view)
                }

                override fun onClick(position: Int, view: View, `object`: Int) {

                }

                override fun onLongClick(position: Int, view: View) {

                }
            })
            binding!!.mSelectedItems.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
            binding!!.mSelectedItems.adapter = myRecyclerViewAdapter
        }else{
            myRecyclerViewAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Moves the sheet to the hidden offset at once, with no animation, then slides the bottom bar
     * down by its own height and hides it when that ends.
     */
    private fun hidePayLayout() {
        binding!!.bottomSheet.visibility = View.GONE
        binding!!.bottomSheet.translationY = bottomSheetTranslateHeight.toFloat()

        binding!!.bottomBar.animate().translationY(binding!!.bottomBar.height.toFloat()).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding!!.bottomBar.visibility = View.GONE
                }
            })
    }

    /**
     * The month sheet shown most recently; it is cleared whenever a fragment with the same tag is
     * found.
     */
    private var bottomSheetDialogFragment: MonthChooseBottomSheet? = null

    private fun showBottomSheet(position: Int, view: View) {
        // A class name used as the tag is the same on every call, so the lookup below finds a
        // sheet that was shown earlier.
        val TAG = MonthChooseBottomSheet.javaClass.name
        val savedBottomSheetDialogFragment =
            supportFragmentManager.findFragmentByTag(TAG)
        // Removing the old sheet and clearing the field means a new instance is created and shown
        // just below.
        if (savedBottomSheetDialogFragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(savedBottomSheetDialogFragment).commit()
            bottomSheetDialogFragment = null
        }

        if (bottomSheetDialogFragment == null) {
            bottomSheetDialogFragment = MonthChooseBottomSheet.newInstance()
            bottomSheetDialogFragment!!.show(supportFragmentManager, TAG)
        } else {
            if (!bottomSheetDialogFragment!!.isVisible) {
                bottomSheetDialogFragment!!.show(supportFragmentManager, TAG)
            }
        }

        // The listener is set on the instance right after show() is called on it.
        bottomSheetDialogFragment!!.setOnButtonClickListener(object : OnRecyclerViewClickType {
            override fun onClick(position: Int, view: View) {

            }

            override fun onClick(position: Int, view: View, `object`: Int) {

            }

            override fun onLongClick(position: Int, view: View) {

            }
        })
    }

    private fun hideLayoutSelecteditem() {
        // Slides the sheet down by the offset over 300 ms and only then marks it GONE.
        binding!!.bottomSheet.animate().translationY(bottomSheetTranslateHeight.toFloat()).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding!!.bottomSheet.visibility = View.GONE
                }
            })
    }

    private fun showPayLayout() {
        // Totals are written before the panel becomes visible.
        setTotalAmount()
        binding!!.bottomSheet.visibility = View.VISIBLE
        // Resets the offset that hideLayoutSelecteditem or hidePayLayout left, so the sheet
        // appears in place.
        binding!!.bottomSheet.translationY = 0f
        binding!!.bottomBar.visibility = View.VISIBLE
        // Setting a new listener replaces any earlier one on this view's animator, so a GONE
        // callback from hidePayLayout does not fire after this slide-up.
        binding!!.bottomBar.animate().translationY(0f).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding!!.bottomBar.visibility = View.VISIBLE
                }
            })
    }

    private fun getTotalQuantity(): Int {
        return 1
    }

    private fun getTotalAmount(): Double {
        return 100.0
    }

    private fun setTotalAmount() {
        // The amount text goes through SnapCash.amountTextFormat; the count is shown as plain
        // digits.
        binding!!.tvAmount.text = SnapCash.amountTextFormat(getTotalAmount())
        binding!!.tvCount.text = getTotalQuantity().toString()
    }

    private fun setAdapter(binding: ActivitySportsFeeBinding) {
        val sportsFeeList = ArrayList<SportsFeeModel>()

        for (i in 1..10) {
            val sportsFeeModel = SportsFeeModel()
            sportsFeeModel.name = "Tobin $i"
            sportsFeeModel.imageUrl =
                "https://cdn.wpbeginner.com/wp-content/uploads/2016/12/customshorturls-1-180x180.jpg"
            sportsFeeModel.price = (i * 250).toString()
            if (i % 2 == 0) {
                sportsFeeModel.isSelected = true
            }

            sportsFeeList.add(sportsFeeModel)
        }

        // This local adapter shadows the field of the same name. It goes to the layout through
        // binding.adapter, not into myRecyclerViewAdapter.
        val myRecyclerViewAdapter = SportsItemAdapter(sportsFeeList, object : OnRecyclerViewClickType {

            override fun onClick(position: Int, view: View) {
                showBottomSheet(position, view)
            }

            override fun onClick(position: Int, view: View, `object`: Int) {

            }

            override fun onLongClick(position: Int, view: View) {

            }
        })

        // The spacing between items comes from the size_5 dimension.
        val spacing = resources.getDimensionPixelSize(R.dimen.size_5)
        binding.recyclerView.addItemDecoration(SpacesItemDecoration(spacing))

        binding.adapter = myRecyclerViewAdapter
    }

    private fun setViewModel(binding: ActivitySportsFeeBinding) {
        val request = BaseRequest().apply {
            user_id = userInfo.userID.toString() + ""
            token = userInfo.authToken().toString() + ""
            // The device ID and the user ID are each passed through MD5().convertPassMd5 before
            // being set on the request.
            setXDID(MD5().convertPassMd5(userInfo.deviceID))
            setxToken(MD5().convertPassMd5(userInfo.userID.toString() + ""))
        }

        // The factory carries the application and the request so that the view model is built with
        // them.
        val factory = SportsViewModel.MyViewModelFactory(this@SportsFeeActivity.application, request)

        ViewModelProvider(this, factory).get(SportsViewModel::class.java).apply {
            data.observe(this@SportsFeeActivity) {
                // When checkForceError returns true, this observer does nothing more for that
                // response.
                if (!ErrorHandling.checkForceError(
                        it.response.error_code, this@SportsFeeActivity, it.response.title, it.response.message
                    )
                ) {
                    when (it.response.error_code) {
                        200 -> {
                            setAdapter(binding)
                        }
                        else -> showError(false, it.response.message, null)
                    }
                    SnapLog.print(it.response.message)
                }
            }
            showError().observe(this@SportsFeeActivity) { showError(false, it, null) }
            isLoading.observe(this@SportsFeeActivity) {
                // Null loading values are ignored; true shows the progress view and false hides
                // it.
                it?.let {
                    binding.progress.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onClick(view: View?) {
        SnapLog.print("=======" + view?.id.toString())
        // A null view maps to 0, which matches no branch.
        when (view?.id ?: 0) {
            R.id.leftIcon -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field is assigned before setGui because every helper reads the binding through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sports_fee)!!
        setGui(binding!!)
    }
}
