/*
 * Shows the signed-in user's grades, parsed from a JSON array kept in UserInfo, in a RecyclerView,
 * with an empty-state layout whose text depends on role, school and account state. A row tap asks
 * GradeTeacherPresentorImpl for a bottom sheet, and the chosen action comes back through
 * dispatchEventOnClick into setEventOnClik. Deleting a grade outside the internal server config
 * first requests an OTP, which leads to OTPScreen. The host activity forwards its results to
 * onActivityResultCallback, which reloads the list or deletes the pending grade. onCreateView must
 * run before anything else, because it creates the presenter and loads userInfo, and the host must
 * be a MyGradesActivity, since most methods cast to it.
 */
package com.zalriren.snaphomework.gradeselection.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.gradeselection.GradeTeacherPresentorImpl;
import com.zalriren.snaphomework.gradeselection.GradeTeacherView;
import com.zalriren.snaphomework.gradeselection.MyGradesActivity;
import com.zalriren.snaphomework.gradeselection.adapter.GradeAdapter;
import com.zalriren.snaphomework.invite.InvitationOptionActvity;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberActivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.registration.AddGradeSubjectActivity;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.registration.selectschool.SelectSchool;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the GradeTeacherView for the presenter, which calls back onShowLoader, onHideLoader,
 * onOtpSuccess and onGradeDeleted.
 */
public class GradeFragment extends Fragment implements GradeTeacherView{

    private View view;
    private RecyclerView recyclerView;
    private GradeAdapter mAdapter;
    private UserInfo userInfo;
    /**
     * The same list instance is handed to GradeAdapter, so clearing or adding here changes the
     * adapter's data once it is notified.
     */
    private ArrayList<Grade> grades = new ArrayList<>();
    /**
     * Created in onCreateView, so every method that calls the presenter needs the view to exist
     * first.
     */
    private GradeTeacherPresentorImpl transactionPresentor;
    /**
     * Grade waiting for OTP-confirmed deletion; getCountryCode stores it and the 1118 result reads
     * it back for deleteGrade.
     */
    private int grade_id = 0;

    public GradeFragment() {
    }

    /**
     * Lets the anonymous listeners read userInfo at click time, so they see whatever UserInfo
     * holds when the tap happens.
     */
    static UserInfo getUserInfo(GradeFragment fragment) {
        return fragment.userInfo;
    }

    /**
     * Entry point for the bottom-sheet callback; the position it receives is already an index into
     * grades.
     */
    static void dispatchEventOnClick(GradeFragment fragment, int position, int eventType) {
        fragment.setEventOnClik(position, eventType);
    }

    /**
     * Requests an OTP for the stored phone number and pending grade_id, using the country code
     * held by the host activity.
     */
    private void generateOTP() {
        transactionPresentor.generateOTP(userInfo.getPhoneNumber(), grade_id, true, ((MyGradesActivity) getActivity()).countryCode);
    }

