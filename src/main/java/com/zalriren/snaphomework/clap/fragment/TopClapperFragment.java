/*
 * Shows a ranking of top clappers. When at least ten entries come in the arguments, ranks 0 to 9
 * are laid out as podium columns of falling height in a horizontal strip over a slowly rotating
 * circle, with a bottom sheet holding a paged list below them. With fewer entries, the sheet opens
 * expanded and the podium is hidden. ClapPresenter drives paging through the ClapView callbacks,
 * which update the shared topClappers list, the page counter and the loading flag. Tapping a
 * podium user flies a copy of their thumbnail to the centre and then opens a full-screen dialog
 * comparing the user's own claps with that entry's; the circle stops rotating while the dialog
 * shows.
 */
package com.zalriren.snaphomework.clap.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clap.ClapPresenter;
import com.zalriren.snaphomework.clap.ClapView;
import com.zalriren.snaphomework.clap.TeacherClapActivity;
import com.zalriren.snaphomework.clap.adapter.TopClapperAdapter;
import com.zalriren.snaphomework.clap.model.MyClapsModel;
import com.zalriren.snaphomework.clap.model.TopClapperModel;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapHorizontalScrollView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.listeners.EndlessScrollListener;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.Logger;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Must be created through newInstance, because initViews reads the clap_data, my_clap_data and
 * total_pages arguments and calls getArguments() without a null check.
 */
public class TopClapperFragment extends Fragment implements ClapView {

    private RecyclerView recyclerView;
    /**
     * Next page number, read by the presenter through getPage. initViews resets it to 2 and
     * incrementPage advances it by one.
     */
    private int page = 1;
    private LinearLayout emptyLayout;
    private ProgressBar loader;
    /**
     * Starts false, so onLoadMore requests nothing until onLoadComplete has run once after the
     * first presenter load.
     */
    private boolean loading;
    /**
     * Replaced by a new animator on each startRotation call. It is cancelled when the popup first
     * lays out and again in onDestroyView.
     */
    private ObjectAnimator rotationAnimator;
    private ImageView topCircle;
    private TopClapperAdapter adapter;
    /**
     * List handed to TopClapperAdapter at construction. Every change here is followed by
     * notifyDataSetChanged so the RecyclerView redraws.
     */
    private ArrayList<TopClapperModel> topClappers = new ArrayList<>();
    /**
     * Starts from the total_pages argument and may be overwritten by setTotalPages. onLoadMore
     * compares page against it.
     */
    private int totalPages;
    BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout itemContainer;
    /**
     * Most recent dialog built by showPopup. onStop dismisses it if it is still showing.
     */
    private Dialog popupDialog;
    private ImageView animImage;
    /**
     * Overlay whose alpha follows the bottom sheet's slide offset in setupBottomSheet.
     */
    private View background;
    private ClapPresenter presenter;
    private UserInfo userInfo;

