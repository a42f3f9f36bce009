/*
 * Binds the views of the activity_details_screen layout to typed, final fields so callers can
 * reach them without doing their own lookups. Control runs from either inflate overload, which
 * inflates the layout and may add it to a parent, into bind. bind looks up each required child by
 * id, stops and throws at the first one that is absent, and otherwise passes all of them to the
 * private constructor. The object keeps no state beyond these references, which are fixed once it
 * is built. The ViewStub fields point at the stubs as they were found when bind ran, and the
 * progress field holds a nested SnapLoaderBinding rather than a plain view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.ExpendCollapsableTextView;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Implementing ViewBinding lets any code that takes a ViewBinding fetch the screen's root through
 * getRoot. Because the constructor is private, every instance comes from bind, either called
 * directly or through one of the inflate overloads.
 */
public final class ActivityDetailsScreenBinding implements ViewBinding {
    /**
     * Private, unlike the view fields, so callers read it through getRoot. bind casts the passed
     * view to RelativeLayout before storing it, so the layout's top element must be a
     * RelativeLayout or binding fails with a ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SnapTextView blockTextView;

    /**
     * A ViewStub placeholder, held as the stub itself and not as the layout it would inflate. Once
     * a stub is inflated, Android removes it from the hierarchy and puts the inflated layout in
     * its place. This field then still refers to the detached stub, so the inflated views must be
     * reached through what the stub's inflate call returns. The same holds for every ViewStub
     * field below.
     */
    @NonNull
    public final ViewStub bottomLikeStub;

    @NonNull
    public final View bottomShadow;

    @NonNull
    public final RelativeLayout bottomframeLayout;

    @NonNull
    public final SnapButton btnPay;

    @NonNull
    public final ViewStub commentListStub;

    @NonNull
    public final ViewStub commentStub;

    @NonNull
    public final View divBottomShare;

    /**
     * divider1 to divider4 share the plain View type, so only the id and the argument position in
     * bind keep them apart.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final ViewStub feeStub;

    @NonNull
    public final FrameLayout flPay;

    @NonNull
    public final FrameLayout flShare;

    @NonNull
    public final ImageView ivChild;

    @NonNull
    public final ImageView ivClap;

    @NonNull
    public final ImageView ivComment;

    /**
     * Declared as AppCompatImageView rather than ImageView, so the layout element with this id
     * must be that class or a subclass, or the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final AppCompatImageView ivEdit;

    @NonNull
    public final ImageView ivOptionsMenu;

    @NonNull
    public final ViewStub ivPaidStub;

    @NonNull
    public final AppCompatImageView ivSave;

    @NonNull
    public final AppCompatImageView ivTrash;

    @NonNull
    public final ImageView ivUser;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ViewStub llAssignmentStub;

    @NonNull
    public final ViewStub llMediaStub;

    @NonNull
    public final LinearLayout llOptions;

    /**
     * A MaterialProgressBar from the me.zhanghai materialprogressbar library. It is a separate
     * view from topShareLoader and from the layout wrapped by the progress binding, so showing or
     * hiding one has no effect on the others.
     */
    @NonNull
    public final MaterialProgressBar mProgress;

    @NonNull
    public final NestedScrollView mScrollView;

    @NonNull
    public final ViewStub mixMediaStub;

    @NonNull
    public final ViewStub openSnappayStub;

    @NonNull
    public final ViewStub paymentDetailStub;

    /**
     * Not a view but a binding object for the layout carrying the id progress. bind builds it with
     * SnapLoaderBinding.bind, so the views inside that layout are reached through this object
     * instead of through fields here.
     */
    @NonNull
    public final SnapLoaderBinding progress;

    @NonNull
    public final ViewStub reUploadStub;

    @NonNull
    public final ViewStub reportMediaStub;

    @NonNull
    public final View rightView;

    @NonNull
    public final RelativeLayout rlHeader;

    @NonNull
    public final RelativeLayout rlLoader;

    /**
     * The field spelling follows the id R.id.scrollConatiner that bind looks up, and the two must
     * stay in step.
     */
    @NonNull
    public final ConstraintLayout scrollConatiner;

    @NonNull
    public final View tagDiv;

    @NonNull
    public final ViewStub tagStub;

    @NonNull
    public final ViewStub topMediaStub;

    @NonNull
    public final ImageView topShare;

    @NonNull
    public final ProgressBar topShareLoader;

    @NonNull
    public final SnapTextView tvChild;

    @NonNull
    public final SnapTextView tvClap;

    @NonNull
    public final ViewStub tvClosedStub;

    @NonNull
    public final SnapTextView tvComment;

