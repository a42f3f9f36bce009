/*
 * Wraps the school backend and the meeting-service endpoints in suspend functions that return a
 * ResultWrapper instead of throwing. A lazily created singleton holds no state of its own. Each
 * call builds a fresh WebServices proxy, either from ApiClient or from ZoomNetworkClient for the
 * meeting calls. It then adds headers and, for some calls, shared parameters from
 * CommonParameters, and hands the request to NetworkCommonRequest.safeApiCall with Dispatchers.IO.
 * The one exception is zoomAccessToken, which makes its call directly and catches exceptions
 * itself.
 */
package com.zalriren.snaphomework.networkoperations

import com.google.gson.JsonObject
import com.zalriren.snaphomework.ServerConfig
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.attendance.model.ApplyLeaveResult
import com.zalriren.snaphomework.attendance.model.AttendanceResult
import com.zalriren.snaphomework.attendance.model.MarkAttendanceResult
import com.zalriren.snaphomework.attendance.model.SaveAttendanceResult
import com.zalriren.snaphomework.attendance.model.StudentListResult
import com.zalriren.snaphomework.bustracking.model.BusDataResult
import com.zalriren.snaphomework.bustracking.model.BusDetailResult
import com.zalriren.snaphomework.models.CommonParameters
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.zoom.ZoomToken
import kotlinx.coroutines.Dispatchers

class NetworkRepository private constructor() {
    companion object {
        /**
         * Volatile makes the assignment inside the synchronized block visible to threads that read
         * the field in the unlocked first check.
         */
        @Volatile
        private var hRepository: NetworkRepository? = null

        @JvmStatic
        val instance: NetworkRepository
            get() {
                // Double-checked locking: the outer check skips the lock once the instance exists,
                // and the inner check stops two threads that both saw null from each creating an
                // instance.
                if (hRepository == null) {
                    synchronized(NetworkRepository::class.java) {
                        if (hRepository == null) {
                            hRepository = NetworkRepository()
                        }
                    }
                }
                return hRepository!!
            }
    }

    init {
        // The first construction passes because the field is still null until the constructor
        // returns. Any later construction, for example through reflection, finds it set and
        // throws.
        if (hRepository != null) {
            throw RuntimeException("Use getInstance() method to get the single instance of this class.")
        }
    }

    suspend fun attendanceList(details: HashMap<String, String>): ResultWrapper<AttendanceResult> {
        val commonParameters = CommonParameters(SnapApplication.getContext())
        // The shared parameters are written into the caller's own map, so the caller sees them
        // added afterwards. Where a key already exists, the shared value replaces the caller's
        // value.
        details.putAll(commonParameters.commonParamsWithoutData)
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(
            Dispatchers.IO
        ) {
            webServices.attendanceList(
                ServerConfig.ATTENDANCE_URL + "api/attendances/attendanceList",
                details,
                commonParameters.commonHeaders
            )
        }
    }

    /**
     * Unlike attendanceList, this sends the caller's map as given, with only the common headers
     * added.
     */
    suspend fun markAttendance(details: HashMap<String, String>): ResultWrapper<MarkAttendanceResult> {
        val commonParameters = CommonParameters(SnapApplication.getContext())
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(
            Dispatchers.IO
        ) {
            webServices.markAttendance(
                ServerConfig.ATTENDANCE_URL + "api/attendances/markAttendance",
                details,
                commonParameters.commonHeaders
            )
        }
    }

    suspend fun saveAttendance(details: HashMap<String, String>): ResultWrapper<SaveAttendanceResult> {
        val commonParameters = CommonParameters(SnapApplication.getContext())
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(
            Dispatchers.IO
        ) {
            webServices.saveAttendance(
                ServerConfig.ATTENDANCE_URL + "api/attendances/saveAttendance",
                details,
                commonParameters.commonHeaders
            )
        }
    }

    /**
     * Reuses the saveAttendance service method and result type, but points it at the
     * deleteAttendance path.
     */
    suspend fun markPresent(details: HashMap<String, String>): ResultWrapper<SaveAttendanceResult> {
        val commonParameters = CommonParameters(SnapApplication.getContext())
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return  NetworkCommonRequest.getInstance().safeApiCall(
            Dispatchers.IO
        ) {
            webServices.saveAttendance(
                ServerConfig.ATTENDANCE_URL + "api/attendances/deleteAttendance",
                details,
                commonParameters.commonHeaders
            )
        }
    }

    suspend fun applyLeave(details: HashMap<String, String>): ResultWrapper<ApplyLeaveResult> {
        val commonParameters = CommonParameters(SnapApplication.getContext())
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(
            Dispatchers.IO
        ) {
            webServices.applyLeave(
                ServerConfig.ATTENDANCE_URL + "api/leaves/applyLeave",
                details,
                commonParameters.commonHeaders
            )
        }
    }

