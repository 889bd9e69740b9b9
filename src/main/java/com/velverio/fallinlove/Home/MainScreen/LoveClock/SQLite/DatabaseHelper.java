/*
 * Keeps a prebuilt SQLite database, shipped as a raw resource, in the app's databases directory
 * and reads Reaction rows from it. The constructor sets the static DB_PATH, copies the resource
 * over only when no file exists yet, then opens the database through SQLiteOpenHelper. Because
 * onCreate is empty, the schema and rows come entirely from the copied file. onUpgrade only raises
 * mNeedUpdate, and the file is replaced only when a caller later invokes updateDataBase, which
 * deletes it and copies the resource again.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.velverio.fallinlove.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static and overwritten by every constructor, so all instances share the last computed
     * directory; it must be set before checkDataBase or copyDBFile builds a path.
     */
    private static String DB_PATH = "";

    private static String DB_NAME = "exp03_v1.db";

    private SQLiteDatabase mDataBase;
    private final Context mContext;
    private boolean mNeedUpdate = false;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // From API 17 the data directory comes from ApplicationInfo; older versions build the path
        // from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.mContext = context;

        // The copy runs before getWritableDatabase so the helper opens the shipped file rather
        // than creating an empty one.
        copyDataBase();

        // Opening here also runs onUpgrade when DB_VERSION is above the version stored in the
        // file, which sets mNeedUpdate for a later updateDataBase call.
        this.getWritableDatabase();
    }

    public void updateDataBase() throws IOException {
        // Does nothing unless onUpgrade flagged a newer version; deleting first makes
        // checkDataBase report no file, so copyDataBase copies again.
        if (mNeedUpdate) {
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists())
                dbFile.delete();

            copyDataBase();

            mNeedUpdate = false;
        }
    }

    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() {
        if (!checkDataBase()) {
            // Opening and closing once makes SQLiteOpenHelper create the databases directory and
            // an empty file, so the FileOutputStream below has a directory to write into; the copy
            // then overwrites that file.
            this.getReadableDatabase();
            this.close();
            try {
                copyDBFile();
            } catch (IOException mIOException) {
                // The IOException is rethrown as an unchecked Error, so the constructor fails
                // instead of carrying on.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    private void copyDBFile() throws IOException {
        InputStream mInput = mContext.getResources().openRawResource(R.raw.exp03_v1);
        File file = new File(DB_PATH + DB_NAME);
        OutputStream mOutput = new FileOutputStream(file);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at end of stream, which ends the loop; a 2500-byte resource is written
        // as 1024, 1024 and 452 bytes.
        while ((mLength = mInput.read(mBuffer)) > 0)
            mOutput.write(mBuffer, 0, mLength);
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    public boolean openDataBase() throws SQLException {
        // Opens a separate handle kept in mDataBase, apart from the helper's own connection; close
        // releases both.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    private static final String TAG = "SQLITE";

    // Biến dùng để lưu ngày hiện tại.
    private String createDate;

    // Version
    private static final int DB_VERSION = 1;

    // Table name: Reaction.
    private static final String TABLE_REACTION = "Reaction";

    // Table Reaction columns names
    private static final String COLUMN_REACTION_ID = "id";
    private static final String COLUMN_REACTION_POINT = "point";
    private static final String COLUMN_REACTION_CREATEDATE = "createDate";
    private static final String COLUMN_REACTION_STATUS = "status";
    private static final String COLUMN_REACTION_IMAGE = "image";


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only records that a newer version exists; the replacement copy waits for updateDataBase.
        if (newVersion > oldVersion)
            mNeedUpdate = true;
    }

    public List<Reaction> getAllReactions() {
        Log.i(TAG, "MyDatabaseHelper.getAllReactions ... " );

        List<Reaction> reactionList = new ArrayList<Reaction>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_REACTION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Reaction reaction = new Reaction();
                // Positions follow the table's column order from SELECT *: id, point, createDate,
                // status, image; id is read as text and parsed to an int.
                reaction.setId(Integer.parseInt(cursor.getString(0)));
                reaction.setPoint(cursor.getInt(1));
                reaction.setCreateDate(cursor.getString(2));
                reaction.setStatus(cursor.getInt(3));
                reaction.setImage(cursor.getString(4));
                // Adding reaction to list
                reactionList.add(reaction);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return reaction list
        return reactionList;
    }

    public Reaction getReactionByID(int id) {
        Log.i(TAG, "DatabaseHelper.getReaction ... "  + id);

        // The id is bound as a string argument, so id 7 runs the selection id=? with "7".
        SQLiteDatabase db = this.getReadableDatabase();

        // Sử dụng phương thức tiện ích query.
        Cursor cursor = db.query(TABLE_REACTION, new String[] {
                        COLUMN_REACTION_ID, COLUMN_REACTION_IMAGE,
                        COLUMN_REACTION_POINT, COLUMN_REACTION_STATUS, COLUMN_REACTION_CREATEDATE }, COLUMN_REACTION_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        Reaction reaction = new Reaction();
        // Indexes follow the projection order above (id, image, point, status, createDate), not
        // the table order used in getAllReactions.
        reaction.setId(Integer.parseInt(cursor.getString(0)));
        reaction.setImage(cursor.getString(1));
        reaction.setPoint(cursor.getInt(2));
        reaction.setStatus(cursor.getInt(3));
        reaction.setCreateDate(cursor.getString(4));
        cursor.close();

        // return reaction
        return reaction;
    }
}
