/*
 * Reacts to connectivity broadcasts in one of two modes chosen at construction. Built with a
 * listener, it only reports whether the active network is a connected wifi network. Built without
 * one, each broadcast that finds a connection reads every pending row from SnapDatabase and starts
 * one FileUploading service per row, carrying that row's columns as intent extras. With no
 * connection it logs an analytics event instead.
 */
package com.zalriren.snaphomework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zalriren.snaphomework.constants.UploadTypes;
import com.zalriren.snaphomework.database.SnapDatabase;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.uploading.FileUploading;

/**
 * Network change receiver
 */


public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Selects the mode: when set, onReceive returns right after notifying it and never touches the
     * database.
     */
    private NetworkListener mListener;

    /**
     * Leaves the listener null, so this instance runs the pending-upload mode.
     */
    public NetworkChangeReceiver() {
    }

    /** A receiver that only tells the listener of each change (whether wifi is connected). */
    public NetworkChangeReceiver(NetworkListener listener) {
        this.mListener = listener;
    }

    public interface NetworkListener {
        void onNetworkChange(boolean haveConnectedWifi);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (mListener != null) {
            android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // False when there is no connectivity service, no active network, a network that is
            // not connected, or one of another type such as mobile data.
            mListener.onNetworkChange(info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_WIFI);
            return;
        }
        if(NetworkUtils.isConnected(context)) {
            final SnapDatabase dbInstance = SnapDatabase.getInstance(context);
            // The count check avoids opening a cursor when nothing is pending.
            if (dbInstance.getPendingCount() > 0) {
                Cursor cursor = dbInstance.getPendingUploads();
                // On an empty cursor moveToFirst returns false, so the loop is skipped, yet the
                // cursor and database are still closed below.
                if (cursor.moveToFirst()) {

                    long id;
                    String campaignId;
                    int userId;
                    int type;
                    String feeMonth;
                    int schoolId;
                    String amount;
                    int paymentStatus;
                    String transactionId;
                    String paymentMode;
                    String paymentNote;
                    String studentName;
                    String localCreated;

                    Intent uploadIntent;
                    while (!cursor.isAfterLast()) {
                        // Each row is read in full into these locals before its intent is built,
                        // so every upload request carries its own row's values.
                        id = cursor.getLong(cursor.getColumnIndex("id"));
                        campaignId = cursor.getString(cursor.getColumnIndex("campaign_id"));
                        userId = cursor.getInt(cursor.getColumnIndex("user_id"));
                        type = cursor.getInt(cursor.getColumnIndex("activity_type"));
                        feeMonth = cursor.getString(cursor.getColumnIndex("fee_month"));
                        schoolId = cursor.getInt(cursor.getColumnIndex("school_id"));
                        amount = cursor.getString(cursor.getColumnIndex("amount"));
                        studentName = cursor.getString(cursor.getColumnIndex("student_name"));
                        transactionId = cursor.getString(cursor.getColumnIndex("transaction_id"));
                        paymentMode = cursor.getString(cursor.getColumnIndex("payment_mode"));
                        paymentNote = cursor.getString(cursor.getColumnIndex("payment_note"));
                        paymentStatus = cursor.getInt(cursor.getColumnIndex("payment_status"));
                        localCreated = cursor.getString(cursor.getColumnIndex("local_created"));

                        uploadIntent = new Intent(context, FileUploading.class);
                        uploadIntent.putExtra("id", id);
                        uploadIntent.putExtra("campaign_id", campaignId);
                        uploadIntent.putExtra("user_id", userId);
                        uploadIntent.putExtra("student_name", studentName);
                        uploadIntent.putExtra("transaction_id", transactionId);
                        uploadIntent.putExtra("payment_mode", paymentMode);
                        uploadIntent.putExtra("payment_note", paymentNote);
                        uploadIntent.putExtra("payment_status", paymentStatus);
                        uploadIntent.putExtra("school_id", schoolId);
                        uploadIntent.putExtra("activity_type", type);
                        uploadIntent.putExtra("fee_month", feeMonth);
                        // A row with status 0 sends the int 0, while any other status sends the
                        // stored string, so the amount extra differs in type depending on status.
                        if (paymentStatus == 0) {
                            uploadIntent.putExtra("amount", 0);
                        } else {
                            uploadIntent.putExtra("amount", amount);
                        }
                        uploadIntent.putExtra("local_created", localCreated);
                        // Marks the request as a file upload for FileUploading.
                        uploadIntent.putExtra("Type", UploadTypes.FILE);
                        // Started once per row, so three pending rows start three upload requests;
                        // the loop does not wait for any of them to finish.
                        context.startService(uploadIntent);
                        cursor.moveToNext();
                    }

                }
                // The cursor and the database handle are released only after every row has been
                // queued.
                cursor.close();
                dbInstance.close();
            }
        }else{
            // Records that a connectivity change arrived with no connection, so nothing was
            // uploaded.
            AnalyticsTracker.logEvent("Not connected");
        }
    }
}
