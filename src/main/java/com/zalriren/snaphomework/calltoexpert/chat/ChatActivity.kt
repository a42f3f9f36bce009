/*
 * Runs the chat screen. Once the service binder arrives, it loads participants at once if a stored
 * user exists and the chat service already reports a login; otherwise it waits for the service's
 * start listener to report success or failure. The participant request merges the "teacher" and
 * "participant" arrays of the API result into one list, teachers first, and hands it with the
 * dialog id to a new ChatFragment. Intent extras drive the rest: subscribe_only overlays a
 * SubscriberLoader, payment_id shows a receipt sheet, and name and id feed the fragment and the
 * request.
 */
package com.zalriren.snaphomework.calltoexpert.chat

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import com.lorvevio.chat.LorvevioChatService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.calltoexpert.SubscriberLoader
import com.zalriren.snaphomework.calltoexpert.chat.model.ParticipantModel
import com.zalriren.snaphomework.calltoexpert.lorvevio.LorveVioService
import com.zalriren.snaphomework.calltoexpert.lorvevio.SharedPreferencesManager
import com.zalriren.snaphomework.databinding.ActivityChatBinding
import com.zalriren.snaphomework.databinding.PaymentSuccessBottomSheetBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.snappay.SnapCash
import com.zalriren.snaphomework.utils.UIUtil
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Binds to LorveVioService and waits for a chat login. It then fetches the participants and
 * shows ChatFragment in mContainer.
 */
class ChatActivity : BaseActivity(), ServiceConnection {
    private lateinit var binding: ActivityChatBinding

    /**
     * Set once participants load. When it is non-null, further participant requests are skipped
     * and activity results are forwarded to it.
     */
    var connectingToExpert: ChatFragment? = null

