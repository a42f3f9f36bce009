/*
 * Shows the teacher's subjects as a vertical list built from a JSON array kept in UserInfo, or an
 * empty-state panel with an add button when that array yields no entries. onCreateView sets things
 * up in a fixed order: registerEmptyLayout loads userInfo, then setRecyclerView parses the JSON
 * into the shared grades list and hands that same list to SubjectAdapter. Because of that, later
 * reloads that refill grades in place only need notifyDataSetChanged. Tapping the add button or
 * adapter position 0 opens ChooseSubjectActivity with request code 135, and
 * onActivityResultCallback reloads the list when that code comes back with RESULT_OK. The fragment
 * also serves as the presenter's view, forwarding loader and event calls to the hosting
 * MyGradesActivity and starting OTP generation from getCountryCode.
 */
package com.zalriren.snaphomework.gradeselection.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.gradeselection.GradeTeacherPresentorImpl;
import com.zalriren.snaphomework.gradeselection.GradeTeacherView;
import com.zalriren.snaphomework.gradeselection.MyGradesActivity;
import com.zalriren.snaphomework.gradeselection.adapter.SubjectAdapter;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.subject.ChooseSubjectActivity;
import com.zalriren.snaphomework.utils.GetCountryName;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectFragment extends Fragment implements GradeTeacherView {

    /**
     * The one list shared with SubjectAdapter and returned by getDataList; it is cleared and
     * refilled in place rather than replaced, so the adapter always sees the current entries.
     */
    private ArrayList<Tags> grades = new ArrayList<>();
    private GradeTeacherPresentorImpl transactionPresentor;
    private UserInfo userInfo;
    private SubjectAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Root view kept from onCreateView so getTeacherTagFromLocal can reach the empty layout when
     * it runs again after an activity result.
     */
    private View view;

    public static SubjectFragment getInstance() {
        return new SubjectFragment();
    }

    /**
     * This method reads all teacher tags stored in the user's local preferences.
     *
     * @return {@link ArrayList<Tags>}List of teacher tags
     */
    private ArrayList<Tags> getTeacherTagFromLocal() {
        // Clearing first makes a reload replace the entries instead of appending a second copy of
        // the stored tags.
        grades.clear();
        // Any JSONException, including a missing name, id or color_code, stops parsing at that
        // element; tags already added stay in the list and the remaining elements are skipped.
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getTeacherTagJson());
            SnapLog.print(jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject myObject = jsonArray.getJSONObject(i);
                Tags grade = new Tags();
                grade.name = myObject.getString("name");
                grade.id = myObject.getInt("id");
                grade.color_code = myObject.getString("color_code");
                // inreview is optional and defaults to 0 when absent.
                grade.inReview = myObject.optInt("inreview", 0);
                this.grades.add(grade);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Case-insensitive sort by name, so stored names "chemistry", "Art", "biology" come out as
        // "Art", "biology", "chemistry".
        Collections.sort(grades, new Comparator<Tags>() {
            public int compare(Tags obj1, Tags obj2) {
                return obj1.name.compareToIgnoreCase(obj2.name);
            }
        });

        // This only switches from the empty panel to the list when entries exist; deciding
        // visibility for an empty result is left to setRecyclerView on first load.
        if (grades.size() > 0) {
            view.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        return grades;

    }

    /**
     * This method handles the layout for empty list.
     */
    private void registerEmptyLayout(View v) {
        // userInfo is first assigned here, so this must run before setRecyclerView, which reads
        // the stored tags through it.
        userInfo = UserInfo.getInstance(getActivity());

        ImageView imageView = v.findViewById(R.id.imageView);
        SnapTextView header = v.findViewById(R.id.emptyheader);
        SnapTextView detail = v.findViewById(R.id.emptydetail);
        SnapTextView addSubject = v.findViewById(R.id.addNew);
        header.setTextSize(BaseActivity.size.getFontSize(40.0F));
        detail.setTextSize(BaseActivity.size.getFontSize(40.0F));
        addSubject.setTextSize(BaseActivity.size.getFontSize(40.0F));
        addSubject.setText(getActivityContext().getString(R.string.add_subject));
        detail.setText(getActivityContext().getString(R.string.setup_new_subject_for_faster_posting_experience));
        header.setText(getActivityContext().getString(R.string.teaching_is_fun));
        // Launches ChooseSubjectActivity with request code 135, the same code
        // onActivityResultCallback checks before reloading the list.
        addSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyGradesActivity) getActivity()).logFireBaseSubjectEvent();
                ((BaseActivity) requireActivity()).launchActivityForResult(new Intent(getActivity(), ChooseSubjectActivity.class), 135);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);


            }
        });


    }

    /**
     * This method sets the adapter to the recycler view.
     */
    private void setRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        getTeacherTagFromLocal();
        // On first load an empty parse shows the empty-state panel and hides the list; otherwise
        // the list is shown and the panel hidden.
        if (grades.size() == 0) {
            v.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            v.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        mAdapter = new SubjectAdapter(getActivity(), new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                // Only adapter position 0 reacts to taps here; taps on other positions do nothing.
                if (position == 0) {
                    // When the account status equals 117, an upgrade dialog built from the first
                    // common message's title and description is shown instead of opening the
                    // subject picker, and it is kept in SnapApplication.mDialogWeakReference.
                    if (userInfo.getAccountStatus() == 117) {
                        ArrayList<CommonMessages> commonMessageArrayList = ((MyGradesActivity) getActivity()).getCommonMessages(false, false, true);
                        SnapApplication.mDialogWeakReference = new UpgradeDialog(getActivity()).upgradeNow(commonMessageArrayList.get(0).title, commonMessageArrayList.get(0).description, false, false, true);


                    } else {
                        // The tapped view stops taking clicks before ChooseSubjectActivity starts
                        // and takes them again 100 ms later, so a quick double tap does not launch
                        // it twice.
                        view.setClickable(false);
                        ((MyGradesActivity) getActivity()).logFireBaseSubjectEvent();
                        // Started through the activity, so the result with code 135 is delivered
                        // to the activity's onActivityResult rather than to this fragment.
                        getActivity().startActivityForResult(new Intent(getActivity(), ChooseSubjectActivity.class), 135);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setClickable(true);
                            }
                        }, 100);

                    }

                }
            }
        }, grades);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }


    /**
     * This method disable all event on the Grades Page.
     */
    @Override
    public void disableEvents() {
        ((MyGradesActivity) getActivity()).disableEvents();
    }

    /**
     * This method enable all disabled event on the Grades Page.
     */
    @Override
    public void enableEvents() {
        ((MyGradesActivity) getActivity()).enableEvents();
    }


    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_grade_list_fragment, container, false);
        // The presenter is created with this fragment as its view before the list is built.
        transactionPresentor = new GradeTeacherPresentorImpl(this);
        this.view = view;
        registerEmptyLayout(view);
        setRecyclerView(view);

        return view;
    }

    /**
     * This method notifies the adapter about any changes in the grade list.
     */
    @Override
    public void notifyData() {
        // Relies on mAdapter, which exists only after onCreateView has run.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addData(Grade grade) {

    }

    /**
     * This method clear all data from the grade list.
     */
    @Override
    public void clearList() {
        // Empties the list the adapter shares, without notifying the adapter; notifyData does
        // that.
        grades.clear();
    }


    @Override
    public void onGradeDeleted() {
    }

    @Override
    public void onOtpSuccess(String otp, String message, String number, int gradeId, boolean isShowDialog, String countryCode, boolean isMobile) {

    }

    /**
     * Chooses the OTP target and country code, then asks the presenter to generate an OTP for
     * grade_id. A stored phone number of exactly 10 characters becomes the target and forces the
     * mobile path even when isMobile was passed as false; otherwise the email is the target and
     * isMobile stays as passed.
     */
    public void getCountryCode(boolean isMobile, final int grade_id) {

        final String value;
        if (!TextUtils.isEmpty(userInfo.getPhoneNumber()) && userInfo.getPhoneNumber().length() == 10) {
            value = userInfo.getPhoneNumber();
            isMobile = true;

        } else {
            value = userInfo.getEmail();
        }
        if (isMobile) {

            final boolean finalIsMobile = isMobile;
            // When both the CountryCodes lookup and the activity's countryCode are empty, the user
            // picks a country first. The OTP request is sent only from the selection callback,
            // after the activity's code has been set from country2phone by the country's ISO name.
            if (CountryCodes.getCountryCode(getActivity()).equalsIgnoreCase("") && ((MyGradesActivity) getActivity()).countryCode.equals(""))
                new ShowDialog(getActivity()).chooseCountryDialog(new GetCountryName() {
                    @Override
                    public void onSelectedName(Country country) {
                        ((MyGradesActivity) getActivity()).countryCode = CountryCodes.country2phone.get(country.isoName);
                        transactionPresentor.generateOTP(value, grade_id, finalIsMobile, ((MyGradesActivity) getActivity()).countryCode);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            else {
                if (!CountryCodes.getCountryCode(getActivity()).equalsIgnoreCase(""))
                    ((MyGradesActivity) getActivity()).countryCode = CountryCodes.getCountryCode(getActivity());
                // Otherwise a non-empty code from CountryCodes is stored on the activity, and the activity's code is used.
                transactionPresentor.generateOTP(value, grade_id, isMobile, ((MyGradesActivity) getActivity()).countryCode);
            }


        } else {
            // Email path: the activity's countryCode is passed as it stands, with no country
            // dialog.
            transactionPresentor.generateOTP(value, grade_id, isMobile, ((MyGradesActivity) getActivity()).countryCode);
        }


    }

    @Override
    public void onHideLoader() {
        ((MyGradesActivity) getActivity()).showProgress(false);
    }

    @Override
    public void onShowLoader() {
        ((MyGradesActivity) getActivity()).showProgress(true);
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public void onEmptyTransaction() {

    }

    @Override
    public ArrayList<?> getDataList() {
        // Returns the live list the adapter uses, not a copy.
        return grades;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onDeattach() {
        transactionPresentor.onDestroy();
    }

    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 135 reloads; the tags are read again from UserInfo into
        // the same list and the adapter redraws, and the empty panel is hidden if entries now
        // exist.
        if (requestCode == 135 && resultCode == Activity.RESULT_OK) {
            getTeacherTagFromLocal();
            mAdapter.notifyDataSetChanged();

        }
    }
}
