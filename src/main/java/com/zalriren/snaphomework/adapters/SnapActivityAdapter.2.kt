package com.zalriren.snaphomework.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.databinding.ActivityItemRowBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberListNew
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.CustomTypefaceSpan
import com.zalriren.snaphomework.utils.ImageUtils

class SnapActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Must be assigned before any row can be tapped outside the mode.
   */
  lateinit var onRecyclerView: OnItemClickListener

  private lateinit var userInfo: UserInfo
  private var actionMode: ActionMode? = null
  private var isCollapseActonMode = false
  private lateinit var data: ArrayList<ActivityLog>
  private lateinit var mSelectedItems: SparseBooleanArray
  /**
   * With isClear true only the mode reference is dropped and the selection is kept; with false
   * every selection is cleared and all rows are rebound.
   */
  private fun removeSelection(isClear: Boolean) {
    actionMode = null
    if (!isClear) {
      mSelectedItems.clear()
      this.notifyDataSetChanged()
    }
  }

  /**
   * Deselected positions are deleted rather than stored as false, so the array holds only selected
   * keys; a missing key reads back as false.
   */
  private fun selectView(position: Int, value: Boolean) {
    if (value)
      mSelectedItems.put(position, value)
    else
      mSelectedItems.delete(position)
    notifyItemChanged(position)
  }

  private inner class ClassroomUpdatesHolder(mBinding: ActivityItemRowBinding) : RecyclerView.ViewHolder(mBinding.root) {
    val binding: ActivityItemRowBinding = mBinding

    init {
      // The cast throws if the root has no layout params, so the binding must be inflated against
      // the RecyclerView parent.
      val params = (binding.root.layoutParams as RecyclerView.LayoutParams)
      params.leftMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
      params.rightMargin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
      binding.chBox.setChecked(true, true)
    }
  }

  /**
   * The casts throw ClassCastException unless the holder matches the type: 14 must come with
   * SnapNotesHolder, 17 with WLPlaylistHolder, anything else with ClassroomUpdatesHolder. For 14
   * and 17 the active circle also needs status == 1.
   */
  private fun setBookmark(holder: RecyclerView.ViewHolder, log: ActivityLog) {
    val background = if (log.bookmark == 1) R.drawable.blue_circle else R.drawable.heart_inactive_gray_circle
    if (log.activity_type == 14) {
      val holderSuggestion = holder as SnapNotesHolder
      if (log.bookmark == 1 && log.status == 1)
        holderSuggestion.binding.ivSave.setBackgroundResource(R.drawable.blue_circle)
      else
        holderSuggestion.binding.ivSave.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
    } else if (log.activity_type == 17) {
      val holderSuggestion = holder as WLPlaylistHolder
      if (log.bookmark == 1 && log.status == 1)
        holderSuggestion.binding.ivSave.setBackgroundResource(R.drawable.blue_circle)
      else
        holderSuggestion.binding.ivSave.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
    } else {
      (holder as ClassroomUpdatesHolder).binding.ivBookmark.setBackgroundResource(background)
    }
  }

  private fun postedBy(log: ActivityLog, holder: ClassroomUpdatesHolder) {
    val binding = holder.binding
    // Recycled views keep old state, so the shared tag styling is reset before the type branches
    // change only parts of it.
    binding.tvLeftDays.visibility = View.GONE
    binding.tvTag.setTextColor(Color.WHITE)
    binding.tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.tvTag.resources.getDimension(R.dimen.size_13_dot_33))
    // Height is reset to size_40 on every bind because the pay branch subtracts size_3 from the
    // current height; without the reset a recycled row would shrink a little more each time it is
    // rebound.
    binding.tvTag.layoutParams.height = binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_40)
    val type: String = when (log.activity_type) {
      4 -> {
        val str = mContext.getString(R.string.school_notice)
        binding.tvTag.text = "SN"
        ImageUtils.setBgDrawable(binding.tvTag, ImageUtils.getTintDrawable(mContext, R.drawable.drawable_activitylist_homework, R.color.school_notic))
        str
      }
      8 -> {
        val str = mContext.getString(R.string.snapsign)
        if (log.is_signed == 1) {
          binding.tvTag.setBackgroundResource(R.drawable.ic_signed_check)
          binding.tvTag.text = ""
        } else {
          binding.tvTag.text = "SS"
          ImageUtils.setBgDrawable(binding.tvTag, ImageUtils.getTintDrawable(mContext, R.drawable.drawable_activitylist_homework, R.color.snapsign))
          setLeftDays(log, binding.tvTag, binding.tvLeftDays)
        }
        str
      }
      13 -> {
        val str = mContext.getString(R.string.school_fees)
        binding.tvTag.text = "SF"
        ImageUtils.setBgDrawable(binding.tvTag, ImageUtils.getTintDrawable(mContext, R.drawable.drawable_activitylist_homework, R.color.school_fee))
        str
      }
      11 -> {
        val str = mContext.getString(R.string.snappay)
        binding.tvTag.text = ""
        if (log.voidstatus == 3) {
          binding.tvTag.setBackgroundResource(R.drawable.ic_void)
          binding.tvTag.layoutParams.height = (binding.tvTag.layoutParams.height - binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_3))
        } else if (log.voidstatus == 4 && (userInfo.roleID == 3 || userInfo.roleID == 2 || userInfo.roleID == 9)
        ) {
          binding.tvTag.setBackgroundResource(R.drawable.ic_pending)
          binding.tvTag.layoutParams.height = (binding.tvTag.layoutParams.height - binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_3))
        } else if (userInfo.roleID == 4 && log.is_paid == 1 || log.is_paid == 3 || log.is_paid == 4) {
          binding.tvTag.setBackgroundResource(R.drawable.paid)
          binding.tvTag.layoutParams.height = (binding.tvTag.layoutParams.height - binding.tvTag.resources.getDimensionPixelSize(R.dimen.size_3))
        } else {
          binding.tvTag.setBackgroundResource(R.drawable.snappay)
          setLeftDays(log, binding.tvTag, binding.tvLeftDays)
        }
        str
      }
      16 -> {
        val str = mContext.getString(R.string.snap_shop)
        binding.tvTag.text = ""
        // Category 2 shows books, 3 canteen, and any other value uniform.
        val idRes = when (log.category_id) {
          2 -> R.drawable.ic_avatar_books
          3 -> R.drawable.ic_avatar_canteen
          else -> R.drawable.ic_avatar_uniform
        }
        binding.tvTag.setBackgroundResource(idRes)
        str
      }
      else -> {
        if (log.is_registered == 1) {
          val str = mContext.getString(R.string.assignment)
          binding.tvTag.text = "AM"
          ImageUtils.setBGCompactTintDrawable(binding.tvTag, R.drawable.alice_blue_circle, ContextCompat.getColor(mContext, R.color.assignment))
          str
        } else {
          val str = mContext.getString(R.string.class_updates)
          binding.tvTag.text = "CU"
          binding.tvTag.setBackgroundResource(R.drawable.drawable_activity_fiter_bookmark)
          str
        }
      }
    }

    val spannable = SpannableStringBuilder()
    val teacherName = if (log.user_id == userInfo.userID) SpannableString("You ") else SpannableString(log.sent_by_teacher)
    teacherName.setSpan(CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold), 0, teacherName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    if (log.activity_type == 11) {
      // Titles over 30 characters are cut to 30 plus "...", so a 45-character title shows as 33
      // characters.
      val title = if (log.title.length > 30) log.title.substring(0, 30) + "..." else log.title
      spannable.append(title)
      spannable.append("\n")
      spannable.append(teacherName)
      spannable.append(" posted ")
    } else {
      spannable.append(teacherName)
      spannable.append(" posted ")
    }
    spannable.append(type)
    // Only the author with role 2, 3 or 9 sees the grade, and notices also list their recipients.
    if (userInfo.userID == log.user_id && (userInfo.roleID == 3 || userInfo.roleID == 2 || userInfo.roleID == 9)) {
      spannable.append(" in ")
      spannable.append(log.grade_name)
      if (log.activity_type == 4) {
        setSentToUser(spannable, log.sent_to_user, userInfo)
      }
    }
    binding.tvTitle.text = spannable
  }

  private fun setClassroomUpdates(holder: ClassroomUpdatesHolder, position: Int) {
    val binding = holder.binding
    // Hidden first and shown again below only for selected rows, so a recycled view never keeps a
    // stale check mark.
    binding.flCheck.visibility = View.GONE
    val log = data[position]
    binding.root.setOnClickListener {
      if (actionMode != null) {
        // Roles 4 and 5 never select, and a collapsed mode blocks selection for everyone.
        if (isCollapseActonMode || userInfo.roleID == 4 || userInfo.roleID == 5) {
          return@setOnClickListener
        }
        // Only types 4 and 1 can be selected; taps on other rows do nothing while the mode is
        // open.
        if (log.activity_type == 4 || log.activity_type == 1) {
          if (mSelectedItems[position]) {
            selectView(position, false)
            // Deselecting the last item closes the mode.
            if (getSelectedCount() == 0) {
              this@SnapActivityAdapter.closeActionMode()
            }
          } else {
            // Role 2 may select either type, role 9 only type 1 or its own notices, and any other
            // role only type 1.
            if (userInfo.roleID == 2) {
              selectView(position, true)
            } else if (userInfo.roleID == 9) {
              if (!(log.activity_type == 1 || userInfo.userID == log.user_id)) {
                Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
              } else {
                selectView(position, true)
              }
            } else if (log.activity_type == 1) {
              selectView(position, true)
            } else {
              Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
            }
          }
          setSelectedCount()
        }
      } else {
        binding.mCardView.setCardBackgroundColor(Color.WHITE)
        onRecyclerView.onItemClicked(log, position, -1)
      }
    }
    if (userInfo.roleID != 4 && userInfo.roleID != 5) {
      binding.root.setOnLongClickListener {
        if (log.activity_type == 4 || log.activity_type == 1) {
          if (userInfo.roleID == 9 && log.activity_type == 4) {
            if (userInfo.userID != log.user_id) {
              Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
              return@setOnLongClickListener false
            }
          } else if (userInfo.roleID == 3 && log.activity_type != 1) {
            Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
            return@setOnLongClickListener false
          }
        } else {
          Toast.makeText(mContext, R.string.you_cant_delete_this_actiivty, Toast.LENGTH_SHORT).show()
          return@setOnLongClickListener false
        }
        // The lambda returns this call's result as the long-click consumed flag.
        setActionMode(position)
      }
      if (mSelectedItems[position]) {
        binding.flCheck.visibility = View.VISIBLE
      }
    }

    binding.tvTag.setOnClickListener {
      if (actionMode != null) {
        // While the mode is open a tag tap goes through the row's selection handling.
        binding.root.performClick()
        return@setOnClickListener
      }
      if (log.activity_type == 11 && log.voidstatus == 6) {
        // Taps are ignored for 150 ms so quick repeats don't stack tooltips.
        it.isClickable = false
        it.postDelayed({ it.isClickable = true }, 150)
        ShowDialog.showToolTip(it, R.string.pending_msg, false, 80)
      } else
        binding.root.performClick()
    }

    setReadStatus(holder, log)
    setBookmark(holder, log)
    setDescription(binding.tvDescription, log)
    postedBy(log, holder)
    setAttachmentIcon(binding.tvDateTime, log)
    binding.tvAgo.text = log.agoTime
    binding.tvPaidCount.visibility = View.GONE
    binding.tvReadCount.visibility = View.GONE
    binding.ivClap.setImageResource(R.drawable.ic_clap_white)
    binding.ivRedDot.visibility = if (log.activity_type == 1 && log.is_reported == 1) View.VISIBLE else View.GONE
    // Shop, pay and fee rows show the teacher avatar in the clap slot and hide the count.
    if (log.activity_type == 16 || log.activity_type == 11 || log.activity_type == 13) {
      binding.tvClap.text = ""
      binding.ivClap.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
      // This overrides the bookmark background set earlier by setBookmark, so setBookmark must
      // keep running before this block.
      binding.ivBookmark.setBackgroundResource(R.drawable.heart_inactive_gray_circle)
      binding.tvClap.alpha = 0f
      val size = mContext.resources.getDimensionPixelSize(R.dimen.size_1) / 2
      binding.ivClap.setPadding(size, size, size, size)
      ImageUtils.loadAvatar(binding.ivClap, log.teacher_avatar)
    } else {
      val size: Int = mContext.resources.getDimensionPixelSize(R.dimen.size_5)
      binding.ivClap.setPadding(size, size, size, size)
      binding.ivClap.setImageResource(R.drawable.ic_clap_white)
      Glide.with(mContext.applicationContext).load(R.drawable.ic_clap_white).into(binding.ivClap)
      binding.tvClap.alpha = 1f
      setClapCount(binding.tvClap, log.total_likes)

      // The author sees an active heart once anyone has liked the post.
      binding.ivClap.setBackgroundResource(if (log.isLike == 1 || (log.total_likes > 0 && userInfo.userID == log.user_id)) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle)
    }
    // The counts were hidden above, so only the author's rows can show them; paid and signed
    // counts share tvPaidCount.
    if (userInfo.userID == log.user_id && log.activity_type != 16 && log.activity_type != 13) {
      setReadCount(binding.tvReadCount, log)
      setPaidCount(binding.tvPaidCount, log)
      setSignedCount(binding.tvPaidCount, log)
    }

    binding.tvReadCount.setOnClickListener {
      // The reader list opens only outside the mode, for the author, with a non-zero read count.
      if (actionMode == null && log.user_id == userInfo.userID && log.read_count != 0) {
        it.alpha = 0.4f
        it.animate().setDuration(200).alpha(1.0f)
        val intent = Intent(mContext, SubscriberListNew::class.java)
        intent.putExtra("log_id", log.id)
        intent.putExtra("readcount", log.read_count);
        intent.putExtra("title", log.grade_name);
        mContext.startActivity(intent)
        (mContext as Activity).overridePendingTransition(R.anim.left_in, R.anim.left_out)
      }
    }
    binding.ivBookmark.setOnClickListener {
      if (actionMode != null) {
        return@setOnClickListener
      }
      it.alpha = 0.5f
      it.animate().alpha(1.0f).setDuration(200).start()
      ApiRequest.updateLikeBookmark((mContext as Activity), it, log, userInfo, true, true, HomeScreen.getParentStudentId(userInfo), HomeScreen.getStudentName(userInfo))
    }
    binding.ivClap.setOnClickListener {
      // Claps are blocked on the user's own posts and on pay, shop and fee rows.
      if (actionMode != null || userInfo.userID == log.user_id || log.activity_type == 11 || log.activity_type == 16 || log.activity_type == 13) {
        return@setOnClickListener
      }
      it.alpha = 0.5f
      it.animate().alpha(1.0f).setDuration(200).start()
      ApiRequest.updateLike((mContext as Activity), binding.tvClap, binding.ivClap, log, userInfo, HomeScreen.getParentStudentId(userInfo), HomeScreen.getStudentName(userInfo))
    }
  }

  /**
   * Must be set before binding, and must be an Activity because click handlers cast it to one.
   */
  lateinit var mContext: Context
}
