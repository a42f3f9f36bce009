/*
 * Inflates the comment dialog layout, or wraps an already inflated root, and exposes the root plus
 * fifteen of its descendant views as final fields. Both inflate overloads end in bind, which is
 * the only place that calls the private constructor. bind looks up each view in a fixed order and
 * either builds a binding with every field set or throws naming the first id it could not find.
 * The object holds no state beyond these view references, and none of its methods changes them.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Use the {@link FragmentDialogCommentBinding#inflate} static method to
 * create a new instance.
 */
public final class FragmentDialogCommentBinding implements ViewBinding {
    /**
     * bind casts the view it is given to RelativeLayout, so a layout whose root is another type
     * fails there with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field is non-null because bind returns only after each lookup has succeeded; a
     * layout that lacks a view fails in bind rather than leaving a field empty.
     */
    @NonNull
    public final SnapTextView blockTextView;

    @NonNull
    public final CoordinatorLayout coLayout;

    @NonNull
    public final EditText commentedittext;

    @NonNull
    public final RecyclerView commentrecyclerView;

    @NonNull
    public final SnapTextView emptyTextView;

    @NonNull
    public final FrameLayout flAttachedment;

    @NonNull
    public final RelativeLayout footer;

    @NonNull
    public final CardView footerLay;

    @NonNull
    public final LinearLayout footerShadow;

    @NonNull
    public final ImageView ivGallery;

    @NonNull
    public final ImageView ivPost;

    @NonNull
    public final LinearLayout llBottomSheet;

    @NonNull
    public final RecyclerView mAttachedmentView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final SnapTextView tvPosting;

    /**
     * Private, so instances come only from bind, and each field is a view found under rootView.
     */
    private FragmentDialogCommentBinding(@NonNull RelativeLayout rootView,
            @NonNull SnapTextView blockTextView, @NonNull CoordinatorLayout coLayout,
            @NonNull EditText commentedittext, @NonNull RecyclerView commentrecyclerView,
            @NonNull SnapTextView emptyTextView, @NonNull FrameLayout flAttachedment,
            @NonNull RelativeLayout footer, @NonNull CardView footerLay,
            @NonNull LinearLayout footerShadow, @NonNull ImageView ivGallery,
            @NonNull ImageView ivPost, @NonNull LinearLayout llBottomSheet,
            @NonNull RecyclerView mAttachedmentView, @NonNull ProgressBar progress,
            @NonNull SnapTextView tvPosting) {
        this.rootView = rootView;
        this.blockTextView = blockTextView;
        this.coLayout = coLayout;
        this.commentedittext = commentedittext;
        this.commentrecyclerView = commentrecyclerView;
        this.emptyTextView = emptyTextView;
        this.flAttachedment = flAttachedment;
        this.footer = footer;
        this.footerLay = footerLay;
        this.footerShadow = footerShadow;
        this.ivGallery = ivGallery;
        this.ivPost = ivPost;
        this.llBottomSheet = llBottomSheet;
        this.mAttachedmentView = mAttachedmentView;
        this.progress = progress;
        this.tvPosting = tvPosting;
    }

    /**
     * This is the same view that was passed to bind; after inflate with attachToParent true, it is
     * already a child of that parent.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link FragmentDialogCommentBinding} for the layout with the given {@link LayoutInflater}.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @return A new instance of {@link FragmentDialogCommentBinding}.
     */
    @NonNull
    public static FragmentDialogCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentDialogCommentBinding} for the layout with the given parent.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @param parent
     *        The {@link ViewGroup} defining the {@link android.view.ViewGroup.LayoutParams} of the bound view.
     * @param attachToParent
     *        Whether to attach to the {@code parent}.
     * @return A new instance of {@link FragmentDialogCommentBinding}.
     */
    @NonNull
    public static FragmentDialogCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout root rather than
        // the parent; with true it would return the parent, and bind's RelativeLayout cast would
        // apply to the wrong view.
        final View root = inflater.inflate(R.layout.fragment_dialog_comment, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent; a null parent throws
            // NullPointerException on this call.
            parent.addView(root);
        }
        // Binding runs after attaching, so when a view is missing the root has already been added
        // to parent before bind throws.
        return bind(root);
    }

    /**
     * Binds the given {@link View} to a new instance of {@link FragmentDialogCommentBinding}.
     *
     * @param rootView
     *        The root {@link View} of the inflated layout.
     * @return A new instance of {@link FragmentDialogCommentBinding} bound to the given {@link View}.
     */
    @NonNull
    public static FragmentDialogCommentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        // Each failed lookup breaks out of this block and skips the return; falling out of the
        // block always means failure. For example, if commentrecycler_view is absent, the first
        // three lookups succeed, id is left as R.id.commentrecycler_view, and the exception names
        // that resource.
        missingId: {
            id = R.id.blockTextView;
            // The view's type is inferred from the local variable, so a view of a different class
            // under this id throws ClassCastException instead of returning null.
            SnapTextView blockTextView = ViewBindings.findChildViewById(rootView, id);
            if (blockTextView == null) {
                break missingId;
            }

            id = R.id.coLayout;
            CoordinatorLayout coLayout = ViewBindings.findChildViewById(rootView, id);
            if (coLayout == null) {
                break missingId;
            }

            id = R.id.commentedittext;
            EditText commentedittext = ViewBindings.findChildViewById(rootView, id);
            if (commentedittext == null) {
                break missingId;
            }

            // Layout ids and field names differ in form. Here commentrecycler_view maps to
            // commentrecyclerView, as do emptyText_view and footer_shadow below, so search the
            // layout XML by id, not by field name.
            id = R.id.commentrecycler_view;
            RecyclerView commentrecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (commentrecyclerView == null) {
                break missingId;
            }

            id = R.id.emptyText_view;
            SnapTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }

            id = R.id.flAttachedment;
            FrameLayout flAttachedment = ViewBindings.findChildViewById(rootView, id);
            if (flAttachedment == null) {
                break missingId;
            }

            id = R.id.footer;
            RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.footerLay;
            CardView footerLay = ViewBindings.findChildViewById(rootView, id);
            if (footerLay == null) {
                break missingId;
            }

            id = R.id.footer_shadow;
            LinearLayout footerShadow = ViewBindings.findChildViewById(rootView, id);
            if (footerShadow == null) {
                break missingId;
            }

            id = R.id.ivGallery;
            ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
            if (ivGallery == null) {
                break missingId;
            }

            id = R.id.ivPost;
            ImageView ivPost = ViewBindings.findChildViewById(rootView, id);
            if (ivPost == null) {
                break missingId;
            }

            id = R.id.llBottomSheet;
            LinearLayout llBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (llBottomSheet == null) {
                break missingId;
            }

            id = R.id.mAttachedmentView;
            RecyclerView mAttachedmentView = ViewBindings.findChildViewById(rootView, id);
            if (mAttachedmentView == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tvPosting;
            SnapTextView tvPosting = ViewBindings.findChildViewById(rootView, id);
            if (tvPosting == null) {
                break missingId;
            }

            // The arguments must follow the constructor's parameter order. Several have the same
            // type, such as the two RecyclerViews and the two ImageViews, so a swap would still
            // compile but bind the wrong view.
            return new FragmentDialogCommentBinding((RelativeLayout) rootView, blockTextView,
                    coLayout, commentedittext, commentrecyclerView, emptyTextView, flAttachedment,
                    footer, footerLay, footerShadow, ivGallery, ivPost, llBottomSheet,
                    mAttachedmentView, progress, tvPosting);
        }
        // getResourceName turns the numeric id into the form package:id/name, so the message shows
        // the readable id from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a binding with some fields unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
