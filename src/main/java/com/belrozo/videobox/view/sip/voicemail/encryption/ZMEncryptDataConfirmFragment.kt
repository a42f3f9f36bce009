/*
 * Shows one page of a flow for confirming encrypted data. An EncryptPageType in the fragment
 * arguments picks which page it is. The companion functions open the page only when the web login
 * is signed on, either in a SimpleActivity, as a child of a ContainerFragment, or through a
 * fragment manager. Once created, the fragment puts a header view that matches the page type above
 * a vertical list. An EncryptDataViewModel then drives the list, the check boxes, alerts and
 * data-lost events through LiveData. The fragment also registers with ZMEncryptDataGlobalHandler,
 * so that a broadcast finish event closes every open page of a matching type.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.ZmPTApp
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseFragment
import us.zoom.proguard.ContainerFragment
import us.zoom.proguard.DeviceUtils
import us.zoom.proguard.DialogHelper
import us.zoom.proguard.EncryptActivityHeaderView
import us.zoom.proguard.EncryptAlertFragment
import us.zoom.proguard.EncryptDataEvent
import us.zoom.proguard.EncryptDataHelper
import us.zoom.proguard.EncryptDataIdentityItem
import us.zoom.proguard.EncryptDataItem
import us.zoom.proguard.EncryptDataLostHeaderView
import us.zoom.proguard.EncryptDataViewModel
import us.zoom.proguard.EncryptDetailHeaderView
import us.zoom.proguard.EncryptIdentityHeaderView
import us.zoom.proguard.EncryptOverviewHeaderView
import us.zoom.proguard.EncryptPageType
import us.zoom.proguard.EncryptReviewHeaderView
import us.zoom.proguard.EncryptStatusHeaderView
import us.zoom.proguard.EncryptUpdateReviewHeaderView
import us.zoom.proguard.OneTimeEvent
import us.zoom.proguard.SelectedCountListener
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * Acts as a SimpleActivity listener that does nothing special: keyboard callbacks are empty, and
 * search and back are reported as not handled.
 */
class ZMEncryptDataConfirmFragment : BaseFragment(), SimpleActivity.ActivityListener, ZMEncryptDataGlobalHandler.Listener {

    companion object {
        /**
         * Used only for the error log written when the page type argument is missing.
         */
        private const val TAG = "PBXEncryptVoicemailConfirmFragment"
        /**
         * Bundle key for the EncryptPageType parcelable; every show function writes it and
         * onCreate reads it back.
         */
        private const val ARG_PAGE_TYPE = "arg_page_type"

        @JvmStatic
        fun showInActivity(fragment: Fragment, pageType: EncryptPageType) {
            // Each entry point returns silently when the user is not web-signed-on, so no page is
            // ever created without a login.
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }

            val args = Bundle().apply {
                putParcelable(ARG_PAGE_TYPE, pageType)
            }
            // The SimpleActivity top bar is requested only for UpdateReview pages.
            val isShouldShowTopbar = pageType is EncryptPageType.UpdateReview
            SimpleActivity.showFromFragment(
                fragment,
                ZMEncryptDataConfirmFragment::class.java.name,
                args,
                0,
                isShouldShowTopbar
            )
        }

