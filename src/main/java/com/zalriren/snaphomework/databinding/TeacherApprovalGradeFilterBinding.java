/*
 * Binds the teacher_approval_grade_filter layout, whose CoordinatorLayout root also serves as the
 * bottomSheet field, and requires one child, listView. inflate builds the tree and hands it to
 * bind, which casts the root before looking up the list and then wraps both in an immutable
 * holder. getRoot() and bottomSheet refer to the same view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.BottomSheetListView;

public final class TeacherApprovalGradeFilterBinding implements ViewBinding {

    /**
     * The view to be bound.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout bottomSheet;

    @NonNull
    public final BottomSheetListView listView;

    private TeacherApprovalGradeFilterBinding(@NonNull CoordinatorLayout rootView,
                                              @NonNull CoordinatorLayout bottomSheet, @NonNull BottomSheetListView listView) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.listView = listView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TeacherApprovalGradeFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TeacherApprovalGradeFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params here, and the addView below does the attaching.
        // It needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.teacher_approval_grade_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TeacherApprovalGradeFilterBinding bind(@NonNull View rootView) {
        // The root itself is the bottom sheet; the list view is a required child.

        CoordinatorLayout bottomSheet = (CoordinatorLayout) rootView;

        // The root cast above runs before this lookup, so a root of the wrong type throws
        // ClassCastException before a missing listView could be reported.
        int id;
        // With a single required child the block has one exit. If listView is absent, id still
        // holds R.id.listView for the message below.
        missingId: {
            id = R.id.listView;
            BottomSheetListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            return new TeacherApprovalGradeFilterBinding((CoordinatorLayout) rootView,
                    bottomSheet, listView);
        }
        // The message names the resource, ending in :id/listView when the list is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
