/*
 * Lists the parent's children with the state of each child's QR pin, loaded from the server into
 * childPins and shown through ChildPinAdapter. Tapping an enabled child either asks the server to
 * create a pin first, when pinCreated is 0, or opens QrReaderWriter directly. Both paths use
 * request code 133 and pass the child and its list position. When that screen returns RESULT_OK,
 * the returned child replaces the entry at that position and is marked as pin-created. Each
 * network call disables the host activity's events and runs the loader until the response arrives.
 */
package com.zalriren.snaphomework.parentSnapCash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.listeners.ListDividerDecoration;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.parentSnapCash.adapter.ChildPinAdapter;
import com.zalriren.snaphomework.parentSnapCash.model.ChildPin;
import com.zalriren.snaphomework.networkoperations.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildWallet extends Fragment {
    private Context mContext;
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private UserInfo userSession;
    private LoaderView loader;
    private ChildPinAdapter adapter;


    /**
     * Changes only the pin string and pinCreated on the passed child. That is the same object
     * stored at pos, so set(pos, child) keeps the list consistent, and the list refreshes before
     * QrReaderWriter opens.
     */
    private void generateQrPin(final ChildPin child, final int pos) {
        loader.start();
        activity.disableEvents();
        new ApiRequest(mContext, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                activity.enableEvents();
                loader.stop();
                if (success) {
                    try {
                        JSONObject response_object = new JSONObject(response);

                        // optInt gives 0 when error_code is missing, which leads to the message
                        // branch; if "message" is missing too, getString throws and the catch
                        // shows the generic error.
                        if (response_object.optInt("error_code") == 200) {
                            JSONObject jsonObject = response_object.getJSONObject("result");
                            child.qrPin = jsonObject.getString("user_pin");
                            child.pinCreated = 1;
                            childPins.set(pos, child);
                            adapter.notifyDataSetChanged();
                            startActivityForResult(new Intent(mContext, QrReaderWriter.class).putExtra("child_pin", child).putExtra("position", pos), 133);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } else {
                            new MessageDialog(mContext).showMessage(response_object.getString("message"), false, false);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new MessageDialog(mContext).showMessage(mContext.getString(R.string.error), false, false);
                    }

                } else {
                    new MessageDialog(mContext).showMessage(mContext.getString(R.string.error), false, false);
                }

            }
        }).createChildPin(child.parentStudentName, "" + userSession.getUserID());
    }

    /**
     * Shared by the adapter, both network callbacks and onActivityResult: loadChildPins rebuilds
     * it, and the other places patch it by index.
     */
    private ArrayList<ChildPin> childPins = new ArrayList<>();

    private void setupRecyclerView() {
        adapter = new ChildPinAdapter(mContext, childPins, new OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                ChildPin child = childPins.get(position);
                // Taps on children whose enable is not 1 are ignored completely, and the
                // pin-screen flag is not set for them.
                if (child.enable == 1) {
                    if (child.pinCreated == 0) {
                        generateQrPin(child, position);
                    } else {
                        startActivityForResult(new Intent(mContext, QrReaderWriter.class).putExtra("child_pin", child).putExtra("position", position), 133);
                    }
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    // The flag is set as soon as an enabled child is tapped, before any pin
                    // creation request has answered.
                    userSession.setPinScreenShown(true);
                }

            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new ListDividerDecoration(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list is cleared only after a 200 response, so a failed request leaves the earlier
     * entries shown. The code key uses optString and may be empty, but every other key is
     * required, and a missing one ends the loop in the catch.
     */
    private void loadChildPins() {
        loader.start();
        activity.disableEvents();
        new ApiRequest(mContext, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                activity.enableEvents();
                loader.stop();
                if (success) {
                    try {
                        JSONObject response_object = new JSONObject(response);

                        if (response_object.optInt("error_code") == 200) {
                            JSONArray array = response_object.getJSONArray("result");
                            childPins.clear();
                            for (int i = 0; i < array.length(); i++) {
                                ChildPin childPin = new ChildPin();
                                JSONObject jsonObject = array.getJSONObject(i);
                                childPin.qrPin = jsonObject.getString("qr_pin");

                                childPin.userId = jsonObject.getInt("user_id");
                                childPin.parentStudentName = jsonObject.getString("parent_student_name");
                                childPin.pinCreated = jsonObject.getInt("pin_created");
                                childPin.enable = jsonObject.getInt("enable");
                                childPin.twoStepAuth = jsonObject.getInt("two_step_auth");
                                childPin.code = jsonObject.optString(ApiKeys.CHILD_CODE);
                                childPins.add(childPin);
                            }
                            adapter.notifyDataSetChanged();


                        } else {
                            new MessageDialog(mContext).showMessage(response_object.getString("message"), false, false);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new MessageDialog(mContext).showMessage(mContext.getString(R.string.error), false, false);
                    }

                } else {
                    new MessageDialog(mContext).showMessage(mContext.getString(R.string.error), false, false);
                }
            }
        }).getChildPins("" + userSession.getUserID());
    }

    private void initViews(View view) {
        // The loader wraps the progress FrameLayout; start and stop are paired around each request
        // in the callbacks.
        loader = new LoaderView((FrameLayout) view.findViewById(R.id.progress));
        loader.setImageResource(R.drawable.blue_loader_circle);
        recyclerView = view.findViewById(R.id.mRecyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The guard rejects a returned position at or beyond the list size; a missing position
        // extra defaults to 0, which is still rejected when the list is empty.
        if (requestCode == 133 && resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra("position", 0) < childPins.size()) {
            int position = data.getIntExtra("position", 0);
            ChildPin childPin = data.getParcelableExtra("child_pin");
            childPin.pinCreated = 1;
            childPins.set(position, childPin);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child_wallet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a BaseActivity. initViews must run before
        // setupRecyclerView and loadChildPins, because both use the recycler view and the loader
        // it creates.
        mContext = getContext();
        userSession = UserInfo.getInstance(mContext);
        activity = ((BaseActivity) getActivity());
        initViews(view);
        setupRecyclerView();
        loadChildPins();

    }

}
