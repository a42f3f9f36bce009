/*
 * Runs a group chat screen for one activity's participants, hosted by ChatActivity. Once the host
 * has passed in the participants, group name, dialog id and activity id, the view asks
 * ChatViewModel either to create a dialog (teachers become admins) or to subscribe to the existing
 * one. After the chat service is logged in, subscribe() observes the resulting dialog, joins it,
 * and only then wires history paging, incoming messages and send results through the view model's
 * LiveData. Messages are kept newest-first in a reversed RecyclerView, so index 0 shows at the
 * bottom. One attachment at a time can be picked from the scanner or the gallery; it is uploaded
 * first and then sent as a chat message with an attachment.
 */
package com.zalriren.snaphomework.calltoexpert.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvevio.chat.LorvevioChatService
import com.lorvevio.chat.listeners.ChatDialogTypingListener
import com.lorvevio.chat.model.LorvevioAttachment
import com.lorvevio.chat.model.LorvevioChatDialog
import com.lorvevio.chat.model.LorvevioChatMessage
import com.lorvevio.core.EntityCallback
import com.lorvevio.core.exception.ResponseException
import com.lorvevio.users.model.LorvevioUser
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.calltoexpert.chat.adapter.ChatMessageAdapter
import com.zalriren.snaphomework.calltoexpert.chat.model.ParticipantModel
import com.zalriren.snaphomework.calltoexpert.chat.request.ChatHistoryRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.ChatJoinRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.CreateChatRequest
import com.zalriren.snaphomework.calltoexpert.chat.request.SendMessageModel
import com.zalriren.snaphomework.calltoexpert.lorvevio.LorveVioService
import com.zalriren.snaphomework.calltoexpert.lorvevio.SharedPreferencesManager
import com.zalriren.snaphomework.create_activtiy.CreateActivity
import com.zalriren.snaphomework.databinding.ChatFragmentConnectqBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.ShowImageVideo
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.galleryutils.BaseFragment
import com.zalriren.snaphomework.galleryutils.GalleryActivity
import com.zalriren.snaphomework.models.LogMedia
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.player.AudioPlayer
import com.zalriren.snaphomework.player.PlayerActivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.scanlibrary.ScanActivity
import com.zalriren.snaphomework.user_activity.CommentMedia
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment
import com.zalriren.snaphomework.utils.FileUtils
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.MediaFileInfo
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.SuspendKeyPad

import io.paperdb.Paper

import decoration.AdapterItemDecoration

/**
 * Handles clicks for the send, attachment, gallery and back buttons itself, so one onClick switch
 * covers all of them.
 */
class ChatFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: ChatFragmentConnectqBinding
    private lateinit var chatAdapter: ChatMessageAdapter
    /**
     * Stays null until subscribe() gets a created or subscribed dialog. Methods that use it with
     * !! must only run after that point.
     */
    private var chatDialog: LorvevioChatDialog? = null
    private var activity: Activity? = null
    /**
     * Set only by setUserId and read with !! in onViewCreated, so setUserId must be called before
     * the view is created.
     */
    private var list: ArrayList<ParticipantModel>? = null
    /**
     * When true, the host activity is finished right after the first initiate-chat result has been
     * handled.
     */
    private var subscribe_only: Boolean = false
    /**
     * An empty value means no dialog exists yet, so onViewCreated asks for a new chat and
     * subscribe() stores the new id. Incoming messages are also filtered against it.
     */
    private var dialogID = ""
    /**
     * True while a history page is being fetched or after the last page came back short.
     * loadOldHistory does nothing while it is true.
     */
    private var isLoadMore = true
    private lateinit var mCommentMediaAdapter: CommentMediaAttachment
    /**
     * Passed to the participant-list request and used as the key whose stored notification is
     * cleared once the chat opens.
     */
    private var activityId = 0
    private val attachmentClickListener: (LorvevioAttachment, View) -> Unit = ::onMessageAttachmentClicked
    private val markAsReadListener: (LorvevioChatMessage) -> Unit = ::onMarkAsReadPerform
    /**
     * Pending media for the next message. The click handlers keep it at one item at most.
     */
    private val mAttachments = ArrayList<CommentMedia>()

    /**
     * Newest message at index 0, older pages appended at the end. It is created in bindChatDialog,
     * so nothing may read it before the join succeeds.
     */
    private lateinit var messageList: ArrayList<LorvevioChatMessage>
    private var groupName = ""
    /**
     * Lazy, because requireActivity() only works once the fragment is attached.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireActivity())
    }
    /**
     * Scoped to this fragment. The factory hands the view model the chat service singleton and the
     * application.
     */
    val viewmodel: ChatViewModel by lazy {
        ViewModelProvider(
            this,
            ChatViewModel.ChatViewModelFactory(LorvevioChatService.getInstance(), requireActivity().application)
        )[ChatViewModel::class.java]
    }
    var callServiceInterface: LorveVioService.CallServiceInterface? = null

    /**
     * Turns a picker or scanner result into a CommentMedia, choosing the branch by the intent
     * type. onActivityResultCallback sets that type for file and gallery results. The type codes
     * used here (1 image, 3 video, 4 audio, or the picker's media_type) are the ones
     * sendAttachmentMessage maps back to attachment kinds. Only the first selected file is used,
     * which matches the one-item gallery limit.
     */
    private fun addMedia(intent: Intent) {
        if (intent.type == "audio") {
            val media = CommentMedia()
            media.path = intent.extras?.getString("path")
            media.thumb = intent.extras?.getString("path")
            media.type = 4
            mAttachments.add(media)
        } else if (intent.type == "docs") {
            // The picker is expected to always return this extra; if it is missing, the !! throws.
            val files = intent.getParcelableArrayListExtra<MediaFileInfo>("SELECTED_PHOTOS")!!
            val media = CommentMedia()
            media.path = files[0].path
            media.thumb = files[0].path
            media.type = files[0].media_type
            mAttachments.add(media)
        } else if (intent.type == "other") {
            val file = intent.getParcelableArrayListExtra<MediaFileInfo>("data")!!
            val media = CommentMedia()
            media.path = file[0].path
            media.thumb = file[0].path
            media.type = file[0].media_type
            mAttachments.add(media)
        } else if (intent.type == "image/jpeg") {
            // For scanned images the uri may be null, and then path and thumb are null. If adding
            // the picture to the gallery throws, the media is not added, because the add call
            // comes after it inside the try.
            val bundle = intent.extras!!
            val uri = bundle.getParcelable<Uri?>("scannedResult")
            try {
                val media = CommentMedia()
                media.path = uri?.path
                media.type = 1
                media.thumb = uri?.path
                ImageUtils.addPicInGallery(getActivity(), uri)

                mAttachments.add(media)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Any other result type is treated as video (type 3) taken from the intent's data uri,
            // which must not be null.
            val imageUri = intent.data!!
            val media = CommentMedia()
            media.path = imageUri.path
            media.type = 3
            media.thumb = imageUri.path
            mAttachments.add(media)
        }
        // Runs for every branch, so a freshly picked attachment always enables send and shows the
        // strip, even when the text box is empty.
        setCommentPostClickable(true, 1.0f)
        notifyMediaAdapter()
    }

    /**
     * Called from subscribe() after the join request. A true result binds the list and the
     * participant names, then sets up history, live messages and send feedback in that order. A
     * false result leaves the screen.
     */
    private fun addObserverJoinChat() {
        viewmodel.joinObserveGroupChat().observe(this.viewLifecycleOwner, {
            if (it) {
                bindChatDialog(chatDialog!!)
                // Keyed by cc_id so the adapter can find each sender's name and avatar. If two
                // participants share a cc_id, the later one wins.
                val participantsMap: MutableMap<Int, LorvevioUser> = HashMap()
                for (x in 0 until list!!.size) {
                    val user = list!![x]
                    val con_user = LorvevioUser()
                    con_user.fullName = user.name
                    con_user.avatar = user.imageName
                    con_user.id = user.cc_id
                    participantsMap[con_user.id] = con_user
                }
                updateChatAdapter(participantsMap)
                // The history request must be given to the view model before getChatHistory starts
                // observing, so that the first page is tied to this dialog.
                val chatHistoryRequest = ChatHistoryRequest()
                chatHistoryRequest.chatId = chatDialog!!.dialogId
                viewmodel.init(chatHistoryRequest)
                getChatHistory()
                viewmodel.incomingMessages()
                getSendMessageData(chatDialog!!)
                getIncomingMessageData()
            } else {
                Toast.makeText(context, R.string.chat_connection_problem, Toast.LENGTH_SHORT).show()
                activity?.onBackPressed()
            }
        })
    }

    /**
     * Sets up the message list for the joined dialog. reverseLayout with newest-first data puts
     * the newest message at the bottom, and scrolling toward the oldest items calls
     * loadOldHistory. initManagers runs last because it registers on chatDialog.
     */
    private fun bindChatDialog(chatDialog: LorvevioChatDialog) {
        messageList = ArrayList()
        chatAdapter = ChatMessageAdapter(requireActivity(), messageList, chatDialog, this.attachmentClickListener, this.markAsReadListener)
        layoutManager.stackFromEnd = false
        layoutManager.reverseLayout = true
        binding.messagesRecycleview.layoutManager = layoutManager
        binding.messagesRecycleview.adapter = chatAdapter
        val spaceHeight = resources.getDimension(R.dimen.size_5).toInt()
        binding.messagesRecycleview.addItemDecoration(MarginItemDecoration(spaceHeight))
        // An insert at position 0 is a new newest message, so the list jumps to the bottom only
        // when the view model says scrolling is wanted.
        chatAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    if (viewmodel.getScroll()) {
                        scrollDown()
                    }
                }
            }
        })
        binding.messagesRecycleview.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                //loadMore
                loadOldHistory()
            }
        })
        initManagers()
    }

    /**
     * Resets the composer after a send: no attachment, picker buttons enabled again, text cleared,
     * strip hidden.
     */
    private fun clearAttachment() {
        mAttachments.clear()
        binding.icAttachment.alpha = 1f
        binding.icAttachment.isClickable = true
        binding.ivGallery.alpha = 1f
        binding.ivGallery.isClickable = true
        binding.editMessage.alpha = 1f
        mAttachments.clear()
        enabledPosting()
        binding.editMessage.setText("")
        binding.flAttachedment.visibility = View.GONE
        mCommentMediaAdapter.notifyDataSetChanged()
    }

    /**
     * Only shows the footer shadow; the name suggests more than it does.
     */
    private fun disableEnablePostingOptions() {
        binding.footerShadow.visibility = View.VISIBLE
    }

    /**
     * Locks the composer while an upload runs. showPosting also shows the progress text that
     * uploadMedia updates.
     */
    private fun disablePosting(showPosting: Boolean) {
        setCommentPostClickable(false, 0.3f)
        binding.flAttachedment.isClickable = false
        binding.flAttachedment.alpha = 0.3f
        mCommentMediaAdapter.setEnabled(false)
        if (showPosting) {
            binding.tvPosting.visibility = View.VISIBLE
        }
        binding.editMessage.isFocusableInTouchMode = false
    }

    /**
     * Undoes disablePosting and hides the progress text. It is called after a failed upload and
     * from clearAttachment after a send.
     */
    private fun enabledPosting() {
        binding.editMessage.alpha = (1f)
        binding.editMessage.isEnabled = (true)
        setCommentPostClickable(true, 1.0f)
        binding.flAttachedment.isClickable = (true)
        binding.flAttachedment.alpha = (1f)
        mCommentMediaAdapter.setEnabled(true)
        binding.tvPosting.visibility = (View.GONE)
        binding.editMessage.isFocusableInTouchMode = (true)
    }

    /**
     * Each delivered page is older than what is already shown, so it is appended at the end. Pages
     * are expected to hold 20 messages. For example, a page of 20 leaves isLoadMore false so
     * scrolling can ask for more, while a page of 7 sets it true and paging stops.
     */
    private fun getChatHistory() {
        viewmodel.observeChatHistory().observe(this.viewLifecycleOwner, {
            if (it != null) {
                // The first page, and every page that answers loadOldHistory, arrives with
                // isLoadMore true and does not scroll. Only a page delivered while the flag is
                // false scrolls to the newest message.
                if (isLoadMore) {
                    isLoadMore = false
                } else {
                    scrollDown()
                }
                if (it.size < 20) {
                    isLoadMore = true
                }
                messageList.addAll(it)
                SnapLog.print("size chat history====" + it.size)
                chatAdapter.updateData(messageList)
                binding.loading.visibility = View.GONE
                binding.progress.visibility = View.GONE
                // showHideEmpty(true) hides the empty view, so the placeholder shows only when no
                // messages are loaded.
                showHideEmpty(messageList.size != 0)
            }
        })
    }

    /**
     * Keeps only messages for this dialog, compared without case. A null event does not match and
     * is ignored. A match goes to index 0 (the bottom), and the other participants are notified
     * about it.
     */
    private fun getIncomingMessageData() {
        viewmodel.observeIncomingMessage().observe(this.viewLifecycleOwner, {
            SnapLog.print(it?.dialogId)
            if (dialogID.equals(it?.dialogId, ignoreCase = true)) {
                messageList.add(0, it!!.cubeChatMessage)
                chatAdapter.updateData(messageList)
                scrollDown()
                showHideEmpty(messageList.size != 0)
                sendNotification(it.cubeChatMessage.senderId, it.cubeChatMessage)
            }
        })
    }

    /**
     * Registers the send listener for this dialog and observes two results. A null listener result
     * shows an error dialog. A true send result hides the empty view, because the chat now has a
     * message.
     */
    private fun getSendMessageData(chatDialog: LorvevioChatDialog) {
        viewmodel.sendMessageListener(chatDialog)
        viewmodel.observeSendMessageListener().observe(this.viewLifecycleOwner, {
            if (it != null) {
                SnapLog.print("observeSendMessageListener ===")
            } else {
                ShowDialog(activity).disPlayDialog("message can not be sent", false, false)
                SnapLog.print("message error===")

            }
        })
        viewmodel.observeSendMessage().observe(this.viewLifecycleOwner, {
            if (it == true) {
                SnapLog.print("message sent")
                showHideEmpty(true)
            } else {
                SnapLog.print("message error===")
            }
        })
    }

    /**
     * Needs chatDialog to be set. Typing in the box then sends typing events on the dialog.
     */
    private fun initManagers() {
        binding.editMessage.addTextChangedListener(textWatcher)
        chatDialog!!.addIsTypingListener(typingListerner)

    }

    /**
     * Linear search over the participants by cc_id.
     */
    private fun isFromParticipantList(ccId: Int): Boolean {
        for (user in list!!) {
            if (user.cc_id == ccId)
                return true
        }
        return false
    }

    /**
     * Asks for the page before the oldest loaded message, using its dateSent as the cursor.
     * Setting isLoadMore before the request keeps repeated scroll callbacks from sending duplicate
     * requests. The spinner shown here is hidden when getChatHistory gets the page.
     */
    private fun loadOldHistory() {
        SnapLog.print("loadMore=========")
        if (messageList.size != 0) {
            if (!isLoadMore) {
                val mTime = messageList[messageList.size - 1].dateSent
                val chatHistoryRequest = ChatHistoryRequest()
                chatHistoryRequest.chatId = chatDialog!!.dialogId
                chatHistoryRequest.dateSent = mTime
                isLoadMore = true
                viewmodel.loadMoreRequest(chatHistoryRequest)
                binding.loading.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called by the adapter for each message it marks as read. A failure is only logged, and
     * success does nothing.
     */
    private fun onMarkAsReadPerform(message: LorvevioChatMessage) {
        chatDialog!!.readMessage(message, object : EntityCallback<Void> {
            override fun onSuccess(aVoid: Void?, bundle: Bundle?) {

            }

            override fun onError(ex: ResponseException) {
                SnapLog.print("readMessage ex= $ex")
            }
        })
    }

    private fun onMessageAttachmentClicked(attachment: LorvevioAttachment, attachmentView: View) {
        SnapLog.print("message attachment= $attachment")
        startAttachmentPreview(attachment, attachmentView)
    }

    /**
     * Shows the attachment strip with the picked media. Only one attachment is allowed, so the
     * camera and gallery buttons are dimmed and disabled until it is removed or sent.
     */
    private fun notifyMediaAdapter() {
        mCommentMediaAdapter.notifyDataSetChanged()
        binding.flAttachedment.visibility = View.VISIBLE
        binding.icAttachment.isClickable = false
        binding.icAttachment.alpha = 0.3f
        binding.ivGallery.isClickable = false
        binding.ivGallery.alpha = 0.3f
    }

    /**
     * When the last attachment is removed, send is disabled unless the text has more than spaces
     * and control characters. For example, "  " disables it and " hi" keeps it on. The picker
     * buttons and the hidden strip go back to the no-attachment state.
     */
    private fun removeCommentAttachment(pos: Int) {
        mAttachments.removeAt(pos)
        mCommentMediaAdapter.notifyDataSetChanged()
        if (mAttachments.size < 1) {
            if (binding.editMessage.length() == 0) {
                setCommentPostClickable(false, 0.3f)
            } else if (binding.editMessage.text.toString().trim { it <= ' ' }.isEmpty()) {
                setCommentPostClickable(false, 0.3f)
            }
            binding.icAttachment.isClickable = true
            binding.icAttachment.alpha = 1f
            binding.editMessage.alpha = 1f
            binding.ivGallery.isClickable = true
            binding.ivGallery.alpha = 1f
            binding.flAttachedment.visibility = View.GONE
        }
    }

    /**
     * The static CreateActivity fields are set before launch for the scanner screen to read. The
     * result comes back through onActivityResultCallback with ACTION_REQUEST_CAMERA.
     */
    private fun requestCamera1() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false
        CreateActivity.ATTACH_MEDIA_COUNT = 9
        val intent = Intent(activity, ScanActivity::class.java)
        intent.putExtra("duration", 60000L)
        intent.putExtra("classroom", true)
        intent.putExtra("chating", true)
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
        intent.putExtra("selectContent", 4)
        (requireActivity() as BaseActivity).launchActivityForResult(intent, BaseActivity.ACTION_REQUEST_CAMERA)
    }

    /**
     * MAX_LIMIT 1 keeps the picker in line with the one-attachment rule. The result comes back as
     * ACTION_REQUEST_GALLERY and is relabelled "other".
     */
    private fun requestGallery() {
        val intent = Intent(activity, GalleryActivity::class.java)
        CreateActivity.ATTACH_MEDIA_COUNT = 0
        intent.putExtra("MAX_LIMIT", 1)
        intent.putExtra("chating", true)
        (requireActivity() as BaseActivity).launchActivityForResult(intent, BaseActivity.ACTION_REQUEST_GALLERY)
    }

    /**
     * Stores the new dialog id locally and reports it through the participant-list request,
     * together with the activity id and the user id. The response is only logged.
     */
    private fun saveDialogID(id: String) {
        dialogID = id
        val apiRequest = ApiRequest(requireActivity()) { success, text ->
            if (success) {
                SnapLog.print(text)
            }

        }
        apiRequest.getParticipantList(requireActivity(), activityId, UserInfo.getInstance(requireActivity()).userID, id)
    }

    /**
     * Runs after uploadMedia has replaced media.path with the uploaded location. If the chat
     * service is logged out, it shows a toast and unlocks the composer without sending. Media type
     * 1 becomes image, 3 video and 2 file, and anything else is sent as audio.
     */
    private fun sendAttachmentMessage(media: CommentMedia) {
        val service = LorvevioChatService.getInstance()!!
        if (!service.isLoggedIn) {
            Toast.makeText(activity, R.string.chat_connection_problem, Toast.LENGTH_LONG).show()
            enabledPosting()
            return
        }
        val messageModel = SendMessageModel()
        messageModel.cubeChatDialog = chatDialog

        val attachment: LorvevioAttachment
        when (media.type) {
            1 -> {
                attachment = LorvevioAttachment("image")
                attachment.setContentType("image")
            }
            3 -> {
                attachment = LorvevioAttachment("video")
                attachment.setContentType("video")
            }
            2 -> {
                attachment = LorvevioAttachment("file")
                attachment.setContentType("file")
            }
            else -> {
                attachment = LorvevioAttachment("audio")
                attachment.setContentType("audio")
            }
        }
        attachment.setUrl(media.path)
        attachment.setDuration(0)
        attachment.setWidth(0)
        attachment.setHeight(0)

        // The body is just the localized "attachment" label. The name and avatar properties carry
        // the sender's display data with the message.
        val markableMessage = LorvevioChatMessage()
        markableMessage.body = getString(R.string.attachment)
        markableMessage.setSaveToHistory(true)
        markableMessage.setProperty("name", UserInfo.getInstance(requireActivity()).userName)
        markableMessage.setProperty("avatar", UserInfo.getInstance(requireActivity()).profilePicThumb)
        val attachments: MutableList<LorvevioAttachment> = ArrayList()
        attachments.add(attachment)
        markableMessage.attachments = attachments
        messageModel.cubeChatMessage = markableMessage
        binding.tvPosting.visibility = View.GONE
        viewmodel.sendMessage(messageModel)
        clearAttachment()
        binding.editMessage.setText("")
    }

    /**
     * Ignores a blank box; for example, "   " sends nothing. The body is sent untrimmed. If the
     * service is logged out, the text stays in the box.
     */
    private fun sendMessageTextMessage() {
        if (binding.editMessage.text.toString().trim().isEmpty()) {
            return
        }
        val service = LorvevioChatService.getInstance()!!
        if (!service.isLoggedIn) {
            Toast.makeText(activity, R.string.chat_connection_problem, Toast.LENGTH_LONG).show()
            return
        }
        val messageModel = SendMessageModel()
        messageModel.body = binding.editMessage.text.toString()
        messageModel.cubeChatDialog = chatDialog
        val chatMessage = LorvevioChatMessage()
        chatMessage.body = messageModel.body
        chatMessage.setSaveToHistory(true)
        chatMessage.setProperty("name", UserInfo.getInstance(requireActivity()).userName)
        chatMessage.setProperty("avatar", UserInfo.getInstance(requireActivity()).profilePicThumb)
        messageModel.cubeChatMessage = chatMessage
        viewmodel.sendMessage(messageModel)
        clearAttachment()
        binding.editMessage.setText("")
    }

    /**
     * Collects the cc_id of every participant except the sender and asks the view model to notify
     * them. The title and id come from the host activity's "name" and "id" extras, with id
     * defaulting to 0. Nothing is sent when the sender is the only participant.
     */
    private fun sendNotification(sender_id: Int, cubeChatMessage: LorvevioChatMessage) {
        val user = UserInfo.getInstance(requireActivity())
        val send_notification_pid = ArrayList<Int>()
        for (x in 0 until list!!.size) {
            val pid = list!![x].cc_id
            if (sender_id != pid) {
                send_notification_pid.add(pid)
            }
        }
        if (send_notification_pid.size > 0) {
            val title = requireActivity().intent.getStringExtra("name")
            val id = requireActivity().intent.getIntExtra("id", 0)
            viewmodel.sendNotification(send_notification_pid, title, id, user!!, cubeChatMessage
                    , SharedPreferencesManager.getInstance(requireActivity()).currentUser.id.toInt())
        }
    }

    /**
     * Only changes the send button's look and clickability; the text box is not touched.
     */
    private fun setCommentPostClickable(clickable: Boolean, alpha: Float) {
        binding.sendButton.alpha = alpha
        binding.sendButton.isClickable = clickable
    }

    /**
     * Styles the empty-chat placeholder. The header text is set and then hidden, so only the
     * bubble icon shows.
     */
    private fun setEmpty() {
        val emptyScreen = binding.emptyView
        emptyScreen.emptyScreen.setBackgroundColor(Color.TRANSPARENT)
        emptyScreen.imageView.setImageResource(R.drawable.ic_message_bubble)
        val sizes = Sizes(requireActivity().resources.displayMetrics)
        // Sizes scales the value 200 against the display metrics, so the icon padding follows the
        // screen density.
        emptyScreen.imageView.setPadding(sizes.getSize(200), sizes.getSize(200), sizes.getSize(200), sizes.getSize(200))
        emptyScreen.imageView.background = ContextCompat.getDrawable(requireActivity(), R.drawable.alice_blue_circle)
        emptyScreen.imageView.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.dividerColor))
        emptyScreen.emptyheader.text = requireActivity().getString(R.string.start_chat_by_saying_hi)
        emptyScreen.emptydetail.visibility = View.GONE
        emptyScreen.emptyheader.visibility = View.GONE
        emptyScreen.addNew.visibility = View.GONE
    }

    /**
     * The flag means "there are messages": true hides the empty view and false shows it.
     */
    private fun showHideEmpty(show: Boolean) {
        val emptyScreen = binding.emptyView.emptyScreen
        if (show) {
            emptyScreen.visibility = View.GONE
        } else {
            emptyScreen.visibility = View.VISIBLE
        }
    }

    /**
     * Opens an attachment by its type, compared without case. Images open in the image viewer and
     * videos in the player. Files are downloaded, with a dialog shown when the download succeeds.
     * Any other type plays in the audio player.
     */
    private fun startAttachmentPreview(attachment: LorvevioAttachment, view: View) {
        val type = attachment.type
        if (type.equals("image", ignoreCase = true)) {
            val list = ArrayList<String>()
            list.add(attachment.url)
            ShowImageVideo(requireActivity()).DisplayProductImages(list, 0)
        } else if (type.equals("video", ignoreCase = true)) {
            PlayerActivity.playVideo(requireActivity(), attachment.url, "", false)
        } else if (type.equals("file", ignoreCase = true)) {
            val logMedia = LogMedia()
            // For "folder/report.pdf", the extension is ".pdf" (from the last '.' of the file
            // name) and the file name is "report.pdf" (everything after the last '/').
            val fileName = attachment.url.substringAfterLast('/')
            logMedia.extension = if (fileName.contains('.')) fileName.substring(fileName.lastIndexOf('.')) else ""
            logMedia.file_name = fileName
            logMedia.media_name = attachment.url
            logMedia.source_type = "aws"
            FileUtils.goforDownload(activity, view, logMedia) { resultCode ->
                if (resultCode) {
                    ShowDialog(activity).disPlayDialog(getString(R.string.file_downloaded), true, false)
                }
            }
        } else {
            AudioPlayer(requireActivity(), attachment.url).show()
        }
    }

    /**
     * Handles the create-or-subscribe result. On success it keeps the dialog, saves its id if it
     * is new, prepares the dialog for chat, joins it and waits in addObserverJoinChat. It then
     * clears this activity's stored notification and posts the activity id to the app-wide
     * notification LiveData. An error shows the server's message and leaves the screen when the
     * dialog is dismissed.
     */
    fun subscribe() {
        viewmodel.observeInitiateChat().observe(this.viewLifecycleOwner, {
            if (it.responseException == null) {
                try {
                    chatDialog = it.createdDialog
                    if (dialogID.equals(""))
                        saveDialogID(chatDialog!!.dialogId)
                    // The dialog is set up for chat before the join request is sent.
                    chatDialog!!.initForChat(LorvevioChatService.getInstance())
                    val chatJoinRequest = ChatJoinRequest()
                    chatJoinRequest.chatId = chatDialog
                    viewmodel.joinGroupChat(chatJoinRequest)
                    addObserverJoinChat()
                    Paper.book(PaperUtils.workshop(UserInfo.getInstance(activity).userID)).delete(activityId.toString())
                    (activity?.application as SnapApplication).workshopChatNotification().postValue(activityId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, R.string.chat_connection_problem, Toast.LENGTH_SHORT).show()
                    activity?.onBackPressed()
                }
            } else {
                ShowDialog(activity).disPlayDialog(it.responseException.message, false, false).setOnDismissListener {
                    requireActivity().onBackPressed()
                }
            }
            // Runs whatever the result was, after the branches above.
            if (subscribe_only)
                activity?.finish()
        })
    }

    /**
     * chatDialog can still be null if the view is torn down before a dialog arrived.
     */
    private fun unregisterChatManagers() {
        if (chatDialog != null) {
            chatDialog!!.removeIsTypingListener(typingListerner)
        }
    }

    /**
     * Called from onDestroyView, and only while the chat service is logged in.
     */
    private fun unsubscribeModels() {
        viewmodel.observeInitiateChat().removeObservers(this)
        viewmodel.observeIncomingMessage().removeObservers(this)
        viewmodel.observeChatHistory().removeObservers(this)
        viewmodel.observeSendMessageListener().removeObservers(this)
        viewmodel.observeSendMessage().removeObservers(this)
    }

    /**
     * Gives the adapter the cc_id to user map it uses to render senders.
     */
    private fun updateChatAdapter(participantsMap: Map<Int, LorvevioUser>) {
        chatAdapter.setOccupants(participantsMap)
    }

    /**
     * Uploads the attachment at index count and reports back through type codes: 0 is progress, 1
     * is done, anything else is a failure. Done and failure only touch the UI if the fragment is
     * still attached and its activity is alive.
     */
    private fun uploadMedia(count: Int) {
        disablePosting(true)
        val media = mAttachments[count]
        ApiRequest.uploadThumb(requireActivity().baseContext, media) { type: Int, thumb: String, path: String? ->
            when (type) {
                0 -> {
                    // while uploading, thumb carries the progress percentage
                    val incompletePercent = thumb.toInt()
                    // Example: count 0, one attachment and 45 percent give (0+1)*45/1 = "45%".
                    // Progress is skipped when the list has been emptied.
                    if ((count <= 0 || incompletePercent != 0) && mAttachments.size > 0) {
                        binding.tvPosting.text = requireActivity().getString(R.string.uploading) + (count + 1) * incompletePercent / mAttachments.size + "%"
                    }
                }
                1 -> {
                    // The uploaded thumb and path replace the local ones, so the message carries
                    // the uploaded location.
                    media.thumb = thumb
                    media.path = path
                    if (activity != null && isAdded && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                        sendAttachmentMessage(media)
                    }
                }
                else -> {
                    enabledPosting()
                    if (activity != null && isAdded && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                        ShowDialog(activity).disPlayDialog(R.string.uploading_failed, false, false)
                    }
                }
            }
        }
    }

    /**
     * subscribe() needs a logged-in chat service. If the service is logged out, it logs in and
     * subscribes only when the start listener reports success; if start fails, it just shows a
     * toast.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!LorvevioChatService.getInstance().isLoggedIn) {
            callServiceInterface?.login()
            callServiceInterface?.setStartListener(object : LorveVioService.StartFailedListener {
                override fun onStartFailed() {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                }

                override fun onStarted() {
                    subscribe()
                }
            })
        } else {
            subscribe()
        }
    }

    /**
     * The host activity forwards its results here. File and gallery results are relabelled so that
     * addMedia picks the matching branch. Results that are not RESULT_OK are ignored.
     */
    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == BaseActivity.ACTION_REQUEST_CAMERA && resultCode == Activity.RESULT_OK -> {
                addMedia(data!!)
            }
            requestCode == BaseActivity.ACTION_REQUEST_FILE && resultCode == Activity.RESULT_OK -> {
                data!!.type = "docs"
                addMedia(data)
            }
            requestCode == BaseActivity.ACTION_REQUEST_GALLERY && resultCode == Activity.RESULT_OK -> {
                data!!.type = "other"
                addMedia(data)
            }
        }
    }

    /**
     * The context must be a ChatActivity, because the cast takes the call-service interface from
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
        callServiceInterface = (activity as ChatActivity).callServiceInterface
    }

    /**
     * The attachment and gallery buttons refuse a second attachment and ignore taps for 150 ms.
     * checkCameraPermissions returning true launches at once; otherwise its callback launches once
     * permission is granted. Send needs a network connection. It uploads the attachment first when
     * there is one and sends plain text otherwise.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ic_attachment -> {
                if (mAttachments.size == 1) {
                    ShowDialog(getActivity()).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false)
                    return
                }
                view.isClickable = false
                view.postDelayed({ view.isClickable = true }, 150)
                if ((activity as BaseActivity).checkCameraPermissions { success ->
                            if (success) {
                                requestCamera1()
                            }
                        }) {
                    requestCamera1()
                }
            }
            R.id.ivGallery -> {
                if (mAttachments.size == 1) {
                    ShowDialog(getActivity()).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false)
                    return
                }
                view.isClickable = false
                view.postDelayed({ view.isClickable = true }, 150)

                if ((activity as BaseActivity).checkCameraPermissions { success ->
                            if (success) {
                                requestGallery()
                            }
                        }) {
                    requestGallery()
                }
            }
            R.id.leftIcon -> {
                activity?.onBackPressed()
            }
            R.id.sendButton -> {
                if (!Connectivity.isNetworkAvailable(getActivity())) {
                    ShowDialog(getActivity()).disPlayDialog(R.string.internet, false, false)
                    return
                }
                if (mAttachments.size > 0) {
                    uploadMedia(0)
                } else {
                    sendMessageTextMessage()
                }

            }
        }
    }

    /**
     * retainInstance keeps this fragment object across configuration changes, so the values from
     * setUserId survive it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.chat_fragment_connectq, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        retainInstance = true
        return binding.root
    }

    /**
     * Hides the keyboard and clears the start listener, so a late login cannot call subscribe()
     * after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        SuspendKeyPad.suspendKeyPad(getActivity())
        callServiceInterface?.setStartListener(null)
        if (LorvevioChatService.getInstance().isLoggedIn) {
            unsubscribeModels()
            unregisterChatManagers()
            binding.editMessage.removeTextChangedListener(textWatcher)
        }
    }

    /**
     * Builds the chat request from the participants, with teachers as admins and everyone else as
     * occupants. A header name longer than 20 characters is cut to 17 plus "...". For example, a
     * 25-character name shows its first 17 characters followed by "...".
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val createChatRequest = CreateChatRequest()
        for (x in 0 until list!!.size) {
            if (list!![x].isTeacher) {
                createChatRequest.adminIds.add(list!![x].cc_id)
            } else {
                createChatRequest.occupantIds.add(list!![x].cc_id)
            }
        }
        createChatRequest.name = groupName
        binding.sendButton.setOnClickListener(this)
        binding.icAttachment.setOnClickListener(this)
        binding.emptyView.emptyScreen.visibility = View.GONE
        setMediaAdapter()
        if (createChatRequest.name.length > 20) {
            binding.headertext.text = createChatRequest.name.substring(0, 17) + "..."
        } else {
            binding.headertext.text = createChatRequest.name
        }
        binding.leftIcon.setOnClickListener(this)
        // With no stored dialog id, a new chat is created; otherwise the existing dialog is
        // subscribed by id.
        if (dialogID.equals(""))
            viewmodel.createChatRequest(createChatRequest)
        else {
            viewmodel.subscribeChatDialog(dialogID)
        }
        disableEnablePostingOptions()
        binding.ivGallery.setOnClickListener(this)
        binding.ivGallery.visibility = View.VISIBLE
        setEmpty()
    }

    /**
     * Index 0 is the newest message, which the reversed layout shows at the bottom. The 100 ms
     * delay gives the adapter time to lay out the new data before scrolling.
     */
    fun scrollDown() {
        if (messageList.size == 0){
            return
        }
        binding.messagesRecycleview.postDelayed({
            binding.messagesRecycleview.scrollToPosition(0)
        }, 100)
    }

    /**
     * Tells the dialog that typing stopped. Errors are only logged.
     */
    fun sendStopTypeEvent() {
        chatDialog!!.sendStopTypingNotification(object : EntityCallback<Void> {
            override fun onSuccess(aVoid: Void?, bundle: Bundle?) {}
            override fun onError(e: ResponseException?) {
                SnapLog.print(e.toString())
            }
        })
    }

    /**
     * Tells the dialog that this user is typing. Errors are only logged.
     */
    fun sendTypeEvent() {
        chatDialog!!.sendIsTypingNotification(object : EntityCallback<Void> {
            override fun onSuccess(aVoid: Void?, bundle: Bundle?) {}
            override fun onError(e: ResponseException?) {
                SnapLog.print(e.toString())
            }
        })
    }

    /**
     * Builds the horizontal attachment strip over mAttachments. A remove tap deletes the item. Any
     * other tap previews the single attachment: type 4 plays as audio, type 1 opens as an image,
     * and anything else, including files, opens in the video player.
     */
    fun setMediaAdapter() {
        mCommentMediaAdapter = CommentMediaAttachment(mAttachments, object : CommentMediaAttachment.OnItemClickListener {
            override fun onClick(position: Int, isRemove: Boolean) {
                if (isRemove) { // to remove selected media
                    removeCommentAttachment(position)
                } else {
                    if (mAttachments.size == 1 && mAttachments[0].type == 4) {
                        AudioPlayer(requireActivity(), mAttachments[0].path).show()
                    } else if (mAttachments.size == 1 && mAttachments[0].type == 1) {
                        val list = ArrayList<String>()
                        list.add(mAttachments[0].path)
                        ShowImageVideo(getActivity()).Display(list, 0)
                    } else PlayerActivity.playVideo(getActivity(), mAttachments[0].path, "", false)
                }
            }
        }, false)
        val llm2 = LinearLayoutManager(getActivity())
        llm2.orientation = LinearLayoutManager.HORIZONTAL
        binding.mAttachedmentView.layoutManager = llm2
        binding.mAttachedmentView.adapter = mCommentMediaAdapter
    }

    /**
     * Must be called by the host before onViewCreated, which reads the participants with !!.
     */
    fun setUserId(partcipatList: ArrayList<ParticipantModel>, name: String, dialogId: String, activityId: Int, subscribe_only: Boolean) {
        list = partcipatList
        groupName = name
        dialogID = dialogId
        this.activityId = activityId
        this.subscribe_only = subscribe_only
    }

    /**
     * Each edit sends a typing event and then, right after it, a stop-typing event. This listener
     * only enables send; disabling is left to removeCommentAttachment and disablePosting.
     */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (binding.editMessage.length() > 0 || mAttachments.size > 0) {
                setCommentPostClickable(true, 1f)
            }
            sendTypeEvent()
        }

        override fun afterTextChanged(s: Editable?) {
            sendStopTypeEvent()
        }
    }
    /**
     * Added to the dialog in initManagers and removed in unregisterChatManagers. Remote typing
     * events do not change the UI.
     */
    val typingListerner: ChatDialogTypingListener = object : ChatDialogTypingListener {
        override fun processUserIsTyping(s: String?, integer: Int?) {}
        override fun processUserStopTyping(s: String?, integer: Int?) {
            binding.headertext.postDelayed({

            }, 500)
        }
    }

    /**
     * Adds top spacing only to adapter position 0, the newest message. When the adapter reports a
     * header view at index 1, the gap is seven times larger; for example, a spaceHeight of 10 px
     * gives 70 px instead of 10 px.
     */
    inner class MarginItemDecoration(private val spaceHeight: Int) : AdapterItemDecoration(chatAdapter) {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            with(outRect) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    if (chatAdapter.isHeaderView(1)){
                        top = spaceHeight*7
                        SnapLog.print("8=====")
                        return
                    }
                }
                if (parent.getChildAdapterPosition(view) == 0) {
                    top = spaceHeight
                }
            }
        }
    }
}
