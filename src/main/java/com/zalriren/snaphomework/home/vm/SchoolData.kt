/*
 * Holds one school's contact, login and address details, plus an isSelected flag that, unlike the
 * other fields, can be changed after construction.
 */
package com.zalriren.snaphomework.home.vm

data class SchoolData(
    val school_id: Int,
    val school_name: String,
    val city: String,
    val country: String,
    val phone_no: String,
    val email_address: String,
    val pwd: String,
    val school_address: String,
    val school_logo: String? = "",
    var isSelected: Boolean
)
