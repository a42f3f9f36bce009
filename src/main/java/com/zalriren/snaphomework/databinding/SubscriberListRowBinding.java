/*
 * Binds the subscriber_list_row layout to typed fields. Both inflate overloads build the view tree
 * and pass it to bind, which finds five required children and wraps them, with the root, in a
 * holder whose fields are final and never null. Because every path ends in bind, the lookups and
 * failure rules are the same whichever entry point is used. The root must be a LinearLayout, and
 * subscribeRoot ends up as the same object as the root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.imageTransition.TransitionImageView;

public final class SubscriberListRowBinding implements ViewBinding {

    /**
     * The view to be bound.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView eye;

    @NonNull
    public final SnapTextView name;

    @NonNull
    public final SnapTextView paidOn;

    @NonNull
    public final SnapTextView stdParntName;

    @NonNull
    public final LinearLayout subscribeRoot;

    @NonNull
    public final TransitionImageView userPic;

    private SubscriberListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView eye,
                                     @NonNull SnapTextView name, @NonNull SnapTextView paidOn, @NonNull SnapTextView stdParntName,
                                     @NonNull LinearLayout subscribeRoot, @NonNull TransitionImageView userPic) {
        this.rootView = rootView;
        this.eye = eye;
        this.name = name;
        this.paidOn = paidOn;
        this.stdParntName = stdParntName;
        this.subscribeRoot = subscribeRoot;
        this.userPic = userPic;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriberListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriberListRowBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for it; attaching is
        // left to the addView below. With attachToParent true the parent must be non-null, or
        // addView throws.
        View root = inflater.inflate(R.layout.subscriber_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriberListRowBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its ID.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the view it
        // was looking for, so the code after the block can name it. Reaching the return means
        // every child was found.
        missingId: {
            id = R.id.eye;
            ImageView eye = ViewBindings.findChildViewById(rootView, id);
            if (eye == null) {
                break missingId;
            }

            id = R.id.name;
            SnapTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.paid_on;
            SnapTextView paidOn = ViewBindings.findChildViewById(rootView, id);
            if (paidOn == null) {
                break missingId;
            }

            id = R.id.std_parnt_name;
            SnapTextView stdParntName = ViewBindings.findChildViewById(rootView, id);
            if (stdParntName == null) {
                break missingId;
            }

            // subscribeRoot is not looked up, because findChildViewById searches only below the
            // root. It is the root itself cast to LinearLayout, so a ViewGroup root of another
            // type throws ClassCastException here rather than the missing-view error.
            LinearLayout subscribeRoot = (LinearLayout) rootView;

            id = R.id.userPic;
            TransitionImageView userPic = ViewBindings.findChildViewById(rootView, id);
            if (userPic == null) {
                break missingId;
            }

            return new SubscriberListRowBinding((LinearLayout) rootView, eye, name, paidOn,
                    stdParntName, subscribeRoot, userPic);
        }
        // getResourceName turns the numeric id into package:type/entry form, so a row without the
        // eye view fails with a message ending in :id/eye.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
