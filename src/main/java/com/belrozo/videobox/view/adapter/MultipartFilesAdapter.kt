/*
 * Keeps a capped list of pending attachments (photos, chat app message previews and links) and
 * shows them in a horizontal RecyclerView. Each add method skips entries whose key is already in
 * pathMap. It cuts the batch down to the free card slots, then appends each new item to the shared
 * items list, which sets display order, and to the list for its kind. Removal has to keep items,
 * pathMap and the per-kind lists in step. getItemViewType picks one of four view types,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder hands the item to it. The
 * add and remove methods do not notify RecyclerView, so the caller must refresh the list
 * afterwards.
 */
package com.belrozo.videobox.view.adapter

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.belrozo.videobox.ptapp.ZMsgProtos.ChatAppMessagePreview
import com.belrozo.videobox.ptapp.ZMsgProtos.ChatAppMessagePreviewField
import com.belrozo.videobox.view.mm.MMFilePreSendView
import us.zoom.proguard.ChatPreviewItem
import us.zoom.proguard.ChatPreviewListener
import us.zoom.proguard.ImageItem
import us.zoom.proguard.LinkData
import us.zoom.proguard.LinkItem
import us.zoom.proguard.LinkItemHolder
import us.zoom.proguard.ListItem
import us.zoom.proguard.MultipartViewHolder
import us.zoom.proguard.PhotoBindHelper
import us.zoom.proguard.PhotoCallback
import us.zoom.proguard.PhotoItem
import us.zoom.proguard.ToastUtil
import us.zoom.videomeetings.R

/**
 * maxPreviewCardsNumber caps the total number of items of all kinds. maxPreviewLinksNum is only
 * checked against the number of chat previews, and it is also used as the count in several toasts.
 */
