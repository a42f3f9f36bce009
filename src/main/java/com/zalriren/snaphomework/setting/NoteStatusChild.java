/*
 * Shows one row per entry in the stored user JSON array and lets each row's notes status be
 * switched on the server. Tapping a row runs updateStatus. It marks the item busy and sends the
 * toggled value through ApiRequest. When the reply has an error_code of 200, it writes the value
 * into the NoteItem, into the stored JSON through updateLocalStatus, and into the changed flag.
 * loadNotes builds the list from the same JSON that updateLocalStatus rewrites, so the screen
 * shows saved values when it is opened again. onBackPressed reports RESULT_OK only when at least
 * one update succeeded.
 */
package com.zalriren.snaphomework.setting;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import kotlin.text.StringsKt;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.listeners.SpaceDecoration;
import com.zalriren.snaphomework.models.NoteItem;
import com.zalriren.snaphomework.setting.adapter.NoteStatusAdapter;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoteStatusChild extends BaseActivity {
    /**
     * Created lazily by _$_findCachedViewById and maps a view id to the view found for it.
     */
    private HashMap _$_findViewCache;

    /**
     * Set once any server update succeeds and never reset, so a single success is enough for
     * onBackPressed to return RESULT_OK.
     */
    private boolean changed;

    private final void updateStatus(final NoteItem item, final int position) {
        // busy is 0 while the request runs and goes back to 1 in the callback. The adapter is told
        // to redraw the row at each change so the row can reflect it.
        item.busy = 0;
        RecyclerView recyclerview = (RecyclerView) _$_findCachedViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = recyclerview.getAdapter();
        adapter.notifyItemChanged(position);
        // Events stay disabled until the callback runs, where enableEvents is called first on both
        // success and failure.
        disableEvents();
        // toggles the status between 1 and 0
        final int newStatus = item.notes_status != 1 ? 1 : 0;
        // Any value other than 1 becomes 1, so a status of 2 would be sent as 1; only 1 becomes 0.
        new ApiRequest(this.mActivity, new ApiRequest.Callback() {
            @Override
            public void onResponse(boolean success, String response) {
                enableEvents();
                item.busy = 1;
                RecyclerView recyclerview1 = (RecyclerView) _$_findCachedViewById(R.id.recyclerview);
                RecyclerView.Adapter adapter1 = recyclerview1.getAdapter();
                adapter1.notifyItemChanged(position);
                if (success) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // Only error_code 200 commits the new value locally. A parse error or a
                        // missing key lands in the catch, which shows no dialog.
                        if (result.getInt("error_code") == 200) {
                            changed = true;
                            item.notes_status = newStatus;
                            RecyclerView recyclerview2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerview);
                            RecyclerView.Adapter adapter2 = recyclerview2.getAdapter();
                            adapter2.notifyItemChanged(position);
                            // Stored as a string. loadNotes reads it back with optInt, which turns
                            // a numeric string into an int.
                            updateLocalStatus("" + newStatus, item.name);
                        } else {
                            new MessageDialog(NoteStatusChild.this)
                                    .showMessage(result.getString("message"), false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new MessageDialog(mActivity).showMessageRes(R.string.internet, false, false);
                }
            }
        }).execute(this, String.valueOf(newStatus), item.name, userInfo);
    }

    /**
     * Sets notes_status on the first entry whose name equals subjectName ignoring case. If none
     * match, the JSON is written back unchanged. A JSON error skips setJSON, so the stored data is
     * left as it was.
     */
    private final void updateLocalStatus(String status, String subjectName) {
        try {
            String userData = userInfo.getJSON();
            JSONArray userinfo = new JSONArray(userData);
            int limit = userinfo.length();
            for (int i = 0; i < limit; i++) {
                JSONObject jsonObject = userinfo.getJSONObject(i);
                if (StringsKt.equals(jsonObject.getString(ApiKeys.PARENT_STUDENT_NAME), subjectName, true)) {
                    jsonObject.put("notes_status", status);
                    break;
                }
            }
            userInfo.setJSON(userinfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final void setupHeader() {
        ((SnapTextView) _$_findCachedViewById(R.id.headertext)).setText(R.string.snap_world_library);
        ((ImageView) _$_findCachedViewById(R.id.leftIcon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_status_child);
        setupHeader();
        setupRecyclerView();
    }

    private final void setupRecyclerView() {
        RecyclerView recyclerview = (RecyclerView) _$_findCachedViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        final ArrayList notes = loadNotes();
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerview)).addItemDecoration(new SpaceDecoration(BaseActivity.size.getSize(2)));
        RecyclerView recyclerview2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerview);
        // The adapter and the click listener share the same notes list, so the clicked position
        // indexes the item that row shows.
        recyclerview2.setAdapter(new NoteStatusAdapter(notes, new OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                updateStatus((NoteItem) notes.get(position), position);
            }
        }));
        onSetupComplete();
    }

    private final ArrayList<NoteItem> loadNotes() {
        ArrayList<NoteItem> list = new ArrayList<>();
        // Data shorter than five characters counts as having no entries and returns an empty list
        // without parsing.
        if (userInfo.getJSON().length() < 5) {
            return list;
        }
        try {
            String userData = userInfo.getJSON();
            JSONArray userinfo = new JSONArray(userData);
            int limit = userinfo.length();
            for (int i = 0; i < limit; i++) {
                JSONObject jsonObject = userinfo.getJSONObject(i);
                NoteItem item = new NoteItem();
                item.name = jsonObject.getString(ApiKeys.PARENT_STUDENT_NAME);
                item.imageUrl = jsonObject.getString(ApiKeys.AVATAR);
                // A missing notes_status counts as 1.
                item.notes_status = jsonObject.optInt("notes_status", 1);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private final void onSetupComplete() {
    }

    @Override
    public void onBackPressed() {
        // Without a successful change the result is left unset, so the caller gets the default
        // RESULT_CANCELED.
        if (this.changed) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Looks a view up once and caches it by id. A null result is cached too, so the map lookup
     * misses and findViewById runs again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
