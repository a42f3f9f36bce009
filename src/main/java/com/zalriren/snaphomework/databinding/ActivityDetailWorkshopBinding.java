/*
 * Holds typed references to the views of the workshop detail layout, so callers can reach them
 * without repeated id lookups. Callers get an instance from one of the inflate methods, which
 * inflate R.layout.activity_detail_workshop and pass the root to bind, or by calling bind on a
 * tree that is already inflated. bind looks up each required id below the root in a fixed order.
 * Only when every lookup succeeds does it pass the views to the private constructor, which stores
 * them in public final fields. The first id that cannot be found aborts the whole binding with a
 * NullPointerException naming that id, so a constructed instance never holds a null view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.ExpandableTextView;
import com.zalriren.snaphomework.customviews.FloatingEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * The references never change after construction: every field is final and set once by the
 * constructor. The constructor is reachable only through bind, so the fields hold exactly what the
 * lookups found when bind ran.
 */
public final class ActivityDetailWorkshopBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and handed out through getRoot. bind casts the view it
   * receives to RelativeLayout, so a layout whose root is another class fails with
   * ClassCastException and this field is never set.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Custom expandable text widget from the app's customviews package. bind assigns it through an
   * implicit cast, so a layout that puts a different view class under this id throws
   * ClassCastException instead of storing the wrong type.
   */
  @NonNull
  public final ExpandableTextView aboutInstructor;

  @NonNull
  public final SnapTextView blockTextView;

  /**
   * Held as a plain View, so whatever class the layout uses under this id satisfies the lookup,
   * and only View methods are available without a cast. divContent, divider, dividerHoriz and
   * videoView are handled the same way.
   */
  @NonNull
  public final View bottomShadow;

  @NonNull
  public final ImageView calender;

  @NonNull
  public final RecyclerView certRecyclerView;

  @NonNull
  public final RelativeLayout commentBox;

  /**
   * Custom FloatingEditText from the customviews package. Like every field here, it is non-null
   * once the binding exists, so callers need no null check before reading its text.
   */
  @NonNull
  public final FloatingEditText commentedittext;

  @NonNull
  public final SnapTextView comments;

  @NonNull
  public final CardView contentHeader;

  @NonNull
  public final SnapTextView convenienceFee;

  @NonNull
  public final SnapTextView countTeacher;

  @NonNull
  public final SnapTextView courseMaterial;

  @NonNull
  public final RecyclerView courseMaterialRecyclerView;

  @NonNull
  public final ImageView courseMaterialimg;

  @NonNull
  public final SnapTextView courseMaterialtxt;

  @NonNull
  public final View divContent;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerHoriz;

  /**
   * Indicator widget from the viewpagerdotsindicator library. This class only stores it and never
   * attaches it to mViewPager, so the two stay unconnected until the code using the binding links
   * them.
   */
  @NonNull
  public final SpringDotsIndicator dotsIndicator;

  @NonNull
  public final SnapTextView educator;

  /**
   * Bound from the id expand_collapse, and expandableText from expandable_text. bind maps these
   * underscored resource ids to camel-case field names, so renaming either id in the layout means
   * renaming the R.id reference in bind too.
   */
  @NonNull
  public final TextView expandCollapse;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final CircularImageView image1;

  @NonNull
  public final CircularImageView image2;

  @NonNull
  public final SnapTextView instructorName;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivPost;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final ImageView ivpostedUser;

  @NonNull
  public final LinearLayout layoutTeachers;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayout llAmount;

  @NonNull
  public final LinearLayout llLiveWorkshop;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final LinearLayout llWatchDays;

  @NonNull
  public final AppBarLayout mAppBar;

  @NonNull
  public final CollapsingToolbarLayout mCollapseToolbar;

  @NonNull
  public final RecyclerView mCommentListView;

  /**
   * One of three separate ProgressBar references, together with progress and topShareLoader. Each
   * comes from its own id, so showing or hiding one leaves the others as they are.
   */
  @NonNull
  public final ProgressBar mCommentLoader;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final ViewPager2 mViewPager;

  @NonNull
  public final RelativeLayout multipleTeacher;

  @NonNull
  public final ImageView play;

  @NonNull
  public final SnapTextView price;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SnapTextView rateThis;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RelativeLayout ratingBelowLayout;

  @NonNull
  public final SnapTextView ratingLabel;

  @NonNull
  public final SnapTextView register;

  @NonNull
  public final LinearLayout registerLayout;

  @NonNull
  public final SnapTextView resourcesTxt;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout schedule;

  @NonNull
  public final RecyclerView scheduleRecyclerView;

  @NonNull
  public final SnapTextView selectTeacher;

  @NonNull
  public final SnapTextView startDate;

  @NonNull
  public final RecyclerView teacherRecyclerView;

  /**
   * This is the androidx.appcompat Toolbar rather than android.widget.Toolbar, which makes it the
   * type accepted by an AppCompat activity's setSupportActionBar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView topShare;

  @NonNull
  public final ProgressBar topShareLoader;

  @NonNull
  public final SnapTextView tvAmount;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvCommentGuideLine;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvDescriptionContent;

  @NonNull
  public final SnapTextView tvLiveWorkshopTime;

  @NonNull
  public final SnapTextView tvStartDate;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView tvUnread;

  @NonNull
  public final SnapTextView videoSession;

  @NonNull
  public final SnapTextView videoText;

  @NonNull
  public final View videoView;

  @NonNull
  public final RecyclerView videosRecyclerView;

  /**
   * Private, so bind is the only entry point. It takes the root plus one argument per field, in
   * the same order as the field list and the argument list in bind. Adding or removing a view
   * therefore means changing the field, this parameter list, the assignments and the call in bind
   * together. Many parameters share a type, for example the many SnapTextView ones, so two swapped
   * arguments would still compile and would silently bind each widget to the other's field.
   */
  private ActivityDetailWorkshopBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableTextView aboutInstructor, @NonNull SnapTextView blockTextView,
      @NonNull View bottomShadow, @NonNull ImageView calender,
      @NonNull RecyclerView certRecyclerView, @NonNull RelativeLayout commentBox,
      @NonNull FloatingEditText commentedittext, @NonNull SnapTextView comments,
      @NonNull CardView contentHeader, @NonNull SnapTextView convenienceFee,
      @NonNull SnapTextView countTeacher, @NonNull SnapTextView courseMaterial,
      @NonNull RecyclerView courseMaterialRecyclerView, @NonNull ImageView courseMaterialimg,
      @NonNull SnapTextView courseMaterialtxt, @NonNull View divContent, @NonNull View divider,
      @NonNull View dividerHoriz, @NonNull SpringDotsIndicator dotsIndicator,
      @NonNull SnapTextView educator, @NonNull TextView expandCollapse,
      @NonNull TextView expandableText, @NonNull FrameLayout flShare,
      @NonNull CircularImageView image1, @NonNull CircularImageView image2,
      @NonNull SnapTextView instructorName, @NonNull ImageView ivClap, @NonNull ImageView ivComment,
      @NonNull ImageView ivPost, @NonNull ImageView ivUser, @NonNull ImageView ivpostedUser,
      @NonNull LinearLayout layoutTeachers, @NonNull ImageView leftIcon,
      @NonNull LinearLayout llAmount, @NonNull LinearLayout llLiveWorkshop,
      @NonNull LinearLayout llOptions, @NonNull LinearLayout llWatchDays,
      @NonNull AppBarLayout mAppBar, @NonNull CollapsingToolbarLayout mCollapseToolbar,
      @NonNull RecyclerView mCommentListView, @NonNull ProgressBar mCommentLoader,
      @NonNull NestedScrollView mScrollView, @NonNull ViewPager2 mViewPager,
      @NonNull RelativeLayout multipleTeacher, @NonNull ImageView play, @NonNull SnapTextView price,
      @NonNull ProgressBar progress, @NonNull SnapTextView rateThis, @NonNull RatingBar ratingBar,
      @NonNull RelativeLayout ratingBelowLayout, @NonNull SnapTextView ratingLabel,
      @NonNull SnapTextView register, @NonNull LinearLayout registerLayout,
      @NonNull SnapTextView resourcesTxt, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout schedule, @NonNull RecyclerView scheduleRecyclerView,
      @NonNull SnapTextView selectTeacher, @NonNull SnapTextView startDate,
      @NonNull RecyclerView teacherRecyclerView, @NonNull Toolbar toolbar,
      @NonNull ImageView topShare, @NonNull ProgressBar topShareLoader,
      @NonNull SnapTextView tvAmount, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvCommentGuideLine, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvDescriptionContent, @NonNull SnapTextView tvLiveWorkshopTime,
      @NonNull SnapTextView tvStartDate, @NonNull SnapTextView tvTitle,
      @NonNull SnapTextView tvUnread, @NonNull SnapTextView videoSession,
      @NonNull SnapTextView videoText, @NonNull View videoView,
      @NonNull RecyclerView videosRecyclerView) {
    // Plain reference assignments with no checks. bind has already rejected every null lookup
    // before it calls this constructor, which is what keeps the @NonNull annotations true.
    this.rootView = rootView;
    this.aboutInstructor = aboutInstructor;
    this.blockTextView = blockTextView;
    this.bottomShadow = bottomShadow;
    this.calender = calender;
    this.certRecyclerView = certRecyclerView;
    this.commentBox = commentBox;
    this.commentedittext = commentedittext;
    this.comments = comments;
    this.contentHeader = contentHeader;
    this.convenienceFee = convenienceFee;
    this.countTeacher = countTeacher;
    this.courseMaterial = courseMaterial;
    this.courseMaterialRecyclerView = courseMaterialRecyclerView;
    this.courseMaterialimg = courseMaterialimg;
    this.courseMaterialtxt = courseMaterialtxt;
    this.divContent = divContent;
    this.divider = divider;
    this.dividerHoriz = dividerHoriz;
    this.dotsIndicator = dotsIndicator;
    this.educator = educator;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.flShare = flShare;
    this.image1 = image1;
    this.image2 = image2;
    this.instructorName = instructorName;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.ivPost = ivPost;
    this.ivUser = ivUser;
    this.ivpostedUser = ivpostedUser;
    this.layoutTeachers = layoutTeachers;
    this.leftIcon = leftIcon;
    this.llAmount = llAmount;
    this.llLiveWorkshop = llLiveWorkshop;
    this.llOptions = llOptions;
    this.llWatchDays = llWatchDays;
    this.mAppBar = mAppBar;
    this.mCollapseToolbar = mCollapseToolbar;
    this.mCommentListView = mCommentListView;
    this.mCommentLoader = mCommentLoader;
    this.mScrollView = mScrollView;
    this.mViewPager = mViewPager;
    this.multipleTeacher = multipleTeacher;
    this.play = play;
    this.price = price;
    this.progress = progress;
    this.rateThis = rateThis;
    this.ratingBar = ratingBar;
    this.ratingBelowLayout = ratingBelowLayout;
    this.ratingLabel = ratingLabel;
    this.register = register;
    this.registerLayout = registerLayout;
    this.resourcesTxt = resourcesTxt;
    this.rlBottom = rlBottom;
    this.schedule = schedule;
    this.scheduleRecyclerView = scheduleRecyclerView;
    this.selectTeacher = selectTeacher;
    this.startDate = startDate;
    this.teacherRecyclerView = teacherRecyclerView;
    this.toolbar = toolbar;
    this.topShare = topShare;
    this.topShareLoader = topShareLoader;
    this.tvAmount = tvAmount;
    this.tvClap = tvClap;
    this.tvCommentGuideLine = tvCommentGuideLine;
    this.tvDescription = tvDescription;
    this.tvDescriptionContent = tvDescriptionContent;
    this.tvLiveWorkshopTime = tvLiveWorkshopTime;
    this.tvStartDate = tvStartDate;
    this.tvTitle = tvTitle;
    this.tvUnread = tvUnread;
    this.videoSession = videoSession;
    this.videoText = videoText;
    this.videoView = videoView;
    this.videosRecyclerView = videosRecyclerView;
  }

  /**
   * Returns the root as a RelativeLayout, narrowing the View return type declared by
   * ViewBinding.getRoot. This is the view to pass to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Suited to a screen whose whole content is this layout: with no parent, the inflater cannot
   * derive container layout params for the root.
   */
  @NonNull
  public static ActivityDetailWorkshopBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes parent null and attachToParent false, so the addView branch in the three-argument
    // overload never runs on this path.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. With a null parent the addView call
   * throws NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ActivityDetailWorkshopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, passing parent only so the inflater can build
    // layout params for the root. If the inflater attached the view itself, it would return parent
    // instead of the layout root, and bind would then search the wrong tree and try to cast parent
    // to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_detail_workshop, parent, false);
    if (attachToParent) {
      // Attaches manually after inflation, so the value handed to bind is still the layout's own
      // root.
      parent.addView(root);
    }
    // If attachToParent was true, the root is already a child of parent at this point. A missing
    // id then throws from bind, and the view stays attached even though no binding is returned.
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, including one inflated elsewhere. Each lookup
   * searches below rootView. The typed local receives the result through an implicit cast, so a
   * view of the wrong class under an id throws ClassCastException at that assignment, not the
   * missing-view NullPointerException.
   */
  @NonNull
  public static ActivityDetailWorkshopBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // Uses a labeled block rather than a loop because every step has its own type. The block ends
    // in a return, so the code after it runs only when a break jumps out.
    missingId: {
      // The order of these steps decides which id is reported when several are absent, because the
      // first gap stops the search. Example: if aboutInstructor is found but blockTextView and
      // calender both lack views, id holds R.id.blockTextView when the break happens. The calender
      // lookup never runs, and the message names blockTextView only.
      id = R.id.aboutInstructor;
      ExpandableTextView aboutInstructor = ViewBindings.findChildViewById(rootView, id);
      if (aboutInstructor == null) {
        break missingId;
      }

      id = R.id.blockTextView;
      SnapTextView blockTextView = ViewBindings.findChildViewById(rootView, id);
      if (blockTextView == null) {
        break missingId;
      }

      id = R.id.bottomShadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.calender;
      ImageView calender = ViewBindings.findChildViewById(rootView, id);
      if (calender == null) {
        break missingId;
      }

      id = R.id.certRecyclerView;
      RecyclerView certRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (certRecyclerView == null) {
        break missingId;
      }

      id = R.id.commentBox;
      RelativeLayout commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.commentedittext;
      FloatingEditText commentedittext = ViewBindings.findChildViewById(rootView, id);
      if (commentedittext == null) {
        break missingId;
      }

      id = R.id.comments;
      SnapTextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.contentHeader;
      CardView contentHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentHeader == null) {
        break missingId;
      }

      id = R.id.convenienceFee;
      SnapTextView convenienceFee = ViewBindings.findChildViewById(rootView, id);
      if (convenienceFee == null) {
        break missingId;
      }

      id = R.id.countTeacher;
      SnapTextView countTeacher = ViewBindings.findChildViewById(rootView, id);
      if (countTeacher == null) {
        break missingId;
      }

      id = R.id.courseMaterial;
      SnapTextView courseMaterial = ViewBindings.findChildViewById(rootView, id);
      if (courseMaterial == null) {
        break missingId;
      }

      id = R.id.courseMaterialRecyclerView;
      RecyclerView courseMaterialRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (courseMaterialRecyclerView == null) {
        break missingId;
      }

      id = R.id.courseMaterialimg;
      ImageView courseMaterialimg = ViewBindings.findChildViewById(rootView, id);
      if (courseMaterialimg == null) {
        break missingId;
      }

      id = R.id.courseMaterialtxt;
      SnapTextView courseMaterialtxt = ViewBindings.findChildViewById(rootView, id);
      if (courseMaterialtxt == null) {
        break missingId;
      }

      id = R.id.divContent;
      View divContent = ViewBindings.findChildViewById(rootView, id);
      if (divContent == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dividerHoriz;
      View dividerHoriz = ViewBindings.findChildViewById(rootView, id);
      if (dividerHoriz == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      SpringDotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.educator;
      SnapTextView educator = ViewBindings.findChildViewById(rootView, id);
      if (educator == null) {
        break missingId;
      }

      // Typed only as TextView, so any TextView subclass placed under this id passes the implicit
      // cast.
      id = R.id.expand_collapse;
      TextView expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      TextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.flShare;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.image1;
      CircularImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      CircularImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.instructorName;
      SnapTextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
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

      id = R.id.ivPost;
      ImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ivpostedUser;
      ImageView ivpostedUser = ViewBindings.findChildViewById(rootView, id);
      if (ivpostedUser == null) {
        break missingId;
      }

      id = R.id.layoutTeachers;
      LinearLayout layoutTeachers = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeachers == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.llAmount;
      LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.id.llLiveWorkshop;
      LinearLayout llLiveWorkshop = ViewBindings.findChildViewById(rootView, id);
      if (llLiveWorkshop == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.llWatchDays;
      LinearLayout llWatchDays = ViewBindings.findChildViewById(rootView, id);
      if (llWatchDays == null) {
        break missingId;
      }

      id = R.id.mAppBar;
      AppBarLayout mAppBar = ViewBindings.findChildViewById(rootView, id);
      if (mAppBar == null) {
        break missingId;
      }

      id = R.id.mCollapseToolbar;
      CollapsingToolbarLayout mCollapseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mCollapseToolbar == null) {
        break missingId;
      }

      id = R.id.mCommentListView;
      RecyclerView mCommentListView = ViewBindings.findChildViewById(rootView, id);
      if (mCommentListView == null) {
        break missingId;
      }

      id = R.id.mCommentLoader;
      ProgressBar mCommentLoader = ViewBindings.findChildViewById(rootView, id);
      if (mCommentLoader == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      // Looked up like any other view. No adapter is set here, and the pager stays without pages
      // until the caller gives it one.
      id = R.id.mViewPager;
      ViewPager2 mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.multipleTeacher;
      RelativeLayout multipleTeacher = ViewBindings.findChildViewById(rootView, id);
      if (multipleTeacher == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.price;
      SnapTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rateThis;
      SnapTextView rateThis = ViewBindings.findChildViewById(rootView, id);
      if (rateThis == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingBelowLayout;
      RelativeLayout ratingBelowLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingBelowLayout == null) {
        break missingId;
      }

      id = R.id.ratingLabel;
      SnapTextView ratingLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.register;
      SnapTextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.registerLayout;
      LinearLayout registerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLayout == null) {
        break missingId;
      }

      id = R.id.resourcesTxt;
      SnapTextView resourcesTxt = ViewBindings.findChildViewById(rootView, id);
      if (resourcesTxt == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.schedule;
      RelativeLayout schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.scheduleRecyclerView;
      RecyclerView scheduleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectTeacher;
      SnapTextView selectTeacher = ViewBindings.findChildViewById(rootView, id);
      if (selectTeacher == null) {
        break missingId;
      }

      id = R.id.startDate;
      SnapTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.teacherRecyclerView;
      RecyclerView teacherRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (teacherRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topShare;
      ImageView topShare = ViewBindings.findChildViewById(rootView, id);
      if (topShare == null) {
        break missingId;
      }

      id = R.id.topShareLoader;
      ProgressBar topShareLoader = ViewBindings.findChildViewById(rootView, id);
      if (topShareLoader == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      SnapTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      id = R.id.tvCommentGuideLine;
      SnapTextView tvCommentGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentGuideLine == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionContent;
      SnapTextView tvDescriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionContent == null) {
        break missingId;
      }

      id = R.id.tvLiveWorkshopTime;
      SnapTextView tvLiveWorkshopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveWorkshopTime == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      SnapTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnread;
      SnapTextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      id = R.id.videoSession;
      SnapTextView videoSession = ViewBindings.findChildViewById(rootView, id);
      if (videoSession == null) {
        break missingId;
      }

      id = R.id.videoText;
      SnapTextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      // The generic call infers View here, so no cast can fail and only a missing view stops the
      // bind at this step.
      id = R.id.videoView;
      View videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Last lookup. Once it succeeds every local is non-null, and the constructor call below
      // runs.
      id = R.id.videosRecyclerView;
      RecyclerView videosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videosRecyclerView == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only here, after all the lookups. A root of
      // another class is therefore reported only once every child id has been found. The arguments
      // follow the constructor's parameter order exactly.
      return new ActivityDetailWorkshopBinding((RelativeLayout) rootView, aboutInstructor,
          blockTextView, bottomShadow, calender, certRecyclerView, commentBox, commentedittext,
          comments, contentHeader, convenienceFee, countTeacher, courseMaterial,
          courseMaterialRecyclerView, courseMaterialimg, courseMaterialtxt, divContent, divider,
          dividerHoriz, dotsIndicator, educator, expandCollapse, expandableText, flShare, image1,
          image2, instructorName, ivClap, ivComment, ivPost, ivUser, ivpostedUser, layoutTeachers,
          leftIcon, llAmount, llLiveWorkshop, llOptions, llWatchDays, mAppBar, mCollapseToolbar,
          mCommentListView, mCommentLoader, mScrollView, mViewPager, multipleTeacher, play, price,
          progress, rateThis, ratingBar, ratingBelowLayout, ratingLabel, register, registerLayout,
          resourcesTxt, rlBottom, schedule, scheduleRecyclerView, selectTeacher, startDate,
          teacherRecyclerView, toolbar, topShare, topShareLoader, tvAmount, tvClap,
          tvCommentGuideLine, tvDescription, tvDescriptionContent, tvLiveWorkshopTime, tvStartDate,
          tvTitle, tvUnread, videoSession, videoText, videoView, videosRecyclerView);
    }
    // Reached only through a break, with id holding the first absent id. getResourceName turns it
    // into the package:type/entry form, for example a name ending in id/blockTextView, which
    // points straight at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a null return, so no partly
    // filled binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
