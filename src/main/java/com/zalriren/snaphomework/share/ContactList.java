/*
 * Lists the device's contacts that have phone numbers in a searchable list and lets the user pick
 * numbers. When the launching intent has a "snappay" extra, the first number picked goes back to
 * the caller. Otherwise the picked numbers get an SMS invite built from the grade's name and pin.
 * onCreate checks READ_CONTACTS, and LoadContact then reads contacts into loadedContacts off the
 * main thread; onPostExecute copies them into contactArrayList, removes repeated same-name
 * entries, snapshots the result into contactfilterList and builds the adapter. Search rebuilds
 * contactArrayList from that snapshot, and selectedContacts holds the chosen Contact objects until
 * the done button sends the SMS.
 */
package com.zalriren.snaphomework.share;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.share.model.Contact;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.ArrayList;
import java.util.Random;

public class ContactList extends BaseActivity implements View.OnClickListener {
    private TextView done;
    private ProgressBar progress;
    /**
     * The list the adapter binds and that click positions index into; search clears and refills it
     * in place.
     */
    private ArrayList<Contact> contactArrayList = new ArrayList<>();
    /**
     * Holds the same Contact objects as the lists, so the isSelected flag and selectedno seen here
     * match what the rows show.
     */
    private ArrayList<Contact> selectedContacts = new ArrayList<>();
    /**
     * Full deduplicated list, filled once in onPostExecute; every search and every clear of the
     * search box rebuilds contactArrayList from it.
     */
    private ArrayList<Contact> contactfilterList = new ArrayList<>();
    /**
     * Written only by the background thread in getAllCallLogs and read in onPostExecute, after
     * doInBackground has returned.
     */
    private final ArrayList<Contact> loadedContacts = new ArrayList<>();
    private EditText editTextsearch;
    /**
     * Matched in onRequestPermissionsResult; results for any other request code go to the
     * superclass.
     */
    private final static int READ_CONTACTS_PERMISSIONS_REQUEST = 10;
    private MyAdapter myAdapter;
    /**
     * Taken from the "position" extra when present, otherwise it stays 0.
     */
    private int position = 0;
    /**
     * Starts as an empty Grade, so sendSms can read grade_name and pin even when no "grade" extra
     * was passed.
     */
    private Grade grade = new Grade();

    /**
     * Backgrounds for a row's initial circle; onBindViewHolder picks one at random on every bind,
     * so a row's colour can change when it is rebound.
     */
    private int[] arrayDrawable = {R.drawable.contact_drawable_coordinbator,
            R.drawable.contact_drawable_student,
            R.drawable.contact_drawable_teacher,
            R.drawable.contact_drawable_principal,
            R.drawable.contact_drawable_parent};

