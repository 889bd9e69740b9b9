/*
 * Stores memories in one local SQLite table and converts rows to and from Memory and MemoryRequest
 * objects. SQLiteOpenHelper creates the table on first open, and when DATABASE_VERSION is raised
 * onUpgrade drops and recreates it, so stored rows are lost. Inserts set status 1 and updates set
 * status 0; reads return either every row ordered by created_at or one newest-first page. Readers
 * fetch columns by index, so they depend on the column order in onCreate.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;

import java.util.ArrayList;
import java.util.List;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "SQLite";
    // Phiên bản
    private static final int DATABASE_VERSION = 3;
    // Tên cơ sở dữ liệu.
    private static final String DATABASE_NAME = "Exp03";
    // Tên bảng: Memory.
    private static final String TABLE_MEMORY = "Memory";
    // Tên cột.
    private static final String COLUMN_MEMORY_ID = "id";
    private static final String COLUMN_MEMORY_COMMENT = "comment";
    private static final String COLUMN_MEMORY_IMAGE = "image";
    private static final String COLUMN_MEMORY_IDREACTION = "id_reaction";
    private static final String COLUMN_MEMORY_CREATED_AT = "created_at";
    private static final String COLUMN_MEMORY_MEMORY_DAY = "memory_day";
    private static final String COLUMN_MEMORY_STATUS = "status";
    private static final String COLUMN_MEMORY_TYPE = "type";

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Tạo các bảng.
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "MyDatabaseHelper.onCreate ... ");

        // The column order fixes the indices used by the readers: 0 id, 1 comment, 2 image, 3
        // id_reaction, 4 created_at, 5 memory_day, 6 status, 7 type. INTEGER PRIMARY KEY makes id
        // the rowid, so SQLite assigns it on insert.
        String createMemoryTable =
                "CREATE TABLE " + TABLE_MEMORY + "("
                        + COLUMN_MEMORY_ID + " INTEGER PRIMARY KEY,"
                        + COLUMN_MEMORY_COMMENT + " TEXT,"
                        + COLUMN_MEMORY_IMAGE + " BLOB,"
                        + COLUMN_MEMORY_IDREACTION + " INTEGER,"
                        + COLUMN_MEMORY_CREATED_AT + " TEXT,"
                        + COLUMN_MEMORY_MEMORY_DAY + " TEXT,"
                        + COLUMN_MEMORY_STATUS + " INTEGER,"
                        + COLUMN_MEMORY_TYPE + " INTEGER"
                        + ")";
        db.execSQL(createMemoryTable);
    }

    // Khi nâng cấp cơ sở dữ liệu
    // Phương thức này sẽ bị gọi.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "MyDatabaseHelper.onUpgrade ... ");

        // Xóa bảng cũ đi tạo mới
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMORY);
        // Và tạo lại.
        onCreate(db);
    }

    /**
     * Returns the new row id from insert, or -1 when the insert fails; id is not put in the
     * values, so SQLite picks it. The title goes into the comment column, and the connection is
     * closed before returning.
     */
    public long addMemory(MemoryRequest aMemory) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.i(TAG, "MyDatabaseHelper.addMemory ... " + aMemory.getTitle());
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEMORY_COMMENT, aMemory.getTitle()); // comment
        values.put(COLUMN_MEMORY_CREATED_AT, aMemory.getCreated_at()); // Date
        values.put(COLUMN_MEMORY_MEMORY_DAY, aMemory.getMemory_day());
        // New rows get status 1, and updateMemory writes 0.
        values.put(COLUMN_MEMORY_STATUS, 1); // Status
        values.put(COLUMN_MEMORY_IMAGE, aMemory.getImage()); // image
        values.put(COLUMN_MEMORY_IDREACTION, aMemory.getReaction_id()); // id_reaction
        values.put(COLUMN_MEMORY_TYPE, aMemory.getType()); // type
        // Chèn một hàng (bản ghi)
        long id = db.insert(TABLE_MEMORY, null, values);
        // Đóng kết nối cơ sở dữ liệu.
        db.close();
        return id;
    }

    /**
     * Reads every row in ascending created_at order, compared as text; an empty table gives an
     * empty list. The image is read as a blob and memory_day lands in updatedAt.
     */
    public List<Memory> getAllMemoriesNotLoadMore() {
        Log.i(TAG, "MyDatabaseHelper.getAllMemoriesNotLoadMore ... ");

        List<Memory> ret = new ArrayList<Memory>();
        String sql = "SELECT  * FROM Memory ORDER BY created_at";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // Duyệt trên con trỏ, và thêm vào danh sách.
        if (cursor.moveToFirst()) {
            do {
                Memory aMemory = new Memory();
                // The id column is read as text and parsed back; as the rowid it is always an
                // integer.
                aMemory.setId(Integer.parseInt(cursor.getString(0)));
                aMemory.setComment(cursor.getString(1));
                aMemory.setImage(cursor.getBlob(2));
                aMemory.setIdReaction(cursor.getInt(3));
                aMemory.setCreatedAt(cursor.getString(4));
                aMemory.setUpdatedAt(cursor.getString(5));
                aMemory.setStatus(cursor.getInt(6));
                aMemory.setType(cursor.getInt(7));

                // Thêm vào danh sách.
                ret.add(aMemory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Runs the same query but builds MemoryRequest objects, reading the image column as a string
     * and memory_day into memory_day, the reverse mapping of addMemory.
     */
    public List<MemoryRequest> getAllMemoriesRequest() {
        Log.i(TAG, "MyDatabaseHelper.getAllMemoriesRequest ... ");

        List<MemoryRequest> ret = new ArrayList<MemoryRequest>();
        String sql = "SELECT  * FROM Memory ORDER BY created_at";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // Duyệt trên con trỏ, và thêm vào danh sách.
        if (cursor.moveToFirst()) {
            do {
                MemoryRequest aMemory = new MemoryRequest();
                aMemory.setId(Integer.parseInt(cursor.getString(0)));
                aMemory.setType(cursor.getInt(7));
                aMemory.setImage(cursor.getString(2));
                aMemory.setTitle(cursor.getString(1));
                aMemory.setReaction_id(cursor.getInt(3));
                aMemory.setCreated_at(cursor.getString(4));
                aMemory.setMemory_day(cursor.getString(5));
                // Thêm vào danh sách.
                ret.add(aMemory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    /**
     * Returns one page, newest first, with LIMIT offset, count and offset page * amountLoadMore,
     * pages counted from 0. Example: page 2 with amountLoadMore 10 gives LIMIT 20, 10, the 21st to
     * 30th newest rows; a page past the end gives an empty list.
     */
    public List<Memory> getAllMemories(int page, int amountLoadMore) {
        Log.i(TAG, "MyDatabaseHelper.getAllMemories ... ");

        List<Memory> ret = new ArrayList<Memory>();
        String sql = "SELECT  * FROM Memory ORDER BY created_at DESC LIMIT " + (page * amountLoadMore) + ", " + amountLoadMore;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // Duyệt trên con trỏ, và thêm vào danh sách.
        if (cursor.moveToFirst()) {
            do {
                Memory aMemory = new Memory();
                aMemory.setId(Integer.parseInt(cursor.getString(0)));
                aMemory.setComment(cursor.getString(1));
                // Here the image column is read as a string into imageUrl, unlike the blob read in
                // getAllMemoriesNotLoadMore.
                aMemory.setImageUrl(cursor.getString(2));
                aMemory.setIdReaction(cursor.getInt(3));
                aMemory.setCreatedAt(cursor.getString(4));
                aMemory.setMemory_day(cursor.getString(5));
                aMemory.setStatus(cursor.getInt(6));
                aMemory.setType(cursor.getInt(7));

                // Thêm vào danh sách.
                ret.add(aMemory);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }

    public int getMemoCount() {
        Log.i(TAG, "MyDatabaseHelper.getMemoCount ... ");

        // Counts by loading every row and asking the cursor for its size, so the cost grows with
        // the table.
        String countQuery = "SELECT  * FROM " + TABLE_MEMORY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Rewrites every column except id on the row with the matching id and returns the number of
     * rows changed, 0 when none match. The status is reset to 0 whatever it was before.
     */
    public int updateMemory(MemoryRequest aMemory) {
        Log.i(TAG, "MyDatabaseHelper.updateNote ... " + aMemory.getId());
        SQLiteDatabase db = this.getWritableDatabase();

        // Mẩu tin cần cập nhật.
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEMORY_COMMENT, aMemory.getTitle()); // comment
        values.put(COLUMN_MEMORY_CREATED_AT, aMemory.getCreated_at()); // Date
        values.put(COLUMN_MEMORY_MEMORY_DAY, aMemory.getMemory_day());
        values.put(COLUMN_MEMORY_STATUS, 0); // Status
        values.put(COLUMN_MEMORY_IMAGE, aMemory.getImage()); // image
        values.put(COLUMN_MEMORY_IDREACTION, aMemory.getReaction_id()); // id_reaction
        values.put(COLUMN_MEMORY_TYPE, aMemory.getType()); // type
        // Cập nhật một hàng (bản ghi) theo id.
        int rowCount = db.update(TABLE_MEMORY, values, "id = ?",
                new String[]{String.valueOf(aMemory.getId())});

        return rowCount;
    }

    /**
     * Since id is the primary key, the result is 1 when the row existed and 0 otherwise.
     */
    public int delMemory(int id) {
        Log.i(TAG, "MyDatabaseHelper.delMemo ... " + id);

        SQLiteDatabase db = this.getWritableDatabase();
        int re = db.delete(TABLE_MEMORY, "id = ?",
                new String[]{String.valueOf(id)});
        db.close();
        return re;
    }

    public int deleteAllMemory() {
        Log.i(TAG, "MyDatabaseHelper.deleteAllMemory ... ");
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row, and the return value is how many were removed.
        int re = db.delete(TABLE_MEMORY, null, null);
        db.close();
        return re;
    }
}
