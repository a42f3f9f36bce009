/*
 * Binds the timetable_class_row layout, exposing ten required children under a LinearLayout root.
 * inflate builds the row and always routes it through bind, which finds the children one by one in
 * a fixed order and stops at the first missing one. If all are present, they are wrapped with the
 * root in a holder whose fields are final and never null. Callers may use either inflate overload
 * or pass an already-built root to bind, and every path gives the same result or the same failure.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class TimetableClassRowBinding implements ViewBinding {

    /**
     * The view to be bound.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView expandedMenu;

    @NonNull
    public final SnapTextView goLive;

    @NonNull
    public final LinearLayout menuLayout;

    @NonNull
    public final SnapTextView source;

    @NonNull
    public final SnapTextView subjectName;

    @NonNull
    public final SnapTextView teacherName;

    @NonNull
    public final SnapTextView time;

    @NonNull
    public final SnapTextView title;

    /**
     * Typed as plain View, so any widget carrying this ID satisfies the lookup.
     */
    @NonNull
    public final View view;

    private TimetableClassRowBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
                                     @NonNull ImageView expandedMenu, @NonNull SnapTextView goLive,
                                     @NonNull LinearLayout menuLayout, @NonNull SnapTextView source,
                                     @NonNull SnapTextView subjectName, @NonNull SnapTextView teacherName,
                                     @NonNull SnapTextView time, @NonNull SnapTextView title, @NonNull View view) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.expandedMenu = expandedMenu;
        this.goLive = goLive;
        this.menuLayout = menuLayout;
        this.source = source;
        this.subjectName = subjectName;
        this.teacherName = teacherName;
        this.time = time;
        this.title = title;
        this.view = view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimetableClassRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimetableClassRowBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build matching layout params without attaching. The
        // addView below attaches when asked, and needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.timetable_class_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimetableClassRowBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its ID.
        int id;
        // Lookups go in order from cardView to view, and each sets id before searching. The first
        // null breaks out with id naming that child; for instance, a row missing both goLive and
        // time is reported as missing goLive only.
        missingId: {
            id = R.id.cardView;
            // findChildViewById searches below the root, not the root itself. A match whose class
            // differs from the declared type throws ClassCastException at the assignment instead
            // of counting as missing.
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.expanded_menu;
            ImageView expandedMenu = ViewBindings.findChildViewById(rootView, id);
            if (expandedMenu == null) {
                break missingId;
            }

            id = R.id.goLive;
            SnapTextView goLive = ViewBindings.findChildViewById(rootView, id);
            if (goLive == null) {
                break missingId;
            }

            id = R.id.menuLayout;
            LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = R.id.source;
            SnapTextView source = ViewBindings.findChildViewById(rootView, id);
            if (source == null) {
                break missingId;
            }

            id = R.id.subjectName;
            SnapTextView subjectName = ViewBindings.findChildViewById(rootView, id);
            if (subjectName == null) {
                break missingId;
            }

            id = R.id.teacherName;
            SnapTextView teacherName = ViewBindings.findChildViewById(rootView, id);
            if (teacherName == null) {
                break missingId;
            }

            id = R.id.time;
            SnapTextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.title;
            SnapTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view;
            // Because this lookup asks only for View, it can fail only if no descendant has the
            // ID, never because of the widget's type.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every lookup has succeeded, so a wrong
            // root type surfaces here.
            return new TimetableClassRowBinding((LinearLayout) rootView, cardView, expandedMenu,
                    goLive, menuLayout, source, subjectName, teacherName, time,
                    title, view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message gives the resource name, for example one ending in :id/teacherName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
