/*
 * A screen for applying for leave over a date range picked on a calendar that starts at today. The
 * submit tap checks, in order, for a non-empty trimmed reason, a network connection and at least
 * one selected date. applyLeave then sends the dates and reason through LeaveViewModel and
 * observes the result. An errorCode of 200 shows a success dialog, runs the callback set by
 * addApplyLeaveListener and goes back; other outcomes restore the button and show an error dialog.
 */
package com.zalriren.snaphomework.attendance

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.attendance.model.ApplyLeaveResult
import com.zalriren.snaphomework.attendance.vm.LeaveViewModel
import com.zalriren.snaphomework.customviews.calendar.RangeDayDecorator
import com.zalriren.snaphomework.databinding.FragApplyLeaveBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.utils.SuspendKeyPad
import java.text.SimpleDateFormat
import java.util.Locale

class FragApplyLeave : Fragment(R.layout.frag_apply_leave) {

    private lateinit var _binding: FragApplyLeaveBinding
    private var selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis())

    private var _callback: (()-> Unit)? = null

    private val _viewModel: LeaveViewModel by lazy {
        ViewModelProvider(this)[LeaveViewModel::class.java]
    }

    private fun applyLeave() {
        // The button text acts as a busy flag: any label other than apply_leave, such as the
        // "Saving..." set next, makes repeat taps return.
        if (_binding.applyLeave.text.toString() != getString(R.string.apply_leave)) return
        _binding.applyLeave.text = getString(R.string.saving) + "..."
        _viewModel.applyLeave(_binding.calView.selectedDates,_binding.reason.text.toString().trim()).observe(viewLifecycleOwner) {
            if (it is ResultWrapper.Success){
                // A Success whose errorCode is not 200 still counts as a failure, so the label is
                // reset to let the user retry.
                if (it.value.errorCode != 200) {
                    _binding.applyLeave.setText(R.string.apply_leave)
                    ShowDialog(requireContext()).disPlayDialog(it.value.message,false,false)
                    return@observe
                }
                ShowDialog(requireContext()).disPlayDialog(it.value.message,true,false)
                _callback?.invoke()
                requireActivity().onBackPressed()
            }else{
                _binding.applyLeave.setText(R.string.apply_leave)
                // A GenericError shows the server's message, or an empty string when it is null;
                // any other failure shows the generic error string.
                val msg = if (it is ResultWrapper.GenericError) it.error?.message ?: "" else getString(R.string.error)
                ShowDialog(requireContext()).disPlayDialog(msg,false,false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragApplyLeaveBinding.bind(view)
        initGui()
    }

    private fun initGui() {
        _binding.toolbar.headertext.text = getString(R.string.apply_leave)
        // Makes the back icon unclickable after the first tap, so a quick second tap cannot
        // trigger back navigation twice.
        _binding.toolbar.leftIcon.setOnClickListener { it.isClickable = false
            requireActivity().onBackPressed()
        }
        _binding.root.setOnClickListener{
            SuspendKeyPad.suspendKeyPad(requireContext())
        }
        _binding.calView.addDecorator(RangeDayDecorator(requireContext()))
        // Sets today as the minimum date so past days cannot be selected.
        _binding.calView.state().edit().setMinimumDate(CalendarDay.today()).commit()
        _binding.applyLeave.setOnClickListener {
            if (_binding.reason.text.toString().trim().isEmpty()){
                ShowDialog(requireContext()).disPlayDialog(R.string.reason_for_leave_is_required,false,false)
                return@setOnClickListener
            }
            if (!Connectivity.isNetworkAvailable(requireContext())){
                ShowDialog(requireContext()).disPlayDialog(R.string.internet,false,false)
                return@setOnClickListener
            }
            if (_binding.calView.selectedDates.isEmpty()){
                ShowDialog(requireContext()).disPlayDialog(R.string.please_select_date_range,false,false)
                return@setOnClickListener
            }
            applyLeave()
        }
    }

    /**
     * Only one listener is held, so a later call replaces an earlier one; it runs after a
     * successful submit, just before the fragment navigates back.
     */
    fun addApplyLeaveListener(callback: (() -> Unit)) {
        _callback = callback
    }
}
