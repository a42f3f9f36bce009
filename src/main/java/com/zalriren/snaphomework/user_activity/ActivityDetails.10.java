package com.zalriren.snaphomework.user_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.b.a.t;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.imageTransition.TransitionImageView;
import com.zalriren.snaphomework.fonts.AppFonts;
import com.zalriren.snaphomework.itemdecoration.SpacingItemDecoration;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.snapsign.SignedUserDetails;
import com.zalriren.snaphomework.utils.SignedParentInfo;
import java.util.ArrayList;

public class ActivityDetails extends BaseActivity implements View.OnClickListener
{
    /**
     * Extra key under which the tapped SignedParentInfo is passed to SignedUserDetails.
     */
    public static String SIGNED_USER_KEY = "signed_user_key";
    private ActivityLog activityLog;

    /**
     * These lists are static, so every ActivityDetails instance and every UserListFragment shares
     * them for the life of the process.
     */
    private static ArrayList<SignedParentInfo> signedParentList = new ArrayList<>();
    private static ArrayList<SignedParentInfo> unsignedParentList = new ArrayList<>();

    public static class UserListFragment extends Fragment
    {

        protected UserListAdapter adapter;

        private void setupRecyclerView(RecyclerView recyclerView)
        {
            // The grid uses three columns and scrolls vertically.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpacingItemDecoration(BaseActivity.sizeManager.getSize(5)));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // TYPE 1 binds the grid to signedParentList and any other value binds it to
            // unsignedParentList. The adapter keeps that list object itself, so it reflects later
            // changes made to the shared static list.
            adapter = new UserListAdapter(((ActivityDetails) getActivity()), getArguments().getInt("TYPE") == 1 ? signedParentList : unsignedParentList);
            recyclerView.setAdapter(adapter);
        }

