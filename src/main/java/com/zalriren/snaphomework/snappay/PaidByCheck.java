/*
 * Collects cheque payment details (cheque number, issue date and bank name, plus a typed amount
 * when snappay_type is 1) together with cheque photos, and posts them in one multipart request.
 * Photos come from the scanner (request 2222) or a gallery pick (1111) and go through AddMorePage
 * (ADD_MORE_IMAGE) for review. The list that screen returns replaces IMGPATH, and then the
 * thumbnail strip is rebuilt. IMGPATH and selectedDuedate are shared by the result handler, the
 * thumbnail strip, the validators and the upload. The activity finishes with RESULT_OK after the
 * dialog for a response with error_code 200 is dismissed.
 */
package com.zalriren.snaphomework.snappay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.create_activtiy.AddMorePage;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SignedParentInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PaidByCheck extends BaseActivity implements View.OnClickListener {


    /**
     * Request code for the AddMorePage review round trip. It is kept distinct from the scanner
     * (2222), gallery (1111) and permission (144, 145) codes so onActivityResultCallback can tell
     * the results apart.
     */
    private static final int ADD_MORE_IMAGE = 150;


    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Removes, in place, every entry whose source_type is "local" and whose file no longer exists
     * on disk; entries with other source types are kept without checking. The i-- after a removal
     * makes the loop re-check the slot the next element shifted into. For example, with [missing,
     * ok], index 0 is removed, i becomes -1, the loop raises it to 0, and ok is checked there.
     */
    @Override
    public void checkAvailableFiles(ArrayList<MediaFileInfo> images) {

        for (int i = 0; i < images.size(); i++) {
            MediaFileInfo mediaFileInfo = images.get(i);
            if (mediaFileInfo.source_type.equals("local")) {
                File file = new File(mediaFileInfo.path);
                if (!file.exists()) {
                    images.remove(mediaFileInfo);
                    i--;
                }
            }

        }
    }

    TextView mEmailSignInButton;
    private TextInputEditText amount, chequeno, issuedate, bankname;
    private LinearLayout imageLayout;
    /**
     * Attached cheque images in display order. A thumbnail's index in the strip is its index here,
     * and the upload reads gray_status from this list by the same index.
     */
    private ArrayList<MediaFileInfo> IMGPATH = new ArrayList<>();
    private Dialog showImageDialog;
    /**
     * Issue date in epoch milliseconds; 0 means no date has been picked yet, and both validators
     * refuse to submit until the calendar sheet sets it.
     */
    private long selectedDuedate = 0;
    private ActivityLog activityLog;
    private SignedParentInfo parentInfo;
    private SnapLoader snapLoader;
    /**
     * Request codes matched in onRequestPermissionsResult, where a grant opens the scanner.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST = 144;

    private static final int STORAGE_PERMISSIONS_REQUEST = 145;


    /**
     * Requests camera access only when it is not already granted; the rationale check's return
     * value is discarded, so the request is made either way.
     */
    @TargetApi(23)
    public void getPermissionToCamera() {
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA);
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSIONS_REQUEST);
        }
    }

    /**
     * Asks for storage and camera together without checking current state;
     * onRequestPermissionsResult needs both granted before it opens the scanner.
     */
    @RequiresApi(api = 23)
    public void getPermissionToStorage() {
        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA);
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, STORAGE_PERMISSIONS_REQUEST);

    }

    /**
     * Routes three kinds of results. Scanner results append the new path, and gallery results
     * append it only when images are already attached; either way the de-duplicated path list is
     * then sent to AddMorePage. A RESULT_OK from AddMorePage rebuilds IMGPATH from its list and
     * redraws the strip. Any exception, such as a missing extra, is printed and otherwise ignored.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        try {
            if (requestCode == 2222 && resultCode == RESULT_OK) {

                String path;
                // A JPEG result carries a single scanned file Uri, which is also registered in the
                // gallery; any other type carries a MediaFileInfo list, of which only the first
                // entry is used.
                if (data.getType().equals("image/jpeg")) {
                    Uri fileUri = data.getExtras().getParcelable("scannedResult");
                    path = fileUri.getPath();
                    ImageUtils.addPicInGallery(mActivity, fileUri);
                } else {
                    ArrayList<MediaFileInfo> IMG = data.getParcelableArrayListExtra("data");
                    path = IMG.get(0).path;
                }
                if (path != null) {
                    MediaFileInfo file = new MediaFileInfo();
                    file.media_type = 1;
                    file.path = path;
                    // The entry stays in IMGPATH even if AddMorePage later returns without
                    // RESULT_OK, but the strip is redrawn only after an ADD_MORE_IMAGE result.
                    IMGPATH.add(file);

                    // Example: attached paths [a, b] plus a rescanned a give [a, b, a], which
                    // collapses to [a, b] before it is handed to AddMorePage.
                    ArrayList<String> multipleIMGPATH = new ArrayList<>();
                    for (int i = 0; i < IMGPATH.size(); i++)
                        multipleIMGPATH.add(i, IMGPATH.get(i).path);
                    // drop duplicate paths, keeping their order
                    Set<String> uniqueList = new LinkedHashSet<>();
                    uniqueList.addAll(multipleIMGPATH);
                    multipleIMGPATH.clear();
                    multipleIMGPATH.addAll(uniqueList);
                    Intent i = new Intent(mActivity, AddMorePage.class);
                    i.putExtra("cheque", true);
                    i.putExtra("images", multipleIMGPATH);
                    launchActivityForResult(i, ADD_MORE_IMAGE);
                }
            } else if (requestCode == 1111 && resultCode == RESULT_OK) {

                String path = ImageUtils.getRealPathFromURI(data.getData(), getContentResolver());
                // With nothing attached, AddMorePage gets the single picked path as "path" and the
                // path is not added here. IMGPATH is then filled entirely from that screen's
                // returned list.
                if (IMGPATH.size() == 0) {

                    Intent i = new Intent(mActivity, AddMorePage.class);
                    i.putExtra("cheque", true);
                    i.putExtra("path", path);
                    launchActivityForResult(i, ADD_MORE_IMAGE);
                } else {
                    MediaFileInfo file = new MediaFileInfo();
                    file.media_type = 1;
                    file.path = path;
                    IMGPATH.add(file);
                    ArrayList<String> multipleIMGPATH = new ArrayList<>();
                    for (int i1 = 0; i1 < IMGPATH.size(); i1++)
                        multipleIMGPATH.add(i1, IMGPATH.get(i1).path);
                    Set<String> uniqueList = new LinkedHashSet<>();
                    uniqueList.addAll(multipleIMGPATH);
                    multipleIMGPATH.clear();
                    multipleIMGPATH.addAll(uniqueList);
                    Intent i = new Intent(mActivity, AddMorePage.class);
                    i.putExtra("cheque", true);
                    i.putExtra("images", multipleIMGPATH);
                    launchActivityForResult(i, ADD_MORE_IMAGE);
                }
            } else if (requestCode == ADD_MORE_IMAGE && resultCode == RESULT_OK) {
                // AddMorePage's list becomes the full set, so images it drops or reorders are
                // reflected here. Only media_type and path are set on the new entries, so other
                // fields of earlier entries, such as gray_status, are not kept.
                ArrayList<String> image_selected = data.getStringArrayListExtra("RESULT_IMAGES");
                IMGPATH.clear();
                for (int i = 0; i < image_selected.size(); i++) {
                    MediaFileInfo file = new MediaFileInfo();
                    file.media_type = 1;
                    file.path = image_selected.get(i);
                    IMGPATH.add(file);
                }
                showSelectedImage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The slide-down transition is applied after super has finished the activity, replacing the
     * default exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_back_down, R.anim.slide_in_back_bottom);
    }

    /**
     * The submit button chooses its validator by snappay_type: type 1 validates the typed amount,
     * and any other type uses the amount already in activityLog. Tapping the issue date field
     * opens the calendar sheet rather than a keyboard.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_sign_in_button:
                if (activityLog.snappay_type == 1) {
                    checkConditions(view);
                } else {
                    checkConditionsforSnapPay(view);
                }
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.issuedate:
                duedateSelectionSheet();
                break;
        }
    }

    /**
     * The extras are read before setGui because setGui and both validators read
     * activityLog.snappay_type, activityLog.id and parentInfo. The final showSelectedImage draws
     * the camera tile while the list is still empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_by_check);
        FrameLayout frameLayout = findViewById(R.id.progress);
        snapLoader = new SnapLoader(frameLayout);
        snapLoader.setImageResource(R.drawable.white_loader_circle);
        activityLog = getIntent().getParcelableExtra("amount");
        parentInfo = getIntent().getParcelableExtra("parent_student_name");
        setGui();
        showSelectedImage();
    }

    /**
     * Binds the form fields and applies the shared typeface and scaled text size. It also
     * configures the issue date field and shows the amount field according to snappay_type.
     */
    private void setGui() {
        imageLayout = findViewById(R.id.imageLayout);
        registerHeaderLayout();
        TextInputLayout chequenolay = findViewById(R.id.chequenolay);
        TextInputLayout amountlay = findViewById(R.id.amountlay);
        TextInputLayout issuedatlay = findViewById(R.id.issuedatelay);
        TextInputLayout banknamelay = findViewById(R.id.banknameLay);
        amountlay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        banknamelay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        chequenolay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        issuedatlay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        amount = findViewById(R.id.amount);
        chequeno = findViewById(R.id.chequeno);
        issuedate = findViewById(R.id.issuedate);
        bankname = findViewById(R.id.bankname);
        mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setTextSize(size.getLoginNormalTextSize());
        mEmailSignInButton.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        mEmailSignInButton.setOnClickListener(this);

        amount.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        chequeno.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        issuedate.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        bankname.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        chequeno.setTextSize(size.getLoginNormalTextSize());
        amount.setTextSize(size.getLoginNormalTextSize());
        issuedate.setTextSize(size.getLoginNormalTextSize());
        bankname.setTextSize(size.getLoginNormalTextSize());
        // Clickable but not focusable, so a tap reaches onClick and opens the calendar sheet
        // instead of the soft keyboard.
        issuedate.setClickable(true);
        issuedate.setFocusable(false);
        issuedate.setOnClickListener(this);
        // The amount field is shown only for type 1, which is also the only case in which
        // checkConditions validates and sends a typed amount.
        if (activityLog.snappay_type == 1) {
            amountlay.setVisibility(View.VISIBLE);
        } else {
            amountlay.setVisibility(View.GONE);
            chequeno.setFocusable(true);
        }
    }

    /**
     * Opens a full-height bottom sheet whose calendar and header label start at the current day.
     * Picking a day stores it as selectedDuedate, writes it into the issue date field and closes
     * the sheet.
     */
    private void duedateSelectionSheet() {

        final SnapTextView[] duedate = new SnapTextView[1];
        final BottomSheetDialog dialog = new BottomSheetDialog(mActivity, R.style.CalenderBottomSheet);
        dialog.setContentView(R.layout.select_duedate_bottom_sheet);
        duedate[0] = dialog.findViewById(R.id.date);
        CalendarView dueDateCalendarView;

        long millisecond = Calendar.getInstance(Locale.ENGLISH).getTimeInMillis();
        String currentDate = getUIDuedate(millisecond);

        duedate[0].setText(currentDate);

        dueDateCalendarView = dialog.findViewById(R.id.calendarView);
        // The calendar starts at today without animation; the header label is not updated by later
        // selections because the sheet closes on the first pick.
        dueDateCalendarView.setDate(millisecond, false, true);


        final CalendarView finalDueDateCalendarView = dueDateCalendarView;
        // The date listener is attached only 300 ms after this call, so date changes in that
        // window are not reported.
        dueDateCalendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finalDueDateCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd", Locale.ENGLISH);
                            // CalendarView months are zero-based, hence month + 1; for example,
                            // month 0 and day 5 become "<year> 1 5", which parses to midnight
                            // local time on the fifth day of the first month.
                            String date = year + " " + (month + 1) + " " + dayOfMonth;
                            Date dt = simpleDateFormat.parse(date);
                            selectedDuedate = dt.getTime();
                            setDuedate();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } finally {
                            // The sheet is dismissed in finally, so it closes even when parsing
                            // fails and no date is stored.
                            dialog.dismiss();
                        }
                    }
                });
            }
        }, 300);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // A peek height equal to the screen height, combined with STATE_EXPANDED, opens the sheet
        // fully instead of half-way.
        behavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels);

        // Tapping either outer area hides the sheet through its behavior and makes that area
        // unclickable, so a second tap cannot trigger again during the hide.
        dialog.findViewById(R.id.duedateLay).setOnClickListener(view -> {
            view.setClickable(false);

            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        });

        dialog.findViewById(R.id.rlCal).setOnClickListener(view -> {
            view.setClickable(false);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Formats epoch milliseconds as two-digit day, short month name and four-digit year, using the
     * default locale and time zone because none is given. The long is boxed and accepted by
     * Format.format as a Number.
     */
    public static String getUIDuedate(long timeInMillis) {
        return new SimpleDateFormat("dd MMM yyyy").format(timeInMillis);
    }

    /**
     * The toolbar's left icon is routed to onClick, where it calls onBackPressed.
     */
    private void registerHeaderLayout() {

        Toolbar tb = findViewById(R.id.toolbar);
        ImageView leftIcon = tb.findViewById(R.id.leftIcon);
        TextView headertext = tb.findViewById(R.id.headertext);
        headertext.setText(R.string.cheque_details);
        leftIcon.setOnClickListener(this);
        setSupportActionBar(tb);

    }

    private void setDuedate() {
        issuedate.setText(getUIDuedate(selectedDuedate));
    }

    /**
     * Returns 0 for text Double.parseDouble rejects, so the caller's "> 0" test treats it as
     * invalid. For example, "12.50" gives 12.5 and passes, while "abc" gives 0 and "-3" gives -3,
     * and both fail.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Runs the checks in a fixed order: network, amount present, amount positive, cheque number,
     * issue date, then bank name. The first failure shows its message and stops. On success the
     * button is disabled and the upload is sent with payment mode 5, note "cheque", status 1 and
     * an empty transaction id.
     */
    private void checkConditions(View view) {
        boolean isOnline = Connectivity.isNetworkAvailable(mActivity);
        if (isOnline) {
            // Blank space passes this untrimmed length check but then reaches parseAmount as an
            // empty string. That yields 0, so "   " gets the valid-amount message rather than the
            // enter-amount one.
            if (amount.getText().toString().length() > 0) {
                if (parseAmount(amount.getText().toString().trim()) > 0) {
                    if (chequeno.getText().toString().trim().length() > 0) {
                        if (selectedDuedate != 0) {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                            // The issue date goes to the server as yyyy-MM-dd in the default time
                            // zone, which matches the local midnight produced by the calendar
                            // listener.
                            String issue_date = dateFormatter.format(selectedDuedate);
                            if (bankname.getText().toString().trim().length() > 0) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // The local creation timestamp is taken when the user submits, not
                                // when the request completes.
                                String creationdate = simpleDateFormat.format(System.currentTimeMillis());
                                view.setClickable(false);
                                String amount_trans = amount.getText().toString().trim();
                                String bank_name = bankname.getText().toString().trim();
                                String cheque_no = chequeno.getText().toString().trim();
                                uploadTransactionData(amount_trans, view, bank_name, cheque_no, issue_date, activityLog.id + "", parentInfo.id, parentInfo.student_name, "", 5, "cheque", 1, creationdate);

                            } else {
                                new ShowDialog(mActivity).disPlayDialog(R.string.enter_bank_name, false, false);

                            }

                        } else {
                            new ShowDialog(mActivity).disPlayDialog(R.string.select_issue_date, false, false);

                        }

                    } else {
                        new ShowDialog(mActivity).disPlayDialog(R.string.enter_check_no, false, false);

                    }
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.enter_valid_amount, false, false);

                }
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.enter_amount, false, false);

            }
        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);

        }
    }

    /**
     * The same checks and upload as checkConditions, but without an amount field. The amount sent
     * is activityLog.amount turned into a string, so it depends on how that value prints.
     */
    private void checkConditionsforSnapPay(View view) {
        boolean isOnline = Connectivity.isNetworkAvailable(mActivity);
        if (isOnline) {

            if (chequeno.getText().toString().trim().length() > 0) {
                if (selectedDuedate != 0) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    String issue_date = dateFormatter.format(selectedDuedate);
                    if (bankname.getText().toString().trim().length() > 0) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String creationdate = simpleDateFormat.format(System.currentTimeMillis());
                        view.setClickable(false);
                        String amount_trans = activityLog.amount + "";
                        String bank_name = bankname.getText().toString().trim();
                        String cheque_no = chequeno.getText().toString().trim();
                        uploadTransactionData(amount_trans, view, bank_name, cheque_no, issue_date, activityLog.id + "", parentInfo.id, parentInfo.student_name, "", 5, "cheque", 1, creationdate);
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(R.string.enter_bank_name, false, false);
                    }

                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.select_issue_date, false, false);
                }

            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.enter_check_no, false, false);

            }

        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);

        }
    }

    /**
     * Sets two static CreateActivity values before launching the scanner: text-only mode off and
     * the count of images already attached. The scanner's result returns to
     * onActivityResultCallback under request 2222. overridePendingTransition(0, 0) suppresses the
     * switch animation.
     */
    private void showCameraDialog() {
        CreateActivity.isSHOW_TEXT_ONLY_VIEW = false;
        CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
        Intent mainIntent;
        mainIntent = new Intent(mActivity, ScanActivity.class);
        mainIntent.putExtra("classroom", true);
        mainIntent.putExtra("SnapSigned", true);
        mainIntent.putExtra(AddMorePage.class.getName(), true);
        mainIntent.putExtra("selectContent", 4);
        launchActivityForResult(mainIntent, 2222);
        overridePendingTransition(0, 0);
    }


    /**
     * Dismisses an open image viewer before the activity is destroyed, so its window is not left
     * attached to a finished activity.
     */
    @Override
    protected void onDestroy() {

        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }

        super.onDestroy();
    }

    /**
     * The viewer is closed earlier, on the pause that precedes finishing, and only when the
     * activity is really finishing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            if (showImageDialog != null && showImageDialog.isShowing()) {
                showImageDialog.dismiss();
                showImageDialog = null;

            }
        }

    }

    /**
     * Camera access requires exactly one granted result. A denial shows a toast and leaves the
     * screen through onBackPressed. The storage request needs both results granted; a denial there
     * only shows a toast and the screen stays open. Unknown codes go to super.
     */
    @Override
    @RequiresApi(api = 23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSIONS_REQUEST) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraDialog();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "Camera permission needed please allow from app settings", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
                }
                onBackPressed();
            }
        } else if (requestCode == STORAGE_PERMISSIONS_REQUEST) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showCameraDialog();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Storage and Camera permission needed please allow from app settings", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * First drops local files that no longer exist, then rebuilds the strip from scratch. The
     * camera tile comes first, followed by one tile per IMGPATH entry in order. The slider's
     * height is the scaled image height plus a scaled 50 for the area below it.
     */
    private void showSelectedImage() {

        checkAvailableFiles(IMGPATH);

        imageLayout.removeAllViews();
        int imageWidth = size.getSize(300), imageHeight = size.getSize(310);
        int recyclerHeight = size.getSize(50);
        int total = recyclerHeight + imageHeight;
        View v = findViewById(R.id.imgSlider);
        v.getLayoutParams().height = total;

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ImageView mview = new ImageView(mActivity);
        mview.setImageResource(R.drawable.ic_camera_icon);
        mview.setBackgroundResource(R.drawable.doted_rectangle_without_rounded);
        mview.setScaleType(ImageView.ScaleType.CENTER);
        mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                CreateActivity.ATTACH_MEDIA_COUNT = IMGPATH.size();
                // The scanner opens while 4 or fewer images are attached, and the limit dialog
                // appears from 5. The tile is made clickable again after 500 ms only on the
                // scanner path.
                if (IMGPATH.size() <= 4) {
                    showCameraDialog();
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setClickable(true);

                        }
                    }, 500);
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.cant_add_more_than_4_images, false, false);
                }

            }
        });

        llp.leftMargin = size.getMediumPadding();
        imageLayout.addView(mview, llp);

        // Each tile's click handlers capture its index, so the strip must be rebuilt after any
        // change to IMGPATH to keep those indices in step.
        for (int i = 0; i < IMGPATH.size(); i++) {
            View convertView = getLayoutInflater().inflate(R.layout.selected_images_view, null);
            ImageView thumbImage = convertView.findViewById(R.id.thumbImage);
            ImageView selected = convertView.findViewById(R.id.selected);
            LinearLayout imgLay = convertView.findViewById(R.id.imgLay);
            TextView txtFileName = convertView.findViewById(R.id.txtFileName);
            TextView pages = convertView.findViewById(R.id.pages);
            RelativeLayout.LayoutParams rllayParam = (RelativeLayout.LayoutParams) selected.getLayoutParams();
            rllayParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            rllayParam.addRule(RelativeLayout.ALIGN_TOP, imgLay.getId());
            selected.setImageResource(R.drawable.cross_white);
            selected.setBackgroundResource(R.drawable.black_circle);
            selected.getLayoutParams().width = size.getSize(60);
            selected.getLayoutParams().height = size.getSize(60);
            pages.setVisibility(View.GONE);
            txtFileName.setVisibility(View.GONE);

            try {

                thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);

                File file = new File(IMGPATH.get(i).path);
                // The bitmap is scaled to the tile size and then rotated for that path. A failure
                // is printed and leaves that tile without a thumbnail instead of breaking the
                // loop.
                Bitmap myBitmap = ImageResizer.resize(file, imageWidth, imageHeight);
                myBitmap = ImageUtils.rotateBitmap(IMGPATH.get(i).path, myBitmap);
                thumbImage.setImageBitmap(myBitmap);
                imgLay.setBackgroundResource(R.drawable.student_name_inactive_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final int finalI = i;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ArrayList<String> paths = new ArrayList<>();
                    for (int j = 0; j < IMGPATH.size(); j++)
                        paths.add(j, IMGPATH.get(j).path);
                    // The viewer gets every attached path and opens at the tapped index; the
                    // dialog is stored so onPause and onDestroy can dismiss it.
                    showImageDialog = new ShowImageVideo(mActivity).Display(paths, finalI);

                }
            });
            selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finalI is an int, so the index overload of remove is used. Example: removing
                    // index 1 from [a, b, c] leaves [a, c], and the rebuild gives c the new index
                    // 1.
                    IMGPATH.remove(finalI);
                    showSelectedImage();

                }
            });


            LinearLayout.LayoutParams llpv = new LinearLayout.LayoutParams(imageWidth, imageHeight);

            llpv.leftMargin = size.getSmallPadding();
            imageLayout.addView(convertView, llpv);

        }
    }

    /**
     * Builds the data[...] form fields and appends the common params and the image parts. While
     * the request runs, the button and UI events are disabled and the loader is shown. The failure
     * and finish callbacks stop the loader and re-enable the events and button. On success, the
     * server's message is shown either way; the activity closes only for error_code 200.
     */
    private void uploadTransactionData(final String amount, final View view, String issuebank, final String cheque_no, String issuedate, String log_id, int id, final String parentName, String transId, int snappay_type, String payment_note, int status, String creationdate) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        view.setClickable(false);

        snapLoader.start();

        builder.addFormDataPart("data[user_id]", id + "");
        builder.addFormDataPart("data[parent_student_name]", parentName);
        builder.addFormDataPart("data[transaction_id]", transId + "");
        builder.addFormDataPart("data[log_id]", log_id + "");
        builder.addFormDataPart("data[payment_mode]", snappay_type + "");
        builder.addFormDataPart("data[payment_note]", payment_note + "");
        builder.addFormDataPart("data[status]", status + "");
        builder.addFormDataPart("data[local_created]", creationdate);
        // The amount is sent as the string returned by computeSHAHash, not as the plain number the
        // user typed.
        builder.addFormDataPart("data[amount]", new MD5().computeSHAHash(amount));
        builder.addFormDataPart("data[cheque_no]", cheque_no + "");
        builder.addFormDataPart("data[issue_date]", issuedate + "");
        builder.addFormDataPart("data[school_id]", userInfo.getSchoolID() + "");
        builder.addFormDataPart("data[parent_student_id]", parentInfo.student_id + "");
        builder.addFormDataPart("data[issue_bank]", issuebank + "");
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);

        // Image parts use the list returned by getImagesFiles, while the gray_scale value is read
        // from IMGPATH at the same index.
        ArrayList<MediaFileInfo> images = ImageUtils.getImagesFiles(IMGPATH, this);

        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i).path);
            // Missing files are skipped without renumbering, so if image 0 is gone, the parts
            // start at data[cheque_image][1].
            if (file.exists()) {
                MediaType mediaType = MediaType.parse("image/jpeg");
                RequestBody rb = RequestBody.create(mediaType, file);
                builder.addFormDataPart("data[cheque_image][" + i + "]", file.getName(), rb);
                builder.addFormDataPart("data[gray_scale][" + i + "]", "" + IMGPATH.get(i).gray_status);
            }

        }
        disableEvents();

        NetworkRequest.addCommonParams(this , builder , userInfo);
        final MultipartBody requestBody = builder.setType(MultipartBody.FORM).build();


        NetworkRequest networkRequest = new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void finishDialog() {
                snapLoader.stop();
                enableEvents();
                view.setClickable(true);

            }

            @Override
            public void onFailure() {
                enableEvents();
                view.setClickable(true);
                snapLoader.stop();

            }

            @Override
            public void onSucess(String response) {
                snapLoader.stop();
                enableEvents();
                try {

                    JSONObject jsObj = new JSONObject(response);

                    if (jsObj.getInt("error_code") == 200) {
                        // On error_code 200, RESULT_OK is set and the activity closes only once
                        // the success dialog is dismissed. Any other code shows the server message
                        // and keeps the form open; JSON errors are printed.
                        ShowDialog dialog = new ShowDialog(mActivity).disPlayDialog(jsObj.getString("message"), true, false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                PaidByCheck.this.setResult(RESULT_OK);
                                PaidByCheck.this.finish();
                                PaidByCheck.this.overridePendingTransition(R.anim.slide_out_back_down, R.anim.slide_in_back_bottom);
                            }
                        });


                    } else {
                        new ShowDialog(mActivity).disPlayDialog(jsObj.getString("message"), false, false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
        // Sends the form to the add-payment-transaction endpoint on the APP4 server; all outcomes
        // arrive in the callbacks above.
        networkRequest.sendRequest(ServerConfig.Companion.getADD_PAYMENT_TRANSACTION(), requestBody, false, NetworkRequest.ServerUrl.APP4);
    }

}
