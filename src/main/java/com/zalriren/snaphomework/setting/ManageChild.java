/*
 * Lists the signed-in parent's children and lets the parent edit, remove or reset each one, change
 * its avatar, and open grade-selection, pin, invite and block-info screens. The children come from
 * StudentParentMapping into the childs list, which also gets a trailing "add new child" entry on
 * non-terminal devices, and ChildsAdapter reports clicks back through listeners. An avatar change
 * runs in steps: the clicked position, view and progress bar are saved in fields, a capture or
 * gallery result is cropped by ImageCroperFragment, and saveImage then uploads the file. Name and
 * avatar changes also rewrite the user's stored JSON so other screens see them, and isTakeAction
 * makes back navigation restart the home screen.
 */
package com.zalriren.snaphomework.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.adapters.ChildsAdapter;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.gradeselection.SelectGradeParentStudent;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.invite.InvitationOptionActvity;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.profile.ImageCroperFragment;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.RequestActivityFor;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//this class shows all the child with menu option 1)Edit
// in this if user change the name all studentparentname related data changed.
public class ManageChild extends BaseActivity {

    private ChildsAdapter childsAdapter;

    /**
     * Mixed list handed to ChildsAdapter: StudentGradeMap entries for the children, plus one
     * String entry at the end unless the device is a school terminal. Code that casts an entry to
     * StudentGradeMap relies on the position coming from a child row.
     */
    private ArrayList<Object> childs = new ArrayList<>();
    /**
     * Avatar view of the row whose avatar is being changed; saved on click so that changeAvatar
     * can turn its clicks off and back on after the crop step.
     */
    private View avatarView;
    /**
     * Row progress bar saved together with avatarView; it is shown during the upload and hidden
     * when the upload finishes, fails or is abandoned.
     */
    private ProgressBar progressbar;
    /**
     * Row index for the pending avatar change. It is kept in the saved instance state because the
     * camera or gallery screen may cause this activity to be recreated before the result comes
     * back.
     */
    int child_position;