        /**
         * The type goes into the fragment arguments so it survives fragment re-creation; 1 selects
         * the signed list.
         */
        public static UserListFragment newInstance(int type)
        {
            UserListFragment fragment = new UserListFragment();
            Bundle args = new Bundle();
            args.putInt("TYPE", type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            RecyclerView view = new RecyclerView(getActivity());
            // Nested scrolling is off and the height wraps its content, so the grid sizes to its
            // rows instead of scrolling by itself.
            view.setNestedScrollingEnabled(false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setupRecyclerView(view);
            return view;
        }

        private class UserListAdapter extends RecyclerView.Adapter
        {

            private ArrayList<SignedParentInfo> parents;
            private ActivityDetails activity;

            private UserListAdapter(ActivityDetails activity, ArrayList<SignedParentInfo> parents)
            {
                this.parents = parents;
                this.activity = activity;
            }

            /**
             * This is not an override; onCreateViewHolder delegates here, and viewType is ignored
             * because every row uses the same layout.
             */
            public SubscriberViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType)
            {

                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscriber_list_row, viewGroup, false);
                return new SubscriberViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
            {
                bindRow(((SubscriberViewHolder) holder), position);
            }

            public void bindRow(SubscriberViewHolder holder, final int position)
            {

                // Holders are reused, so the name visibility and the eye image are reset on every
                // bind before the branches below change them.
                holder.nameView.setVisibility(View.VISIBLE);
                holder.eyeIcon.setImageResource(R.drawable.ic_cash);
                // Role 5 rows show a bold dark name with a "child of" line. Every other role swaps
                // the emphasis: a regular grey name, and a "Parent of" line with the relative's
                // name in bold dark.
                if (parents.get(position).roleId == 5)
                {
                    holder.nameView.setTextColor(Color.parseColor("#2b2b2b"));
                    holder.nameView.setTypeface(AppFonts.boldFont);
                    holder.parentNameView.setTextColor(Color.parseColor("#6f6f6f"));
                    holder.parentNameView.setTypeface(AppFonts.regularFont);
                    holder.parentNameView.setText(activity.getString(R.string.child_of) + " " + parents.get(position).relativeName);
                }
                else
                {
                    holder.parentNameView.setTextColor(Color.parseColor("#6f6f6f"));
                    holder.parentNameView.setTypeface(AppFonts.boldFont);
                    holder.nameView.setTextColor(Color.parseColor("#6f6f6f"));
                    holder.nameView.setTypeface(AppFonts.regularFont);
                    SpannableString temp = new SpannableString(parents.get(position).relativeName);
                    temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    temp.setSpan(new ForegroundColorSpan(Color.parseColor("#2b2b2b")), 0, temp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.parentNameView.setText(TextUtils.concat("Parent of ", temp));
                }
                holder.nameView.setText(parents.get(position).name);
                // A null or empty imageUrl shows avatar8 directly instead of loading from a URL.
                if (!TextUtils.isEmpty(parents.get(position).imageUrl))
                {
                    t.aU(activity).lO(parents.get(position).imageUrl).avW().ab(ContextCompat.getDrawable(activity, R.drawable.avatar8)).qA(R.drawable.avatar8).k(holder.userPic);
                }
                else
                {
                    holder.userPic.setImageResource(R.drawable.avatar8);
                }
                // For log type 11, paymentMode 5 shows the cheque icon and paymentMode 6 keeps the
                // cash icon set above. Status 1 also adds a "paid on" line with statusDate.
                if (activity.activityLog.logType == 11)
                {
                    if (parents.get(position).paymentMode == 5)
                    {
                        holder.eyeIcon.setVisibility(View.VISIBLE);
                        holder.userPic.setAlpha(1.0f);
                        holder.eyeIcon.setImageResource(R.drawable.icon_cheque);
                    }
                    else if (parents.get(position).paymentMode == 6)
                    {
                        holder.eyeIcon.setVisibility(View.VISIBLE);
                        holder.userPic.setAlpha(1.0f);
                    }
                    if (parents.get(position).status == 1)
                    {
                        holder.paidOnView.setVisibility(View.VISIBLE);
                        holder.paidOnView.setText(activity.getString(R.string.paid_on) + " " + parents.get(position).statusDate);
                    }
                }
                else
                {

                    // Status 2 dims the picture to half opacity and shows the hand icon. Status 1
                    // restores full opacity, hides the icon and appends the signed date.
                    if (parents.get(position).status == 2)
                    {
                        holder.userPic.setAlpha(0.5f);
                        holder.eyeIcon.setImageResource(R.drawable.ic_mob_hand);
                        holder.eyeIcon.setVisibility(View.VISIBLE);
                    }
                    else if (parents.get(position).status == 1)
                    {
                        holder.userPic.setAlpha(1.0f);
                        holder.eyeIcon.setVisibility(View.GONE);
                        SpannableString signInfo = new SpannableString(parents.get(position).statusDate);
                        signInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.darkgray)), 0, signInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // This appends to whatever parentNameView already shows, so it must run
                        // after the role branch above has set the base text. For example, it
                        // produces "Parent of X\nSigned : <date>".
                        holder.parentNameView.setText(TextUtils.concat(holder.parentNameView.getText().toString(), "\n", activity.getString(R.string.signed), " : ", signInfo));
                    }
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
            {
                return inflateViewHolder(viewGroup, viewType);
            }

            @Override
            public int getItemCount()
            {
                return parents.size();
            }

            public class SubscriberViewHolder extends RecyclerView.ViewHolder
            {

                private TransitionImageView userPic;
                private ImageView eyeIcon;
                private SnapTextView nameView;
                private SnapTextView parentNameView, paidOnView;

                public SubscriberViewHolder(View itemView)
                {

                    super(itemView);
                    userPic = ((TransitionImageView) itemView.findViewById(R.id.userPic));
                    eyeIcon = ((ImageView) itemView.findViewById(R.id.eye));
                    // The holder reads activity.activityLog while it is being built, so
                    // activityLog must be set before the first row is created.
                    if (activity.activityLog.logType == 11)
                    {
                        eyeIcon.setImageResource(R.drawable.ic_cash);
                    }
                    nameView = ((SnapTextView) itemView.findViewById(R.id.name));
                    nameView.setTextColor(ContextCompat.getColor(activity, R.color.darkgray));
                    nameView.setTypeface(AppFonts.boldFont);
                    nameView.setTextSize(BaseActivity.sizeManager.scaleText(34.0f));
                    parentNameView = ((SnapTextView) itemView.findViewById(R.id.std_parnt_name));
                    parentNameView.setTextColor(Color.parseColor("#6f6f6f"));
                    parentNameView.setTypeface(AppFonts.regularFont);
                    parentNameView.setTextSize(BaseActivity.sizeManager.scaleText(30.0f));
                    paidOnView = ((SnapTextView) itemView.findViewById(R.id.paid_on));
                    paidOnView.setTextColor(Color.parseColor("#6f6f6f"));
                    paidOnView.setTypeface(AppFonts.regularFont);
                    paidOnView.setTextSize(BaseActivity.sizeManager.scaleText(30.0f));

                    itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Only a user whose role id is 3 gets any tap behaviour; every other
                            // role returns here.
                            if (BaseActivity.userInfo.getRoleId() != 3)
                            {
                                return;
                            }
                            SignedParentInfo info = parents.get(getAdapterPosition());
                            if (activity.activityLog.logType == 11)
                            {
                                // For log type 11, details open only when status is 1 or 5 and
                                // paymentMode is 1, 2, 3 or 5. Otherwise the tap is ignored if the
                                // log's paymentStatus is 3, and it falls through to the menu if
                                // not.
                                if ((info.status == 1 || info.status == 5)
                                        && (info.paymentMode == 5 || info.paymentMode == 3 || info.paymentMode == 1 || info.paymentMode == 2))
                                {
                                    activity.startActivity(new Intent(activity, SignedUserDetails.class)
                                            .putExtra("activity_log", activity.activityLog)
                                            .putExtra(SIGNED_USER_KEY, info));
                                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    return;
                                }
                                else if (activity.activityLog.paymentStatus == 3)
                                {
                                    return;
                                }
                            }
                            else
                            {
                                // For other log types, status 1 opens the details screen, and
                                // every other status falls through to the menu.
                                if (info.status == 1)
                                {

                                    activity.startActivity(new Intent(activity, SignedUserDetails.class)
                                            .putExtra("activity_log", activity.activityLog)
                                            .putExtra(SIGNED_USER_KEY, info));
                                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    return;
                                }
                            }
                            // Reached only by rows that neither opened the details screen nor were
                            // ignored above.
                            activity.showSignedParentMenu(info);
                        }
                    });

                }

            }
        }
    }

}
