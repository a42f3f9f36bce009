/*
 * Feeds a RecyclerView from a mixed list where each StudentGradeMap becomes a child row and each
 * String becomes an add-new-child row, so the caller decides where that row appears by where it
 * puts the String. Child rows show the name, a blocked marker, the avatar, and either the school
 * with a nested grade list or a prompt to add a class code. Taps on the settings icon, avatar, row
 * and add row go to listeners set through the four setters, which are read at click time. The
 * settings and avatar callbacks receive the row position and that row's progress bar.
 */
package com.zalriren.snaphomework.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;

import java.util.ArrayList;

public class ChildsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int CHILD = 0;
    private final int ADD_NEW_CHILD = 1;
    private ChildSettingClickListener childSettingClickListener;
    private AddNewChildClickListener addNewChildClickListener;
    private AvatarChickListener avatarClickListener;
    private Context mContext;
    /**
     * Holds StudentGradeMap and String entries; the list is used as given, so changes to it need a
     * matching notify call from the owner.
     */
    private ArrayList<Object> items;
    private View.OnClickListener onClickListener;

    public ChildsAdapter(Context context, ArrayList<Object> userChilds) {
        this.mContext = context;
        items = userChilds;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is chosen from the runtime class of the entry; any other class yields -1,
        // which onCreateViewHolder handles like ADD_NEW_CHILD.
        if (items.get(position) instanceof StudentGradeMap)
            return CHILD;
        else if (items.get(position) instanceof String)
            return ADD_NEW_CHILD;
        else
            return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == CHILD) {
            View view = inflater.inflate(R.layout.manage_childs_row, parent, false);
            viewHolder = new ViewHolder1(view);
        } else {
            View view = inflater.inflate(R.layout.add_new_child_row, parent, false);
            viewHolder = new ViewHolder2(view);
            // The listener field is read inside the click, so a listener registered after the row
            // is created still fires.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addNewChildClickListener != null)
                        addNewChildClickListener.addChild();
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case CHILD:
                final ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                final StudentGradeMap child = (StudentGradeMap) items.get(position);
                viewHolder1.name.setText(child.name);
                // Reset first because holders are recycled; without it a row bound after a blocked
                // child would keep the red dot.
                viewHolder1.redDot.setVisibility(View.GONE);
                if (child.isBlocked) {
                    viewHolder1.redDot.setVisibility(View.VISIBLE);
                }
                // A school name of one character counts as no school here, so the row shows the
                // add-class-code prompt and a different card background.
                if (!TextUtils.isEmpty(child.school_name) && child.school_name.length() > 1) {
                    viewHolder1.school.setText(child.school_name);
                    viewHolder1.grade_name.setVisibility(View.VISIBLE);
                    // Builds a fresh layout manager and grade adapter on every bind of a child row
                    // that has a school.
                    setAdapterForGrade(viewHolder1.grade_name, child.grades);
                    viewHolder1.rowView.setCardBackgroundColor(Color.parseColor("#f7f8f8"));
                } else {
                    viewHolder1.grade_name.setVisibility(View.GONE);
                    viewHolder1.school.setText(mContext.getString(R.string.plus_add_class_code));
                    viewHolder1.rowView.setCardBackgroundColor(Color.parseColor("#dddcdc"));
                }

                if (!TextUtils.isEmpty(child.avatar) && !child.avatar.equalsIgnoreCase("")) {
                    // avatar8 is passed as the placeholder drawable for the Glide load; null or
                    // empty avatars skip loading and show it directly.
                    BaseActivity.loadImageWithGlideCircular(child.avatar, viewHolder1.childImage, ContextCompat.getDrawable(mContext, R.drawable.avatar8));
                } else {
                    viewHolder1.childImage.setImageResource(R.drawable.avatar8);
                }

                // Hands the row's own settings progress bar to the listener, so the caller can
                // show progress on the tapped row.
                viewHolder1.settingIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childSettingClickListener != null)
                            childSettingClickListener.openSetting(position, viewHolder1.progressBarSettings);
                    }
                });

                // Passes the tapped image view and the row's avatar progress bar along with the
                // position.
                viewHolder1.childImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (avatarClickListener != null)
                            avatarClickListener.changeAvatar(position, v, viewHolder1.progressBar);
                    }
                });

                viewHolder1.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row tap is forwarded only when school_name is null or empty, with
                        // the position stored as the view's tag for the listener to read.
                        if (TextUtils.isEmpty(child.school_name) && onClickListener != null) {
                            v.setTag(position);
                            onClickListener.onClick(v);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Lays out the child's grades vertically in the nested RecyclerView through a
     * GradePinManageChildAdapter.
     */
    private void setAdapterForGrade(RecyclerView grade_name, ArrayList<Grade> grades) {
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        grade_name.setLayoutManager(llm);
        GradePinManageChildAdapter adapter = new GradePinManageChildAdapter(mContext, grades);
        grade_name.setAdapter(adapter);
    }

    /**
     * Receives taps on child rows that have no school; the tapped position is in the view's tag.
     */
    public void setOnAddClassCodeClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnChildSettingClickListener(ChildSettingClickListener childSettingClickListener) {
        this.childSettingClickListener = childSettingClickListener;
    }

    public void setOnAddNewChildClickListener(AddNewChildClickListener addNewChildClickListener) {
        this.addNewChildClickListener = addNewChildClickListener;
    }

    public void setOnAvatarClickListener(AvatarChickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public interface ChildSettingClickListener {
        public void openSetting(int position, ProgressBar progressBar);
    }

    public interface AddNewChildClickListener {
        public void addChild();
    }

    public interface AvatarChickListener {
        public void changeAvatar(int position, View v, ProgressBar progressBar);
    }

    protected static class ViewHolder1 extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView school;
        public CircularImageView childImage;
        public ImageView settingIcon;
        public CardView rowView;
        public RecyclerView grade_name;
        public ImageView redDot;
        private ProgressBar progressBar, progressBarSettings;

        public ViewHolder1(View v) {
            super(v);
            // The row root is cast to CardView, so the row layout's root must be one.
            rowView = (CardView) v;
            name = v.findViewById(R.id.name);
            progressBar = v.findViewById(R.id.progressBar);
            progressBarSettings = v.findViewById(R.id.progressBarSettings);
            grade_name = v.findViewById(R.id.grade_name);
            school = v.findViewById(R.id.school);
            childImage = v.findViewById(R.id.childImage);
            settingIcon = v.findViewById(R.id.settingIcon);
            redDot = v.findViewById(R.id.redDot);
            // Decided once when the holder is created: on a school terminal the settings icon is
            // hidden for every row this holder shows.
            if (SnapFunctions.isSchoolTerminal()) {
                settingIcon.setVisibility(View.GONE);
            }
        }
    }

    protected static class ViewHolder2 extends RecyclerView.ViewHolder {
        public TextView addNewChild;

        public ViewHolder2(View v) {
            super(v);
            addNewChild = v.findViewById(R.id.addNewChild);
        }
    }
}
