/*
 * Lists pending SnapPay items for approval, loads them page by page through ApprovalViewModel, and
 * lets the user approve or reject a row or open it in a details screen. Two lists are kept:
 * originalsnapPayList holds every row loaded so far, and snapPayList holds what the adapter shows,
 * which is either a copy of it or the subset matching one grade. Observers registered in onResume
 * and removed in onStop copy the ViewModel's LiveData into these lists. The field pos remembers
 * the last row clicked, and the approve or reject response is applied to that row. Results from
 * the details screen are handled by onActivityResultCallback, which is not an override and runs
 * only when something outside this class calls it.
 */
package com.zalriren.snaphomework.home.approval

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.adapter.SnapPayPendingAdapter
import com.zalriren.snaphomework.approval.snappaydetails.SnapPayApprovalDetails
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.databinding.FragmentTeacherApproveBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.home.vm.ApprovalViewModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType
import com.zalriren.snaphomework.utils.BaseRequest
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.SnapLog
import org.json.JSONArray
import org.json.JSONObject

class SnapPayApprovalFragment : Fragment() {
    private lateinit var userInfo: UserInfo
    /**
     * Rows handed to the adapter at construction. The code only changes this list in place (clear,
     * addAll, set, removeAt) and then calls notifyDataSetChanged.
     */
    private val snapPayList = ArrayList<ActivityLog>()

    /**
     * Unfiltered set of every row loaded so far. filterByGrade and clearFilterByGrade rebuild
     * snapPayList from it, and updateViewModelData writes a copy of it back to mSnapPayData.
     */
    private val originalsnapPayList = ArrayList<ActivityLog>()

    private lateinit var binding: FragmentTeacherApproveBinding
    private var snapPayPendingAdapter: SnapPayPendingAdapter? = null
    private var snapLoader: SnapLoader? = null
    /**
     * False while a load is running and true after onHideLoader. onLoadMore ignores
     * scroll-triggered paging while it is false.
     */
    var isRefresh = false

    /**
     * Index in snapPayList of the last row clicked. onApproved and onApprovedRejectResponse use it
     * to find the row that the server response refers to.
     */
    private var pos = 0


    private val approveViewModel: ApprovalViewModel by lazy {
        ViewModelProvider(this)[ApprovalViewModel::class.java]
    }


    /**
     * A clickType of 2 is sent as status "5", and any other value is sent as it is, so clickType 1
     * sends "1". clickType is also passed to the ViewModel, and the response observer treats a
     * response type of 1 as an approval.
     */
    private fun approveRejectTeacher(snapPayId: Int, clickType: Int) {

        val request = BaseRequest(userInfo)
        if ((clickType == 2))
            request.paramsMap.put("data[status]", "5")
        else
            request.paramsMap.put("data[status]", "$clickType")
        request.paramsMap.put("data[snappay_id]", "$snapPayId")
        approveViewModel.approveRejectSnapPay(request, clickType, snapPayId)
    }

    /**
     * Replaces the first entry whose id matches. Nothing changes if no entry matches. Unlike the
     * Int overload, this does not push the list to the ViewModel.
     */
    private fun changeStatusInOriginalList(currentSnapPayId: Int, obj: ActivityLog) {
        for (i in originalsnapPayList.indices) {
            if (originalsnapPayList[i].id == currentSnapPayId) {
                originalsnapPayList[i] = obj
                break
            }
        }
    }

