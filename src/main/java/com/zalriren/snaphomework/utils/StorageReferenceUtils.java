package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StorageReferenceUtils {

    /**
     * @param userId userid
     * @param fileName name of file
     * @return file path in bucket
     */
    public static String assignmentBucketFilePath(int userId, String fileName) {
        return userId + "/" + new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(System.currentTimeMillis()) + "/assignment/" + fileName;
    }

    /**
     * @param originalString string to be decoded
     * @return the decoded value
     */
    private static String decodeString(String originalString) {
        byte[] data = Base64.decode(originalString, Base64.DEFAULT);
        String string = originalString; // return the original string if we get any exception
        try {
            string = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //Because encoding = UTF-8 is always available, we do not care about this exception
        }
        return string;
    }

    /**
     * @param context to access application objects
     * @return storage reference
     */
    public static StorageReference getStorageRef(Context context) {
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(decodeString(context.getString(R.string.gcp_app_id)))
                .setApiKey(decodeString(context.getString(R.string.gcp_api_key)))
                .setProjectId(decodeString(context.getString(R.string.gcp_project_id)))
                .setStorageBucket(ServerConfig.Bucket.Companion.getBUCKET_NAME())
                .build();

        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance("secondary");
        } catch (Exception e) {
            app = FirebaseApp.initializeApp(context.getApplicationContext(), options, "secondary");
        }

        return FirebaseStorage.getInstance(app).getReference();
    }
}
