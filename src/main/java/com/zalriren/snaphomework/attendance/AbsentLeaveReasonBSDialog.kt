/*
 * A bottom sheet that collects a reason and a description for marking a student with a given
 * action, then saves them through AttendanceVM. setData must be called before the sheet is shown,
 * because onViewCreated reads action and studentData for the title and button label. A submit tap
 * checks connectivity, then saveAttendance observes the result; an errorCode of 200 passes the
 * action, student and server message to onSuccess and dismisses the sheet, and other results show
 * a Snackbar.
 */
package com.zalriren.snaphomework.attendance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.attendance.model.SaveAttendanceResult
import com.zalriren.snaphomework.attendance.model.StudentData
import com.zalriren.snaphomework.attendance.vm.AttendanceVM
import com.zalriren.snaphomework.databinding.BottomsheetAttendanceEnterReasonBinding
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.ResultWrapper

class AbsentLeaveReasonBSDialog: BottomSheetDialogFragment() {

    private var _binding: BottomsheetAttendanceEnterReasonBinding? = null
    private var onSuccess: ((action: String?, studentData: StudentData?, message: String)-> Unit)? = null
    private var action: String? = null
    private var studentData: StudentData? = null

    private val _viewModel: AttendanceVM by lazy {
        ViewModelProvider(this)[AttendanceVM::class.java]
    }

    private fun saveAttendance() {
        // The button text doubles as an in-flight flag: while it reads the marking string, repeat
        // taps return early.
        if (this@AbsentLeaveReasonBSDialog.getString(R.string.marking) == _binding?.submit?.text.toString()) return
        _binding?.submit?.setText(R.string.marking)
        // Blocks dismissal while the request runs, so the observer tied to viewLifecycleOwner is
        // still active when the result arrives.
        isCancelable = false
        _viewModel.saveAttendance(_binding?.edtReason?.text.toString(),_binding?.edtDesc?.text.toString(),action,studentData).observe(
            viewLifecycleOwner){
            _binding?.submit?.text = "Mark $action"
            // A Success with errorCode 200 fires the callback and returns early. A GenericError
            // shows its message, or an empty string when that is null. Anything else, including a
            // Success with another code, shows the generic error string.
            val message = if (it is ResultWrapper.Success && it.value.errorCode == 200) {
                onSuccess?.invoke(action,studentData,it.value.message ?: "")
                dismissAllowingStateLoss()
                isCancelable = true
                return@observe
            } else if (it is ResultWrapper.GenericError)
                it.error?.message ?:""
            else getString(R.string.error)
            showSnackbar(message)
            isCancelable = true
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottomsheet_attendance_enter_reason, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BottomsheetAttendanceEnterReasonBinding.bind(view)
        _binding?.tvTitle?.text = studentData?.sname ?: ""
        _binding?.submit?.text = "Mark $action"
        _binding?.submit?.setOnClickListener {
            if (Connectivity.isNetworkAvailable(requireContext())) saveAttendance()
            else showSnackbar(getString(R.string.internet))
        }
    }

    fun setData(action: String,studentData: StudentData,
                onSuccess: (action: String?, studentData: StudentData?, message: String)-> Unit): AbsentLeaveReasonBSDialog {
        this.action = action
        this.studentData = studentData
        this.onSuccess = onSuccess
        return this@AbsentLeaveReasonBSDialog
    }

    fun showSnackbar(msg: String) {
        // Anchors the Snackbar to the dialog window's decor view so it appears over the sheet;
        // nothing is shown if there is no dialog.
        dialog?.window?.decorView?.let { Snackbar.make(it, msg, Snackbar.LENGTH_SHORT).show() }
    }
}
