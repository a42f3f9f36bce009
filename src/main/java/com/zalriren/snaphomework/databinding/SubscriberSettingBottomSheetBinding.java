/*
 * Binds the subscriber_setting_bottom_sheet layout. inflate builds the view tree, and bind
 * collects five required children beneath a LinearLayout root into an immutable holder. Both
 * inflate overloads end in bind, so a layout missing any of the five IDs fails the same way
 * whichever entry point is used, and no field of a returned holder is null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SubscriberSettingBottomSheetBinding implements ViewBinding {

    /**
     * The view to be bound.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SnapTextView blockBySchool;

    @NonNull
    public final SnapTextView cancel;

    @NonNull
    public final SnapTextView delete;

    @NonNull
    public final SnapTextView userName;

    @NonNull
    public final LinearLayout vDivider2;

    private SubscriberSettingBottomSheetBinding(@NonNull LinearLayout rootView,
                                                @NonNull SnapTextView blockBySchool, @NonNull SnapTextView cancel, @NonNull SnapTextView delete,
                                                @NonNull SnapTextView userName, @NonNull LinearLayout vDivider2) {
        this.rootView = rootView;
        this.blockBySchool = blockBySchool;
        this.cancel = cancel;
        this.delete = delete;
        this.userName = userName;
        this.vDivider2 = vDivider2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriberSettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriberSettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, since attaching is done by the explicit
        // addView below. That call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.subscriber_setting_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriberSettingBottomSheetBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its ID.
        int id;
        // Lookups run in a fixed order, block_by_school first and vDivider2 last. The first null
        // breaks out with id naming that view, so only one missing view is reported even if
        // several are absent.
        missingId: {
            id = R.id.block_by_school;
            SnapTextView blockBySchool = ViewBindings.findChildViewById(rootView, id);
            if (blockBySchool == null) {
                break missingId;
            }

            id = R.id.cancel;
            SnapTextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.delete;
            SnapTextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.user_name;
            SnapTextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.vDivider2;
            LinearLayout vDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider2 == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed. A root that holds every child but
            // is not a LinearLayout therefore throws ClassCastException rather than the
            // missing-view error.
            return new SubscriberSettingBottomSheetBinding((LinearLayout) rootView, blockBySchool,
                    cancel, delete, userName, vDivider2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name, for example one ending in :id/cancel when the
        // cancel view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