    /**
     * Set when the service binds and cleared when LorveVioService disconnects.
     */
    var callServiceInterface: LorveVioService.CallServiceInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindService()
        // This first loader is removed by the replace in callFragment, so callFragment adds it
        // again.
        if (intent.getBooleanExtra("subscribe_only", false)) {
            showSubscribeLoader()
        }
        if (intent.hasExtra("payment_id")) {
            val paymentId = intent.getStringExtra("payment_id")
            // An empty id skips the receipt. A non-empty id posts it on the container's queue 300
            // ms later.
            if (paymentId!!.isNotEmpty()) {
                binding.mContainer.postDelayed({
                    paymentSuccess()
                }, 300)
            }
        }
    }

    private fun callFragment(participants: ArrayList<ParticipantModel>, dialog_id: String) {
        // An empty list shows a dialog and creates no fragment, so the screen keeps its current
        // view.
        if (participants.size == 0) {
            ShowDialog(this).disPlayDialog("Participants List can not be blank", false, false)
            return
        }
        val suscribeOnly = intent.getBooleanExtra("subscribe_only", false)
        connectingToExpert = ChatFragment()
        connectingToExpert?.setUserId(
            participants,
            intent.getStringExtra("name")!!,
            dialog_id,
            intent.getIntExtra("id", 0),
            suscribeOnly
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.mContainer, connectingToExpert!!, ChatFragment::class.java.name)
            .commitAllowingStateLoss()
        if (suscribeOnly) {
            showSubscribeLoader()
        }
    }

    private fun getParticpantList() {
        // Makes repeat calls, for example after a rebind in onRestart, do nothing once the
        // fragment exists.
        if (connectingToExpert != null) {
            return
        }
        // Paired with enableEvents in the callback, which runs whether the request succeeds or
        // fails.
        disableEvents()
        ApiRequest(this) { success: Boolean, result: String? ->
            binding.progress.visibility = View.GONE
            enableEvents()
            if (success) {
                try {
                    val jsonObject = JSONObject(result)
                    // A transport success is not enough: any error_code other than 200 in the body
                    // shows the server's message instead.
                    if (jsonObject.getInt("error_code") != 200) {
                        ShowDialog(
                            this
                        ).disPlayDialog(
                            jsonObject.getString("message"),
                            false, false
                        )
                    } else {
                        val participantModels: ArrayList<ParticipantModel> = ArrayList()
                        val resultObject = jsonObject.getJSONObject("result")
                        var dialog_id = resultObject.getString("dialog_id")
                        // org.json returns a JSON null as the string "null", so it is mapped to an
                        // empty dialog id.
                        if (dialog_id == "null") {
                            dialog_id = ""
                        }
                        var jsonArray = resultObject.getJSONArray("teacher")

                        // Teachers are added first and flagged isTeacher. A missing cc_id becomes
                        // 0 and a missing id becomes "0". A missing imagename or name throws,
                        // which skips the fragment.
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject1 = jsonArray.getJSONObject(i)
                            val participantModel = ParticipantModel()
                            participantModel.cc_id = jsonObject1.optInt("cc_id", 0)
                            participantModel.id = jsonObject1.optString("id", "0")
                            participantModel.imageName = jsonObject1.getString("imagename")
                            participantModel.name = jsonObject1.getString("name")
                            participantModel.isTeacher = true;
                            participantModels.add(participantModel)
                        }
                        // Participants use the same fields but leave isTeacher at its default.
                        jsonArray = resultObject.getJSONArray("participant")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject1 = jsonArray.getJSONObject(i)
                            val participantModel = ParticipantModel()
                            participantModel.cc_id = jsonObject1.optInt("cc_id", 0)
                            participantModel.id = jsonObject1.optString("id", "0")
                            participantModel.imageName = jsonObject1.getString("imagename")
                            participantModel.name = jsonObject1.getString("name")
                            participantModels.add(participantModel)
                        }
                        callFragment(participantModels, dialog_id)
                    }
                } catch (e: Exception) {
                    // Parse failures are only logged: no dialog is shown, and the progress bar is
                    // already hidden.
                    e.printStackTrace()
                }
            } else ShowDialog(this).disPlayDialog(R.string.error, false, false)
        }.getParticipantList(
            this, intent.getIntExtra("id", 0),
            userInfo.userID, ""
        )
    }

    private fun paymentSuccess() {
        val sheetDialog = BottomSheetDialog(mActivity!!)
        val binding = PaymentSuccessBottomSheetBinding.inflate(
            layoutInflater
        )
        sheetDialog.setContentView(binding.root)
        // The pattern always gives English month names and an AM/PM marker, whatever the device
        // locale.
        val simpleDateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
        val date = simpleDateFormat.format(System.currentTimeMillis())
        binding.paymentId.text = intent.getStringExtra("payment_id") + "\n" +
                date
        // The int amount extra, default 0, is converted to Double for SnapCash.amountTextFormat.
        // The paid message goes on its own line.
        binding.amount.text = getString(R.string.rs) +
                SnapCash.amountTextFormat(intent.getIntExtra("amount", 0).toDouble()) +
                "\n" + getString(R.string.paid_successfully)
        binding.info.setChecked(true, true)
        binding.download.text = getString(R.string.ok)
        binding.downloadInfo.visibility = View.INVISIBLE
        binding.download.setOnClickListener { v ->
            UIUtil.clickAlpha(
                v
            )
            sheetDialog.dismiss()
        }
        // Outside touches do not close the sheet; the OK button dismisses it.
        sheetDialog.setCanceledOnTouchOutside(false)
        sheetDialog.show()
    }

    private fun showSubscribeLoader() {
        supportFragmentManager.beginTransaction().add(
            R.id.mContainer,
            SubscriberLoader(),
            SubscriberLoader::class.java.name
        ).commitAllowingStateLoss()
    }

    fun bindService() {
        val intent = Intent(this, LorveVioService::class.java)
        // Bound through applicationContext, so onStop must unbind through the same context.
        // BIND_AUTO_CREATE creates the service if it is not already running.
        applicationContext.bindService(intent, this, BIND_AUTO_CREATE)
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        connectingToExpert?.onActivityResultCallback(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onRestart() {
        super.onRestart()
        bindService()
    }

    override fun onStop() {
        super.onStop()
        // Paired with bindService. Because onRestart binds again, onServiceConnected runs again
        // after each restart.
        applicationContext.unbindService(this)
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // The service's binder is its call interface
        callServiceInterface = service as LorveVioService.CallServiceInterface
        // Clears any listener left from an earlier binding before onServiceConnected decides
        // whether a new one is needed.
        callServiceInterface?.setStartListener(null)
        onServiceConnected()
        // login runs after any start listener is in place, so a start result from this login can
        // reach that listener.
        callServiceInterface?.login()
    }

    fun onServiceConnected() {
        // The wait for a start result is skipped only when both checks pass.
        if (SharedPreferencesManager.getInstance(this).currentUserExists()) {
            if (LorvevioChatService.getInstance().isLoggedIn) {
                getParticpantList()
                return
            }
        }
        callServiceInterface?.setStartListener(object : LorveVioService.StartFailedListener {
            override fun onStartFailed() {
                // On failure an error snackbar is shown, and its dismissal calls onBackPressed,
                // which also plays the right_in and right_out animation.
                showError(false, R.string.chat_session_connection_problem, object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        onBackPressed()
                    }
                })
            }

            override fun onStarted() {
                // If the fragment already exists, the guard in getParticpantList turns this call
                // into a no-op.
                getParticpantList()
            }
        })
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Only a disconnect of LorveVioService clears the interface.
        if (LorveVioService::class.java.name == name.className) {
            callServiceInterface = null
        }
    }
}
