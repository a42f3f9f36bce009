package com.zalriren.snaphomework.calltoexpert.chat.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorvevio.chat.LorvevioChatService
import com.lorvevio.chat.model.LorvevioAttachment
import com.lorvevio.chat.model.LorvevioChatDialog
import com.lorvevio.chat.model.LorvevioChatMessage
import com.lorvevio.users.model.LorvevioUser
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ChatIncomingAttachimageItemBinding
import com.zalriren.snaphomework.databinding.ChatIncomingItemBinding
import com.zalriren.snaphomework.databinding.ChatMessageHeaderBinding
import com.zalriren.snaphomework.databinding.ChatOutcomingAttachimageItemBinding
import com.zalriren.snaphomework.databinding.ChatOutcomingItemBinding
import decoration.AdapterItemDecoration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Messages of one chat dialog, newest first (the list is shown with a reversed layout). Messages
 * of the logged-in chat user are drawn on the outgoing side. An incoming message that the user has
 * not read yet is reported to markAsReadListener when it is bound. A date header starts each day;
 * getHeaderId, onCreateHeaderViewHolder and onBindHeaderViewHolder serve the list's header
 * decoration.
 */
class ChatMessageAdapter(
    private val context: Context,
    private var chatMessages: ArrayList<LorvevioChatMessage>,
    private val chatDialog: LorvevioChatDialog,
    private val attachmentClickListener: (LorvevioAttachment, View) -> Unit,
    private val markAsReadListener: (LorvevioChatMessage) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterItemDecoration.HeaderAdapter {

    private val occupants: MutableMap<Int, LorvevioUser> = HashMap()
    private val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

    fun updateData(messages: ArrayList<LorvevioChatMessage>) {
        chatMessages = messages
        notifyDataSetChanged()
    }

    fun setOccupants(users: Map<Int, LorvevioUser>) {
        occupants.clear()
        occupants.putAll(users)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = chatMessages.size

    override fun getItemViewType(position: Int): Int {
        val message = chatMessages[position]
        val hasAttachment = message.attachments != null && !message.attachments.isEmpty()
        return if (isOutgoing(message)) {
            if (hasAttachment) TYPE_OUTGOING_ATTACHMENT else TYPE_OUTGOING_TEXT
        } else {
            if (hasAttachment) TYPE_INCOMING_ATTACHMENT else TYPE_INCOMING_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_OUTGOING_TEXT -> OutgoingTextHolder(ChatOutcomingItemBinding.inflate(inflater, parent, false))
            TYPE_OUTGOING_ATTACHMENT -> OutgoingAttachmentHolder(ChatOutcomingAttachimageItemBinding.inflate(inflater, parent, false))
            TYPE_INCOMING_ATTACHMENT -> IncomingAttachmentHolder(ChatIncomingAttachimageItemBinding.inflate(inflater, parent, false))
            else -> IncomingTextHolder(ChatIncomingItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = chatMessages[position]
        when (holder) {
            is OutgoingTextHolder -> {
                holder.binding.textMessageBody.text = message.body
                holder.binding.textMessageDate.text = getTime(message)
                holder.binding.messageStatusImageView.setImageResource(getStatusIcon(message))
            }
            is OutgoingAttachmentHolder -> {
                val attachment = message.attachments.first()
                holder.binding.textMessageDate.text = getTime(message)
                holder.binding.messageStatusImageView.setImageResource(getStatusIcon(message))
                holder.binding.progressbar.visibility = View.GONE
                bindAttachment(attachment, holder.binding.attachmentImageView, holder.binding.playIcon,
                    holder.binding.attachmentName, holder.binding.bubbleFrame)
            }
            is IncomingTextHolder -> {
                holder.binding.textMessageBody.text = message.body
                holder.binding.textMessageDate.text = getTime(message)
                holder.binding.textMessageSender.text = getSenderName(message)
                loadAvatar(message, holder.binding.avatarImageView)
            }
            is IncomingAttachmentHolder -> {
                val attachment = message.attachments.first()
                holder.binding.textMessageDate.text = getTime(message)
                holder.binding.textMessageSender.text = getSenderName(message)
                loadAvatar(message, holder.binding.avatarImageView)
                bindAttachment(attachment, holder.binding.attachmentImageView, holder.binding.playIcon,
                    holder.binding.attachmentName, holder.binding.bubbleFrame)
            }
        }
        if (!isOutgoing(message) && !isRead(message)) {
            markAsReadListener(message)
        }
    }

    /**
     * True when the message at this position is the first (oldest) of its day, so a date header
     * is drawn above it.
     */
    override fun isHeaderView(position: Int): Boolean {
        if (position < 0 || position >= chatMessages.size) return false
        if (position == chatMessages.size - 1) return true
        return getHeaderId(position) != getHeaderId(position + 1)
    }

    /**
     * Messages of the same calendar day share one id.
     */
    override fun getHeaderId(position: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(getSentMillis(chatMessages[position]))
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        HeaderHolder(ChatMessageHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val millis = getSentMillis(chatMessages[position])
        // "Today", "Yesterday" or the date
        (holder as HeaderHolder).binding.headerTextView.text = DateUtils.getRelativeTimeSpanString(
            millis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS
        )
    }

    private fun bindAttachment(
        attachment: LorvevioAttachment, imageView: android.widget.ImageView, playIcon: View,
        nameView: android.widget.TextView, frame: View
    ) {
        val type = attachment.type ?: ""
        playIcon.visibility = if (type.equals("video", true) || type.equals("audio", true)) View.VISIBLE else View.GONE
        if (type.equals("image", true) || type.equals("video", true)) {
            nameView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            Glide.with(context).load(attachment.url).into(imageView)
        } else {
            // files and audio show their name instead of a preview
            imageView.visibility = View.GONE
            nameView.visibility = View.VISIBLE
            val url = attachment.url ?: ""
            nameView.text = url.substring(url.lastIndexOf('/') + 1)
        }
        frame.setOnClickListener { attachmentClickListener(attachment, it) }
    }

    private fun getCurrentUserId(): Int? = LorvevioChatService.getInstance().user?.id

    private fun isOutgoing(message: LorvevioChatMessage): Boolean {
        val userId = getCurrentUserId()
        return userId != null && userId == message.senderId
    }

    private fun isRead(message: LorvevioChatMessage): Boolean {
        val userId = getCurrentUserId() ?: return true
        return message.readIds != null && message.readIds.contains(userId)
    }

    /**
     * Sent until another occupant has read the message, read after that.
     */
    private fun getStatusIcon(message: LorvevioChatMessage): Int {
        val readByOthers = message.readIds != null && message.readIds.any { it != message.senderId }
        return if (readByOthers) R.drawable.ic_check_green else R.drawable.ic_check_icon
    }

    private fun getSenderName(message: LorvevioChatMessage): String {
        val name = message.getProperty("name")
        if (!name.isNullOrEmpty()) return name
        return occupants[message.senderId]?.fullName ?: ""
    }

    private fun loadAvatar(message: LorvevioChatMessage, imageView: android.widget.ImageView) {
        val avatar = message.getProperty("avatar") ?: occupants[message.senderId]?.avatar
        Glide.with(context).load(avatar).placeholder(R.drawable.avatar8).circleCrop().into(imageView)
    }

    private fun getSentMillis(message: LorvevioChatMessage): Long {
        // dateSent is in seconds
        return message.dateSent * 1000L
    }

    private fun getTime(message: LorvevioChatMessage): String =
        timeFormat.format(Date(getSentMillis(message)))

    class OutgoingTextHolder(val binding: ChatOutcomingItemBinding) : RecyclerView.ViewHolder(binding.root)
    class OutgoingAttachmentHolder(val binding: ChatOutcomingAttachimageItemBinding) : RecyclerView.ViewHolder(binding.root)
    class IncomingTextHolder(val binding: ChatIncomingItemBinding) : RecyclerView.ViewHolder(binding.root)
    class IncomingAttachmentHolder(val binding: ChatIncomingAttachimageItemBinding) : RecyclerView.ViewHolder(binding.root)
    class HeaderHolder(val binding: ChatMessageHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TYPE_OUTGOING_TEXT = 1
        private const val TYPE_OUTGOING_ATTACHMENT = 2
        private const val TYPE_INCOMING_TEXT = 3
        private const val TYPE_INCOMING_ATTACHMENT = 4
    }
}
