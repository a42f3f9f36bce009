package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Use the {@link FragmentDialogClapLevelBinding#inflate} static method to
 * create a new instance.
 */
public final class FragmentDialogClapLevelBinding implements ViewBinding {
    /**
     * The layout's root. getRoot returns it as a CardView, so bind works only when the root really
     * is a CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final SnapTextView level;

    @NonNull
    public final SnapTextView levelNeed;

    @NonNull
    public final SnapTextView levelNo;

    /**
     * Private, so only bind creates instances, and only after every child lookup has succeeded. No
     * field is ever null.
     */
    private FragmentDialogClapLevelBinding(@NonNull CardView rootView,
            @NonNull SnapTextView level, @NonNull SnapTextView levelNeed,
            @NonNull SnapTextView levelNo) {
        this.rootView = rootView;
        this.level = level;
        this.levelNeed = levelNeed;
        this.levelNo = levelNo;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link FragmentDialogClapLevelBinding} for the layout with the given {@link LayoutInflater}.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @return A new instance of {@link FragmentDialogClapLevelBinding}.
     */
    @NonNull
    public static FragmentDialogClapLevelBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout_ attributes give it no LayoutParams until
        // it is added to some parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentDialogClapLevelBinding} for the layout with the given parent.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @param parent
     *        The {@link ViewGroup} defining the {@link android.view.ViewGroup.LayoutParams} of the bound view.
     * @param attachToParent
     *        Whether to attach to the {@code parent}.
     * @return A new instance of {@link FragmentDialogClapLevelBinding}.
     */
    @NonNull
    public static FragmentDialogClapLevelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the view returned is the layout's own root, not parent. Parent
        // only supplies LayoutParams, and attaching happens below.
        final View root = inflater.inflate(R.layout.fragment_dialog_clap_level, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@link View} to a new instance of {@link FragmentDialogClapLevelBinding}.
     *
     * @param rootView
     *        The root {@link View} of the inflated layout.
     * @return A new instance of {@link FragmentDialogClapLevelBinding} bound to the given {@link View}.
     */
    @NonNull
    public static FragmentDialogClapLevelBinding bind(@NonNull View rootView) {
        int id;
        // id is written before each lookup, so a break leaves it on the first view not found. The
        // order is level, then level_need, then level_no.
        missingId: {
            id = R.id.level;
            // findChildViewById searches only below rootView, so an ID on the root itself is never
            // matched.
            SnapTextView level = ViewBindings.findChildViewById(rootView, id);
            if (level == null) {
                break missingId;
            }

            id = R.id.level_need;
            SnapTextView levelNeed = ViewBindings.findChildViewById(rootView, id);
            if (levelNeed == null) {
                break missingId;
            }

            id = R.id.level_no;
            SnapTextView levelNo = ViewBindings.findChildViewById(rootView, id);
            if (levelNo == null) {
                break missingId;
            }

            // A root of any other type throws ClassCastException here rather than the missing-view
            // error.
            return new FragmentDialogClapLevelBinding((CardView) rootView, level, levelNeed,
                    levelNo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
