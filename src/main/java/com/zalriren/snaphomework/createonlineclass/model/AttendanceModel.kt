package com.zalriren.snaphomework.createonlineclass.model

/**
 * One attendee of an online class. viewType 1 is an attendee row and 2 the empty-list row.
 * createdString is the server's "created" time, sent back as the paging cursor.
 */
class AttendanceModel {
    var id: Int = 0
    var viewType: Int = 1
    var user_name: String = ""
    var imagename: String = ""
    var parent_student_name: String = ""
    var start_date_time: String? = ""
    var end_date_time: String? = ""
    var createdString: String = ""
    var admission: String = ""
}
