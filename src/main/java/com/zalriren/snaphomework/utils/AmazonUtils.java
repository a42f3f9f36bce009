/*
 * Helpers for S3 storage transfers. They copy a content Uri into a private file, report transfer
 * progress for a list row, and format byte counts. Three separate S3 client and TransferUtility
 * pairs (premium, default, WL) are built lazily in static fields and reused for the life of the
 * process. Each client has its own credentials but the same timeouts, region and ServerConfig
 * storage endpoint.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.zalriren.snaphomework.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

public class AmazonUtils {
    /**
     * Each client and utility stays null until its getter first runs, then the same instance is
     * returned on every later call.
     */
    static private AmazonS3Client premiumS3Client;
    static private TransferUtility premiumTransferUtility;

    static private AmazonS3Client sS3Client;
    static private TransferUtility sTransferUtility;
    static private AmazonS3Client wlS3Client;
    static private TransferUtility wlTransferUtility;

    /**
     * Returns a new file with a random UUID name in the app-private "SampleImagesDir" directory;
     * nothing here deletes it.
     */
    public static File copyContentUriToFile(Context context, Uri contentUri)
            throws IOException {

        InputStream in = context.getContentResolver().openInputStream(contentUri);
        try {
            // Create temporary file.
            File imagesDir = context.getDir("SampleImagesDir", Context.MODE_PRIVATE); // Create Dir inside your app.
            File imageFile = new File(imagesDir, UUID.randomUUID().toString()); // Create a random name.
            imageFile.createNewFile();

            // Copy data to the temporary file.
            FileOutputStream out = new FileOutputStream(imageFile);
            try {
                int read;
                // Copies through a 2046-byte buffer until read returns -1 at end of stream.
                byte[] bytes = new byte[2046];
                while ((read = in.read(bytes)) != -1) {
                    out.write(bytes, 0, read);
                }

                out.flush();
            } finally {
                // Closing in finally releases the output file even when a read or write throws.
                out.close();
            }

            return imageFile;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public static void fillMap(Map<String, Object> map, TransferObserver observer, boolean isChecked) {
        // Example: 512 of 2048 bytes gives 512*100/2048 = 25. With a total of 0 the double
        // division gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) ((double) observer.getBytesTransferred() * 100 / observer.getBytesTotal());
        map.put("id", observer.getId());
        map.put("checked", isChecked);
        map.put("fileName", observer.getAbsoluteFilePath());
        map.put("progress", progress);
        map.put("bytes",
                getBytesString(observer.getBytesTransferred()) + "/" + getBytesString(observer.getBytesTotal()));
        map.put("state", observer.getState());
        map.put("percentage", progress + "%");
    }

    /**
     * Divides by 1024 per unit and returns the first unit whose value is below 512. For example,
     * 614400 bytes gives 600 KB, which is not below 512, so it moves on to 0.59 MB. Sizes of 512
     * TB or more fall through and return an empty string.
     */
    public static String getBytesString(long bytes) {
        String[] quantifiers = new String[]{
                "KB", "MB", "GB", "TB"
        };
        double size = bytes;
        for (int i = 0; i < quantifiers.length; i++) {
            size /= 1024;
            if (size < 512) {
                // String.format uses the default locale, so the decimal separator can be a comma.
                return String.format("%.2f", size) + " " + quantifiers[i];
            }
        }
        return "";
    }

    /**
     * Built on first use with static credentials, a 30 s connect timeout, a 60 s socket timeout
     * and region us-east-1. The endpoint is then replaced by the ServerConfig storage URL.
     */
    private static AmazonS3Client getPremiumS3Client() {

        if (premiumS3Client == null) {
            AWSCredentialsProvider credentialsProvider = new StaticCredentialsProvider(new BasicAWSCredentials(
                    "YOUR_PREMIUM_ACCESS_KEY", "YOUR_PREMIUM_SECRET_KEY"));
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setConnectionTimeout(30000);
            clientConfiguration.setSocketTimeout(60 * 1000);
            premiumS3Client = new AmazonS3Client(credentialsProvider,
                    Region.getRegion("us-east-1")
                    , clientConfiguration);
            premiumS3Client.setEndpoint(ServerConfig.Companion.getSTORAGE_URL());
        }

        return premiumS3Client;

    }

    /**
     * The application context is passed to the builder, so the cached utility does not keep the
     * calling activity alive.
     */
    public static TransferUtility getPremiumTransferUtility(Context context) {
        if (premiumTransferUtility == null) {
            premiumTransferUtility =
                    TransferUtility.builder().s3Client(getPremiumS3Client()).context(context.getApplicationContext()).build();
        }
        return premiumTransferUtility;
    }

    /**
     * Same setup as the premium client but with its own credentials; the context argument is not
     * used to build it.
     */
    public static AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            AWSCredentialsProvider credentialsProvider = new StaticCredentialsProvider(new BasicAWSCredentials(
                    "YOUR_ACCESS_KEY", "YOUR_SECRET_KEY"));
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setConnectionTimeout(30000);
            clientConfiguration.setSocketTimeout(60 * 1000);
            sS3Client = new AmazonS3Client(credentialsProvider,
                    Region.getRegion("us-east-1")
                    , clientConfiguration);
            sS3Client.setEndpoint(ServerConfig.Companion.getSTORAGE_URL());
        }
        return sS3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            sTransferUtility =
                    TransferUtility.builder().s3Client(getS3Client(context.getApplicationContext())).context(context.getApplicationContext()).build();
        }
        return sTransferUtility;
    }

    /**
     * Wraps the WL client in its own TransferUtility, kept apart from the default and premium
     * ones.
     */
    public static TransferUtility getWLTransferUtility(Context context) {
        if (wlTransferUtility == null) {
            wlTransferUtility =
                    TransferUtility.builder().s3Client(getWlS3Client(context.getApplicationContext())).context(context.getApplicationContext()).build();
        }
        return wlTransferUtility;
    }

    private static AmazonS3Client getWlS3Client(Context context) {
        if (wlS3Client == null) {
            AWSCredentialsProvider credentialsProvider = new StaticCredentialsProvider(new BasicAWSCredentials(
                    "YOUR_WL_ACCESS_KEY", "YOUR_WL_SECRET_KEY"));
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setConnectionTimeout(30000);
            clientConfiguration.setSocketTimeout(60 * 1000);
            wlS3Client = new AmazonS3Client(credentialsProvider,
                    Region.getRegion("us-east-1")
                    , clientConfiguration);
            wlS3Client.setEndpoint(ServerConfig.Companion.getSTORAGE_URL());
        }
            return wlS3Client;
    }


}
