/*
 * Requests attendance data from NetworkRepository and exposes the replies as LiveData for screens
 * to observe. Each public method builds a string map of request fields, mostly filled from
 * UserInfo, then runs the repository call on Dispatchers.IO inside viewModelScope and posts the
 * ResultWrapper back. Student lists, attendance history and class marking feed three shared
 * streams that each later call overwrites. Marking one student present or saving an absence
 * instead returns a fresh LiveData for that call alone.
 */
package com.zalriren.snaphomework.attendance.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.attendance.model.AttendanceResult
import com.zalriren.snaphomework.attendance.model.MarkAttendanceResult
import com.zalriren.snaphomework.attendance.model.SaveAttendanceResult
import com.zalriren.snaphomework.attendance.model.StudentData
import com.zalriren.snaphomework.attendance.model.StudentListResult
import com.zalriren.snaphomework.networkoperations.NetworkRepository
import com.zalriren.snaphomework.networkoperations.ResultWrapper
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.StudentParentMapping
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AttendanceVM : ViewModel() {

    fun attendance(classCode: String?, date: String) {
        // Work runs off the main thread and is cancelled with viewModelScope when the ViewModel is
        // cleared, so a reply may never be posted.
        viewModelScope.launch(Dispatchers.IO) {
            val map = HashMap<String, String>()
            map["school_id"] = UserInfo.getInstance(SnapApplication.getContext()).schoolID.toString()
            map["user_id"] = UserInfo.getInstance(SnapApplication.getContext()).userID.toString()
            // Kotlin's toString on a null classCode yields the text "null", so that text is what
            // gets sent.
            map["class_code"] = classCode.toString()
            map["date"] = date
            // postValue is used because this runs on an IO thread, where setValue is not allowed.
            _studentListStatus.postValue(NetworkRepository.instance.studentListForAttendance(map))
        }
    }

    fun attendanceList(startDate: String, endDate: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val userInfo = UserInfo.getInstance(SnapApplication.getContext())
            // The student comes from StudentParentMapping using the saved position in UserInfo, so
            // the request follows whichever student is currently selected.
            val studentData = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position)
            val map = HashMap<String, String>()
            map["school_id"] = studentData.school_id.toString()
            map["start_date"] = startDate
            map["end_date"] = endDate
            map["user_id"] = userInfo.userID.toString()
            // The admission number is sent under the roll_no key.
            map["roll_no"] = studentData.admission_no.toString()
            _attendanceResult.postValue(NetworkRepository.instance.attendanceList(map))
        }
    }

    /**
     * Exposes the mutable backing field as read-only LiveData, so only this class posts results.
     */
    val attendanceResult : LiveData<ResultWrapper<AttendanceResult>>
        get() = _attendanceResult

    fun markAttendance(classId: Int?, date: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = HashMap<String, String>()
            map["school_id"] = UserInfo.getInstance(SnapApplication.getContext()).schoolID.toString()
            map["marked_by"] = UserInfo.getInstance(SnapApplication.getContext()).userID.toString()
            map["class_id"] = classId.toString()
            map["marked_date"] = date
            // Observers of markAttendanceResult receive this reply; a second call replaces the
            // previous value.
            _markAttendanceResult.postValue(NetworkRepository.instance.markAttendance(map))
        }
    }

    fun markPresentAttendance(studentData: StudentData?): LiveData<ResultWrapper<SaveAttendanceResult>> {
        // A new LiveData is made per call, so each caller sees only its own save result.
        val saveAttendanceResult = MutableLiveData<ResultWrapper<SaveAttendanceResult>>()
        viewModelScope.launch(Dispatchers.IO) {
            val userInfo = UserInfo.getInstance(SnapApplication.getContext())
            val map = HashMap<String, String>()
            map["school_id"] = UserInfo.getInstance(SnapApplication.getContext()).schoolID.toString()
            map["erp_teacher_id"] = userInfo.userID.toString()
            // Safe calls on a null studentData produce the text "null" for these IDs.
            map["erp_student_id"] = studentData?.sid.toString()
            map["erp_class_id"] = studentData?.classId.toString()
            saveAttendanceResult.postValue(NetworkRepository.instance.markPresent(map))
        }
        return saveAttendanceResult
    }

    fun saveAttendance(
        reason: String?,
        description: String?,
        action: String?,
        studentData: StudentData?
    ): LiveData<ResultWrapper<SaveAttendanceResult>> {
        val saveAttendanceResult = MutableLiveData<ResultWrapper<SaveAttendanceResult>>()
        viewModelScope.launch(Dispatchers.IO) {
            val map = HashMap<String, String>()
            map["school_id"] = UserInfo.getInstance(SnapApplication.getContext()).schoolID.toString()
            map["erp_teacher_id"] = UserInfo.getInstance(SnapApplication.getContext()).userID.toString()
            map["erp_student_id"] = studentData?.sid.toString()
            map["erp_class_id"] = studentData?.classId.toString()
            // A null reason or description is sent as an empty string rather than omitted.
            map["reason"] = reason ?: ""
            map["description"] = description ?: ""
            // Only the exact text "Leave" maps to "L"; any other action, including null or
            // "leave", maps to "A".
            map["attendance"] = if ("Leave" == action) {
                "L"
            } else {
                "A"
            }
            saveAttendanceResult.postValue(NetworkRepository.instance.saveAttendance(map))
        }
        return saveAttendanceResult
    }

    val studentListStatus : LiveData<ResultWrapper<StudentListResult>>
        get() = _studentListStatus

    val markAttendanceResult : LiveData<ResultWrapper<MarkAttendanceResult>>
        get() = _markAttendanceResult

    /**
     * The backing fields are declared after their getters, which works because a getter reads the
     * field only when it is called.
     */
    private val _studentListStatus= MutableLiveData<ResultWrapper<StudentListResult>>()
    private val _markAttendanceResult= MutableLiveData<ResultWrapper<MarkAttendanceResult>>()
    private val _attendanceResult= MutableLiveData<ResultWrapper<AttendanceResult>>()
}
