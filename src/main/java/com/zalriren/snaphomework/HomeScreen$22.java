package com.zalriren.snaphomework;

import android.view.View;

import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;

/**
 * Switches a posted row from its uploading look to the sent look.
 */
class HomeScreen$22 implements Runnable {
    final int activtiy_id;
    final HomeScreen homeScreen;
    final SnapActivityAdapter.MyViewHolder holder;
    final TeacherUnsentInfo unsentInfos;

    HomeScreen$22(HomeScreen homeScreen, SnapActivityAdapter.MyViewHolder myViewHolder, TeacherUnsentInfo teacherUnsentInfo, int i) {
        this.homeScreen = homeScreen;
        this.holder = myViewHolder;
        this.unsentInfos = teacherUnsentInfo;
        this.activtiy_id = i;
    }

    @Override
    public void run() {
        // Every activity type gets the check icon, with the progress indicators hidden.
        holder.readcount.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        holder.uploadingBar.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.VISIBLE);
        // Type 14 gets the moving animation. The label grows in from 300 to 600 ms while the row
        // shrinks from 200 to 600 ms. The early return skips applySuccesAnim.
        if (unsentInfos.activityType == 14) {
            holder.tvMoving.setAlpha(0.0f);
            holder.tvMoving.setScaleX(0.5f);
            holder.tvMoving.setScaleY(1.0f);
            holder.tvMoving.setVisibility(View.VISIBLE);
            holder.tvMoving.animate().alpha(1.0f).scaleX(1.0f).setStartDelay(300).setDuration(300).start();
            holder.row.animate().alpha(0.0f).scaleY(0.4f).setStartDelay(200).setDuration(400).setListener(new HomeScreen$22$1(this)).start();
            return;
        }
        homeScreen.applySuccesAnim(holder, unsentInfos);
    }
}
