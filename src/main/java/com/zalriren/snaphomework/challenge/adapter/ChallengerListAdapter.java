/*
 * Binds a list of one-to-one challenge rows into a RecyclerView, each showing the challenger's
 * name, avatar, a direction arrow and a state-dependent area with a countdown, a result icon,
 * approve and reject buttons or a "Starting"/"Rejecting" progress label. onBindViewHolder hands
 * every row to setOrder, which first hides and resizes all optional views and then picks a state
 * from challenge_to, status and running_status, delegating to setMyChallengeData, setDays,
 * setImages and setStatus. The holder sends approve, reject and row taps to the shared
 * OnRecyclerViewClickType callback, or opens a profile screen for pending invites.
 * updateReceiptsList swaps the backing list and rebinds everything.
 */
package com.zalriren.snaphomework.challenge.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;

import java.util.ArrayList;

public class ChallengerListAdapter extends RecyclerView.Adapter<ChallengerListAdapter.ClapHolder> {

    /**
     * Backing rows; the row click listener reads this field at tap time, so after
     * updateReceiptsList it indexes the new list.
     */
    private ArrayList<ChallengerList> challengerLists;
    /**
     * May be null; every click listener checks it before calling, so a null callback just drops
     * approve, reject and plain row taps.
     */
    private OnRecyclerViewClickType onRecyclerView;

    /**
     * create adapter for the challenger list
     *
     * @param challengerLists
     * @param onRecyclerView
     */
    public ChallengerListAdapter(ArrayList<ChallengerList> challengerLists, OnRecyclerViewClickType onRecyclerView) {
        this.challengerLists = challengerLists;
        this.onRecyclerView = onRecyclerView;
    }

