package com.zalriren.snaphomework.googledrive;

import com.google.api.client.http.AbstractInputStreamContent;

import java.io.IOException;
import java.io.InputStream;

/**
 * Streams caller-supplied data as upload content for the Drive client.
 */
public class DriveContent extends AbstractInputStreamContent {

    private InputStream inputStream;
    private int lenght = 0;

    /**
     * @param type The content type of this referenced resource.
     */
    public DriveContent(String type, InputStream inputStream) {
        super(type);
        this.inputStream = inputStream;
        try {
            // available() only estimates the bytes readable without blocking. If it throws, the
            // length stays 0.
            lenght = inputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public long getLength() {
        // available() is not the full size of the stream, so report the length as unknown.
        return -1;
    }

    @Override
    public boolean retrySupported() {
        return false;
    }
}