    @NonNull
    public final SnapTextView tvCount;

    @NonNull
    public final SnapTextView tvDateTime;

    @NonNull
    public final SnapTextView tvDescription;

    @NonNull
    public final SnapTextView tvDueDate;

    /**
     * Typed as the custom ExpendCollapsableTextView rather than SnapTextView, unlike the other tv
     * fields, so the element with id tvGrade must be of that class.
     */
    @NonNull
    public final ExpendCollapsableTextView tvGrade;

    @NonNull
    public final SnapTextView tvHeader;

    @NonNull
    public final SnapTextView tvPayHint;

    @NonNull
    public final SnapTextView tvReadCount;

    @NonNull
    public final SnapTextView tvReject;

    @NonNull
    public final SnapTextView tvUser;

    @NonNull
    public final ViewStub usersStub;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     * The parameter order must match the argument list in bind exactly. Many neighbouring
     * parameters share a type, such as the four divider Views or the many SnapTextViews, so a swap
     * would still compile but would bind the wrong view to a field.
     */
    private ActivityDetailsScreenBinding(@NonNull RelativeLayout rootView,
            @NonNull SnapTextView blockTextView, @NonNull ViewStub bottomLikeStub,
            @NonNull View bottomShadow, @NonNull RelativeLayout bottomframeLayout,
            @NonNull SnapButton btnPay, @NonNull ViewStub commentListStub,
            @NonNull ViewStub commentStub, @NonNull View divBottomShare, @NonNull View divider1,
            @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
            @NonNull ViewStub feeStub, @NonNull FrameLayout flPay, @NonNull FrameLayout flShare,
            @NonNull ImageView ivChild, @NonNull ImageView ivClap, @NonNull ImageView ivComment,
            @NonNull AppCompatImageView ivEdit, @NonNull ImageView ivOptionsMenu,
            @NonNull ViewStub ivPaidStub, @NonNull AppCompatImageView ivSave,
            @NonNull AppCompatImageView ivTrash, @NonNull ImageView ivUser,
            @NonNull ImageView leftIcon, @NonNull ViewStub llAssignmentStub,
            @NonNull ViewStub llMediaStub, @NonNull LinearLayout llOptions,
            @NonNull MaterialProgressBar mProgress, @NonNull NestedScrollView mScrollView,
            @NonNull ViewStub mixMediaStub, @NonNull ViewStub openSnappayStub,
            @NonNull ViewStub paymentDetailStub, @NonNull SnapLoaderBinding progress,
            @NonNull ViewStub reUploadStub, @NonNull ViewStub reportMediaStub,
            @NonNull View rightView, @NonNull RelativeLayout rlHeader,
            @NonNull RelativeLayout rlLoader, @NonNull ConstraintLayout scrollConatiner,
            @NonNull View tagDiv, @NonNull ViewStub tagStub, @NonNull ViewStub topMediaStub,
            @NonNull ImageView topShare, @NonNull ProgressBar topShareLoader,
            @NonNull SnapTextView tvChild, @NonNull SnapTextView tvClap,
            @NonNull ViewStub tvClosedStub, @NonNull SnapTextView tvComment,
            @NonNull SnapTextView tvCount, @NonNull SnapTextView tvDateTime,
            @NonNull SnapTextView tvDescription, @NonNull SnapTextView tvDueDate,
            @NonNull ExpendCollapsableTextView tvGrade, @NonNull SnapTextView tvHeader,
            @NonNull SnapTextView tvPayHint, @NonNull SnapTextView tvReadCount,
            @NonNull SnapTextView tvReject, @NonNull SnapTextView tvUser,
            @NonNull ViewStub usersStub) {
        // Plain assignments with no checks. The non-null promise of every field rests on bind
        // having rejected absent views before reaching the constructor.
        this.rootView = rootView;
        this.blockTextView = blockTextView;
        this.bottomLikeStub = bottomLikeStub;
        this.bottomShadow = bottomShadow;
        this.bottomframeLayout = bottomframeLayout;
        this.btnPay = btnPay;
        this.commentListStub = commentListStub;
        this.commentStub = commentStub;
        this.divBottomShare = divBottomShare;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.feeStub = feeStub;
        this.flPay = flPay;
        this.flShare = flShare;
        this.ivChild = ivChild;
        this.ivClap = ivClap;
        this.ivComment = ivComment;
        this.ivEdit = ivEdit;
        this.ivOptionsMenu = ivOptionsMenu;
        this.ivPaidStub = ivPaidStub;
        this.ivSave = ivSave;
        this.ivTrash = ivTrash;
        this.ivUser = ivUser;
        this.leftIcon = leftIcon;
        this.llAssignmentStub = llAssignmentStub;
        this.llMediaStub = llMediaStub;
        this.llOptions = llOptions;
        this.mProgress = mProgress;
        this.mScrollView = mScrollView;
        this.mixMediaStub = mixMediaStub;
        this.openSnappayStub = openSnappayStub;
        this.paymentDetailStub = paymentDetailStub;
        this.progress = progress;
        this.reUploadStub = reUploadStub;
        this.reportMediaStub = reportMediaStub;
        this.rightView = rightView;
        this.rlHeader = rlHeader;
        this.rlLoader = rlLoader;
        this.scrollConatiner = scrollConatiner;
        this.tagDiv = tagDiv;
        this.tagStub = tagStub;
        this.topMediaStub = topMediaStub;
        this.topShare = topShare;
        this.topShareLoader = topShareLoader;
        this.tvChild = tvChild;
        this.tvClap = tvClap;
        this.tvClosedStub = tvClosedStub;
        this.tvComment = tvComment;
        this.tvCount = tvCount;
        this.tvDateTime = tvDateTime;
        this.tvDescription = tvDescription;
        this.tvDueDate = tvDueDate;
        this.tvGrade = tvGrade;
        this.tvHeader = tvHeader;
        this.tvPayHint = tvPayHint;
        this.tvReadCount = tvReadCount;
        this.tvReject = tvReject;
        this.tvUser = tvUser;
        this.usersStub = usersStub;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot from View to RelativeLayout, so callers get
     * the concrete root without casting. It returns the same view that was passed to bind.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflate(inflater, null, false): the view is inflated with no parent and is not
     * attached anywhere, and the caller places the returned root itself. With a null parent,
     * LayoutInflater has no parent type to build the root element's layout_ attributes against.
     */
    @NonNull
    public static ActivityDetailsScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates and then binds in one step. If attachToParent is true, parent must not be null, or
     * the addView call throws a NullPointerException after inflation has already happened.
     */
    @NonNull
    public static ActivityDetailsScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching is wanted. With true,
        // LayoutInflater would return the parent rather than the inflated layout, and bind needs
        // the inflated root. The parent is still passed so the root gets layout parameters suited
        // to it.
        View root = inflater.inflate(R.layout.activity_details_screen, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation gives the same tree as inflating with attachToRoot
            // true, while keeping a reference to the inflated root.
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing view throws with the layout already added to
        // parent.
        return bind(root);
    }

    /**
     * Works on any view inflated from this layout, not only one from inflate. Each lookup uses
     * ViewBindings.findChildViewById, which searches the views below rootView and not rootView
     * itself, and returns null when nothing carries the id. Its generic result is cast to the
     * declared type of the local at assignment, so an element of the wrong class throws a
     * ClassCastException there rather than reaching the missing-view error.
     */
    @NonNull
    public static ActivityDetailsScreenBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // The only normal way out of this block is the return at its end, so the code after the
        // block runs only when a break was taken. id is reassigned before each lookup, so at a
        // break it always holds the id that was just tried.
        missingId: {
            // The order of the checks decides which id is reported when several views are missing.
            // For example, if both btnPay and tvUser are absent, the break at the btnPay check
            // fires first, and the message names btnPay.
            id = R.id.blockTextView;
            SnapTextView blockTextView = ViewBindings.findChildViewById(rootView, id);
            if (blockTextView == null) {
                break missingId;
            }

            id = R.id.bottomLikeStub;
            // bind expects every stub still to be uninflated. An inflated stub has left the tree,
            // so its id is either not found, which ends binding here, or resolves to whatever view
            // now carries it.
            ViewStub bottomLikeStub = ViewBindings.findChildViewById(rootView, id);
            if (bottomLikeStub == null) {
                break missingId;
            }

            id = R.id.bottomShadow;
            View bottomShadow = ViewBindings.findChildViewById(rootView, id);
            if (bottomShadow == null) {
                break missingId;
            }

            id = R.id.bottomframeLayout;
            RelativeLayout bottomframeLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomframeLayout == null) {
                break missingId;
            }

            id = R.id.btnPay;
            SnapButton btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.commentListStub;
            ViewStub commentListStub = ViewBindings.findChildViewById(rootView, id);
            if (commentListStub == null) {
                break missingId;
            }

            id = R.id.commentStub;
            ViewStub commentStub = ViewBindings.findChildViewById(rootView, id);
            if (commentStub == null) {
                break missingId;
            }

            id = R.id.divBottomShare;
            View divBottomShare = ViewBindings.findChildViewById(rootView, id);
            if (divBottomShare == null) {
                break missingId;
            }

            id = R.id.divider1;
            // A plain View lookup, so any element type with this id passes. The same holds for the
            // other View-typed lookups such as bottomShadow, rightView and tagDiv.
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.divider4;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = R.id.feeStub;
            ViewStub feeStub = ViewBindings.findChildViewById(rootView, id);
            if (feeStub == null) {
                break missingId;
            }

            id = R.id.flPay;
            FrameLayout flPay = ViewBindings.findChildViewById(rootView, id);
            if (flPay == null) {
                break missingId;
            }

            id = R.id.flShare;
            FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
            if (flShare == null) {
                break missingId;
            }

            id = R.id.ivChild;
            ImageView ivChild = ViewBindings.findChildViewById(rootView, id);
            if (ivChild == null) {
                break missingId;
            }

            id = R.id.ivClap;
            ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
            if (ivClap == null) {
                break missingId;
            }

            id = R.id.ivComment;
            ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
            if (ivComment == null) {
                break missingId;
            }

            id = R.id.ivEdit;
            AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.ivOptionsMenu;
            ImageView ivOptionsMenu = ViewBindings.findChildViewById(rootView, id);
            if (ivOptionsMenu == null) {
                break missingId;
            }

            id = R.id.ivPaidStub;
            ViewStub ivPaidStub = ViewBindings.findChildViewById(rootView, id);
            if (ivPaidStub == null) {
                break missingId;
            }

            id = R.id.ivSave;
            AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
            if (ivSave == null) {
                break missingId;
            }

            id = R.id.ivTrash;
            AppCompatImageView ivTrash = ViewBindings.findChildViewById(rootView, id);
            if (ivTrash == null) {
                break missingId;
            }

            id = R.id.ivUser;
            ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
            if (ivUser == null) {
                break missingId;
            }

            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.llAssignmentStub;
            ViewStub llAssignmentStub = ViewBindings.findChildViewById(rootView, id);
            if (llAssignmentStub == null) {
                break missingId;
            }

            id = R.id.llMediaStub;
            ViewStub llMediaStub = ViewBindings.findChildViewById(rootView, id);
            if (llMediaStub == null) {
                break missingId;
            }

            id = R.id.llOptions;
            LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
            if (llOptions == null) {
                break missingId;
            }

            id = R.id.mProgress;
            // Type from the me.zhanghai materialprogressbar library, checked like the platform
            // types through the cast at assignment.
            MaterialProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
            if (mProgress == null) {
                break missingId;
            }

            id = R.id.mScrollView;
            NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mScrollView == null) {
                break missingId;
            }

