/*
 * Submits a leave request for the selected student. applyLeave builds a form of user, school,
 * admission number, date range and reason on the IO dispatcher, and hands back LiveData that later
 * receives the network result. formatDate turns each date into year-month-day text.
 */
package com.zalriren.snaphomework.attendance.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.attendance.model.ApplyLeaveResult
import com.zalriren.snaphomework.networkoperations.NetworkRepository
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.StudentParentMapping
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LeaveViewModel : ViewModel() {
    /**
     * Returns the LiveData at once, and postValue fills it once the background request finishes.
     * The list must be non-empty. Its first and last entries become start and end, so it is
     * expected in date order.
     */
    fun applyLeave(
        list: List<CalendarDay>,
        reason: String
    ): LiveData<ResultWrapper<ApplyLeaveResult>> {
        val data = MutableLiveData<ResultWrapper<ApplyLeaveResult>>()
        viewModelScope.launch(Dispatchers.IO) {
            val userInfo = UserInfo.getInstance(SnapApplication.getContext())
            val studentData = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
            val params = HashMap<String, String>()
            params["user_id"] = UserInfo.getInstance(SnapApplication.getContext()).userID.toString()
            params["school_id"] = studentData.school_id.toString()
            params["admission_no"] = studentData.admission_no.toString()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

            // For a one-day leave the list has a single day, and that day fills both start_date
            // and end_date.
            params["start_date"] = formatDate(list[0])

            params["end_date"] =
                formatDate(list[list.size - 1])
            params["reason"] = reason
            data.postValue(NetworkRepository.instance.applyLeave(params))
        }
        return data
    }

    // Formats the day as year-month-day with zero-padded month and day
    private fun formatDate(date: CalendarDay): String {
        val year = date.year
        val month = String.format("%02d", date.month)
        val day = String.format("%02d", date.day)
        return "$year-$month-$day"
    }
}
