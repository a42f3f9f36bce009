/*
 * Loads the subscribers of one log from the server and shows them in a vertical list, with a
 * loader while waiting and a message when the list is empty. onViewCreated reads the list type,
 * binds views, attaches an adapter sharing subscriberArrayList and, when online, calls
 * getActivitySubscriberInfo. parseActivitySubscriberInfoResponse rebuilds the shared list from the
 * teacher, parent and student arrays, then reports the count to the host activity, which must be a
 * SubscriberListNew because it is cast to one. Tapping an avatar opens a picture viewer with a
 * shared-element transition.
 */
package com.zalriren.snaphomework.parent_student_sbscriber_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.imageTransition.TransitionImageView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.galleryutils.BaseFragment;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.networkoperations.ServerErrorInterface;
import com.zalriren.snaphomework.parent_student_sbscriber_list.model.Subscriber;
import com.zalriren.snaphomework.parent_student_sbscriber_list.model.SubscriberType;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriberFragment extends BaseFragment {

    private SnapLoader progressBar;
    private RecyclerView subscriberRecylerView;
    private SnapTextView txtnorecordfount;
    private SubscriberAdapter subscriberAdapter;
    /**
     * Shared by reference with SubscriberAdapter. It is cleared and refilled in place and the
     * adapter notified, so it must not be swapped for a new list object or the adapter would keep
     * showing the old one.
     */
    private ArrayList<Subscriber> subscriberArrayList = new ArrayList<>();
    private ArrayList<Subscriber> unreadSubscriberArrayList = new ArrayList<>();
    private Sizes size;
    private UserInfo userInfo;
    /**
     * List type sent to the server. 1 selects the read list and readCount; any other value selects
     * the unread list and unreadcount. It stays 1 when the "key" argument is absent.
     */
    private int TYPE = 1;

    private ArrayList<Subscriber> readSubscriberArrayList = new ArrayList<>();

    public static SubscriberFragment newInstance(int key) {
        SubscriberFragment fragment = new SubscriberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key", key);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Clears the list first so a repeat fetch does not duplicate rows. It then appends teachers,
     * parents and students in that order, each tagged with its SubscriberType. The empty-state
     * check and adapter notification after the try run in every case, including server errors,
     * where the list stays empty after the clear.
     */
    private void parseActivitySubscriberInfoResponse(String response, int type) {
        try {
            subscriberArrayList.clear();
            JSONObject jsonObject1 = new JSONObject(response);
            // Only error_code 200 counts as success; any other code shows the server's "message"
            // text instead.
            if (jsonObject1.getInt("error_code") == 200) {
                JSONObject jsonObject = jsonObject1.getJSONObject("result");

                if (jsonObject.has("teacher")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("teacher");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Subscriber subscriber = new Subscriber();
                        JSONObject jsonobject2 = jsonArray.getJSONObject(i);
                        subscriber.id = jsonobject2.getString("id");
                        subscriber.name = jsonobject2.getString("name");
                        subscriber.avatar = jsonobject2.getString("avatar");
                        // Each array keeps the related person's name under its own key:
                        // teachername, studentname or parentname. getString throws if a key is
                        // missing, which lands in the catch with the list partly filled.
                        subscriber.parentName = jsonobject2.getString("teachername");
                        subscriber.isStudent = SubscriberType.TEACHER;
                        subscriberArrayList.add(subscriber);
                    }
                }
                if (jsonObject.has("parent")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("parent");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Subscriber subscriber = new Subscriber();
                        JSONObject jsonobject2 = jsonArray.getJSONObject(i);
                        subscriber.id = jsonobject2.getString("id");
                        subscriber.name = jsonobject2.getString("name");
                        subscriber.avatar = jsonobject2.getString("avatar");
                        subscriber.parentName = jsonobject2.getString("studentname");
                        if (jsonobject2.has("read_date"))
                            subscriber.read_date = jsonobject2.optString("read_date");
                        subscriber.isStudent = SubscriberType.PARENT;
                        subscriberArrayList.add(subscriber);
                    }
                }
                if (jsonObject.has("student")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("student");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Subscriber subscriber = new Subscriber();
                        JSONObject jsonobject2 = jsonArray.getJSONObject(i);
                        subscriber.id = jsonobject2.getString("id");
                        subscriber.name = jsonobject2.getString("name");
                        subscriber.avatar = jsonobject2.getString("avatar");
                        subscriber.parentName = jsonobject2.getString("parentname");
                        if (jsonobject2.has("read_date"))
                            subscriber.read_date = jsonobject2.optString("read_date");
                        subscriber.isStudent = SubscriberType.STUDENT;
                        subscriberArrayList.add(subscriber);
                    }
                }
                // The comparison must use the host's old readCount, so the assignment follows it.
                // Example: readCount is 3 and 5 rows arrive, so updateCountOnServer(5) is sent,
                // readCount becomes 5 and updateCount(0) refreshes the read counter. With 5 and 5,
                // nothing goes to the server. The other type only stores unreadcount and calls
                // updateCount(1).
                if (type == 1) {

                    if (subscriberArrayList.size() != ((SubscriberListNew) getActivity()).readCount) {
                        ((SubscriberListNew) getActivity()).updateCountOnServer(subscriberArrayList.size());
                    }
                    readSubscriberArrayList.addAll(subscriberArrayList);
                    ((SubscriberListNew) getActivity()).readCount = subscriberArrayList.size();
                    ((SubscriberListNew) getActivity()).updateCount(0);
                } else {
                    unreadSubscriberArrayList.addAll(subscriberArrayList);
                    ((SubscriberListNew) getActivity()).unreadcount = subscriberArrayList.size();
                    ((SubscriberListNew) getActivity()).updateCount(1);

                }

            } else {
                new ShowDialog(getActivity()).disPlayDialog(jsonObject1.getString("message"), false, false);
            }
        } catch (Exception e) {
            // A non-JSON body, a missing field or a missing array element all end here with the
            // generic error dialog.
            e.printStackTrace();
            new ShowDialog(getActivity()).disPlayDialog(R.string.error, false, false);
        }
        // Reached after success, a server error code or a failed parse alike; the empty text
        // depends on type. The recycler itself is shown again by finishDialog, not here.
        if (subscriberArrayList.size() == 0) {
            if (type == 1) {
                txtnorecordfount.setText(getString(R.string.no_subscriber_read));
            } else
                txtnorecordfount.setText(getString(R.string.no_subscriber));
            txtnorecordfount.setVisibility(View.VISIBLE);
        }
        subscriberAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the avatar URL and name as extras, and animates the tapped image into the viewer
     * under the transition name from R.string.transition_string.
     */
    private void animateIntent(TransitionImageView transitionImageView, String profilepic, String name) {
        Intent i = new Intent(getActivity(), ProfilePictureViewerActivitiy.class);
        i.putExtra("profilepic", profilepic);
        i.putExtra("name", name);
        String transitionName = getString(R.string.transition_string);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        transitionImageView,
                        transitionName);
        ContextCompat.startActivity(getActivity(), i, options.toBundle());
    }

    /**
     * Hides the list and empty text and starts the loader; finishDialog later shows the list and
     * stops the loader. log_id comes from the host activity's intent, which must carry extras;
     * getInt gives 0 when the key is absent.
     */
    private void getActivitySubscriberInfo(int type) {
        txtnorecordfount.setVisibility(View.GONE);
        subscriberRecylerView.setVisibility(View.GONE);
        progressBar.start();

        FormBody.Builder formBuilder = new FormBody.Builder();

        SnapLog.print(userInfo.getUserID() + "time:" + userInfo.getSyncDate() + ", " + userInfo.getTimeZone());
        formBuilder.add("data[user_id]", "" + userInfo.getUserID());
        formBuilder.add("data[log_id]", "" + getActivity().getIntent().getExtras().getInt("log_id"));
        formBuilder.add("data[type]", "" + type);

        NetworkRequest.addCommonParams(getActivity(), formBuilder, userInfo);

        FormBody formBody = formBuilder.build();

        // Filled by the server-error listener below; serverError accumulates its message text for
        // onFailure to show.
        final int[] code = {200};
        final StringBuilder serverError = new StringBuilder();
        NetworkRequest networkRequest = new NetworkRequest(getActivity(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                subscriberRecylerView.setVisibility(View.VISIBLE);
                progressBar.stop();

            }

            @Override
            public void onSucess(String mResponse) {
                // type is this method's parameter captured by the callback, so the parse files
                // results under the same type as the request.
                parseActivitySubscriberInfoResponse(mResponse, type);

            }

            @Override
            public void onFailure() {
                // A collected message shorter than 3 characters, including none at all, falls back
                // to the generic error string; a longer one is shown as received.
                if (serverError.length() < 3) {
                    new ShowDialog(getActivity()).disPlayDialog(R.string.error, false, false);
                } else {
                    new ShowDialog(getActivity()).disPlayDialog(serverError.toString(), false, false);
                }
            }
        });
        networkRequest.setServerErrCodeListener(new ServerErrorInterface() {
            @Override
            public void onServerFailure(int errCode, String message) {
                code[0] = errCode;
                serverError.append(message);
            }
        });
        networkRequest.sendRequest(ServerConfig.Companion.getSubscriberListReadUNread(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_parent_student_sbscriber_list_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TYPE = getArguments().getInt("key", 1);
        // size must exist before setGui, which uses it for the font, and setGui must bind the
        // recycler before setSubscriberAdapter uses it.
        size = new Sizes(getActivity().getResources().getDisplayMetrics());
        userInfo = UserInfo.getInstance(getActivity());
        setGui(view);
        setSubscriberAdapter();
        // When offline, only a dialog appears: no request is sent and the loader is never started.
        if (Connectivity.isNetworkAvailable(getActivity()))
            getActivitySubscriberInfo(TYPE);
        else
            new ShowDialog(getActivity()).disPlayDialog(R.string.internet, false, false);

    }

    /**
     * Binds the views from the layout
     */
    private void setGui(View view) {
        progressBar = new SnapLoader((FrameLayout) view.findViewById(R.id.progress));
        progressBar.setImageResource(R.drawable.blue_loader_circle);
        subscriberRecylerView = view.findViewById(R.id.subscriberListview);
        txtnorecordfount = view.findViewById(R.id.txtnorecordfount);
        txtnorecordfount.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        // The base size of 40 is scaled by Sizes, which was built from the display metrics in
        // onViewCreated before this runs.
        txtnorecordfount.setTextSize(size.getFontSize(40.0F));
    }

    /**
     * Method which is used to setAdapter
     */
    private void setSubscriberAdapter() {
        // Passes the fragment's own list, not a copy, so later parses reach the adapter through
        // notifyDataSetChanged.
        subscriberAdapter = new SubscriberAdapter(getActivity(), subscriberArrayList, size);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        subscriberRecylerView.setLayoutManager(linearLayoutManager);
        subscriberRecylerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.item_dacorator_pins));
        subscriberRecylerView.addItemDecoration(dividerItemDecoration);
        subscriberRecylerView.setAdapter(subscriberAdapter);
    }

    /**
     * Inner, non-static class, so its holders can call the fragment's animateIntent.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.MyViewHolder> {

        private ArrayList<Subscriber> mData;
        private Sizes size;
        private Context context;

        public SubscriberAdapter(Context context, ArrayList<Subscriber> mData, Sizes size) {
            this.context = context;
            this.mData = mData;
            this.size = size;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Both lines are reset to visible because holders are recycled. A teacher row hides
            // the second line, and a reused holder would otherwise keep it hidden.
            holder.name.setVisibility(View.VISIBLE);
            holder.std_parnt_name.setVisibility(View.VISIBLE);
            Subscriber subscriberinfo = mData.get(position);
            // Teacher rows show only the name. Student rows add the child_of text plus the related
            // name. The last branch handles parents and any other type.
            if (subscriberinfo.isStudent == SubscriberType.TEACHER) {
                holder.name.setTextColor(Color.parseColor("#2b2b2b"));
                holder.name.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                holder.name.setText(subscriberinfo.name);
                holder.std_parnt_name.setVisibility(View.GONE);
            } else if (subscriberinfo.isStudent == SubscriberType.STUDENT) {
                holder.name.setTextColor(Color.parseColor("#2b2b2b"));
                holder.name.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                holder.std_parnt_name.setTextColor(Color.parseColor("#6f6f6f"));
                holder.std_parnt_name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                holder.std_parnt_name.setText(holder.std_parnt_name.getContext().getString(R.string.child_of) + " " + subscriberinfo.parentName);
                holder.name.setText(subscriberinfo.name);

            } else {
                holder.std_parnt_name.setTextColor(Color.parseColor("#6f6f6f"));
                holder.std_parnt_name.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                holder.name.setTextColor(Color.parseColor("#6f6f6f"));
                holder.name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                // Only the related name gets bold and the dark colour; the spans run from 0 to the
                // name's length, so the parent_of prefix and the space before the name keep the
                // view's lighter styling.
                SpannableString content = new SpannableString(subscriberinfo.parentName);
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                content.setSpan(new ForegroundColorSpan(Color.parseColor("#2b2b2b")), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                SpannableStringBuilder finalString = new SpannableStringBuilder(holder.std_parnt_name.getContext().getString(R.string.parent_of));
                finalString.append(" ");
                finalString.append(content);
                holder.std_parnt_name.setText(finalString);
                holder.name.setText(subscriberinfo.name);

            }

            // Only values containing "http" are loaded by Glide, cropped to a circle, with avatar8
            // as placeholder and error image. Any other value, empty included, sets avatar8
            // directly, which also replaces a picture left on a recycled row.
            if (subscriberinfo.avatar.length() > 0 && subscriberinfo.avatar.contains("http")) {
                Glide.with(context)
                        .load(subscriberinfo.avatar)
                        .apply(new RequestOptions()
                                .circleCrop()
                                .placeholder(ContextCompat.getDrawable(context, R.drawable.avatar8)).error(R.drawable.avatar8))
                        .into(holder.userPic);
            } else {
                holder.userPic.setImageResource(R.drawable.avatar8);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signed_paid_user_row, parent, false);

            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private SnapTextView name, std_parnt_name;
            private TransitionImageView userPic;

            public MyViewHolder(View view) {
                super(view);

                // The option icon in the row layout is hidden on every subscriber row.
                view.findViewById(R.id.ivOption).setVisibility(View.GONE);

                userPic = view.findViewById(R.id.userPic);
                name = view.findViewById(R.id.name);
                std_parnt_name = view.findViewById(R.id.std_parnt_name);

                // The position is looked up at tap time, not captured at construction, because the
                // same holder is rebound to different rows.
                userPic.setOnClickListener(view1 -> animateIntent(userPic, mData.get(getAbsoluteAdapterPosition()).avatar, mData.get(getAbsoluteAdapterPosition()).name));
            }
        }

    }

}