        @JvmStatic
        fun showAsChild(fragment: Fragment, pageType: EncryptPageType) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }

            val parentFragment = fragment.parentFragment
            // A page opened from inside a ContainerFragment is stacked into that same container,
            // keeping the type's back-blocking flag. A plain BaseFragment falls back to
            // showInManager. Any other fragment shows nothing.
            if (parentFragment is ContainerFragment) {
                val nextFragment = ZMEncryptDataConfirmFragment()
                val args = Bundle().apply {
                    putParcelable(ARG_PAGE_TYPE, pageType)
                }
                nextFragment.arguments = args
                parentFragment.addChild(nextFragment, pageType.isBackBlocked)
            } else if (fragment is BaseFragment) {
                showInManager(fragment.getFragmentManagerByType(2), pageType)
            }
        }

        @JvmStatic
        fun showInManager(fragmentManager: FragmentManager?, pageType: EncryptPageType) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }

            val args = Bundle().apply {
                putParcelable(ARG_PAGE_TYPE, pageType)
            }

            // The container receives the fragment class name and arguments, and builds the page
            // itself.
            ContainerFragment.show(
                fragmentManager,
                ZMEncryptDataConfirmFragment::class.java.name,
                args,
                pageType.isBackBlocked
            )
        }

        @JvmStatic
        fun showFromActivity(activity: ZMActivity, pageType: EncryptPageType) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }

            val args = Bundle().apply {
                putParcelable(ARG_PAGE_TYPE, pageType)
            }
            val isShouldShowTopbar = pageType is EncryptPageType.UpdateReview
            SimpleActivity.showFromActivity(
                activity,
                ZMEncryptDataConfirmFragment::class.java.name,
                args,
                0,
                isShouldShowTopbar
            )
        }
    }

    /**
     * Identity items whose boxes are checked, in the order they were checked; the list is emptied
     * whenever fresh list data arrives.
     */
    private val selectedItems: ArrayList<EncryptDataIdentityItem> = arrayListOf()

    /**
     * Scoped to this fragment, so each opened page has its own view model and data.
     */
    private val viewModel: EncryptDataViewModel by viewModels()

    private lateinit var topBarContainer: ViewGroup
    private lateinit var rvEncryptInfoList: RecyclerView

    private lateinit var adapter: ZMEncryptDataAdapter
    /**
     * Assigned in onCreate, and only when the arguments carry a page type.
     */
    private lateinit var pageType: EncryptPageType
    /**
     * Stays null unless the header view built in addPageView implements SelectedCountListener.
     */
    private var countListener: SelectedCountListener? = null

    /**
     * Back navigation is allowed unless the page type blocks it.
     */
    override fun canGoBack(): Boolean = !pageType.isBackBlocked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = arguments?.getParcelable<EncryptPageType>(ARG_PAGE_TYPE)
        if (type == null) {
            ZMLog.e(TAG, "page type is null.")
            finishSafely()
            return
        }

        this.pageType = type

        // Paired with the call in onDestroy, so the handler's active flag covers the fragment's
        // whole lifetime for the page types that set it.
        notifyGlobalHandler(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_encrypt_data_confirm, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        notifyGlobalHandler(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches addListener in onViewCreated, so global finish events reach only pages whose
        // view still exists.
        ZMEncryptDataGlobalHandler.removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context nothing is set up, and the lateinit views and adapter stay unassigned.
        context?.let {
            topBarContainer = view.findViewById(R.id.topBarContainer)
            rvEncryptInfoList = view.findViewById(R.id.rvEncryptInfoList)
            // The header goes in first, and the countListener it may set is ready before any check
            // box can change.
            addPageView(topBarContainer)

            // Init RecyclerView & Adapter.
            adapter = ZMEncryptDataAdapter(it).also { adapter ->
                adapter.setCheckedListener { item, checked ->
                    onSelectionChanged(item, checked)
                }
            }
            rvEncryptInfoList.adapter = adapter
            rvEncryptInfoList.layoutManager = LinearLayoutManager(it).apply {
                orientation = RecyclerView.VERTICAL
            }

            // Must run after the adapter exists, because the observers write into it straight
            // away.
            initViewModel()

            // Add global event listener.
            ZMEncryptDataGlobalHandler.addListener(this)

            // If the web logon is lost, end the current page.
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                // Passes false through to finishFragment, unlike the default used elsewhere.
                finishSafely(false)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewModel() {
        // Initialize page data.
        viewModel.initData(pageType)

        // Data list.
        viewModel.dataList.observe(viewLifecycleOwner) {
            updateAdapterData(it)
        }

        // Is page selectable or not.
        viewModel.selectable.observe(viewLifecycleOwner) {
            applyAdapterSelectable(it)
        }

        // Alert dialog event.
        viewModel.alertEvent.observe(viewLifecycleOwner) {
            onAlertEvent(it)
        }

        // Data lost.
        viewModel.dataLostEvent.observe(viewLifecycleOwner) {
            onDataLostEvent(it)
        }
    }

    /**
     * On phones nothing happens while the activity is already finishing; on tablets finishFragment
     * is always called.
     */
    fun finishSafely(finishActivityIfNeeded: Boolean = true) {
        if (!DeviceUtils.isTablet(context)) {
            val currentActivity = activity
            if (currentActivity != null && currentActivity.isFinishing) {
                return
            }
        }
        finishFragment(finishActivityIfNeeded)
    }

    /**
     * Drops items whose name is null or empty and keeps the selection order, e.g. selected names
     * "A", null, "" give ["A"].
     */
    fun getSelectedNames(): List<String> = selectedItems.filter { !it.name.isNullOrEmpty() }
        .map { it.name!! }

    private fun onSelectionChanged(item: EncryptDataIdentityItem, checked: Boolean) {
        if (checked) {
            selectedItems.add(item)
        } else {
            selectedItems.remove(item)
        }

        // The header gets the new total after every toggle: checking two items and unchecking one
        // reports 1, 2, then 1.
        countListener?.onSelectedCountChanged(selectedItems.size) ?: return
    }

    private fun onDataLostEvent(event: OneTimeEvent<*>) {
        // Content that is not an EncryptDataEvent is ignored.
        val eventContent = event.content() as? EncryptDataEvent ?: return
        when (eventContent) {
            is EncryptDataEvent.DataLost -> {
                // Data lost, open the data lost page.
                val type = when (pageType) {
                    is EncryptPageType.Activity -> DataLostFromType.ACTIVITY
                    is EncryptPageType.UpdateReview,
                    is EncryptPageType.Review -> DataLostFromType.REVIEW
                    else -> return
                }
                // The data-lost page receives the names checked here and the view model's
                // lost-data details.
                val nextPageType = EncryptPageType.DataLost(
                    getSelectedNames(),
                    viewModel.dataLostInfo,
                    type
                )
                // Tablet layouts stack the next page in the current container; phones open a new
                // activity.
                if (DeviceUtils.isTabletLayout()) {
                    showAsChild(this, nextPageType)
                } else {
                    showInActivity(this, nextPageType)
                }
            }

            is EncryptDataEvent.Finish -> {
                // Just finish.
                finishSafely()
            }

            is EncryptDataEvent.Alert -> {
                eventContent.let {
                    if (DeviceUtils.isTabletLayout()) {
                        EncryptAlertFragment.showAsChild(this, it.title, it.message)
                    } else {
                        EncryptAlertFragment.showInActivity(this, it.title, it.message)
                    }
                }
            }

            is EncryptDataEvent.UpdateAlert -> {
                // Only REVOKE is handled here; an UpdateAlert with any other source type is
                // ignored.
                if (eventContent.fromType == UpdateAlertFromType.REVOKE) {
                    // Revoked: finish all review pages, then open the update review page.
                    ZMEncryptDataGlobalHandler
                        .dispatchFinish(GlobalFinishEventType.FINISH_REVIEW)

                    val nextPageType = EncryptPageType.UpdateReview(
                        -1L,
                        EncryptDataHelper.reviewItems(),
                        UpdateAlertFromType.REVOKE
                    )
                    if (DeviceUtils.isTabletLayout()) {
                        showAsChild(this, nextPageType)
                    } else {
                        showInActivity(this, nextPageType)
                    }
                }
            }
        }
    }

    override fun isBackHandled(): Boolean = false

    override fun onKeyboardOpen() {
    }

    override fun onKeyboardClosed() {
    }

    override fun onSearchRequested(): Boolean {
        return false
    }

    /**
     * Each page decides from its own type whether a broadcast applies to it, and every match
     * finishes with false passed to finishFragment.
     */
    override fun onGlobalFinishEvent(eventType: GlobalFinishEventType) {
        when (eventType) {
            // Finish all opened page.
            GlobalFinishEventType.FINISH_ALL -> {
                finishSafely(false)
            }

            // Finish all review page.
            GlobalFinishEventType.FINISH_REVIEW -> {
                // FINISH_REVIEW closes both Review and UpdateReview pages.
                if (pageType is EncryptPageType.UpdateReview
                    || pageType is EncryptPageType.Review
                ) {
                    finishSafely(false)
                }
            }

            // Finish all activity page.
            GlobalFinishEventType.FINISH_ACTIVITY -> {
                if (pageType is EncryptPageType.Activity) {
                    finishSafely(false)
                }
            }

            else -> {

            }
        }
    }

    /**
     * Selections are reset because the old items are being replaced, and notifyDataSetChanged
     * rebinds every row.
     */
    private fun updateAdapterData(newItems: List<EncryptDataItem>) {
        selectedItems.clear()
        adapter.setData(newItems)
        adapter.notifyDataSetChanged()
    }

    private fun applyAdapterSelectable(selectable: Boolean) {
        adapter.setCheckable(selectable)
    }

    private fun onAlertEvent(event: OneTimeEvent<*>) {
        // Show the dialog with title and message from the ViewModel.
        val dialogInfo = event.content() as? Pair<String?, String?> ?: return
        showMessageDialog(dialogInfo.first, dialogInfo.second)
    }

    private fun addPageView(container: ViewGroup) {
        context?.let { ctx ->
            val page = when (pageType) {
                is EncryptPageType.Empty -> View(ctx)
                is EncryptPageType.Overview -> EncryptOverviewHeaderView(ctx, this, viewModel)
                is EncryptPageType.UpdateReview -> EncryptUpdateReviewHeaderView(ctx, this, viewModel)
                is EncryptPageType.Status -> EncryptStatusHeaderView(ctx, this, viewModel)
                is EncryptPageType.Review -> EncryptReviewHeaderView(ctx, this, viewModel)
                is EncryptPageType.Activity -> EncryptActivityHeaderView(
                    ctx,
                    this,
                    viewModel,
                    (pageType as EncryptPageType.Activity).fromType
                )

                is EncryptPageType.Identity -> EncryptIdentityHeaderView(ctx, this, viewModel)
                is EncryptPageType.Detail -> EncryptDetailHeaderView(ctx, this, viewModel)
                is EncryptPageType.DataLost -> EncryptDataLostHeaderView(
                    ctx,
                    this,
                    viewModel,
                    (pageType as EncryptPageType.DataLost).fromType
                )
            }
            // Width matches the container and height wraps the header's content.
            container.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            (page as? SelectedCountListener)?.let {
                // Only a header that implements the interface receives selection counts.
                countListener = it
            }
        }
    }

    private fun showMessageDialog(title: String?, message: String?) {
        val zmActivity = activity
        // Without a ZMActivity host no dialog is shown and the page stays open.
        if (zmActivity !is ZMActivity) {
            return
        }
        // The dialog's single button leads to onDialogOkay, so confirming the alert also closes
        // the page.
        DialogHelper.showAlert(zmActivity, title, message, R.string.zm_encrypt_data_okay_386885) { dialog, which ->
            onDialogOkay(dialog, which)
        }
    }

    private fun onDialogOkay(di: DialogInterface, i: Int) {
        finishSafely()
    }

    private fun notifyGlobalHandler(isActive: Boolean) {
        when {
            // Only UpdateReview pages, and Activity pages opened for ACCOUNT_INFO_CHANGED, switch
            // the handler's active flag. An Activity page with any other fromType leaves it
            // untouched.
            pageType is EncryptPageType.UpdateReview ||
                (pageType as? EncryptPageType.Activity)?.fromType == ActivityFromType.ACCOUNT_INFO_CHANGED -> {
                ZMEncryptDataGlobalHandler.setActive(isActive)
            }

            else -> {
                return
            }
        }
    }

}
