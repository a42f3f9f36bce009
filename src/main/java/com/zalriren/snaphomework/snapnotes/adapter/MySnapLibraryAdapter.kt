/*
 * Binds a list of ActivityLog entries into RecyclerView rows using two row layouts: a playlist row
 * for entries with activity_type 17 and a note row for every other entry. onCreateViewHolder
 * inflates the layout that getItemViewType picks, and onBindViewHolder fills it and attaches click
 * listeners. Those listeners pass edit, delete, publish, share, comment and detail actions back to
 * the MySnapLibrary screen, and pass clap and bookmark updates to ApiRequest. What a row shows and
 * which taps respond depend on the entry's status and on whether the signed-in user from UserInfo
 * posted it. Holders are recycled, so binding hides optional views first and then shows only the
 * ones that apply.
 */
package com.zalriren.snaphomework.snapnotes.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

import com.skyline.widget.layout.RoundCornerLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.Sizes
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.snapnotes.MySnapLibrary
import com.zalriren.snaphomework.utils.ImageUtils

import java.util.ArrayList

/**
 * Holds the backing list by reference, so the size and positions it reports follow whatever
 * mSnapnotes contains when RecyclerView asks. mContext must be a BaseActivity, because the
 * profile-opening listeners cast it to one.
 */
class MySnapLibraryAdapter(private var mContext: Context, private var mSnapnotes: ArrayList<ActivityLog>, private var size: Sizes, var mMySnapLibrary: MySnapLibrary)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the MySnapLibrary screen and shared by every bind and click handler, mainly to
     * compare the current user ID with each entry's user_id.
     */
    private var userInfo: UserInfo = UserInfo.getInstance(mMySnapLibrary)
    override fun getItemCount(): Int {
        return mSnapnotes.size
    }

    /**
     * Returns 1 for activity_type 17 and 2 for every other entry. The -1 branch runs only on an
     * empty list, and RecyclerView does not ask for view types when getItemCount returns 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (mSnapnotes.size > 0) {
            // activity type 17 is shown with the playlist row layout
            if (mSnapnotes[position].activity_type == 17)
                return 1

            return 2
        }
        return -1

    }

    /**
     * Any view type other than 1, including 2 and -1, gets the note row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wl_playlist_activity_row, parent, false)
            return WLPlaylistHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.my_snap_library_item_row, parent, false)
        return NoteHolder(view)
    }

    /**
     * Every listener set here captures activityLog and position at bind time. A tap therefore
     * reports the entry and index the row had when it was last bound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        try {
            val activityLog = mSnapnotes[position]
            when {
                viewHolder.itemViewType == 1 -> {
                    val holder = viewHolder as WLPlaylistHolder
                    setWLPlaylist(holder, activityLog)
                }
                else -> {
                    val holder = viewHolder as NoteHolder
                    // Hides the optional views a recycled holder may still show from an earlier
                    // entry. The student block below and setSnapNotes make visible only what the
                    // current entry needs.
                    holder.itemView.findViewById<LinearLayout>(R.id.llEditPublish).visibility = View.GONE
                    holder.itemView.findViewById<SnapTextView>(R.id.tvDescription).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.ivChild).visibility = View.GONE
                    holder.itemView.findViewById<SnapTextView>(R.id.tvChild).visibility = View.GONE

                    // The student line needs a real name: null, blank or the literal text "null"
                    // all count as missing. It is also shown only when status is 1.
                    if (activityLog.posted_by_student != null && !activityLog.posted_by_student.isBlank() && activityLog.posted_by_student != "null" && activityLog.status == 1) {
                        holder.itemView.findViewById<ImageView>(R.id.ivChild).visibility = View.VISIBLE
                        holder.itemView.findViewById<SnapTextView>(R.id.tvChild).visibility = View.VISIBLE
                        holder.itemView.findViewById<SnapTextView>(R.id.tvChild).text = activityLog.posted_by_student
                        ImageUtils.loadAvatar(holder.itemView.findViewById<ImageView>(R.id.ivChild), activityLog.posted_by_student_avatar)
                    }
                    setSnapNotes(holder, activityLog, position)

                    // Each action button turns off its own clickability and turns it back on 100
                    // ms later, so a quick double tap fires only once. Edit reaches MySnapLibrary
                    // only for status 7.
                    holder.itemView.findViewById<SnapTextView>(R.id.tvEdit).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            view.isClickable = false
                            if (activityLog.status == 7)
                                mMySnapLibrary.editNotes(activityLog, position)
                            view.postDelayed({
                                view.isClickable = true
                            }, 100)
                        }
                    })
                    // Delete is also limited to status 7. The tapped view is passed along so
                    // MySnapLibrary can work with the button itself.
                    holder.itemView.findViewById<SnapTextView>(R.id.tvDelete).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            view.isClickable = false
                            if (activityLog.status == 7)
                                mMySnapLibrary.deleteNotes(activityLog, position, view as SnapTextView)
                            view.postDelayed({
                                view.isClickable = true
                            }, 100)
                        }
                    })
                    // Publish has no status check here. It is reachable only through
                    // llEditPublish, which setSnapNotes makes visible only for the user's own
                    // entries whose status is neither 1 nor 6.
                    holder.itemView.findViewById<SnapTextView>(R.id.tvPublish).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            view.isClickable = false
                            mMySnapLibrary.publishNotes(activityLog, position)
                            view.postDelayed({
                                view.isClickable = true
                            }, 100)
                        }
                    })

                    /*.............SHARE NOTES.........*/

                    holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener(object : View.OnClickListener {
                        // Sharing works only for status 1 entries. The row's shareLoader progress
                        // bar is passed so MySnapLibrary can show progress on this row.
                        override fun onClick(view: View) {
                            if (activityLog.status != 1)
                                return
                            mMySnapLibrary.shareNotes(activityLog, view, holder.itemView.findViewById(R.id.shareLoader))
                        }
                    })


                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivSave).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Bookmarking needs a network connection and is skipped for the user's
                            // own entries; setSnapNotes also hides ivSave for them. actionTaken is
                            // called before the request starts.
                            try {
                                if (Connectivity.isNetworkAvailable(mMySnapLibrary)) {
                                    if (userInfo.getUserID() != activityLog.user_id) {
                                        mMySnapLibrary.actionTaken()
                                        ApiRequest.updateLikeBookmark(mMySnapLibrary, view, activityLog, userInfo, true, true, userInfo.getUserID(), userInfo.getUserName())
                                    }
                                } else
                                    ShowDialog(mMySnapLibrary).disPlayDialog(R.string.internet, false, false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })

                    /*UPDATE LIKE*/
                    holder.itemView.findViewById<LinearLayout>(R.id.llClap).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            try {
                                if (activityLog.status != 1)
                                    return
                                // Clap locks the view for 1000 ms, longer than the other buttons,
                                // because each tap sends a like update through ApiRequest.
                                if (Connectivity.isNetworkAvailable(mMySnapLibrary)) {
                                    view.isClickable = false
                                    view.postDelayed({
                                        view.isClickable = true
                                    }, 1000)
                                    // The tooltip appears only when the entry is not yet liked and
                                    // getLikeToastCount is below 3. setLikeToastCount is called
                                    // each time it is shown, so the tip stops once the stored
                                    // count reaches 3.
                                    if (activityLog.isLike != 1 && userInfo.getLikeToastCount() < 3) {
                                        userInfo.setLikeToastCount()
                                        ShowDialog.showToolTip(holder.itemView.findViewById(R.id.ivClap), R.string.you_gave_a_clap, true, Gravity.TOP)
                                    }
                                    mMySnapLibrary.actionTaken()
                                    // Passes tvClap and ivClap so ApiRequest can update the count
                                    // and icon of this row directly.
                                    ApiRequest.updateLike(mMySnapLibrary, holder.itemView.findViewById(R.id.tvClap), holder.itemView.findViewById(R.id.ivClap), activityLog, userInfo, userInfo.getUserID(), userInfo.getUserName())
                                } else
                                    ShowDialog(mMySnapLibrary).disPlayDialog(R.string.internet, false, false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })

                    /*COMMENT*/
                    holder.itemView.findViewById<LinearLayout>(R.id.llComment).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (activityLog.status != 1)
                                return
                            // The comment button dims to half opacity and ignores taps for 100 ms
                            // as press feedback. It then opens comments only when a network
                            // connection is available.
                            view.isClickable = false
                            view.alpha = 0.5f
                            view.postDelayed({
                                view.alpha = 1f
                                view.isClickable = true
                            }, 100)
                            try {
                                if (Connectivity.isNetworkAvailable(mMySnapLibrary)) {
                                    mMySnapLibrary.launchCommentScreen(activityLog)
                                } else {
                                    ShowDialog(mMySnapLibrary).disPlayDialog(R.string.internet, false, false)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })


                }
            }
            // This row-wide listener is set for both layouts. It opens the detail screen only for
            // status 6 or 1, so taps on the row body for other statuses do nothing.
            viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (activityLog.status == 6 || activityLog.status == 1) {
                        view.isClickable = false
                        view.postDelayed({
                            view.isClickable = true
                        }, 100)
                        mMySnapLibrary.launchSnapNotesDetail(position, activityLog)
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Fills the cached views of a playlist row and sets its listeners. Unlike setSnapNotes,
     * nothing here depends on status except how the save icon is drawn.
     */
    private fun setWLPlaylist(holder: WLPlaylistHolder, activityLog: ActivityLog) {
        // Both stack backgrounds reuse one drawable with different tints: stack1 takes
        // fee_paid_status and stack2 takes notes_bg_color.
        ImageUtils.setBGCompactTintDrawable(holder.stack1, R.drawable.answer_drawable_black_tansparent, activityLog.fee_paid_status)
        ImageUtils.setBGCompactTintDrawable(holder.stack2, R.drawable.answer_drawable_black_tansparent, activityLog.notes_bg_color)
        setSave(holder.ivSave, activityLog)
        // Example: total_paid_users 12 and read_count 1 give "12 Notes | " + getCountFormat(1) + "
        // View". A read_count of 2 or more uses " Views", and 0 still uses " View".
        holder.tvNotesCount.text = TextUtils.concat(activityLog.total_paid_users.toString(), " Notes | ",
                SnapActivityAdapter.getCountFormat(activityLog.read_count), if (activityLog.read_count > 1) " Views" else " View")
        // Names longer than 30 characters keep their first 30 and gain "...". A 35-character name
        // becomes 33 characters.
        holder.tvName.text = if (activityLog.sent_by_teacher.length > 30) activityLog.sent_by_teacher.substring(0, 30) + "..." else activityLog.sent_by_teacher
        holder.ivProfilePic.visibility = View.VISIBLE
        holder.tvName.visibility = View.VISIBLE
        ImageUtils.loadAvatar(holder.ivProfilePic, activityLog.teacher_avatar)
        // The bookmark button is hidden when the current user posted the playlist.
        holder.ivSave.visibility = if (userInfo.getUserID() == activityLog.user_id) View.GONE else View.VISIBLE
        // Loads a 500×500 center-cropped bitmap. frame(500) picks the frame at 500 microseconds
        // when the media is a video. thumbnail(0.7f) first shows the same image at 70 % size.
        val request: RequestBuilder<Bitmap> = Glide.with(mContext.applicationContext).asBitmap()
                .load(activityLog.wl_plsylist_media_name)
                .apply(RequestOptions().frame(500).override(500, 500).centerCrop().dontAnimate().dontTransform())
                .thumbnail(0.7f)
        // When a separate thumbnail URL exists, it is attached as its own thumbnail request on the
        // same builder.
        if (!TextUtils.isEmpty(activityLog.wl_plsylist_thumb))
            request.thumbnail(Glide.with(mContext.applicationContext).asBitmap().load(activityLog.wl_plsylist_thumb))

        request.into(holder.ivNotesThumb)
        // Each platform line separator in the title becomes a space, so a multi-line title shows
        // as one line.
        holder.tvTitle.text = activityLog.title.replace(Regex(System.getProperty("line.separator")), " ")
        holder.tvDateTime.text = TextUtils.concat(activityLog.sent_by_date, " ", activityLog.sent_by_time)
        holder.ivNotesThumb.setBackgroundColor(activityLog.notes_bg_color)
        holder.share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mMySnapLibrary.shareNotes(activityLog, view, holder.shareLoader)
            }
        })

        holder.ivSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    if (Connectivity.isNetworkAvailable(mMySnapLibrary)) {
                        if (userInfo.getUserID() != activityLog.user_id) {
                            mMySnapLibrary.actionTaken()
                            ApiRequest.updateLikeBookmark(mMySnapLibrary, view, activityLog, userInfo, true, true, userInfo.getUserID(), userInfo.getUserName())
                        }
                    } else
                        ShowDialog(mMySnapLibrary).disPlayDialog(R.string.internet, false, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Tapping the name does the same as tapping the avatar, so both open the same profile.
        holder.tvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                holder.ivProfilePic.performClick()
            }
        })

        holder.ivProfilePic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The cast to BaseActivity throws if the adapter was built with any other kind of
                // Context.
                MyClapProfileActivity.clapProfileActivity(mContext as BaseActivity, view, activityLog.user_id, false, false)
            }
        })

    }

    /**
     * Fills a note row. It branches on whether the current user owns the entry and, for owned
     * entries, on status: 1 shows as published, 6 as pending, and anything else as a draft with
     * edit and publish controls.
     */
    private fun setSnapNotes(holder: NoteHolder, activityLog: ActivityLog, position: Int) {
        setSave(holder.itemView.findViewById(R.id.ivSave), activityLog)
        // The library card is hidden only when the user's roleID is 14.
        holder.itemView.findViewById<CardView>(R.id.mySnapWorldLibrary).visibility = if (userInfo.roleID != 14) View.VISIBLE else View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llEditPublish).visibility = View.GONE
        SnapActivityAdapter.setClapCount(holder.itemView.findViewById(R.id.tvClap), activityLog.total_likes)

        /*COMMENT*/
        SnapActivityAdapter.setCommentCount(holder.itemView.findViewById(R.id.tvComment), activityLog)
        holder.itemView.findViewById<ImageView>(R.id.ivClap).setBackgroundResource(if (activityLog.isLike == 1 && activityLog.status == 1) R.drawable.heart_active_circle else R.drawable.heart_inactive_gray_circle)
        // The like and comment bar is fully opaque only for status 1 and transparent otherwise. At
        // alpha 0 it still takes up its space in the layout.
        holder.itemView.findViewById<LinearLayout>(R.id.llLikeComment).alpha = if (activityLog.status == 1f.toInt()) 1f else 0f

        /*view*/
        SnapActivityAdapter.setViewCount(holder.itemView.findViewById(R.id.tvReadCount), activityLog.read_count)

        holder.itemView.findViewById<SnapTextView>(R.id.tvName).text = if (activityLog.sent_by_teacher.length > 30) activityLog.sent_by_teacher.substring(0, 30) + "..." else activityLog.sent_by_teacher
        holder.itemView.findViewById<ImageView>(R.id.ivPending).visibility = View.GONE
        holder.itemView.findViewById<SnapTextView>(R.id.tvName).visibility = View.VISIBLE
        holder.itemView.findViewById<SnapTextView>(R.id.tvReadCount).visibility = View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.indicate).visibility = View.GONE
        // tvName's end constraint defaults to the avatar. It is moved to ivPending only for the
        // user's own unpublished entries, where the avatar is made invisible.
        var params = holder.itemView.findViewById<SnapTextView>(R.id.tvName).layoutParams as ConstraintLayout.LayoutParams;
        params.endToStart = holder.itemView.findViewById<ImageView>(R.id.ivProfilePic).id
        if (userInfo.getUserID() == activityLog.user_id) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivSave).visibility = View.GONE
            // For the user's own entries that are not published, the view count is hidden and the
            // pending or draft icon replaces the avatar. Status 6 shows the pending label, and any
            // other status shows the draft label plus the edit and publish bar.
            if (activityLog.status != 1) {
                params.endToStart = holder.itemView.findViewById<ImageView>(R.id.ivPending).id
                holder.itemView.findViewById<SnapTextView>(R.id.tvReadCount).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.ivPending).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.ivProfilePic).visibility = View.INVISIBLE
                if (activityLog.status == 6) {
                    holder.itemView.findViewById<SnapTextView>(R.id.tvName).setText(R.string.pending)
                    holder.itemView.findViewById<ImageView>(R.id.ivPending).setImageResource(R.drawable.ic_pending)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.ivPending).setImageResource(R.drawable.ic_draft)
                    holder.itemView.findViewById<LinearLayout>(R.id.llEditPublish).visibility = View.VISIBLE
                    holder.itemView.findViewById<SnapTextView>(R.id.tvName).setText(R.string.draft)
                }
            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivProfilePic).visibility = View.VISIBLE
                ImageUtils.loadAvatar(holder.itemView.findViewById<ImageView>(R.id.ivProfilePic), activityLog.teacher_avatar)
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivProfilePic).visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivSave).visibility = View.VISIBLE
            ImageUtils.loadAvatar(holder.itemView.findViewById<ImageView>(R.id.ivProfilePic), activityLog.teacher_avatar)
        }
        // The changed params are set back on tvName so the constraint change is applied on the
        // next layout pass.
        holder.itemView.findViewById<SnapTextView>(R.id.tvName).layoutParams = params

        val logMedia = activityLog.logMedia
        // Only the first media item is used as the thumbnail. With no media the image is cleared,
        // so a recycled row cannot keep an earlier entry's picture.
        if (logMedia != null && logMedia .size > 0 ) {
            SnapActivityAdapter.setMedia(holder.itemView.findViewById(R.id.ivNotesThumb), holder.itemView.findViewById(R.id.indicate), activityLog.logMedia[0])
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivNotesThumb).setImageDrawable(null)
        }

        holder.itemView.findViewById<SnapTextView>(R.id.tvTitle).text = activityLog.title.replace(Regex(System.getProperty("line.separator")), " ")
        holder.itemView.findViewById<ImageView>(R.id.ivNotesThumb).setBackgroundColor(activityLog.notes_bg_color)
        holder.itemView.findViewById<SnapTextView>(R.id.tvGrade).text = activityLog.grade_name
        holder.itemView.findViewById<SnapTextView>(R.id.tvDateTime).text = TextUtils.concat(activityLog.sent_by_date, " ", activityLog.sent_by_time)


        // For a pending entry, the icon shows an explanation tooltip, with a 150 ms tap lock. For
        // other statuses it forwards the tap to the row-wide listener.
        holder.itemView.findViewById<ImageView>(R.id.ivPending).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (activityLog.status == 6) {
                    view.isClickable = false
                    view.postDelayed({
                        view.isClickable = true
                    }, 150)
                    ShowDialog.showToolTip(view, R.string.pending_msg, false, Gravity.BOTTOM)
                } else holder.itemView.performClick()
            }
        })

        // The name and the avatar open the poster's profile only for published entries, matching
        // the gating of share, clap and comment.
        holder.itemView.findViewById<SnapTextView>(R.id.tvName).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (activityLog.status != 1)
                    return
                MyClapProfileActivity.clapProfileActivity(mContext as BaseActivity, view, activityLog.user_id, false, false)
            }
        })

        holder.itemView.findViewById<ImageView>(R.id.ivProfilePic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (activityLog.status != 1)
                    return
                MyClapProfileActivity.clapProfileActivity(mContext as BaseActivity, view, activityLog.user_id, false, false)
            }
        })

    }

    /**
     * The blue circle is used only when the entry is bookmarked and published. Every other
     * combination gets the gray circle. Both row types call this.
     */
    fun setSave(ivSave: ImageView, activityLog: ActivityLog) {
        ivSave.setBackgroundResource(if (activityLog!!.bookmark == 1 && activityLog!!.status == 1) R.drawable.blue_circle else R.drawable.heart_inactive_gray_circle)
    }

    /**
     * Runs once per inflated note row. It sets side margins from size_13 and tints the delete,
     * edit and publish backgrounds, so binding never repeats that work. The layoutParams cast
     * works because onCreateViewHolder inflates with the RecyclerView as parent.
     */
    class NoteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            var params = itemView.layoutParams as RecyclerView.LayoutParams
            val margin = itemView.resources.getDimensionPixelSize(R.dimen.size_13)
            params.rightMargin = margin
            params.leftMargin = margin
            ImageUtils.setBgDrawable(itemView.findViewById(R.id.tvDelete), ImageUtils.getTintDrawable(itemView.context, R.drawable.grade_active_bg, R.color.gray_333))
            ImageUtils.setBgDrawable(itemView.findViewById(R.id.tvEdit), ImageUtils.getTintDrawable(itemView.context, R.drawable.grade_active_bg, R.color.gray_333))
            ImageUtils.setBgDrawable(itemView.findViewById(R.id.tvPublish), ImageUtils.getTintDrawable(itemView.context, R.drawable.grade_active_bg, R.color.gray_333))
        }
    }

    /**
     * Looks up every playlist-row view once at creation and keeps it in a field, so setWLPlaylist
     * avoids repeated findViewById calls on each bind.
     */
    class WLPlaylistHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var stack1: View
        lateinit var stack2: View
        lateinit var ivNotesThumb: ImageView
        lateinit var llLikeComment: LinearLayout
        lateinit var tvNotesCount: SnapTextView
        lateinit var share: ImageView
        lateinit var shareLoader: ProgressBar
        lateinit var ivSave: ImageView
        lateinit var ivProfilePic: ImageView
        lateinit var tvName: SnapTextView
        lateinit var tvTitle: SnapTextView
        lateinit var tvDateTime: SnapTextView

        init {
            stack1 = view.findViewById(R.id.stack1)
            stack2 = view.findViewById(R.id.stack2)
            var params = itemView.layoutParams as RecyclerView.LayoutParams
            // The side margins come from size_10, slightly different from the size_13 margins of
            // note rows.
            val margin = itemView.resources.getDimensionPixelSize(R.dimen.size_10)
            params.rightMargin = margin
            params.leftMargin = margin
            // On API levels above KITKAT_WATCH, that is 21 and up, all four rounded corners of the
            // playlist layout are turned off.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                view.findViewById<RoundCornerLayout>(R.id.wlPlaylistLayout).setCornerEnabled(false, false, false, false)
            ivNotesThumb = view.findViewById(R.id.ivNotesThumb)
            llLikeComment = view.findViewById(R.id.llLikeComment)
            tvNotesCount = view.findViewById(R.id.tvNotesCount)
            share = view.findViewById(R.id.ivShare)
            shareLoader = view.findViewById(R.id.shareLoader)
            ivSave = view.findViewById(R.id.ivSave)
            ivProfilePic = view.findViewById(R.id.ivProfilePic)
            tvName = view.findViewById(R.id.tvName)
            tvTitle = view.findViewById(R.id.tvTitle)
            tvDateTime = view.findViewById(R.id.tvDateTime)
        }
    }
}
