/*
 * Shows a teacher the parents and students subscribed to one class at a time. It lets the teacher
 * switch classes from a sliding grade list and block or unblock a subscriber from a bottom sheet.
 * onCreate builds the views, then getGradesList parses the classes from userInfo JSON. When at
 * least one class exists, getSubscriberInfo posts the selected grade_id, and
 * parseSubscriberResponse fills subscriberArrayList, the list SubscriberAdapter renders. A long
 * press leads through showSettingBottomSheet and confirmDialog to blockAndDeleteAction, which
 * edits the row at the chosen position in place. gradePosition indexes gradeList and decides which
 * class every request uses.
 */
package com.zalriren.snaphomework.parent_student_sbscriber_list;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.invite.InvitationOptionActvity;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.parent_student_sbscriber_list.adapter.GradeAdapter;
import com.zalriren.snaphomework.parent_student_sbscriber_list.adapter.SubscriberAdapter;
import com.zalriren.snaphomework.parent_student_sbscriber_list.model.Subscriber;
import com.zalriren.snaphomework.parent_student_sbscriber_list.model.SubscriberType;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.registration.AddGradeSubjectActivity;
import com.zalriren.snaphomework.registration.selectschool.SelectSchool;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribers screen
 */
public class SubscriberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound to subscriberArrayList. Every change to that list must be followed by a notify call on
     * this adapter.
     */
    private SubscriberAdapter subscriberAdapter;
    private RecyclerView subscriberRecylerView;
    private Toolbar toolbar;
    /**
     * Shared with subscriberAdapter. It is cleared and refilled on each class load, and the
     * positions passed to the block, unblock and delete calls index into it.
     */
    private ArrayList<Subscriber> subscriberArrayList = new ArrayList<>();
    private TextView read, headertext;
    private GradeAdapter gradeListAdapter;
    private RecyclerView gradeListRecylerView;
    private ArrayList<Grade> gradeList = new ArrayList<>();
    /**
     * Index into gradeList of the selected class. It defaults to 0 and onCreate can override it
     * from the intent's "position" extra; getGradesList and setGradeAdapter read it to mark the
     * selected item.
     */
    private int gradePosition = 0;
    private SnapLoader progressBar;
    /**
     * Kept as a field so the network callbacks in blockAndDeleteAction can show a server error
     * inside the reason dialog or dismiss it on success.
     */
    private StudentBlockReasonDialog studentBlockReasonDialogFragment;
    /**
     * The latest subscriber-list request. It is cancelled before a new one is sent when the
     * teacher switches class.
     */
    private NetworkRequest netorkRequest;
    private ImageView imageView;
    /**
     * These empty-state views are reused for two states: "no class yet" in getGradesList and "few
     * or no subscribers" in parseSubscriberResponse. Each state rewrites their text, image and
     * click action.
     */
    private SnapTextView emptyheader, emptydetail, addNew;
    private LinearLayout emptyLayout;

    /**
     * Block, unblock or delete the subscriber from list
     *
     * @param block      block by school or class
     * @param action     block, unblock or delete action
     * @param v          view
     * @param position   position of subscriber
     * @param studentName  student name
     * @param blockReason reason for block
     */
    private void blockAndDeleteAction(final int block, final String action, final View v, final int position, String studentName, final String blockReason) {
        // The id sent as data[user_id] is the subscriber's own id, for parents and students alike.
        String userId = "";
        if (subscriberArrayList.get(position).isStudent == SubscriberType.STUDENT)
            userId = subscriberArrayList.get(position).id;
        else
            userId = subscriberArrayList.get(position).id;
        // The loader is stopped in finishDialog below.
        progressBar.start();
        // v is the reason dialog's submit button when the call comes from showReasonDialog. The
        // unblock path passes null. The button is greyed and disabled until finishDialog so it
        // cannot be pressed again while the request runs.
        if (v != null) {
            setBackgroundProceed(v);
            v.setClickable(false);
        }
        FormBody.Builder request = new FormBody.Builder();
        // Unblock sends a shorter form, with performer_id and a fixed reason text, and goes to a
        // separate endpoint (see url below). Block and delete send grade, school, action and the
        // typed reason.
        if (action.equals("unblock"))
            request.add("data[user_id]", userId + "")
                    .add("data[performer_id]", userInfo.getUserID() + "")
                    .add("data[reason]", "teacher unblock user")
                    .add("data[parent_student_name]", studentName);
        else {
            // grade_id comes from the currently selected class, gradeList.get(gradePosition).
            request.add("data[user_id]", userId + "")
                    .add("data[teacher_id]", userInfo.getUserID() + "")
                    .add("data[grade_id]", gradeList.get(gradePosition).grade_id + "")
                    .add("data[school_id]", userInfo.getSchoolID() + "")
                    .add("data[action]", action)
                    .add("data[reason_text]", blockReason)
                    .add("data[parent_student_name]", studentName);

            // block is 2 only from the bottom sheet's "block by school" option, which sets both
            // the class and the school flags. Unblock and delete pass 0, so neither flag is sent.
            if (block == 2) {
                request.add("data[block_for_class]", "1");
                request.add("data[block_for_school]", "1");
            }
        }

        // Common parameters must be added before build(), because the built FormBody cannot take
        // more fields.
        NetworkRequest.addCommonParams(mActivity, request, userInfo);

        FormBody requestBody = request.build();
        NetworkRequest requestSend = new NetworkRequest(SubscriberActivity.this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    // Any error_code other than 200 is a failure. The server message appears in a
                    // dialog and, if the reason dialog is still open, as its error text.
                    if (response.getInt("error_code") != 200) {
                        new ShowDialog(mActivity).disPlayDialog(response.getString("message"), false, false);
                        if (studentBlockReasonDialogFragment != null)
                            studentBlockReasonDialogFragment.setError(response.getString("message"), true);

                    } else {
                        new ShowDialog(mActivity).disPlayDialog(response.getString("message"), true, false);
                        // Delete removes the row and refreshes the "total subscribers" count.
                        // notifyItemRemoved lets the adapter animate only that row.
                        if (action.equals("delete")) {
                            subscriberArrayList.remove(position);
                            read.setText(mActivity.getString(R.string.total_subscribers) + " " + subscriberArrayList.size());
                            subscriberAdapter.notifyItemRemoved(position);
                        } else {
                            Subscriber item = subscriberArrayList.get(position);
                            // Status 3 marks a blocked subscriber, which is the value
                            // showSettingBottomSheet checks to offer unblock. read_date holds the
                            // block reason, as parseSubscriberResponse fills it from
                            // "block_reason". Unblock resets the status to 1.
                            if (action.equals("block")) {
                                item.status = 3;
                                item.read_date = blockReason;
                            } else
                                item.status = 1;
                            subscriberAdapter.notifyItemChanged(position);
                        }

                        // dismissAllowingStateLoss keeps the dismiss from throwing if the response
                        // arrives after the activity has saved its state.
                        if (studentBlockReasonDialogFragment != null)
                            studentBlockReasonDialogFragment.dismissAllowingStateLoss();
                    }

                } catch (Exception e) {
                    // A malformed response or a missing key falls here and shows the generic
                    // error.
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }
            }

            @Override
            public void onFailure() {
                // Rebuilds the subscriber adapter over the unchanged list before showing the
                // generic error.
                setSubscriberAdapter();
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                // Undoes the button disabling and the loader start done before the request was
                // sent.
                if (v != null)
                    v.setClickable(true);
                progressBar.stop();
            }
        });

        // Block and delete use the endpoint from ServerConfig; unblock is redirected to its own
        // fixed path.
        String url = ServerConfig.Companion.getSubscriberListActions();
        if (action.equals("unblock"))
            url = "v4/block_user/unblockUser";
        requestSend.sendRequest(url, requestBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Handles the block or unblock action chosen for a subscriber
     *
     * @param action     block or unblock
     * @param position   position of subscriber
     * @param studentName  student name
     */
    private void confirmDialog(int block, final String action, final int position, String studentName) {
        // Block first asks for a reason through showReasonDialog. Unblock is sent at once with an
        // empty reason and no button view, and only if the network is reachable. Any other action
        // string matches neither branch and sends nothing.
        if (action.equalsIgnoreCase("block")) {
            showReasonDialog(block, action, position, studentName);
        } else if (action.equalsIgnoreCase("unblock")) {
            if (Connectivity.isNetworkAvailable(mActivity))
                blockAndDeleteAction(0, action, null, position, studentName, "");
            else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        }
    }

    /**
     * Create list of classes
     */
    private void getGrades() {
        // Rebuilds gradeList from the stored JSON with every isSelected false and no pin. The
        // grade-list click handler calls it to clear the old selection before putting the chosen
        // item back.
        gradeList.clear();
        try {
            JSONArray gradeArry = new JSONArray(userInfo.getJSON());
            SnapLog.print(gradeArry.toString());

            for (int i = 0; i < gradeArry.length(); i++) {
                JSONObject j = gradeArry.getJSONObject(i);
                Grade mGrade = new Grade();
                mGrade.grade_name = j.getString("grade_name");
                mGrade.grade_id = j.getInt("grade_id");
                mGrade.isSelected = false;

                gradeList.add(mGrade);
            }
        } catch (JSONException e) {
            // A parse error leaves gradeList holding whichever classes were added before the
            // failing entry.
            e.printStackTrace();
        }
    }

    /**
     * Create list of classes
     */
    private void getGradesList() {
        // Appends to gradeList without clearing it, reading pin as well. The entry whose index
        // equals gradePosition is marked selected. Example: with gradePosition 1 and three
        // classes, only the second Grade gets isSelected true.
        try {
            JSONArray gradeArry = new JSONArray(userInfo.getJSON());
            SnapLog.print(gradeArry.toString());

            for (int i = 0; i < gradeArry.length(); i++) {
                JSONObject j = gradeArry.getJSONObject(i);
                Grade mGrade = new Grade();
                mGrade.grade_name = j.getString("grade_name");
                mGrade.grade_id = j.getInt("grade_id");
                mGrade.pin = j.getString("pin");

                if (i == gradePosition)
                    mGrade.isSelected = true;

                gradeList.add(mGrade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With more than four classes, the drop-down list gets a fixed height of size.getSize(700)
        // so the remaining entries scroll.
        if (gradeList.size() > 4)
            gradeListRecylerView.getLayoutParams().height = size.getSize(700);

        // No classes: the empty layout offers to create a class. The default header text depends
        // on whether the grades were reset.
        if (gradeList.size() == 0) {
            headertext.setText("Class list");
            imageView.setImageResource(R.drawable.grade_icon);
            if (userInfo.isGradeReset())
                emptyheader.setText(R.string.teaching_fun);
            else
                emptyheader.setText(R.string.welcome_to_new_academic_year);
            emptydetail.setText("Setup new class to start sending \n class updates");

            addNew.setText(getResources().getString(R.string.plus_create_class));

            // For role id 3 with school id 0, the empty state instead asks the teacher to pick a
            // school and restyles the button.
            if (userInfo.getRoleID() == 3 && userInfo.getSchoolID() == 0) {
                addNew.setVisibility(View.VISIBLE);
                emptyheader.setText(R.string.please_select_your_school);
                emptydetail.setText(R.string.please_select_your_school_you_teach);
                imageView.setImageResource(R.drawable.ic_school);
                addNew.setText(R.string.select_school);
                addNew.setTextColor(Color.WHITE);

                addNew.setBackgroundDrawable(ImageUtils.getTintDrawable(SubscriberActivity.this, R.drawable.login_button, R.color.teacherheader));
            }

            addNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same condition is checked again at click time, so the button follows
                    // userInfo as it is when tapped.
                    if (userInfo.getRoleID() == 3 && userInfo.getSchoolID() == 0) {
                        startActivity(new Intent(SubscriberActivity.this, SelectSchool.class));
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else {
                        // Request code 101 is handled in onActivityResultCallback, which parses
                        // the classes again on RESULT_OK.
                        launchActivityForResult(new Intent(SubscriberActivity.this, AddGradeSubjectActivity.class).putExtra("classroomupdate", true)
                                .putExtra("school_name", userInfo.getSchoolName())
                                .putExtra("id", userInfo.getSchoolID())
                                .putExtra("school_activation", userInfo.getSchoolActivation()), 101);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            });
            findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
            subscriberRecylerView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            subscriberRecylerView.setVisibility(View.VISIBLE);
            // The adapter must exist before getSubscriberInfo, which calls notifyDataSetChanged on
            // it.
            setSubscriberAdapter();
            if (Connectivity.isNetworkAvailable(mActivity))
                getSubscriberInfo();
            else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);

            // The header shows the selected class name.
            headertext.setText(gradeList.get(gradePosition).grade_name);
            setGradeAdapter();

            // The drop-down arrow and header click are added only when there is more than one
            // class to switch between.
            if (gradeList.size() > 1) {
                headertext.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mActivity, R.drawable.ic_down), null);
                headertext.setOnClickListener(SubscriberActivity.this);
            }
        }

    }

    /**
     * Cancels any earlier list request and shows the count label without a number. It then clears
     * the rows and notifies the adapter, so the previous class's subscribers vanish before the new
     * response arrives.
     */
    private void getSubscriberInfo() {
        if (netorkRequest != null)
            netorkRequest.cancelRequest();

        read.setText(mActivity.getString(R.string.total_subscribers));
        findViewById(R.id.emptyLayout).setVisibility(View.GONE);
        subscriberRecylerView.setVisibility(View.VISIBLE);
        progressBar.start();
        FormBody.Builder request = new FormBody.Builder();

        subscriberArrayList.clear();
        subscriberAdapter.notifyDataSetChanged();

        request.add("data[user_id]", userInfo.getUserID() + "");
        request.add("data[school_id]", userInfo.getSchoolID() + "");
        // The selected class decides which subscribers the server returns.
        request.add("data[grade_id]", gradeList.get(gradePosition).grade_id + "");
        NetworkRequest.addCommonParams(mActivity, request, userInfo);

        FormBody requestBody = request.build();
        netorkRequest = new NetworkRequest(SubscriberActivity.this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                parseSubscriberResponse(result);

            }

            @Override
            public void onFailure() {
                // On failure the list is emptied and the generic error is shown; finishDialog
                // still stops the loader.
                subscriberArrayList.clear();
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                progressBar.stop();
            }
        });

        netorkRequest.sendRequest(ServerConfig.Companion.getSubsCriberList(), requestBody, false, NetworkRequest.ServerUrl.APP4);
    }

    private void parseSubscriberResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only 200 and 109 are treated as valid. 200 carries data in result[0], 109 means the
            // class has no subscribers, and any other code shows the server message.
            if (jsonObject.getInt("error_code") == 200 || jsonObject.getInt("error_code") == 109) {
                if (jsonObject.getInt("error_code") == 200) {


                    JSONArray resultArray = jsonObject.getJSONArray("result");
                    JSONObject resultObject = resultArray.getJSONObject(0);
                    // For parent entries, name takes "studentname" and parentName takes "name".
                    // Rows of both types therefore hold the child in name and the parent in
                    // parentName, which the bottom sheet shows as "name child of parentName".
                    if (resultObject.has("parent")) {
                        JSONArray parentArray = resultObject.getJSONArray("parent");
                        for (int i = 0; i < parentArray.length(); i++) {
                            Subscriber item = new Subscriber();

                            JSONObject j = parentArray.getJSONObject(i);
                            item.id = j.getString("id");
                            item.status = j.getInt("user_status");
                            item.name = j.getString("studentname");
                            item.avatar = j.getString("avatar");
                            // optString returns "" when "block_reason" is absent, so read_date is
                            // never null for parsed rows.
                            item.read_date = j.optString("block_reason", "");
                            item.parentName = j.getString("name");
                            item.isStudent = SubscriberType.PARENT;
                            // A JSON null enrollment number becomes ""; otherwise it is trimmed.
                            item.enrollment_no = j.isNull("enrollment_no") ? "" : j.getString("enrollment_no").trim();
                            subscriberArrayList.add(item);
                        }
                    }

                    if (resultObject.has("student")) {
                        JSONArray studentArray = resultObject.getJSONArray("student");
                        for (int i = 0; i < studentArray.length(); i++) {
                            Subscriber item = new Subscriber();

                            JSONObject j = studentArray.getJSONObject(i);
                            item.status = j.getInt("user_status");
                            item.id = j.getString("id");
                            item.name = j.getString("name");
                            item.avatar = j.getString("avatar");
                            item.parentName = j.getString("parentname");
                            item.read_date = j.optString("block_reason", "");


                            item.enrollment_no = j.isNull("enrollment_no") ? "" : j.getString("enrollment_no").trim();

                            item.isStudent = SubscriberType.STUDENT;

                            subscriberArrayList.add(item);
                        }
                        // Sorting uses Subscriber's natural ordering and runs only when a
                        // "student" array is present. A parent-only result keeps the server's
                        // order.
                        Collections.sort(subscriberArrayList);
                    }
                } else if (jsonObject.getInt("error_code") == 109) {
                    // Code 109 shows the empty layout in place of the list.
                    findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
                    subscriberRecylerView.setVisibility(View.GONE);
                } else {
                    new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            } else
                new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure shows the generic error. The empty-state and count logic below
            // still runs on whatever rows were added.
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
        // Fewer than three rows shows the invite prompt. With 0 rows the list is hidden and the
        // image shown. With 1 or 2 rows the list stays visible and the image turns INVISIBLE,
        // keeping its space. Example: 2 subscribers gives both rows plus the invite button.
        if (subscriberArrayList.size() < 3) {
            emptyLayout.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_no_subscribers);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyLayout.getLayoutParams();
            if (subscriberArrayList.size() < 1) {
                subscriberRecylerView.setVisibility(View.GONE);

                // Margins are reset only in the zero-row case.
                params.setMargins(0, 0, 0, 0);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
                subscriberRecylerView.setVisibility(View.VISIBLE);
            }
            emptyheader.setText(R.string.students_and_parents_maange_more);
            emptydetail.setText(R.string.start_inviting);

            addNew.setText(R.string.invite_parents_and_students);
            addNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the selected Grade, a "pins" flag and gradePosition to the invitation
                    // screen under request code 109.
                    launchActivityForResult(new Intent(SubscriberActivity.this, InvitationOptionActvity.class)
                            .putExtra("grade", gradeList.get(gradePosition)).putExtra("pins", true).putExtra("position", gradePosition), 109);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
        } else {
            findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            subscriberRecylerView.setVisibility(View.VISIBLE);
        }

        // The count reflects the list after parsing, including after an error.
        read.setText(mActivity.getString(R.string.total_subscribers) + " " + subscriberArrayList.size());
        subscriberAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the shared empty-state views and scales their text with size.getFontSize. Tapping the
     * empty area also closes the grade drop-down if it is open.
     */
    private void registerEmptyLayout() {
        imageView = findViewById(R.id.imageView);
        emptyheader = findViewById(R.id.emptyheader);
        emptydetail = findViewById(R.id.emptydetail);
        addNew = findViewById(R.id.addNew);
        emptyheader.setTextSize(size.getFontSize(40));
        emptydetail.setTextSize(size.getFontSize(40));
        addNew.setTextSize(size.getFontSize(40));

        findViewById(R.id.emptyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradeListRecylerView.getVisibility() == View.VISIBLE)
                    setGradeListVisibility();
            }
        });

    }

    private void registerHeaderLayout() {
        toolbar = findViewById(R.id.toolbar);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        headertext = toolbar.findViewById(R.id.headertext);
        // Wrap-content width keeps the header, and the drop-down arrow drawn at its end, only as
        // wide as the class name.
        headertext.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        leftIcon.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // This listener replaces the one set on leftIcon above; both lead to onBackPressed.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Turns the dialog's submit button into a grey "submitting" state. The cast requires v to be a
     * SnapTextView.
     */
    private void setBackgroundProceed(View v) {
        SnapTextView proceed = (SnapTextView) v;
        if (v == null || proceed == null)
            return;
        proceed.setText(getString(R.string.submitting));
        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(SubscriberActivity.this, R.drawable.button_green_rounded, R.color.gray_9e9e9e));
    }

    private void setGradeAdapter() {

        // On a pick, the list closes, the position is stored and the header updated. The chosen
        // Grade is taken before getGrades rebuilds gradeList with nothing selected, then put back
        // at the same index with isSelected true, which also keeps its pin. Finally the
        // subscribers for that class are loaded.
        gradeListAdapter = new GradeAdapter((position, v) -> {
            setGradeListVisibility();
            gradePosition = position;
            headertext.setText(gradeList.get(position).grade_name);
            Grade mGrade = gradeList.get(position);
            mGrade.isSelected = true;

            getGrades();
            gradeList.set(position, mGrade);
            gradeListAdapter.notifyDataSetChanged();
            getSubscriberInfo();
        }, gradeList, size);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        gradeListRecylerView.setLayoutManager(mLayoutManager);
        gradeListRecylerView.setItemAnimator(new DefaultItemAnimator());
        gradeListRecylerView.setAdapter(gradeListAdapter);


    }

    /**
     * Sets up the loader, the subscriber list and the count label. Touching the list or the empty
     * layout closes an open grade drop-down.
     */
    private void setGui() {
        progressBar = new SnapLoader((FrameLayout) findViewById(R.id.progress));
        progressBar.setImageResource(R.drawable.blue_loader_circle);

        subscriberRecylerView = findViewById(R.id.subscriberListview);
        read = findViewById(R.id.read);
        read.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        read.setTextSize(size.getFontSize(40));

        subscriberRecylerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gradeListRecylerView.getVisibility() == View.VISIBLE) {
                    setGradeListVisibility();
                }
                // Returning false leaves the touch to the RecyclerView, so scrolling still works
                // while the drop-down closes.
                return false;
            }
        });
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradeListRecylerView.getVisibility() == View.VISIBLE)
                    setGradeListVisibility();

            }
        });
    }

    private void setSubscriberAdapter() {
        // Creates the adapter over subscriberArrayList. Only long press does anything, and a
        // "log_id" extra in the intent turns that off too.
        subscriberAdapter = new SubscriberAdapter(new OnRecyclerViewLongClick() {
                                                      @Override
                                                      public void onClick(int position, View view) {
                                                      }

                                                      @Override
                                                      public void onLongClick(int position, View view) {
                                                          if (!getIntent().hasExtra("log_id")) {

                                                              Subscriber item = subscriberArrayList.get(position);
                                                              String name = "";

                                                              // For a student row the parent's name is passed on;
                                                              // for a parent row it is the child's name.
                                                              // blockAndDeleteAction sends this name as
                                                              // parent_student_name.
                                                              if (item.isStudent == SubscriberType.STUDENT) {
                                                                  name = item.parentName;
                                                              } else

                                                                  name = item.name;


                                                              showSettingBottomSheet(position, name);
                                                          }
                                                      }
                                                  }
                , mActivity, subscriberArrayList, size);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        subscriberRecylerView.setLayoutManager(mLinearLayoutManager);
        subscriberRecylerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.item_dacorator_pins));

        subscriberRecylerView.addItemDecoration(dividerItemDecoration);
        subscriberRecylerView.setAdapter(subscriberAdapter);

    }

    private void showReasonDialog(final int block, final String action, final int position, final String studentName) {

        final FragmentManager fm = getSupportFragmentManager();

        // Removes any dialog still attached under the same tag, so only one reason dialog is shown
        // at a time.
        Fragment f = fm.findFragmentByTag("fragment_mark_as_spam");
        if (f != null) {

            fm.beginTransaction()
                    .remove(f)
                    .commitAllowingStateLoss();

        }

        studentBlockReasonDialogFragment = StudentBlockReasonDialog.newInstance("", false);

        studentBlockReasonDialogFragment.show(fm, "fragment_mark_as_spam");


        // The listener keeps block, action, position and name, and runs when the dialog's button
        // returns the typed reason.
        studentBlockReasonDialogFragment.setOnClickListener(new OnStartChallenge() {
            @Override
            public void onStart(View v, String blockReason) {
                if (Connectivity.isNetworkAvailable(mActivity))
                    blockAndDeleteAction(block, action, v, position, studentName, blockReason);
                else
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            }
        });
    }

    /**
     * Builds the action sheet for one subscriber, titled with the child's name in bold dark text
     * followed by " child of " and the parent.
     */
    private void showSettingBottomSheet(final int position, final String name) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
        mBottomSheetDialog.setContentView(R.layout.subscriber_setting_bottom_sheet);


        TextView blockBySchool = mBottomSheetDialog.findViewById(R.id.block_by_school);
        TextView delete = mBottomSheetDialog.findViewById(R.id.delete);
        LinearLayout divider = mBottomSheetDialog.findViewById(R.id.vDivider2);


        final Subscriber item = subscriberArrayList.get(position);

        SnapTextView userName = mBottomSheetDialog.findViewById(R.id.user_name);
        userName.setVisibility(View.VISIBLE);
        userName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        userName.setTextColor(Color.parseColor("#6f6f6f"));


        SpannableString nameSpan = new SpannableString(item.name);
        nameSpan.setSpan(new CustomTypefaceSpan("bold", CustomTypeFace.SourceSansPro_Bold), 0, nameSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        nameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#2b2b2b")), 0, nameSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder wordtoSpan = new SpannableStringBuilder(nameSpan);

        wordtoSpan.append(" child of ");
        wordtoSpan.append(item.parentName);


        userName.setText(wordtoSpan);

        // For a blocked subscriber (status 3), only the delete button stays, relabelled as
        // unblock. For anyone else, only "block by school" stays visible.
        if (item.status == 3) {
            divider.setVisibility(View.GONE);
            blockBySchool.setVisibility(View.GONE);
            delete.setText(R.string.unblock);
            delete.setTextColor(ContextCompat.getColor(mActivity, R.color.lightGraycolor));
        } else
            delete.setVisibility(View.GONE);

        mBottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        blockBySchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A subscriber who is already blocked cannot be blocked again from here.
                if (item.status == 3)
                    return;

                mFirebaseAnalytics.logEvent("UserSubscriberBlock", mUserAnalyticData.getEventParams());
                // Block mode 2 makes blockAndDeleteAction send both block-for-class and
                // block-for-school flags.
                confirmDialog(2, "block", position, name);
                mBottomSheetDialog.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first; the status then decides between unblock and
                // delete.
                mBottomSheetDialog.dismiss();
                if (item.status == 3)
                    confirmDialog(0, "unblock", position, name);
                else {
                    mFirebaseAnalytics.logEvent("UserSubscriberDelete", mUserAnalyticData.getEventParams());
                    confirmDialog(0, "delete", position, name);
                }

            }
        });


        // Show the Bottom Sheet
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.show();
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // Only a successful return from the create-class screen (request 101) parses the classes
        // again.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                getGradesList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation after finishing.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // headertext toggles the grade drop-down. leftIcon goes back, though registerHeaderLayout
        // later gives it its own listener.
        switch (v.getId()) {
            case R.id.headertext:
                setGradeListVisibility();
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_student_sbscriber);

        mFirebaseAnalytics.logEvent("ReadPostSubscriber", mUserAnalyticData.getEventParams());
        // A "position" extra preselects a class before the classes are parsed.
        if (getIntent().hasExtra("position"))
            gradePosition = getIntent().getIntExtra("position", 0);

        // The grade list and views must be bound in this order, because getGradesList writes to
        // gradeListRecylerView, headertext, emptyheader and the other views.
        gradeListRecylerView = findViewById(R.id.gradeList);
        setGui();
        registerEmptyLayout();
        registerHeaderLayout();
        getGradesList();

        // Account status 117 opens the upgrade dialog with the first common message, and the
        // dialog is stored in SnapApplication.mDialogWeakReference.
        if (userInfo.getAccountStatus() == 117) {
            ArrayList<CommonMessages> plansList = getCommonMessages(false, false, true);
            SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(plansList.get(0).title, plansList.get(0).description, false, false, true);
        }
    }

    /**
     * Shared by both slide directions. Visibility is flipped only when the animation ends, so the
     * slide-out plays while the list is still visible.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (gradeListRecylerView.getVisibility() == View.INVISIBLE)
                gradeListRecylerView.setVisibility(View.VISIBLE);
            else
                gradeListRecylerView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    void setGradeListVisibility() {
        Animation anim;

        // An invisible list slides in using the slide_in_from_top resource. A visible list moves
        // up by its own bottom over 300 ms with linear timing; for example, bottom 700 px moves it
        // from 0 to -700 px.
        if (gradeListRecylerView.getVisibility() == View.INVISIBLE) {
            anim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_top);
        } else {
            anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -gradeListRecylerView.getBottom());
            anim.setDuration(300);
            anim.setInterpolator(mActivity, android.R.anim.linear_interpolator);
        }
        gradeListRecylerView.startAnimation(anim);
        anim.setAnimationListener(animationListener);
    }
}