            id = R.id.mixMediaStub;
            ViewStub mixMediaStub = ViewBindings.findChildViewById(rootView, id);
            if (mixMediaStub == null) {
                break missingId;
            }

            id = R.id.openSnappayStub;
            ViewStub openSnappayStub = ViewBindings.findChildViewById(rootView, id);
            if (openSnappayStub == null) {
                break missingId;
            }

            id = R.id.paymentDetailStub;
            ViewStub paymentDetailStub = ViewBindings.findChildViewById(rootView, id);
            if (paymentDetailStub == null) {
                break missingId;
            }

            id = R.id.progress;
            // Looked up as a plain View because it goes straight to SnapLoaderBinding.bind. The
            // wrapping binding, not this view, is what the constructor receives.
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            // Named binding_progress so it does not clash with the View local progress. It is
            // built before the remaining lookups, so if it throws, no later id is checked.
            SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

            id = R.id.reUploadStub;
            ViewStub reUploadStub = ViewBindings.findChildViewById(rootView, id);
            if (reUploadStub == null) {
                break missingId;
            }

            id = R.id.reportMediaStub;
            ViewStub reportMediaStub = ViewBindings.findChildViewById(rootView, id);
            if (reportMediaStub == null) {
                break missingId;
            }

            id = R.id.rightView;
            View rightView = ViewBindings.findChildViewById(rootView, id);
            if (rightView == null) {
                break missingId;
            }