    /**
     * Parses userInfo.json as an array of objects with grade_name and grade_id, with every grade
     * unselected. On any parse error it logs the error and returns the grades read before the
     * failure, which may be none.
     */
    private fun getPreviousSelectedGrade(userInfo: UserInfo): ArrayList<Grade> {

        val selectdGrades = ArrayList<Grade>()
        selectdGrades.clear()
        try {
            val tillSelectedJson = JSONArray(userInfo.json)
            SnapLog.print(tillSelectedJson.toString())

            for (i in 0 until tillSelectedJson.length()) {

                val iGrade: JSONObject = tillSelectedJson.getJSONObject(i)
                val grade = Grade()
                grade.grade_name = iGrade.getString("grade_name")
                grade.grade_id = iGrade.getInt("grade_id")
                grade.isSelected = false
                selectdGrades.add(grade)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return selectdGrades
    }

    /**
     * Builds a pending-SnapPay request with one indexed key per saved grade. For example, grades 3
     * and 7 give data[grade_id][0]=3 and data[grade_id][1]=7.
     */
    fun laodSnapPayList(isLoadMore: Boolean) {
        val request = BaseRequest(userInfo)
        if (isLoadMore)
            // Paging works as a cursor on the created date of the last visible row. This needs
            // snapPayList to be non-empty, and it reads the filtered list when a filter is active.
            request.paramsMap.put("data[last_sync_date]", getLastCreatedDate())
        val selectedGrade = getPreviousSelectedGrade(userInfo)
        for (i in selectedGrade.indices) {
            request.paramsMap.put("data[grade_id][" + i + "]", "" + selectedGrade[i].grade_id)
        }
        request.paramsMap.put("data[type]", "6")
        request.paramsMap.put("data[user_id]", "" + userInfo.userID)
        request.paramsMap.put("data[cosnappay]", "1")

        // For a first page, both lists and the cached LiveData list are emptied in place before
        // the request. The empty screen then shows until the response arrives.
        if (!isLoadMore) {
            snapPayList.clear()
            originalsnapPayList.clear()
            approveViewModel.mSnapPayData!!.value?.clear()
            notifyAdapter()
        }
        approveViewModel.getPendingSnapPay(request)
    }

    /**
     * Removes the first entry with a matching id and then publishes a copy to the ViewModel. While
     * the observers are registered, this makes the mSnapPayData observer rebuild both lists.
     */
    private fun removeFromOriginalList(currentSnapPayId: Int) {
        for (i in originalsnapPayList.indices) {
            if (originalsnapPayList[i].id == currentSnapPayId) {
                originalsnapPayList.removeAt(i)
                break
            }
        }
        updateViewModelData()
    }


    private fun setGUI(view: View) {

        binding.emptyLay.imageView.layoutParams.height = requireActivity().resources
            .getDimension(R.dimen.size_150).toInt()
        binding.emptyLay.imageView.layoutParams.width = requireActivity().resources
            .getDimension(R.dimen.size_150).toInt()
        binding.emptyLay.imageView.setImageResource(R.drawable.empty_logo)
        binding.emptyLay.emptyheader.text = requireActivity().getString(R.string.no_pending_snappay)
        binding.emptyLay.addNew.visibility = View.GONE
        binding.emptyLay.emptydetail.visibility = View.GONE


        // The loader wraps the progress FrameLayout. snapLoader must exist before onShowLoader or
        // onHideLoader runs.
        snapLoader = SnapLoader(view.findViewById<FrameLayout>(R.id.progress))
        snapLoader!!.setImageResource(R.drawable.blue_loader_circle)
    }

    /**
     * Called from every onResume and undone in onStop, so each resume registers exactly one set of
     * observers. Each observer uses the fragment, not its view, as lifecycle owner.
     */
    private fun setObserver() {
        approveViewModel.isLoading.observe(this) {
            if (it) onShowLoader()
            else
                onHideLoader()
        }
        // The response is set back to null after it is handled. A new observer receives the latest
        // LiveData value, so without this the next onResume would replay the same approval or
        // rejection.
        approveViewModel.mTeacherApproveRejectResponse.observe(this) { obj ->
            obj?.let {
                if (it.type == 1) onApproved(it.message, it.userid) else {
                    onApprovedRejectResponse(it.message, it.userid)
                }
                approveViewModel.mTeacherApproveRejectResponse.value = null
            }
        }
        // If no filter is set, both lists take the new data. If a filter is set, both lists are
        // reloaded and the filter is applied again. Otherwise, when the data is null and there is
        // no filter, only the empty screen is updated.
        approveViewModel.mSnapPayData!!.observe(this, Observer { notify ->
            if (notify != null && approveViewModel.mFilterData.value == null) {
                originalsnapPayList.clear()
                snapPayList.clear()
                originalsnapPayList.addAll(notify)
                snapPayList.addAll(notify)
                notifyRecyclerView()
            } else if (approveViewModel.mFilterData.value != null) {
                originalsnapPayList.clear()
                snapPayList.clear()
                snapPayList.addAll(notify!!)
                originalsnapPayList.addAll(notify)
                val grade = approveViewModel.mFilterData.value as Grade
                filterByGrade(grade)
            } else {
                onEmptyTransaction()
            }
        })
        // This does not loop. For example, filterByGrade(g) posts g, this observer calls
        // filterByGrade(g) again, and that call finds the value already equal to g, so it posts
        // nothing. A null value clears the filter in the same way.
        approveViewModel.mFilterData!!.observe(this) { notify ->
            if (notify != null) {
                filterByGrade(notify)
            } else {
                clearFilterByGrade()
            }
        }
        // The cast means the host activity must be a BaseActivity.
        approveViewModel.mErrorResponse.observe(this) {
            val errorCode = it.error_code
            ErrorHandling.checkForceError(
                errorCode,
                requireActivity() as BaseActivity,
                it.status,
                it.message
            )
        }
    }

    /**
     * Each scroll-triggered page load runs only when isRefresh is true. When there is no network,
     * an internet dialog is shown instead of a request.
     */
    private fun setScrollListener(linearLayoutManager: LinearLayoutManager) {
        binding.mRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (isRefresh) {
                    if (Connectivity.isNetworkAvailable(activity)) {
                        laodSnapPayList(true)
                    } else {
                        val showDialog = ShowDialog(activity)
                        showDialog.disPlayDialog(R.string.internet, false, false)
                    }
                }
            }
        })
    }


    /**
     * A row tap opens SnapPayApprovalDetails with the row and its index under request code 102. An
     * action click inside a row goes to approveRejectTeacher.
     */
    private fun setShowChildList() {
        val mContext = requireActivity()
        val size = BaseActivity.size

        val onRecyclerView = OnRecyclerView { position, _ ->
            pos = position
            val i = Intent(activity, SnapPayApprovalDetails::class.java)
            val obj = snapPayList[position]
            i.putExtra("activity_log", obj)
            // onResult reads this position back to decide which visible row to replace.
            i.putExtra("position", position)
            requireActivity().startActivityFromFragment(
                this@SnapPayApprovalFragment,
                i,
                102
            )
            requireActivity().overridePendingTransition(
                R.anim.left_in,
                R.anim.left_out
            )
        }
        // set the adapter
        val onRecyclerViewClickType: OnRecyclerViewClickType =
            object : OnRecyclerViewClickType {
                override fun onLongClick(position: Int, view: View) {}
                override fun onClick(position: Int, view: View) {}
                override fun onClick(position: Int, view: View, clickType: Int) {
                    pos = position
                    // Only rows whose voidstatus is 4 send an approve or reject request. Clicks on
                    // any other row only update pos.
                    if (snapPayList[position].voidstatus == 4) {
                        approveRejectTeacher(snapPayList[position].id, clickType)
                    }
                }
            }
        snapPayPendingAdapter = SnapPayPendingAdapter(
            mContext,
            size,
            userInfo,
            onRecyclerView,
            snapPayList,
            onRecyclerViewClickType
        )
        // set the layout manager type RecyclerView

        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation =
            LinearLayoutManager.VERTICAL

        val dividerItemDecoration = DividerItemDecoration(
            binding.mRecyclerView.context,
            linearLayoutManager.orientation
        )
        binding.mRecyclerView.addItemDecoration(dividerItemDecoration)
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.layoutManager = linearLayoutManager
        binding.mRecyclerView.adapter = snapPayPendingAdapter
        setScrollListener(linearLayoutManager)
    }

    /**
     * Shows every loaded row again. It posts null only when a filter is set, and the filter
     * observer's call back into this method then posts nothing further.
     */
    fun clearFilterByGrade() {
        if (approveViewModel.mFilterData!!.value != null) approveViewModel.mFilterData!!.postValue(null)
        snapPayList.clear()
        snapPayList.addAll(originalsnapPayList)
        notifyRecyclerView()
    }

    /**
     * Empties only the visible list and does not notify the adapter.
     */
    fun clearList() {
        snapPayList.clear()
    }

    /**
     * Keeps rows whose trimmed grade_name equals the grade's name, ignoring case, so " Grade 5 "
     * matches "grade 5". Only the row's name is trimmed, not the filter's.
     */
    fun filterByGrade(grade: Grade) {
        if (approveViewModel.mFilterData!!.value != grade) approveViewModel.mFilterData!!.postValue(grade)
        snapPayList.clear()
        notifyRecyclerView()
        for (i in originalsnapPayList) {
            if (i.grade_name.trim { it <= ' ' }
                    .equals(grade.grade_name, ignoreCase = true)) {
                snapPayList.add(i)
            }
        }
        notifyRecyclerView()
    }

    /**
     * Precondition: snapPayList must be non-empty, otherwise the index is -1 and the call throws.
     */
    fun getLastCreatedDate(): String {
        return snapPayList[snapPayList.size - 1].created
    }

    /**
     * Unlike notifyRecyclerView, this also appends the visible rows that originalsnapPayList does
     * not already hold before refreshing.
     */
    fun notifyAdapter() {
        // contains relies on ActivityLog equality.
        snapPayList.forEach { if (!originalsnapPayList.contains(it)) originalsnapPayList.add(it) }
        snapPayPendingAdapter!!.notifyDataSetChanged()
        onEmptyTransaction()
    }

    fun notifyRecyclerView() {
        snapPayPendingAdapter!!.notifyDataSetChanged()
        onEmptyTransaction()
    }

    /**
     * Acts only on request 102 with RESULT_OK and non-null data.
     */
    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if (data != null) onResult(data)
        }
    }

    /**
     * Decrements the stored pending count and sets voidstatus 1 on the row at pos. The row stays
     * listed. The Int overload then publishes the updated list to the ViewModel.
     */
    fun onApproved(message: String, currentSnapPayId: Int) {
        val showDialog = ShowDialog(requireActivity())
        showDialog.disPlayDialog(message, true, false)
        userInfo.snapPayApprovalPendingCount = userInfo.snapPayApprovalPendingCount - 1
        snapPayList[pos].voidstatus = 1
        changeStatusInOriginalList(snapPayList[pos].id, 1)
        notifyRecyclerView()
    }

    /**
     * Handles every response whose type is not 1. The pending count drops at once, but the row is
     * removed only after the dialog is dismissed and a further 20 ms have passed. The visible row
     * is found by pos, and the stored row by id.
     */
    fun onApprovedRejectResponse(message: String, currentSnapPayId: Int) {
        val dialog = ShowDialog(requireActivity())
        val dialog1 = dialog.disPlayDialog(message, true, false)
        dialog1.setOnDismissListener {
            val handler = Handler()
            handler.postDelayed({
                snapPayList.removeAt(pos)
                removeFromOriginalList(currentSnapPayId)
                notifyRecyclerView()
            }, 20)
        }
        userInfo.snapPayApprovalPendingCount = userInfo.snapPayApprovalPendingCount - 1
        notifyRecyclerView()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Init Fragment binding
        binding = FragmentTeacherApproveBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Looks only at the visible list, so a filter with no matches shows the empty screen even when
     * rows are loaded.
     */
    fun onEmptyTransaction() {
        if (snapPayList.size != 0) binding.emptyLay.emptyScreen.visibility =
            View.GONE else binding.emptyLay.emptyScreen.visibility = View.VISIBLE
    }

    /**
     * Re-enables paging and hides the bottom loader as well as the main one.
     */
    fun onHideLoader() {
        snapLoader!!.stop()
        isRefresh = true
        binding.downLoader.visibility = View.GONE
    }

    /**
     * Replaces the row at the returned position (0 if the extra is absent) with the updated
     * ActivityLog from the details screen. The local pos hides the field of the same name.
     */
    fun onResult(data: Intent) {
        val obj = data.getParcelableExtra<ActivityLog>("activity_log")
        val pos = data.getIntExtra("position", 0)
        snapPayList[pos] = obj!!
        changeStatusInOriginalList(snapPayList[pos].id, obj)
        notifyRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        setObserver()
    }

    fun onShowLoader() {
        isRefresh = false
        snapLoader!!.start()
    }

    /**
     * Removes all five observers that setObserver adds, so the next onResume does not duplicate
     * them.
     */
    override fun onStop() {
        super.onStop()
        approveViewModel.isLoading.removeObservers(this)
        approveViewModel.mTeacherApproveRejectResponse.removeObservers(this)
        approveViewModel.mSnapPayData!!.removeObservers(this)
        approveViewModel.mFilterData!!.removeObservers(this)
        approveViewModel.mErrorResponse.removeObservers(this)
    }

    /**
     * userInfo must be set before the adapter and the first request are built. setGUI must run
     * before onShowLoader because it creates snapLoader.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfo = UserInfo.getInstance(requireActivity())
        setGUI(view)
        setShowChildList()
        laodSnapPayList(false)
        onShowLoader()
    }

    /**
     * Disables paging until onHideLoader runs again.
     */
    fun showLoadMoreLoader() {
        isRefresh = false
        binding.downLoader.visibility = View.VISIBLE
    }

    /**
     * A fresh list is needed. The mSnapPayData observer clears originalsnapPayList before adding
     * the new data, so passing the same instance would leave both lists empty.
     */
    fun updateViewModelData() {
        val tempList: ArrayList<ActivityLog> = ArrayList()
        tempList.addAll(originalsnapPayList)
        approveViewModel.mSnapPayData!!.value = tempList
    }

    /**
     * Changes the matching entry's voidstatus in place and then publishes a copy of the list to
     * the ViewModel.
     */
    private fun changeStatusInOriginalList(currentSnapPayId: Int, voidstatus: Int) {
        for (i in originalsnapPayList.indices) {
            if (originalsnapPayList[i].id == currentSnapPayId) {
                originalsnapPayList[i].voidstatus = voidstatus
                break
            }
        }
        updateViewModelData()
    }
}
