package com.zalriren.snaphomework;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The host's metadata reader for videos (robolectric.properties): Robolectric's reader answers
 * only what it is told, so a file opened by its path is first read as a device reads an MP4, its
 * duration from the movie header (moov/mvhd), and the reader told it.
 */
@Implements(MediaMetadataRetriever.class)
public class VideoMetadata extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            for (long at = 0; at + 8 <= in.length(); ) {
                in.seek(at);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                if (type == 0x6d6f6f76) { // moov: its boxes follow
                    at += 8;
                } else if (type == 0x6d766864) { // mvhd: version, flags, times, time scale, duration
                    boolean v1 = in.readInt() >>> 24 == 1;
                    in.skipBytes(v1 ? 16 : 8);
                    long scale = in.readInt() & 0xffffffffL;
                    long duration = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration * 1000 / scale);
                    break;
                } else {
                    at += size == 1 ? in.readLong() : size == 0 ? in.length() : size;
                }
            }
        } catch (IOException e) {
            // not a file the host can read: the reader answers as it does
        }
        super.setDataSource(path);
    }
}
