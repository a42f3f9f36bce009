/*
 * Shows one class's student attendance for a chosen day and lets the teacher mark each student or
 * submit the whole day. The fragment keeps the selected grade index and a "yyyy/MM/dd" date
 * string; changing either one clears the list and calls fetchAttendance, and the studentListStatus
 * observer fills the adapter when the result arrives. Per-student actions go through markPresent,
 * markAbsent or a reason dialog, and each success updates that student's row in place. The day is
 * submitted through markAttendance, whose observer refreshes the list on success.
 */
package com.zalriren.snaphomework.attendance

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.attendance.adapter.AttendanceOnItemClickListener
import com.zalriren.snaphomework.attendance.adapter.StudentAttendanceAdapter
import com.zalriren.snaphomework.attendance.model.StudentData
import com.zalriren.snaphomework.attendance.vm.AttendanceVM
import com.zalriren.snaphomework.databinding.FragMarkAttendanceBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.parent_student_sbscriber_list.adapter.GradeAdapter
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.UIUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FragMarkAttendance : Fragment(R.layout.frag_mark_attendance) {
    private lateinit var _binding: FragMarkAttendanceBinding

    /**
     * Row taps reach bindAdapter's listener, which changes the StudentData objects held here and
     * then refreshes only that row.
     */
    private val adapter by lazy {
        StudentAttendanceAdapter()
    }
    /**
     * Copied from the hosting BaseActivity in getGrades; gradePosition indexes it, so the list
     * must be non-empty before any fetch or click reads it.
     */
    private val gradeList = ArrayList<Grade>()
    private var gradePosition = 0
    private val viewModel by lazy {
        ViewModelProvider(this)[AttendanceVM::class.java]
    }
    /**
     * Starts as today and is replaced only by the date picker; it uses the same pattern as sdf so
     * setSelectedDate can parse it back.
     */
    private var selectedDate =
        SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(System.currentTimeMillis())
    private val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
    /**
     * The order matters: initGui binds the adapter and listeners, getGrades must fill gradeList
     * before fetchAttendance indexes it, and the observers are attached before the first request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragMarkAttendanceBinding.bind(view)
        initGui()
        getGrades()
        addObserver()
        fetchAttendance()
    }

    private fun addObserver() {
        viewModel.studentListStatus.observe(viewLifecycleOwner) {
            // fetchAttendance shows the loader, and only this observer hides it again, whether the
            // result succeeds or fails.
            _binding.mLoader.visibility = View.GONE
            if (it is ResultWrapper.Success) {
                it.value.result?.studentlists?.let { list ->
                    adapter.updateData(list)
                    // The whole-day button appears only when the server's marked status is null or
                    // empty, so a day that is already marked hides it.
                    _binding.markAttendance.visibility =
                        if ("" == it.value.result.attedanceMarkedStatus ?: "") View.VISIBLE else View.GONE
                }
            }
        }
        viewModel.markAttendanceResult.observe(viewLifecycleOwner) {
            // Putting the label back also reopens the guard in initGui, which only sends a request
            // while the text equals this string.
            _binding.markAttendance.setText(R.string.mark_attendance)
            if (it is ResultWrapper.Success && it.value.errorCode == 200) {
                _binding.markAttendance.visibility = View.GONE
                ShowDialog(requireContext()).disPlayDialog(
                        it.value.message,
                        true,
                        false
                    )
                // Reloads the list so the rows and the button state match the submitted day.
                fetchAttendance()

            } else {
                val msg = if (it is ResultWrapper.GenericError) {
                    it.error?.message ?: ""
                } else getString(R.string.error)
                ShowDialog(requireContext()).disPlayDialog(
                    msg,
                    false,
                    false
                )
            }
        }
    }

    private fun bindAdapter() {
        _binding.mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        _binding.mRecyclerView.adapter = adapter
        adapter.addOnItemClickListener(object : AttendanceOnItemClickListener {
            override fun onItemClicked(action: String, studentData: StudentData) {
                // The student is tagged with the current grade before every action, because the
                // request helpers receive only the StudentData.
                studentData.classId = gradeList[gradePosition].grade_id
                // Present on a student marked L or A is saved directly, and Absent is saved with
                // empty reasons; every other action goes through AbsentLeaveReasonBSDialog to
                // collect a reason.
                if ("Present" == action && ("L" == studentData.attendance || "A" == studentData.attendance)) {
                    markPresent(action, studentData) { _, student, message ->
                        student?.attendance = ""
                        student?.let { adapter.notifyItemChanged(adapter.indexOf(it)) }
                        ShowDialog(requireContext()).disPlayDialog(
                            message,
                            true,
                            false
                        )
                    }
                } else if ("Absent" == action) {
                    markAbsent(action, studentData) { act, student, message ->
                        student?.attendance = if ("Leave" == act) "L" else "A"
                        student?.let { adapter.notifyItemChanged(adapter.indexOf(it)) }
                        ShowDialog(requireContext()).disPlayDialog(
                            message,
                            true,
                            false
                        )
                    }
                } else {
                    val dialog = AbsentLeaveReasonBSDialog()
                    dialog.setData(action, studentData) { act, student, message ->
                        student?.attendance = if ("Leave" == act) "L" else "A"
                        student?.let { adapter.notifyItemChanged(adapter.indexOf(it)) }
                        ShowDialog(requireContext()).disPlayDialog(
                            message,
                            true,
                            false
                        )
                    }.show(
                        childFragmentManager,
                        AbsentLeaveReasonBSDialog::class.simpleName
                    )
                }
            }
        })
    }

    private fun fetchAttendance() {
        if (Connectivity.isNetworkAvailable(requireContext())) {
            // Clears the rows at once so the previous grade or date is not shown while the loader
            // runs; when offline the old rows stay.
            adapter.updateData(arrayListOf())
            _binding.mLoader.visibility = View.VISIBLE
            viewModel.attendance(
                gradeList[gradePosition].pin, selectedDate
            )
        } else ShowDialog(requireContext()).disPlayDialog(
            R.string.internet,
            false,
            false
        )
    }

    private fun getGrades() {
        gradeList.addAll((requireActivity() as BaseActivity).gradeArrayList)
        // Selects the first grade on entry and shows its name in the toolbar button, which opens
        // the grade list.
        gradeList[gradePosition].isSelected = true
        _binding.toolbar.done.text = gradeList[gradePosition].grade_name
        setGradeAdapter()
    }

    @SuppressLint("SetTextI18n")
    private fun initGui() {
        _binding.toolbar.headertext.text = getString(R.string.attendance)
        _binding.toolbar.toolbar.setBackgroundColor(Color.WHITE)
        _binding.toolbar.leftIcon.setOnClickListener {
            // Turned off so repeated taps cannot send more than one back press.
            it.isClickable = false
            requireActivity().onBackPressed()
        }
        _binding.toolbar.done.setOnClickListener {
            UIUtil.clickAlpha(it)
            showHideGradeList(true)
        }
        _binding.toolbar.done.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_down,
            0
        )
        _binding.toolbar.done.visibility = View.VISIBLE
        _binding.toolbar.done.setTextColor(Color.BLACK)
        _binding.toolbar.toolbar.elevation = 0F
        _binding.markAttendance.setOnClickListener {
            if (Connectivity.isNetworkAvailable(requireContext())) {
                // The button text doubles as an in-flight flag: it reads "marking" until the
                // markAttendance observer resets it, so taps during a request are ignored.
                if (_binding.markAttendance.text.toString() == getString(R.string.mark_attendance)) {
                    _binding.markAttendance.text = getString(R.string.marking)
                    viewModel.markAttendance(gradeList[gradePosition].grade_id, selectedDate)
                }
            } else ShowDialog(requireContext()).disPlayDialog(
                R.string.internet,
                false,
                false
            )
        }

        _binding.tvDate.setOnClickListener {
            showDatePicker()
            UIUtil.clickAlpha(it)
        }
        _binding.ivIcon.setOnClickListener {
            _binding.tvDate.performClick()
        }
        _binding.tvReport.setOnClickListener {
            UIUtil.clickAlpha(it)
            showReport()
        }
        setSelectedDate()
        bindAdapter()
    }

    /**
     * Each call observes a new result for this one request. On success only onDone runs and
     * return@observe skips the error dialog; otherwise a GenericError's message (or "" if it has
     * none) or the generic error string is shown.
     */
    private fun markAbsent(action: String, data: StudentData, onDone: (String, StudentData?, String) -> Unit) {
        viewModel.saveAttendance("", "", action, data).observe(viewLifecycleOwner)
        {
            val msg = if (it is ResultWrapper.Success && it.value.errorCode == 200) {
                onDone(action, data, it.value.message ?: "")
                return@observe
            } else if (it is ResultWrapper.GenericError) {
                it.error?.message ?: ""
            } else getString(R.string.error)
            ShowDialog(requireContext()).disPlayDialog(
                msg,
                false,
                false
            )
        }
    }

    /**
     * Works the same way as markAbsent but calls the present-specific request; the action string
     * is passed through to onDone unchanged.
     */
    private fun markPresent(action: String, data: StudentData, onDone: (String, StudentData?, String) -> Unit) {
        viewModel.markPresentAttendance(data).observe(viewLifecycleOwner) {
            val msg = if (it is ResultWrapper.Success && it.value.errorCode == 200) {
                onDone(action, data, it.value.message ?: "")
                return@observe
            } else if (it is ResultWrapper.GenericError) {
                it.error?.message ?: ""
            } else getString(R.string.error)
            ShowDialog(requireContext()).disPlayDialog(
                msg,
                false,
                false
            )
        }
    }

    private fun setGradeAdapter() {
        val gradeAdapter = GradeAdapter(
            { pos, _ ->
                gradeList[gradePosition].isSelected = false
                _binding.mGradeView.adapter?.notifyItemChanged(gradePosition)
                gradePosition = pos
                _binding.toolbar.done.text = gradeList[pos].grade_name
                gradeList[pos].isSelected = true
                _binding.mGradeView.adapter?.notifyItemChanged(gradePosition)
                showHideGradeList(false)
                fetchAttendance()
            }, gradeList, BaseActivity.size
        )
        _binding.mGradeView.layoutManager = LinearLayoutManager(requireContext())
        _binding.mGradeView.adapter = gradeAdapter
    }

    private fun setSelectedDate() {
        try {
            // Turns the stored "yyyy/MM/dd" into display form, so "…/03/05" shows as "05 Mar, …";
            // if parsing fails the label keeps its old text.
            val date = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).parse(selectedDate)
            val sdf = SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH)
            _binding.tvDate.text = sdf.format(date)
        } catch (_: Exception) {
        }
    }

    private fun showDatePicker() {
        //on click will pop up calendar
        val cal = Calendar.getInstance()
        // The picker always opens on today, not on the date already selected.
        val day = cal[Calendar.DAY_OF_MONTH]
        val month = cal[Calendar.MONTH]
        val year = cal[Calendar.YEAR]
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, selectedYear, selectedMonth, selectedDay ->
                selectedDate =
                    "$selectedYear/${String.format("%02d", selectedMonth + 1)}/${String.format("%02d", selectedDay)}"
                setSelectedDate()
                // fetchAttendance clears the rows only when online, so they are cleared here as
                // well.
                adapter.updateData(arrayListOf())
                fetchAttendance()
            }, year, month, day
        )
        // Future days cannot be picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    private fun showHideGradeList(isShow: Boolean) {
        // One listener serves both directions, but it acts only when hiding: the list is made
        // INVISIBLE after it has slid fully up.
        val listener = object : UIUtil.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animator) {
                if (!isShow) _binding.mGradeView.visibility = View.INVISIBLE
            }
        }
        if (isShow) {
            // Made visible before the slide starts so the movement back to translationY 0 can be
            // seen.
            _binding.mGradeView.visibility = View.VISIBLE
            _binding.mGradeView.animate()
                .translationY(0F)
                .setListener(listener)
                .setDuration(500)
                .setInterpolator(LinearInterpolator())
                .start()
        } else {
            // Sliding up by the view's own height moves it fully above its resting place.
            _binding.mGradeView.animate()
                .translationY(-_binding.mGradeView.height.toFloat())
                .setDuration(500)
                .setListener(listener)
                .setInterpolator(LinearInterpolator())
                .start()
        }
    }

    private fun showReport() {
        try {
            val calendar = Calendar.getInstance(Locale.ENGLISH)
            val classId = gradeList[gradePosition].grade_id
            // startDate runs before endDate because Kotlin evaluates the concatenation left to
            // right; both change the same calendar, so the range runs from the 1st of the current
            // month to now, e.g. on the 15th from the 1st to the 15th.
            val url =
                "https://reports.example/api/attendances/dayWiseAttendance?" + "class_id=" + classId + "&date_range=" + startDate(
                calendar
            ) + "-" + endDate(calendar) + "&school_id=" + UserInfo.getInstance(requireContext()).schoolID
            // Tries one specific browser package first; if no activity handles it, a plain view
            // intent lets the system choose a browser.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    url
                )
            ).setPackage("com.android.chrome")

            if (intent.resolveActivity(requireContext().packageManager) != null) {
                requireContext().startActivity(intent)
            } else {
                requireContext().startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            url
                        )
                    )
                )
            }
        } catch (e: Exception) {
            // A failure to start any activity falls through to this "application not found"
            // dialog.
            e.printStackTrace()
            ShowDialog(requireContext()).disPlayDialog(
                R.string.application_not_found,
                false,
                false
            )
        }
    }

    private fun startDate(calendar: Calendar): String {
        // Changes the caller's calendar to the 1st of its current month; endDate resets it
        // afterwards.
        calendar[Calendar.DAY_OF_MONTH] = 1

        return sdf.format(calendar.time)
    }

    private fun endDate(calendar: Calendar): String {
        // Resets the shared calendar to the current time, so the end of the range is today.
        calendar.timeInMillis = System.currentTimeMillis()

        return sdf.format(calendar.time)
    }
}
