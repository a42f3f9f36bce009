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
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Use the {@link FragmentDialogEditbioBinding#inflate} static method to
 * create a new instance.
 */
public final class FragmentDialogEditbioBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final SnapTextView cancel;

    /**
     * info is the one editable field, a SnapEditText. The other three views are SnapTextView.
     */
    @NonNull
    public final SnapEditText info;

    @NonNull
    public final SnapTextView ok;

    @NonNull
    public final SnapTextView title;

    /**
     * Private, so instances come only from bind once all four views are present. Every field is
     * non-null.
     */
    private FragmentDialogEditbioBinding(@NonNull CardView rootView, @NonNull SnapTextView cancel,
            @NonNull SnapEditText info, @NonNull SnapTextView ok, @NonNull SnapTextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.info = info;
        this.ok = ok;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link FragmentDialogEditbioBinding} for the layout with the given {@link LayoutInflater}.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @return A new instance of {@link FragmentDialogEditbioBinding}.
     */
    @NonNull
    public static FragmentDialogEditbioBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent leaves the root without LayoutParams from its XML until it is
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentDialogEditbioBinding} for the layout with the given parent.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @param parent
     *        The {@link ViewGroup} defining the {@link android.view.ViewGroup.LayoutParams} of the bound view.
     * @param attachToParent
     *        Whether to attach to the {@code parent}.
     * @return A new instance of {@link FragmentDialogEditbioBinding}.
     */
    @NonNull
    public static FragmentDialogEditbioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the result is the layout root rather than parent. Parent only
        // lends LayoutParams.
        final View root = inflater.inflate(R.layout.fragment_dialog_editbio, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@link View} to a new instance of {@link FragmentDialogEditbioBinding}.
     *
     * @param rootView
     *        The root {@link View} of the inflated layout.
     * @return A new instance of {@link FragmentDialogEditbioBinding} bound to the given {@link View}.
     */
    @NonNull
    public static FragmentDialogEditbioBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so the error names the first absent view in the order
        // cancel, info, ok, title.
        missingId: {
            id = R.id.cancel;
            // findChildViewById looks only below rootView, and the first child subtree holding the
            // ID wins.
            SnapTextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.info;
            SnapEditText info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.ok;
            SnapTextView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.title;
            SnapTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // A root that is not a CardView throws ClassCastException here.
            return new FragmentDialogEditbioBinding((CardView) rootView, cancel, info, ok, title);
        }
        // getResourceName throws Resources.NotFoundException for an ID these resources do not
        // contain.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
