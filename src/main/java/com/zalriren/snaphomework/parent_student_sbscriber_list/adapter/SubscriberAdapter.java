/*
 * Binds each Subscriber of the given list to a row: the name line, a styled relation line under
 * it, and the avatar. The list and the click handler come from the caller and are only read; each
 * bind takes its text from the Subscriber at that position. A tap on the row goes to onClick,
 * while a long press and a tap on the option icon both go to onLongClick, so the caller handles
 * those two the same way.
 */
package com.zalriren.snaphomework.parent_student_sbscriber_list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.databinding.SignedPaidUserRowBinding;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.parent_student_sbscriber_list.model.Subscriber;
import com.zalriren.snaphomework.parent_student_sbscriber_list.model.SubscriberType;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;

import java.util.ArrayList;

/**
 * Subscribers of a class: the student with "child of" the parent, or the parent with "parent of"
 * the student. A blocked row (status 3) shows its block reason under the name. The option icon and
 * a long press open the row's actions through onLongClick.
 */
public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.MyViewHolder> {

    private final OnRecyclerViewLongClick onRecyclerViewLongClick;
    private final Context context;
    /**
     * Read at bind time and never changed here; the caller must notify the adapter after changing
     * it.
     */
    private final ArrayList<Subscriber> mData;
    private final Sizes size;

    public SubscriberAdapter(OnRecyclerViewLongClick onRecyclerViewLongClick, Context context,
                             ArrayList<Subscriber> mData, Sizes size) {
        this.onRecyclerViewLongClick = onRecyclerViewLongClick;
        this.context = context;
        this.mData = mData;
        this.size = size;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(SignedPaidUserRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Subscriber subscriber = mData.get(position);
        SignedPaidUserRowBinding binding = holder.binding;
        binding.name.setTextSize(size.getFontSize(40));
        binding.name.setTextColor(Color.parseColor("#2b2b2b"));
        binding.name.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        binding.stdParntName.setTextColor(Color.parseColor("#6f6f6f"));
        binding.stdParntName.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        // The enrollment number is added in brackets only when present: name "A" with
        // enrollment_no "12" shows "A (12)", and an empty or null enrollment_no leaves "A".
        String name = subscriber.name;
        if (!TextUtils.isEmpty(subscriber.enrollment_no))
            name = name + " (" + subscriber.enrollment_no + ")";
        binding.name.setText(name);

        // The other side of the pair is bold and dark so it stands out from the grey relation text
        // set on stdParntName above.
        SpannableString other = new SpannableString(subscriber.parentName);
        other.setSpan(new StyleSpan(Typeface.BOLD), 0, other.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        other.setSpan(new ForegroundColorSpan(Color.parseColor("#2b2b2b")), 0, other.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The prefix depends only on isStudent: a value equal to SubscriberType.STUDENT gives the
        // child_of text, any other value the parent_of text.
        SpannableStringBuilder relation = new SpannableStringBuilder(context.getString(
                subscriber.isStudent == SubscriberType.STUDENT ? R.string.child_of : R.string.parent_of));
        relation.append(" ");
        relation.append(other);
        // A blocked subscriber gets a second, red line: the block string alone, or followed by ":
        // " and read_date when read_date is not empty.
        if (subscriber.status == 3) {
            relation.append("\n");
            SpannableString blocked = new SpannableString(context.getString(R.string.block) +
                    (TextUtils.isEmpty(subscriber.read_date) ? "" : ": " + subscriber.read_date));
            blocked.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_bg_build)), 0, blocked.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            relation.append(blocked);
        }
        binding.stdParntName.setText(relation);
        // The row layout has amount, paid-on and eye views this list doesn't use; they are hidden
        // on every bind.
        binding.amount.setVisibility(View.GONE);
        binding.paidOn.setVisibility(View.GONE);
        binding.eye.setVisibility(View.GONE);

        // Only a value containing "http" is loaded through Glide, cropped to a circle, with
        // avatar8 shown while it loads and if it fails; a null or other value shows avatar8
        // straight away.
        if (subscriber.avatar != null && subscriber.avatar.contains("http")) {
            Glide.with(context)
                    .load(subscriber.avatar)
                    .apply(new RequestOptions().circleCrop()
                            .placeholder(ContextCompat.getDrawable(context, R.drawable.avatar8)).error(R.drawable.avatar8))
                    .into(binding.userPic);
        } else {
            binding.userPic.setImageResource(R.drawable.avatar8);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final SignedPaidUserRowBinding binding;

        MyViewHolder(SignedPaidUserRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listeners are set once per holder and read the row's position at click time, so
            // a recycled holder reports the row it shows now.
            binding.ivOption.setVisibility(View.VISIBLE);
            binding.ivOption.setOnClickListener(v -> onRecyclerViewLongClick.onLongClick(getAbsoluteAdapterPosition(), v));
            binding.getRoot().setOnClickListener(v -> onRecyclerViewLongClick.onClick(getAbsoluteAdapterPosition(), v));
            // Returning true consumes the long press, so the root's click listener is not also
            // triggered.
            binding.getRoot().setOnLongClickListener(v -> {
                onRecyclerViewLongClick.onLongClick(getAbsoluteAdapterPosition(), v);
                return true;
            });
        }
    }
}
