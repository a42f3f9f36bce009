/*
 * Declares a disk cache for images that stores an entry under a key, from a stream or a bitmap,
 * and hands back the cached file for a key.
 */
package app.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import loader.CacheEntryListener;

public interface ImageDiskCache {
    boolean writeStream(String cacheKey, InputStream inputStream, CacheEntryListener.Listener listener) throws IOException;

    boolean writeBitmap(String cacheKey, Bitmap bitmap) throws IOException;

    File get(String key);
}
