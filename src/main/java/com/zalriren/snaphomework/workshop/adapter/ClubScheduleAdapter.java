/*
 * Lists the sessions of one workshop ActivityLog as timetable rows. Each row shows the sender, the
 * session title and a course-type label worked out once in the constructor; for non-recorded
 * courses it also shows start and end times, a date, and a Join button only while the session is
 * live and the current user is not the workshop's instructor. Tapping the menu icon adds a
 * calendar event unless the session has ended, and tapping Join checks liveness again before
 * opening either the Zoom screen or a YouTube link. Every time check passes a 5 minute margin (5 *
 * 60 * 1000 = 300000 ms).
 */
package com.zalriren.snaphomework.workshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.constants.CourseType;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.UIUtil;
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen;
import com.zalriren.snaphomework.workshop.model.DateModel;
import com.zalriren.snaphomework.zoom.ZoomActivity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class ClubScheduleAdapter extends RecyclerView.Adapter<ClubScheduleAdapter.MyViewHolder> {

    private String courseType;
    private ArrayList<DateModel> schedules;
    private ActivityLog activityLog;


    public ClubScheduleAdapter(ArrayList<DateModel> schedules, ActivityLog activityLog) {
        this.schedules = schedules;
        this.activityLog = activityLog;
        // Must come after activityLog is assigned, since getCourseType reads
        // activityLog.mWorkshop; the label is computed once and reused for every row.
        courseType = getCourseType();

    }

    private void clickCalenderTimeTableView(Context context, DateModel dateModel) {
        // A session that has already ended gets no calendar event, so the tap does nothing.
        if (!WorkShopDetailScreen.Companion.isSessionEnd(dateModel.date, dateModel.startTime, dateModel.endTime, 5 * 60 * 1000))
            SnapActivityAdapter.Companion.addCalenderEvent(context, activityLog, dateModel.date, dateModel.startTime, dateModel.endTime);
    }

    private void clickWorkShopTimeTableView(Context context, DateModel dateModel) {
        // Liveness is checked again at tap time because the row may have been bound minutes
        // earlier; the context must be a BaseActivity or the cast fails.
        if (WorkShopDetailScreen.Companion.isLive(dateModel.date, dateModel.startTime, dateModel.endTime, 5 * 60 * 1000))
            launchWorkshopLive((BaseActivity) context, dateModel);
    }

    /**
     * Anything that is neither recorded nor online falls through to "Coaching Classes".
     */
    private String getCourseType() {
        if (activityLog.mWorkshop.course_type == CourseType.INSTANCE.getRECORDED()) {
            return "Recorded";
        } else if (activityLog.mWorkshop.course_type == CourseType.INSTANCE.getONLINE()) {
            return "Online";
        } else
            return "Coaching Classes";
    }

    private String getStudentNameZoom() {
        UserInfo mUserInfo = UserInfo.getInstance(SnapApplication.getContext());
        // For role ID 4 the name comes from the child at the user's stored position in the
        // student-parent mapping; every other role uses the account's own user name.
        if (mUserInfo.getRoleID() == 4) {
            int pos = mUserInfo.getPosition();
            return StudentParentMapping.getInstance(mUserInfo).getChildren().get(pos).name;

        } else {
            return mUserInfo.getUserName();
        }
    }

    private void launchWorkshopLive(BaseActivity mActivity, DateModel dateModel) {
        if (dateModel.source_stream == 2) {    //Open zoom url
            // If the check returns true, Zoom opens at once; otherwise the callback opens it later
            // only when it reports a grant, so a denial opens nothing.
            if (mActivity.checkCameraPermissions(isGranted -> {
                if (isGranted) {
                    openZoom(mActivity, dateModel);
                }
            })) {
                openZoom(mActivity, dateModel);
            }
        } else {                                                      //Open Youtube Link
            // Any source_stream other than 2 treats meeting_no as a YouTube video id and hands the
            // link to whatever app handles ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://www.youtube.com/watch?v=" + dateModel.meeting_no));
            mActivity.startActivity(intent);
        }
    }

    private void openZoom(BaseActivity mActivity, DateModel dateModel) {
        Intent intent = new Intent(mActivity, ZoomActivity.class);
        // The meeting number, password, session id and the log's ids travel as extras for
        // ZoomActivity to read.
        intent.putExtra("url", dateModel.meeting_no);
        intent.putExtra("password", dateModel.password);
        intent.putExtra("session_id", dateModel.id);
        intent.putExtra("activity_type", 18);
        intent.putExtra("id", activityLog.mWorkshop.log_workshop_id);
        intent.putExtra("log_id", activityLog.id);
        intent.putExtra("parent_student_name", getStudentNameZoom());
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void setWorkShopState(MyViewHolder holder, DateModel dateModel) {
        // Join is hidden first, so a rebind after the session has ended does not leave an earlier
        // Join visible.
        MyViewHolder.getGoLive(holder).setVisibility(View.GONE);
        // Recorded courses skip all of this, so their rows never show Join and never have time or
        // date set here.
        if (activityLog.mWorkshop.course_type != CourseType.INSTANCE.getRECORDED()) {
            // The blank line between puts the start time above the end time in the same view.
            MyViewHolder.getTime(holder).setText(TextUtils.concat(dateModel.startTime, "\n\n", dateModel.endTime));
            // An ended session shows only its date; the instructor's own session shows neither
            // date nor Join.
            if (WorkShopDetailScreen.Companion.isSessionEnd(dateModel.date, dateModel.startTime, dateModel.endTime, 5 * 60 * 1000)) {
                MyViewHolder.getGoLive(holder).setVisibility(View.GONE);
                MyViewHolder.getTitle(holder).setText(TimeUtils.getReadableDateNewFormat(dateModel.date));
            } else if (UserInfo.getInstance(SnapApplication.getContext()).getUserID() == activityLog.mWorkshop.instructor_id) {
                // the instructor's own session: nothing else is shown
            } else if (WorkShopDetailScreen.Companion.isLive(dateModel.date, dateModel.startTime, dateModel.endTime, 5 * 60 * 1000)) {
                // Join appears only in this branch, when the session is live and the user is not
                // the instructor.
                MyViewHolder.getGoLive(holder).setVisibility(View.VISIBLE);
                MyViewHolder.getGoLive(holder).setText("Join");
                MyViewHolder.getTitle(holder).setText(TimeUtils.getReadableDateNewFormat(dateModel.date));
            } else {
                // A session that is neither ended nor live (still upcoming) shows its date without
                // Join.
                MyViewHolder.getTitle(holder).setText(TimeUtils.getReadableDateNewFormat(dateModel.date));
            }
        }
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        final DateModel dateModel = schedules.get(position);

        MyViewHolder.getSubjectName(holder).setText(activityLog.sent_by_teacher);
        MyViewHolder.getTeacherName(holder).setText(dateModel.title);
        MyViewHolder.getSource(holder).setText(courseType);


        setWorkShopState(holder, dateModel);

        // Listeners are set on each bind, so each one captures the session of the row it is bound
        // to.
        MyViewHolder.getExpandedMenu(holder).setOnClickListener(view -> {
            UIUtil.clickAlpha(view);
            clickCalenderTimeTableView(view.getContext(), dateModel);
        });
        MyViewHolder.getGoLive(holder).setOnClickListener(view -> {
            UIUtil.clickAlpha(view);
            clickWorkShopTimeTableView(view.getContext(), dateModel);
        });
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new MyViewHolder(layoutInflater.inflate(R.layout.timetable_class_row, viewGroup, false));
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses one
     * position's holder for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {

        private SnapTextView title, source, time, teacherName, subjectName, goLive;
        private View viewLine;
        private ImageView expanded_menu;
        private CardView cardView;

        public MyViewHolder(View v) {
            super(v);
            viewLine = v.findViewById(R.id.view);
            title = v.findViewById(R.id.title);
            cardView = v.findViewById(R.id.cardView);
            teacherName = v.findViewById(R.id.teacherName);
            goLive = v.findViewById(R.id.goLive);
            subjectName = v.findViewById(R.id.subjectName);
            time = v.findViewById(R.id.time);
            source = v.findViewById(R.id.source);
            expanded_menu = v.findViewById(R.id.expanded_menu);
        }

        /**
         * Static accessors the outer adapter uses to reach the holder's private views.
         */
        static SnapTextView getTitle(MyViewHolder holder) {
            return holder.title;
        }

        static SnapTextView getGoLive(MyViewHolder holder) {
            return holder.goLive;
        }

        static SnapTextView getTime(MyViewHolder holder) {
            return holder.time;
        }

        static SnapTextView getSource(MyViewHolder holder) {
            return holder.source;
        }

        static SnapTextView getTeacherName(MyViewHolder holder) {
            return holder.teacherName;
        }

        static SnapTextView getSubjectName(MyViewHolder holder) {
            return holder.subjectName;
        }

        static ImageView getExpandedMenu(MyViewHolder holder) {
            return holder.expanded_menu;
        }

    }
}
