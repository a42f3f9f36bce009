/*
 * Wraps the tab_custom_view layout, whose root is itself a SnapTextView. inflate builds the view,
 * and bind exposes that one view both as the root and as the title field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class TabCustomViewBinding implements ViewBinding {

    /**
     * The view to be bound.
     */
    @NonNull
    private final SnapTextView rootView;

    @NonNull
    public final SnapTextView title;

    private TabCustomViewBinding(@NonNull SnapTextView rootView, @NonNull SnapTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public SnapTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TabCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabCustomViewBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_custom_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabCustomViewBinding bind(@NonNull View rootView) {
        // Casting null would succeed and leave null in both fields, so a null root is rejected
        // before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // title is the root itself, not a child found by ID, so getRoot() and title return the
        // same object. A root of any other type throws ClassCastException.
        SnapTextView title = (SnapTextView) rootView;
        return new TabCustomViewBinding((SnapTextView) rootView, title);
    }
}
