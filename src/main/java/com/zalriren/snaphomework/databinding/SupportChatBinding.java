/*
 * Wraps the support_chat layout, whose ConstraintLayout root is the only view it exposes. inflate
 * builds the tree, and bind casts the root into the holder without looking up any children.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;

public final class SupportChatBinding implements ViewBinding {

    /**
     * The view to be bound.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private SupportChatBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SupportChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SupportChatBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.support_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SupportChatBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast and be stored in the holder, so it
        // fails early with a message naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than ConstraintLayout throws ClassCastException here.
        return new SupportChatBinding((ConstraintLayout) rootView);
    }
}
