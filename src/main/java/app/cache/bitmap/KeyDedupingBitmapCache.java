/*
 * Wraps another BitmapCache so that storing a bitmap first evicts any entry whose key the given
 * comparator treats as equal, then forwards the store to the wrapped cache. Reads, key listing and
 * removal pass straight through.
 */
package app.cache.bitmap;

import android.graphics.Bitmap;

import app.cache.BitmapCache;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/******************************************************************************
 * 
 * @class:  KeyDedupingBitmapCache
 * 
 *       removes an entry whose key compares equal before storing a new bitmap
 *
 ******************************************************************************/
public class KeyDedupingBitmapCache implements BitmapCache {

    public KeyDedupingBitmapCache(BitmapCache cache, Comparator comparator) {
        delegate = cache;
        keyComparator = comparator;
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // Locks on the wrapped cache while its keys are scanned and a match removed. For example,
        // with a case-insensitive comparator, putting "Icon" after "icon" removes "icon" first.
        synchronized (delegate) {
            String oldKey = null;

            for (String k : (Iterable<String>) delegate.keys()) {
                if (keyComparator.compare(key, k) == 0) {
                    oldKey = k;
                    // Only the first matching key is removed.
                    break;
                }
            }

            if (oldKey != null) {
                delegate.remove(oldKey);
            }
        }

        return delegate.put(key, bitmap);
    }

    @Override
    public Bitmap get(String key) {
        return delegate.get(key);
    }

    @Override
    public Collection keys() {
        return delegate.keys();
    }

    @Override
    public Bitmap remove(String key) {
        return delegate.remove(key);
    }

    private final BitmapCache delegate;
    private final Comparator keyComparator;
}
