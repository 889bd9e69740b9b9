// Stand-in for Paper (io.paperdb, not served): Paper.init(Context) and Paper.book(); values are kept
// one file per key under the app's files dir, written with Kryo (see Book).
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static Book book;

    public static synchronized void init(Context context) {
        File dir = new File(context.getFilesDir(), "io.paperdb");
        if (book == null) {
            book = new Book(dir);
        } else {
            book.setDir(dir);
        }
    }

    public static synchronized Book book() {
        if (book == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return book;
    }
}
