/*
 * Shows a student's monthly attendance on a calendar, with a list below of the days whose record
 * has a reason. Each fetch turns a Calendar into the first and last day of its month, asks
 * AttendanceVM for that range, and waits for attendanceResult. The observer then colours each
 * returned day and refills the list. The last month fetched is kept in selectedCal, so saving a
 * leave or paging the month can load the right month again. Leave can only be applied for when the
 * selected student has an admission number.
 */
package com.zalriren.snaphomework.attendance

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.attendance.adapter.AttendanceAdapter
import com.zalriren.snaphomework.attendance.model.Attendance
import com.zalriren.snaphomework.attendance.vm.AttendanceVM
import com.zalriren.snaphomework.customviews.calendar.RobotoCalendarView
import com.zalriren.snaphomework.databinding.FragAttendanceBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.StudentParentMapping
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FragAttendance : Fragment(R.layout.frag_attendance) {
    private lateinit var _binding: FragAttendanceBinding
    /**
     * Used both to format the range sent out and to parse each returned date, so both sides use
     * the yyyy-MM-dd form.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Null until the first fetch that has a network. After that it is the same object passed to
     * fetchAttendance, which endDate leaves set to the month's last day.
     */
    private var selectedCal: Calendar? = null
    private val adapter: AttendanceAdapter by lazy {
        AttendanceAdapter()
    }
    private val viewModel: AttendanceVM by lazy {
        ViewModelProvider(this).get(AttendanceVM::class.java)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be set first, because initGui and addObserve both use _binding.
        _binding = FragAttendanceBinding.bind(view)
        initGui()
        addObserve()
        val today = Calendar.getInstance(Locale.ENGLISH)
        fetchAttendance(today)
        if (!hasEnrollmentNo()) {
            displayEnrollmentNoAlert()
        }
    }

    private fun displayEnrollmentNoAlert() {
        ShowDialog(requireContext()).disPlayDialog(R.string.admission_number_required, false, false)
    }

    private fun initGui() {
        _binding.calendarView.setCalendar(Calendar.getInstance(Locale.ENGLISH).apply {
            timeInMillis = System.currentTimeMillis();
        })
        _binding.toolbar.headertext.text = getString(R.string.attendance)
        _binding.toolbar.leftIcon.setOnClickListener {
            // Making the icon unclickable stops a second tap from going back twice.
            it.isClickable = false
            requireActivity().onBackPressed()
        }
        _binding.toolbar.done.visibility = View.VISIBLE
        _binding.applyLeave.setOnClickListener {
            if (hasEnrollmentNo()) {
                val frag = FragApplyLeave()
                // After a leave is saved, the month last shown is loaded again, so the new entry
                // appears.
                frag.addApplyLeaveListener {
                    selectedCal?.let {
                        fetchAttendance(it)
                    }
                }
                requireActivity().supportFragmentManager.beginTransaction().add(R.id.container,
                    frag).addToBackStack("applyLeave").commitAllowingStateLoss()
            } else {
                displayEnrollmentNoAlert()
            }
        }
        _binding.calendarView.setRobotoCalendarListener(object : RobotoCalendarView.RobotoCalendarListener {
            override fun onDayClick(daysOfTheWeek: Calendar?) {

            }

            override fun onRightButtonClick(currentMonthToDisplay: Calendar?) {
                _binding.calendarView.clearCalendar()
                currentMonthToDisplay?.let {
                    fetchAttendance(it)
                }
            }

            override fun onLeftButtonClick(currentMonthToDisplay: Calendar?) {
                _binding.calendarView.clearCalendar()
                currentMonthToDisplay?.let {
                    fetchAttendance(it)
                }
            }
        })
        bindAdapter()
    }

    private fun hasEnrollmentNo(): Boolean {
        // True only when the selected student's admission_no is non-empty and is not the text
        // "null" in any case.
        return !TextUtils.isEmpty(StudentParentMapping.getInstance(UserInfo.getInstance(SnapApplication.getContext())).getSelectedStudent(UserInfo.getInstance(SnapApplication.getContext()).position).admission_no) && !"null".equals(StudentParentMapping.getInstance(UserInfo.getInstance(SnapApplication.getContext())).getSelectedStudent(UserInfo.getInstance(SnapApplication.getContext()).position).admission_no, true)

    }
    /**
     * Without a network, the old marks and list stay as they are and only a dialog is shown.
     */
    private fun fetchAttendance(calendar: Calendar) {
        if (Connectivity.isNetworkAvailable(requireContext())) {
            _binding.mProgressBar.visibility = View.VISIBLE
            adapter.updateData(ArrayList())
            selectedCal = calendar
            // Arguments are evaluated left to right, and both helpers change the calendar they are
            // given. startDate first moves it to day 1, so endDate's getActualMaximum reads the
            // same month. In a 30-day month the range is day 1 to day 30.
            viewModel.attendanceList(startDate(calendar), endDate(calendar))

        } else {
            ShowDialog(requireContext()).disPlayDialog(R.string.internet, false, false)
        }
    }

    private fun startDate(calendar: Calendar): String {
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return sdf.format(calendar.time)
    }

    private fun endDate(calendar: Calendar): String {
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return sdf.format(calendar.time)
    }

    fun addObserve() {
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        // Any result hides the progress bar. A non-success result shows the internet dialog, and a
        // success with a null result changes nothing.
        this.viewModel.attendanceResult.observe(viewLifecycleOwner, Observer {
            _binding.mProgressBar.visibility = View.GONE
            when (it) {
                is ResultWrapper.Success -> {
                    it.value.result?.let { it1 -> showAttendance(it1) }
                }
                else -> ShowDialog(requireContext()).disPlayDialog(R.string.internet, false, false)
            }
        })
    }

    /**
     * Present days are only marked. Leave, holiday and absent days are marked and are also listed
     * when they carry a non-empty reason. Any other code, or a null date, is skipped. A date that
     * fails to parse is printed and skipped, so one bad entry does not stop the rest.
     */
    private fun showAttendance(list: ArrayList<Attendance>) {
        val items = ArrayList<Attendance>()
        list.forEach { item ->
            item.date?.let { date ->
                try {
                    val cal = Calendar.getInstance(Locale.ENGLISH)
                    sdf.parse(date)?.let {
                        cal.timeInMillis = it.time
                        when {
                            "P".equals(item.attendance, true) -> _binding.calendarView.markCircleImage(cal, R.color.present)
                            "L".equals(item.attendance, true) -> {
                                if (item.reason != null && item.reason!!.isNotEmpty()) {
                                    items.add(item)
                                }
                                _binding.calendarView.markCircleImage(cal, R.color.leave)
                            }
                            "H".equals(item.attendance, true) -> {
                                if (item.reason != null && item.reason!!.isNotEmpty()) {
                                    items.add(item)
                                }
                                _binding.calendarView.markCircleImage(cal, R.color.holiday)
                            }
                            "A".equals(item.attendance, true) -> {
                                if (item.reason != null && item.reason!!.isNotEmpty()) {
                                    items.add(item)
                                }
                                _binding.calendarView.markCircleImage(cal, R.color.absent)
                            }
                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        adapter.updateData(items)
    }

    fun bindAdapter() {
        _binding.mRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        _binding.mRecyclerView.adapter = adapter
    }
}
