package com.zalriren.snaphomework

import com.dropbox.core.http.OkHttp3Requestor
import okhttp3.OkHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The backend addresses and the endpoint paths the app sends its requests to.
 * The base addresses come from settings, so a run can point the app at its own backend:
 * the Java system property "snap.base_url" (main API, default http://127.0.0.1:8080/) and
 * "snap.upload_url" (upload host used for ServerUrl.APP3), "snap.attendance_url" (the school's
 * attendance service) and "snap.meeting_url" (the online-meeting service), each defaulting to the
 * main API, and "snap.storage_url" (the S3-compatible storage that media go to, whose files are
 * served back under it as <bucket>/<key>; default the main API's files/). The flags
 * "snap.testing", "snap.internal" and "snap.amazon" switch testing logs, internal accounts and
 * the Amazon store link on. "snap.dropbox_url" is where Dropbox's hosts (api, content, web) are
 * reached, "snap.google_url" Google's APIs (Drive) and its sign-in service; both default to the
 * main API.
 */
class ServerConfig {

    companion object {
        val BASE_URL: String = withSlash(System.getProperty("snap.base_url", "http://127.0.0.1:8080/"))
        val URL: String = withSlash(System.getProperty("snap.upload_url", BASE_URL))
        val ATTENDANCE_URL: String = withSlash(System.getProperty("snap.attendance_url", BASE_URL))
        val MEETING_URL: String = withSlash(System.getProperty("snap.meeting_url", BASE_URL))
        val STORAGE_URL: String = withSlash(System.getProperty("snap.storage_url", BASE_URL + "files"))

        val IS_TESTING: Boolean = java.lang.Boolean.getBoolean("snap.testing")
        val IS_INTERNAL: Boolean = java.lang.Boolean.getBoolean("snap.internal")
        val IS_AMAZON: Boolean = java.lang.Boolean.getBoolean("snap.amazon")

        val FILE_PROVIDER_AUTHORITY = "com.zalriren.snaphomework.snapprovider"
        val DROPBOX_APP_KEY: String = System.getProperty("snap.dropbox_app_key", "snaphomework")
        val DROPBOX_URL: String = withSlash(System.getProperty("snap.dropbox_url", BASE_URL))
        val GOOGLE_URL: String = withSlash(System.getProperty("snap.google_url", BASE_URL))

        /**
         * The client Dropbox's SDK sends with. The SDK names its hosts without a port and always
         * speaks https to them; this client sends each request to DROPBOX_URL's scheme, host and
         * port instead, with its path and query.
         */
        fun dropboxHttpClient(): OkHttpClient = OkHttp3Requestor.defaultOkHttpClient().newBuilder()
            .addInterceptor { chain ->
                val request = chain.request()
                val dropbox = DROPBOX_URL.toHttpUrl()
                chain.proceed(request.newBuilder().url(request.url.newBuilder()
                    .scheme(dropbox.scheme).host(dropbox.host).port(dropbox.port).build()).build())
            }
            .build()

        // payment gateway
        val MERCHANT_ID: String = System.getProperty("snap.merchant_id", "0")
        val ACCESS_CODE: String = System.getProperty("snap.access_code", "0")
        val TRANS_URL = BASE_URL + "ccavenue/transaction"
        val RSA_URL = BASE_URL + "ccavenue/get_rsa"
        // the gateway's answer pages: WebViewActivity reads a page whose address holds "/ccavResponseHandler"
        val REDIRECT_URL = BASE_URL + "ccavenue/ccavResponseHandler"
        val CANCEL_URL = BASE_URL + "ccavenue/ccavResponseHandler/cancel"

        // link shortener: the long url is appended
        val TINY_URL = BASE_URL + "tiny_url/create?url="

        // shared links
        val WL_SHARING_URL = BASE_URL + "wl/"
        val WORKSHOP_SHARING_URL = BASE_URL + "workshop/"
        val CLAP_PROFILE_SHARE = BASE_URL + "clap/"
        val SCHOOL_PROFILE_SHARE = BASE_URL + "school/"
        val PRINCIPAL_PROFILE_SHARE = BASE_URL + "principal/"
        val DISPLAY_MODEL_MEDIA = BASE_URL + "activity/display_model_media?type="

        // user and account
        val LOGIN = "v4/user/login"
        val LOGOUT = "v4/user/logout"
        val REGISTRATION = "v4/user/registration"
        val Forgot_password = "v4/user/forgot_password"
        val Change_Password = "v4/user/change_password"
        val ACCOUNT_DETAILS = "v4/user/account_details"
        val CHECK_MAINTENANCE = "v4/user/check_maintenance"
        val ROLE_UPDATE = "v4/user/role_update"
        val UPDATE_PROFILE_V1 = "v4/user/update_profile"
        val DELETE_PROFILE_PIC = "v4/user/delete_profile_pic"
        val CHANGE_AVATAR_V1 = "v4/user/change_avatar"
        val CHANGE_STUDENT_PARENT_NAME = "v4/user/change_student_parent_name"
        val SWITCH_STUDENT_TO_PARENT = "v4/user/switch_student_to_parent"
        val CREATE_TEACHER_INFO = "v4/user/create_teacher_info"
        val CreateCordinator_PROFILE = "v4/user/create_profile"
        val CREATE_USER_INFO_billing = "v4/user/create_user_info_billing"
        val Email_PEREFERENCES = "v4/user/email_preferences"
        val Check_notification_count = "v4/user/notification_count"
        val I_DONT_HAVE_PIN = "v4/user/i_dont_have_pin"
        val BLOCK_TEACHER_LIST = "v4/block_user/block_teacher_list"

        // schools, grades and tags
        val SCHOOL_SEARCH = "v4/school/search?keyword="
        val GET_GRADES_NEW = "v4/grade/get_grades"
        val GET_GRADES_PARENT_CHILD = "v4/grade/get_grades_parent_child"
        val DELETE_GRADE = "v4/grade/delete_grade"
        val GET_TAG = "v4/tag/get_tags"
        val ADD_TAG = "v4/tag/add_tag"
        val ADD_ENROLLMENT_NO = "v3/enrollment/add_enrollment_no"

        // subscribers
        val SubsCriberList = "v4/subscriber/list"
        val SubscriberListActions = "v4/subscriber/actions"
        val SubscriberListReadUNread = "v4/subscriber/read_unread"

        // coordinator and principal
        val CORDINATOR_TEACHER_LIST = "v4/cordinator/teacher_list"
        val CORDINATOR_TEACHER_APPROVAL = "v4/cordinator/teacher_approval"
        val CORDINATOR_TEACHER_APPROVAL_PENDING_COUNT = "v4/cordinator/teacher_approval_pending_count"
        val CORDINATOR_SNAPPAY_COUNT = "v4/cordinator/snappay_count"
        val CORDINATOR_SNAPPAY_APPROVE_REJECT = "v4/cordinator/snappay_approve_reject"
        val CORDINATOR_PARENT_STUDENT_LIST = "v4/cordinator/parent_student_list"

        // activities, snap world and claps
        val SNAP_WORLD = "v4/snap_world/"
        val SNAP_WORLD_GRADES = "v4/snap_world/grades"
        val TOP_SCHOOLS = "v4/clap/top_schools"
        val GetUserRank = "v4/clap/user_rank"
        val TOTAL_CLAP_COUNT = "v4/clap/total_clap_count"
        val CLAP_USER_CHALLENGER_LIST = "v4/clap/user_challenger_list"
        val SHARE_LOG_BY_EMAILS = "v4/activity/share_log_by_emails"
        val CREATE_PDF = "v4/activity/create_pdf"
        val V1_UPLOAD_SNAP_SIGNED = "v4/snap_sign/upload_snap_signed"
        val GETSIGNEDUSER = "v3/activity/get_snap_signed_users"
        val remindSigned = "v4/snap_sign/remind_signed"
        val igoneSigned = "v4/snap_sign/ignore_signed"
        val captureWlSearchTerm = "v4/lc_activity/capture_search_term"
        val social_pending_activitie_new = "v4/social/pending_activities"
        val social_campaign_invite = "v4/social/campaign_invite"
        val social_campaign_details = "v4/social/campaign_details"

        // payments
        val PRODUCT_LIST = "v4/order/product_list"
        val ADD_PAYMENT_TRANSACTION = "v3/snapPay/add_payment_transaction"
        val PAID_UNPAID_USERS = "v3/snapPay/paid_unpaid_users"
        val snappay_pending_activities = "v4/snapPay/pending_activities"
        val MY_PAYMENTS = "v4/snapPay/my_payments"
        val PAY_LATER = "v4/snapPay/pay_later"
        val CHECK_OUTSTANDING_BALANCE = "v4/snapPay/check_outstanding_balance"

        // online classes
        val LISTVIRTUALCLASSES = "v4/virtual_classes/list"
        val CANCELVIRTUALCLASSES = "v4/virtual_classes/cancel"
        val onlineClassReceipt = "v4/virtual_classes/receipts"
        val educatorClassList = "v4/educator/class_list"
        val educatorProfile = "v4/educator/profile"

        private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"
    }

    /** Notes and learning-centre endpoints. */
    class NotesApi {
        companion object {
            val activity = "v4/notes/activity"
            val activity_details = "v4/notes/activity_details"
            val myclasses = "v4/notes/myclasses"
            val workshoplist = "v4/notes/workshoplist"
            val AddNotes = "v4/notes/add_notes"
            val EditNotes = "v4/notes/edit_notes"
            val create_topic = "v4/notes/create_topic"
        }
    }

    /** The storage bucket uploads go to. */
    class Bucket {
        companion object {
            val BUCKET_NAME: String = System.getProperty("snap.bucket", "snaphomework-media")
        }
    }

    /** The search service; its requests carry a Basic authorization. */
    object ElasticSearch {
        val baseurl = BASE_URL + "search/"
        const val url = "activities/_search"
        const val user_search = "users/_search"
        const val cu_search = "campaign_users/_search"
        val authorization: String = System.getProperty("snap.search_auth", "")
    }
}
