package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Use the {@link FragmentDialogDeleteReasonBinding#inflate} static method to
 * create a new instance.
 */
public final class FragmentDialogDeleteReasonBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final SnapTextView error;

    @NonNull
    public final ListView list;

    @NonNull
    public final SnapTextView proceed;

    @NonNull
    public final SnapTextView reason;

    @NonNull
    public final EditText reasonEditText;

    @NonNull
    public final SnapTextView title;

    /**
     * Declared as plain View, so whatever widget carries R.id.view is accepted without a narrower
     * type.
     */
    @NonNull
    public final View view;

    /**
     * Private, so it is reached only through bind after every lookup succeeds. All fields are then
     * non-null.
     */
    private FragmentDialogDeleteReasonBinding(@NonNull CardView rootView,
            @NonNull SnapTextView error, @NonNull ListView list, @NonNull SnapTextView proceed,
            @NonNull SnapTextView reason, @NonNull EditText reasonEditText,
            @NonNull SnapTextView title, @NonNull View view) {
        this.rootView = rootView;
        this.error = error;
        this.list = list;
        this.proceed = proceed;
        this.reason = reason;
        this.reasonEditText = reasonEditText;
        this.title = title;
        this.view = view;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link FragmentDialogDeleteReasonBinding} for the layout with the given {@link LayoutInflater}.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @return A new instance of {@link FragmentDialogDeleteReasonBinding}.
     */
    @NonNull
    public static FragmentDialogDeleteReasonBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no LayoutParams from its XML layout_ attributes until
        // added to a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentDialogDeleteReasonBinding} for the layout with the given parent.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @param parent
     *        The {@link ViewGroup} defining the {@link android.view.ViewGroup.LayoutParams} of the bound view.
     * @param attachToParent
     *        Whether to attach to the {@code parent}.
     * @return A new instance of {@link FragmentDialogDeleteReasonBinding}.
     */
    @NonNull
    public static FragmentDialogDeleteReasonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the return value is the layout root. Parent is used only for
        // LayoutParams.
        final View root = inflater.inflate(R.layout.fragment_dialog_delete_reason, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@link View} to a new instance of {@link FragmentDialogDeleteReasonBinding}.
     *
     * @param rootView
     *        The root {@link View} of the inflated layout.
     * @return A new instance of {@link FragmentDialogDeleteReasonBinding} bound to the given {@link View}.
     */
    @NonNull
    public static FragmentDialogDeleteReasonBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so on a break it names the first missing view, checked in
        // the order below.
        missingId: {
            id = R.id.error;
            SnapTextView error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            // This is the platform ID android.R.id.list, not the app's own R. The layout must
            // declare it as @android:id/list to be found.
            id = android.R.id.list;
            // The search covers only descendants of rootView, taking the first child subtree that
            // has the ID.
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.proceed;
            SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
            if (proceed == null) {
                break missingId;
            }

            id = R.id.reason;
            SnapTextView reason = ViewBindings.findChildViewById(rootView, id);
            if (reason == null) {
                break missingId;
            }

            id = R.id.reasonEditText;
            EditText reasonEditText = ViewBindings.findChildViewById(rootView, id);
            if (reasonEditText == null) {
                break missingId;
            }

            id = R.id.title;
            SnapTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // A root that is not a CardView throws ClassCastException here.
            return new FragmentDialogDeleteReasonBinding((CardView) rootView, error, list, proceed,
                    reason, reasonEditText, title, view);
        }
        // getResourceName throws Resources.NotFoundException for an unknown ID. Otherwise the
        // message carries the full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
