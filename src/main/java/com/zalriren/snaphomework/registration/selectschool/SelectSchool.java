/*
 * Activity where the user searches for and picks a school during registration. Typing in the
 * search box feeds a PublishSubject whose debounced, filtered text passes through callSearchApi to
 * the presenter, and scrolling to the end asks for another page; the shared schoolinfo list and
 * its adapter are exposed to the presenter through getListData and getAdapter. Tapping a row marks
 * it busy, locks the box and sends the school's id for a code check, and onSuccessSchoolCode then
 * opens AddGradeSubjectActivity. The "can't find" rows open SearchHint for result 103, which leads
 * to AddSchoolNew or back to the start. onResume unlocks the screen again.
 */
package com.zalriren.snaphomework.registration.selectschool;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.addschool.SearchHint;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.School;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.registration.AddGradeSubjectActivity;
import com.zalriren.snaphomework.registration.AddSchoolNew;
import com.zalriren.snaphomework.registration.selectschool.adapter.SchoolAdapter;
import com.zalriren.snaphomework.registration.selectschool.model.SchoolModel;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class SelectSchool extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, SearchSchoolView {

    private ImageView school_image;
    private ImageView closedbtn;
    private LinearLayout editlayout;
    private LinearLayout cant_find_Lay;
    private LinearLayout cantfindLay;
    private SnapTextView txt_add_schl;
    private SnapTextView txt_add_schlBelow;
    private SnapTextView header;
    private SnapTextView joinyourschool;
    private RecyclerView schoolListView;
    private EditText schooleditText;
    private ImageView leftIcon;
    /**
     * Backing list shared with SchoolAdapter and returned by getListData; it is only changed in
     * place, never reassigned after onCreate, so the adapter always sees the same instance.
     */
    private ArrayList<SchoolModel> schoolinfo;
    private SchoolAdapter mAdapter;
    private SearchSearchSchoolPresentatorImpl schoolPresentator;
    /**
     * True once the search box has gained focus and the intro header, image and back icon have
     * been switched; backtoSearch sets it false so the next focus repeats the switch.
     */
    private boolean firstclick;
    private SnapLoader loadingSchlPrgsBar;
    /**
     * School from the last successful code check; onResume clears it.
     */
    private School schoolInfo;
    /**
     * Name of the school last tapped or set through setSelectedSchool; callSearchApi skips
     * searching while the box text equals it, and onResume empties it.
     */
    private String selectedSchl = "";

    /**
     * Index of the row last tapped, kept so onSuccessSchoolCode can reset that row's status.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);

        // Logs a school-selection analytics event with the shared user parameters each time the
        // activity is created.
        mFirebaseAnalytics.logEvent("UserSchoolSelection", mUserAnalyticData.getEventParams());

        // The list must exist before setGui, because setScrollOnListView hands it to
        // SchoolAdapter.
        schoolinfo = new ArrayList<>();
        // The presenter must also exist first, since setListener registers the search subscription
        // with it through add().
        schoolPresentator = new SearchSearchSchoolPresentatorImpl(this);
        setGui();
    }

    @Override
    protected void onDestroy() {
        // The debounced search subscription was handed to the presenter in setListener, so the
        // presenter's clear() runs here, before the activity itself is torn down.
        schoolPresentator.clear();
        super.onDestroy();
    }

    /**
     * Returns the screen to its initial state: empties the list, restores the intro text and
     * image, hides the back icon and both "can't find" rows, and resets firstclick.
     */
    private void backtoSearch() {
        // Making the container focusable in touch mode lets focus cleared from the search box land
        // on it rather than going straight back to the box.
        editlayout.setFocusable(true);
        SuspendKeyPad.suspendKeyPad(this);
        editlayout.setFocusableInTouchMode(true);
        schooleditText.clearFocus();
        schoolinfo.clear();
        notifyAdapter();
        // These GONE calls must follow notifyAdapter, which on an empty list makes cant_find_Lay
        // visible.
        cant_find_Lay.setVisibility(View.GONE);
        cantfindLay.setVisibility(View.GONE);
        joinyourschool.setVisibility(View.VISIBLE);
        firstclick = false;
        header.setAlpha(0);
        leftIcon.setVisibility(View.INVISIBLE);
        school_image.setVisibility(View.VISIBLE);
        LayoutTransition transition = new LayoutTransition();
        editlayout.setLayoutTransition(transition);

        // Clearing the text fires the TextWatcher: the close button hides, and the empty string
        // the subject emits is dropped by the length filter, so no search runs.
        schooleditText.setText("");
        closedbtn.setVisibility(View.GONE);
    }

    private void callSearchApi(String query) {
        // Without a network only the internet dialog is shown and no request is made.
        if (Connectivity.isNetworkAvailable(mActivity)) {
            // Skips the request when the box currently holds the selected school's name, ignoring
            // case ("Oak High" stored and "oak high" typed match); false asks for a first page,
            // not more.
            if(query.length()>0 && !selectedSchl.equalsIgnoreCase(schooleditText.getText().toString())) {
                schoolPresentator.getSchoolList(false, query);
            }
        } else {
            ShowDialog showDialog = new ShowDialog(mActivity);
            showDialog.disPlayDialog(mActivity.getResources().getString(R.string.internet), false, false);
        }
    }

    /**
     * Each afterTextChanged pushes the whole current text into a PublishSubject, which only
     * reaches subscribers present at that moment, so setListener must subscribe before typing
     * counts; the subject is never completed.
     */
    private Observable fromView() {
        final PublishSubject<Object> subject = PublishSubject.create();
        schooleditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The close button shows while the box holds any text, spaces included.
                if (s.length() > 0) {
                    closedbtn.setVisibility(View.VISIBLE);
                } else {
                    closedbtn.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                subject.onNext(s.toString());
            }
        });

        return subject;
    }

    private void setGui() {
        loadingSchlPrgsBar = new SnapLoader((FrameLayout) findViewById(R.id.progress));
        loadingSchlPrgsBar.setImageResource(R.drawable.blue_loader_circle);
        school_image = findViewById(R.id.school_image);
        closedbtn = findViewById(R.id.closedbtn);
        editlayout = findViewById(R.id.editlayout);
        cant_find_Lay = findViewById(R.id.cant_find_Lay);
        cantfindLay = findViewById(R.id.cantfindLay);
        // Both "can't find" rows route through onClick to showPopup.
        cantfindLay.setOnClickListener(this);
        cant_find_Lay.setOnClickListener(this);
        Toolbar actionbar = findViewById(R.id.toolbar);
        findViewById(R.id.done).setVisibility(View.GONE);
        txt_add_schl = findViewById(R.id.txt_add_schl);
        txt_add_schlBelow = findViewById(R.id.txt_add_schlBelow);
        header = actionbar.findViewById(R.id.headertext);
        joinyourschool = findViewById(R.id.joinyourschool);
        schoolListView = findViewById(R.id.school_list);
        schooleditText = findViewById(R.id.schooleditText);
        leftIcon = actionbar.findViewById(R.id.leftIcon);
        leftIcon.setVisibility(View.INVISIBLE);
        // The header starts transparent; onFocusChange fades it in on first focus and backtoSearch
        // makes it transparent again.
        header.setAlpha(0);

        txt_add_schl.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        txt_add_schl.setTextSize(size.getLoginMiddleTextSize());
        txt_add_schlBelow.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        txt_add_schlBelow.setTextSize(size.getLoginMiddleTextSize());
        // Both prompt rows get the same styled text: a black lead-in and a blue "Tap here".
        txt_add_schlBelow.setText(Html.fromHtml("<font color='#000000'>Can't find your school? </font><font color='#005af1'> Tap here</font>"), TextView.BufferType.SPANNABLE);
        txt_add_schl.setText(Html.fromHtml("<font color='#000000'>Can't find your school? </font><font color='#005af1'> Tap here</font>"), TextView.BufferType.SPANNABLE);
        joinyourschool.setTextSize(size.getLoginNormalTextSize());
        joinyourschool.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        header.setText(mActivity.getResources().getString(R.string.joinyourschool));
        schooleditText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        schooleditText.setTextSize(size.getLoginNormalTextSize());
        closedbtn.setOnClickListener(this);

        editlayout.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        setListener();
        schooleditText.setOnFocusChangeListener(this);
        setScrollOnListView();
        setSupportActionBar(actionbar);
    }

    private void setListener() {
        // Debounced search: only queries longer than one character reach the API
        Disposable disposable = fromView()
                .debounce(500L, TimeUnit.MILLISECONDS)
                .filter(new Predicate() {
                    @Override
                    public boolean test(Object s) {
                        // The trimmed length must exceed 1, so " a " is dropped and "ab" passes;
                        // the untrimmed text is what moves on.
                        return ((String) s).trim().length() > 1;
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        // Only a cast; the value passes through unchanged.
                        return (String) o;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object s) {
                        callSearchApi((String) s);
                    }
                });

        // The Disposable goes to the presenter, whose clear() runs in onDestroy.
        schoolPresentator.add(disposable);
    }

    /**
     * Builds the list: vertical layout with dividers, SchoolAdapter over schoolinfo, and an
     * endless-scroll listener for further pages.
     */
    private void setScrollOnListView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        schoolListView.setLayoutManager(linearLayoutManager);
        schoolListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new SchoolAdapter(schoolinfo, new OnRecyclerViewClickType() {
            @Override
            public void onClick(int position, View v) {
                // On a row tap the index is remembered, the row is marked with status 1 and
                // redrawn, then the list and box are locked; onResume unlocks them.
                pos = position;

                SchoolModel temp = schoolinfo.get(position);
                temp.setStatus(1);
                schoolinfo.set(position, temp);
                mAdapter.notifyItemChanged(position);
                schoolListView.setClickable(false);
                schooleditText.setEnabled(false);
                // Recording the name first means callSearchApi ignores the box while it equals
                // this name.
                selectedSchl = schoolinfo.get(position).getSchool_name();

                // The school's id goes to the presenter's code check; onSuccessSchoolCode is the
                // view callback that carries grades and school back.
                schoolPresentator.checkSchoolCode(schoolinfo.get(position).getId());
            }

            @Override
            public void onClick(int position, View v, int type) {
                // The typed click variant ignores the position and opens the "can't find" flow.
                showPopup();
            }

            @Override
            public void onLongClick(int position, View v) {

            }
        });
        schoolListView.setAdapter(mAdapter);
        schoolListView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    // Asks for the next page (loadMore true) with the trimmed box text; unlike
                    // typed searches there is no length filter or selected-name check here.
                    schoolPresentator.getSchoolList(true, schooleditText.getText().toString().trim());
                } else {
                    ShowDialog showDialog = new ShowDialog(mActivity);
                    showDialog.disPlayDialog(R.string.internet, false, false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Empties list and box; setText("") emits an empty string that the filter drops, and
            // any running loader is stopped.
            case R.id.closedbtn:
                schoolinfo.clear();
                notifyAdapter();
                schooleditText.setText("");
                if (loadingSchlPrgsBar != null) {
                    loadingSchlPrgsBar.stop();
                }
                break;
            // The toolbar back icon restores the initial search screen.
            case R.id.leftIcon:
                backtoSearch();
                break;
            case R.id.cantfindLay:
                showPopup();
                break;
            case R.id.cant_find_Lay:
                showPopup();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Acts only on the first gain of focus since the last reset; later focus changes do
        // nothing.
        if (b && !firstclick) {
            joinyourschool.setVisibility(View.GONE);
            firstclick = true;
            header.animate().alpha(1).setDuration(500);
            leftIcon.setVisibility(View.VISIBLE);
            school_image.setVisibility(View.GONE);
            LayoutTransition transition = new LayoutTransition();
            editlayout.setLayoutTransition(transition);
        }

    }

    @Override
    public void setUI() {
        // Shows the list when it has rows, otherwise the cant_find_Lay prompt; unlike
        // notifyAdapter it hides the prompt with INVISIBLE, which keeps its space in the layout.
        if (schoolinfo.size() > 0) {
            schoolListView.setVisibility(View.VISIBLE);
            cant_find_Lay.setVisibility(View.INVISIBLE);
        } else {
            schoolListView.setVisibility(View.GONE);
            cant_find_Lay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startLoader() {
        loadingSchlPrgsBar.start();
    }

    @Override
    public void hideLoader() {
        loadingSchlPrgsBar.stop();
    }

    @Override
    public void clearList() {
        // Empties the list but, unlike notifyAdapter on an empty list, keeps the list view visible
        // and the prompt hidden.
        schoolinfo.clear();
        mAdapter.notifyDataSetChanged();
        schoolListView.setVisibility(View.VISIBLE);
        cant_find_Lay.setVisibility(View.INVISIBLE);

    }

    @Override
    public SchoolAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ArrayList<SchoolModel> getListData() {
        return schoolinfo;
    }

    @Override
    public void notifyAdapter() {
        // After redrawing every row, the size decides the layout: 0 rows hide the list and show
        // cant_find_Lay; 1 to 60 show the list only; 61 or more also show the cantfindLay row, so
        // 61 results show it and 60 do not.
        mAdapter.notifyDataSetChanged();
        if (getListData().size() == 0) {
            cant_find_Lay.setVisibility(View.VISIBLE);
            cantfindLay.setVisibility(View.GONE);
            schoolListView.setVisibility(View.GONE);
        } else {
            if (getListData().size() > 60) {
                // The change is posted to the list's message queue, so it runs after the current
                // UI work instead of at once.
                schoolListView.post(new Runnable() {
                    @Override
                    public void run() {
                        cantfindLay.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                cantfindLay.setVisibility(View.GONE);
            }

            schoolListView.setVisibility(View.VISIBLE);
            cant_find_Lay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // 103 is the request code showPopup uses for SearchHint; other codes and other result
        // codes get no action here.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            // On OK, AddSchoolNew gets the typed text as school_name plus all extras of the intent
            // that started this activity.
            startActivity(new Intent(mActivity, AddSchoolNew.class).putExtra("add_School", "true").putExtra("school_name", schooleditText.getText().toString()).putExtras(getIntent()));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (requestCode == 103 && resultCode == Activity.RESULT_CANCELED) {
            // On cancel the screen resets to its starting state.
            backtoSearch();
        }
    }

    private void showPopup() {
        launchActivityForResult(new Intent(this, SearchHint.class), 103);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the lock set when a row was tapped, and clears the stored name and school so the
        // same school can be searched for and picked again.
        schoolListView.setClickable(true);
        schooleditText.setEnabled(true);
        selectedSchl = "";
        schoolInfo = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public BaseActivity getActivityContext() {
        return this;
    }

    @Override
    public void onSuccessSchoolCode(ArrayList<Grade> gradelist, School schoolInfo) {
        this.schoolInfo = schoolInfo;
        // The list may have changed since the tap, so pos is checked before that row's status goes
        // back from 1 to 0.
        if (pos < schoolinfo.size()) {
            schoolinfo.get(pos).setStatus(0);
            mAdapter.notifyItemChanged(pos);
        }

        Intent intent = new Intent(mActivity, AddGradeSubjectActivity.class);
        intent.putExtra("gradelist", gradelist);
        intent.putExtra("school_name", schoolInfo.school_name);
        intent.putExtra("id", schoolInfo.id);
        intent.putExtra("country", schoolInfo.country);
        intent.putExtra("registration", true);

        // school_activation becomes a boolean: 1 gives true, 0 or any other value gives false.
        if (schoolInfo.school_activation == 1) {
            intent.putExtra("school_activation", true);
        } else {
            intent.putExtra("school_activation", false);
        }
        // add_account is forwarded as true whenever it is present, whatever value it held here.
        if (getIntent().hasExtra("add_account")) {
            intent.putExtra("add_account", true);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void setSelectedSchool(String name) {
        // Sets the name callSearchApi compares against; onResume clears it.
        this.selectedSchl = name;
    }

}