            id = R.id.rlHeader;
            RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
            if (rlHeader == null) {
                break missingId;
            }

            id = R.id.rlLoader;
            RelativeLayout rlLoader = ViewBindings.findChildViewById(rootView, id);
            if (rlLoader == null) {
                break missingId;
            }

            id = R.id.scrollConatiner;
            // A ConstraintLayout found anywhere below the root, whether or not it sits inside
            // mScrollView. The lookup searches the whole subtree, so the nesting in the layout
            // does not affect binding.
            ConstraintLayout scrollConatiner = ViewBindings.findChildViewById(rootView, id);
            if (scrollConatiner == null) {
                break missingId;
            }

            id = R.id.tagDiv;
            View tagDiv = ViewBindings.findChildViewById(rootView, id);
            if (tagDiv == null) {
                break missingId;
            }

            id = R.id.tagStub;
            ViewStub tagStub = ViewBindings.findChildViewById(rootView, id);
            if (tagStub == null) {
                break missingId;
            }

            id = R.id.topMediaStub;
            ViewStub topMediaStub = ViewBindings.findChildViewById(rootView, id);
            if (topMediaStub == null) {
                break missingId;
            }

            id = R.id.topShare;
            ImageView topShare = ViewBindings.findChildViewById(rootView, id);
            if (topShare == null) {
                break missingId;
            }