class MultipartFilesAdapter(
    private val mContext: Context,
    private var mRecyclerView: RecyclerView,
    val maxPreviewCardsNumber: Int = DEFAULT_CARDS_NUMBER,
    private val maxPreviewLinksNum: Int = DEFAULT_LINKS_NUMBER
) : RecyclerView.Adapter<MultipartViewHolder>() {
    /**
     * View type constants and default limits; the type values only need to be distinct from one
     * another.
     */
    companion object {
        private const val TYPE_CHAT_PREVIEW = 1
        /**
         * These evaluate to 16 for TYPE_IMAGE, 17 for TYPE_IMAGE_V2 and 256 for TYPE_LINK; 1 and
         * -1 are used for chat previews and unknown.
         */
        private const val TYPE_IMAGE = 1.shl(4)
        private const val TYPE_IMAGE_V2 = 1.shl(4).inc()
        private const val TYPE_LINK = 1.shl(8)
        private const val TYPE_UNKNOWN = -1
        private const val DEFAULT_LINKS_NUMBER = 5
        private const val DEFAULT_CARDS_NUMBER = 10
    }

    /**
     * Display order for every kind of item; the per-kind lists below hold the same objects grouped
     * by type.
     */
    private val items: MutableList<ListItem> = mutableListOf()
    val chatPreviews: MutableList<ChatPreviewItem> = mutableListOf()
    val photos: MutableList<PhotoItem> = mutableListOf()
    val links: MutableList<LinkItem> = mutableListOf()
    /**
     * One shared key space: photo paths, chat preview titles and link paths all map to their
     * items. Because of this, a key that one kind has already used also blocks another kind's
     * entry with the same key.
     */
    private val pathMap = HashMap<String, ListItem>(16)
    val remainingCount: Int
        get() {
            // Photos are not subtracted here. For example, with 10 cards, 2 previews and 3 links,
            // the result is 5 whatever the photo count.
            return maxPreviewCardsNumber - chatPreviews.size - links.size
        }
    val linkCount: Int
        get() {
            return links.size
        }
    val photoCount: Int
        get() {
            return photos.size
        }

    val chatPreviewCount: Int
        get() {
            return chatPreviews.size
        }

    /**
     * True only when at least one photo exists and every photo reports ready. It is recomputed by
     * addPhotos and by the image delete callback.
     */
    var isAllLoaded = false
    var index: Int = 0
    /**
     * Stores whatever index the caller reports; the adapter itself never reads index.
     */
    val onIndexChangedListener: (Int) -> Unit = { index = it }
    fun hasReadyPhoto() = photos.any { it.isReady() }
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list map to TYPE_UNKNOWN, which onCreateViewHolder turns into an
        // empty holder.
        if (position !in 0..items.size) {
            return TYPE_UNKNOWN
        }
        val type: Class<*> = items[position].getItemClass()
        return when (type) {
            ChatPreviewItem::class.java -> TYPE_CHAT_PREVIEW
            // A PhotoItem is cast to LinkItemHolder, and style 1 selects the first photo layout.
            // Any other style selects the v2 layout.
            PhotoItem::class.java -> if ((items[position] as LinkItemHolder).getStyle() == 1) TYPE_IMAGE else TYPE_IMAGE_V2
            LinkItem::class.java -> TYPE_LINK
            else -> TYPE_IMAGE
        }
    }

    /**
     * 集合是否已满
     */
    fun isFull(): Boolean = items.size >= maxPreviewCardsNumber

    /**
     * Resets all lists, the key map and the loaded flag, then redraws everything because the whole
     * data set changed.
     */
    fun clearAll() {
        items.clear()
        photos.clear()
        links.clear()
        chatPreviews.clear()
        pathMap.clear()
        isAllLoaded = false
        notifyDataSetChanged()
    }

    /**
     * Converts stored previews back into protocol messages in insertion order, copying each field
     * name and value pair.
     */
    fun buildChatAppMessagePreviews(): List<ChatAppMessagePreview> {
        return chatPreviews.map {
            ChatAppMessagePreview.newBuilder()
                .setZoomappId(it.zoomappId)
                .setPreviewId(it.previewId)
                .setTitle(it.title)
                .setDescription(it.description)
                .setChannelId(it.channelId)
                .addAllFields(it.fields.map { field ->
                    ChatAppMessagePreviewField.newBuilder()
                        .setFieldName(field.fieldName)
                        .setValue(field.value)
                        .build()
                })
                .build()
        }
    }

    fun addPhoto(
        selectedPath: String, glide: RequestManager, mode: Int, replaceable: Boolean,
        viewWidth: Int? = null, callback: PhotoCallback
    ) {
        // Single-path form; goes through the same full, duplicate and capacity checks as a batch.
        addPhotos(listOf(selectedPath), glide, mode, replaceable, viewWidth, callback)
    }

    fun addPhotos(
        selectedPaths: List<String>, glide: RequestManager, mode: Int, replaceable: Boolean,
        viewWidth: Int? = null, callback: PhotoCallback
    ) {
        // An empty selection changes nothing and shows no toast.
        if (selectedPaths.isEmpty()) return

        // When the list is already full, a pluralised toast shows the limit and nothing is added.
        if (isFull()) {
            val toast = mContext.resources.getQuantityString(
                R.plurals.zm_lbl_chat_preview_card_number_416255,
                maxPreviewCardsNumber,
                maxPreviewCardsNumber
            )
            showToastSafe(toast)
            return
        }

        // Duplicates are filtered only once some photo exists. For the first batch, repeated paths
        // inside the selection are all kept.
        var pathsToAdd = if (photos.isNotEmpty()) selectedPaths.filter { pathMap[it] == null } else selectedPaths

        // Keeps only as many paths as there are free slots. For example, with max 10, 7 items and
        // 5 new paths, subList(0, 3) keeps the first three and a toast is shown.
        if (pathsToAdd.size + items.size > maxPreviewCardsNumber && maxPreviewCardsNumber > items.size) {
            pathsToAdd = pathsToAdd.subList(0, maxPreviewCardsNumber - items.size)
            val toast = mContext.resources.getQuantityString(
                R.plurals.zm_lbl_chat_preview_card_number_416255,
                maxPreviewCardsNumber,
                maxPreviewCardsNumber
            )
            showToastSafe(toast)
        }
        // stays true until a photo that is not ready has been met
        var isAllLoaded = photos.all { it.isReady() }
        val newPhotos = pathsToAdd.map { imagePath ->
            PhotoItem(
                path = imagePath,
                glide = glide,
                placeholder = R.drawable.zm_image_placeholder,
                errorDrawable = R.drawable.zm_image_download_error,
                selectMode = mode,
                replaceable = replaceable,
                viewWidth = viewWidth,
                photoCallback = callback
            ).also {
                items.add(it)
                pathMap[imagePath] = it
                // The local goes false at the first photo that is not ready. After that, later
                // ready photos can no longer set the property back to true. With ready existing
                // photos and new paths [ready, not ready], the property ends false.
                if (!it.isReady()) {
                    this.isAllLoaded = false
                    isAllLoaded = false
                } else if (it.isReady() && isAllLoaded) {
                    this.isAllLoaded = true
                }
            }
        }
        // Photos are appended after the loop that already added them to items, so both lists get
        // the same objects in the same order.
        photos.addAll(newPhotos)
    }

    fun replacePhoto(
        selectedPath: String, glide: RequestManager, mode: Int, replaceable: Boolean,
        viewWidth: Int? = null, callback: PhotoCallback
    ) {
        // Removes every photo from display order and from the photo list. Because photos is then
        // empty, addPhotos skips its duplicate filter.
        items.removeAll(photos)
        photos.clear()
        this.isAllLoaded = false
        addPhotos(listOf(selectedPath), glide, mode, replaceable, viewWidth, callback)
    }

    fun replacePhotos(
        selectedPaths: List<String>, glide: RequestManager, mode: Int, replaceable: Boolean,
        viewWidth: Int? = null, callback: PhotoCallback
    ) {
        items.removeAll(photos)
        photos.clear()
        // Cleared first; addPhotos then recomputes the flag from the new photos only.
        this.isAllLoaded = false
        addPhotos(selectedPaths, glide, mode, replaceable, viewWidth, callback)
    }

    fun addChatAppMessagePreview(
        appMessagePre: ChatAppMessagePreview,
        replaceable: Boolean, listener: ChatPreviewListener
    ) {
        addChatAppMessagePreviews(listOf(appMessagePre), replaceable, listener)
    }

    fun addChatAppMessagePreviews(
        appMessagePres: List<ChatAppMessagePreview>,
        replaceable: Boolean, listener: ChatPreviewListener
    ) {
        // An empty batch is ignored silently.
        if (appMessagePres.isEmpty()) return
        if (isFull()) {
            val toast = mContext.resources.getQuantityString(
                R.plurals.zm_lbl_chat_preview_card_number_416255,
                maxPreviewCardsNumber,
                maxPreviewCardsNumber
            )
            showToastSafe(toast)
            return
        }
        // The whole batch is rejected if it would push the preview count past maxPreviewLinksNum.
        // With a limit of 5, 3 stored and 3 offered, 6 > 5, so none are added.
        if (this.chatPreviews.size >= this.maxPreviewLinksNum || (this.chatPreviews.size + appMessagePres.size) > this.maxPreviewLinksNum) {
            val toast = mContext.resources.getQuantityString(
                R.plurals.zm_lbl_chat_preview_card_number_416255,
                maxPreviewLinksNum,
                maxPreviewLinksNum
            )
            showToastSafe(toast)
            return
        }
        var selectedCards = if (this.chatPreviews.isNotEmpty()) {
            // Duplicate check by title, applied only once at least one preview exists.
            appMessagePres.filter { pathMap[it.title] == null }
        } else {
            appMessagePres
        }
        // Trims the batch to the free card slots, as addPhotos does, so previews share capacity
        // with photos and links.
        if (selectedCards.size + items.size > maxPreviewCardsNumber && maxPreviewCardsNumber > items.size) {
            val toast = mContext.resources.getQuantityString(
                R.plurals.zm_lbl_chat_preview_card_number_416255,
                maxPreviewLinksNum,
                maxPreviewLinksNum
            )
            showToastSafe(toast)
            selectedCards = selectedCards.subList(0, maxPreviewCardsNumber - items.size)
        }

        val newItems = selectedCards.map { chatAppMessagePreview ->
            ChatPreviewItem(
                title = chatAppMessagePreview.title,
                description = chatAppMessagePreview.description,
                zoomappId = chatAppMessagePreview.zoomappId,
                previewId = chatAppMessagePreview.previewId,
                channelId = chatAppMessagePreview.channelId,
                fields = chatAppMessagePreview.fieldsList.map {
                    // Copies each protocol field into the item's own field type so the item does
                    // not hold the message list.
                    ChatPreviewItem.PreviewField(
                        fieldName = it.fieldName,
                        value = it.value
                    )
                },
                replaceable = replaceable,
                clickListener = listener,
            ).also {
                items.add(it)
                // The title is the key used by the duplicate filter above.
                pathMap[chatAppMessagePreview.title] = it
            }
        }
        chatPreviews.addAll(newItems)
    }

    fun addLink(appMessagePre: LinkData, clickListener: MMFilePreSendView.ClickListener) {
        addLinks(listOf(appMessagePre), clickListener)
    }

    /**
     * Same flow as addPhotos: an empty batch is ignored, a full list shows a toast, then
     * duplicates are filtered and the batch is clamped.
     */
    fun addLinks(appMessagePres: List<LinkData>, clickListener: MMFilePreSendView.ClickListener) {
        if (appMessagePres.isEmpty()) return

        if (isFull()) {
            val toast = mContext.resources.getQuantityString(
                R.plurals.zm_lbl_chat_preview_card_number_416255,
                maxPreviewLinksNum,
                maxPreviewLinksNum
            )
            showToastSafe(toast)
            return
        }

        // Links whose path is already a key are dropped, but only once some link exists.
        var selectedCards = mutableListOf<LinkData>()
        if (this.links.isNotEmpty()) {
            appMessagePres.forEach {
                if (pathMap[it.path] == null) {
                    selectedCards.add(it)
                }
            }
        } else {
            selectedCards = appMessagePres.toMutableList()
        }

        if (selectedCards.size + items.size > maxPreviewCardsNumber && maxPreviewCardsNumber > items.size) {
            // With max 10, 8 items and 4 links, the first two links are kept.
            selectedCards = selectedCards.subList(0, maxPreviewCardsNumber - items.size)
            val toast = mContext.resources.getQuantityString(
                R.plurals.zm_lbl_chat_preview_card_number_416255,
                maxPreviewLinksNum,
                maxPreviewLinksNum
            )
            showToastSafe(toast)
        }

        val newItems = selectedCards.map { item ->
            LinkItem(
                data = item,
                clickListener = clickListener
            ).also {
                items.add(it)
                pathMap[item.path] = it
            }
        }
        links.addAll(newItems)
    }

    fun removeItem(position: Int) {
        // Out-of-range positions are ignored, so a stale position cannot throw.
        if (position < 0 || position >= items.size) return
        val removedItem = items.removeAt(position)
        // Drops one map entry whose value is this item, so its key can be added again later.
        pathMap.values.remove(removedItem)
        // Removes the item from the list for its kind so the counts and builders stay in step with
        // items.
        when (removedItem) {
            is PhotoItem -> {
                photos.remove(removedItem)
            }

            is ChatPreviewItem -> {
                chatPreviews.remove(removedItem)
            }

            is LinkItem -> {
                links.remove(removedItem)
            }

            else -> {}
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.mRecyclerView = recyclerView
        // Forces a horizontal LinearLayoutManager; a missing manager, a non-linear one or a
        // vertical one is replaced.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        } else {
            if (recyclerView.layoutManager !is LinearLayoutManager || (recyclerView.layoutManager as LinearLayoutManager).orientation != RecyclerView.HORIZONTAL) {
                recyclerView.layoutManager =
                    LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            }
        }
        // Attaches this adapter and redraws, since the new view has no bound holders yet.
        recyclerView.adapter = this
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipartViewHolder {
        return when (viewType) {
            TYPE_UNKNOWN -> {
                // An empty plain View keeps RecyclerView from failing on positions that map to
                // TYPE_UNKNOWN.
                EmptyViewHolder(View(mContext))
            }

            TYPE_CHAT_PREVIEW -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.zm_item_chat_message_preview, parent, false)
                ChatPreviewViewHolder(view)
            }

            TYPE_IMAGE -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.zm_picker_horizental_item_photo, parent, false)
                ImageVH(view)
            }

            TYPE_IMAGE_V2 -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.zm_picker_horizental_item_photov2, parent, false)
                ImageVH(view)
            }

            else -> {
                // TYPE_LINK and any other unmatched type get a view built in code, with no layout
                // file. Its width matches the parent, and the params class depends on the layout
                // manager type.
                val view = MMFilePreSendView(mContext)
                if (mRecyclerView.layoutManager != null && mRecyclerView.layoutManager is LinearLayoutManager) {
                    view.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                LinkViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: MultipartViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_CHAT_PREVIEW -> {
                // The type check before the cast skips binding when the item does not match the
                // view type, so no ClassCastException is thrown.
                items[position].takeIf { it is ChatPreviewItem }?.let {
                    val item = items[position] as ChatPreviewItem
                    (holder as ChatPreviewViewHolder).bind(this, item, position)
                }
            }

            TYPE_LINK -> {
                items[position].takeIf { it is LinkItem }?.let {
                    (holder as LinkViewHolder).bind(items[position] as LinkItem, position)
                }
            }

            TYPE_IMAGE, TYPE_IMAGE_V2 -> {
                items[position].takeIf { it is ImageItem }?.let {
                    (holder as ImageVH).bind(this, items[position] as ImageItem, position)
                }
            }

            else -> {

            }
        }
    }

    /**
     * Before a holder is reused, the Glide request for its photo view is cleared so a late load
     * cannot draw into a reused view.
     */
    override fun onViewRecycled(holder: MultipartViewHolder) {
        if (holder is ImageVH) {
            // absoluteAdapterPosition can be NO_POSITION (-1) or stale after removals, so it is
            // range-checked before indexing items.
            if (holder.absoluteAdapterPosition < items.size && holder.absoluteAdapterPosition >= 0) {
                items[holder.absoluteAdapterPosition].takeIf { it is ImageItem }?.let {
                    (it as ImageItem).glide.clear((holder as ImageVH).photoView)
                }
            }
        }
        super.onViewRecycled(holder)
    }

    fun showToastSafe(content: String) {
        // Toasts are shown directly on the main thread; from other threads they are posted through
        // the RecyclerView so they still run on the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 已经在主线程，直接调用
            ToastUtil.show(content, Toast.LENGTH_LONG)
        } else {
            // 不在主线程，通过 post 切换到主线程
            mRecyclerView.post {
                ToastUtil.show(
                    content,
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    class EmptyViewHolder(view: View) : MultipartViewHolder(view) {
        val view = view
    }

    class LinkViewHolder(view: MMFilePreSendView) : MultipartViewHolder(view) {
        val linkView = view

        fun bind(data: LinkItem, position: Int) {
            // The tag records the bound position for code that reads it from the view.
            linkView.tag = position
            linkView.setIClickListener(data.clickListener)
            linkView.setLinkData(data.data)
        }
    }

    class ChatPreviewViewHolder(view: View) : MultipartViewHolder(view) {
        val view = view
        private val titleView: TextView = view.findViewById(R.id.chatMsgtitle)
        private val descriptionView: TextView = view.findViewById(R.id.chatMsgDes)
        private val deleteView: AppCompatImageView = view.findViewById(R.id.iv_delete)

        fun bind(adapter: MultipartFilesAdapter, data: ChatPreviewItem, position: Int) {
            titleView.text = data.title
            descriptionView.text = data.description

            // The delete icon shows only for replaceable previews.
            if (data.replaceable) {
                deleteView.visibility = View.VISIBLE
                deleteView.setOnClickListener { _ ->
                    data.clickListener?.let {
                        // The index within chatPreviews is read before removal and passed to the
                        // listener. If the item has no listener, tapping delete removes nothing.
                        val index = adapter.chatPreviews.indexOf(data)
                        adapter.items.remove(data)
                        adapter.chatPreviews.remove(data)
                        it.onRemove(view, data, index)
                    }
                }
            } else {
                deleteView.visibility = View.GONE
            }
            view.tag = position
        }
    }

    class ImageVH(view: View) : MultipartViewHolder(view) {
        val view = view
        var photoView: ImageView = itemView.findViewById(R.id.iv_photo)
        var coverView: View = itemView.findViewById(R.id.cover)
        var deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
        val maskView: View = itemView.findViewById(R.id.mask)
        val durationView: TextView = itemView.findViewById(R.id.txtDuration)

        /**
         * PhotoBindHelper does the view work. The callback it receives runs with a position
         * whenever the helper reports a photo to remove.
         */
        fun bind(adapter: MultipartFilesAdapter, data: ImageItem, position: Int) {
            view.tag = position
            PhotoBindHelper.bind(adapter, this, data, position, photoCallback = { pos ->
                if (pos >= 0 && pos < adapter.items.size) {
                    adapter.items.removeAt(pos)
                    adapter.photos.remove(data)
                }
                if (adapter.photos.isEmpty()) {
                    adapter.isAllLoaded = false
                } else {
                    adapter.isAllLoaded = true
                    for (photo in adapter.photos) {
                        if (!photo.isReady()) {
                            adapter.isAllLoaded = false
                            break
                        }
                    }
                }
            })
        }

    }
}
