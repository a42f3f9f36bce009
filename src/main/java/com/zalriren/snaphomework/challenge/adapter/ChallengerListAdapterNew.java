/*
 * Binds ChallengerList entries into rows of one-to-one challenges. Each row shows one of three
 * layouts: an invitation with approve and reject buttons, a running challenge with days left and a
 * leading picture, or a finished challenge with a result icon and message. onBindViewHolder passes
 * each row to setOrder, which first resets the views the branches touch and then picks a layout
 * from challenge_to, status and running_status, using setMyChallengeData, setDays, setImages and
 * setStatus. Click handlers either open PostChallengeActivity through the stored activity or
 * report the row position to the OnRecyclerViewClickType callback.
 */
package com.zalriren.snaphomework.challenge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.challenge.PostChallengeActivity;
import com.zalriren.snaphomework.challenge.model.CategoryChallengeModel;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;

public class ChallengerListAdapterNew extends RecyclerView.Adapter<ChallengerListAdapterNew.ClapHolder> {
    private OnRecyclerViewClickType onRecyclerView;
    /**
     * Kept by reference, not copied, so the caller and this adapter share one list; the caller's
     * changes appear on the next rebind.
     */
    private ArrayList<ChallengerList> challengerLists;
    /**
     * Starts PostChallengeActivity for a result and sets its transition, so it must be the
     * activity that should receive request code 103.
     */
    private Activity activity;

    public ChallengerListAdapterNew(Activity activity, ArrayList<ChallengerList> challengerLists, OnRecyclerViewClickType onRecyclerView) {
        this.challengerLists = challengerLists;
        this.onRecyclerView = onRecyclerView;
        this.activity = activity;
    }

    /**
     * Finds the row's views once, tints the buttons and attaches listeners; per-row content comes
     * later from setOrder, so listeners read row data at click time through the adapter position.
     */
    class ClapHolder extends RecyclerView.ViewHolder {
        private SnapTextView reject, approve, name, days;
        private ImageView imageArrow;
        private RoundedImageView resultImage;
        private CircularImageView imageIcon;

        private ClapHolder(View itemView, final int viewType) {
            super(itemView);
            this.reject = itemView.findViewById(R.id.reject);
            this.approve = itemView.findViewById(R.id.approve);
            this.imageArrow = itemView.findViewById(R.id.Image);
            this.resultImage =  itemView.findViewById(R.id.resultImage);
            this.name = itemView.findViewById(R.id.name);
            this.days = itemView.findViewById(R.id.days);
            imageIcon = itemView.findViewById(R.id.imageIcon);

            // The reject fill and zero-width stroke are recolored only when the background is a
            // GradientDrawable; any other background keeps its layout look.
            Drawable background = reject.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable shapeDrawable = (GradientDrawable) background;
                shapeDrawable.setColor(ContextCompat.getColor(reject.getContext(), R.color.red_bg_build));
                shapeDrawable.setStroke(0,ContextCompat.getColor(reject.getContext(), R.color.red_bg_build));
            }

            // The login_button background is set first, so the green tint below goes on that
            // drawable rather than the layout's.
            approve.setBackgroundResource(R.drawable.login_button);
            background = approve.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable shapeDrawable = (GradientDrawable) background;
                shapeDrawable.setColor(ContextCompat.getColor(reject.getContext(), R.color.green_03a848));
                shapeDrawable.setStroke(0,ContextCompat.getColor(reject.getContext(), R.color.green_03a848));
            }

            approve.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            resultImage.setVisibility(View.GONE);

            // The row's data is ignored here: every approve click opens PostChallengeActivity with
            // the same fixed extras and a "Music" category model.
            approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CategoryChallengeModel model = new CategoryChallengeModel();
                    model.catgory_name = "Music";

                    Intent intent = new Intent(v.getContext(), PostChallengeActivity.class);
                    intent.putExtra("path",   "https://media.example/challenge/sample_video.mp4");
                    intent.putExtra("message", "testing");
                    intent.putExtra("clapChallenge", true);
                    intent.putExtra("CATEGORYNAME", model);