    /**
     * Packs the first page of clappers, the user's own clap data and the page count into the
     * arguments under the keys that initViews reads back.
     */
    public static TopClapperFragment newInstance(ArrayList<TopClapperModel> clapData, int totalPages, MyClapsModel myClapsModel) {
        TopClapperFragment fragment = new TopClapperFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("clap_data", clapData);
        args.putParcelable("my_clap_data", myClapsModel);
        args.putInt("total_pages", totalPages);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.top_clapper_fragment, container, false);
        initViews(v);
        return v;
    }

    /**
     * Builds and shows a full-screen, transparent dialog for one podium entry. It shows the
     * entry's name, level and claps, plus a progress bar and message comparing the entry's claps
     * with the user's. The claps argument is rank 0's count and becomes the bar's maximum. All
     * three clap strings must parse as integers, or Integer.parseInt throws NumberFormatException.
     */
    private void showPopup(final int position, MyClapsModel myClapsModel, View cardView, TopClapperModel topClapperModel, String claps) {
        popupDialog = new Dialog(getHostActivity());
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup_window_layout);
        ProgressBar p = popupDialog.findViewById(R.id.progress);
        SnapTextView txtNameLevelClaps = popupDialog.findViewById(R.id.nameLevel);
        SnapTextView txtNeed = popupDialog.findViewById(R.id.need);
        LinearLayout rect = popupDialog.findViewById(R.id.layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rect.getLayoutParams();
        // Insets the card by scaled amounts on every side, so the dialog's transparent frame
        // around it stays tappable to dismiss.
        params.setMargins(BaseActivity.size.getSize(150), BaseActivity.size.getSize(130), BaseActivity.size.getSize(150), BaseActivity.size.getSize(70));
        CircularImageView userImage = popupDialog.findViewById(R.id.user_image);
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) userImage.getLayoutParams();
        // A negative top margin lifts the avatar above the card so it overlaps the card's top
        // edge.
        imgParams.setMargins(0, -BaseActivity.size.getSize(170), 0, 0);
        // Without an image URL the avatar keeps whatever drawable the layout gives it; Picasso is
        // used only for a non-empty URL.
        if (!TextUtils.isEmpty(topClapperModel.image) && !topClapperModel.image.equalsIgnoreCase("")) {
            Picasso.with(getHostActivity()).load(topClapperModel.image).placeholder(ContextCompat.getDrawable(getHostActivity(), R.drawable.avatar8)).transform(new CropCircleTransformation()).into(userImage);
        }
        SpannableString str1 = new SpannableString(topClapperModel.name);
        str1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.gray_333)), 0, str1.length(), 1);

        SpannableString str2 = new SpannableString(getHostActivity().getString(R.string.level) + " " + topClapperModel.level.name);
        str2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.gray_999)), 0, str2.length(), 1);

        SpannableString str3 = new SpannableString(getHostActivity().getString(R.string.claps) + ": " + topClapperModel.claps);
        str3.setSpan(new ForegroundColorSpan(Color.parseColor(TeacherClapActivity.accentColor)), 0, str3.length(), 1);

        // Three coloured lines: name, then "Level" plus the level name, then the clap count in the
        // activity's accent colour.
        CharSequence finalText = TextUtils.concat(str1, "\n",
                str2, "\n", str3);
        txtNameLevelClaps.setText(finalText);

        SpannableString str4 = new SpannableString(getHostActivity().getString(R.string.you_need) + " ");
        str4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.gray_333)), 0, str4.length(), 1);
        SpannableString str6 = new SpannableString(" " + getHostActivity().getString(R.string.more_claps_to_reach_here));
        str6.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.gray_333)), 0, str6.length(), 1);

        // Example: rank 0 has 500 claps, this entry 120 and the user 80. The bar max becomes 500
        // and the difference is 40, which picks the "you need" branch.
        int max = Integer.parseInt(claps);
        int myClaps = Integer.parseInt(myClapsModel.clapsCount);
        int thisClaps = Integer.parseInt(topClapperModel.claps);
        p.setMax(max);

        SpannableString str5 = new SpannableString(" " + (thisClaps - myClaps));
        str5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.principalheader)), 0, str5.length(), 1);

        // Equal counts replace the name text with a congratulation, hide the bar and show a
        // three-line "top 10 clappers" message with an enlarged "10".
        if ((thisClaps - myClaps) == 0) {
            SpannableString topMsg = new SpannableString(" " + getHostActivity().getString(R.string.congrats_you_are_at_top));
            topMsg.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.color_ec1b84)), 0, topMsg.length(), 1);
            topMsg.setSpan(new RelativeSizeSpan(1.2f), 0, topMsg.length(), 1);
            txtNameLevelClaps.setText(TextUtils.concat(topMsg));

            p.setVisibility(View.GONE);
            SpannableString str12 = new SpannableString(" " + getHostActivity().getString(R.string.you_are_in_top));
            str12.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.gray_333)), 0, str12.length(), 1);
            SpannableString str13 = new SpannableString("10");
            str13.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.principalheader)), 0, str13.length(), 1);
            str13.setSpan(new RelativeSizeSpan(3f), 0, str13.length(), 1);
            SpannableString str14 = new SpannableString(getHostActivity().getString(R.string.clappers));
            str14.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.gray_333)), 0, str14.length(), 1);
            txtNeed.setText(TextUtils.concat(str12, "\n", str13, "\n", str14));

        } else if (thisClaps - myClaps > 0) {
            p.setProgressDrawable(ContextCompat.getDrawable(getHostActivity(), R.drawable.clap_progress_bar_drawable_yellow));
            p.setProgress(thisClaps - myClaps);
            txtNeed.setText(TextUtils.concat(str4, str5, str6));
        } else {
            p.setProgressDrawable(ContextCompat.getDrawable(getHostActivity(), R.drawable.clap_progress_bar_drawable));
            p.setProgress(myClaps - thisClaps);
            SpannableString str11 = new SpannableString(" " + (myClaps - thisClaps));
            str11.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.principalheader)), 0, str11.length(), 1);
            txtNeed.setText(TextUtils.concat(getHostActivity().getString(R.string.congrats_alreay_crossed_this_level) + " ", str11, " ", getHostActivity().getString(R.string.claps)));
        }

        final FrameLayout frameLayout = popupDialog.findViewById(R.id.frameLayout);
        // Tapping anywhere on the frame closes the dialog. Disabling clicks first stops a second
        // tap from reaching dismiss again.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                if (popupDialog != null && popupDialog.isShowing())
                    popupDialog.dismiss();
            }
        });

        // The first layout pass means the dialog is on screen. The listener removes itself so the
        // reveal runs once, and it stops the background rotation. The circular reveal needs API 21
        // (Lollipop); older devices just show the dialog.
        frameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                frameLayout.removeOnLayoutChangeListener(this);
                rotationAnimator.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circularReveal(frameLayout);
                }
            }
        });

        // Restarts the background rotation with a new animator whenever the dialog closes,
        // including the dismiss done in onStop.
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                startRotation();
            }
        });

        // Copies the window's current attributes and widens them to match parent both ways; the
        // transparent background lets only the card and avatar show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = popupDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        popupDialog.show();
    }

    /**
     * Wires the views, the presenter and the list, then picks the podium or the plain-list layout
     * by the size of the clap_data argument. It also starts the first presenter load.
     */
    private void initViews(View v) {
        userInfo = UserInfo.getInstance(getActivity());
        presenter = new ClapPresenter(this);
        itemContainer = v.findViewById(R.id.imageViewLayout);
        animImage = v.findViewById(R.id.animView);
        background = v.findViewById(R.id.vBackground);
        ImageView topBg = v.findViewById(R.id.ivTopBg);
        topCircle = v.findViewById(R.id.ivTopCircle);
        ((RelativeLayout.LayoutParams) topCircle.getLayoutParams()).setMargins(-BaseActivity.size.getSize(350), -BaseActivity.size.getSize(350), -BaseActivity.size.getSize(350), -BaseActivity.size.getSize(350));
        loader = v.findViewById(R.id.loaderProgress);
        recyclerView = v.findViewById(R.id.mRecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new TopClapperAdapter(getActivity(), topClappers);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        setupEmptyView(v);
        // The list starts visible with the empty view hidden; appendTopClappers switches to the
        // empty view if no entries arrive.
        showList();
        recyclerView.setVisibility(View.VISIBLE);

        ArrayList<TopClapperModel> clapData = getArguments().getParcelableArrayList("clap_data");
        final MyClapsModel myClapsModel = getArguments().getParcelable("my_clap_data");
        totalPages = getArguments().getInt("total_pages");
        // Set to 2 after reading the arguments, so getPage reports 2 to the presenter from here
        // on.
        page = 2;

        presenter.loadTopClappers(userInfo);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                // `loading` is true when idle. showLoading sets it false and onLoadComplete sets
                // it back, so a scroll during a request is ignored. More is requested only while
                // the next page does not exceed totalPages.
                if (page <= totalPages && loading) {
                    // Offline: no request is made and a message dialog is shown instead, so the
                    // page counter stays unchanged.
                    if (NetworkUtils.isOnline(getHostActivity())) {
                        presenter.loadTopClappers(userInfo);
                    } else {
                        new MessageDialog(getHostActivity()).show(R.string.internet, false, false);
                    }
                }
            }
        });

        final View bottomSheet = v.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        SnapHorizontalScrollView hScrollView = v.findViewById(R.id.hScrollView);
        // Ties the sheet to the podium strip's horizontal scroll. Example: an offset of 150 px
        // hides the sheet and allows hiding, while 40 px brings it back collapsed and not
        // hideable.
        hScrollView.setOnScrollListener(new SnapHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int top, int oldL, int oldT) {
                if (l > 100) {
                    bottomSheetBehavior.setHideable(true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    bottomSheetBehavior.setHideable(false);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // The sheet starts non-hideable; only the scroll listener above turns hiding on.
        bottomSheetBehavior.setHideable(false);
        bottomSheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.trans_white));
        // Fewer than ten clappers: show the list directly instead of the animated podium
        if (clapData != null && clapData.size() < 10)
            showWithoutAnimation(clapData, topBg, bottomSheet, topBg, topCircle, hScrollView);
        else
            setupBottomSheet(myClapsModel, clapData, topBg, bottomSheet, topBg, topCircle, hScrollView);
    }

    /**
     * Podium path: loads the backgrounds, starts the rotation, builds the ten columns and
     * collapses the sheet to a fixed peek height. The sheet is revealed only after 4300 ms, which
     * gives the column animations time to run. The image passed as topCircle1 is the one loaded
     * with the circle drawable.
     */
    private void setupBottomSheet(MyClapsModel myClapsModel, ArrayList<TopClapperModel> clapData, ImageView topBg, final View bottomSheet, ImageView topCircle, ImageView topCircle1, SnapHorizontalScrollView hScrollView) {
        Picasso.with(getContext()).load(R.drawable.top_clappers_bg).into(topBg);
        Picasso.with(getContext()).load(R.drawable.top_clappers_bg_circle).into(topCircle1);
        startRotation();
        buildTopRows(clapData, myClapsModel);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setPeekHeight(BaseActivity.size.getSize(220));
        bottomSheet.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomSheet.setVisibility(View.VISIBLE);
            }
        }, 4300);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the background
                // fades in as the sheet is pulled up.
                background.setAlpha(slideOffset);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Collapsing returns the list to its first row and restores the translucent white;
                // any other state makes the sheet transparent.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (topClappers.size() > 0)
                        recyclerView.scrollToPosition(0);
                    bottomSheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.trans_white));
                } else
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * Plain-list path: copies the entries straight into the adapter's list, hides the podium
     * images and opens the sheet fully. skipCollapsed makes a downward drag skip the collapsed
     * state.
     */
    private void showWithoutAnimation(ArrayList<TopClapperModel> clapData, ImageView topBg, View bottomSheet, ImageView topCircle, ImageView topCircle1, final SnapHorizontalScrollView hScrollView) {
        topClappers.addAll(clapData);
        adapter.getItemCount();
        adapter.notifyDataSetChanged();

        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.topCircle.setVisibility(View.GONE);
        topBg.setVisibility(View.GONE);
        bottomSheet.setVisibility(View.VISIBLE);
        // After the strip's first layout its height is known, so it becomes the sheet's peek
        // height; the strip is then hidden. The listener removes itself so this runs once.
        hScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                hScrollView.removeOnLayoutChangeListener(this);
                bottomSheetBehavior.setPeekHeight(hScrollView.getHeight());
                hScrollView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds one podium column per rank from 9 down to 0 into itemContainer, with positions and
     * sizes in BaseActivity.size units. dataList must hold at least ten entries, since indexes 0
     * to 9 are read directly. Taps on a column open the popup with rank 0's claps as the scale.
     */
    private void buildTopRows(final ArrayList<TopClapperModel> dataList, final MyClapsModel myClapsModel) {
        int rowWidth = BaseActivity.size.getSize(330);
        final int rowSize = BaseActivity.size.getSize(130);
        final int thumbPadding = getResources().getDimensionPixelSize(R.dimen.size_3);
        final int marginLeft = BaseActivity.size.getSize(80);
        int margin = BaseActivity.size.getSize(2150);
        int topperHeight = 0;
        final int tp = BaseActivity.size.getSize(10);

        for (int i = 9; i >= 0; i--) {
            final int position = i;
            final TopClapperModel topClapperModel = dataList.get(position);

            // Inflated without a parent; the row gets its size and margins from rowParams when it
            // is added to itemContainer.
            View view = getLayoutInflater().inflate(R.layout.vertically_top_clappers_row, null);
            ImageView ivTopper = view.findViewById(R.id.ivTopper);
            final ImageView star = view.findViewById(R.id.ivStar);
            SnapTextView clap = view.findViewById(R.id.tvClaps);
            final ImageView thumb = view.findViewById(R.id.imgThumb);
            TextView Nameup = view.findViewById(R.id.Nameup);
            final LinearLayout llUser = view.findViewById(R.id.llUser);
            llUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same size as the column's thumbnail: rowSize for ranks 3 to 9, 1.5 times
                    // rowSize for ranks 0 to 2.
                    int height = position > 2 ? rowSize : (int) (rowSize * 1.5);
                    animateToPopup(myClapsModel, v, thumb, height, topClapperModel, dataList.get(0).claps, position);
                }
            });
            RelativeLayout.LayoutParams starParams = (RelativeLayout.LayoutParams) star.getLayoutParams();
            starParams.topMargin = -BaseActivity.size.getSize(30);
            FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(rowWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clap.getLayoutParams();
            layoutParams.topMargin = -tp;

            // Ranks 3 to 9 get square thumbs of rowSize with padding; the top three get larger
            // thumbs (130 scaled units become 195).
            if (position > 2) {
                thumb.getLayoutParams().width = rowSize;
                thumb.getLayoutParams().height = rowSize;
                thumb.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
            } else {
                thumb.getLayoutParams().width = thumb.getLayoutParams().height = (int) (rowSize * 1.5);
            }

            Nameup.setText(topClapperModel.name);
            thumb.setImageResource(R.drawable.avatar8);
            clap.setText(topClapperModel.claps);

            if (!TextUtils.isEmpty(topClapperModel.image) && !topClapperModel.image.equalsIgnoreCase("")) {
                Picasso.with(getHostActivity()).load(topClapperModel.image).transform(new CropCircleTransformation()).error(R.drawable.avatar8).placeholder(ContextCompat.getDrawable(getHostActivity(), R.drawable.avatar8)).into(thumb);
            }

            // Each rank picks its column drawable, shifts the running margin and sets a column
            // height that falls from 1010 units at rank 0 to 220 at rank 9. It then tunes the
            // star, clap text and user block offsets to fit that drawable.
            switch (position) {
                case 0:
                    ivTopper.setImageResource(R.drawable.topper_1);
                    margin += BaseActivity.size.getSize(570);
                    topperHeight = BaseActivity.size.getSize(1010);
                    break;

                case 1:
                    ivTopper.setImageResource(R.drawable.topper_2);
                    margin -= BaseActivity.size.getSize(160);
                    topperHeight = BaseActivity.size.getSize(900);
                    starParams.topMargin = tp / 2;
                    llUser.setPadding(0, 0, tp * 2, 0);
                    break;

                case 2:
                    ivTopper.setImageResource(R.drawable.topper_3);
                    margin += BaseActivity.size.getSize(190);
                    topperHeight = BaseActivity.size.getSize(860);
                    starParams.topMargin = (int) (tp * 3.1);
                    llUser.setPadding(tp * 4, 0, 0, -tp);
                    break;

                case 3:
                    ivTopper.setImageResource(R.drawable.topper_4);
                    margin += BaseActivity.size.getSize(160);
                    topperHeight = BaseActivity.size.getSize(720);
                    starParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    starParams.leftMargin = BaseActivity.size.getSize(180);
                    starParams.topMargin = (int) (-tp * 1.5);
                    clap.setPadding((int) (marginLeft * 1.5), 0, 0, 0);
                    llUser.setPadding((int) (marginLeft * 1.8), 0, 0, 0);
                    break;

                case 4:
                    ivTopper.setImageResource(R.drawable.topper_5);
                    margin += BaseActivity.size.getSize(125);
                    topperHeight = BaseActivity.size.getSize(650);
                    starParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    starParams.leftMargin = BaseActivity.size.getSize(170);
                    starParams.topMargin = (int) (-tp * 1.5);
                    clap.setPadding((int) (marginLeft * 1.2), 0, 0, 0);
                    llUser.setPadding((int) (marginLeft * 1.8), 0, 0, 0);
                    break;

                case 5:
                    ivTopper.setImageResource(R.drawable.topper_6);
                    margin += BaseActivity.size.getSize(105);
                    topperHeight = BaseActivity.size.getSize(580);
                    starParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    starParams.leftMargin = BaseActivity.size.getSize(150);
                    starParams.topMargin = -tp;
                    clap.setPadding(tp * 5, 0, 0, 0);
                    llUser.setPadding((int) (marginLeft * 1.5), 0, 0, 0);
                    break;

                case 6:
                    ivTopper.setImageResource(R.drawable.topper_7);
                    margin += BaseActivity.size.getSize(95);
                    topperHeight = BaseActivity.size.getSize(510);
                    starParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    starParams.leftMargin = BaseActivity.size.getSize(150);
                    starParams.topMargin = -tp / 2;
                    clap.setPadding(tp * 5, 0, 0, 0);
                    llUser.setPadding(marginLeft, 0, 0, 0);
                    break;

                case 7:
                    ivTopper.setImageResource(R.drawable.topper_8);
                    margin += BaseActivity.size.getSize(85);
                    topperHeight = BaseActivity.size.getSize(420);
                    starParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    starParams.leftMargin = BaseActivity.size.getSize(140);
                    starParams.topMargin = (int) (-tp / 1.9);
                    clap.setPadding(tp * 3, 0, 0, 0);
                    llUser.setPadding(marginLeft, 0, 0, 0);
                    break;

                case 8:
                    ivTopper.setImageResource(R.drawable.topper_9);
                    topperHeight = BaseActivity.size.getSize(320);
                    margin += BaseActivity.size.getSize(75);
                    starParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    starParams.topMargin = tp / 3;
                    starParams.leftMargin = BaseActivity.size.getSize(140);
                    clap.setPadding(tp * 3, 0, 0, 0);
                    llUser.setPadding(marginLeft, 0, 0, -tp);
                    break;

                case 9:
                    ivTopper.setImageResource(R.drawable.topper_10);
                    ivTopper.setRotation(-1f);
                    topperHeight = BaseActivity.size.getSize(220);
                    starParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    starParams.topMargin = -BaseActivity.size.getSize(5);
                    starParams.leftMargin = BaseActivity.size.getSize(150);
                    star.setLayoutParams(starParams);
                    clap.setPadding(tp * 4, 0, 0, 0);
                    llUser.setPadding(marginLeft, 0, 0, 0);
                    break;
            }

            // Each row's left margin is the running margin after its case adjustment, then one row
            // width (rowWidth) is subtracted. In scale units rank 9 sits at 2150, rank 8 at 1895, rank 3
            // at 815, rank 2 at 675, rank 1 at 185 and rank 0 at 425. That puts first place
            // between second and third.
            rowParams.leftMargin = margin;
            // Right margin of seventy scaled-ten units on each column.
            rowParams.rightMargin = tp * 7;
            margin = margin - rowWidth;
            ivTopper.getLayoutParams().height = topperHeight;
            itemContainer.addView(view, rowParams);
        }
        // Runs once after the columns are laid out, when their heights are known and animateRow
        // can push them down by their own height.
        itemContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                itemContainer.removeOnLayoutChangeListener(this);
                animateRow(9);
                animateRow(8);
                animateRow(7);
                animateRow(6);
                animateRow(5);
            }
        });
    }

    /**
     * Slides the child at this index of itemContainer up from one view height below its place,
     * then pops its user block in with a bounce. The index counts children in insertion order, and
     * the columns were added from rank 9 first.
     */
    private void animateRow(final int position) {
        final View childAt = itemContainer.getChildAt(position);
        childAt.setTranslationY(childAt.getHeight());
        final LinearLayout llUser = childAt.findViewById(R.id.llUser);
        llUser.setScaleX(0f);
        llUser.setScaleY(0f);
        // Delays fall as position rises. Position 9 rises after 500 ms, position 5 after 2500 ms,
        // each over 500 ms.
        childAt.animate().setDuration(500).setStartDelay((10 - position) * 500).translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The user block scales from 0 to 1 after a further (10 - position) × 150 ms,
                // which is 150 ms for position 9.
                llUser.animate().scaleX(1f).scaleY(1f).setStartDelay((10 - position) * 150).setDuration(400).setInterpolator(new BounceInterpolator()).start();
            }
        }).start();
    }

    /**
     * Configures the empty-state layout with one image and a "no clap found" header, hiding the
     * detail and add-new views.
     */
    private void setupEmptyView(View v) {
        emptyLayout = v.findViewById(R.id.emptyScreen);
        ImageView emptyImage = v.findViewById(R.id.imageView);
        emptyImage.setImageResource(R.drawable.no_transaction);
        emptyImage.getLayoutParams().height = BaseActivity.size.getSize(750);
        emptyImage.getLayoutParams().width = BaseActivity.size.getSize(750);

        SnapTextView emptyHeader = v.findViewById(R.id.emptyheader);
        ((SnapTextView) v.findViewById(R.id.emptydetail)).setVisibility(View.GONE);
        emptyHeader.setText(R.string.no_clap_found);
        ((SnapTextView) v.findViewById(R.id.addNew)).setVisibility(View.GONE);
    }

    /**
     * Reveals the view from the screen centre out to the half-diagonal. Example: 1080 × 1920 gives
     * sqrt(291600 + 921600) ≈ 1101 px, over 300 ms.
     */
    private void circularReveal(final View revealView) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int x = displayMetrics.widthPixels;
        int y = displayMetrics.heightPixels;
        float radius = (float) Math.sqrt((x * x) / 4 + (y * y) / 4);
        Animator anim =
                ViewAnimationUtils.createCircularReveal(revealView, x / 2, y / 2, 0, radius);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                revealView.clearAnimation();
            }
        });
        anim.start();
    }

    /**
     * Starts a new endless rotation of the circle, one full turn per 20 seconds at constant speed.
     * Callers elsewhere cancel the previous animator first.
     */
    private void startRotation() {
        rotationAnimator = ObjectAnimator.ofFloat(topCircle, "rotation", 0f, 360f);
        rotationAnimator.setDuration(20000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    private void showList() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks a request in flight; clearing loading makes onLoadMore ignore scrolls until
     * onLoadComplete.
     */
    @Override
    public void showLoading() {
        loader.setVisibility(View.VISIBLE);
        loading = false;
    }

    @Override
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Hides the tap target, places animImage over the tapped thumbnail with a copy of its
     * drawable, and moves it to the strip's centre in 300 ms. It then grows it twofold while
     * fading to 0.1 over 150 ms, resets it and opens the popup. height must match the thumbnail so
     * the copy lines up with it.
     */
    public void animateToPopup(final MyClapsModel myClapsModel, final View v, ImageView thumb, int height, final TopClapperModel topClapperModel, final String claps, final int position) {
        // Blocks repeat taps on this user until the whole animation ends.
        v.setClickable(false);
        animImage.setImageDrawable(thumb.getDrawable());
        int findTopLocation[] = new int[2];
        v.getLocationOnScreen(findTopLocation);
        Logger.log("hw:" + height);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animImage.getLayoutParams();
        params.height = height;
        params.width = height;
        animImage.setLayoutParams(params);
        animImage.setTranslationY(0);
        // Y is the row's top plus the thumb's top inside it, while X uses the row's on-screen left
        // from getLocationOnScreen.
        animImage.setTranslationY(v.getTop() + thumb.getTop());
        animImage.setTranslationX(findTopLocation[0] + thumb.getLeft());
        animImage.setVisibility(View.VISIBLE);
        // Centres the copy horizontally on screen and slightly above the strip's vertical middle.
        // Example: width 1080 px and size 195 gives x = 540 - 97 = 443.
        int x = getResources().getDisplayMetrics().widthPixels / 2 - height / 2;
        int y = itemContainer.getHeight() / 2 - height / 2 - BaseActivity.size.getSize(60);
        animImage.animate().translationX(x).translationY(y).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animImage.animate().alpha(0.1f).scaleY(2).scaleX(2).setDuration(150).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Restores the tap target and resets the overlay's alpha, scale and X
                        // offset, so the next tap starts clean.
                        v.setClickable(true);
                        animImage.setVisibility(View.GONE);
                        animImage.setTranslationX(0);
                        animImage.setAlpha(1f);
                        animImage.setScaleX(1);
                        animImage.setScaleY(1);
                        showPopup(position, myClapsModel, animImage, topClapperModel, claps);
                    }
                });
            }
        });
    }

    @Override
    public void appendTopClappers(ArrayList<TopClapperModel> topClapperList) {
        topClappers.addAll(topClapperList);
        if (topClappers.size() > 0)
            showList();
        else showEmpty();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {
        // Re-enables paging in onLoadMore and hides the loader.
        loading = true;
        loader.setVisibility(View.GONE);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void clearTopClappers() {
        topClappers.clear();
    }

    @Override
    public void incrementPage() {
        ++page;
    }

    @Override
    public int getPage() {
        return page;
    }

    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Stops the endless rotation, which would otherwise keep animating the destroyed view.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onStop() {
        // Closes a popup left open when the fragment stops. Its dismiss listener then runs and
        // starts a new rotation.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        super.onStop();
    }
}
