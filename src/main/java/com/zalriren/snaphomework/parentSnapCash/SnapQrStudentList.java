/*
 * Shows a parent's children as a list of QR pin entries and sends each tap either to pin
 * generation or to the QrReaderWriter screen. onCreate builds the loaders, toolbar and list, then
 * loadChildPins fills childPins, which the adapter renders. A tap on an enabled child whose pin is
 * not yet created goes through requestChildPin first; an enabled child with a pin opens
 * QrReaderWriter directly. Both paths launch with request code 133 and the tapped position, and
 * onActivityResult writes the returned ChildPin back into that slot.
 */
package com.zalriren.snaphomework.parentSnapCash;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.listeners.ListDividerDecoration;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.parentSnapCash.adapter.ChildPinAdapter;
import com.zalriren.snaphomework.parentSnapCash.model.ChildPin;
import com.zalriren.snaphomework.networkoperations.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnapQrStudentList extends BaseActivity {
    private ChildPinAdapter childAdapter;
    /**
     * The adapter is built with this same list instance, so the code here changes it in place and
     * then calls notifyDataSetChanged; assigning a new list to the field would leave the adapter
     * showing the old one.
     */
    private ArrayList<ChildPin> childPins = new ArrayList<>();
    private LoaderView listLoader;
    private LoaderView pinLoader;


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // back button
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        TextView headerTextView = toolbar.findViewById(R.id.headertext);
        TextView doneTextView = toolbar.findViewById(R.id.done);
        doneTextView.setVisibility(View.GONE);
        headerTextView.setText(R.string.smart_snap_qr);
        headerTextView.setTextSize(size.getHeaderFontSize());
        headerTextView.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        // The back icon goes through onBackPressed so that the right-in/right-out exit animation
        // applies to it as well.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupRecyclerView() {
        childAdapter = new ChildPinAdapter(mActivity, childPins, new OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                ChildPin pin = childPins.get(position);

                // Children whose enable value isn't 1 ignore taps entirely.
                if(pin.enable == 1) {
                    // pinCreated 0 means no pin exists yet, so the server is asked for one first
                    // and the reader is opened from that response instead of here.
                    if (pin.pinCreated == 0) // 1st time requesting pin code
                        requestChildPin(pin, position);
                    else
                        startActivityForResult(new Intent(mActivity, QrReaderWriter.class).putExtra("child_pin", pin).putExtra("position", position), 133);

                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });

        RecyclerView childsList = findViewById(R.id.childsList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        childsList.addItemDecoration(new ListDividerDecoration(mActivity));
        childsList.setItemAnimator(new DefaultItemAnimator());
        childsList.setLayoutManager(layoutManager);
        childsList.setAdapter(childAdapter);

    }

    /**
     * Appends every entry in "result" to childPins without clearing it; onCreate is the only
     * caller, so the list starts empty. The callback stops the loader and re-enables events before
     * it looks at the outcome, so the screen unlocks on success and failure alike.
     */
    private void loadChildPins() {
        listLoader.start();
        disableEvents();

        new ApiRequest(mActivity, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                enableEvents();
                listLoader.stop();

                if (isSuccess) try {
                    JSONObject object = new JSONObject(response);
                    // A non-200 error_code shows the server's own message and leaves the list
                    // unchanged.
                    if(object.optInt("error_code") != 200){
                        new MessageDialog(mActivity).showMessage(object.getString("message"),false,false);
                        return;
                    } else if(object.optInt("error_code") == 200) {
                        JSONArray array = object.getJSONArray("result");

                        for(int i = 0; i < array.length(); i++) {
                            ChildPin pin = new ChildPin();
                            JSONObject jsonObject = array.getJSONObject(i);
                            // getString and getInt throw when a key is missing, which ends in the
                            // catch below with the generic error; only the code field is optional,
                            // via optString.
                            pin.qrPin = jsonObject.getString("qr_pin");
                            pin.userId = jsonObject.getInt("user_id");
                            pin.parentStudentName = jsonObject.getString("parent_student_name");
                            pin.pinCreated = jsonObject.getInt("pin_created");
                            pin.enable = jsonObject.getInt("enable");
                            pin.twoStepAuth = jsonObject.getInt("two_step_auth");
                            pin.code = jsonObject.optString(ApiKeys.CODE);
                            childPins.add(pin);
                        }

                        childAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new MessageDialog(mActivity).showMessage(mActivity.getString(R.string.error), false,false);
                } else new MessageDialog(mActivity).showMessage(mActivity.getString(R.string.error), false,false);
            }
        }).fetchChildPins(userInfo.getUserID() + "");
    }

    /**
     * Asks the server to create a pin for the child named by pin.parentStudentName. On success it stores
     * "user_pin" as the hint and opens the reader with it.
     */
    private void requestChildPin(final ChildPin pin, final int position) {
        pinLoader.start();
        disableEvents();
        new ApiRequest(mActivity, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                enableEvents();
                pinLoader.stop();
                if (isSuccess) try {
                    JSONObject object = new JSONObject(response);
                    if(object.optInt("error_code") != 200){
                        new MessageDialog(mActivity).showMessage(object.getString("message"),false,false);
                        return;
                    } else if(object.optInt("error_code") == 200) {
                        // pinCreated becomes 1 so the next tap on this child skips generation and
                        // goes straight to the reader.
                        pin.qrPin = object.getJSONObject("result").getString("user_pin");
                        pin.pinCreated = 1;
                        // The updated entry is written back at the tapped index and the list
                        // redrawn before the reader opens with it, also under request code 133.
                        childPins.set(position, pin);
                        childAdapter.notifyDataSetChanged();
                        startActivityForResult(new Intent(mActivity, QrReaderWriter.class).putExtra("child_pin", pin).putExtra("position", position), 133);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new MessageDialog(mActivity).showMessage(mActivity.getString(R.string.error), false, false);
                } else new MessageDialog(mActivity).showMessage(mActivity.getString(R.string.error), false, false);
            }
        }).generateChildPin(pin.parentStudentName, userInfo.getUserID() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 133 matches both launch paths, and a missing "position" extra reads as 0. The size check
        // keeps set from throwing: with 3 children, a returned position of 3 fails the check and
        // the result is dropped.
        if (requestCode == 133 && resultCode == RESULT_OK && data != null
                && data.getIntExtra("position", 0) < childPins.size()) {
            final int position = data.getIntExtra("position", 0);
            ChildPin childPin = data.getParcelableExtra("child_pin");
            // The returned entry is marked as having a pin whatever value it carried, since it
            // came back from the reader.
            childPin.pinCreated = 1;
            childPins.set(position, childPin);
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-side animation mirrors the left-in/left-out used when screens are opened from
        // this list.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_qr);

        // Both loader objects wrap the same FrameLayout, so list loading and pin generation show
        // the same white spinner in the same place.
        pinLoader = new LoaderView((FrameLayout) findViewById(R.id.loader));
        listLoader = new LoaderView((FrameLayout) findViewById(R.id.loader));
        listLoader.setImageResource(R.drawable.whilte_loader_circle);
        pinLoader.setImageResource(R.drawable.whilte_loader_circle);

        setupToolbar();
        setupRecyclerView();
        // The list must be set up before loading, because the load callback calls
        // childAdapter.notifyDataSetChanged.
        loadChildPins();
    }
}