    private SnapLoader snapLoader;
    /**
     * Image picked from the gallery or the camera target file; the same field is the crop file
     * exposed through getCropFile and setCropFile.
     */
    protected File imageFile;
    protected File compressFile;
    /**
     * True when the current image came from the camera (request 2222). After the upload the camera
     * temp file is deleted only in that case.
     */
    private boolean isCamera = false;
    /**
     * Set after a successful edit, remove or reset; onBackPressed then restarts HomeScreen instead
     * of returning to the previous screen.
     */
    boolean isTakeAction = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_child);
        snapLoader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        // childs must be filled before setShowChildList builds the adapter from it.
        getChildsList();
        setGUI();
        setShowChildList();
        // Restores the pending avatar change. An empty saved path means no image was pending, so
        // imageFile stays null.
        if (savedInstanceState != null) {
            String cropImageName = savedInstanceState.getString("path");
            if (!cropImageName.equalsIgnoreCase(""))
                imageFile = new File(cropImageName);
            child_position = savedInstanceState.getInt("position");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null imageFile is saved as an empty string, which onCreate reads back as no image.
        outState.putString("path", imageFile == null ? "" : imageFile.getPath());
        outState.putInt("position", child_position);
    }

    public void getChildsList() {
        childs.clear();
        childs.addAll(StudentParentMapping.getInstance(userInfo).getChildren());
        if (!SnapFunctions.isSchoolTerminal()) {
            childs.add("add new child");
        }
    }

    private void setGUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back = toolbar.findViewById(R.id.leftIcon);
        ((TextView) toolbar.findViewById(R.id.headertext)).setText(R.string.manage_child);
        // The toolbar's back icon goes through onBackPressed, so it also honours isTakeAction.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setShowChildList() {
        RecyclerView list = findViewById(R.id.childsList);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(manager);
        childsAdapter = new ChildsAdapter(mActivity, childs);
        // Tapping the trailing add entry opens AddPin in add-child mode and logs an analytics
        // event.
        childsAdapter.setOnAddNewChildClickListener(new ChildsAdapter.AddNewChildClickListener() {
            @Override
            public void addChild() {
                startActivity(new Intent(mActivity, AddPin.class).putExtra("Add_New_Child", true));
                mFirebaseAnalytics.logEvent("UserAddKid", mUserAnalyticData.getEventParams());
            }

        });

        childsAdapter.setOnChildSettingClickListener(new ChildsAdapter.ChildSettingClickListener() {
            @Override
            public void openSetting(int pos, ProgressBar progressBar) {
                showSettingBottomSheet(pos, progressBar);
            }
        });

        // The row's view and progress bar are stored in fields because the upload happens later,
        // after the image picker and cropper return.
        childsAdapter.setOnAvatarClickListener(new ChildsAdapter.AvatarChickListener() {
            @Override
            public void changeAvatar(int position, View view, ProgressBar progressbar) {
                child_position = position;
                avatarView = view;
                ManageChild.this.progressbar = progressbar;
                selectImageOption(child_position, avatarView);
            }
        });

        childsAdapter.setOnAddClassCodeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row sets its position as the view tag; the tag is cast straight to int, so
                // it must hold an Integer.
                int pos = (int) v.getTag();
                StudentGradeMap map = (StudentGradeMap) childs.get(pos);
                // A child with grade_reset equal to 1 must choose a grade first (request code
                // 306). Any other child goes to AddPin with an empty pin list.
                if (map.grade_reset == 1)
                    launchActivityForResult(new Intent(mActivity, SelectGradeParentStudent.class)
                            .putExtra("parent_student_name", "" + map.name)
                            .putExtra("parent_student_id", map.id), 306);
                else {
                    String name = map.name;
                    startActivity(new Intent(mActivity, AddPin.class)
                            .putExtra("parent_student_name", name)
                            .putExtra("pin", new ArrayList<String>()));
                }
                // Applied after either branch, so both screens slide in from the left.
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        });

        list.setAdapter(childsAdapter);
    }

    /**
     * Builds the per-child action sheet for row pos. Each action dismisses the sheet before
     * acting, and the progress bar is passed on to removeChildAlert for the remove and reset
     * flows.
     */
    private void showSettingBottomSheet(int pos, ProgressBar progressBar) {
        BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
        dialog.setContentView(R.layout.child_setting_bottom_sheet);
        android.widget.TextView edit = dialog.findViewById(R.id.name);
        StudentGradeMap map = (StudentGradeMap) childs.get(pos);
        LinearLayout divider = dialog.findViewById(R.id.vDivider4);

        // The divider and invite row are always shown here, whatever the child's state.
        divider.setVisibility(View.VISIBLE);
        TextView inviteParent = dialog.findViewById(R.id.Invite);
        inviteParent.setVisibility(View.VISIBLE);

        // Sends the child's grades to the invite screen; the first grade is the one preselected.
        inviteParent.setOnClickListener(v -> {
            dialog.dismiss();
              callInviteScreen(map.grades);
        });

        // Info icon is tinted with the divider colour by default and red when the child is
        // blocked; tapping it opens BlockByTeacher with the child.
        ImageView info = dialog.findViewById(R.id.info);
        info.setVisibility(View.VISIBLE);
        info.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_info_icon, R.color.dividerColor));
        if (map.isBlocked) {
            info.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_info_icon
                    , R.color.red_circle_bg));
        }
        edit.setText(getString(R.string.edit) + " \"" + map.name + "\"");
        TextView changeClassSection = dialog.findViewById(R.id.changeClassSection);
        View divider0 = dialog.findViewById(R.id.divider0);
        // Changing class section is offered only when the user enables it for this child's name
        // and the child still has a school; after a reset school_name is empty, so the option
        // disappears.
        if (userInfo.isChangeClassSectionEnabled(map.name) && !TextUtils.isEmpty(map.school_name)) {
            divider0.setVisibility(View.VISIBLE);
            changeClassSection.setVisibility(View.VISIBLE);
        }

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(mActivity, BlockByTeacher.class).putExtra("object", map));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // Opens grade selection with is_class_reset false and this activity's class name as a flag
        // extra, under the same request code 306 used for grade resets.
        changeClassSection.setOnClickListener(v -> {
            dialog.dismiss();
            launchActivityForResult(new Intent(mActivity, SelectGradeParentStudent.class)
                    .putExtra("parent_student_id", map.id)
                    .putExtra("parent_student_name", map.name)
                    .putExtra("is_class_reset", false)
                    .putExtra(ManageChild.class.getName(), true), 306);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        });

        edit.setOnClickListener(v -> {
            dialog.dismiss();
            // The child is read from childs again at click time, by position.
            openDialog(((StudentGradeMap) childs.get(pos)), pos);
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.addNewPin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StudentGradeMap map = (StudentGradeMap) childs.get(pos);
                // Same choice as the add-class-code button, except that AddPin gets the child's
                // current pins instead of an empty list.
                if (map.grade_reset == 1)
                    launchActivityForResult(new Intent(mActivity, SelectGradeParentStudent.class)
                            .putExtra("parent_student_name", "" + map.name)
                            .putExtra("parent_student_id", map.id), 306);
                else {
                    startActivity(new Intent(mActivity, AddPin.class)
                            .putExtra("parent_student_name", map.name)
                            .putExtra("pin", map.getPins()));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);

                }
            }
        });


        dialog.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Removal needs at least two entries in childs before the confirmation dialog
                // opens; removeChildAlert checks a stricter count again when the user confirms.
                if (childs.size() > 1)
                    removeChildAlert(1, pos, progressBar);
                else
                    new ShowDialog(mActivity).disPlayDialog(R.string.atleast_one_child_required, false, false);
            }
        });

        dialog.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reset is offered only while the child has a school name; removeAndResetSuccess
                // clears it, so a second reset on the same child shows the already-reset message.
                if (!TextUtils.isEmpty(((StudentGradeMap) childs.get(pos)).school_name)) {
                    removeChildAlert(2, pos, progressBar);
                } else
                    new ShowDialog(mActivity).disPlayDialog(R.string.this_child_already_reset, false, false);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Opens the invite options with the first grade selected and the whole list attached. An empty
     * list makes get(0) throw, the exception is swallowed, and nothing opens.
     */
    private void callInviteScreen(ArrayList<Grade> gradeArrayList) {
        try {
            startActivity(new Intent(this, InvitationOptionActvity.class).
                    putExtra("grade", gradeArrayList.get(0)).
                    putExtra("gradeList", gradeArrayList).putExtra("pins", true).putExtra("position", 0));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            mFirebaseAnalytics.logEvent("UserMyGradeShare", mUserAnalyticData.getEventParams());
        } catch (Exception e) {

        }
    }

    /**
     * Asks the server to delete the child's avatar. The tapped view stays unclickable and the
     * full-screen loader runs until finishDialog; parseProfilePicRemove handles a response.
     */
    private void removePhoto(final int position, final View view) {
        view.setClickable(false);
        snapLoader.start();
        FormBody.Builder requestBuilder = new FormBody.Builder();
        requestBuilder.add("data[user_id]", "" + userInfo.getUserID());
        StudentGradeMap map = (StudentGradeMap) childs.get(position);
        requestBuilder.add("data[parent_student_name]", "" + map.name);
        requestBuilder.add("data[parent_student_id]", "" + map.id);

        // Common parameters are added after the child fields and before the form is built.
        NetworkRequest.addCommonParams(mActivity, requestBuilder, userInfo);
        FormBody formBody = requestBuilder.build();
        NetworkRequest networkRequest = new NetworkRequest(this, new NetWorkCall() {

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void onSucess(String result) {
                parseProfilePicRemove(result, position);
            }

            @Override
            public void finishDialog() {
                snapLoader.stop();
                view.setClickable(true);
            }
        });
        networkRequest.sendRequest(ServerConfig.Companion.getDELETE_PROFILE_PIC(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * On error_code 200 stores the avatar returned in "result" in the list entry, refreshes that
     * row and writes it into the stored JSON. Any other code just shows the server message, and
     * malformed JSON is only printed.
     */
    private void parseProfilePicRemove(String result, int position) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("error_code") == 200) {
                JSONObject obj = object.getJSONObject("result");
                ((StudentGradeMap) childs.get(position)).avatar = obj.getString("avatar");
                childsAdapter.notifyItemChanged(position);
                SnapLog.print(userInfo.getJSON());
                // Keeps the stored user JSON in step with the list, matching by child name because
                // the stored entries are keyed by parent_student_name.
                setJson(((StudentGradeMap) childs.get(position)).name, obj.getString("avatar"));
                SnapLog.print(userInfo.getJSON());
                new ShowDialog(mActivity).disPlayDialog(object.getString("message"), true, false);
            } else {
                new ShowDialog(mActivity).disPlayDialog(object.getString("message"), true, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the avatar of the first stored entry whose parent_student_name matches name exactly
     * (case-sensitive) and saves the whole array. When nothing matches, the array is saved back
     * unchanged.
     */
    private void setJson(String name, String avatar) throws JSONException {
        JSONArray array = new JSONArray(userInfo.getJSON());
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (name.equals(object.getString("parent_student_name"))) {
                object.put("avatar", avatar);
                break;
            }
        }
        userInfo.setJSON(array.toString());

    }

    /**
     * Runs changeAvatar after a 100 ms delay on a Handler tied to the calling thread's looper,
     * using the position and view saved when the avatar was tapped.
     */
    public void saveImage() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeAvatar(isCamera, child_position, avatarView);
            }
        }, 100);

    }

    /**
     * Shows ImageCroperFragment over the content container with the image URI as the
     * "selectedBitmap" argument. The fragment goes on the back stack so back closes the cropper.
     */
    private void performCrop(Uri picUri) {
        Fragment fragment = ImageCroperFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedBitmap", picUri);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment);
        transaction.addToBackStack(null);
        // Lets the commit run even if the activity's state was already saved, which can happen
        // when the picker result arrives during recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the avatar source menu. avatarView is made unclickable until the menu is dismissed so
     * the menu cannot open twice.
     */
    private void selectImageOption(final int position, final View view) {
        avatarView.setClickable(false);
        List<CharSequence> list = new ArrayList<CharSequence>();
        // getListOfAvatars returns true when the child has no avatar, giving a two-item menu. When
        // an avatar exists, a third item lets the user remove it.
        if (getListOfAvatars(position)) {
            list.add(getResources().getString(R.string.capture_image));
            list.add(getResources().getString(R.string.choose_from_gallery));
        } else {
            list.add(getResources().getString(R.string.capture_image));
            list.add(getResources().getString(R.string.choose_from_gallery));
            list.add(getResources().getString(R.string.remove_photo));

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.select_option);
        CharSequence[] items = list.toArray(new CharSequence[list.size()]);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                // Item indexes follow the list order: 0 is camera, 1 is gallery, and anything else
                // can only be the remove item, which exists only when an avatar is set.
                switch (which) {
                    case 0:
                        String destinationDirectory = StorageLoaction.SnapHW_Capture_Images;
                        File file = new File(destinationDirectory);

                        // The capture directory is created before any file in it is named.
                        if (!file.exists()) {
                            new File(destinationDirectory).mkdirs();
                        }
                        // When permission is already granted the check returns true and the
                        // capture starts at once. Otherwise the callback starts it once permission
                        // is given. Either way the file name is the current time in milliseconds
                        // followed by "temp.jpg".
                        if (checkCameraPermissions(isPermissionGranted -> {
                            if (isPermissionGranted) {
                                imageFile = new File(StorageLoaction.SnapHW_Capture_Images,
                                        System.currentTimeMillis() + "temp.jpg");
                                RequestActivityFor.captureImage(ManageChild.this,
                                        imageFile, true);
                            }
                        })) {
                            imageFile = new File(destinationDirectory, System.currentTimeMillis() + "temp.jpg");
                            RequestActivityFor.captureImage(ManageChild.this, imageFile, true);
                        }
                        break;
                    case 1:
                        // Same two-path permission pattern as the camera: open the gallery now if
                        // read/write access is held, or from the callback once it is granted.
                        if (checkReadWritePermissions(isPermissionGranted -> {
                            if (isPermissionGranted) {
                                RequestActivityFor.pickImageFromGallery(ManageChild.this);
                            }
                        })) {
                            RequestActivityFor.pickImageFromGallery(ManageChild.this);
                        }
                        break;
                    default:
                        removePhoto(position, view);
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Dismissal, whether by picking an item or cancelling, makes the avatar clickable again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                avatarView.setClickable(true);

            }
        });
    }

    /**
     * Accessors for the crop file, which is the same field as imageFile.
     */
    public File getCropFile() {
        return imageFile;
    }

    public void setCropFile(File file) {
        this.imageFile = file;
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // Request 1111 is the gallery result: the content URI is resolved to a file path, and a
        // null path means nothing is cropped. Any exception while resolving is only printed.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            try {
                String mCurrentProfilePicturePath = ImageUtils.getRealPathFromURI(data.getData(), getContentResolver());
                if (mCurrentProfilePicturePath != null) {
                    imageFile = new File(mCurrentProfilePicturePath);
                    if (imageFile.getPath() != null) {
                        imageFile = new File(imageFile.getPath());
                        performCrop(Uri.fromFile(imageFile));
                        isCamera = false;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            // Request 2222 is the camera result. It has no data URI, so it uses the imageFile
            // chosen before capture, which onCreate restores if the activity was recreated.
            if (imageFile.getPath() != null) {
                imageFile = new File(imageFile.getPath());
                performCrop(Uri.fromFile(imageFile));
                isCamera = true;
            }
        }
    }

    /**
     * Returns true when the child has no avatar (null or empty), which selects the shorter menu.
     * Otherwise it logs the file name after the last slash, for example "pic.png" from
     * "x/y/pic.png", and returns false.
     */
    private boolean getListOfAvatars(int position) {
        if (((StudentGradeMap) childs.get(position)).avatar == null || ((StudentGradeMap) childs
                .get(position)).avatar.equalsIgnoreCase("")) {
            return true;
        }
        String filename;
        filename = ((StudentGradeMap) childs.get(position)).avatar;
        int index = filename.lastIndexOf('/');
        SnapLog.print(filename.substring(index + 1));

        return false;
    }

    /**
     * Shows the edit dialog for a child's name and, for children with a school, the enrollment
     * number. It checks the input and calls editChildname only when something changed and the
     * network is up.
     */
    private void openDialog(StudentGradeMap studentGradeMap, int position) {
        // Use an AlertDialog to show the editText
        LayoutInflater inflater = LayoutInflater.from(ManageChild.this);
        View subView = inflater.inflate(R.layout.editname_dialog_layout, null);
        final com.google.android.material.textfield.TextInputEditText nameField = subView.findViewById(R.id.dialogEditText);
        final com.google.android.material.textfield.TextInputEditText enrollmentField = subView.findViewById(R.id.enrollment);
        nameField.setText(studentGradeMap.name);

        // A null or empty admission_no shows as an empty field.
        enrollmentField.setText(TextUtils.isEmpty(studentGradeMap.admission_no) ? "" : studentGradeMap.admission_no);
        nameField.setTextSize(size.getFontSize(50));
        // Places the cursor after the current name.
        nameField.setSelection(studentGradeMap.name.length());
        TextInputLayout inputLayout_name = subView.findViewById(R.id.nameLay);
        TextInputLayout inputLayout_enrollment = subView.findViewById(R.id.enrollmentLay);
        SnapTextView enrollment_hint = subView.findViewById(R.id.enrollmenthint);

        // The enrollment input shows only for children with a school_id above zero. Otherwise the
        // name is the only field, so its keyboard action becomes Done.
        if (studentGradeMap.school_id > 0) {
            inputLayout_enrollment.setVisibility(View.VISIBLE);
            enrollment_hint.setVisibility(View.VISIBLE);
        } else {
            nameField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        nameField.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        enrollmentField.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        inputLayout_enrollment.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        inputLayout_name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        AlertDialog.Builder builder = new AlertDialog.Builder(ManageChild.this);
        builder.setTitle(getString(R.string.edit)).setView(subView);
        AlertDialog dialog = builder.create();
        // The dismiss listener is set on the builder, so it covers the dialog that builder.show()
        // creates.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });
        builder.setPositiveButton(getString(R.string.ok), (dialog1, which) -> {

            // Checks run in order: the name must not equal the parent's own user name (ignoring
            // case), must not match another child's name, and must not be blank.
            if (nameField.getText().toString().trim().equalsIgnoreCase(userInfo.getUserName())) {
                new ShowDialog(mActivity).disPlayDialog(R.string.parent_and_student_name_can_not_be_same, false, false);
                return;
            }
            if (checkNameAlreadyExistorNot(studentGradeMap, nameField.getText().toString().trim())) {
                new ShowDialog(mActivity).disPlayDialog(R.string.student_name_can_not_be_same, false, false);
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
            // A request is sent only when the trimmed name differs or a non-empty enrollment
            // differs from the stored one. For example, name "Kid1" saved as " Kid1 " with an
            // empty enrollment box sends nothing, because the trimmed name is the same and an
            // empty enrollment is never compared.
            if (nameField.length() > 0 && nameField.getText().toString().trim().length() > 0) {
                if ((!studentGradeMap.name.equals(nameField.getText().toString().trim()))
                        || (enrollmentField.length() > 0 && !enrollmentField.getText().toString().equals(studentGradeMap.admission_no))) {
                    // With no network the dialog still closes and no request is made.
                    if (Connectivity.isNetworkAvailable(mActivity)) {
                        editChildname(nameField.getText().toString().trim(), enrollmentField.getText().toString(), studentGradeMap, position);
                    }
                }
                dialog.dismiss();
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.please_enter_child_name, false, false);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
            }
        });

        builder.show();
        // The name field gets focus and the keyboard is forced open as soon as the dialog shows.
        nameField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // Uploads the cropped image and sets it as the child's avatar
    private void changeAvatar(boolean isCamera, final int position, final View view) {
        // Turns off input events, the row's avatar and the loader until the upload chain ends.
        // Every early return below undoes all of them.
        disableEvents();
        if (view != null)
            view.setClickable(false);

        snapLoader.start();
        if (progressbar != null)
            progressbar.setVisibility(View.VISIBLE);
        SnapLog.print(imageFile + "");
        boolean compressFailed;
        try {
            // A missing image stops the chain with an image-not-found message, for example when
            // the crop file was never set.
            if (imageFile == null || !imageFile.exists()) {
                enableEvents();
                if (view != null)
                    view.setClickable(true);
                if (progressbar != null)
                    progressbar.setVisibility(View.GONE);
                snapLoader.stop();
                new ShowDialog(mActivity).disPlayDialog(R.string.image_not_found, false,
                        false);
                return;
            }
            // compressFile refers to the same file as imageFile, so compressFailed is true only if
            // the file is gone by the time it is checked or if the check throws.
            compressFile = imageFile;
            compressFailed = !compressFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
            compressFailed = true;
        }

        if (compressFailed) {
            enableEvents();
            if (view != null)
                view.setClickable(true);
            if (progressbar != null)
                progressbar.setVisibility(View.GONE);
            snapLoader.stop();
            new ShowDialog(mActivity).disPlayDialog(R.string.image_compressing_issue_found, false,
                    false);
            return;
        }
        // Uploads the file to S3. The callback gets a success flag and, on success, the key that
        // is joined into the avatar URL.
        ApiRequest.uploadProfileImageIntoS3(this, compressFile, (success, str) -> {
            // delete the original file
            if (isCamera) {
                // The camera temp file is deleted only for camera images. compressFile is deleted
                // whether or not the upload succeeded.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
            }

            if (compressFile != null && compressFile.exists()) {
                compressFile.delete();
            }
            // A failed upload restores the UI without a message or a server call.
            if (!success) {
                enableEvents();
                if (view != null)
                    view.setClickable(true);
                if (progressbar != null)
                    progressbar.setVisibility(View.GONE);
                snapLoader.stop();
                return;
            }
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("data[user_id]", userInfo.getUserID() + "");
            StudentGradeMap map = (StudentGradeMap) childs.get(position);
            builder.add("data[parent_student_name]", "" + map.name);
            builder.add("data[parent_student_id]", "" + map.id);
            // The returned key is joined to the avatars' storage address, and the same URL is sent
            // as both the full avatar and the thumbnail.
            String url = ServerConfig.Companion.getSTORAGE_URL() + "avatars/" + str;
            builder.add("data[avatar]", url);
            builder.add("data[avatar_thumb]", url);

            NetworkRequest.addCommonParams(mActivity, builder, userInfo);
            FormBody formBody = builder.build();
            // finishDialog restores input, the row's view, the loader and the progress bar
            // whatever the response.
            NetworkRequest networkRequest = new NetworkRequest(ManageChild.this, new NetWorkCall() {

                @Override
                public void finishDialog() {
                    enableEvents();
                    if (view != null)
                        view.setClickable(true);
                    snapLoader.stop();
                    if (progressbar != null)
                        progressbar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }

                @Override
                public void onSucess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int error_code = object.getInt("error_code");
                        if (error_code == 200) {
                            // On error_code 200 the returned "result" array replaces the stored
                            // user JSON. The mapping cache is then cleared so getChildsList
                            // rebuilds childs, including the trailing add entry, from the new data
                            // before the adapter refreshes.
                            userInfo.setJSON(object.getJSONArray("result").toString());

                            StudentParentMapping.clear();
                            getChildsList(); //get list
                            childsAdapter.notifyDataSetChanged();// update adapter
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    }
                }
            });
            networkRequest.sendRequest(ServerConfig.Companion.getCHANGE_AVATAR_V1(), formBody, false, NetworkRequest.ServerUrl.APP4);
        });
    }

    /**
     * Updates the list after a remove or reset and sets isTakeAction so back navigation reloads
     * the home screen.
     */
    @Override
    public void removeAndResetSuccess(int mode, int position, String message) {

        isTakeAction = true;
        // Here mode carries the action code from removeChildAlert (1 removes, anything else resets)
        // and position carries the list index.
        if (mode == 1) {
            // Removing shifts later rows, so the whole list is refreshed rather than one item.
            childs.remove(position);
            childsAdapter.notifyDataSetChanged();
        } else {
            // A reset keeps the child but clears its school, which hides the change-class option
            // and blocks a second reset from the sheet.
            StudentGradeMap studentGradeMap = (StudentGradeMap) childs.get(position);
            studentGradeMap.school_id = 0;
            studentGradeMap.school_name = "";
            childsAdapter.notifyItemChanged(position);
        }

        new ShowDialog(mActivity).disPlayDialog(message, true, false);
    }


    /**
     * Confirms a remove (mode 1) or reset (mode 2) of the child at position, then hands off to
     * removeResetChild with the loader and the sheet's progress bar.
     */
    public void removeChildAlert(final int mode, final int position, ProgressBar settingProgressBar) {
        final StudentGradeMap studentGradeMap = (StudentGradeMap) childs.get(position);
        // The same dialog serves both actions: mode 1 removes the child, mode 2 resets it.
        String text = mode == 1 ? "Removing" : "Resetting";
        text += " the child will delete all its data from this device.";
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                .setTitle((mode == 1 ? "Remove " : "Reset '") + studentGradeMap.name + "'?")
                .setMessage(text)
                .setPositiveButton(mode == 1 ? "Remove" :
                        "Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reset goes ahead right away. Remove needs more than two entries in
                        // childs, which with the trailing add entry means at least two real
                        // children; otherwise the at-least-one-child message is shown.
                        if (mode == 2) {
                            removeResetChild(mode, position, snapLoader, studentGradeMap, settingProgressBar);
                        } else {
                            if (childs.size() > 2) {
                                removeResetChild(mode, position, snapLoader, studentGradeMap, settingProgressBar);
                            } else
                                new ShowDialog(mActivity).disPlayDialog("Atleast one child is required", false,
                                        false);
                        }

                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        alertDialog.show();


    }


    /**
     * Returns true when another stored child, one whose user_grade_id differs from this child's
     * id, already has newname after trimming. The match is case-sensitive, and a JSON error counts
     * as no duplicate.
     */
    private boolean checkNameAlreadyExistorNot(StudentGradeMap studentGradeMap, String newname) {
        try {
            JSONArray array = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.getInt("user_grade_id") == studentGradeMap.id) {
                    continue;
                }
                if (object.getString("parent_student_name").trim().equals(newname)) {
                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return false;
    }


    /**
     * Renames the first stored entry whose name matches previousName ignoring case, sets
     * enrollment_no only when one was given, saves the JSON and rebuilds the mapping under the new
     * name. A JSON error closes the screen through onBackPressed.
     */
    private void changeName(String previousName, String name, String enrollment) {
        try {
            JSONArray array = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String parentStudentName = jsonObject.getString("parent_student_name");
                if (parentStudentName.equalsIgnoreCase(previousName)) {
                    jsonObject.put("parent_student_name", name);
                    if (!TextUtils.isEmpty(enrollment)) {
                        jsonObject.put("enrollment_no", enrollment);
                    }
                    // Saving and rebuilding the mapping happen inside the loop, so nothing is
                    // saved when no entry matches.
                    userInfo.setJSON(array.toString());
                    StudentParentMapping.clearWithNewInstance(userInfo, name);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onBackPressed();
        }
    }

    /**
     * Sends the new name together with the old one and the child's id. The loader runs until
     * finishDialog, and onSucess applies the change locally only on error_code 200.
     */
    private void editChildname(final String name, final String enrollmentNo, final StudentGradeMap studentGradeMap, final int position) {
        snapLoader.start();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[parent_student_name]", name);
        builder.add("data[old_parent_student_name]", studentGradeMap.name);
        builder.add("data[parent_student_id]", "" + studentGradeMap.id);
        builder.add("data[user_id]", "" + userInfo.getUserID());
        // The enrollment number and school id go together, and only when an enrollment was entered
        // for a child with a school.
        if (!TextUtils.isEmpty(enrollmentNo) && studentGradeMap.school_id > 0) {
            builder.add("data[enrollment_no]", enrollmentNo);
            builder.add("data[school_id]", studentGradeMap.school_id + "");
        }
        FormBody formBody = builder.build();
        NetworkRequest networkRequest = new NetworkRequest(this, new NetWorkCall() {

            @Override
            public void finishDialog() {
                snapLoader.stop();
            }

            @Override
            public void onFailure() {
                new ShowDialog(ManageChild.this).disPlayDialog(R.string.error, false, false);

            }

            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int error_code = object.getInt("error_code");
                    if (error_code == 200) {

                        // The old name must be read before the entry is overwritten, because
                        // changeName finds the stored record by it.
                        String previousName = studentGradeMap.name;
                        // Both the passed map and the list entry at position are updated, so the
                        // row shows the new name even if the list was rebuilt since the dialog
                        // opened.
                        studentGradeMap.name = name;
                        ((StudentGradeMap) childs.get(position)).name = name;
                        ((StudentGradeMap) childs.get(position)).admission_no = enrollmentNo;
                        //update name in student parent table
                        changeName(previousName, name, enrollmentNo);
                        isTakeAction = true;
                        childsAdapter.notifyDataSetChanged();
                        new ShowDialog(ManageChild.this).disPlayDialog(object.getString("message"), true, false);
                    } else {
                        // A server-side refusal shows its message and leaves local data unchanged.
                        new ShowDialog(ManageChild.this).disPlayDialog(object.getString("message"), false, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        networkRequest.sendRequest(ServerConfig.Companion.getCHANGE_STUDENT_PARENT_NAME(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    @Override
    public void onBackPressed() {
        // After a change, HomeScreen is started in a new, cleared task so it loads the updated
        // children. Otherwise normal back navigation applies.
        if (isTakeAction) {
            startActivity(new Intent(this, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else
            super.onBackPressed();
        // The slide-out animation runs on both paths.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
