/*
 * Tells RecyclerView's DiffUtil how two ActivityLog lists differ, so only changed rows are
 * redrawn. Rows are the same item when their ids match. Their contents match only when a long list
 * of like, payment, signing, status and count fields are equal. Linked workshop and
 * more-activities data get extra handling.
 */
package com.zalriren.snaphomework.utils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Workshop;

import java.util.ArrayList;

public class ActivityDiffUtilsCallBack extends DiffUtil.Callback {

    private final ArrayList<ActivityLog> mOldList;
    private final ArrayList<ActivityLog> mNewList;

    public ActivityDiffUtilsCallBack(ArrayList<ActivityLog> mOldList, ArrayList<ActivityLog> mNewList) {
        this.mOldList = mOldList;
        this.mNewList = mNewList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ActivityLog old = mOldList.get(oldItemPosition);
        ActivityLog newLog = mNewList.get(newItemPosition);
        // Identity is the id alone, compared with ==.
        return old.id == newLog.id;
    }


    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ActivityLog old = mOldList.get(oldItemPosition);
        ActivityLog newLog = mNewList.get(newItemPosition);
        // The workshop and more-activities fields are compared with ==, so they count as equal
        // only when both are null or both hold the same instance.
        boolean areSame = (old.is_paid==newLog.is_paid &&
                old.isLike==newLog.isLike
        && old.total_likes == newLog.total_likes
        && old.bookmark==newLog.bookmark
        && old.comment_count==newLog.comment_count
        && old.fee_paid_status==newLog.fee_paid_status
        && old.isOutSideApp==newLog.isOutSideApp
        && old.is_registered==newLog.is_registered
        && old.is_reported==newLog.is_reported
        && old.is_signed==newLog.is_signed
        && old.total_paid_users==newLog.total_paid_users
        && old.total_unpaid_users==newLog.total_unpaid_users
                && old.totalSignedParents==newLog.totalSignedParents
                && old.status==newLog.status
                && old.read_status==newLog.read_status
                && old.voidstatus==newLog.voidstatus
                && old.unsentInfos==newLog.unsentInfos
                && old.mWorkshop==newLog.mWorkshop
                && old.moreActivites==newLog.moreActivites
                );
        // Reaching this with both non-null means both rows share the same instance, and the row is
        // still reported as changed, so it is always redrawn.
        if(areSame && old.moreActivites!=null && newLog.moreActivites!=null){
            areSame=false;
        }

        // When both rows carry a workshop, the result depends on its is_registered and is_paid
        // flags.
        if(areSame && old.mWorkshop!=null && newLog.mWorkshop!=null){
            areSame = (old.mWorkshop.is_registered==newLog.mWorkshop.is_registered
            && old.mWorkshop.is_paid==newLog.mWorkshop.is_paid);
        }

        return areSame;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The base Callback returns null, so every changed row gets a full rebind without a
        // partial payload.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
