/*
 * Binds the tooltip layout, requiring two TextViews and a LinearLayout container beneath a
 * LinearLayout root. inflate builds the tree and passes it to bind, which finds each child in turn
 * and wraps them in an immutable holder. If a child is missing, bind throws instead of returning.
 * toolTipContainer is a separate child found by ID, not the root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class TooltipBinding implements ViewBinding {

    /**
     * The view to be bound.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout toolTipContainer;

    private TooltipBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
                           @NonNull TextView title, @NonNull LinearLayout toolTipContainer) {
        this.rootView = rootView;
        this.description = description;
        this.title = title;
        this.toolTipContainer = toolTipContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TooltipBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and the addView below does any attaching. It
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.tooltip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TooltipBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its ID.
        int id;
        // description, title and toolTip_container are looked up in that order. The first null
        // breaks out with id still naming it, so only that view appears in the error.
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The container is searched for below the root like the text views, so the layout
            // needs a LinearLayout with this ID in addition to the root LinearLayout.
            id = R.id.toolTip_container;
            LinearLayout toolTipContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolTipContainer == null) {
                break missingId;
            }

            // The root cast happens last, so a root of another type that holds all three children
            // throws ClassCastException here.
            return new TooltipBinding((LinearLayout) rootView, description, title,
                    toolTipContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the resource, ending in :id/title when only the title is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
