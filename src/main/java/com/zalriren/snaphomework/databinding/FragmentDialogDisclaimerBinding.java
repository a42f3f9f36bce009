package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

/**
 * Use the {@link FragmentDialogDisclaimerBinding#inflate} static method to
 * create a new instance.
 */
public final class FragmentDialogDisclaimerBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * The checkbox type is SmoothCheckBox. A view of another type under R.id.checkBox throws
     * ClassCastException in bind.
     */
    @NonNull
    public final SmoothCheckBox checkBox;

    @NonNull
    public final SnapTextView disclaimer;

    @NonNull
    public final LinearLayout llDontShow;

    @NonNull
    public final SnapTextView proceed;

    @NonNull
    public final SnapTextView title;

    /**
     * Private. Only bind constructs it, and only when all five views were found, so no field is
     * null.
     */
    private FragmentDialogDisclaimerBinding(@NonNull CardView rootView,
            @NonNull SmoothCheckBox checkBox, @NonNull SnapTextView disclaimer,
            @NonNull LinearLayout llDontShow, @NonNull SnapTextView proceed,
            @NonNull SnapTextView title) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.disclaimer = disclaimer;
        this.llDontShow = llDontShow;
        this.proceed = proceed;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link FragmentDialogDisclaimerBinding} for the layout with the given {@link LayoutInflater}.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @return A new instance of {@link FragmentDialogDisclaimerBinding}.
     */
    @NonNull
    public static FragmentDialogDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no LayoutParams from its layout_ attributes until it
        // is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentDialogDisclaimerBinding} for the layout with the given parent.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @param parent
     *        The {@link ViewGroup} defining the {@link android.view.ViewGroup.LayoutParams} of the bound view.
     * @param attachToParent
     *        Whether to attach to the {@code parent}.
     * @return A new instance of {@link FragmentDialogDisclaimerBinding}.
     */
    @NonNull
    public static FragmentDialogDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view stays the layout root. Parent only supplies
        // LayoutParams.
        final View root = inflater.inflate(R.layout.fragment_dialog_disclaimer, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@link View} to a new instance of {@link FragmentDialogDisclaimerBinding}.
     *
     * @param rootView
     *        The root {@link View} of the inflated layout.
     * @return A new instance of {@link FragmentDialogDisclaimerBinding} bound to the given {@link View}.
     */
    @NonNull
    public static FragmentDialogDisclaimerBinding bind(@NonNull View rootView) {
        int id;
        // Because id is reassigned before each lookup, a break leaves it on the first missing
        // view, in the order checkBox, disclaimer, llDontShow, proceed, title.
        missingId: {
            id = R.id.checkBox;
            // Only children of rootView and their descendants are searched. The root's own ID
            // never matches.
            SmoothCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.disclaimer;
            SnapTextView disclaimer = ViewBindings.findChildViewById(rootView, id);
            if (disclaimer == null) {
                break missingId;
            }

            id = R.id.llDontShow;
            LinearLayout llDontShow = ViewBindings.findChildViewById(rootView, id);
            if (llDontShow == null) {
                break missingId;
            }

            id = R.id.proceed;
            SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
            if (proceed == null) {
                break missingId;
            }

            id = R.id.title;
            SnapTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // ClassCastException here if the root is not a CardView.
            return new FragmentDialogDisclaimerBinding((CardView) rootView, checkBox, disclaimer,
                    llDontShow, proceed, title);
        }
        // getResourceName throws Resources.NotFoundException if the ID is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
