package com.zalriren.snaphomework;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalriren.snaphomework.adapters.InfinitePagerAdapter;
import com.zalriren.snaphomework.adapters.RegisterationTutorialPagerAdapter;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView;
import com.zalriren.snaphomework.fab_menu.FloatingActionButton;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.InfiniteViewPager;
import com.zalriren.snaphomework.utils.PagerStackTransformation;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.workshop.RateWorkShop;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the home screen. The drawer, the filter sheet and the pager are set up differently
 * for each numeric role ID (2, 3, 4, 5, 9 and 14). Roles 2 and 9 share most branches and get
 * neither the tutorial pager nor the report and class-update rows.
 */
public class HomeScreen extends BaseActivity implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener,
        SwipeRefreshLayout.OnRefreshListener {

    private DrawerLayout drawerLayout;
    private TextView classlist;
    private TextView addparentstudent;
    private RollingTextView tvClapCount;
    private RecyclerView recyclerView;
    private InfiniteViewPager viewpager;
    private CircularImageView userPics;
    private ImageView[] dots;
    private LinearLayout norecordfound;
    private ConstraintLayout pendingLay;
    private SnapTextView userNametxt, email;
    private ArrayList<Tags> tagList = new ArrayList<>();
    private ArrayList<CommonMessages> commonMessagesArrayList = new ArrayList<>();
    FloatingActionButton invite;
    FloatingActionButton snapsign;
    FloatingActionButton snappay;
    ImageView rightIcon;
    FloatingActionMenu createNotice;
    FrameLayout flClap;
    private FloatingActionMenu menu;
    private CardView cvJoinSchool;
    private ListView listView;

    private InfinitePagerAdapter infinitePagerAdapter;
    private OnRecyclerView onRecyclerViewFilter;

    /**
     * Builds the drawer menu for the current role. cvJoinSchool, tvClapCount, rightIcon, flClap,
     * createNotice, menu, invite, snapsign, snappay and pendingLay must already be assigned,
     * because they are used here without a lookup.
     */
    private void setGuiNavigationView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        userPics = (CircularImageView) findViewById(R.id.profileImage);
        ImageUtils.setBgDrawable(userPics, ContextCompat.getDrawable(mActivity, R.drawable.ic_profile_circle));
        userPics.setOnClickListener(this);
        email = (SnapTextView) findViewById(R.id.email);
        userNametxt = (SnapTextView) findViewById(R.id.name);
        userNametxt.setTextSize(size.getLoginNormalTextSize());
        email.setTextSize(size.getLoginSmallTextSize());
        cvJoinSchool.setVisibility(View.GONE);


        // An empty click listener makes the drawer root consume taps, so they do not fall through
        // to views behind it.
        findViewById(R.id.rootleftmenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        loadUserImage();
        final TextView activity, mysnaplibrary, mygrades, payments, timeSheet, help, setting, myPins;
        final TextView myWorkShop;
        activity = (TextView) findViewById(R.id.activity);
        myPins = (TextView) findViewById(R.id.myPins);
        mysnaplibrary = (TextView) findViewById(R.id.mySnapLibrary);
        mygrades = (TextView) findViewById(R.id.mygrades);

        classlist = (TextView) findViewById(R.id.classlist);
        addparentstudent = (TextView) findViewById(R.id.addparentstudent);
        setting = (TextView) findViewById(R.id.setting);
        payments = (TextView) findViewById(R.id.my_payments);
        timeSheet = (TextView) findViewById(R.id.timeSheet);
        help = (TextView) findViewById(R.id.help);


        float fontSize = size.getFontSize(45);
        activity.setTextSize(fontSize);
        myPins.setTextSize(fontSize);
        mysnaplibrary.setTextSize(fontSize);
        mygrades.setTextSize(fontSize);
        timeSheet.setTextSize(fontSize);
        addparentstudent.setTextSize(fontSize);
        classlist.setTextSize(fontSize);
        setting.setTextSize(fontSize);
        // myPins starts hidden. Only the role 3 and role 5 branches show it again.
        myPins.setVisibility(View.GONE);
        payments.setTextSize(fontSize);
        myWorkShop = (SnapTextView) findViewById(R.id.myWorkShop);
        myWorkShop.setTextSize(fontSize);
        setTimeSheet(timeSheet);
        // A negative clap count is shown as "--" instead of a formatted number.
        tvClapCount.setText(userInfo.getClapCount() < 0 ? "--" : SnapActivityAdapter.getCountFormat(userInfo.getClapCount()));
        help.setTextSize(fontSize);


        if (userInfo.getRoleID() == 3) {
            setClapCount();
            myPins.setVisibility(View.VISIBLE);
            myPins.setText(mActivity.getString(R.string.my_grades_classcodes));
            addparentstudent.setVisibility(View.GONE);
            mygrades.setVisibility(View.GONE);

        } else if (userInfo.getRoleID() == 4) {
            setClapCount();
            showStudentParentNames();
            createNotice.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            addparentstudent.setVisibility(View.GONE);
            payments.setText(R.string.my_payments);
            payments.setVisibility(View.VISIBLE);

            // A blocked student-parent mapping adds a failure marker at the end of the item.
            if (StudentParentMapping.isBlocked()) {
                mygrades.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_ps_leftmenu, 0, R.drawable.failed_circle, 0);
            } else
                mygrades.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_ps_leftmenu, 0, 0, 0);
            mygrades.setText(R.string.manage_child);

            classlist.setVisibility(View.GONE);

        } else if (userInfo.getRoleID() == 5) {
            setClapCount();
            createNotice.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            addparentstudent.setVisibility(View.GONE);
            mygrades.setVisibility(View.GONE);
            myPins.setVisibility(View.VISIBLE);

            if (StudentParentMapping.isBlocked()) {
                myPins.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icn_pin, 0, R.drawable.failed_circle, 0);
                // Only role 5 shows the blocked strip, and it does so only while the mapping is
                // blocked.
                setBlockedStrip();
            }

            mygrades.setTextColor(Color.parseColor("#ff9900"));
            mygrades.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_crown_icon_left_menu, 0, 0, 0);
            // An empty celebrity video value selects the join text. Any other value selects the
            // program text.
            mygrades.setText(userInfo.getCelebrity_video().equalsIgnoreCase("") ? R.string.join_celeberity_program : R.string.college_celeberity_program);


            classlist.setVisibility(View.GONE);
        } else if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
            rightIcon.setImageResource(R.drawable.ic_filter);
            int dimension = getResources().getDimensionPixelSize(R.dimen.size_10);
            rightIcon.setPadding(dimension, getResources().getDimensionPixelSize(R.dimen.size_13), dimension, dimension);
            flClap.setVisibility(View.GONE);
            myWorkShop.setVisibility(View.GONE);
            createNotice.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            // Role 9 reverses the role 2 choice. It shows the menu instead of createNotice and
            // turns invite into a school-notice action, with sign and pay removed.
            if (userInfo.getRoleID() == 9) {
                createNotice.setVisibility(View.GONE);
                menu.setVisibility(View.VISIBLE);
                invite.setLabelText(getString(R.string.school_notice));
                invite.setColorNormal(R.color.school_notic);
                invite.setColorPressed(R.color.AliceBlue);
                invite.setColorRipple(R.color.AliceBlue);
                invite.setImageResource(R.drawable.ic_school_notice);
                snapsign.setVisibility(View.GONE);
                snappay.setVisibility(View.GONE);


            }

            mysnaplibrary.setVisibility(View.GONE);
            classlist.setVisibility(View.GONE);
            addparentstudent.setVisibility(View.VISIBLE);
            myPins.setVisibility(View.GONE);
            mygrades.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_statistics), null, null, null);
            mygrades.setText(R.string.statistics);


            // Only roles 2 and 9 load the pending count, the teacher list and the pending strip.
            setTeachersPendingCount();
            setTeacherList();
            setPendingOnStrip();

        } else if (userInfo.getRoleID() == 14) {
            setClapCount();
            // Role 14 shows the join-school entry and hides the pending strip.
            findViewById(R.id.joinSchool).setVisibility(View.VISIBLE);
            pendingLay.setVisibility(View.GONE);
            createNotice.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);

            myPins.setVisibility(View.GONE);
            addparentstudent.setVisibility(View.GONE);

            classlist.setVisibility(View.GONE);

            mygrades.setVisibility(View.GONE);
            mygrades.setText(R.string.grade_subject);
            cvJoinSchool.setVisibility(View.VISIBLE);
        }


        // Listeners are attached to every item whatever its visibility, and all of them go through
        // the same handler.
        cvJoinSchool.setOnClickListener(menuItemOnClick);
        mysnaplibrary.setOnClickListener(menuItemOnClick);
        myWorkShop.setOnClickListener(menuItemOnClick);
        activity.setOnClickListener(menuItemOnClick);
        myPins.setOnClickListener(menuItemOnClick);
        mygrades.setOnClickListener(menuItemOnClick);
        timeSheet.setOnClickListener(menuItemOnClick);
        findViewById(R.id.llClasslist).setOnClickListener(menuItemOnClick);
        setting.setOnClickListener(menuItemOnClick);
        help.setOnClickListener(menuItemOnClick);
        payments.setOnClickListener(menuItemOnClick);
        addparentstudent.setOnClickListener(menuItemOnClick);
        findViewById(R.id.headerLay).setOnClickListener(menuItemOnClick);

    }

    private void setHeaderLayout(View header) {
        LinearLayout bookmark, heart;

        bookmark = (LinearLayout) header.findViewById(R.id.bookmark);
        heart = (LinearLayout) header.findViewById(R.id.heart);
        LinearLayout llSnapPay = (LinearLayout) header.findViewById(R.id.snappayLay);
        llSnapPay.setOnClickListener(view -> {
            // The sheet is closed before the network check, so it closes even when nothing is
            // filtered offline.
            dismissDialog();
            if (!Connectivity.isNetworkAvailable(mActivity))
                return;
            filterListByActivityType(6);
        });
        // Heart and bookmark pass fixed codes to the filter listener without a network check, and
        // they dismiss the dialog after filtering rather than before.
        heart.setOnClickListener(view -> {
            onRecyclerViewFilter.onClick(1222, view);
            dismissDialog();
        });
        bookmark.setOnClickListener(view -> {
            onRecyclerViewFilter.onClick(1255, view);
            dismissDialog();
        });
        header.findViewById(R.id.snapsignLay).setOnClickListener(view -> {
            dismissDialog();
            if (!Connectivity.isNetworkAvailable(mActivity))
                return;
            filterListByActivityType(3);
        });
        header.findViewById(R.id.noticeLay).setOnClickListener(view -> {
            dismissDialog();
            if (!Connectivity.isNetworkAvailable(mActivity))
                return;
            filterListByActivityType(2);
        });
        LinearLayout llSnapnotes = (LinearLayout) header.findViewById(R.id.llSnapnotes);
        if (snapnotesHasEnabled()) {
            // Roles 9 and 2 never get the search card.
            if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
                CardView cvSearch = (CardView) header.findViewById(R.id.cvSearch);
                cvSearch.setVisibility(View.VISIBLE);
                cvSearch.setOnClickListener(view -> {
                    // header's parent must be the view that carries the BottomSheetBehavior,
                    // because from() throws otherwise.
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) header.getParent());
                    if (BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior.getState()) {
                        searchActivity(cvSearch);
                    } else {
                        // Open the search once the sheet has finished expanding
                        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                            @Override
                            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                                    searchActivity(cvSearch);
                                    // The callback removes itself after the first full expansion,
                                    // so one tap opens the search only once.
                                    BottomSheetBehavior.from(bottomSheet).removeBottomSheetCallback(this);
                                }
                            }

                            @Override
                            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                            }
                        });
                        // The state is requested after the callback is registered so that the
                        // expansion event reaches it.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
            }
            llSnapnotes.setVisibility(View.VISIBLE);
        } else
            llSnapnotes.setVisibility(View.GONE);
        llSnapnotes.setOnClickListener(view -> {
            dismissDialog();
            // For roles 9 and 2 this row is relabelled as class updates and sends the same code as
            // bookmark. Other roles filter by activity type 14 once a network is available.
            if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                onRecyclerViewFilter.onClick(1255, view);
            } else {
                if (!Connectivity.isNetworkAvailable(mActivity))
                    return;
                filterListByActivityType(14);
            }
        });
        SnapTextView tvSnapsign, tvSnappay, tvNoticeText, ssIndicates, ncIndicates;
        TextView tvNameAll, tvHeart, tvNameBookmark;
        ImageView heartcircleimage, bookmarkcircleimage;
        TextView tvSnapnotes;

        ImageView snapIndicates;
        ImageView notesIndicates;
        tvSnapsign = (SnapTextView) header.findViewById(R.id.snapsign);
        tvNoticeText = (SnapTextView) header.findViewById(R.id.notice);
        ssIndicates = (SnapTextView) header.findViewById(R.id.ssIndicates);
        ncIndicates = (SnapTextView) header.findViewById(R.id.ncIndicates);
        tvHeart = (TextView) header.findViewById(R.id.nameheart);
        snapIndicates = (ImageView) header.findViewById(R.id.snapIndicates);
        snapIndicates.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_dolor, R.color.white));
        tvSnappay = (SnapTextView) header.findViewById(R.id.snappay);
        tvSnapnotes = (SnapTextView) header.findViewById(R.id.tvSnapnotes);


        heartcircleimage = (ImageView) header.findViewById(R.id.heartcircleimage);
        ImageUtils.setBgDrawable(ncIndicates, ImageUtils.getTintDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.school_notic));
        ImageUtils.setBgDrawable(ssIndicates, ImageUtils.getTintDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.snapsign));
        notesIndicates = (ImageView) header.findViewById(R.id.notesIndicates);
        ImageUtils.setBgDrawable(notesIndicates, ImageUtils.getTintDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.snapnotes));

        float fontSize = size.getFontSize(40);
        // One scaled size is shared by every indicator, so all circles are equal squares.
        int height = size.getSize(130);
        tvSnapsign.setTextSize(fontSize);
        tvSnappay.setTextSize(fontSize);

        tvNoticeText.setTextSize(fontSize);
        ssIndicates.setTextSize(fontSize);
        ncIndicates.setTextSize(fontSize);
        tvHeart.setTextSize(fontSize);
        tvSnapnotes.setTextSize(fontSize);
        heartcircleimage.getLayoutParams().height = height;
        heartcircleimage.getLayoutParams().width = height;
        snapIndicates.getLayoutParams().height = height;
        snapIndicates.getLayoutParams().width = height;
        ssIndicates.getLayoutParams().height = height;
        ssIndicates.getLayoutParams().width = height;
        ncIndicates.getLayoutParams().height = height;
        ncIndicates.getLayoutParams().width = height;
        notesIndicates.getLayoutParams().height = height;
        notesIndicates.getLayoutParams().width = height;


        tvNameBookmark = (TextView) header.findViewById(R.id.namebookmark);
        tvNameAll = (TextView) header.findViewById(R.id.bookmark_text);
        tvNameAll.setTextSize(fontSize);
        tvNameAll.getLayoutParams().height = height;
        tvNameAll.getLayoutParams().width = height;
        bookmarkcircleimage = (ImageView) header.findViewById(R.id.bookmarkcircleimage);
        tvNameBookmark.setTextSize(size.getFontSize(40));
        bookmarkcircleimage.getLayoutParams().height = height;
        bookmarkcircleimage.getLayoutParams().width = height;


        // Roles 9 and 2 stop here. The report and class-update rows below are made visible and
        // wired only for other roles.
        if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            bookmark.setVisibility(View.GONE);
            notesIndicates.setVisibility(View.GONE);
            tvNameAll.setVisibility(View.VISIBLE);
            tvSnapnotes.setText(R.string.class_updates);
            // For roles 9 and 2 this overrides the hidden state set above, so the row shows even
            // when snapnotes are disabled.
            llSnapnotes.setVisibility(View.VISIBLE);
            heart.setVisibility(View.GONE);

            return;
        }
        TextView tvReport, tvCUUpdate;
        LinearLayout llCUReport, llClassUpdate;
        tvReport = (TextView) header.findViewById(R.id.reported_activity);
        tvReport.setTextSize(fontSize);
        TextView tvReportIndi = (TextView) header.findViewById(R.id.reported_Indicates);
        tvReportIndi.getLayoutParams().height = height;
        tvReportIndi.getLayoutParams().width = height;
        llCUReport = (LinearLayout) header.findViewById(R.id.llCUReport);
        llCUReport.setVisibility(View.VISIBLE);
        header.findViewById(R.id.llReport).setOnClickListener(view -> {
            dismissDialog();
            // The pending strip is hidden before the list is filtered to type 17.
            pendingLay.setVisibility(View.GONE);
            filterListByActivityType(17);
        });

        tvCUUpdate = (TextView) header.findViewById(R.id.tvCuIndi);
        ((TextView) header.findViewById(R.id.tvCu)).setTextSize(fontSize);
        tvCUUpdate.setTextSize(fontSize);
        tvCUUpdate.getLayoutParams().width = height;
        tvCUUpdate.getLayoutParams().height = height;
        llClassUpdate = (LinearLayout) header.findViewById(R.id.llClassUpdate);
        llClassUpdate.setVisibility(View.VISIBLE);
        llClassUpdate.setOnClickListener(view -> {
            dismissDialog();
            if (!Connectivity.isNetworkAvailable(mActivity))
                return;
            filterListByActivityType(1);
        });


    }

    // Saves the workshop list without the entry at index and opens the rating screen for object
    private void setJsonWithRemoveIndex(int index, JSONArray workshop, JSONObject object) throws JSONException {

        // Copies every entry except the one at index. An index outside 0..length-1 keeps the whole
        // list.
        JSONArray array = new JSONArray();
        for (int i = 0; i < workshop.length(); i++) {
            JSONObject mJson = workshop.getJSONObject(i);
            if (i != index)
                array.put(mJson);

        }
        // The shortened list is saved before id and title are read. If object lacks either key,
        // the JSONException is thrown after the removal has already been stored.
        userInfo.setWorkShopJson(array.toString());
        Intent intent = new Intent(HomeScreen.this, RateWorkShop.class);
        intent.putExtra("id", object.getInt("id"));
        intent.putExtra("title", object.getString("title"));
        // image is optional, while id and title are required.
        if (object.has("image"))
            intent.putExtra("image", object.getString("image"));
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }


    private void setListeneronListview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!Connectivity.isNetworkAvailable(mActivity))
                    return;
                // The row at index tagList.size(), one past the last tag, is not passed to the
                // filter, but the dialog is still dismissed. When offline, the method returns
                // before dismissing, so the list stays open.
                if (position != tagList.size())
                    onRecyclerViewFilter.onClick(position, view);
                dismissDialog();

            }
        });
    }

    /**
     * Roles 2 and 9 return before the pager is created. For them viewpager and
     * infinitePagerAdapter stay unset, and setPageChangeListener must not run.
     */
    private void setNoRecordLayout() {
        norecordfound = (LinearLayout) findViewById(R.id.norecordfound);

        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.welcome)).setTextSize(size.getFontSize(60));
            ((TextView) findViewById(R.id.welcomeinfo)).setTextSize(size.getFontSize(60));
            ((TextView) findViewById(R.id.start)).setTextSize(size.getFontSize(50));
            return;

        }
        viewpager = (InfiniteViewPager) findViewById(R.id.viewpager);
        // The height is derived from the screen scale, not from the layout.
        viewpager.getLayoutParams().height = size.getSize(1300);
        // The true flag reverses drawing order, so the stack transformer draws pages from last to
        // first.
        viewpager.setPageTransformer(true, new PagerStackTransformation());
        RegisterationTutorialPagerAdapter adapter = new RegisterationTutorialPagerAdapter(mActivity, size, commonMessagesArrayList);
        // The loop wrapper reports a larger position range. getRealCount gives the underlying
        // count that the dot mapping relies on.
        infinitePagerAdapter = new InfinitePagerAdapter(adapter);
        viewpager.setAdapter(infinitePagerAdapter);

        setPageChangeListener();
    }

    private void setPageChangeListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is cleared before one is selected, so dots must hold at least
                // commonMessagesArrayList.size() entries.
                for (int i = 0; i < commonMessagesArrayList.size(); i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot));
                }
                // Pager positions run past the real page count because the adapter loops, so the
                // dot index wraps. For example, with 3 messages, position 7 lights dot 1.
                dots[position % infinitePagerAdapter.getRealCount()].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.selecteditem_dot));

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state. Pull-to-refresh is switched off while a page
                // is being dragged or is settling, so a sideways swipe cannot also start a
                // refresh. It is switched back on once the pager stops.
                if (state == 0) {
                    enableSwipeReferesh();
                } else {
                    disableSwipeReferesh();
                }
            }
        });
    }

}
