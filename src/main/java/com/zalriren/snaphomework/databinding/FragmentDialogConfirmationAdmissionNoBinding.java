package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Use the {@link FragmentDialogConfirmationAdmissionNoBinding#inflate} static method to
 * create a new instance.
 */
public final class FragmentDialogConfirmationAdmissionNoBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the inflated root to CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextInputLayout admissionLay;

    @NonNull
    public final SnapEditText admissionNo;

    @NonNull
    public final SnapTextView admissionNoHint;

    @NonNull
    public final SnapTextView cancel;

    @NonNull
    public final SnapTextView error;

    @NonNull
    public final SnapTextView proceed;

    @NonNull
    public final SnapTextView title;

    /**
     * Private, so instances come only from bind once all seven views have been found. Every field
     * is non-null after construction.
     */
    private FragmentDialogConfirmationAdmissionNoBinding(@NonNull CardView rootView,
            @NonNull TextInputLayout admissionLay, @NonNull SnapEditText admissionNo,
            @NonNull SnapTextView admissionNoHint, @NonNull SnapTextView cancel,
            @NonNull SnapTextView error, @NonNull SnapTextView proceed, @NonNull SnapTextView title) {
        this.rootView = rootView;
        this.admissionLay = admissionLay;
        this.admissionNo = admissionNo;
        this.admissionNoHint = admissionNoHint;
        this.cancel = cancel;
        this.error = error;
        this.proceed = proceed;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link FragmentDialogConfirmationAdmissionNoBinding} for the layout with the given {@link LayoutInflater}.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @return A new instance of {@link FragmentDialogConfirmationAdmissionNoBinding}.
     */
    @NonNull
    public static FragmentDialogConfirmationAdmissionNoBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes produce no LayoutParams until it is
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link FragmentDialogConfirmationAdmissionNoBinding} for the layout with the given parent.
     *
     * @param inflater
     *        The {@link LayoutInflater} for the parent view.
     * @param parent
     *        The {@link ViewGroup} defining the {@link android.view.ViewGroup.LayoutParams} of the bound view.
     * @param attachToParent
     *        Whether to attach to the {@code parent}.
     * @return A new instance of {@link FragmentDialogConfirmationAdmissionNoBinding}.
     */
    @NonNull
    public static FragmentDialogConfirmationAdmissionNoBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root. Attaching, if requested,
        // is done by hand just below.
        final View root = inflater.inflate(R.layout.fragment_dialog_confirmation_admission_no, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given {@link View} to a new instance of {@link FragmentDialogConfirmationAdmissionNoBinding}.
     *
     * @param rootView
     *        The root {@link View} of the inflated layout.
     * @return A new instance of {@link FragmentDialogConfirmationAdmissionNoBinding} bound to the given {@link View}.
     */
    @NonNull
    public static FragmentDialogConfirmationAdmissionNoBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the exception names the first absent view in the
        // order admissionLay, admission_no, admission_no_hint, cancel, error, proceed, title.
        missingId: {
            id = R.id.admissionLay;
            // Only descendants of rootView are searched. With a duplicated ID, the first child
            // subtree containing it wins.
            TextInputLayout admissionLay = ViewBindings.findChildViewById(rootView, id);
            if (admissionLay == null) {
                break missingId;
            }

            id = R.id.admission_no;
            // If the view under admission_no is not a SnapEditText, this assignment throws
            // ClassCastException instead of the missing-view error.
            SnapEditText admissionNo = ViewBindings.findChildViewById(rootView, id);
            if (admissionNo == null) {
                break missingId;
            }

            id = R.id.admission_no_hint;
            SnapTextView admissionNoHint = ViewBindings.findChildViewById(rootView, id);
            if (admissionNoHint == null) {
                break missingId;
            }

            id = R.id.cancel;
            SnapTextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.error;
            SnapTextView error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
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

            // A root of another type throws ClassCastException here.
            return new FragmentDialogConfirmationAdmissionNoBinding((CardView) rootView,
                    admissionLay, admissionNo, admissionNoHint, cancel, error, proceed, title);
        }
        // getResourceName turns the int ID into a readable name. It throws
        // Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
