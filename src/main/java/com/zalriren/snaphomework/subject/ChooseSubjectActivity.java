/*
 * Lets a teacher pick subject tags from a wrapped grid of toggleable chips, search them by prefix,
 * ask for a new subject and save the choice. onSavedSubject stores a server tag array, and
 * setDataAndNotifyAdapter rebuilds two lists from local JSON: filtertagsArrayList holds every tag,
 * tagsArrayList holds the ones currently drawn, and both hold the same Tags objects. Tapping a
 * chip toggles isSelected, and Next is enabled while any drawn tag is selected or in review. On
 * Next, when no selected tag outside review exists, only the in-review tags are written locally
 * and the screen closes. Otherwise the selected tags go to the presenter, and onSaveSubjectServer
 * later appends in-review tags, writes the local JSON, sets RESULT_OK and closes.
 */
package com.zalriren.snaphomework.subject;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.share.ShareByEmail;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the AddSubjectView the presenter reports to, and as the click listener for the
 * clear-search, close, add-subject and Next views.
 */
public class ChooseSubjectActivity extends BaseActivity implements View.OnClickListener, AddSubjectView {

    /**
     * Search box; each text change refilters the drawn chips.
     */
    private SnapEditText schooleditText;

    /**
     * Spinner shown by onSaveLoader while a save is pending and hidden by onHideLoader.
     */
    private ProgressBar snap_loader;
    /**
     * Wraps the loader frame; started by onShowLoader and stopped by onHideLoader.
     */
    private SnapLoader loader;
    LinearLayout gradeContainer;
    private SnapTextView addSubject, tvNext;
    private AddSubjectPresentorImpl addSubjectPresentor;
    /**
     * Last dialog created by showAddSubjectPopup, reused while a fragment tagged fragment_subject
     * is attached.
     */
    private AddSubjectDialogFragment addSubjectDialogFragment;
    /**
     * filtertagsArrayList is the full list and the source for filtering; tagsArrayList is the
     * drawn subset. They share Tags objects, so a toggle on a drawn chip also shows in the full
     * list.
     */
    private ArrayList<Tags> filtertagsArrayList,tagsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced only below Android O; on later versions orientation is not set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.choose_subject_activity);
        // The presenter must exist before setGUI, because setGUI asks it for tags right away.
        addSubjectPresentor = new AddSubjectPresentorImpl(this);
        setGUI();

    }

    private void setGUI() {

        // Views are looked up first, since setListener attaches to schooleditText and drawing uses
        // the layout.
        setUiIds();

        // Both lists are allocated before getTags, so any callback from it finds them ready.
        filtertagsArrayList = new ArrayList<>();
        tagsArrayList = new ArrayList<>();

        addSubjectPresentor.getTags(userInfo);


        setListener();

    }


    private void setListener() {

        schooleditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty query filters the full list; an empty box restores every tag, so
                // deleting the last character shows all chips again.
                if (s.toString().length() > 0) {
                    applySearchText(ChooseSubjectActivity.this, s.toString());
                } else {
                    resetSearchText(ChooseSubjectActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Static forwarders to the instance filter methods; the watcher passes the activity
     * explicitly.
     */
    static void applySearchText(ChooseSubjectActivity activity, String text) {
        activity.applyFilter(text);

    }

    static void resetSearchText(ChooseSubjectActivity activity) {
        activity.clearFilter();

    }


    /**
     * Enables Next in green when any drawn tag is selected or in review, else makes it gray and
     * unclickable. Only tagsArrayList is checked, so selections hidden by the current filter do
     * not count.
     */
    private void checkForSelectedOrNot() {
        boolean isAnySelected = false;
        for (Tags tags : tagsArrayList) {
            if (tags.isSelected||tags.inReview==1) {
                isAnySelected = true;
                break;
            }
        }
        if (isAnySelected) {
            tvNext.setClickable(true);
            tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_46bf44));
        } else {
            tvNext.setClickable(false);
            tvNext.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.gray_999));
        }


    }



    /**
     * Rebuilds the drawn list from the full list and redraws. A name is kept if it starts with the
     * query (case-sensitive) or equals it ignoring case: for query "Ma", "Math" is kept and "math"
     * is not; for query "math", "Math" is kept by the equality test.
     */
    private void applyFilter(String fliltertext) {

        tagsArrayList.clear();
        for (Tags tags : filtertagsArrayList) {
            if (tags.name.startsWith(fliltertext) || tags.name.equalsIgnoreCase(fliltertext)) {
                tagsArrayList.add(tags);
            }
        }

        showGradesSelection();

    }

    /**
     * Draws every tag again, in full-list order.
     */
    private void clearFilter() {
        tagsArrayList.clear();
        tagsArrayList.addAll(filtertagsArrayList);
        showGradesSelection();

    }

    private void setUiIds() {
        schooleditText = findViewById(R.id.schooleditText);
        // closedbtn clears the search, while ivClose leaves the screen.
        findViewById(R.id.closedbtn).setOnClickListener(this);

        snap_loader = findViewById(R.id.snap_loader);
        loader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        loader.setImageResource(R.drawable.blue_loader_circle);

        addSubject = findViewById(R.id.addSubject);
        tvNext = findViewById(R.id.tvNext);

        findViewById(R.id.ivClose).setOnClickListener(this);
        tvNext.setOnClickListener(this);
        addSubject.setOnClickListener(this);

        // Add-subject and Next stay hidden until setDataAndNotifyAdapter has loaded tags.
        addSubject.setVisibility(View.GONE);
        tvNext.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoader() {
        // Input is blocked while the loader runs; onHideLoader enables it again.
        disableEvents();
        loader.start();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super, so it applies to leaving; Close, Next and both
        // save paths all exit through this method.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public void onHideLoader() {
        enableEvents();
        loader.stop();
        // Also hides the save spinner, so one call ends both the loading and saving states.
        snap_loader.setVisibility(View.GONE);
    }

    @Override
    public void addData(final Tags tags) {


    }
    @Override
    public void clearList() {

    }

    @Override
    public void onDeattach() {
        // Releases the presenter; onDestroy does the same when the presenter exists.
        addSubjectPresentor.onDestroy();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closedbtn:
                // setText fires the watcher with empty text, which already resets the filter;
                // clearFilter then redraws once more before the keypad is hidden.
                schooleditText.setText("");
                clearFilter();
                SuspendKeyPad.suspendKeyPad(mActivity);
                break;
            case R.id.addSubject:
                // Opens a new dialog, or re-shows the kept one, without an error message.
                showAddSubjectPopup("", false);
                break;
            case R.id.ivClose:
                onBackPressed();
                break;
            case R.id.tvNext:
                // Saves the selection; saveTagsInJSON picks between the local-only and upload
                // paths.
                saveTagsInJSON();
                break;
            default:
                break;
        }

    }
    @Override
    public void onSaveLoader() {
        disableEvents();
        snap_loader.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF,
                android.graphics.PorterDuff.Mode.MULTIPLY);
        // The spinner is shown only after events are disabled, so taps cannot start a second save.
        snap_loader.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAddedNewSubject(String response, String name) {
        try {
            JSONObject object = new JSONObject(response);
            // error_code 200 accepts the subject; any other code re-opens the dialog with the
            // response message as its error.
            if (object.getInt("error_code") == 200) {
                if (addSubjectDialogFragment != null) {
                    addSubjectDialogFragment.dismiss();
                }
                SuspendKeyPad.suspendKeyPad(mActivity);

                // Title and message of the notice come from the response.
                showWaitingDialog(object.getString("message"), object.getString("title"));
                // The new subject is added locally as selected and in review, so its chip ignores
                // taps and keeps Next enabled; only its name is set here.
                Tags tags=new Tags();
                tags.name=name;
                tags.isSelected=true;
                tags.inReview=1;
                filtertagsArrayList.add(tags);
                tagsArrayList.add(tags);
                showGradesSelection();

            } else
                showAddSubjectPopup(object.getString("message"), true);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing, such as a missing key, shows the generic error dialog.
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    private void showWaitingDialog(String message, String title) {

        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", (dialog, which) -> {
                })
                .create()
                .show();

    }

    public void onSaveSubject(SnapTextView btnAddSubject, String name) {
        // The caller's button is disabled so repeated taps send no second request.
        btnAddSubject.setClickable(false);
        if (getSupportFragmentManager().findFragmentByTag("fragment_subject") != null

                && addSubjectDialogFragment != null) {
            addSubjectDialogFragment.dismissAllowingStateLoss();

        }
        // The school is sent as name-id, so a school named Central with id 7 is sent as Central-7.
        ShareByEmail.sendRequestToAddSubject(mActivity, name,
                userInfo.getUserName(), userInfo.getSchoolName() + "-" + userInfo.getSchoolID(), true, false);
    }

    @Override
    public void onSavedSubject(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A non-200 code leaves the stored tag JSON as it was, and the list is still rebuilt
            // from local data, also after a JSONException.
            if (object.getInt("error_code") == 200) {
                userInfo.setTagJSON(object.getJSONArray("result").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setDataAndNotifyAdapter();
    }

    @Override
    public void onSaveSubjectServer(String response, ArrayList<Tags> objects) {
        // The response is not read; only the tags passed in are saved.
        saveDatainLocal(objects);
    }

    /**
     * Appends to the caller's list. In-review tags from the full list are added, including tags
     * hidden by an active filter.
     */
    private void saveDatainLocal(ArrayList<Tags> objects) {
        //Adding subjects that are still in review
        for (Tags tags:filtertagsArrayList){
            // In-review entries are stored too, so getTeacherTagFromLocal can recreate them on the
            // next load.
            if (tags.inReview==1){
                objects.add(tags);
            }
        }
        setDatainJsonArray(objects);
        // This path passes true to updateTeacherTagJson; the local-only path in saveTagsInJSON
        // passes false.
        setResult(RESULT_OK);
        userInfo.updateTeacherTagJson(true);
        onBackPressed();
    }

    /**
     * Replaces the stored teacher tag JSON with objects as id, name, color_code and inreview
     * entries. An element whose put fails is skipped and the rest are still written.
     * getTeacherTagFromLocal reads this format back.
     */
    private void setDatainJsonArray(ArrayList<Tags> objects) {

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < objects.size(); i++) {
            Tags tags = objects.get(i);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", tags.id);
                jsonObject.put("name", tags.name);
                jsonObject.put("color_code", tags.color_code);
                jsonObject.put("inreview", tags.inReview);

                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        userInfo.setTeacherTagJson(jsonArray.toString());
        SnapLog.print(jsonArray.toString());
    }


    /**
     * Splits the full list, not only the drawn one: in-review tags go to savedTags, selected tags
     * outside review to unsavedTags, and unselected tags are dropped. With no unsavedTags the
     * in-review tags alone are written and the screen closes; otherwise the presenter uploads
     * unsavedTags.
     */
    private void saveTagsInJSON() {
        ArrayList<Tags> unsavedTags = new ArrayList<>(),savedTags=new ArrayList<>();
        for (int i=0;i<filtertagsArrayList.size();i++){
            Tags tags=filtertagsArrayList.get(i);
            if (tags.inReview==1) {
                savedTags.add(tags);
            }
            else if ( tags.isSelected&&tags.inReview==0) {
                unsavedTags.add(tags);
            }
        }
        if(unsavedTags.size()==0){
            setDatainJsonArray(savedTags);
            setResult(RESULT_OK);
            userInfo.updateTeacherTagJson(false);
            onBackPressed();
        }else {
            addSubjectPresentor.onSaveTeacherSubject(userInfo, unsavedTags);
        }
    }

    /**
     * Removes every chip and builds new ones for the drawn tags, in rows that wrap by measured
     * width, then refreshes Next.
     */
    private void showGradesSelection() {
        gradeContainer = findViewById(R.id.gradeContainer);
        gradeContainer.removeAllViews();
        LinearLayout innerContainer = new LinearLayout(mActivity);
        innerContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams contentParaA = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gradeContainer.addView(innerContainer, contentParaA);
        // Running row width, starting with one small padding as the left inset.
        float currrentwidth = BaseActivity.size.getSmallPadding();

        // Usable width is the screen width minus the size_44 dimension.
        int actualWidth = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.size_44);
        for (int i = 0; i < tagsArrayList.size(); i++) {
            SnapLog.print(i + "");
            final Tags itemdata = tagsArrayList.get(i);
            final TextView tv = new TextView(mActivity);
            tv.setText(itemdata.name);
            tv.setTextSize(BaseActivity.size.getLoginMediumTextSize());
            tv.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            tv.setMaxLines(1);
            if (itemdata.isSelected) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.tag_active_bg);
            } else {
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
                tv.setBackgroundResource(R.drawable.tag_inactive_bg);
            }
            // In-review chips ignore taps. Otherwise a tap toggles isSelected, mirrors it into the
            // full list by id, restyles only this chip and rechecks Next.
            tv.setOnClickListener(v -> {
                if (itemdata.inReview==1)
                    return;

                if (itemdata.isSelected) {
                    itemdata.isSelected = false;
                    setSelected(itemdata, false);
                    tv.setTextColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
                    tv.setBackgroundResource(R.drawable.tag_inactive_bg);
                    checkForSelectedOrNot();
                } else {
                    itemdata.isSelected = true;
                    setSelected(itemdata, true);
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.drawable.tag_active_bg);
                    checkForSelectedOrNot();

                }
            });

            tv.setPadding(BaseActivity.size.getMediumPadding(), BaseActivity.size.getSmallPadding(),
                    BaseActivity.size.getMediumPadding(), BaseActivity.size.getSmallPadding());
            LinearLayout.LayoutParams contentPara = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // measure(0, 0) passes unspecified specs, giving the chip's natural one-line width.
            tv.measure(0, 0);
            // With small padding 8, usable width 1000 and chips 300 wide, the width goes 8, 316,
            // 624, 932; the fourth chip gives 1240, above 990, so it opens a new row and the width
            // resets to 8 + 300 = 308.
            currrentwidth += tv.getMeasuredWidth() + BaseActivity.size.getSmallPadding();
            if (currrentwidth > (actualWidth - 10)) {
                innerContainer = new LinearLayout(mActivity);
                innerContainer.setOrientation(LinearLayout.HORIZONTAL);
                currrentwidth = BaseActivity.size.getSmallPadding() + tv.getMeasuredWidth();
                LinearLayout.LayoutParams contentParaRow = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                contentParaRow.topMargin = BaseActivity.size.getSmallPadding();
                gradeContainer.addView(innerContainer, contentParaRow);
            } else {
                // Chips added to an existing row get a small left gap, except chip 0; a chip that
                // opens a new row gets none.
                if (i > 0)
                    contentPara.leftMargin = BaseActivity.size.getSmallPadding();
            }
            innerContainer.addView(tv, contentPara);
        }
        checkForSelectedOrNot();
    }

    /**
     * Sets the flag on the first full-list tag with the same id; with duplicate ids only the first
     * changes.
     */
    private void setSelected(Tags itemdata, boolean value) {
        for (Tags tags : filtertagsArrayList) {
            if (tags.id == itemdata.id) {
                tags.isSelected = value;
                break;
            }
        }
    }


    /**
     * Creates and shows a new dialog when none is attached under fragment_subject; otherwise
     * re-shows the kept one if hidden and, when isMwssage is true, passes msg to setError.
     */
    private void showAddSubjectPopup(String msg, boolean isMwssage) {

        if (getSupportFragmentManager().findFragmentByTag("fragment_subject") == null) {
            FragmentManager fm = getSupportFragmentManager();
            addSubjectDialogFragment = AddSubjectDialogFragment.newInstance(msg, isMwssage);
            addSubjectDialogFragment.show(fm, "fragment_subject");

        } else {
            if (isMwssage) {
                if (!addSubjectDialogFragment.isVisible()) {
                    FragmentManager fm = getSupportFragmentManager();
                    addSubjectDialogFragment.show(fm, "fragment_subject");
                }
                addSubjectDialogFragment.setError(msg, true);
            } else {
                if (!addSubjectDialogFragment.isVisible()) {
                    FragmentManager fm = getSupportFragmentManager();
                    addSubjectDialogFragment.show(fm, "fragment_subject");

                }
            }
        }
    }

    /**
     * Parses the stored tag JSON into unselected Tags. name and id are required, color_code and
     * inreview optional with inreview defaulting to 0; a JSONException stops parsing and returns
     * the tags read so far.
     */
    private ArrayList<Tags> getAllTagFromLocal() {
        ArrayList<Tags> tags = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getTagJSON());
            SnapLog.print(jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                final Tags itemData = new Tags();
                itemData.name = jsonObject.getString("name");
                itemData.id = jsonObject.getInt("id");
                itemData.color_code = jsonObject.optString("color_code");
                itemData.inReview = jsonObject.optInt("inreview", 0);

                itemData.isSelected = false;
                tags.add(itemData);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tags;

    }


    /**
     * In-review entries become selected in-review Tags that carry only a name and are appended
     * straight to filtertagsArrayList; for other entries only the id is returned, for marking. A
     * JSONException stops reading and returns the ids gathered so far.
     */
    private ArrayList<Integer> getTeacherTagFromLocal() {
        ArrayList<Integer> teacherTag = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getTeacherTagJson());
            SnapLog.print(jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
               if(jsonArray.getJSONObject(i).optInt("inreview")==1) {
                   final Tags itemData = new Tags();
                   itemData.inReview=1;
                   itemData.isSelected=true;
                   itemData.name = jsonArray.getJSONObject(i).getString("name");
                   filtertagsArrayList.add(itemData);
               }else {
                   teacherTag.add(jsonArray.getJSONObject(i).getInt("id"));
               }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teacherTag;

    }

    /**
     * Order matters: all stored tags are appended to the full list, getTeacherTagFromLocal then
     * appends the in-review ones, and tags whose id it returned are marked selected. The full list
     * is then sorted, copied into the drawn list and drawn, and the hidden views are revealed.
     */
    private void setDataAndNotifyAdapter() {
        tagsArrayList.clear();
        filtertagsArrayList.addAll(getAllTagFromLocal());
        ArrayList<Integer> teacherTagFromLocal = getTeacherTagFromLocal();
        for (Tags tags : filtertagsArrayList) {
            for (int teacherTag : teacherTagFromLocal) {
                if (tags.id == teacherTag) {
                    tags.isSelected = true;
                    break;
                }
            }

        }
        // Sorting ignores case, so "algebra" comes before "Biology".
        Collections.sort(filtertagsArrayList, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
        tagsArrayList.addAll(filtertagsArrayList);
        showGradesSelection();
        findViewById(R.id.cardPersonal).setVisibility(View.VISIBLE);
        tvNext.setVisibility(View.VISIBLE);
        findViewById(R.id.dummy).setVisibility(View.VISIBLE);
        addSubject.setVisibility(View.VISIBLE);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released here as well as in onDeattach.
        if(addSubjectPresentor!=null)
            addSubjectPresentor.onDestroy();
    }


}