    /**
     * Adds the same shared parameters as attendanceList and posts to the base attendances path.
     */
    suspend fun studentListForAttendance(details: HashMap<String, String>): ResultWrapper<StudentListResult> {
        val commonParameters = CommonParameters(SnapApplication.getContext())
        details.putAll(commonParameters.commonParamsWithoutData)
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(
            Dispatchers.IO
        ) {
            webServices.studentListForAttendance(
                ServerConfig.ATTENDANCE_URL + "api/attendances",
                details,
                commonParameters.commonHeaders
            )
        }
    }

    suspend fun revokeZoomAccessToken(): ResultWrapper<JsonObject> {
        // The meeting calls build their proxy from ZoomNetworkClient rather than ApiClient, so
        // they do not use the school-server client setup.
        val webServices = ZoomNetworkClient.instance().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(
            Dispatchers.IO
        ) {
            // The user info is read inside the block, so the token is the one stored when the
            // request runs, not when the method is entered.
            val userInfo = UserInfo.getInstance(SnapApplication.getContext())
            val headers: Map<String, String> = HashMap()
            (headers as HashMap<String, String>)["token"] = userInfo.zoomAuthToken
            val url = ServerConfig.MEETING_URL + "oauth/revoke?token=" + userInfo.zoomAuthToken
            webServices.revokeZoomAccessToken(url, headers)
        }
    }

    suspend fun createVC(callParams: JsonObject): ResultWrapper<JsonObject> {
        val webServices = ZoomNetworkClient.instance().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance().safeApiCall(
            Dispatchers.IO
        ) {
            val userInfo = UserInfo.getInstance(SnapApplication.getContext())
            // The stored token is sent as a Bearer authorization value alongside the caller's JSON
            // body.
            webServices.createVC(callParams, "Bearer " + userInfo.zoomAuthToken)
        }
    }

    /**
     * The caller supplies the full URL, and no common headers or parameters are added.
     */
    suspend fun getBusList(url: String): ResultWrapper<BusDataResult> {
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance()
            .safeApiCall(
                Dispatchers.IO
            ) { webServices.getBusList(url) }
    }

    suspend fun getBusDetail(url: String): ResultWrapper<BusDetailResult> {
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance()
            .safeApiCall(
                Dispatchers.IO
            ) { webServices.getBusDetails(url) }
    }

    /**
     * A general POST helper: URL, body fields and headers all come from the caller, and the
     * response is returned as raw JSON.
     */
    suspend fun callPostMethod(
        url: String?,
        details: Map<String, String>,
        header: Map<String, String>
    ): ResultWrapper<JsonObject> {
        val webServices = ApiClient.getClient().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance()
            .safeApiCall(Dispatchers.IO) {
                webServices.callPost(
                    url,
                    details, header
                )
            }
    }

    /**
     * Swaps an authorization code for a token through ApiClient without safeApiCall. The call runs
     * on the caller's dispatcher, and any exception becomes NetworkError.
     */
    suspend fun zoomAccessToken(authorizationCode: String): ResultWrapper<ZoomToken> {
        val details = HashMap<String, String>()
        details["grant_type"] = "authorization_code"
        details["code"] = authorizationCode
        details["redirect_uri"] = "https://apiedu.school-portal.example/v4/zoom/callbackUrl"
        details["code_verifier"] = ""
        details["state"] = ""
        var zoomToken: ZoomToken? = null
        try {
            val webServices = ApiClient.getClient().create(WebServices::class.java)
            // The grant type, code and redirect target are sent in the query string and also in
            // the body map built above.
            val authUrl =
                (ServerConfig.MEETING_URL + "oauth/token?grant_type=authorization_code&code=" + authorizationCode
                        + "&redirect_uri=https://apiedu.school-portal.example/v4/zoom/callbackUrl")
            zoomToken = webServices.zoomAccessToken(authUrl, details)
        } catch (ex: Exception) {
            // Any failure of the call, whatever its cause, is reported as NetworkError, so callers
            // cannot tell an HTTP error from a lost connection.
            ex.printStackTrace()
            return ResultWrapper.NetworkError
        }
        // If the service returned no token, the non-null assertion throws, and the catch turns
        // that into NetworkError instead of a Success that holds null.
        return try {
            ResultWrapper.Success(zoomToken!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ResultWrapper.NetworkError
        }
    }

    /**
     * Fetches a value for the signed-in user using the stored token as a Bearer header. The JSON
     * is returned unparsed.
     */
    suspend fun zak(): ResultWrapper<JsonObject> {
        val webServices = ZoomNetworkClient.instance().create(WebServices::class.java)
        return NetworkCommonRequest.getInstance()
            .safeApiCall(Dispatchers.IO) {
                val userInfo = UserInfo.getInstance(SnapApplication.getContext())
                val header = "Bearer " + userInfo.zoomAuthToken
                webServices.zak(header)
            }
    }
}