            id = R.id.topShareLoader;
            // A platform ProgressBar, a different view from the MaterialProgressBar mProgress
            // found earlier.
            ProgressBar topShareLoader = ViewBindings.findChildViewById(rootView, id);
            if (topShareLoader == null) {
                break missingId;
            }

            id = R.id.tvChild;
            SnapTextView tvChild = ViewBindings.findChildViewById(rootView, id);
            if (tvChild == null) {
                break missingId;
            }

            id = R.id.tvClap;
            SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
            if (tvClap == null) {
                break missingId;
            }

            id = R.id.tvClosedStub;
            ViewStub tvClosedStub = ViewBindings.findChildViewById(rootView, id);
            if (tvClosedStub == null) {
                break missingId;
            }

            id = R.id.tvComment;
            SnapTextView tvComment = ViewBindings.findChildViewById(rootView, id);
            if (tvComment == null) {
                break missingId;
            }

            id = R.id.tvCount;
            SnapTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvDateTime;
            SnapTextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTime == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvDueDate;
            SnapTextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDueDate == null) {
                break missingId;
            }

            id = R.id.tvGrade;
            // Cast to the custom ExpendCollapsableTextView at assignment. A plain SnapTextView
            // under this id would throw a ClassCastException here, not the missing-view error.
            ExpendCollapsableTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvGrade == null) {
                break missingId;
            }

            id = R.id.tvHeader;
            SnapTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            id = R.id.tvPayHint;
            SnapTextView tvPayHint = ViewBindings.findChildViewById(rootView, id);
            if (tvPayHint == null) {
                break missingId;
            }

            id = R.id.tvReadCount;
            SnapTextView tvReadCount = ViewBindings.findChildViewById(rootView, id);
            if (tvReadCount == null) {
                break missingId;
            }

            id = R.id.tvReject;
            SnapTextView tvReject = ViewBindings.findChildViewById(rootView, id);
            if (tvReject == null) {
                break missingId;
            }

            id = R.id.tvUser;
            SnapTextView tvUser = ViewBindings.findChildViewById(rootView, id);
            if (tvUser == null) {
                break missingId;
            }

            id = R.id.usersStub;
            // The last check. When it passes, every local is known to be non-null, and control
            // reaches the return.
            ViewStub usersStub = ViewBindings.findChildViewById(rootView, id);
            if (usersStub == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all lookups succeed, so a root of the wrong
            // type that is also missing a child reports the missing child first. The arguments
            // follow the constructor's parameter order, with binding_progress filling the progress
            // slot.
            return new ActivityDetailsScreenBinding((RelativeLayout) rootView, blockTextView,
                    bottomLikeStub, bottomShadow, bottomframeLayout, btnPay, commentListStub,
                    commentStub, divBottomShare, divider1, divider2, divider3, divider4, feeStub,
                    flPay, flShare, ivChild, ivClap, ivComment, ivEdit, ivOptionsMenu, ivPaidStub,
                    ivSave, ivTrash, ivUser, leftIcon, llAssignmentStub, llMediaStub, llOptions,
                    mProgress, mScrollView, mixMediaStub, openSnappayStub, paymentDetailStub,
                    binding_progress, reUploadStub, reportMediaStub, rightView, rlHeader, rlLoader,
                    scrollConatiner, tagDiv, tagStub, topMediaStub, topShare, topShareLoader,
                    tvChild, tvClap, tvClosedStub, tvComment, tvCount, tvDateTime, tvDescription,
                    tvDueDate, tvGrade, tvHeader, tvPayHint, tvReadCount, tvReject, tvUser,
                    usersStub);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so for the btnPay case the name ends in id/btnPay. If the id is
        // not in the resources, getResourceName throws a Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null or a partial binding, keeps bind's non-null
        // result true. Callers either get a binding with every field set or get this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
