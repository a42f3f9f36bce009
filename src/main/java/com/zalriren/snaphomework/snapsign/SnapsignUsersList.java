/*
 * Lists the parents who have and have not signed for the log id passed in the launching intent, in
 * two tabs of avatar grids. onCreate sets up the toolbar and tabs. fetchSignedUsers then clears
 * the two static parent lists, posts the request and passes the response to parseUsersResponse,
 * which fills the lists and calls the pager adapter's notifyDataSetChanged. That call is forwarded
 * to each fragment's list adapter. Each fragment shows the static list that matches its type
 * argument: 1 for signed, 2 for unsigned. Tapping a signed parent's avatar opens their pages
 * directly, or through a bottom-sheet picker when there are several signed sets.
 */
package com.zalriren.snaphomework.snapsign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.listeners.SpacingItemDecoration;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.utils.SignedParentInfo;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnapsignUsersList extends BaseActivity {
    private final Context context = this;
    private Toolbar toolbar;
    /**
     * Intent extra keys: the log id and the two totals are read by this activity, and the
     * signed-images key carries pages to SignDocumentViewer.
     */
    public static String EXTRA_LOG_ID = "log_id";
    public static String EXTRA_TOTAL_SIGNED = "totalSigned";
    public static String EXTRA_TOTAL_UNSIGNED = "totalUnsigned";
    public static String EXTRA_DUE_DATE = "duedate";
    public static String EXTRA_SIGNED_IMAGES = "SIGNED_IMAGES";
    private SnapLoader loader;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;

    /**
     * Both counts come from intent extras and are used only in the tab labels, so they do not
     * change when the fetched lists arrive.
     */
    private int signedCount = 0;
    private int unsignedCount = 0;
    /**
     * Static so the nested static fragment and adapter can reach them without holding the
     * activity. They outlive any one activity and are cleared at the start of each fetch.
     */
    private static ArrayList<SignedParentInfo> signedParents = new ArrayList<>();
    private static ArrayList<SignedParentInfo> unsignedParents = new ArrayList<>();

    /**
     * Two-page adapter that also keeps a reference to the current fragment of each page, so data
     * changes can be pushed into their lists.
     */
    private static class TabPagerAdapter extends FragmentStatePagerAdapter {

        UserListFragment signedFragment;
        UserListFragment unsignedFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Type 1 makes the fragment show signedParents and type 2 unsignedParents;
                    // position 0 is the signed page, to match the first tab.
                    signedFragment = UserListFragment.newInstance(1);
                    fragment = signedFragment;
                    break;
                case 1:
                    unsignedFragment = UserListFragment.newInstance(2);
                    fragment = unsignedFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may hand back a fragment restored from saved state without calling
            // getItem. Updating the references here keeps them pointing at the fragment actually
            // shown.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                signedFragment = (UserListFragment) item;
            } else {
                unsignedFragment = (UserListFragment) item;
            }
            return item;
        }

        @Override
        public void notifyDataSetChanged() {
            // The base call alone does not rebind fragment contents, so each fragment's own list
            // adapter is notified below.
            super.notifyDataSetChanged();
            // a page the pager has not instantiated yet has no fragment
            if(signedFragment != null && signedFragment.adapter != null) {
                signedFragment.adapter.notifyDataSetChanged();
            }
            if(unsignedFragment != null && unsignedFragment.adapter != null) {
                unsignedFragment.adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * One page of the pager: a three-column grid of parents, fed from whichever static list its
     * TYPE argument selects.
     */
    public static class UserListFragment extends Fragment {

        protected UserListAdapter adapter;

        /**
         * The type goes into the arguments bundle, so it survives the system recreating the
         * fragment.
         */
        public static UserListFragment newInstance(int type) {
            UserListFragment fragment = new UserListFragment();
            Bundle args = new Bundle();
            args.putInt("TYPE", type);
            fragment.setArguments(args);
            return fragment;
        }

        private void setupList(RecyclerView list) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setSmoothScrollbarEnabled(true);
            list.setLayoutManager(layoutManager);
            list.addItemDecoration(new SpacingItemDecoration(SnapsignUsersList.size.getSize(5)));
            list.setItemAnimator(new DefaultItemAnimator());
            // The adapter holds the static list itself, so entries added by parseUsersResponse
            // appear once notifyDataSetChanged reaches it.
            adapter = new UserListAdapter(getActivity(), getArguments().getInt("TYPE") == 1 ? signedParents : unsignedParents);
            list.setAdapter(adapter);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page view is a full-size RecyclerView built in code; no page layout is inflated.
            RecyclerView list = new RecyclerView(getActivity());
            list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setupList(list);
            return list;
        }

        /**
         * Binds SignedParentInfo entries into grid cells and sends avatar taps to the hosting
         * activity.
         */
        private static class UserListAdapter extends RecyclerView.Adapter {

            private ArrayList<SignedParentInfo> items;
            private Context context;

            private UserListAdapter(Context context, ArrayList<SignedParentInfo> items) {
                this.items = items;
                this.context = context;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
                // Every row uses the same subscriber_list_row layout; the view type is ignored.
                return createHolder(parent, i);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                bindHolder((UserViewHolder) viewHolder, position);
            }

            public UserViewHolder createHolder(ViewGroup parent, int type) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscriber_list_row, parent, false);
                return new UserViewHolder(view);
            }

            public void bindHolder(UserViewHolder holder, int position) {
                // Name, parent line and avatar are all set on every bind because holders are
                // recycled between parents.
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(items.get(position).student_name);
                holder.parentName.setText(context.getString(R.string.parent_of) + " " + items.get(position).name);
                // A signed parent gets a second line with the signed label and date. The date is
                // coloured dark grey by a span, which TextUtils.concat keeps in the joined text.
                if(items.get(position).is_signed == 1) {
                    Spannable signedTime = new SpannableString(items.get(position).signed_date);
                    signedTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkgray)), 0, signedTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.parentName.setText(TextUtils.concat(holder.parentName.getText().toString(), "\n", context.getString(R.string.signed), " : ", signedTime));
                }
                // Picasso shows the default avatar while loading and on failure. An empty URL sets
                // that avatar directly, so a recycled view does not keep an earlier parent's
                // picture.
                if(!TextUtils.isEmpty(items.get(position).avatar)) {
                    Picasso.with(context).load(items.get(position).avatar).noFade().placeholder(R.drawable.avatar8).error(R.drawable.avatar8).into(holder.avatar);
                } else {
                    holder.avatar.setImageResource(R.drawable.avatar8);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            public class UserViewHolder extends RecyclerView.ViewHolder {

                private ImageView avatar;
                private SnapTextView name;
                private SnapTextView parentName;

                public UserViewHolder(View itemView) {
                    super(itemView);
                    avatar = itemView.findViewById(R.id.userPic);
                    name = itemView.findViewById(R.id.name);
                    // Styling is done once per holder, not on each bind.
                    name.setTextColor(ContextCompat.getColor(context, R.color.darkgray));
                    name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                    name.setTextSize(SnapsignUsersList.size.getFontSize(34.0F));
                    parentName = itemView.findViewById(R.id.std_parnt_name);
                    parentName.setTextColor(Color.parseColor("#6f6f6f"));
                    parentName.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                    parentName.setTextSize(SnapsignUsersList.size.getFontSize(30.0F));
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives the row's position at tap time rather than
                            // the position it was bound at.
                            SignedParentInfo info = items.get(getAdapterPosition());
                            if(info.is_signed == 1) {
                                // A parent with exactly one signed set opens its pages at once;
                                // any other count goes through the picker dialog. Each page path
                                // is wrapped in a SignImages because the viewer takes that type.
                                if(info.signedImages.size() == 1) {
                                    ArrayList<SignImages> imagePaths = new ArrayList<>();
                                    for(int i = 0; i < info.signedImages.get(0).doc_images.size(); i++) {
                                        SignImages images = new SignImages();
                                        images.image_path = info.signedImages.get(0).doc_images.get(i);
                                        imagePaths.add(images);
                                    }
                                    ((SnapsignUsersList) context).openDocumentViewer(imagePaths);
                                } else {
                                    ((SnapsignUsersList) context).showSignedDocumentsDialog(info);
                                }
                            } else if(items.get(getAdapterPosition()).is_signed == 2) {
                                // A status of 2 only shows a notice; any other status besides 1
                                // does nothing.
                                new MessageDialog(context).show(R.string.you_have_ignored_snapsign_for_this_parent, false, false);
                            }
                        }
                    });
                }
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapsign_users_list);
        signedCount = getIntent().getIntExtra(EXTRA_TOTAL_SIGNED, 0);
        unsignedCount = getIntent().getIntExtra(EXTRA_TOTAL_UNSIGNED, 0);
        // setupToolbar must run first: it finds the tabLayout and viewPager that setupViewPager
        // uses, and the toolbar that fetchSignedUsers takes its loader from.
        setupToolbar();
        setupViewPager();
        // When offline, no request is made and both pages stay empty.
        if (NetworkUtils.isConnected(context)) {
            fetchSignedUsers();
        } else {
            new MessageDialog(context).show(R.string.internet, false, false);
        }
    }

    /**
     * Bottom sheet with one row per signed set plus a final cancel row; picking a set opens its
     * pages in the document viewer.
     */
    private void showSignedDocumentsDialog(final SignedParentInfo parent) {
        final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Runs signedImages.size() + 1 times, and the extra pass, where i equals the size, builds
        // the cancel row. Example: two sets give rows for document 1 and document 2, each followed
        // by a divider, then cancel.
        for (int i = 0; i <= parent.signedImages.size(); i++) {
            // Copied to a final local so each row's click listener keeps its own index.
            final int index = i;
            TextView option = new TextView(context);
            option.setTextSize(size.getFontSize(45.0F));
            option.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            option.setTextColor(Color.BLACK);
            int padding = size.getPadding();
            option.setPadding(padding, padding, padding, padding);
            option.setGravity(Gravity.CENTER);
            // The cancel row gets a grey background and no divider under it.
            if(i == parent.signedImages.size()) {
                option.setText(R.string.cancel_btn);
                option.setBackgroundColor(Color.parseColor("#efeff2"));
                container.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Labels are 1-based while index stays 0-based.
                option.setText(getString(R.string.signed_document) + " " + (i + 1));
                container.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout divider = new LinearLayout(context);
                divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
                container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size.getSize(5)));
            }
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row dismisses the sheet first, so cancel needs no further action.
                    dialog.dismiss();
                    if (index != parent.signedImages.size()) {
                        ArrayList<SignImages> imagePaths = new ArrayList<>();
                        for (int i = 0; i < parent.signedImages.get(index).doc_images.size(); i++) {
                            SignImages images = new SignImages();
                            images.image_path = parent.signedImages.get(index).doc_images.get(i);
                            imagePaths.add(images);
                        }
                        openDocumentViewer(imagePaths);
                    }
                }
            });
        }
        dialog.setContentView(container);
        // Tapping outside also closes the sheet without opening anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Reads the server's two parent arrays into the static lists, appending to their contents,
     * then refreshes both pages.
     */
    private void parseUsersResponse(String response) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int responseCode = jsonObject.getInt("error_code");
            // Any other code leaves the lists empty and shows no message.
            if (responseCode == 200) {
                JSONObject result = jsonObject.getJSONObject("result");
                // getJSONArray throws when the key is missing, which falls into the JSONException
                // handler below.
                JSONArray unsigned = result.getJSONArray("UnSignedParents");
                if (unsigned.length() > 0) {
                    for (int i = 0; i < unsigned.length(); i++) {
                        // Each list item wraps its fields in a Parent object; unsigned entries
                        // read only id, names and avatar.
                        JSONObject parentObject = unsigned.getJSONObject(i).getJSONObject("Parent");
                        SignedParentInfo info = new SignedParentInfo();
                        info.id = parentObject.optInt("id");
                        info.name = parentObject.optString("name");
                        info.student_name = parentObject.optString("student_name");
                        info.avatar = parentObject.optString("avatar");
                        unsignedParents.add(info);
                    }
                }
                JSONArray signed = result.getJSONArray("SignedParents");
                if (signed.length() > 0) {
                    for(int i = 0; i < signed.length(); i++) {
                        JSONObject parentObject = signed.getJSONObject(i).getJSONObject("Parent");
                        SignedParentInfo info = new SignedParentInfo();
                        info.id = parentObject.optInt("id");
                        info.is_signed = parentObject.optInt("is_signed");
                        info.name = parentObject.optString("name");
                        info.student_name = parentObject.optString("student_name");
                        info.signed_date = parentObject.optString("signed_date");
                        info.avatar = parentObject.optString("avatar");
                        // Each signed set becomes one SignImages whose doc_images lists the pages
                        // the viewer will show.
                        if(parentObject.has("signedImages")) {
                            ArrayList<SignImages> signedImages = new ArrayList<>();
                            JSONArray mediaImages = parentObject.getJSONArray("signedImages");
                            for(int j = 0 ; j < mediaImages.length(); j++) {
                                JSONObject imageObject = mediaImages.getJSONObject(j);
                                SignImages images = new SignImages();
                                images.id = imageObject.getInt("id");
                                images.image_path = imageObject.optString("image_path");
                                // Pages come from the image_path of each Media entry; without
                                // Media, the set's own image_path is its single page. Example:
                                // three Media entries give three pages, and no Media key gives
                                // one.
                                if(imageObject.has("Media")) {
                                    JSONArray mediaArray = imageObject.getJSONArray("Media");
                                    for(int k = 0; k< mediaArray.length(); k++) {
                                        images.doc_images.add(mediaArray.getJSONObject(k).getString("image_path"));
                                    }
                                } else {
                                    images.doc_images.add(images.image_path);
                                }
                                signedImages.add(images);
                            }
                            info.signedImages = signedImages;
                        }
                        signedParents.add(info);
                    }
                }
                // Called once after both lists are filled, and it also refreshes any page already
                // built.
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // In this error path the response is parsed again only to show its message field.
            JSONObject jsonObject = new JSONObject(response);
            e.printStackTrace();
            new MessageDialog(context).show(jsonObject.getString("message"), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager() {
        // Each tab label joins the localised state text with the total from the intent; the first
        // tab is selected as it is added.
        for(int i = 0; i < 2; i++) {
            TextView tabText = new TextView(context);
            tabText.setAllCaps(true);
            if(i == 0) {
                tabText.setText(getString(R.string.signed) + " " + signedCount);
            } else {
                tabText.setText(getString(R.string.unsigned) + " " + unsignedCount);
            }
            tabText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            tabText.setTextSize(size.getFontSize(45.0F));
            int padding = size.getPadding();
            tabText.setPadding(padding, padding, padding, padding);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabText), i == 0);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swiping updates the tab strip, and the tab listener in setupToolbar moves the pager on
        // taps, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void openDocumentViewer(ArrayList<SignImages> paths) {
        if (NetworkUtils.isConnected(context)) {
            // Pages go to SignDocumentViewer with an empty title; when offline, only a dialog
            // shows.
            startActivity(new Intent(context, SignDocumentViewer.class).putExtra(EXTRA_SIGNED_IMAGES, paths).putExtra("title", ""));
        } else {
            new MessageDialog(context).show(R.string.internet, false, false);
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        TextView headerText = toolbar.findViewById(R.id.headertext);
        headerText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        headerText.setTextSize(size.getHeaderFontSize());
        headerText.setPadding(size.getSize(190), size.getPadding(), size.getSize(190), size.getPadding());
        headerText.setTextColor(Color.WHITE);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.teacherheader));
        setSupportActionBar(toolbar);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        // A limit of 2 keeps both pages alive, so neither fragment is destroyed on switching and
        // both can be reached by notifyDataSetChanged.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Resets and reloads both parent lists for the log id in the intent.
     */
    private void fetchSignedUsers() {
        FormBody.Builder builder = new FormBody.Builder();
        // Cleared before sending because parseUsersResponse only appends; without this, a second
        // fetch would duplicate parents.
        signedParents.clear();
        unsignedParents.clear();
        // The loader sits in a frame inside the toolbar and is created anew for each fetch.
        loader = new SnapLoader((FrameLayout) toolbar.findViewById(R.id.loader));
        loader.start();
        // Bundle.getInt gives 0 when the log id extra is absent.
        builder.add("data[log_id]", "" + getIntent().getExtras().getInt(EXTRA_LOG_ID));
        builder.add("data[user_id]", "" + userInfo.getUserID());
        ApiRequest.addSessionParams(context, builder, userInfo);
        FormBody body = builder.build();
        new ApiRequest(this, new ApiCallback() {
            @Override
            public void onError() {
                new MessageDialog(context).show(R.string.error, false, false);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // parseUsersResponse catches its own JSON errors; only a JSONException thrown
                    // inside its error handling reaches this catch.
                    parseUsersResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally() {
                // Stops the toolbar loader after both success and failure.
                loader.stop();
            }
        }).send("activity/get_snap_signed_users", body, false, ApiRequest.ServerType.APP4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the closing screen uses the right-side slide animations.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
