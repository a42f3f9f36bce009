/*
 * Shows a searchable list of strings passed in the "issue_bank" intent extra and returns the
 * tapped entry to the caller as the "bank_name" result. Two lists share the work: filterBankList
 * keeps the full set, while bankList is the very list object the adapter renders, refilled in
 * place by the search box and the clear button and then announced with notifyDataSetChanged.
 * onCreate loads both lists, wires the views, builds the adapter, and sets the header last, so the
 * text chosen from the intent's other extras is the one left on screen.
 */
package com.zalriren.snaphomework.ifsccode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.ifsccode.adapter.BankListAdapter;
import com.zalriren.snaphomework.recyclerviewutils.DividerItemDecoration;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.Objects;

import java.util.ArrayList;

public class StateDistrictSelectionActivity extends BaseActivity {

    private TextView headertext;

    private EditText editTextsearch;
    private BankListAdapter myAdapter;
    private ProgressBar progress;

    /**
     * Entries currently shown, also the adapter's backing list; it must be cleared and refilled
     * rather than reassigned, or the adapter would keep showing the old object.
     */
    private ArrayList<String> bankList = new ArrayList<>();

    /**
     * Full, unfiltered copy used as the source for every search and reset.
     */
    private ArrayList<String> filterBankList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-out animation replaces the default exit transition of
        // the finishing activity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_new);

        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        editTextsearch = findViewById(R.id.editTextsearch);
        // Throws NullPointerException at startup if the caller did not supply the "issue_bank"
        // extra.
        bankList.addAll(Objects.requireNonNull(getIntent().getStringArrayListExtra("issue_bank")));

        // Snapshot taken once; later filtering only ever rewrites bankList.
        filterBankList.addAll(bankList);
        // The listeners set up here use myAdapter, which only exists after setRecyclerView; this
        // works because they fire on user input, after onCreate has finished.
        setGui();
        registerHeaderLayout();
        setRecyclerView();
        // Runs after registerHeaderLayout, and every branch of setIntentData sets the header, so
        // the "select bank" title is always replaced.
        setIntentData(getIntent());
    }


    private void setGui() {
        editTextsearch.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        editTextsearch.setTextSize(size.getLoginNormalTextSize());
        final ImageView closedbtn = findViewById(R.id.closedbtn);

        closedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, empties the query and restores every entry from the full
                // copy.
                SuspendKeyPad.suspendKeyPad(mActivity);
                editTextsearch.setText("");
                bankList.clear();
                bankList.addAll(filterBankList);
                myAdapter.notifyDataSetChanged();
            }
        });


        editTextsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // An emptied box hides the clear button and shows the whole list again without
                // running the filter.
                if (charSequence
                        .length() == 0) {
                    closedbtn.setVisibility(View.GONE);
                    bankList.clear();
                    bankList.addAll(filterBankList);
                    myAdapter.notifyDataSetChanged();
                } else {
                    if (closedbtn.getVisibility() == View.GONE) {
                        closedbtn.setVisibility(View.VISIBLE);
                    }
                    // The query is trimmed, so a box holding only spaces becomes "", which every
                    // name contains, and the full list is kept.
                    fiterList(charSequence.toString().trim());

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void registerHeaderLayout() {

        headertext = findViewById(R.id.headertext);
        ImageView leftIcon = findViewById(R.id.leftIcon);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        headertext.setText(getString(R.string.select_bank));

    }

    private void setIntentData(Intent getIntent) {
        editTextsearch.setHint(getString(R.string.search));
        // Checked in order state, district, branch; if none of these extras is present the header
        // falls back to the time zone title.
        if (getIntent.hasExtra("state")) {
            headertext.setText(getString(R.string.select_state));
        } else if (getIntent.hasExtra("district")) {
            headertext.setText(getString(R.string.district));

        } else if (getIntent.hasExtra("branch")) {
            headertext.setText(getString(R.string.branch));
        } else {
            headertext.setText(getString(R.string.time_zone));
        }

    }


    private void setRecyclerView() {

        // Hidden straight away because the data is already in memory and nothing is loaded
        // asynchronously.
        progress.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        myAdapter = new BankListAdapter(new OnRecyclerView() {
            @Override
            public void onClick(int pos, View v) {
                SuspendKeyPad.suspendKeyPad(mActivity);
                // pos indexes the filtered bankList, so the name returned is the one in the tapped
                // row even while a search is active.
                setResult(RESULT_OK, new Intent().putExtra("bank_name", bankList.get(pos)));
                finish();
            }
        }, bankList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, R.drawable.item_dacorator));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myAdapter);

    }

    private void fiterList(String search) {
        bankList.clear();
        for (int i = 0, filterBankListSize = filterBankList.size(); i < filterBankListSize; i++) {
            String name = filterBankList.get(i);
            // Matching ignores case by upper-casing both sides and keeps any name containing the
            // query anywhere, e.g. "north" keeps both "North Bank" and "Bank of the North".
            if ((name.toUpperCase().startsWith(search.toUpperCase())) || name.toUpperCase().contains(search.toUpperCase())) {
                bankList.add(name);
            }
        }
        myAdapter.notifyDataSetChanged();

    }

}
