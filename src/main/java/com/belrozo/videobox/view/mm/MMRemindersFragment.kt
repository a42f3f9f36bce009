/*
 * Shows the user's message reminders in a dialog fragment with All, Upcoming and Past tabs. It
 * handles the actions a reminder's message can trigger: context menus, voice playback, image and
 * file viewing, saving, sharing, forwarding, calls and meeting joins. Data comes from the
 * activity-scoped MMRemindersViewModel as a LoadResult LiveData plus a one-shot event flow, and
 * feeds MMRemindersAdapter, whose callbacks and the ThreadsListener methods route user actions
 * back into this fragment. Actions that need a runtime permission park their target in a pending
 * field, request the permission, and resume in handlePermissionResult. Playback links a
 * MediaPlayer or the IM audio session, the proximity sensor and a temporary volume boost, and all
 * three are undone together. setupViewModel must run before setupTabs and before any handler that
 * reads viewModel, and the view binding is valid only between onCreateView and onDestroyView.
 */
package com.belrozo.videobox.view.mm

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayout
import com.belrozo.videobox.MMImageListActivity
import com.belrozo.videobox.PBXSMSActivity
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZmCheckExistingCall
import com.belrozo.videobox.deeplink.DeepLinkViewModel
import com.belrozo.videobox.fragment.MessageJumpHelper
import com.belrozo.videobox.fragment.menus.LinkMenuItem
import com.belrozo.videobox.fragment.menus.MeetingNoMenuItem
import com.belrozo.videobox.livedata.RemindersLivedata
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZoomLogEventTracking
import com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr
import com.belrozo.videobox.ptapp.mm.ZoomChatSession
import com.belrozo.videobox.sip.server.CmmSIPCallManager
import com.belrozo.videobox.view.JoinConfView
import com.belrozo.videobox.viewmodel.MMRemindersViewModel
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.receiver.HeadsetUtil
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.DeepLinkHelper
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkViewModelFactory
import us.zoom.proguard.DeleteMessageConfirmDialog
import us.zoom.proguard.DeviceUtils
import us.zoom.proguard.DlpHelper
import us.zoom.proguard.EmojiLabel
import us.zoom.proguard.ExceptionReporter
import us.zoom.proguard.FileIntegrationAuthChecker
import us.zoom.proguard.FileIntegrationUtils
import us.zoom.proguard.FileMenuAdapter
import us.zoom.proguard.FileMenuItem
import us.zoom.proguard.FileTypeUtils
import us.zoom.proguard.ForwardMessageDialog
import us.zoom.proguard.FragmentResultHelper
import us.zoom.proguard.IntentUtils
import us.zoom.proguard.KeyboardUtils
import us.zoom.proguard.LoadResult
import us.zoom.proguard.MMRemindersAdapter
import us.zoom.proguard.MMRemindersViewModelFactory
import us.zoom.proguard.MeetingJoinChecker
import us.zoom.proguard.MessageActionUtils
import us.zoom.proguard.MessageCardFragment
import us.zoom.proguard.MessageDetailFragment
import us.zoom.proguard.MessageFileHelper
import us.zoom.proguard.MessageMenuAdapter
import us.zoom.proguard.MessageMenuItem
import us.zoom.proguard.MessengerHelper
import us.zoom.proguard.NetworkUtils
import us.zoom.proguard.OpenLinkEvent
import us.zoom.proguard.PBXCallHelper
import us.zoom.proguard.PermissionDeniedDialog
import us.zoom.proguard.PhoneNumberInviteHelper
import us.zoom.proguard.PreferenceKeyHelper
import us.zoom.proguard.ReactionLabel
import us.zoom.proguard.ReminderMessageItem
import us.zoom.proguard.RemindersRepositoryProvider
import us.zoom.proguard.SessionUtils
import us.zoom.proguard.ShareMessageDialog
import us.zoom.proguard.SignOnHelper
import us.zoom.proguard.SimpleMessageDialog
import us.zoom.proguard.SipFeatureUtils
import us.zoom.proguard.StickerInfo
import us.zoom.proguard.StickerUtils
import us.zoom.proguard.SuspiciousLinkDialog
import us.zoom.proguard.TabletMessageCardFragment
import us.zoom.proguard.TabletMessageDetailFragment
import us.zoom.proguard.TabletSessionSelector
import us.zoom.proguard.SessionSelector
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.UIUtils
import us.zoom.proguard.WhiteboardHelper
import us.zoom.proguard.ZMAlertDialog
import us.zoom.proguard.ZMBaseDialogFragment
import us.zoom.proguard.ZMMenuBottomSheet
import us.zoom.proguard.ZmCollectionsUtils
import us.zoom.proguard.ZmFileUtils
import us.zoom.proguard.ZmMessageUtils
import us.zoom.proguard.ZmRemindersFragmentBinding
import us.zoom.proguard.ZmStringUtils
import us.zoom.proguard.exhaustive
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.adapter.ZMMenuAdapter
import us.zoom.videomeetings.R

/**
 * The fragment is passed as `this` to MMRemindersAdapter as its ThreadsListener, and it is also
 * the SensorEventListener for the proximity sensor. Many ThreadsListener callbacks below have
 * empty bodies, so those gestures do nothing on this screen.
 */
class MMRemindersFragment : ZMBaseDialogFragment(), MMThreadsRecyclerView.ThreadsListener, SensorEventListener {
    /**
     * The two bottom sheets are held so that opening a new menu can first dismiss the previous
     * one. contextMenuDialog serves whole messages and multiMenuDialog serves the per-file menu of
     * multi-file messages.
     */
    private var contextMenuDialog: ZMMenuBottomSheet? = null
    private var multiMenuDialog: ZMMenuBottomSheet? = null

    /**
     * Handler on the main looper that schedules stopPlaybackRunnable. The same instance must be
     * used for removeCallbacks, or a scheduled stop cannot be cancelled.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Dismisses and forgets the open context menu. It does nothing when no menu is open, so
     * showContextMenu can call it before every new menu.
     */
    private fun dismissContextMenu() {
        contextMenuDialog?.dismiss()
        contextMenuDialog = null
    }

    private fun dismissMultiMenu() {
        multiMenuDialog?.apply {
            dismiss()
        }
        multiMenuDialog = null
    }

    /**
     * Flattens the current Success result into its message items and skips reminders whose
     * messageItem is null. While loading, or before any value arrives, it returns an empty list.
     * The result is the swipe list handed to the image viewer.
     */
    private fun getLoadedMessages(): List<MMMessageItem> {
        val msgs = mutableListOf<MMMessageItem>()
        val loadedResults = viewModel.getRemindersResult().value
        if (loadedResults is LoadResult.Success<*>) {
            val loadedResultWithValue =
                loadedResults as LoadResult.Success<List<ReminderMessageItem>>
            val loaded = loadedResultWithValue.data
            loaded.forEach {
                it.messageItem?.let { item ->
                    msgs.add(item)
                }
            }
        }
        return msgs
    }

    /**
     * These pending targets carry an action across a runtime-permission round trip. Each is set
     * just before zm_requestPermissions and read back in handlePermissionResult under the matching
     * request code.
     */
    private var pendingViewFile: File? = null
    private var pendingStickerFile: File? = null
    private var pendingOpenMessage: MMMessageItem? = null
    /**
     * File index within pendingOpenMessage, passed to MessageFileHelper.saveImage once
     * REQUEST_OPEN_FILE comes back.
     */
    private var pendingOpenPosition: Int = 0
    private var pendingVideoMessage: MMMessageItem? = null

    /**
     * Non-null only while a playback started by playAudioMessage is active. Its message type
     * decides which playback path the stop and routing code must undo.
     */
    private var currentAudioMessage: MMMessageItem? = null
    /**
     * Used only for message types other than 56 and 57, which play through IMAudioSessionMgr
     * instead.
     */
    private var mediaPlayer: MediaPlayer? = null

    private var currentDialog: Dialog? = null
    private var _binding: ZmRemindersFragmentBinding? = null
    /**
     * Throws if read outside the onCreateView..onDestroyView window, because _binding is set to
     * null after super.onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in setupViewModel, called from onViewCreated. Adapter or lifecycle callbacks that
     * ran earlier would hit UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MMRemindersViewModel
    private lateinit var deepLinkViewModel: DeepLinkViewModel

    /**
     * pendingCallNumber waits for CALL_PHONE, and pendingPhoneNumber waits for the PBX call
     * permissions listed by PBXCallHelper.
     */
    private var pendingCallNumber: String? = null
    private var pendingPhoneNumber: String? = null

    /**
     * Volume-boost bookkeeping: savedVolume is the music level before playback, targetVolume is
     * the boosted level, and -1 means not set.
     */
    private var volumeAdjusted: Boolean = false
    private var savedVolume: Int = -1
    private var targetVolume: Int = -1