    /**
     * set days in text
     *
     * @param holder
     * @param challengerList
     */
    private void setDays(ClapHolder holder, ChallengerList challengerList) {
        // Days text is made visible before branching; when running_status is 2 the countdown is
        // skipped and setStatus writes the final status message and result icon instead.
        holder.days.setVisibility(View.VISIBLE);
        if (challengerList.running_status == 2) {
            setStatus(holder, challengerList);
            return;
        }
        // A value of 0 shows the ends_today string; otherwise, for example 3 days, the text is the
        // ends_in string, then " 3 ", then the days string, in the yellow colour.
        if (challengerList.challenge_end_days == 0) {
            holder.days.setText(holder.days.getContext().getString(R.string.ends_today));
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.snapsign));
        } else {
            holder.days.setText(holder.days.getContext().getString(R.string.ends_in) + " " + challengerList.challenge_end_days + " " + holder.days.getContext().getString(R.string.days));
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.yellow_circle_bg));
        }

    }

    /**
     * hide show images
     *
     * @param holder
     * @param challengerList
     */
    private void setImages(ClapHolder holder, ChallengerList challengerList) {
        holder.relativeLayout.setVisibility(View.VISIBLE);
        holder.resultImage.setVisibility(View.VISIBLE);
        // Clears any foreground icon left by setStatus on a recycled row, so only the background
        // drawable chosen below is seen.
        holder.resultImage.setImageResource(0);
        // Case-insensitive match: "draw" picks runner_draw, "challenger" picks runner_ahead, and
        // any other value falls through to runner_win.
        if (challengerList.is_leading.equalsIgnoreCase("draw"))
            holder.resultImage.setBackground(ContextCompat.getDrawable(holder.resultImage.getContext(), R.drawable.runner_draw));
        else if (challengerList.is_leading.equalsIgnoreCase("challenger"))
            holder.resultImage.setBackground(ContextCompat.getDrawable(holder.resultImage.getContext(), R.drawable.runner_ahead));
        else
            holder.resultImage.setBackground(ContextCompat.getDrawable(holder.resultImage.getContext(), R.drawable.runner_win));
    }

    /**
     * hide show animation text and progress
     *
     * @param holder
     * @param challengerList
     */
    private void setMyChallengeData(ClapHolder holder, ChallengerList challengerList) {
        // Used for challenges the user sent. Status -2 while running shows the "Starting...."
        // label with a spinner plus the countdown; any other running challenge shows countdown and
        // leader image; anything not running shows the final outcome through setStatus.
        if (challengerList.status == -2 && challengerList.running_status == 1) {
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.animText.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.animText.setText("Starting....");
            setDays(holder,challengerList);
        } else if (challengerList.running_status == 1) {
            setDays(holder,challengerList);
            setImages(holder, challengerList);
            holder.days.setVisibility(View.VISIBLE);
        } else {
            setStatus(holder, challengerList);
        }
    }

    /**
     * set Order list
     *
     * @param holder
     * @param pos
     */
    private void setOrder(ClapHolder holder, int pos) {
        // Holders are recycled, so every optional view is hidden and sizes and fonts are reset
        // before any branch runs; without this a row could keep approve buttons or a resized
        // result image from an earlier binding.
        ChallengerList challengerList = challengerLists.get(pos);
        holder.name.setText(challengerList.challenger_name);
        holder.resultImage.setVisibility(View.GONE);
        holder.relativeLayout.setVisibility(View.GONE);
        holder.approve.setVisibility(View.GONE);
        holder.days.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        holder.days.setTextSize(BaseActivity.size.getFontSize(40));
        holder.name.setTextSize(BaseActivity.size.getFontSize(45));
        holder.reject.setVisibility(View.GONE);
        holder.days.setVisibility(View.GONE);
        holder.animText.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.resultImage.setBackgroundResource(0);
        // Restores 150 by 150, since setStatus may have left the image at 150 by 175 or 100 by
        // 125.
        holder.resultImage.getLayoutParams().width = BaseActivity.size.getSize(150);
        holder.resultImage.getLayoutParams().height = BaseActivity.size.getSize(150);
        // A challenge sent to "me" keeps the arrow unrotated and is handled inline; any other
        // value flips the arrow 180 degrees and goes through setMyChallengeData.
        if (challengerList.challenge_to.equalsIgnoreCase("me")) {
            holder.imageArrow.setRotation(0);
            // Status -2 and -3 while running are transitional states that show only a label and
            // spinner, with no days text or result image.
            if (challengerList.status == -2 && challengerList.running_status == 1) {
                holder.relativeLayout.setVisibility(View.VISIBLE);
                holder.animText.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.animText.setText("Starting....");
            } else if (challengerList.status == -3 && challengerList.running_status == 1) {
                holder.relativeLayout.setVisibility(View.VISIBLE);
                holder.animText.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.animText.setText("Rejecting....");
            } else if (challengerList.status == 1 && challengerList.running_status == 1) {
                holder.resultImage.setVisibility(View.GONE);
                holder.relativeLayout.setVisibility(View.VISIBLE);
                holder.approve.setVisibility(View.VISIBLE);
                holder.reject.setVisibility(View.VISIBLE);

                // For challenge_end_days 5 the text is the plain name followed by " has invited
                // you for 1:1 challenge for 5 days", the suffix at 80% size in light grey; for 0
                // the suffix ends "for today".
                SpannableString nameSpan = new SpannableString(challengerList.challenger_name);
                SpannableString inviteSpannable;
                if (challengerList.challenge_end_days == 0) {
                    inviteSpannable = new SpannableString(" has invited you for 1:1 challenge for today");
                } else {
                    inviteSpannable = new SpannableString(" has invited you for 1:1 challenge for " + challengerList.challenge_end_days + " days");
                }
                inviteSpannable.setSpan(new RelativeSizeSpan(0.8f), 0, inviteSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inviteSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.name.getContext(), R.color.lightGraycolor)), 0, inviteSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(TextUtils.concat(nameSpan, inviteSpannable));
                // Overrides the size 45 set during the reset, for this longer sentence only.
                holder.name.setTextSize(BaseActivity.size.getFontSize(42));
            } else if (challengerList.status != 1) {
                if (challengerList.running_status == 1) {
                    setDays(holder,challengerList);
                    setImages(holder, challengerList);
                    holder.days.setVisibility(View.VISIBLE);
                } else {
                    setStatus(holder, challengerList);
                }
            } else {
                if (challengerList.running_status == 1) {
                    setDays(holder,challengerList);
                    setImages(holder, challengerList);
                    holder.days.setVisibility(View.VISIBLE);
                } else {
                    setStatus(holder, challengerList);
                }
            }
        } else {
            holder.imageArrow.setRotation(180f);
            setMyChallengeData(holder, challengerList);
        }

        // A non-empty imagename is loaded as a circular image with avatar8 as placeholder; an
        // empty one shows avatar8 directly.
        if (!challengerList.imagename.equalsIgnoreCase("") && !TextUtils.isEmpty(challengerList.imagename))
            BaseActivity.loadImageWithGlideCircular(challengerList.imagename, holder.imageIcon, ContextCompat.getDrawable(holder.imageIcon.getContext(), R.drawable.avatar8));
        else
            holder.imageIcon.setImageDrawable(ContextCompat.getDrawable(holder.imageIcon.getContext(), R.drawable.avatar8));

    }

    /**
     * set status and days in text
     *
     * @param holder
     * @param challengerList
     */
    private void setStatus(ClapHolder holder, ChallengerList challengerList) {
        // Shows days, result image and container, then sizes the image to 150 by 175 with no right
        // margin before choosing by challenge_status: 4 is draw (grey), 3 is loss (red), 5 is not
        // accepted (smaller 100 by 125 icon, 25 right margin, light grey), 1 keeps the leader
        // background from setImages but hides the image, and any other value is a win (green).
        holder.days.setVisibility(View.VISIBLE);
        holder.resultImage.setVisibility(View.VISIBLE);
        holder.relativeLayout.setVisibility(View.VISIBLE);
        holder.resultImage.getLayoutParams().width = BaseActivity.size.getSize(150);
        holder.resultImage.getLayoutParams().height = BaseActivity.size.getSize(175);
        // The cast needs resultImage's parent in challenger_list_row to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.resultImage.getLayoutParams();
        layoutParams.rightMargin = 0;
        holder.resultImage.setLayoutParams(layoutParams);
        if (challengerList.challenge_status == 4) {
            holder.resultImage.setImageResource(R.drawable.ic_clap_draw);
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.gray_333));
        } else if (challengerList.challenge_status == 3) {
            holder.resultImage.setImageResource(R.drawable.ic_clap_loss);
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.red_last_day_bg));
        } else if (challengerList.challenge_status == 5) {
            // Margin is applied first; the width and height writes below then change the same
            // params object that was just set.
            layoutParams.rightMargin = BaseActivity.size.getSize(25);
            holder.resultImage.setLayoutParams(layoutParams);
            holder.resultImage.getLayoutParams().width = BaseActivity.size.getSize(100);
            holder.resultImage.getLayoutParams().height = BaseActivity.size.getSize(125);
            holder.resultImage.setImageResource(R.drawable.ic_challenge_not_accepted);
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.gray_9e9e9e));
        } else if (challengerList.challenge_status == 1) {
            setImages(holder, challengerList);
            holder.days.setVisibility(View.VISIBLE);
            holder.resultImage.setVisibility(View.GONE);
        } else {
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.green_03a848));
            holder.resultImage.setImageResource(R.drawable.ic_clap_win);
        }
        // Whatever branch ran, the days text ends as the server-supplied status message, replacing
        // any countdown setDays wrote.
        holder.days.setText(challengerList.challenge_status_message);
    }

    @Override
    public int getItemCount() {
        return challengerLists.size();
    }

    /**
     * update topper list
     *
     * @param apply
     */
    public void updateReceiptsList(ArrayList<ChallengerList> apply) {
        // Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
        // visible row through setOrder.
        this.challengerLists = apply;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClapHolder holder, int i) {
        // All binding state comes from setOrder, which resets the holder first so any position can
        // reuse any holder.
        setOrder(holder, i);
    }

    @Override
    public ClapHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.challenger_list_row, viewGroup, false);
        return new ClapHolder(v, i);
    }

    /**
     * Inner (non-static) so its listeners can read the adapter's current challengerLists and
     * onRecyclerView.
     */
    class ClapHolder extends RecyclerView.ViewHolder {
        private LinearLayout relativeLayout;
        private SnapTextView reject, approve;
        private SnapTextView animText;
        private CircularImageView imageIcon;
        private ImageView imageArrow, resultImage;
        private SnapTextView days, name;
        private ProgressBar progress;

        private ClapHolder(View v, int i) {
            super(v);
            relativeLayout = v.findViewById(R.id.relativeLayout);
            animText = v.findViewById(R.id.animText);
            progress = v.findViewById(R.id.progress);
            reject = v.findViewById(R.id.reject);
            approve = v.findViewById(R.id.approve);
            imageArrow = v.findViewById(R.id.Image);
            resultImage = v.findViewById(R.id.resultImage);
            name = v.findViewById(R.id.name);
            days = v.findViewById(R.id.days);
            imageIcon = v.findViewById(R.id.imageIcon);
            // Recolours the reject background red and the approve login_button background green
            // with zero-width strokes; the tint applies only when each background is a
            // GradientDrawable.
            Drawable drawable = reject.getBackground();
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(ContextCompat.getColor(reject.getContext(), R.color.red_bg_build));
                ((GradientDrawable) drawable).setStroke(0, ContextCompat.getColor(reject.getContext(), R.color.red_bg_build));
            }
            approve.setBackgroundResource(R.drawable.login_button);
            drawable = approve.getBackground();
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(ContextCompat.getColor(reject.getContext(), R.color.green_03a848));
                ((GradientDrawable) drawable).setStroke(0, ContextCompat.getColor(reject.getContext(), R.color.green_03a848));
            }
            // Hidden until setOrder decides the row is a pending invite.
            approve.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            resultImage.setVisibility(View.GONE);
            approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap after the row was removed, or before its position is known, reports
                    // NO_POSITION and is ignored instead of indexing the list.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (onRecyclerView != null) {
                        // Type code 1 marks approve; the reject listener sends 2 for the same
                        // position.
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v, 1);
                    }
                }
            });

            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v, 2);
                    }
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ChallengerList challengerList = challengerLists.get(getAbsoluteAdapterPosition());
                    // A pending invite to "me" with numeric ids opens the challenger's profile
                    // using the parsed challenger_id; the isEmpty check matters because
                    // TextUtils.isDigitsOnly returns true for an empty string. Every other row
                    // goes to the two-argument callback. The cast requires the row's context to be
                    // a BaseActivity.
                    if (challengerList.running_status == 1 && challengerList.status == 1 && challengerList.challenge_to.equalsIgnoreCase("me") && TextUtils.isDigitsOnly(challengerList.challenge_id) && !TextUtils.isEmpty(challengerList.challenger_id) && TextUtils.isDigitsOnly(challengerList.challenger_id)) {
                        MyClapProfileActivity.clapProfileActivity((BaseActivity) v.getContext(), v, Integer.parseInt(challengerList.challenger_id), false, false);
                    } else {
                        if (onRecyclerView != null)
                            onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });


        }
    }


}
