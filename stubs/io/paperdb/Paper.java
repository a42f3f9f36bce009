// Stand-in for Paper (io.paperdb:paperdb, not served by the registry): named books of key-value
// records kept as files under the app's files dir, one file per key, written with Kryo.
package io.paperdb;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Paper {
    private static File root;
    private static final Map<String, Book> BOOKS = new HashMap<>();

    public static void init(Context context) {
        root = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book(String name) {
        if (root == null) {
            throw new PaperDbException("Paper.init is not called");
        }
        synchronized (BOOKS) {
            Book book = BOOKS.get(name);
            if (book == null) {
                book = new Book(new File(root, name));
                BOOKS.put(name, book);
            }
            return book;
        }
    }
}