    /**
     * Puts STREAM_MUSIC back to savedVolume only if a boost happened and the stream is still
     * exactly at targetVolume, so a level the user changed during playback is kept. Example: saved
     * 9 and target 12; if the user moved the level to 10, nothing is restored. The finally block
     * resets all three fields on every exit, including the early returns.
     */
    private fun restoreVolume() {
        try {
            val ctx = activity ?: return
            if (!volumeAdjusted || savedVolume < 0) return
            val am = ctx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
            val current = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (current != targetVolume) return
            am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "restoreVolume exception")
        } finally {
            volumeAdjusted = false
            savedVolume = -1
            targetVolume = -1
        }
    }

    // Fires when a voice message should have finished playing through the audio session.
    private val stopPlaybackRunnable = Runnable {
        // Runs the same teardown as the MediaPlayer completion listener, for the timed
        // audio-session path. stopAudioMessage removes this runnable, so a message stopped by hand
        // is not torn down a second time later.
        onMediaCompletionCleanup()
    }

    /**
     * The deep-link view model lives in the activity's store. The helper receives a callback that
     * closes this screen. deepLinkViewModel is assigned before the context check, so onResume and
     * onPause can use it even when the helper is skipped.
     */
    private fun setupDeepLinking() {
        val dependency = DeepLinkRepository.getInstance()
        val factory = DeepLinkViewModelFactory(dependency)
        deepLinkViewModel = ViewModelProvider(requireActivity(), factory)[DeepLinkViewModel::class.java]
        val ctx = context ?: return
        DeepLinkHelper.setupDeepLinking(
            ctx, deepLinkViewModel, viewLifecycleOwner, childFragmentManager, null
        ) {
            dismiss()
        }
    }

    /**
     * Takes the reminders view model from the activity's store, so it is shared with other
     * fragments of the same activity and outlives this fragment's view. The observer and the event
     * collector are both bound to viewLifecycleOwner, so they stop with the view.
     */
    private fun setupViewModel() {
        val dependency = RemindersRepositoryProvider.instance.getRepository()
        val application = requireActivity().application
        val factory = MMRemindersViewModelFactory(dependency, application)
        val fragmentViewModel = ViewModelProvider(
            requireActivity(), factory
        )[MMRemindersViewModel::class.java]

        viewModel = fragmentViewModel
        fragmentViewModel.getRemindersResult().observe(viewLifecycleOwner) { state ->
            onViewModelStateChanged(state)
        }

        // repeatOnLifecycle(STARTED) cancels the collector when the view drops below STARTED and
        // relaunches it when the view returns. collectLatest would cancel an unfinished handler
        // when a newer event arrives, but every branch here finishes at once.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragmentViewModel.getEvents().collectLatest { event ->
                    when (event) {
                        MMRemindersEvent.PlayingStarted -> {
                            reminderAdapter.setAudioPlaying(true)
                        }
                        MMRemindersEvent.PlayFinished -> {
                            reminderAdapter.setAudioPlaying(false)
                        }
                        MMRemindersEvent.PlayFailed -> {
                            ZMLog.e(TAG, "MMRemindersEvent.PlayFailed")
                        }
                        // LoadMoreStarted needs no UI change here.
                        MMRemindersEvent.LoadMoreStarted -> {}
                        MMRemindersEvent.LoadMoreFinished -> {
                            // Clears the adapter's pending flag for loading more at the end. The
                            // next branch clears the separate flag for loading at the beginning.
                            reminderAdapter.setPendingLoadMore(false)
                        }
                        MMRemindersEvent.LoadMoreBeginning -> {
                            reminderAdapter.setPendingLoadMoreBegin(false)
                        }
                    }

                }
            }
        }
    }

    /**
     * Loading clears the list and shows the spinner. Success hides the spinner, shows the empty
     * view only for an empty list, and hands the items to the adapter. Example:
     * Success(emptyList()) shows the tab-specific empty texts that setupTabs last set.
     */
    private fun onViewModelStateChanged(state: LoadResult<*>) {
        when (state) {
            is LoadResult.Loading -> {
                binding.loadingView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
                // Emptying the adapter while loading keeps rows of the previous filter from
                // showing under the newly selected tab.
                reminderAdapter.setData(emptyList())
            }
            is LoadResult.Success -> {
                binding.loadingView.visibility = View.GONE
                val items = state.data as List<ReminderMessageItem>
                if (items.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
                reminderAdapter.setData(items)
            }
        }.exhaustive
    }

    /**
     * Created during fragment construction, before viewModel and binding exist. Its callbacks read
     * both, so they must not fire before onViewCreated.
     */
    private val reminderAdapter = MMRemindersAdapter(object : MMRemindersAdapter.Listener {
        override fun onEditReminder(item: IMProtos.ReminderInfo) {
            // show the remind-me sheet for this reminder
            val data = viewModel.getReminderOption(item) ?: 0
            activity ?: return
            val fragment = RemindMeSheetFragment.newInstance(item.session, item.svrTime, data)
            fragment.show(requireActivity().supportFragmentManager, "RemindMeSheetFragment")
        }

        override fun onRemoveReminder(item: IMProtos.ReminderInfo) {
            // remove the reminder
            stopAudioMessage()
            // removeReminder returns false on failure, and in that case only the error toast is
            // shown.
            if (!viewModel.removeReminder(item)) {
                ToastUtils.showText(
                    getString(R.string.zm_mm_reminders_reminder_error_285622),
                    1
                )
            }
        }

        override fun onShowMessageMenu(item: MMMessageItem?) {
            item?.let {
                showContextMenu(it)
            }
        }

        // The scroll happens once. The pending flag is cleared before scrolling, so later data
        // updates do not move the list, and count is used directly as the target position.
        override fun onTargetPositionReady(count: Int) {
            if (viewModel.isPendingScroll()) {
                viewModel.setPendingScroll(false)
                binding.remindersList.scrollToPosition(count)
            }
        }
    }, this)

    private fun setupTabs() {
        binding.remindersList.adapter = reminderAdapter
        binding.backButton.setOnClickListener {
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // On tablet layouts, light mode restyles the title bar, the tab colours and the back icon.
        // In landscape the close button replaces the back button, and onConfigurationChanged
        // applies that orientation rule again after rotation.
        if (DeviceUtils.isTabletLayout(VideoBoxApplication.getNonNullInstance())) {
            if (!UIUtils.isDarkMode()) {
                binding.titleBar.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.zm_white)
                )
                binding.tabLayout.setTabTextColors(
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_title_header),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_btn_txt_blue_normal)
                )
                binding.tabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.zm_v2_btn_txt_blue_normal)
                )
                binding.backButton.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.zm_ic_back_tablet)
                )
            }
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.backButton.visibility = View.GONE
                binding.closeButton.visibility = View.VISIBLE
            }
        }

        // Set up tabs
        binding.tabLayout.getTabAt(0)?.tag = RemindersLivedata.Companion.ReminderFilterType.All
        binding.tabLayout.getTabAt(1)?.tag = RemindersLivedata.Companion.ReminderFilterType.Upcoming
        binding.tabLayout.getTabAt(2)?.tag = RemindersLivedata.Companion.ReminderFilterType.Past

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab switch stops playback, logs the chosen tab, swaps the empty-state
                // title and subtitle, and applies the matching filter on the view model.
                stopAudioMessage()
                when (tab.tag) {
                    RemindersLivedata.Companion.ReminderFilterType.All -> {
                        ZoomLogEventTracking.eventTrackReminderTabs(178)
                        binding.emptySubtitle.setText(R.string.zm_mm_lbl_no_reminders_all_sub_title_285622)
                        binding.emptyTitle.setText(R.string.zm_mm_lbl_no_reminders_all_title_285622)
                        viewModel.setFilter(RemindersLivedata.Companion.ReminderFilterType.All)
                    }
                    RemindersLivedata.Companion.ReminderFilterType.Upcoming -> {
                        ZoomLogEventTracking.eventTrackReminderTabs(179)
                        binding.emptySubtitle.setText(R.string.zm_mm_lbl_no_reminders_upcoming_sub_title_285622)
                        binding.emptyTitle.setText(R.string.zm_mm_lbl_no_reminders_upcoming_title_285622)
                        viewModel.setFilter(RemindersLivedata.Companion.ReminderFilterType.Upcoming)
                    }
                    RemindersLivedata.Companion.ReminderFilterType.Past -> {
                        ZoomLogEventTracking.eventTrackReminderTabs(180)
                        binding.emptySubtitle.setText(R.string.zm_mm_lbl_no_reminders_past_sub_title_285622)
                        binding.emptyTitle.setText(R.string.zm_mm_lbl_no_reminders_past_title_285622)
                        viewModel.setFilter(RemindersLivedata.Companion.ReminderFilterType.Past)
                    }
                }
            }

            // Reselecting the current tab does nothing, so the filter is not reapplied.
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Shown by makeCall when no data network is available. It does nothing once the fragment is
     * detached.
     */
    private fun showNetworkUnavailable() {
        val activity: FragmentActivity = getActivity() ?: return
        val messageContent = getString(R.string.zm_sip_error_network_unavailable_99728)
        val fragment = SimpleMessageDialog.newInstance(messageContent, false)
        fragment.show(activity.supportFragmentManager, SimpleMessageDialog::class.java.name)
    }

    /**
     * Uses the PBX path when the cloud PBX is ready. Otherwise the number goes to
     * IntentUtils.callPhoneNumber, which needs a ZMActivity host; any other host type is reported
     * and no call is placed.
     */
    @SuppressLint("MissingPermission")
    private fun callNumber(number: String) {
        val cmmSIPCallManager = CmmSIPCallManager.getInstance()
        if (cmmSIPCallManager.isCloudPbxReady()) {
            makeCall(number)
            return
        }

        if (getActivity() != null) {
            if (getActivity() !is ZMActivity) {
                ExceptionReporter.report(
                    ClassCastException(
                        "MMRemindersFragment-> CallNumber: " + getActivity()
                    )
                )
                return
            }
            IntentUtils.callPhoneNumber(
                getActivity() as ZMActivity,
                number
            )
        }
    }

    /**
     * Checks run in this order: empty number, data network, then PBX call permissions. If
     * permissions are missing, the number is parked in pendingPhoneNumber and PERMISSION_MAKE_CALL
     * is requested; handlePermissionResult places the call once all are granted.
     */
    private fun makeCall(number: String) {
        if (ZmStringUtils.isEmptyOrNull(number)) {
            return
        }
        if (!NetworkUtils.hasDataNetwork(context)) {
            showNetworkUnavailable()
            return
        }
        val permissions = PBXCallHelper.checkPermissionsForMakeCall(this)
        if (permissions.isNotEmpty()) {
            this.pendingPhoneNumber = number
            zm_requestPermissions(permissions, PERMISSION_MAKE_CALL)
            return
        }
        if (!ZmStringUtils.isEmptyOrNull(number)) {
            PBXCallHelper.callNumber(number, null)
        }
    }

    /**
     * On API 23 and above, a missing CALL_PHONE grant parks the number and requests the permission
     * (checkSelfPermission returns 0, PERMISSION_GRANTED, only when granted). Below 23, or when
     * already granted, callNumber runs at once.
     */
    private fun requestCallPhonePermission(phoneNumber: String) {
        // Android >= 6.0
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.CALL_PHONE") != 0) {
            this.pendingCallNumber = phoneNumber
            zm_requestPermissions(arrayOf("android.permission.CALL_PHONE"), PERMISSION_CALL_PHONE)
            return
        }

        callNumber(phoneNumber)
    }

    /**
     * The result is not handled inline. It is wrapped in a ReminderMessageAction and queued on the
     * event task manager under this fragment's name, and that call throws when no manager exists.
     * The companion's onPermissionsResult is the entry point into handlePermissionResult.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val eventTaskManager = getNonNullEventTaskManagerOrThrowException()
        val reminderMessageAction = ReminderMessageAction(requestCode, permissions, grantResults)
        eventTaskManager.pushLater("MMRemindersFragment", reminderMessageAction)
    }

    /**
     * Dispatches on the request code. The storage branches re-check the grant with
     * checkSelfPermission instead of reading grantResults, return silently if it is still missing,
     * and otherwise use the pending field stored for that request.
     */
    private fun handlePermissionResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        if (permissions == null || grantResults == null) {
            return
        }

        // The nested ifs form a chain. Anything other than CALL_PHONE is tested as MAKE_CALL, then
        // SAVE_STICKER, VIEW_FILE, OPEN_FILE and SAVE_VIDEO, and any other code returns without
        // action.
        if (requestCode != PERMISSION_CALL_PHONE) {
            if (requestCode == PERMISSION_MAKE_CALL) {
                // The first denied permission ends the flow. When
                // shouldShowRequestPermissionRationale is false, a PermissionDeniedDialog names
                // that permission. pendingPhoneNumber stays set on this path.
                for (i in permissions.indices) {
                    if (grantResults[i] != 0) {
                        val fragmentActivity = getActivity() ?: return
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, permissions[i])) {
                            PermissionDeniedDialog.showDialog(fragmentActivity.supportFragmentManager, permissions[i])
                            return
                        }
                        return
                    }
                }
                // Every permission was granted, so the parked call is placed and the parked number
                // cleared.
                pendingPhoneNumber?.let { PBXCallHelper.callNumber(it, null) }
                pendingPhoneNumber = null
                return
            }

            if (requestCode != REQUEST_SAVE_STICKER) {
                if (requestCode != REQUEST_VIEW_FILE) {
                    // Saves the parked image message at the parked file index.
                    if (requestCode == REQUEST_OPEN_FILE) {
                        if (Build.VERSION.SDK_INT >= 23
                            && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0
                        ) {
                            return
                        }
                        val item = pendingOpenMessage
                        if (item != null) {
                            MessageFileHelper.saveImage(this, item, pendingOpenPosition.toLong())
                        }
                        return
                    } else if (requestCode != REQUEST_SAVE_VIDEO) {
                        return
                    }

                    if (Build.VERSION.SDK_INT >= 23
                        && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0
                    ) {
                        return
                    }
                    // Resumes saveVideo for the parked message, using file index 0.
                    openFile(pendingVideoMessage, 0L)
                    return
                }

                if (Build.VERSION.SDK_INT >= 23
                    && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0
                ) {
                    return
                }
                // Resumes saveImage for types 32 and 33 with the file parked in pendingViewFile.
                MessageActionUtils.saveImageFile(this, pendingViewFile)
                return
            }

            if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0
            ) {
                return
            }
            // Resumes the first branch of saveEmoji with the parked sticker file.
            StickerUtils.saveSticker(pendingStickerFile)
            return
        }

        // The CALL_PHONE path needs the number parked by requestCallPhonePermission, because
        // pendingCallNumber!! throws when it is null. The field is not cleared after the call.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission("android.permission.CALL_PHONE") == 0) {
            val phoneNumber = pendingCallNumber!!
            callNumber(phoneNumber)
        }
    }

    /**
     * True when the path is null, empty or names no existing file. Despite its name,
     * onClickMessage also applies it to image preview and local file paths.
     */
    private fun isInvalidAudioPath(str: String?): Boolean {
        return str == null || str.isEmpty() || !ZmFileUtils.exists(str)
    }

    /**
     * Builds the tap menu for a number found in a message, with actions 0 join meeting, 1 call, 3
     * send message and 2 copy. Send message is added only when the text is not a phone number. The
     * list keeps insertion order, so copy comes last even though its code is 2.
     */
    private fun showPhoneNumberMenu(phoneNumber: String) {
        if (ZmStringUtils.isEmptyOrNull(phoneNumber) || getContext() == null) {
            return
        }

        val menuAdapter = ZMMenuAdapter<MeetingNoMenuItem>(requireContext(), false)

        val items = mutableListOf<MeetingNoMenuItem>()
        items.add(
            MeetingNoMenuItem(
                getString(R.string.zm_btn_join_meeting),
                0
            )
        )

        items.add(MeetingNoMenuItem(getString(R.string.zm_btn_call), 1))

        if (!ZmMessageUtils.isPhoneNumber(phoneNumber)) {
            items.add(
                MeetingNoMenuItem(
                    getString(R.string.zm_sip_send_message_117773),
                    3
                )
            )
        }

        items.add(
            MeetingNoMenuItem(getString(R.string.zm_btn_copy), 2)
        )

        menuAdapter.addAll(items)

        // The header is a TextView styled as medium text, padded by 20dp on three sides and half
        // that at the bottom, and shows the tapped number.
        val headerView = TextView(getActivity())
        TextViewCompat.setTextAppearance(headerView, R.style.ZMTextView_Medium)
        val i = UIUtils.dip2px(getActivity(), 20.0f)
        headerView.setPadding(i, i, i, i / 2)
        headerView.text = getString(R.string.zm_msg_meetingno_hook_title, phoneNumber)

        val dialog = ZMAlertDialog.Builder(requireContext())
            .setTitleView(headerView)
            .setAdapter(
                menuAdapter
            ) { _, which ->
                onSelectMeetingNoMenuItem(menuAdapter.getItem(which), phoneNumber)
            }
            .create()

        // Tapping outside the dialog closes it without choosing an action.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Menu for tapped text that is not a number: action 0 opens the text as a URL and action 1
     * copies it. The context must be an Activity; otherwise the mismatch is reported and no menu
     * appears.
     */
    private fun showLinkMenu(url: String) {
        if (getContext() == null) {
            return
        }

        if (getContext() !is Activity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> onClickMultipleMessage: " + getContext()
                )
            )
            return
        }

        val menuAdapter = ZMMenuAdapter<LinkMenuItem>(requireContext(), false)
        val items = mutableListOf<LinkMenuItem>()
        items.add(
            LinkMenuItem(
                getString(R.string.zm_mm_lbl_open_link_114679),
                0
            )
        )
        items.add(LinkMenuItem(getString(R.string.zm_mm_copy_link_68764), 1))
        menuAdapter.addAll(items)

        val headerView = TextView(getActivity())
        TextViewCompat.setTextAppearance(headerView, R.style.ZMTextView_Medium)
        val i = UIUtils.dip2px(getActivity(), 20.0f)
        headerView.setPadding(i, i, i, i / 2)
        headerView.text = url

        val dialog = ZMAlertDialog.Builder(requireContext())
            .setTitleView(headerView)
            .setAdapter(
                menuAdapter
            ) { _, which ->
                onSelectLinkMenuItem(menuAdapter.getItem(which), url)
            }
            .create()

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * isSipRestricted is computed once and is used by both the call branch and the send-message
     * branch.
     */
    private fun onSelectMeetingNoMenuItem(menuItem: MeetingNoMenuItem?, number: String) {
        if (menuItem == null || ZmStringUtils.isEmptyOrNull(number)) {
            return
        }
        val isSipRestricted = SipFeatureUtils.isSipRestricted() || CmmSIPCallManager.getInstance().isSipCallBlocked()
        when (menuItem.action) {
            0 -> joinMeetingByNumber(number)
            // For a call, a real phone number goes through the CALL_PHONE permission path first.
            // Otherwise SIP is used when enabled and not restricted, and the system dialer is the
            // last option.
            1 -> {
                if (ZmMessageUtils.isPhoneNumber(number)) {
                    requestCallPhonePermission(number)
                    return
                }
                if (CmmSIPCallManager.getInstance().isSipCallEnabled() && !isSipRestricted) {
                    makeCall(number)
                    return
                }
                ZmMimeTypeUtils.dial(getContext(), number)
            }
            2 -> {
                ZmMimeTypeUtils.copyText(getContext(), number as CharSequence)
                ToastUtils.showText(getString(R.string.zm_msg_link_copied_to_clipboard_91380), 0)
            }
            // Without SMS, or with SIP restricted, the invite helper is shown for this one number.
            // Otherwise a new SMS screen opens for it, which needs a ZMActivity host.
            3 -> {
                if (!SipFeatureUtils.isSmsEnabled() || isSipRestricted) {
                    PhoneNumberInviteHelper.show(
                        getActivity(), childFragmentManager, null, arrayOf(number),
                        null, null, null, null, null, 2
                    )
                    return
                }
                if (getActivity() != null) {
                    if (getActivity() !is ZMActivity) {
                        ExceptionReporter.report(
                            ClassCastException(
                                "MMRemindersFragment-> onSelectMeetingNoMenuItem: " + getActivity()
                            )
                        )
                        return
                    }
                    PBXSMSActivity.showNewSms(getActivity() as ZMActivity, ArrayList(listOf(number)))
                }
            }
        }
    }

    /**
     * Action 0 opens the URL and action 1 copies it and shows a confirmation toast. An empty URL
     * or a null item does nothing.
     */
    private fun onSelectLinkMenuItem(menuItem: LinkMenuItem?, url: String) {
        if (menuItem == null || ZmStringUtils.isEmptyOrNull(url)) {
            return
        }
        when (menuItem.action) {
            0 -> IntentUtils.openLink(getContext(), url)
            1 -> {
                ZmMimeTypeUtils.copyText(getContext(), url as CharSequence)
                ToastUtils.showText(getString(R.string.zm_msg_link_copied_to_clipboard_91380), 0)
            }
        }
    }

    /**
     * Plays a message's local file and returns true on success, stopping any current playback
     * first so only one message plays. Types 56 and 57 go through IMAudioSessionMgr and are
     * stopped by a timer after audioLength seconds. Other types use a new MediaPlayer whose
     * completion listener releases it. If an exception is thrown, the message is unset, the sensor
     * stopped and false returned, which leads onClickMessage to delete the file and download it
     * again.
     */
    private fun playAudioMessage(message: MMMessageItem): Boolean {
        ZMLog.i(TAG, "playAudioMessage message: %s", message.messageId)
        if (currentAudioMessage != null) {
            stopAudioMessage()
        }

        val filePath = message.localFilePath
        if (filePath.isNullOrEmpty() || !ZmFileUtils.exists(filePath)) {
            return false
        }

        currentAudioMessage = message
        try {
            // The volume fields are reset before playback so a boost left from an earlier message
            // cannot be restored against this one.
            volumeAdjusted = false
            savedVolume = -1
            targetVolume = -1
            // Proximity monitoring starts before playback, so holding the phone to the ear can
            // reroute audio from the start.
            startProximityMonitor()
            if (currentAudioMessage?.messageType == 56 || currentAudioMessage?.messageType == 57) {
                // The loudspeaker is used only when neither a Bluetooth nor a wired headset is
                // connected.
                if (!HeadsetUtil.getInstance().isBluetoothHeadsetOn() && !HeadsetUtil.getInstance().isWiredHeadsetOn()) {
                    IMAudioSessionMgr.getInstance().setLoudspeakerStatus(true)
                } else {
                    IMAudioSessionMgr.getInstance().setLoudspeakerStatus(false)
                }
                IMAudioSessionMgr.getInstance().playVoice(filePath)
                // Any earlier timer is removed so that only this message's duration ends playback.
                // Example: audioLength 7 gives a 7000 ms delay.
                mainHandler.removeCallbacks(stopPlaybackRunnable)
                val durationMs = currentAudioMessage!!.audioLength * 1000
                mainHandler.postDelayed(stopPlaybackRunnable, durationMs.toLong())
            } else {
                val newPlayer = MediaPlayer().also { mediaPlayer = it }
                newPlayer.setOnCompletionListener { player ->
                    try {
                        player.stop()
                        player.release()
                    } catch (e: Exception) {
                        ZMLog.e(TAG, e, "OnCompletionListener.onCompletion exception")
                    }
                    this.mediaPlayer = null
                    onMediaCompletionCleanup()
                }
                // The source is the file descriptor of a FileInputStream. prepare() runs
                // synchronously, and an unreadable file throws into the catch below.
                newPlayer.setDataSource(FileInputStream(filePath).fd)
                newPlayer.prepare()
                newPlayer.start()
            }

            // The item is marked as playing and as played, both in memory and on the session's
            // stored message, and the view model is told which message now plays.
            message.isPlaying = true
            setMessagePlayed(message)
            viewModel.setPlayingMessage(message)

            val ctx = activity ?: return false
            val am = ctx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            am?.let {
                // If the music volume is at most 60% of its maximum, it is raised to 80% of the
                // maximum, truncated. Example: max 15 and current 9 give 9 <= 9.0, so the target
                // is 12. At current 10 nothing changes and volumeAdjusted stays false, so
                // restoreVolume later does nothing.
                savedVolume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
                val max = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                if (savedVolume.toDouble() <= max * 0.6) {
                    targetVolume = (max * 0.8).toInt()
                    it.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0)
                    volumeAdjusted = true
                }
            }

            return true
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "playAudioMessage exception, audioFile=%s", message.localFilePath)
            currentAudioMessage = null
            stopProximityMonitor()
            return false
        }
    }

    /**
     * Stops whatever playAudioMessage started, choosing the path by the stored message's type. It
     * then unwinds like completion does: it clears the message, refreshes rows, stops the sensor
     * and restores volume. With nothing playing it returns true at once.
     */
    private fun stopAudioMessage(): Boolean {
        val message = currentAudioMessage ?: return true
        ZMLog.i(TAG, "stopPlayAudioMessage message: %s", message.messageId)
        message.isPlaying = false
        if (message.messageType == 56 || message.messageType == 57) {
            // Removing the timer keeps stopPlaybackRunnable from firing after a manual stop.
            IMAudioSessionMgr.getInstance().stopPlaySoundFile()
            mainHandler.removeCallbacks(stopPlaybackRunnable)
        } else {
            val player = mediaPlayer ?: return true
            try {
                player.stop()
                mediaPlayer?.release()
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "stopPlayAudioMessage exception")
            }
            mediaPlayer = null
        }
        currentAudioMessage = null
        viewModel.notifyMessageChanged()

        stopProximityMonitor()
        restoreVolume()
        return true
    }

    /**
     * Shared end-of-playback path for the timer and for MediaPlayer completion. It stops no player
     * itself; the completion listener releases the player before calling it.
     */
    private fun onMediaCompletionCleanup() {
        currentAudioMessage?.isPlaying = false
        currentAudioMessage = null
        viewModel.notifyMessageChanged()

        stopProximityMonitor()
        restoreVolume()
    }

    /**
     * Registers this fragment for TYPE_PROXIMITY at the normal rate. A device without that sensor
     * skips monitoring, and errors are only logged.
     */
    private fun startProximityMonitor() {
        try {
            val ctx = activity ?: return
            val sensorManager = ctx.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
            val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "startMonitorProximity exception")
        }
    }

    /**
     * Unregisters this fragment from all sensors. Errors are only logged, so stopping playback
     * never fails because of the sensor.
     */
    private fun stopProximityMonitor() {
        try {
            val ctx = activity ?: return
            val sensorManager =
                ctx.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorManager.unregisterListener(this)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "stopMonitorProximity exception")
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Reroutes audio when the proximity reading changes, but only while no headset is connected. A
     * sensor whose max range is above 3 counts readings of 3 or less as near. Other sensors, such
     * as ones reporting only 0 or their max, count any reading below max as near. Example: max 5
     * with reading 0.0 selects the ear speaker; max 1 with reading 1.0 selects the loudspeaker.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor == null || event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return
        }
        if (event.values == null || event.values.size <= 0 || HeadsetUtil.getInstance().isBluetoothHeadsetOn() || HeadsetUtil.getInstance().isWiredHeadsetOn()) {
            return
        }
        val range = event.sensor.maximumRange
        ZMLog.i(TAG, "onSensorChanged, TYPE_PROXIMITY, event.values[0]=%.2f, maxRange=%.2f", event.values[0], range)
        // The range is truncated first, so a max range of 3.9 takes the second branch.
        if (range.toInt() > 3) {
            routeAudioToEarSpeaker(event.values[0] <= 3.0f)
        } else {
            routeAudioToEarSpeaker(event.values[0] < event.sensor.maximumRange)
        }
    }

    /**
     * For MediaPlayer playback, the player is paused while the audio mode switches between
     * MODE_IN_CALL (earpiece) and MODE_NORMAL. It is resumed only if the pause succeeded. If the
     * player is not playing, the method returns without switching. Types 56 and 57 only toggle the
     * loudspeaker on the audio session.
     */
    private fun routeAudioToEarSpeaker(isEarSpeaker: Boolean) {
        ZMLog.i(TAG, "routeAudioToEarSpeaker, b=%b", isEarSpeaker)
        val ctx = context ?: return
        val message = currentAudioMessage ?: return
        var needRestart = false
        if (message.messageType != 56 && message.messageType != 57) {
            val player = mediaPlayer ?: return
            if (!player.isPlaying) {
                return
            }
            try {
                mediaPlayer?.pause()
                needRestart = true
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "routeAudioToEarSpeaker, pause media player exception")
            }
        }

        val audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (message.messageType == 56 || message.messageType == 57) {
            // For types 56 and 57 the loudspeaker is turned off near the ear and on otherwise.
            IMAudioSessionMgr.getInstance().setLoudspeakerStatus(!isEarSpeaker)
        }
        else {
            try {
                if (isEarSpeaker) {
                    // The mode is written only when it differs from the current one.
                    if (audioManager.mode != AudioManager.MODE_IN_CALL) {
                        audioManager.mode = AudioManager.MODE_IN_CALL
                    }
                } else {
                    if (audioManager.mode != AudioManager.MODE_NORMAL) {
                        audioManager.mode = AudioManager.MODE_NORMAL
                    }
                }
            } catch (e2: Exception) {
                ZMLog.e(TAG, "SetAudioMode got an exception, cached-->")
                ZMLog.e(TAG, e2.message)
            }
        }

        if (message.messageType != 56 && message.messageType != 57 && needRestart) {
            try {
                mediaPlayer?.start()
            } catch (e4: Exception) {
                ZMLog.e(TAG, e4, "routeAudioToEarSpeaker, resume media player exception")
            }
        }
    }

    /**
     * Needs a ZMActivity host and a non-null sessionId. The confirm dialog receives the message id
     * and the session id.
     */
    private fun showConfirmDeleteDialog(item: MMMessageItem) {
        if (getActivity() != null) {
            if (getActivity() !is ZMActivity) {
                ExceptionReporter.report(
                    ClassCastException(
                        "MMRemindersFragment-> showConfirmDeleteDialog: " + getActivity()
                    )
                )
                return
            }
            if (item.sessionId != null && getActivity() is ZMActivity) {
                val fragment = DeleteMessageConfirmDialog.newInstance(item.messageId, item.sessionId)
                fragment.show((getActivity() as ZMActivity).supportFragmentManager, DeleteMessageConfirmDialog::class.java.name)
            }
        }
    }

    /**
     * Orders menu items by action code, whatever the insertion order. Example: Share (9), Save
     * video (19), Save image (27), Bookmark (51), Delete (69), Jump to message (297).
     */
    private fun compareMenuItems(zy1: MessageMenuItem, zy2: MessageMenuItem): Int {
        return zy1.action - zy2.action
    }

    /**
     * Builds the long-press menu for one message. It adds type-specific share, copy, save and open
     * items, then a bookmark toggle, jump to message, save video for video file names, and delete
     * when allowed. It needs an attached activity and a messenger. The activity must be a
     * ZMActivity to show the sheet, and that is checked only after the list is built.
     */
    private fun showContextMenu(item: MMMessageItem) {
        val activity = getActivity() ?: return
        val zoomMessenger = MessengerHelper.getMessenger() ?: return

        dismissContextMenu()

        val adapter = MessageMenuAdapter<MessageMenuItem>(activity)
        val list = mutableListOf<MessageMenuItem>()

        val msgType = item.messageType
        // isInMessageBlockList is true for E2E messages, or when the messenger's E2E option is 2.
        // It hides share and save-emoji items and narrows when delete is offered.
        val isInMessageBlockList = item.isE2E || zoomMessenger.e2eGetMyOption() == 2
        // Copy needs the messenger's copy option to be 1 and the message text to be non-empty.
        val canCopyMessage = zoomMessenger.msgCopyGetOption() == 1 && !TextUtils.isEmpty(item.message)

        // Types 0, 1, 34 and 35 get Share with code 18, which runs openMessageDetail, plus copy.
        // The listed type pairs get their own items, and unlisted types get only the common items
        // further down.
        if (msgType != 0 && msgType != 1 && msgType != 34 && msgType != 35) {
            if (msgType == 4 || msgType == 5 || msgType == 27 || msgType == 28) {
                if (!isInMessageBlockList && !MessengerHelper.isShareDisabled()) {
                    list.add(MessageMenuItem(getString(R.string.zm_btn_share), 9))
                }
                list.add(MessageMenuItem(activity.getString(R.string.zm_mm_btn_save_image), 27))
                // For these types, save emoji also needs canSaveEmoji, a web file id or a
                // supported sticker file, and sharing not disabled.
                if (item.canSaveEmoji() && ((!TextUtils.isEmpty(item.webFileId) || StickerUtils.isSupportedStickerFile(item.localFilePath)) && !isInMessageBlockList && !MessengerHelper.isShareDisabled())) {
                    list.add(MessageMenuItem(activity.getString(R.string.zm_mm_lbl_save_emoji_160566), 30))
                }
            } else if (msgType == 59 || msgType == 60) {
                if (!isInMessageBlockList && !MessengerHelper.isShareDisabled()) {
                    list.add(MessageMenuItem(getString(R.string.zm_btn_share), 18))
                }
                if (canCopyMessage) {
                    list.add(MessageMenuItem(activity.getString(R.string.zm_mm_lbl_copy_text_137127), 21))
                }
            } else if (msgType == 10 || msgType == 11) {
                if (!isInMessageBlockList && !MessengerHelper.isShareDisabled()) {
                    list.add(MessageMenuItem(getString(R.string.zm_btn_share), 9))
                }
                list.add(MessageMenuItem(activity.getString(R.string.zm_btn_open_with_app_14906), 57))
            } else if (msgType == 32 || msgType == 33) {
                list.add(MessageMenuItem(activity.getString(R.string.zm_mm_btn_save_image), 27))
                if (!isInMessageBlockList && !MessengerHelper.isShareDisabled()) {
                    list.add(MessageMenuItem(activity.getString(R.string.zm_mm_lbl_save_emoji_160566), 30))
                }
            }
        } else {
            list.add(MessageMenuItem(getString(R.string.zm_btn_share), 18))
            if (canCopyMessage) {
                list.add(MessageMenuItem(getString(R.string.zm_mm_lbl_copy_message), 21))
            }
        }
        if (item.isBookmarked) {
            list.add(MessageMenuItem(getString(R.string.zm_mme_menu_bookmark_remove_274700), 54))
        } else {
            list.add(MessageMenuItem(getString(R.string.zm_mme_menu_bookmark_274700), 51))
        }

        list.add(MessageMenuItem(getString(R.string.zm_mm_jump_to_message_210513), 297))

        if (FileTypeUtils.isVideoFile(FileTypeUtils.getFileType(item.fileName))) {
            list.add(MessageMenuItem(activity.getString(R.string.zm_mm_btn_save_video_315835), 19))
        }

        // The buddy is looked up only for one-to-one chats. An unknown buddy counts as available,
        // as does a buddy with accountStatus 0.
        val buddy = if (!item.isGroupMessage) zoomMessenger.getBuddyWithJID(item.sessionId) else null
        val isAvailableBuddy = item.isGroupMessage || buddy == null || buddy.accountStatus == 0
        val isMessageBlocked = !item.isGroupMessage && zoomMessenger.blockUserIsBlocked(item.sessionId)

        // Delete appears only for an available, unblocked, deletable message that is not still
        // being sent; a failed send is allowed. For E2E messages it is further limited to the self
        // session, or to messages in state 7 or 2 when the messenger allows editing.
        if (isAvailableBuddy && !isMessageBlocked && item.isDeletable() && MessageActionUtils.canDeleteMessage(item.messageId)) {
            if (!ZmMessageUtils.isMessageBeingSent(item.messageId) || ZmMessageUtils.isMessageSendFailed(item.messageId)) {
                val isMyGroup = isInMessageBlockList && zoomMessenger.e2eGetCanEditMessage()
                val isTextMessage = item.messageState == 7 || item.messageState == 2
                if (!isInMessageBlockList || SessionUtils.isSelfSession(item.sessionId) || (isMyGroup && isTextMessage)) {
                    list.add(
                        MessageMenuItem(
                            activity.getString(R.string.zm_lbl_delete),
                            69, ContextCompat.getColor(
                                requireContext(),
                                R.color.zm_v2_txt_desctructive
                            )
                        )
                    )
                }
            }
        }

        list.sortWith(kotlin.Comparator { zy1, zy2 -> compareMenuItems(zy1, zy2) })
        adapter.addAll(list)

        if (activity !is ZMActivity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> showSelectContextDialog: " + activity
                )
            )
            return
        }

        // The sheet click goes through handleContextAction with this adapter, so the tapped row
        // index resolves to its MessageMenuItem.
        contextMenuDialog = ZMMenuBottomSheet.builder(activity).setAdapter(adapter) { _, which ->
            handleContextAction(adapter, this, item, which)
        }.build()
        contextMenuDialog?.show((activity as ZMActivity).supportFragmentManager)
    }

    private fun handleContextAction(menuAdapter: MessageMenuAdapter<MessageMenuItem>, fragment: MMRemindersFragment, messageItem: MMMessageItem, which: Int) {
        val menuItem = menuAdapter.getItem(which) ?: return
        fragment.onSelectContextMenuItem(menuItem, messageItem)
    }

    /**
     * Maps action codes to handlers, and the codes must match those assigned in showContextMenu.
     * Delete (69) needs a good connection; without one a network toast is shown instead of the
     * confirm dialog.
     */
    private fun onSelectContextMenuItem(menuItem: MessageMenuItem?, item: MMMessageItem) {
        if (menuItem == null) {
            return
        }
        when (menuItem.action) {
            9 -> shareMessage(item)
            21 -> copyMessageText(item)
            27 -> saveImage(item, 0)
            30 -> saveEmoji(item)
            51 -> viewModel.setBookmark(item, true)
            54 -> viewModel.setBookmark(item, false)
            57 -> MessageFileHelper.openWithApp(getActivity(), item)
            69 -> {
                val zoomMessenger = MessengerHelper.getMessenger() ?: return
                if (zoomMessenger.isConnectionGood()) {
                    showConfirmDeleteDialog(item)
                    return
                }
                ToastUtils.showText(resources.getString(R.string.zm_mm_msg_network_unavailable), 1)
            }
            297 -> showMessageAnchor(item)
            18 -> openMessageDetail(item)
            19 -> saveVideo(item, 0)
        }
    }

    private fun copyMessageText(item: MMMessageItem?) {
        if (item == null) {
            return
        }
        ZmMimeTypeUtils.copyText(getContext(), item.message)
    }

    /**
     * Opens the session picker with the message's session id and XMPP id, and the choice returns
     * to onActivityResult as REQUEST_FORWARD. Session names are shown except for types 59 and 60,
     * and multi-select is on when the message has more than one file. Tablets use
     * TabletSessionSelector on the manager from getFragmentManagerByType(1).
     */
    private fun openForwardSelector(item: MMMessageItem) {
        val showSessionName = item.messageType != 59 && item.messageType != 60

        val bundle = Bundle().apply {
            putString(EXTRA_SESSION_ID_KEY, item.sessionId)
            putString(EXTRA_MESSAGE_ID_KEY, item.messageXMPPId)
        }

        val multiSelect = item.fileList.size > 1
        if (DeviceUtils.isTabletLayout(VideoBoxApplication.getNonNullInstance())) {
            TabletSessionSelector.show(
                getFragmentManagerByType(1), CLASS_NAME,
                bundle, showSessionName, false, true, REQUEST_FORWARD, false, multiSelect
            )
        } else {
            SessionSelector.show(this, bundle, showSessionName, false, REQUEST_FORWARD, false, multiSelect
            )
        }
    }

    /**
     * Ends in the forward selector. Text types 0, 1, 59 and 60 first pass a DLP check: with no
     * match they forward directly, action 1 forwards, action 2 warns with forward and report
     * buttons, and action 3 shows a block dialog. An unknown action, a null policy or a failed
     * event build opens nothing.
     */
    private fun openMessageDetail(item: MMMessageItem?) {
        if (item == null) {
            return
        }

        if (item.messageType == 1 || item.messageType == 0 || item.messageType == 59 || item.messageType == 60) {
            val text = item.message
            // A null message text is checked as an empty string.
            val dlpResult = DlpHelper.checkPolicy(text?.toString() ?: "")
            if (dlpResult != null && dlpResult.result) {
                val dlpPolicy = dlpResult.policy
                if (dlpPolicy != null) {
                    val dlpPolicyAction = dlpPolicy.actionType
                    val dlpPolicyBuilder = DlpHelper.buildPolicyEvent(
                        VideoBoxApplication.getNonNullInstance(),
                        dlpPolicy.policyID,
                        dlpResult.content,
                        dlpResult.keyword,
                        item.sessionId,
                        item.isGroupMessage
                    ) ?: return

                    if (dlpPolicyAction == 1) {
                        openForwardSelector(item)
                        return
                    } else if (dlpPolicyAction == 2) {
                        if (getActivity() is ZMActivity) {
                            DlpHelper.showWarnDialog(
                                getActivity() as ZMActivity,
                                dlpPolicy.policyName,
                                DialogInterface.OnClickListener { _, _ ->
                                    openForwardSelector(item)
                                },
                                DialogInterface.OnClickListener { _, _ ->
                                    DlpHelper.reportPolicyEvent(dlpPolicyBuilder)
                                },
                                true
                            )
                            return
                        }
                        return
                    } else if (dlpPolicyAction == 3) {
                        if (getActivity() is ZMActivity) {
                            DlpHelper.showBlockDialog(getActivity() as ZMActivity, dlpPolicyBuilder, dlpPolicy.policyName, true)
                            return
                        }
                        return
                    } else {
                        return
                    }
                }
                return
            }
            openForwardSelector(item)
            return
        }
        openForwardSelector(item)
    }

    override fun onClickActionButton(otherItem: MMMessageItem?, view: View?) {}

    /**
     * Per-file menu for a multi-file message, with actions 0 share, 1 save image (images only), 2
     * open with app and 3 delete. Open with app appears only if the file exists locally and some
     * app can open it, and delete follows the same rules as showContextMenu. Returns false without
     * an Activity context or a messenger, and true once the sheet is shown on
     * childFragmentManager.
     */
    override fun onShowContextMenuForMultipleMessage(message: MMMessageItem, file: MMZoomFile): Boolean {
        if (getContext() == null) {
            return false
        }

        if (getContext() !is Activity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> onShowContextMenuForMultipleMessage: " + getContext()
                )
            )
            return false
        }

        val zoomMessenger = MessengerHelper.getMessenger() ?: return false
        dismissMultiMenu()

        val localPath = file.localPath
        var hasFileApp = localPath != null && ZmFileUtils.exists(localPath) && ZmMimeTypeUtils.hasAppToOpen(requireContext(), File(localPath))

        val e = FileMenuAdapter<FileMenuItem>(requireContext())
        val multiMenus = mutableListOf<FileMenuItem>()
        val isInMessageBlockList = message.isE2E || zoomMessenger.e2eGetMyOption() == 2

        if (!isInMessageBlockList && !MessengerHelper.isShareDisabled()) {
            multiMenus.add(FileMenuItem(getString(R.string.zm_btn_share), 0))
        }

        if (file.isImage) {
            multiMenus.add(FileMenuItem(getString(R.string.zm_mm_btn_save_image), 1))
        }

        if (hasFileApp) {
            multiMenus.add(FileMenuItem(getString(R.string.zm_btn_open_with_app_14906), 2))
        }

        val buddy = if (!message.isGroupMessage) zoomMessenger.getBuddyWithJID(message.sessionId) else null
        val isAvailableBuddy = message.isGroupMessage || buddy == null || buddy.accountStatus == 0
        val isMessageBlocked =
            !message.isGroupMessage && zoomMessenger.blockUserIsBlocked(message.sessionId)

        if (isAvailableBuddy && !isMessageBlocked && message.isDeletable() && MessageActionUtils.canDeleteMessage(message.messageId)) {
            if (!ZmMessageUtils.isMessageBeingSent(message.messageId) || ZmMessageUtils.isMessageSendFailed(message.messageId)) {
                val isMyGroup = isInMessageBlockList && zoomMessenger.e2eGetCanEditMessage()
                val isTextMessage = message.messageState == 7 || message.messageState == 2
                if (!isInMessageBlockList || SessionUtils.isSelfSession(message.sessionId) || (isMyGroup && isTextMessage)) {
                    multiMenus.add(
                        FileMenuItem(
                            getString(R.string.zm_lbl_delete), 3,
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.zm_v2_txt_desctructive
                            )
                        )
                    )

                }
            }
        }

        e.addAll(multiMenus)
        val textView = TextView(getActivity())
        TextViewCompat.setTextAppearance(textView, R.style.ZMTextView_Medium)
        val menu = ZMMenuBottomSheet
            .Builder(getActivity())
            .setAdapter(e) { _, which ->
                handleFileMenuClick(e, this, message, file, which)
            }
            .build()

        multiMenuDialog = menu
        menu?.show(childFragmentManager)

        return true
    }

    /**
     * Passes the file's index so that each helper acts on that file inside the message.
     */
    private fun handleFileMenuClick(menuAdapter: FileMenuAdapter<FileMenuItem>, fragment: MMRemindersFragment, message: MMMessageItem, file: MMZoomFile, which: Int) {
        val item = menuAdapter.getItem(which)
        item?.apply {
            fragment.handleFileAction(item, message, file.fileIndex.toInt())
        }
    }

    /**
     * The index i selects the file inside item; unknown action codes do nothing.
     */
    private fun handleFileAction(hx1: FileMenuItem, item: MMMessageItem, i: Int) {
        when (hx1.action) {
            0 -> MessageFileHelper.shareFile(this, item, i)
            1 -> MessageFileHelper.saveImage(this, item, i.toLong())
            2 -> MessageFileHelper.openFileWithApp(activity, item, i)
            3 -> MessageFileHelper.deleteFile(activity, item, i)
            else -> return
        }
    }

    /**
     * file must be non-null, because file!! throws otherwise. An image opens the swipeable image
     * list at its file index over all loaded messages, and an empty loaded list opens nothing. Any
     * other file opens the content viewer by its web file id, which must be non-empty.
     */
    override fun onClickMultipleMessage(message: MMMessageItem?, file: MMZoomFile?) {
        if (getActivity() == null) {
            return
        }

        if (getActivity() !is ZMActivity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> onClickMultipleMessage: " + getActivity()
                )
            )
            return
        }

        val isImage = file!!.isImage
        val fileIndex = file.fileIndex.toInt()
        if (isImage) {
            val messages = getLoadedMessages()
            if (!ZmCollectionsUtils.isCollectionEmpty(messages)) {
                val ctx = requireContext()
                val item = message!!
                MMImageListActivity.showWithFileIndex(ctx, item.sessionId, item.messageXMPPId, fileIndex, messages)
                return
            }
        } else {
            val item = message!!
            val fileIndexLong = fileIndex.toLong()
            val filePath = MessageFileHelper.getFileWebId(item, fileIndexLong)
            if (!ZmStringUtils.isEmptyOrNull(filePath) && getActivity() is ZMActivity) {
                val activity = getActivity() as ZMActivity
                MMContentFileViewerFragment.show(
                    activity,
                    item.sessionId, item.messageId, item.messageXMPPId, fileIndexLong, filePath, 0
                )
            }
        }
    }

    /**
     * A type 11 message with no server time and in state 4 or 6 goes through the large-file check,
     * and every other message through canOpenFile. Both paths open the viewer at file index 0 and
     * download only when needDownload is true.
     */
    private fun openFileViewer(item: MMMessageItem?, needDownload: Boolean) {
        if (item == null || getActivity() == null) {
            return
        }
        val activity = getActivity()
        if (activity !is ZMActivity) {
            ExceptionReporter.report(
                ClassCastException(
                    "MMRemindersFragment-> onClickMessage: " + activity
                )
            )
            return
        }
        if (item.messageType == 11 && item.serverSideTime == 0L) {
            if (item.messageState == 4 || item.messageState == 6) {
                if (!MessageActionUtils.canOpenLargeFile(activity, item)) {
                    return
                }
                MMContentFileViewerFragment.showWithDownload(activity, item.sessionId, item.messageId, item.messageXMPPId, 0L, item.webFileId, 0, needDownload)
                return
            }
        }
        if (!MessageActionUtils.canOpenFile(activity, item)) {
            return
        }
        MMContentFileViewerFragment.showWithDownload(activity, item.sessionId, item.messageId, item.messageXMPPId, 0L, item.webFileId, 0, needDownload)
    }

    /**
     * Types 32 and 33 save the file from giphyInfo through REQUEST_VIEW_FILE. Types 4, 5, 27, 28,
     * 59 and 60 save the file at index through REQUEST_OPEN_FILE. Other types are ignored. Below
     * API 23, or when WRITE_EXTERNAL_STORAGE is already granted, saving runs at once.
     */
    fun saveImage(item: MMMessageItem?, index: Int) {
        if (item == null) {
            return
        }

        val type = item.messageType
        if (type == 33 || type == 32) {
            val pathItem = ZmMessageUtils.getGiphyFile(item.giphyInfo) ?: return
            if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0
            ) {
                this.pendingViewFile = pathItem
                zm_requestPermissions(
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    REQUEST_VIEW_FILE
                )
            } else {
                MessageActionUtils.saveImageFile(this, pathItem)
            }
        } else if (type == 4 || type == 5 || type == 27 || type == 28
            || type == 59 || type == 60
        ) {
            if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0
            ) {
                this.pendingOpenMessage = item
                this.pendingOpenPosition = index
                zm_requestPermissions(
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    REQUEST_OPEN_FILE
                )
            } else {
                MessageFileHelper.saveImage(this, item, index.toLong())
            }
        }
    }

    /**
     * Acts only when the file name is a video type and the message type is 10 or 11. Otherwise it
     * behaves like saveImage, parking the message for REQUEST_SAVE_VIDEO when the write permission
     * is missing.
     */
    fun saveVideo(message: MMMessageItem?, pos: Int) {
        if (message == null) {
            return
        }

        if (FileTypeUtils.isVideoFile(FileTypeUtils.getFileType(message.fileName))) {
            val type = message.messageType
            if (type == 10 || type == 11) {
                if (Build.VERSION.SDK_INT >= 23
                    && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0
                ) {
                    this.pendingVideoMessage = message
                    zm_requestPermissions(
                        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                        REQUEST_SAVE_VIDEO
                    )
                } else {
                    openFile(message, pos.toLong())
                }
            }
        }
    }

    /**
     * Resolves the message's file at index to a file object. Without a local copy it opens the
     * viewer with download on; with one it opens the local file. A missing web id, file manager or
     * file object ends silently.
     */
    private fun openFile(message: MMMessageItem?, index: Long) {
        if (message == null) {
            return
        }

        val fileId = MessageFileHelper.getFileWebId(message, index)
        if (ZmStringUtils.isEmptyOrNull(fileId)) {
            return
        }

        val fileMgr = MessengerHelper.getFileContentMgr() ?: return
        val fileObj = fileMgr.getFileWithWebFileID(fileId) ?: return
        val zmZoomFile = MMZoomFile.initWithZoomFile(fileObj, fileMgr)
        val path = zmZoomFile.localPath
        if (path.isNullOrBlank() || !ZmFileUtils.exists(path)) {
            openFileViewer(message, true)
            return
        }

        MessageActionUtils.openLocalFile(path)
    }

    /**
     * Types 32 and 33 save the giphy file as a sticker, refused at 8388608 bytes (8 MiB) or more,
     * and park it for REQUEST_SAVE_STICKER when the write permission is missing. Other types turn
     * the message's web file into a private sticker, refused only above 8 MiB. makePrivateSticker
     * results 2 and 4 show the duplicate-emoji toast.
     */
    fun saveEmoji(item: MMMessageItem?) {
        if (item == null) {
            return
        }

        val type = item.messageType
        if (type == 33 || type == 32) {
            val pathItem = ZmMessageUtils.getGiphyFile(item.giphyInfo) ?: return

            if (pathItem.length() >= 8388608L) {
                SimpleMessageDialog.newInstanceWithResId(
                    R.string.zm_msg_sticker_too_large, false
                ).show(childFragmentManager, SimpleMessageDialog::class.java.name)
                return
            }

            if (Build.VERSION.SDK_INT < 23
                || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
            ) {
                StickerUtils.saveSticker(pathItem)
                return
            }

            this.pendingStickerFile = pathItem
            zm_requestPermissions(
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                REQUEST_SAVE_STICKER
            )
        } else {
            val stickerId = item.webFileId
            if (stickerId.isNullOrBlank()) {
                return
            }

            val fileMgr = MessengerHelper.getFileContentMgr() ?: return
            val stickerObj = fileMgr.getFileWithWebFileID(item.webFileId) ?: return
            val fileSize = stickerObj.fileSize
            // The file object is destroyed right after its size is read; only fileSize is used
            // afterwards.
            fileMgr.destroyFileObject(stickerObj)

            if (fileSize > 8388608L) {
                SimpleMessageDialog.newInstanceWithResId(
                    R.string.zm_msg_sticker_too_large, false
                ).show(childFragmentManager, SimpleMessageDialog::class.java.name)
                return
            }

            val stickerMgr = MessengerHelper.getPrivateStickerMgr() ?: return
            val result = stickerMgr.makePrivateSticker(item.webFileId)
            if (result != 0) {
                if (result == 2 || result == 4) {
                    ToastUtils.showRes(R.string.zm_msg_duplicate_emoji, 1)
                    return
                }
                if (result != 5) {
                    return
                }
            }

            ToastUtils.showRes(
                R.string.zm_mm_msg_save_emoji_failed,
                1
            )
        }
    }

    /**
     * MeetingJoinChecker must confirm before the call action runs. Without a context nothing
     * happens.
     */
    private fun confirmCallNumber(number: Long) {
        val ctx = context ?: return
        MeetingJoinChecker.check(ctx, object : MeetingJoinChecker.Callback {
            override fun onConfirmed() {
                onCallAction(number)
            }
        })
    }

    /**
     * Creates a ZmCheckExistingCall for the number when the context is a ZMActivity; any other
     * context is ignored.
     */
    private fun onCallAction(number: Long) {
        val context = context
        if (context is ZMActivity) {
            ZmCheckExistingCall(context, number)
        }
    }

    /**
     * Builds an anchor with the message guid, send time and session, then jumps to the message, or
     * opens the thread's comments for a comment. The session is set for groups, for chats whose id
     * is not the user's own JID, for messages from someone else, or for the self session; in any
     * other case nothing opens.
     */
    private fun showMessageAnchor(item: MMMessageItem?) {
        if (item == null) {
            return
        }

        val zoomMessenger = MessengerHelper.getMessenger() ?: return
        val myself = zoomMessenger.myself ?: return

        val messageAnchor = MMContentMessageAnchorInfo()
        messageAnchor.setMsgGuid(item.messageXMPPId)
        messageAnchor.setSendTime(item.serverSideTime)

        if (item.isGroupMessage) {
            messageAnchor.setSessionId(item.sessionId)
        } else if (!ZmStringUtils.isSameString(myself.jid, item.sessionId)) {
            messageAnchor.setSessionId(item.sessionId)
        } else if (!ZmStringUtils.isSameString(myself.jid, item.fromJid)) {
            messageAnchor.setSessionId(item.sessionId)
        } else if (SessionUtils.isSelfSession(item.sessionId)) {
            messageAnchor.setSessionId(item.sessionId)
        } else {
            return
        }

        if (item.isComment) {
            messageAnchor.setComment(true)
            messageAnchor.setThrId(item.threadId)
            messageAnchor.setThrSvr(item.threadTime)

            MMCommentsHelper.showComments(this, messageAnchor)
            return
        }

        MessageJumpHelper.jumpToMessage(this, messageAnchor, true, 0)
    }

    override fun onLoadingMoreFinished() {
    }

    override fun onScrollToTop() {
    }

    override fun onItemViewClick(view: View?, position: Int, isLongClick: Boolean) {
    }

    override fun onClickAvatar(view: View?, item: MMMessageItem?) {
    }

    override fun onLongClickAvatar(view: View?, item: MMMessageItem?) {
    }

    override fun onClickStatusImage(view: View?, item: MMMessageItem?) {
    }

    override fun onClickMoreReplies(item: MMMessageItem?) {
    }

    override fun onClickAddReply(item: MMMessageItem?) {
    }

    override fun onClickMoreAction(view: View?, message: MMMessageItem?) {
    }

    override fun onClickFollowThread(item: MMMessageItem?) {
    }

    override fun onClickUnfollowThread(item: MMMessageItem?) {
    }

    override fun onClickReplyCount(item: MMMessageItem?) {
    }

    override fun onClickReplyText(strText: String?, threadId: String?) {
    }

    override fun onClickResend(item: MMMessageItem?) {
    }

    override fun onJumpToSession(id: String?) {
    }

    override fun onLongClickReplyCount(item: MMMessageItem?): Boolean {
        return false
    }

    /**
     * Only whiteboard URLs are handled here: they open the whiteboard preview, log it and return
     * true. Any other link returns false and is not consumed by this method.
     */
    override fun onClickLink(linkUrl: String?): Boolean {
        val zoomMessenger = MessengerHelper.getMessenger() ?: return false
        if (!zoomMessenger.isWhiteboardURL(linkUrl)) {
            return false
        }

        WhiteboardHelper.openWhiteboard(requireContext(), linkUrl)
        ZoomLogEventTracking.eventTrackWhiteboardPreview("Link")
        return true
    }

    override fun onShowEmojiDetails(emoji: String?, list: List<EmojiPanelHelper.EmojiItem>?) {
    }

    override fun onClickEmoji(emoji: String?) {
    }

    /**
     * Dispatches taps by message type. Types 2, 3, 56 and 57 toggle audio, image-like types open
     * the image list, 10 and 11 open the file viewer, 45 and 46 open integration files, and 76 and
     * 77 open message cards. Other types do nothing.
     */
    override fun onClickMessage(item: MMMessageItem?) {
        if (item == null) {
            return
        }

        when (item.messageType) {
            2, 3, 56, 57 -> {
                if (item.isPlaying) {
                    stopAudioMessage()
                    return
                }

                // The stored message's path for file index 0 replaces the item's, so a file
                // downloaded after the item was built is found.
                val zoomMessenger = MessengerHelper.getMessenger()
                if (zoomMessenger != null) {
                    val session: ZoomChatSession? = zoomMessenger.findSessionById(item.sessionId)
                    if (session != null) {
                        val tempMessage = session.getMessageById(item.messageId)
                        if (tempMessage != null) {
                            item.localFilePath = tempMessage.getLocalFilePath(0L)
                        }
                    }
                }

                val filePath = item.localFilePath
                if (filePath != null) {
                    if (filePath.isNotEmpty() && ZmFileUtils.exists(filePath)) {
                        // A file that exists but fails to play is deleted and downloaded again
                        // below.
                        if (playAudioMessage(item)) {
                            return
                        }
                        File(filePath).delete()
                    }

                    val zoomMessenger1 = MessengerHelper.getMessenger() ?: return
                    // Types 3 and 56 are downloaded only in message state 2 or 3.
                    if (item.messageType == 3 || item.messageType == 56) {
                        if (item.messageState != 2 && item.messageState != 3) {
                            return
                        }
                    }

                    val session = zoomMessenger1.getSessionById(item.sessionId) ?: return
                    if (!session.downloadFileForMessage(
                            item.messageId, 0L, ZmMessageUtils.getDownloadFilePath(item.sessionId, item.messageId, 0L), true
                        )
                    ) {
                        ZMLog.e(TAG, "onClickMessage, downloadFileForMessage returns false. Audio, msgId=%s", item.messageId)
                        return
                    }
                    // The view model is notified about this item only after the session accepts
                    // the download request.
                    viewModel.notifyMessageChanged(item)
                }
            }
            4, 5, 27, 28, 32, 33 -> {
                // Types 5, 32 and 28 in state 4 or 1 are not opened.
                if (item.messageType == 5 || item.messageType == 32 || item.messageType == 28) {
                    if (item.messageState == 4 || item.messageState == 1) {
                        return
                    }
                }

                val activity = getActivity() ?: return
                val imageMessages = getLoadedMessages()
                val filteredMessages = mutableListOf<MMMessageItem>()

                for (messageItem in imageMessages) {
                    when (messageItem.messageType) {
                        32, 33, 59, 60 -> {
                            filteredMessages.add(messageItem)
                        }
                        else -> {
                            // Kept when either the preview path or the local path names an
                            // existing file. Types 32, 33, 59 and 60 are kept without a path
                            // check.
                            if (!(isInvalidAudioPath(messageItem.picturePreviewPath) && isInvalidAudioPath(messageItem.localFilePath))) {
                                filteredMessages.add(messageItem)
                            }
                        }
                    }
                }

                if (filteredMessages.size > 0) {
                    // The viewer opens on the tapped message, found by its XMPP id within the
                    // filtered list.
                    MMImageListActivity.show(activity, item.sessionId, item.messageXMPPId, filteredMessages)
                }
            }
            10, 11 -> {
                openFileViewer(item, false)
            }
            45, 46 -> {
                // Type 45 in state 4 or 1 is not opened.
                if (item.messageType == 45 && (item.messageState == 4 || item.messageState == 1)) {
                    return
                }

                if (item.isFileIntegrationMessage()) {
                    // Opens directly when the file is authorized or the checker reports
                    // authentication. Otherwise it asks the user to authenticate, naming the
                    // integration's service, or an empty name when the type is unknown.
                    if (item.isFileIntegrationAuthorized() || FileIntegrationAuthChecker().isAuthenticated(item.isFileIntegrationShared, item.sessionId)) {
                        MessageFileHelper.openIntegrationFile(item, getContext())
                        return
                    }

                    val ctx = context ?: return
                    val protectedLabel = FileIntegrationUtils.getServiceNameRes(item.fileIntegrationType)
                    val labelName = if (protectedLabel != null) {
                        ctx.getString(protectedLabel)
                    } else {
                        ""
                    }

                    ZMAlertDialog.Builder(ctx)
                        .setTitle(ctx.getString(R.string.zm_You_need_to_authenticate_to_212554, labelName))
                        .setMessage(ctx.getString(R.string.zm_authenticate_to_212554, labelName) as CharSequence)
                        .setNegativeButton(R.string.zm_btn_cancel_160917, null)
                        .setPositiveButton(R.string.zm_search_authenticate_212554) { _, _ ->
                            MessageFileHelper.openIntegrationFile(item, ctx)
                        }
                        .create().apply {
                            show()
                            // -1 is DialogInterface.BUTTON_POSITIVE. The content description is
                            // set after show() because the dialog creates its buttons only then.
                            getButton(-1)?.contentDescription = ctx.getString(R.string.zm_search_authenticate_link_212554)
                        }
                    return
                }
                MessageFileHelper.openWithApp(getActivity(), item)
            }
            76, 77 -> {
                val activity = getActivity()
                if (activity == null || activity !is ZMActivity) {
                    return
                }

                // Large screens show the tablet card on the manager from
                // getFragmentManagerByType(1), and phones show the card through the activity.
                if (DeviceUtils.isLargeScreen(activity)) {
                    TabletMessageCardFragment.show(getFragmentManagerByType(1), item)
                } else {
                    MessageCardFragment.show(activity, item)
                }
            }
        }
    }

    override fun onSelectEmoji(emoji: String?, id: String?) {
    }

    /**
     * Needs a ZMActivity host. Tablet layouts show the detail on the manager from
     * getFragmentManagerByType(1), and phones through the activity.
     */
    override fun onClickMessageDetail(message: MMMessageItem?) {
        if (message == null || getActivity() !is ZMActivity) {
            return
        }

        if (DeviceUtils.isTabletLayout(getActivity())) {
            TabletMessageDetailFragment.show(getFragmentManagerByType(1), message)
            return
        }

        if (getActivity() is ZMActivity) {
            MessageDetailFragment.show(getActivity() as ZMActivity, message)
        }
    }

    override fun onClickLoadMore() {
    }

    override fun onClickEmojiLabels(view: View?, sessionId: String?, messageId: String?, labels: List<EmojiLabel>?) {
    }

    override fun onArchiveStatusChanged(archiveStatus: Boolean) {
    }

    override fun onClickMessageHeader(item: MMMessageItem?) {
    }

    override fun onLongClickMessage(view: View?, message: MMMessageItem?): Boolean {
        return false
    }

    /**
     * item must be non-null, because item!! throws otherwise. Only type 4 triggers the session's
     * auto-download check, after which the item's pending flag is cleared.
     */
    override fun checkAutoDownload(item: MMMessageItem?) {
        val zoomMessenger = MessengerHelper.getMessenger() ?: return
        val session = zoomMessenger.getSessionById(item!!.sessionId)
        if (session != null && item.messageType == 4) {
            session.checkAutoDownloadForMessage(item.messageId)
            item.isAutoDownloadPending = false
        }
    }

    /**
     * Before web sign-on, the tap is consumed (returns true) but no menu appears.
     */
    override fun onShowContextMenu(view: View?, message: MMMessageItem?): Boolean {
        if (!SignOnHelper.isWebSignedOn()) {
            ZMLog.i(TAG, "onShowContextMenu before web sign on, ignore")
            return true
        }
        message?.let {
            showContextMenu(it)
        }
        return true
    }

    override fun onClickReactionLabel(view: View?, item: MMMessageItem?, reaction: ReactionLabel?, isAdd: Boolean) {
    }

    override fun onLongClickReactionLabel(view: View?, message: MMMessageItem?, info: ReactionLabel?): Boolean {
        return false
    }

    override fun onClickSticker(message: MMMessageItem?, sticker: StickerInfo?) {
    }

    override fun onEmojiEvent(event: EmojiPanelHelper.EmojiEvent?) {
    }

    override fun onClickVote(messageId: String?, threadId: String?, strVote: String?) {

    }

    /**
     * The number is turned into text and goes through joinMeetingByNumber, which checks the
     * network and parses it back. onStartScheduledMeeting instead passes the number straight to
     * onCallAction, without the network check or MeetingJoinChecker.
     */
    override fun onJoinScheduledMeeting(threadId: String?, info: IMProtos.ScheduleMeetingInfo?) {
        if (info != null) {
            joinMeetingByNumber(info.number.toString())
        }
    }

    override fun onStartScheduledMeeting(threadId: String?, info: IMProtos.ScheduleMeetingInfo?) {
        if (info != null) {
            onCallAction(info.number)
        }
    }

    /**
     * number must be non-null, because number!! throws otherwise.
     */
    override fun onClickMeetingNumber(number: String?) {
        showPhoneNumberMenu(number!!)
    }

    /**
     * Dashes and spaces are removed before classifying, so "123-456 789" becomes "123456789". The
     * order of tests is meeting number, phone number, then meeting-number-like. Anything else
     * opens the link menu with the unmodified text. Any non-empty text is consumed.
     */
    override fun onClickTextSpan(view: View?, message: MMMessageItem?, strText: String?): Boolean {
        if (ZmStringUtils.isEmptyOrNull(strText)) {
            return false
        }

        val normalizedNumber = strText!!.replace("-", "").replace(" ", "")
        when {
            ZmMessageUtils.isMeetingNumber(normalizedNumber) -> {
                onClickMeetingNumber(normalizedNumber)
            }
            ZmMessageUtils.isPhoneNumber(normalizedNumber) -> {
                requestCallPhonePermission(normalizedNumber)
            }
            ZmMessageUtils.isMeetingNumberLike(normalizedNumber) -> {
                showPhoneNumberMenu(normalizedNumber)
            }
            else -> {
                showLinkMenu(strText)
            }
        }
        return true
    }

    /**
     * Without a data network, an error dialog is shown, which needs a ZMActivity context.
     * Otherwise the number is parsed and handed to confirmCallNumber.
     */
    private fun joinMeetingByNumber(number: String) {
        if (!NetworkUtils.hasDataNetwork(getContext())) {
            val errorMessage = resources.getString(R.string.zm_alert_network_disconnected)
            if (getContext() != null) {
                if (getContext() !is ZMActivity) {
                    ExceptionReporter.report(
                        ClassCastException(
                            "MMRemindersFragment-> joinMeetingByNO: " + getContext()
                        )
                    )
                    return
                }

                JoinConfView.ErrorDialog.show(getContext() as ZMActivity, errorMessage)
            }
            return
        }

        // An unparsable meeting number is ignored.
        val parsedNumber = try {
            // A leading or embedded "+" is removed before parsing, so "+123456789" becomes
            // 123456789.
            number.replace("+", "").toLong()
        } catch (e: Exception) {
            return
        }
        confirmCallNumber(parsedNumber)
    }

    /**
     * Deep-link handling resumes here and pauses in onPause, and reminders are refreshed on both
     * transitions.
     */
    override fun onResume() {
        super.onResume()
        deepLinkViewModel.resumeDeepLinkHandling()
        viewModel.refreshReminders()
    }

    override fun onPause() {
        super.onPause()
        deepLinkViewModel.pauseDeepLinkHandling()
        viewModel.refreshReminders()
    }

    /**
     * Unregisters from EventBus and stops audio before super and before _binding is cleared, so
     * that stopping still runs while the view exists. After this, binding throws.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        stopAudioMessage()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Hides the keyboard first. On tablet layouts the screen is closed by posting a route-close
     * fragment result to the host manager, and on phones by finishing the fragment. A missing
     * manager on a tablet leaves the screen open.
     */
    override fun dismiss() {
        KeyboardUtils.hideSoftKeyboard(activity, view)
        if (DeviceUtils.isTabletLayout(activity)) {
            val frag = getFragmentManagerByType(1)
            if (frag != null) {
                FragmentResultHelper.setFragmentResult(
                    "route_action",
                    "fragment_route_close",
                    frag,
                    "tablet_chats_fragment_route"
                )
            }
        } else {
            finishFragment(true)
        }
    }
    /**
     * Inflates the binding and keeps it in _binding until onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ZmRemindersFragmentBinding.inflate(inflater, container, false)
        this._binding = binding
        return binding.root
    }

    /**
     * Order matters: the view model is set up first, because the enabled check and the tabs use
     * it. The tabs are set before the notification target, and deep linking and the EventBus
     * registration come last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        // The screen closes only when reminders are disabled and arguments exist without either
        // notification key. When arguments is null, both `== false` comparisons are false, so the
        // screen stays open.
        if (!viewModel.isRemindersEnabled() &&
            arguments?.containsKey(NOTIFICATION_SESSION_ID_KEY) == false &&
            arguments?.containsKey(NOTIFICATION_SERVER_TIME_KEY) == false
        ) {
            ToastUtils.showText(
                resources.getString(R.string.zm_mm_reminders_disabled_285622),
                1
            )
            dismiss()
            return
        }

        setupTabs()
        // A notification opens the list targeted at that session. A missing server time reads as 0
        // through getLong.
        arguments?.let {
            val sessionId = it.getString(NOTIFICATION_SESSION_ID_KEY)
            if (sessionId != null) {
                viewModel.setNotificationTarget(sessionId, it.getLong(NOTIFICATION_SERVER_TIME_KEY))
            }

        }

        // The EventBus registration here is paired with the unregister in onDestroyView.
        setupDeepLinking()
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread by EventBus. A suspicious link shows a one-time warning while
     * the reminder preference is unset. Deep links go to the deep-link view model, and other URLs
     * open through IntentUtils.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OpenLinkEvent?) {
        if (!isAdded && !isResumed || event == null || getContext() == null) {
            return
        }

        val zoomMessenger = MessengerHelper.getMessenger() ?: return
        val isSuspicious = zoomMessenger.isSuspiciousWhenOpenLink(event.url, event.jid)
        val hasReminded = PreferenceUtil.readBooleanValue(
            PreferenceKeyHelper.getKey("FTE_SUSPICIOUS_LINK_REMIND"),
            false
        )

        if (isSuspicious && !hasReminded) {
            showSuspiciousLinkDialog(event.jid, event.url)
            return
        }

        if (ZmMessageUtils.isDeepLink(event.url)) {
            deepLinkViewModel.handleDeepLink(event.url)
        } else {
            IntentUtils.openUrl(getContext(), event.url)
        }
    }

    private fun showSuspiciousLinkDialog(buddyJid: String?, url: String?) {
        SuspiciousLinkDialog.show(childFragmentManager, buddyJid, url)
    }

    /**
     * Marks the item as played in memory first, then the stored session message when the
     * messenger, session and message all resolve.
     */
    private fun setMessagePlayed(message: MMMessageItem) {
        message.isPlayed = true

        val zoomMessenger = MessengerHelper.getMessenger() ?: return
        val session = zoomMessenger.getSessionById(message.sessionId) ?: return
        val tempMessage = session.getMessageById(message.messageId) ?: return
        tempMessage.setAsPlayed(true)
    }

    /**
     * Does nothing for an empty list. forwardMsg is true when the first chosen session equals
     * sessionId; only then does this fragment become the dialog's target, with REQUEST_SHARE as
     * the code.
     */
    private fun forwardToSessions(list: java.util.ArrayList<String>, sessionId: String, uid: String) {
        if (list.isEmpty()) {
            return
        }
        val forwardMsg = TextUtils.equals(list[0], sessionId)
        val activity = getActivity() ?: return
        val fragmentManager = activity.supportFragmentManager ?: return
        ForwardMessageDialog.show(
            fragmentManager,
            list,
            uid,
            sessionId,
            if (forwardMsg) this else null,
            if (forwardMsg) REQUEST_SHARE else 0
        )
    }

    /**
     * Opens the session picker for sharing with session names hidden, and the choice comes back to
     * onActivityResult as REQUEST_SELECT_SESSION. Multi-select is on when the message has more
     * than one file.
     */
    fun shareMessage(item: MMMessageItem?) {
        if (item == null) {
            return
        }

        val data = Bundle()
        data.putString(EXTRA_SESSION_ID_KEY, item.sessionId)
        data.putString(EXTRA_MESSAGE_ID_KEY, item.messageXMPPId)

        val multiSelect = item.fileList.size > 1
        if (DeviceUtils.isTabletLayout(VideoBoxApplication.getNonNullInstance())) {
            TabletSessionSelector.show(
                getFragmentManagerByType(1), CLASS_NAME,
                data, false, false,true, REQUEST_SELECT_SESSION, false, multiSelect
            )
        } else {
            SessionSelector.show(this, data, false, false, REQUEST_SELECT_SESSION, false, multiSelect)
        }
    }

    /**
     * Needs an attached activity. The dialog receives the chosen ids, the thread id and the group
     * id, with the remaining arguments empty or zero.
     */
    private fun showShareDialog(
        msgIDList: ArrayList<String>,
        groupID: String,
        threadID: String
    ) {
        val activity = activity ?: return
        val fragmentManager = activity.supportFragmentManager ?: return
        ShareMessageDialog.show(fragmentManager, msgIDList, null, "", threadID, groupID, null, 0)
    }

    /**
     * -1 is Activity.RESULT_OK. Both branches read the session id and message id back from the
     * extras and the picked target from "selectedItem". Share shows ShareMessageDialog, and
     * forward calls forwardToSessions. Blank or missing values end silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_SESSION && resultCode == -1 && data != null) {
            val args = data.getExtras() ?: return
            val groupId = args.getString(EXTRA_SESSION_ID_KEY)
            val threadId = args.getString(EXTRA_MESSAGE_ID_KEY)
            if (groupId != null && !groupId.isBlank() && threadId != null && !threadId.isBlank()) {
                val selectedUid = data.getStringExtra("selectedItem")
                if (ZmStringUtils.isEmptyOrNull(selectedUid)) {
                    return
                }
                val msgIDList = ArrayList<String>()
                if (selectedUid != null) {
                    msgIDList.add(selectedUid)
                }
                if (msgIDList.isEmpty()) {
                    return
                }
                showShareDialog(msgIDList, groupId, threadId)
                return
            }
            return
        } else if (requestCode == REQUEST_FORWARD && resultCode == -1 && data != null) {
            val args = data.getExtras() ?: return
            val groupId = args.getString(EXTRA_SESSION_ID_KEY)
            val threadId = args.getString(EXTRA_MESSAGE_ID_KEY)
            if (groupId != null && !groupId.isBlank() && threadId != null && !threadId.isBlank()) {
                val selectedUid = data.getStringExtra("selectedItem")
                if (!ZmStringUtils.isEmptyOrNull(selectedUid)) {
                    val msgIDList = ArrayList<String>()
                    if (selectedUid != null) {
                        msgIDList.add(selectedUid)
                    }
                    if (msgIDList.isNotEmpty()) {
                        forwardToSessions(msgIDList, groupId, threadId)
                        return
                    }
                    return
                }
                return
            }
            return
        }
    }

    /**
     * On rotation, tablet landscape shows close instead of back; every other case shows back. This
     * matches what setupTabs set at creation.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        if (context == null) {
            return
        }
        if (DeviceUtils.isTabletLayout(context) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.backButton.visibility = View.GONE
            binding.closeButton.visibility = View.VISIBLE
        } else {
            binding.backButton.visibility = View.VISIBLE
            binding.closeButton.visibility = View.GONE
        }
    }

    /**
     * The request codes in the 101-107 range and the two permission codes must stay distinct,
     * because handlePermissionResult and onActivityResult dispatch on them alone.
     */
    companion object {
        private const val TAG = "MMRemindersFragment"
        private const val REQUEST_SELECT_SESSION = 101
        private const val REQUEST_FORWARD = 102
        private const val REQUEST_SHARE = 103
        const val REQUEST_SAVE_STICKER = 104
        const val REQUEST_VIEW_FILE = 105
        const val REQUEST_OPEN_FILE = 106
        private const val REQUEST_SAVE_VIDEO = 107

        /**
         * PERMISSION_CALL_PHONE covers the plain phone call, and PERMISSION_MAKE_CALL covers the
         * PBX call permissions.
         */
        private const val PERMISSION_CALL_PHONE = 1001
        private const val PERMISSION_MAKE_CALL = 2001

        /**
         * Extras keys shared by the picker request bundles and the result parsing in
         * onActivityResult.
         */
        private const val EXTRA_SESSION_ID_KEY = "session_id"
        private const val EXTRA_MESSAGE_ID_KEY = "message_id"

        /**
         * Argument keys written by showReminders and read in onViewCreated.
         */
        const val NOTIFICATION_SESSION_ID_KEY = "notification_session_id"
        const val NOTIFICATION_SERVER_TIME_KEY = "notification_server_time"

        /**
         * Passed to TabletSessionSelector as the name of the requesting fragment class.
         */
        private val CLASS_NAME = MMRemindersFragment::class.java.name

        /**
         * Entry point into the fragment's private permission dispatch.
         */
        fun onPermissionsResult(fragment: MMRemindersFragment, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            fragment.handlePermissionResult(requestCode, permissions, grantResults)
        }

        /**
         * Opens this fragment inside SimpleActivity. putString stores the session key even when
         * sessionId is null, and the server time is stored only when given.
         */
        fun showReminders(activity: ZMActivity, sessionId: String? = null, serverTime: Long? = null) {
            val args = Bundle()
            args.putString(NOTIFICATION_SESSION_ID_KEY, sessionId)
            serverTime?.let {
                args.putLong(NOTIFICATION_SERVER_TIME_KEY, it)
            }
            SimpleActivity.show(
                activity,
                MMRemindersFragment::class.java.name,
                args,
                0,
                false,
                true
            )
        }

        const val DELAY_MS = 2000L
    }

    override fun onClickChannelLink(id: String?) {
    }

    override fun onCloseThread() {
    }
}
