package com.zalriren.snaphomework.parent_student_sbscriber_list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.databinding.ActivityParentStudentSbscriberListActvityBinding;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;

import okhttp3.FormBody;

/**
 * Who has read a post and who has not, for its author: two tabs, "Read" and "Unread", each a
 * SubscriberFragment that loads its list for the "log_id" extra ("readcount" is the post's stored
 * read count, "title" its class). The fragments report their counts back through readCount,
 * unreadcount and updateCount; a read list whose length differs from the stored count is sent
 * back to the server with updateCountOnServer.
 */
public class SubscriberListNew extends BaseActivity {

    public int readCount;
    public int unreadcount;
    private ActivityParentStudentSbscriberListActvityBinding binding;

    /**
     * Shows the count of the given tab (0 read, 1 unread) in its title.
     */
    public void updateCount(int tab) {
        TabLayout.Tab item = binding.tabLayout.getTabAt(tab);
        if (item != null)
            item.setText((tab == 0 ? "Read" : "Unread") + " (" + (tab == 0 ? readCount : unreadcount) + ")");
    }

    /**
     * Stores the post's read count, as the read list counts it, on the server.
     */
    public void updateCountOnServer(int count) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("data[user_id]", "" + userInfo.getUserID());
        formBuilder.add("data[log_id]", "" + getIntent().getIntExtra("log_id", 0));
        formBuilder.add("data[read_count]", "" + count);
        NetworkRequest.addCommonParams(mActivity, formBuilder, userInfo);
        new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void finishDialog() {
            }
        }).sendRequest("v4/subscriber/update_read_count", formBuilder.build(), false, NetworkRequest.ServerUrl.APP4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityParentStudentSbscriberListActvityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readCount = getIntent().getIntExtra("readcount", 0);
        if (getIntent().hasExtra("title"))
            setTitle(getIntent().getStringExtra("title"));
        binding.pager.setAdapter(new ReadUnreadPageAdapter(getSupportFragmentManager()));
        binding.tabLayout.setupWithViewPager(binding.pager);
    }

    /**
     * Page 0 lists the readers (type 1), page 1 those who have not read the post (type 2).
     */
    private static class ReadUnreadPageAdapter extends FragmentPagerAdapter {

        ReadUnreadPageAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return SubscriberFragment.newInstance(position == 0 ? 1 : 2);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Read" : "Unread";
        }
    }
}
