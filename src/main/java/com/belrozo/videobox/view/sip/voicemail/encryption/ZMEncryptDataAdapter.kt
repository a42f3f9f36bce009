/*
 * Shows encrypted-voicemail entries in a list adapter, where each item's viewType doubles as the
 * layout resource id for its row. onCreateViewHolder inflates that layout and picks the matching
 * holder from a map of factories. onBindViewHolder passes the item to that holder's bind, which
 * checks the item's subtype before filling its views. Identity rows can be toggled by a tap while
 * isCheckable is true: the tap flips the checkbox, stores the new state in the item and reports it
 * through checkedListener. Loading rows start their drawable animation on bind and stop it when
 * recycled.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.EncryptDataFingerPrintItem
import us.zoom.proguard.EncryptVoicemailIdentityItem
import us.zoom.proguard.EncryptVoicemailItem
import us.zoom.proguard.EncryptVoicemailLabelItem
import us.zoom.proguard.EncryptVoicemailLoadingItem
import us.zoom.proguard.EncryptVoicemailPromptItem
import us.zoom.proguard.EncryptVoicemailTitleItem
import us.zoom.proguard.ZMBaseAdapter
import us.zoom.proguard.ZMExceptionReporter
import us.zoom.videomeetings.R

class ZMEncryptDataAdapter(context: Context) : ZMBaseAdapter<EncryptVoicemailItem>(context) {
  private val viewHolderCreator = PBXEncryptVoicemailViewHolderCreator()
  /**
   * Receives the tapped identity item and its new checked state after a toggle; when null, the
   * toggle still happens but no one is told.
   */
  var checkedListener: ((EncryptVoicemailItem, Boolean) -> Unit)? = null
  /**
   * When false, taps on identity rows change nothing, though the checkbox still shows each item's
   * stored state.
   */
  var isCheckable = true
  override fun getItemViewType(position: Int): Int {
    // The item's viewType is used directly as the layout id by the creator; an item returning
    // R.layout.zm_item_encrypt_data_title_item gets a title holder.
    return mData[position].viewType
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // A holder made for an unmapped view type is a plain ViewHolder, so it lands in the else
    // branch and is reported instead of bound.
    if (holder is EncryptVoicemailViewHolder) {
      holder.bind(mData[position], position)
    } else {
      ZMExceptionReporter.report(IllegalArgumentException("[EncryptVoicemailAdapter] onBindViewHolder, not BaseEncryptVoicemailViewHolder."))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    // An unmapped viewType yields null from the creator, and a ViewHolder with no view is returned
    // in its place.
    return viewHolderCreator.createViewHolder(mContext, parent, viewType) ?: ViewHolder(null)
  }

  override fun onViewRecycled(holder: ViewHolder) {
    super.onViewRecycled(holder)
    // Stops the animation that bind started, so it does not keep running while the holder waits to
    // be reused.
    if (holder is ZMEncryptDataAdapter.EncryptVoicemailLoadingViewHolder) {
      holder.stopAnimation()
    }
  }

  private inner class PBXEncryptVoicemailViewHolderCreator {
    // View types are layout resource ids, each mapped to the factory of its holder.
    private val viewHolderMap = mapOf(
        R.layout.zm_item_encrypt_data_title_item to ::createEncryptVoicemailTitleViewHolder,
        R.layout.zm_item_encrypt_data_prompt_item to ::createEncryptVoicemailPromptViewHolder,
        R.layout.zm_item_encrypt_data_label_item to ::createEncryptVoicemailLabelViewHolder,
        R.layout.zm_item_encrypt_data_identity_item to ::createEncryptVoicemailIdentityViewHolder,
        R.layout.zm_item_encrypt_data_loading_item to ::createEncryptVoicemailLoadingViewHolder,
        R.layout.zm_item_encrypt_data_fingerprint_item to ::createEncryptVoicemailFingerPrintViewHolder,
    )

    fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): EncryptVoicemailViewHolder? {
      // The safe call skips both invoke and its argument when viewType is missing, so nothing is
      // inflated for an unknown type; attachToRoot is false so the adapter attaches the row
      // itself.
      return viewHolderMap[viewType]?.invoke(
          LayoutInflater.from(context).inflate(viewType, parent, false)
      )
    }

    private fun createEncryptVoicemailTitleViewHolder(itemView: View): EncryptVoicemailTitleViewHolder {
      return EncryptVoicemailTitleViewHolder(itemView)
    }

    private fun createEncryptVoicemailPromptViewHolder(itemView: View): EncryptVoicemailPromptViewHolder {
      return EncryptVoicemailPromptViewHolder(itemView)
    }

    private fun createEncryptVoicemailLabelViewHolder(itemView: View): EncryptVoicemailLabelViewHolder {
      return EncryptVoicemailLabelViewHolder(itemView)
    }

    private fun createEncryptVoicemailIdentityViewHolder(itemView: View): EncryptVoicemailIdentityViewHolder {
      return EncryptVoicemailIdentityViewHolder(itemView)
    }

    private fun createEncryptVoicemailLoadingViewHolder(itemView: View): EncryptVoicemailLoadingViewHolder {
      return EncryptVoicemailLoadingViewHolder(itemView)
    }

    private fun createEncryptVoicemailFingerPrintViewHolder(itemView: View): EncryptVoicemailFingerPrintViewHolder {
      return EncryptVoicemailFingerPrintViewHolder(itemView)
    }
  }

  /**
   * One base type lets onBindViewHolder bind any row through a single call, while each subclass
   * checks the item class itself.
   */
  private abstract class EncryptVoicemailViewHolder(itemView: View) : ViewHolder(itemView) {
    abstract fun bind(item: EncryptVoicemailItem, position: Int)
  }

  private inner class EncryptVoicemailTitleViewHolder(itemView: View) : EncryptVoicemailViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)

    override fun bind(item: EncryptVoicemailItem, position: Int) {
      // On a type mismatch only a log is written, so a reused holder keeps whatever it showed
      // before.
      if (item is EncryptVoicemailTitleItem) {
        titleView.text = item.title
      } else {
        ZMLog.e(TAG, "[EncryptVoicemailTitleViewHolder] bindView, not EncryptVoicemailTitleItem.")
      }
    }
  }

  private inner class EncryptVoicemailPromptViewHolder(itemView: View) : EncryptVoicemailViewHolder(itemView) {
    private val promptView: TextView = itemView.findViewById(R.id.prompt)

    override fun bind(item: EncryptVoicemailItem, position: Int) {
      if (item is EncryptVoicemailPromptItem) {
        promptView.text = item.prompt
      } else {
        ZMLog.e(TAG, "[EncryptVoicemailPromptViewHolder] bindView, not EncryptVoicemailPromptItem.")
      }
    }
  }

  private inner class EncryptVoicemailLabelViewHolder(itemView: View) : EncryptVoicemailViewHolder(itemView) {
    private val labelView: TextView = itemView.findViewById(R.id.label)

    override fun bind(item: EncryptVoicemailItem, position: Int) {
      if (item is EncryptVoicemailLabelItem) {
        labelView.text = item.label
      } else {
        ZMLog.e(TAG, "[EncryptVoicemailLabelViewHolder] bindView, not EncryptVoicemailLabelItem.")
      }
    }
  }

  private inner class EncryptVoicemailIdentityViewHolder(itemView: View) : EncryptVoicemailViewHolder(itemView) {
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
    private val itemIcon: ImageView = itemView.findViewById(R.id.itemIcon)
    private val itemTitleView: TextView = itemView.findViewById(R.id.itemTitle)
    private val itemSubTitleView: TextView = itemView.findViewById(R.id.itemSubTitle)
    private val subTitleGroup: Group = itemView.findViewById(R.id.gpSubTitle)

    override fun bind(item: EncryptVoicemailItem, position: Int) {
      if (item is EncryptVoicemailIdentityItem) {
        val itemChecked = item.checked
        // A null checked value makes the row unselectable: the checkbox is hidden and the click
        // listener cleared, which also drops a listener left from an earlier bind of this reused
        // holder.
        if (itemChecked == null) {
          checkBox.visibility = View.GONE
          itemView.setOnClickListener(null)
        } else {
          checkBox.visibility = View.VISIBLE
          checkBox.isChecked = itemChecked
          // The lambda captures the item bound now; the next bind replaces it, so a tap always
          // acts on the current item.
          itemView.setOnClickListener { onItemClick(this@ZMEncryptDataAdapter, this@EncryptVoicemailIdentityViewHolder, item, it) }
        }

        itemIcon.setImageResource(item.iconRes)
        itemTitleView.text = item.titleText
        itemSubTitleView.text = item.subTitleText
        // Only null hides the subtitle group; an empty string keeps it visible.
        if (item.subTitleText == null) {
          subTitleGroup.visibility = View.GONE
        } else {
          subTitleGroup.visibility = View.VISIBLE
        }
      } else {
        ZMLog.e(TAG, "[EncryptVoicemailItemViewHolder] bindView, not EncryptVoicemailIdentityItem.")
      }
    }

    /**
     * Toggles from the checkbox's shown state rather than the item's, then writes the result back
     * so a later bind matches. Example: checked true, tap, box becomes false, item.checked becomes
     * false, listener gets (item, false). The cast holds because only bind sets this listener, and
     * only with an identity item.
     */
    private fun onItemClick(
        adapter: ZMEncryptDataAdapter,
        holder: EncryptVoicemailIdentityViewHolder,
        item: EncryptVoicemailItem,
        view: View,
    ) {
      if (adapter.isCheckable) {
        holder.checkBox.isChecked = !holder.checkBox.isChecked
        (item as EncryptVoicemailIdentityItem).checked = holder.checkBox.isChecked
        adapter.checkedListener?.invoke(item, holder.checkBox.isChecked)
      }
    }
  }

  private inner class EncryptVoicemailLoadingViewHolder(itemView: View) : EncryptVoicemailViewHolder(itemView) {
    private val loadingIcon: ImageView = itemView.findViewById(R.id.ivListLoading)

    override fun bind(item: EncryptVoicemailItem, position: Int) {
      if (item is EncryptVoicemailLoadingItem) {
        // A loading item carries no data, so binding only starts the spinner.
        startAnimation()
      } else {
        ZMLog.e(TAG, "[EncryptVoicemailLoadingViewHolder] bindView, not EncryptVoicemailTitleItem.")
      }
    }

    fun stopAnimation() {
      (loadingIcon.drawable as? Animatable)?.stop()
    }

    fun startAnimation() {
      (loadingIcon.drawable as? Animatable)?.start()
    }
  }

  private inner class EncryptVoicemailFingerPrintViewHolder(itemView: View) : EncryptVoicemailViewHolder(itemView) {
    private val fingerPrintView: TextView = itemView.findViewById(R.id.tvFingerPrint)

    override fun bind(item: EncryptVoicemailItem, position: Int) {
      if (item is EncryptDataFingerPrintItem) {
        // The fingerprint is formatted into a string resource rather than shown raw.
        fingerPrintView.text = mContext.getString(
            R.string.zm_encrypt_data_fingerprint_386885, item.fingerPrint
        )
      } else {
        ZMLog.e(TAG, "[EncryptVoicemailFingerPrintViewHolder] bindView, not EncryptDataFingerPrintItem.")
      }
    }
  }

  companion object {
    /**
     * Log tag shared by every holder's type-mismatch message.
     */
    private const val TAG = "PBXEncryptVoicemailAdapter"
  }
}
