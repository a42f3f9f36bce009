/*
 * Binds the time_table_fragment layout under a LinearLayout root. It exposes five required
 * children: a RelativeLayout, a SnapTextView, two ProgressBars and a RecyclerView. inflate builds
 * the tree and passes it to bind, which finds each child in a fixed order and wraps them in a
 * holder whose fields are final and never null. If the layout lacks any of them, bind throws
 * instead of returning.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class TimeTableFragmentBinding implements ViewBinding {

    /**
     * The view to be bound.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout addingAnim;

    @NonNull
    public final SnapTextView animText;

    @NonNull
    public final ProgressBar loaderProgress;

    @NonNull
    public final RecyclerView mRecyclerView;

    @NonNull
    public final ProgressBar progress;

    private TimeTableFragmentBinding(@NonNull LinearLayout rootView,
                                     @NonNull RelativeLayout addingAnim, @NonNull SnapTextView animText,
                                     @NonNull ProgressBar loaderProgress, @NonNull RecyclerView mRecyclerView,
                                     @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.addingAnim = addingAnim;
        this.animText = animText;
        this.loaderProgress = loaderProgress;
        this.mRecyclerView = mRecyclerView;
        this.progress = progress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeTableFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimeTableFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attaching is left to the explicit addView.
        // That call requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.time_table_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimeTableFragmentBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its ID.
        int id;
        // Each lookup sets id first, so when one returns null and breaks out, id names that view.
        // For example, if only progress is absent, the four earlier lookups succeed and the error
        // names progress.
        missingId: {
            id = R.id.addingAnim;
            RelativeLayout addingAnim = ViewBindings.findChildViewById(rootView, id);
            if (addingAnim == null) {
                break missingId;
            }

            id = R.id.animText;
            SnapTextView animText = ViewBindings.findChildViewById(rootView, id);
            if (animText == null) {
                break missingId;
            }

            id = R.id.loaderProgress;
            // loaderProgress and progress have separate IDs and are found independently, so the
            // layout must contain both ProgressBars.
            ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
            if (loaderProgress == null) {
                break missingId;
            }

            id = R.id.mRecyclerView;
            // The lookup is generic in its return type, so a view with this ID that is not a
            // RecyclerView throws ClassCastException at this assignment rather than being treated
            // as missing.
            RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only once every child has been found.
            return new TimeTableFragmentBinding((LinearLayout) rootView, addingAnim, animText,
                    loaderProgress, mRecyclerView, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name of the first missing view, such as one ending in
        // :id/animText.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
