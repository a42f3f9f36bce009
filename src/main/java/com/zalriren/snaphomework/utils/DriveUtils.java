/*
 * Keeps one process-wide Drive client, built lazily from a Google account credential with the root
 * URL from ServerConfig. createDriveService must run before driveService, which returns null until
 * then.
 */
package com.zalriren.snaphomework.utils;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.zalriren.snaphomework.ServerConfig;

public class DriveUtils
{
    private Drive mDrive = null;
    private static DriveUtils mDriveUtils;

    private DriveUtils()
    {

    }

    /**
     * Creates the single instance on the first call.
     */
    public static DriveUtils getInstance()
    {
        if (mDriveUtils == null)
            mDriveUtils = new DriveUtils();
        return mDriveUtils;
    }

    public Drive createDriveService(GoogleAccountCredential credential)
    {
        // The client is built only once; later calls return that first client even when given a
        // different credential.
        if (mDrive == null)
        {
            NetHttpTransport transport = new NetHttpTransport.Builder().build();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mDrive = new Drive.Builder(transport, jsonFactory, credential)
                    .setApplicationName("Snap Homework")
                    .setRootUrl(ServerConfig.Companion.getGOOGLE_URL())
                    .build();
        }
        return mDrive;
    }

    public Drive driveService()
    {
        return mDrive;
    }
}