    /**
     * True only when READ_CONTACTS is currently granted.
     */
    private boolean checkPermission() {
        int permissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs on the background thread of LoadContact and appends to loadedContacts, sorted by
     * display name. Only contacts with at least one phone number are added.
     */
    public void getAllCallLogs(ContentResolver cr) {
        // A null projection returns every column; the cursor is closed at the end whether or not
        // it had rows.
        Cursor phones = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (phones.getCount() > 0) {
            while (phones.moveToNext()) {
                Contact contact = new Contact();
                // The contact's ID, used as the selection argument for its own phone-number query.
                String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                contact.name = (phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                // HAS_PHONE_NUMBER is read as a string and parsed; for 0 no phone query runs and
                // the contact is not added.
                if (Integer.parseInt(phones.getString(phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                    // One row per stored number of this contact, filtered by CONTACT_ID.
                    Cursor phoneDetails = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, new String[]{id}, null);
                    while (phoneDetails.moveToNext()) {
                        // Spaces and hyphens are stripped, so "+1 555-0100" becomes "+15550100";
                        // two spellings of one number then pass the contains check below as a
                        // single entry, and digit searches match formatted numbers.
                        String phno = phoneDetails.getString(phoneDetails.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll(" ", "").replaceAll("-", "");
                        if (!contact.phoStringList.contains(phno)) {
                            contact.phoStringList.add(phno);
                        }
                    }
                    // Added after its numbers are collected, so a contact whose phone query
                    // returns no rows is still added, with an empty number list.
                    loadedContacts.add(contact);
                    phoneDetails.close();
                }
            }
        }
        phones.close();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToReadUserContacts() {
        // Asks only when the permission is missing; the answer arrives in
        // onRequestPermissionsResult, which starts the load.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide animation for the finishing activity; setResult(String) also leaves
        // through here.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Only the done button is routed here; registerHeaderLayout sets this activity as its
        // listener.
        switch (v.getId()) {
            case R.id.done:
                setResultondoneClick();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_new);
        progress = findViewById(R.id.progress);
        // The list stays hidden until setRecyclerView shows it after loading.
        findViewById(R.id.recycler_view).setVisibility(View.GONE);
        if (getIntent().hasExtra("position"))
            position = getIntent().getIntExtra("position", 0);
        if (getIntent().hasExtra("grade"))
            grade = getIntent().getParcelableExtra("grade");

        // Above API 22 READ_CONTACTS is a runtime permission, so the load waits for a grant; on
        // older versions it is granted at install time and loading starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkPermission()) {
                ContactList.LoadContact loadContact = new ContactList.LoadContact();
                loadContact.execute("");
            } else {
                getPermissionToReadUserContacts();
            }
        } else {
            ContactList.LoadContact loadContact = new ContactList.LoadContact();
            loadContact.execute("");
        }
        // Runs right after the task is started but before its onPostExecute, which is queued on
        // this same main thread, so done and the search box exist before setRecyclerView and the
        // click handler use them.
        setGui();
        registerHeaderLayout();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
            // Counts as granted only when exactly one result came back and it is granted;
            // otherwise the spinner is hidden and closing the dialog finishes the activity.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The adapter exists only if a list was already built.
                if (myAdapter != null) myAdapter.notifyDataSetChanged();
                ContactList.LoadContact loadContact = new ContactList.LoadContact();
                loadContact.execute("");
            } else {
                progress.setVisibility(View.GONE);
                new ShowDialog(mActivity).disPlayDialog(R.string.read_contact_permission_denied, false, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the spinner, reads contacts in the background, then builds the list on the main
     * thread; the string parameters and result carry no data.
     */
    private class LoadContact extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            getAllCallLogs(getContentResolver());
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            progress.setVisibility(View.GONE);
            // Copies the loaded contacts into the shown list; the dedupe below then removes
            // entries from contactArrayList.
            contactArrayList.addAll(loadedContacts);
            // The size is re-read each pass because fiterByName can shrink the list. Example:
            // "Ann"[555], "ann"[555], "ANN"[777] leaves the first and third, since the third's
            // numbers differ from the first's.
            for (int i = 0; i < contactArrayList.size(); i++) {
                fiterByName(contactArrayList.get(i).name);
            }
            // The snapshot is taken after deduplication, so search results never bring back the
            // removed duplicates.
            contactfilterList.addAll(contactArrayList);
            setRecyclerView();
        }
    }

    /**
     * Keeps the first entry with this name, case-insensitively, and removes later ones whose
     * number list equals that first entry's; comparison is only against the first, not between
     * later entries.
     */
    private void fiterByName(String contactname) {
        Contact first = null;
        for (int i = 0; i < contactArrayList.size(); i++) {
            Contact contact = contactArrayList.get(i);
            if (contact.name.equalsIgnoreCase(contactname)) {
                if (first == null) {
                    first = contact;
                } else if (contact.phoStringList.equals(first.phoStringList)) {
                    // Stepping i back after removal keeps the element that slid into slot i from
                    // being skipped.
                    contactArrayList.remove(i--);
                }
            }
        }
    }

    /**
     * Case-insensitive match anywhere in the name. Example: "jo" keeps "John" and "Marjorie".
     */
    private void fiterList(String strSerch) {
        contactArrayList.clear();
        for (int i = 0; i < contactfilterList.size(); i++) {
            Contact contact = contactfilterList.get(i);
            if (contact.name.toUpperCase().startsWith(strSerch.toUpperCase()) ||
                    contact.name.toUpperCase().contains(strSerch.toUpperCase())) {
                contactArrayList.add(contact);
            }
        }
        if (myAdapter != null) myAdapter.notifyDataSetChanged();
    }

    /**
     * Matches the typed digits anywhere in any stored number; numbers were stripped of spaces and
     * hyphens at load, so "5550" finds "555-0100".
     */
    private void fiterListBasedOnNumber(String strSerch) {
        contactArrayList.clear();
        for (int i = 0; i < contactfilterList.size(); i++) {
            Contact contact = contactfilterList.get(i);
            for (int j = 0; j < contact.phoStringList.size(); j++) {
                if (contact.phoStringList.get(j).startsWith(strSerch)
                        || contact.phoStringList.get(j).contains(strSerch)) {
                    contactArrayList.add(contact);
                    // one match is enough to list the contact once
                    break;
                }
            }
        }
        if (myAdapter != null) myAdapter.notifyDataSetChanged();
    }

    /**
     * Binds rows straight from contactArrayList and passes each tap's adapter position to the
     * OnRecyclerView handler given at construction.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private OnRecyclerView onRecyclerView;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView name, phone, homeworkcircle;
            private ImageView checkBox;

            public MyViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.textView1);
                name.setTextColor(Color.BLACK);
                name.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                name.setTextSize(size.getFontSize(45));
                phone = view.findViewById(R.id.textView2);
                phone.setTextColor(Color.GRAY);
                phone.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                phone.setTextSize(size.getFontSize(40));
                homeworkcircle = view.findViewById(R.id.homeworkcircle);
                homeworkcircle.setTextColor(Color.WHITE);
                homeworkcircle.getLayoutParams().height = size.getSize(150);
                homeworkcircle.getLayoutParams().width = size.getSize(150);
                homeworkcircle.setTextSize(size.getFontSize(50));
                homeworkcircle.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                checkBox = view.findViewById(R.id.checkBox1);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler uses this position to index contactArrayList, which is the
                        // list getItemCount reports.
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                    }
                });
            }
        }

        MyAdapter(OnRecyclerView onRecyclerView) {
            this.onRecyclerView = onRecyclerView;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_contact_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Contact contact = contactArrayList.get(position);
            holder.name.setText(contact.name);
            // A new Random on each bind makes the circle colour differ between binds of the same
            // contact.
            Random random = new Random();
            int i = random.nextInt(arrayDrawable.length);
            holder.homeworkcircle.setBackgroundResource(arrayDrawable[i]);
            // The initial expects the contact name to have at least one character.
            holder.homeworkcircle.setText(contact.name.substring(0, 1).toUpperCase());
            StringBuilder listData = new StringBuilder();
            // One number per line, with no newline before the first.
            for (int count = 0; count < contact.phoStringList.size(); count++) {
                if (count == 0)
                    listData.append(contact.phoStringList.get(count));
                else
                    listData.append("\n").append(contact.phoStringList.get(count));
            }
            holder.phone.setText(listData.toString());
            // Visibility is set in both branches, so a recycled view never keeps a tick from
            // another contact.
            if (contact.isSelected)
                holder.checkBox.setVisibility(View.VISIBLE);
            else
                holder.checkBox.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return contactArrayList.size();
        }
    }

    /**
     * Sets the title from the "snappay" extra, wires the back icon and leaves done hidden until a
     * row is tapped.
     */
    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView header = toolbar.findViewById(R.id.headertext);
        done = toolbar.findViewById(R.id.done);
        done.setVisibility(View.VISIBLE);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent().hasExtra("snappay")) {
            header.setText(mActivity.getResources().getString(R.string.contacts));
        } else {
            header.setText(mActivity.getResources().getString(R.string.invite));
        }
        setSupportActionBar(toolbar);
        done.setVisibility(View.GONE);
        done.setOnClickListener(this);
    }

    /**
     * With at least one selection the SMS intent is started and this screen finishes; with none,
     * only a prompt is shown.
     */
    private void setResultondoneClick() {
        if (selectedContacts.size() > 0) {
            sendSms(selectedContacts);
            finish();
        } else {
            new ShowDialog(mActivity).disPlayDialog("please select contact to invite", false, false);
        }
    }

    /**
     * Joins each selectedno with ";". Example: "111" and "222" give ";111;222", then the leading
     * separator is cut to "111;222". The same string goes into the address extra and the sms: URI.
     */
    private void sendSms(ArrayList<Contact> selectedContacts) {
        String mobiles = "";
        for (int i = 0; i < selectedContacts.size(); i++) {
            mobiles += ";" + selectedContacts.get(i).selectedno;
        }
        if (mobiles.length() > 0) {
            mobiles = mobiles.substring(1);
        }
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("address", mobiles);
        // Role ID 3 gets the wording for sending class updates; every other role gets the wording
        // for receiving them.
        if (userInfo.getRoleID() == 3) {
            sendIntent.putExtra("sms_body", "I am using SnapHomework mobile app to send class updates. Join my " + grade.grade_name + " using the exclusive Class Code: " + grade.pin + ". Download SnapHomework from http://www.classapp.example/download");
        } else {
            sendIntent.putExtra("sms_body", "I am using SnapHomework mobile app to recieve class updates. Join " + grade.grade_name + " using the exclusive Class Code: " + grade.pin + ". Download SnapHomework from http://www.classapp.example/download");
        }
        sendIntent.setData(Uri.parse("sms:" + mobiles));
        // The chooser starts only if some app handles the intent; otherwise a dialog says none was
        // found.
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(sendIntent, getString(R.string.open_with)));
        } else {
            new ShowDialog(mActivity).disPlayDialog("No Application found.", false, false);
        }
    }

    /**
     * Sets up the search box and its clear button; each text change refilters contactArrayList
     * from contactfilterList.
     */
    private void setGui() {
        editTextsearch = findViewById(R.id.editTextsearch);
        editTextsearch.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        editTextsearch.setTextSize(size.getLoginNormalTextSize());
        final ImageView closedbtn = findViewById(R.id.closedbtn);
        closedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, empties the box and restores the full list; setText("") also
                // triggers onTextChanged, which restores it again and hides this button.
                SuspendKeyPad.suspendKeyPad(mActivity);
                editTextsearch.setText("");
                contactArrayList.clear();
                contactArrayList.addAll(contactfilterList);
                if (myAdapter != null) myAdapter.notifyDataSetChanged();
            }
        });
        editTextsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides the mode; whitespace alone counts as empty and restores
                // the full list.
                String strSearch = editTextsearch.getText().toString().trim();
                if (strSearch.length() == 0) {
                    closedbtn.setVisibility(View.GONE);
                    contactArrayList.clear();
                    contactArrayList.addAll(contactfilterList);
                    if (myAdapter != null) myAdapter.notifyDataSetChanged();
                } else {
                    if (closedbtn.getVisibility() == View.GONE) {
                        closedbtn.setVisibility(View.VISIBLE);
                    }
                    // Only all-digit queries search numbers. Example: "555" filters by number,
                    // while "5a" or "+1" filters by name.
                    if (strSearch.matches("[0-9]+")) {
                        fiterListBasedOnNumber(strSearch.trim());
                    } else
                        fiterList(strSearch.trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the adapter once loading finishes and attaches the layout, divider and animator.
     */
    private void setRecyclerView() {
        progress.setVisibility(View.GONE);
        RecyclerView rvPushNotification = findViewById(R.id.recycler_view);
        rvPushNotification.setVisibility(View.VISIBLE);
        // A tap toggles the row's selection, or in "snappay" mode returns a number to the caller
        // and goes back.
        myAdapter = new MyAdapter(new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                // Shown on every tap, then reset below from whether anything is selected.
                done.setVisibility(View.VISIBLE);
                final Contact contact = contactArrayList.get(position);
                // A single-number contact is toggled directly, with no dialog.
                if (contact.phoStringList.size() == 1) {
                    if (getIntent().hasExtra("snappay")) {
                        setResult(contact.phoStringList.get(0));
                        return;
                    }
                    if (contact.isSelected) {
                        contact.isSelected = false;
                        contact.selectedno = "";
                        contactArrayList.set(position, contact);
                        // Removes the same object that was added on selection, so selectedContacts
                        // stays in step with the row.
                        selectedContacts.remove(contact);
                    } else {
                        contact.selectedno = contact.phoStringList.get(0);
                        contact.isSelected = true;
                        contactArrayList.set(position, contact);
                        selectedContacts.add(contact);
                    }
                    if (selectedContacts.size() > 0) {
                        done.setVisibility(View.VISIBLE);
                    } else {
                        done.setVisibility(View.GONE);
                    }
                    myAdapter.notifyItemChanged(position);
                } else {
                    if (contact.isSelected) {
                        contact.isSelected = false;
                        contact.selectedno = "";
                        contactArrayList.set(position, contact);
                        selectedContacts.remove(contact);
                        myAdapter.notifyItemChanged(position);
                    } else {
                        showPopUp(contact, position);
                    }
                    myAdapter.notifyItemChanged(position);
                    if (selectedContacts.size() > 0) {
                        done.setVisibility(View.VISIBLE);
                    } else {
                        done.setVisibility(View.GONE);
                    }
                }

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPushNotification.setLayoutManager(mLayoutManager);
        rvPushNotification.addItemDecoration(new DividerItemDecoration(mActivity, R.drawable.item_dacorator));
        rvPushNotification.setItemAnimator(new DefaultItemAnimator());
        rvPushNotification.setAdapter(myAdapter);
    }

    /**
     * Returns the number to the caller under the "number" extra with RESULT_OK, then leaves via
     * onBackPressed with its animation.
     */
    void setResult(String number) {
        setResult(RESULT_OK, new Intent().putExtra("number", number));
        onBackPressed();
    }

    /**
     * Lists the contact's numbers in stored order with the first one checked; OK either returns
     * the checked number in "snappay" mode or selects it for the invite.
     */
    private void showPopUp(final Contact contact, final int position) {

        final CharSequence[] items = contact.phoStringList.toArray(new CharSequence[contact.phoStringList.size()]);
        int checkedItem = 0; // first number is preselected
        // A null item listener leaves the checked row to the dialog's own list view, which OK
        // reads back.
        new AlertDialog.Builder(this)
                .setTitle("Select Phone Number")
                .setSingleChoiceItems(items, checkedItem,null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With the first row checked at the start, this position is a row the user
                        // can see.
                        int checkedItemPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if(getIntent().hasExtra("snappay")){
                            setResult(contact.phoStringList.get(checkedItemPosition));
                            return;
                        }
                        contact.selectedno = contact.phoStringList.get(checkedItemPosition);
                        contact.isSelected = true;
                        // Stores the chosen number in selectedno, which is what sendSms puts in
                        // the SMS address.
                        selectedContacts.add(contact);
                        contactArrayList.set(position, contact);
                        if (selectedContacts.size() > 0) {
                            done.setVisibility(View.VISIBLE);
                        } else {
                            done.setVisibility(View.GONE);
                        }
                        myAdapter.notifyItemChanged(position);
                    }
                })
                .show();

    }
}
