package com.zalriren.snaphomework.networkoperations

import com.google.gson.JsonObject
import com.zalriren.snaphomework.approval.model.BlockBaseModel
import com.zalriren.snaphomework.attendance.model.ApplyLeaveResult
import com.zalriren.snaphomework.attendance.model.AttendanceResult
import com.zalriren.snaphomework.attendance.model.MarkAttendanceResult
import com.zalriren.snaphomework.attendance.model.SaveAttendanceResult
import com.zalriren.snaphomework.attendance.model.StudentListResult
import com.zalriren.snaphomework.bustracking.model.BusDataResult
import com.zalriren.snaphomework.bustracking.model.BusDetailResult
import com.zalriren.snaphomework.profile.model.EducatorProfileModel
import com.zalriren.snaphomework.utils.BaseResponse
import com.zalriren.snaphomework.zoom.ZoomToken
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/** The backend calls made through Retrofit with coroutines; most take the full url per call. */
interface WebServices {

    /** Form post with the three auth headers; answers the app's JSON (error_code, result). */
    @FormUrlEncoded
    @POST
    suspend fun getActivityList(
        @Url url: String, @FieldMap params: Map<String, String>,
        @Header("Token") token: String?, @Header("X-Token") xToken: String?, @Header("X-DID") xDid: String?
    ): JsonObject

    @FormUrlEncoded
    @POST
    suspend fun getTags(
        @Url url: String, @FieldMap params: Map<String, String>,
        @Header("Token") token: String?, @Header("X-Token") xToken: String?, @Header("X-DID") xDid: String?
    ): JsonObject

    @FormUrlEncoded
    @POST("v4/block_user/blockUserList")
    suspend fun blockUsersList(
        @FieldMap params: Map<String, String>,
        @Header("Token") token: String?, @Header("X-Token") xToken: String?, @Header("X-DID") xDid: String?
    ): BlockBaseModel

    @FormUrlEncoded
    @POST
    suspend fun getOutStandingAmount(
        @Url url: String, @FieldMap params: Map<String, String>,
        @Header("Token") token: String?, @Header("X-Token") xToken: String?, @Header("X-DID") xDid: String?
    ): BaseResponse

    @FormUrlEncoded
    @POST
    suspend fun getOnlineClassesList(
        @Url url: String, @FieldMap params: Map<String, String>,
        @Header("Token") token: String?, @Header("X-Token") xToken: String?, @Header("X-DID") xDid: String?
    ): JsonObject

    @FormUrlEncoded
    @POST
    suspend fun getProfileResponse(
        @Url url: String, @Field("data[user_id]") userId: String?, @Field("data[subscriber_id]") subscriberId: String?,
        @Header("Token") token: String?, @Header("X-Token") xToken: String?, @Header("X-DID") xDid: String?
    ): EducatorProfileModel

    @FormUrlEncoded
    @POST
    suspend fun callPost(
        @Url url: String?, @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): JsonObject

    // attendance
    @FormUrlEncoded
    @POST
    suspend fun attendanceList(
        @Url url: String, @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): AttendanceResult

    @FormUrlEncoded
    @POST
    suspend fun markAttendance(
        @Url url: String, @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): MarkAttendanceResult

    @FormUrlEncoded
    @POST
    suspend fun saveAttendance(
        @Url url: String, @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): SaveAttendanceResult

    @FormUrlEncoded
    @POST
    suspend fun applyLeave(
        @Url url: String, @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): ApplyLeaveResult

    @FormUrlEncoded
    @POST
    suspend fun studentListForAttendance(
        @Url url: String, @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): StudentListResult

    // bus tracking
    @GET
    suspend fun getBusList(@Url url: String): BusDataResult

    @GET
    suspend fun getBusDetails(@Url url: String): BusDetailResult

    // online meetings
    @FormUrlEncoded
    @POST
    suspend fun zoomAccessToken(@Url url: String, @FieldMap params: Map<String, String>): ZoomToken

    @POST
    suspend fun revokeZoomAccessToken(@Url url: String, @HeaderMap headers: Map<String, String>): JsonObject

    @POST("v2/users/me/meetings")
    suspend fun createVC(@Body params: JsonObject, @Header("Authorization") authorization: String): JsonObject

    @GET("v2/users/me/token?type=zak")
    suspend fun zak(@Header("Authorization") authorization: String): JsonObject
}