                    // The result comes back to the hosting activity's onActivityResult with
                    // request code 103; the slide animation on the next line must follow the start
                    // call to apply to this transition.
                    activity.startActivityForResult(intent, 103);

                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });

            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the three-argument callback with type 2, so a reject differs from a row
                    // click, which uses the two-argument call.
                    if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v, 2);
                    }

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    int clickedPosition = getAbsoluteAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to an item, such as during
                    // removal; without this return, get(-1) would throw.
                    if (clickedPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ChallengerList list = challengerLists.get(clickedPosition);

                    // A row with running_status 1 and status 1 opens the same
                    // PostChallengeActivity flow as approve. Any other row goes to the callback
                    // when one was given.
                    if (list.running_status == 1 && list.status == 1) {

                        CategoryChallengeModel model = new CategoryChallengeModel();
                        model.catgory_name = "Music";

                        Intent intent = new Intent(v.getContext(), PostChallengeActivity.class);
                        intent.putExtra("path",   "https://media.example/challenge/sample_video.mp4");
                        intent.putExtra("message", "testing");
                        intent.putExtra("clapChallenge", true);
                        intent.putExtra("CATEGORYNAME", model);

                        activity.startActivityForResult(intent, 103);

                        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (list.running_status == 1 && list.status == 1 && list.challenge_to.equalsIgnoreCase("me")) {


                    } else if (onRecyclerView != null) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                }
            });


        }
    }

    @Override
    public ClapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenger_list_row_new, parent, false);
        return new ClapHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ClapHolder holder, int position) {
        setOrder(holder, position);
    }

    @Override
    public int getItemCount() {
        return challengerLists.size();
    }

    /**
     * Swaps in the given list by reference and rebinds every row.
     */
    public void updateReceiptsList(ArrayList<ChallengerList> approvedModels) {
        this.challengerLists = approvedModels;
        notifyDataSetChanged();
    }

    /**
     * Runs on every bind, so it must reset each property a branch may change. A recycled holder
     * otherwise keeps the previous row's sizes, visibility, elevation, background and image.
     */
    private void setOrder(ClapHolder holder, int position) {

        ChallengerList list = challengerLists.get(position);

        holder.resultImage.setCornerRadius(BaseActivity.size.getSize(0));
        holder.resultImage.setElevation(0);
        holder.name.setText(list.challenger_name);
        holder.resultImage.setVisibility(View.GONE);
        holder.approve.setVisibility(View.GONE);

        holder.days.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        holder.days.setTextSize(BaseActivity.size.getFontSize(40));
        holder.name.setTextSize(BaseActivity.size.getFontSize(45));
        holder.reject.setVisibility(View.GONE);
        holder.days.setVisibility(View.GONE);
        holder.resultImage.setBackgroundDrawable(null);
        holder.resultImage.getLayoutParams().width = BaseActivity.size.getSize(150);
        holder.resultImage.getLayoutParams().height = BaseActivity.size.getSize(150);

        // Rows challenged to "me" (any case) keep the arrow unrotated; the others turn it 180
        // degrees and go through setMyChallengeData. challenge_to must be non-null.
        if (list.challenge_to.equalsIgnoreCase("me")) {


            holder.imageArrow.setRotation(0);
            // status 1 with running_status 1 is an invitation and status 1 otherwise is finished;
            // other statuses with running_status 1 are running.
            if (list.status == 1) {
                if (list.running_status == 1) {
                    // Pending invitation: show preview with approve/reject buttons
                    holder.resultImage.setCornerRadius(BaseActivity.size.getSize(25));
                    holder.resultImage.setElevation((float) 5);
                    holder.resultImage.setBackgroundResource(0);
                    holder.resultImage.setVisibility(View.VISIBLE);
                    holder.resultImage.getLayoutParams().width = BaseActivity.size.getSize(250);
                    holder.resultImage.getLayoutParams().height = BaseActivity.size.getSize(200);
                    // Loads the fixed media address as a bitmap, so the preview shows a still
                    // image.
                    Glide.with(holder.resultImage.getContext()).asBitmap()
                            .load("https://media.example/challenge/sample_video.mp4")
                            .into(holder.resultImage);
                    holder.approve.setVisibility(View.VISIBLE);
                    holder.reject.setVisibility(View.VISIBLE);
                    SpannableString spannableNAME = new SpannableString(list.challenger_name);

                    SpannableString inviteSpannable;
                    // For challenge_end_days 3 the text reads the challenger name followed by "
                    // has invited you for 1:1 challenge for 3 days", and 0 gives "for today". Only
                    // the invitation part is shrunk to 0.8 and greyed, because the spans cover
                    // inviteSpannable alone.
                    if (list.challenge_end_days == 0) {
                        inviteSpannable = new SpannableString(" has invited you for 1:1 challenge for today");
                    } else {
                        inviteSpannable = new SpannableString(" has invited you for 1:1 challenge for " + list.challenge_end_days + " days");
                    }

                    inviteSpannable.setSpan(new RelativeSizeSpan(0.8f), 0, inviteSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inviteSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.name.getContext(), R.color.lightGraycolor)), 0, inviteSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.name.setText(TextUtils.concat(spannableNAME, inviteSpannable));
                    holder.name.setTextSize(BaseActivity.size.getFontSize(42));


                } else {
                    setStatus(holder, list);
                }
            } else if (list.running_status == 1) {
                setDays(holder, list);
                setImages(holder, list);

                holder.days.setVisibility(View.VISIBLE);

            } else {
                setStatus(holder, list);
            }


        } else {
            holder.imageArrow.setRotation(180);

            setMyChallengeData(holder, list);

        }

        // A non-empty imagename is loaded with avatar8 as placeholder. Otherwise the pending Glide
        // request is cleared before avatar8 is set, so a load started for an earlier row cannot
        // replace the default later.
        if (!list.imagename.equalsIgnoreCase("") && !TextUtils.isEmpty(list.imagename)) {
            Glide.with(holder.imageIcon.getContext()).load(list.imagename)
                    .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(holder.imageIcon.getContext(), R.drawable.avatar8)))
                    .into(holder.imageIcon);
        } else {
            Glide.with(holder.imageIcon.getContext()).clear(holder.imageIcon);
            holder.imageIcon.setImageDrawable(ContextCompat.getDrawable(holder.imageIcon.getContext(), R.drawable.avatar8));
        }


    }

    /**
     * For rows not challenged to "me": status -2 while running shows only the days line, other
     * running rows also get the leading picture, and any other running_status shows the finished
     * state.
     */
    private void setMyChallengeData(ClapHolder holder, ChallengerList list) {
        if (list.status == -2 && list.running_status == 1) {
            setDays(holder, list);
            return;
        } else if (list.running_status == 1) {
            setDays(holder, list);
            setImages(holder, list);
            holder.days.setVisibility(View.VISIBLE);

        } else {
            setStatus(holder, list);
        }
    }

    /**
     * The leading picture goes on the view's background, not its source, after the source is
     * cleared. is_leading "draw" and "challenger" pick their own drawables and any other value
     * picks runner_win; is_leading must be non-null.
     */
    private void setImages(ClapHolder holder, ChallengerList list) {
        holder.resultImage.setVisibility(View.VISIBLE);
        holder.resultImage.getLayoutParams().width = BaseActivity.size.getSize(200);
        holder.resultImage.setImageResource(0);
        if (list.is_leading.equalsIgnoreCase("draw")) {
            ImageUtils.setBgDrawable(holder.resultImage, ContextCompat.getDrawable(holder.resultImage.getContext(), R.drawable.runner_draw));
        } else if (list.is_leading.equalsIgnoreCase("challenger")) {
            ImageUtils.setBgDrawable(holder.resultImage, ContextCompat.getDrawable(holder.resultImage.getContext(), R.drawable.runner_ahead));
        } else {
            ImageUtils.setBgDrawable(holder.resultImage, ContextCompat.getDrawable(holder.resultImage.getContext(), R.drawable.runner_win));
        }
    }

    /**
     * Makes days visible, then hands running_status 2 to setStatus. Otherwise 0 days shows
     * ends_today in snapsign color, and 5 days shows ends_in + " 5 " + days in yellow.
     */
    private void setDays(ClapHolder holder, ChallengerList list) {

        holder.days.setVisibility(View.VISIBLE);
        if (list.running_status == 2) {
            setStatus(holder, list);
            return;
        } else if (list.challenge_end_days == 0) {
            holder.days.setText(holder.days.getContext().getString(R.string.ends_today));
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.snapsign));
        } else {
            holder.days.setText(holder.days.getContext().getString(R.string.ends_in) + " " + list.challenge_end_days + " " + holder.days.getContext().getString(R.string.days));
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.yellow_circle_bg));
        }
    }

    /**
     * Shows the finished state: challenge_status 4 gives the draw icon with grey text and 3 the
     * loss icon in red. 1 applies setImages but then hides the image view, and any other value
     * gives the win icon in green. Every case ends by setting challenge_status_message as the days
     * text.
     */
    private void setStatus(ClapHolder holder, ChallengerList list) {

        holder.days.setVisibility(View.VISIBLE);
        holder.resultImage.setVisibility(View.VISIBLE);


        if (list.challenge_status == 4) {
            holder.resultImage.setImageResource(R.drawable.ic_clap_draw);

            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.gray_333));
        } else if (list.challenge_status == 3) {
            holder.resultImage.setImageResource(R.drawable.ic_clap_loss);
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.red_last_day_bg));

        } else if (list.challenge_status == 1) {

            setImages(holder, list);
            holder.days.setVisibility(View.VISIBLE);
            holder.resultImage.setVisibility(View.GONE);

        } else {
            holder.days.setTextColor(ContextCompat.getColor(holder.days.getContext(), R.color.green_03a848));
            holder.resultImage.setImageResource(R.drawable.ic_clap_win);
        }

        holder.days.setText(list.challenge_status_message);
    }
}