    /**
     * Rebuilds grades from the stored JSON array; each element needs grade_name, grade_id and pin,
     * for example [{"grade_name":"5A","grade_id":12,"pin":"p"}] gives one Grade with id 12. A
     * malformed array or a missing key throws JSONException, which ends the loop and keeps only
     * the grades read before it.
     */
    private void getGradeList() {
        grades.clear();
        JSONArray object;
        try {
            object = new JSONArray(userInfo.getJSON());
            SnapLog.print(object.toString());
            for (int i = 0; i < object.length(); i++) {
                JSONObject grade1 = object.getJSONObject(i);
                Grade grade = new Grade();
                grade.grade_name = grade1.getString("grade_name");
                grade.grade_id = grade1.getInt("grade_id");
                grade.pin = grade1.getString("pin");
                grades.add(grade);
            }
            // Only switches to the list when entries exist; setRecyclerView sets the empty state
            // on first load.
            if (grades.size() > 0) {
                view.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static GradeFragment getInstance() {
        return new GradeFragment();
    }

    /**
     * Also loads userInfo, which setRecyclerView needs, so onCreateView calls this first; the
     * later role checks override the header chosen here.
     */
    private void registerEmptyLayout(View view) {
        userInfo = UserInfo.getInstance(getActivity());
        ImageView icon = view.findViewById(R.id.imageView);
        TextView header = view.findViewById(R.id.emptyheader);
        SnapTextView detail = view.findViewById(R.id.emptydetail);
        SnapTextView addNew = view.findViewById(R.id.addNew);
        header.setTextSize(BaseActivity.size.getFontSize(40));
        detail.setTextSize(BaseActivity.size.getFontSize(40));
        addNew.setTextSize(BaseActivity.size.getFontSize(40));
        // Picks the default header from the grade-reset flag; the role checks below can replace
        // it.
        if (userInfo.isGradeReset()) {
            header.setText(getActivityContext().getString(R.string.teaching_is_fun));
        } else {
            header.setText(getActivityContext().getString(R.string.welcome_to_new_academic_year));
        }
        // A teacher (role 3) with school id 0 has no school yet, so the button becomes a tinted
        // "select school" prompt.
        if (userInfo.getRoleID() == 3 && userInfo.getSchoolID() == 0) {
            addNew.setVisibility(View.VISIBLE);
            header.setText(R.string.please_select_your_school);
            detail.setText(R.string.please_select_your_school_you_teach);
            icon.setImageResource(R.drawable.ic_school);
            addNew.setText(R.string.select_school);
            addNew.setTextColor(Color.WHITE);
            addNew.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.login_button, R.color.teacherheader));
        }
        // Other roles cannot add grades: the add button and detail are hidden and the host shows
        // its right icon.
        if (userInfo.getRoleID() != 3) {
            ((MyGradesActivity) getActivity()).showRightIcon();
            addNew.setVisibility(View.GONE);
            header.setText(R.string.no_record_found);
            detail.setVisibility(View.GONE);
        }
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the school at click time; without a school it goes to SelectSchool,
                // otherwise it opens AddGradeSubjectActivity with request code 101, whose OK
                // result reloads the list.
                if (getUserInfo(GradeFragment.this).getRoleID() == 3 && getUserInfo(GradeFragment.this).getSchoolID() == 0) {
                    startActivity(new Intent(getActivity(), SelectSchool.class));
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    return;
                }
                ((MyGradesActivity) getActivity()).logAddNewGrade();
                ((BaseActivity) requireActivity()).launchActivityForResult(new Intent(getActivity(), AddGradeSubjectActivity.class).putExtra("isdashboard", true).putExtra("school_name", getUserInfo(GradeFragment.this).getSchoolName()).putExtra("id", getUserInfo(GradeFragment.this).getSchoolID()).putExtra("school_activation", getUserInfo(GradeFragment.this).getSchoolActivation()), 101);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }
    
    
    /**
     * Event types from the bottom sheet are 2 for delete, 3 for invite and 4 for subscribers; any
     * other type does nothing.
     */
    private void setEventOnClik(int position, int eventType) {
        switch (eventType) {
            case 2:
                // The internal server config deletes at once; otherwise deletion goes through OTP,
                // and false lets getCountryCode decide the mobile path from the phone number.
                if (ServerConfig.Companion.getIS_INTERNAL()) {
                    transactionPresentor.deleteGrade(grades.get(position).grade_id, userInfo);
                    return;
                }
                getCountryCode(false, grades.get(position).grade_id);
                return;
            case 3:
                ((BaseActivity) requireActivity()).launchActivityForResult(new Intent(getActivityContext(), InvitationOptionActvity.class).putExtra("grade", grades.get(position)).putExtra("pins", true).putExtra("position", position), 101);
                getActivityContext().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                return;
            case 4:
                // Started without a result code, so returning from SubscriberActivity does not
                // reload grades.
                startActivity(new Intent(getActivityContext(), SubscriberActivity.class).putExtra("position", position));
                getActivityContext().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                return;
            default:

        }
    }

    /**
     * The empty layout and the list are toggled here before the adapter is attached, because
     * getGradeList only handles the non-empty case.
     */
    private void setRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        getGradeList();
        if (grades.size() == 0) {
            view.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter = new GradeAdapter(getActivity(), new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                // Non-teachers get no action on tap. For a teacher outside a school terminal, row
                // 0 is the add entry, so grade rows are shifted by one: tapping row 2 opens
                // grades.get(1).
                if (getUserInfo(GradeFragment.this).getRoleID() != 3) {
                } else if (position != 0 || SnapFunctions.isSchoolTerminal()) {
                    // for teachers the first row is the "add grade" entry
                    if (getUserInfo(GradeFragment.this).getRoleID() == 3 && !SnapFunctions.isSchoolTerminal()) {
                        position--;
                    }
                    transactionPresentor.showBottomSheet(position, grades.get(position), getUserInfo(GradeFragment.this), new OnRecyclerViewClickType() {
                        @Override
                        public void onClick(int position, View view) {

                        }

                        @Override
                        public void onClick(int position, View view, int type) {
                            dispatchEventOnClick(GradeFragment.this, position, type);
                        }

                        @Override
                        public void onLongClick(int position, View view) {

                        }
                    });
                } else if (getUserInfo(GradeFragment.this).getAccountStatus() == 117) {
                    ArrayList<CommonMessages> commonMessages = ((MyGradesActivity) getActivity()).getCommonMessages(false, false, true);
                    UpgradeDialog dialog = new UpgradeDialog(getActivity());
                    SnapApplication.mDialogWeakReference = dialog.upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                } else if (getUserInfo(GradeFragment.this).getRoleID() == 3 && getUserInfo(GradeFragment.this).getSchoolID() == 0) {
                    startActivity(new Intent(getActivity(), SelectSchool.class));
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    ((MyGradesActivity) getActivity()).logFireBaseEvent();
                    ((BaseActivity) requireActivity()).launchActivityForResult(new Intent(getActivity(), AddGradeSubjectActivity.class).putExtra("isdashboard", true).putExtra("school_name", getUserInfo(GradeFragment.this).getSchoolName()).putExtra("id", getUserInfo(GradeFragment.this).getSchoolID()).putExtra("school_activation", getUserInfo(GradeFragment.this).getSchoolActivation()), 103);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        }, grades);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For a +91 country code it first asks the server whether deletion is allowed, with host input
     * disabled until the reply arrives. A reply whose error_code is not 200 shows the server's
     * message, and an unparsable reply shows a generic error. Other country codes request the OTP
     * directly.
     */
    private void verifyMobile() {
        if (((MyGradesActivity) getActivityContext()).countryCode.equals("+91")) {
            disableEvents();
            Toast.makeText(getActivityContext(), "Please wait", Toast.LENGTH_SHORT).show();
            ApiRequest.verifyDeleteUser(getActivityContext(), userInfo.getPhoneNumber(), userInfo.getDeviceToken(), (isSuccess, response) -> {
                enableEvents();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("error_code") != 200) {
                        new ShowDialog(getActivityContext()).disPlayDialog(object.getString("message"), false, false);
                        return;
                    }
                    transactionPresentor.generateOTP(userInfo.getPhoneNumber(), grade_id, true, ((MyGradesActivity) getActivityContext()).countryCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(getActivityContext()).disPlayDialog(R.string.error, false, false);
                }

            });
            return;
        }
        transactionPresentor.generateOTP(userInfo.getPhoneNumber(), grade_id, true, ((MyGradesActivity) getActivityContext()).countryCode);
    }

    /**
     * Mutates the shared list without notifying; callers follow with notifyData.
     */
    public void addData(Grade data) {
        grades.add(data);
    }

    public void clearList() {
        grades.clear();
    }

    /**
     * Delegates to the host so the whole screen ignores input while a request is running.
     */
    public void disableEvents() {
        ((MyGradesActivity) getActivity()).disableEvents();
    }

    public void enableEvents() {
        ((MyGradesActivity) getActivity()).enableEvents();
    }

    public Activity getActivityContext() {
        return getActivity();
    }

    /**
     * Chooses the OTP target: a phone number of exactly 10 characters, such as "9876543210", is
     * used and forces the mobile path. Otherwise the email is used with isMobile as passed. It
     * stores grade_id for the later 1118 delete.
     */
    public void getCountryCode(boolean isMobile, int grade_id) {
        final String value;
        if (!TextUtils.isEmpty(userInfo.getPhoneNumber()) && userInfo.getPhoneNumber().length() == 10) {
            value = userInfo.getPhoneNumber();
            isMobile = true;
        } else {
            value = userInfo.getEmail();
        }
        this.grade_id = grade_id;
        if (isMobile) {
            // When neither the device nor the host knows a country code, the user picks a country
            // and the OTP request waits for that callback.
            if (CountryCodes.getCountryCode(getActivity()).equalsIgnoreCase("") && ((MyGradesActivity) getActivity()).countryCode.equals("")) {
                final boolean isMob = isMobile;
                new ShowDialog(getActivity()).chooseCountryDialog(country -> {
                    ((MyGradesActivity) getActivity()).countryCode = CountryCodes.country2phone.get(country.isoName);
                    transactionPresentor.generateOTP(value, grade_id, isMob, ((MyGradesActivity) getActivity()).countryCode);
                });
                return;
            }
            // A device country code, when present, replaces the one held by the host before the
            // request.
            if (!CountryCodes.getCountryCode(getActivity()).equalsIgnoreCase("")) {
                ((MyGradesActivity) getActivity()).countryCode = CountryCodes.getCountryCode(getActivity());
            }
            transactionPresentor.generateOTP(value, grade_id, isMobile, ((MyGradesActivity) getActivity()).countryCode);
        } else {
            transactionPresentor.generateOTP(value, grade_id, isMobile, ((MyGradesActivity) getActivity()).countryCode);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<?> getDataList() {
        return grades;
    }

    public void notifyData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The host forwards results here; 101 and 103 come from adding or inviting, and 331 comes from
     * OTPScreen, and each reloads the list. 1118 deletes the pending grade_id. Results that are
     * not OK are ignored.
     */
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            getGradeList();
            mAdapter.notifyDataSetChanged();
        }else if(requestCode==103 && resultCode== Activity.RESULT_OK){
            getGradeList();
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 1118 && resultCode == Activity.RESULT_OK) {
            transactionPresentor.deleteGrade(grade_id, userInfo);
        } else if (requestCode == 331 && resultCode == Activity.RESULT_OK) {
            getGradeList();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter must exist before the list is built, and registerEmptyLayout must load
        // userInfo before setRecyclerView reads it.
        View view = inflater.inflate(R.layout.activity_grade_list_fragment, container, false);
        transactionPresentor = new GradeTeacherPresentorImpl(this);
        this.view = view;
        registerEmptyLayout(view);
        setRecyclerView(view);
        return view;
    }

    /**
     * Releases the presenter; the name does not match the Fragment lifecycle's onDetach, so it
     * runs only when called directly.
     */
    public void onDeattach() {
        transactionPresentor.onDestroy();
    }

    public void onEmptyTransaction() {
    }

    /**
     * Reloads after the presenter reports a deletion and re-enables host input.
     */
    public void onGradeDeleted() {
        getGradeList();
        mAdapter.notifyDataSetChanged();
        enableEvents();
    }

    /**
     * Hides the host's progress indicator when the presenter finishes a request.
     */
    public void onHideLoader() {
        ((MyGradesActivity) getActivity()).showProgress(false);
    }

    /**
     * Opens OTPScreen with code 331; the identifier goes under the "email" key whether it is a
     * phone number or an email.
     */
    public void onOtpSuccess(String otpReference, String message, String value, int grade_id, boolean myGrades, String countryCode, boolean isMobile) {
        ((BaseActivity) requireActivity()).launchActivityForResult(new Intent(getActivity(), OTPScreen.class).putExtra("otp", otpReference).putExtra("message", message).putExtra("email", value).putExtra("grade_id", grade_id).putExtra("myGrades", myGrades).putExtra("countryCode", countryCode).putExtra("isMobile", isMobile), 331);
    }

    /**
     * Shows the host's progress indicator while the presenter's request runs.
     */
    public void onShowLoader() {
        ((MyGradesActivity) getActivity()).showProgress(true);
    }

    /**
     * Adds nothing beyond the default start behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
