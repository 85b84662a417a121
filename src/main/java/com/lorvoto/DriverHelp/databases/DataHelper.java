/*
 * Wraps the writable database of DBHelper's shared instance, offering query, insert, update,
 * delete and table-management calls that take table names and SQL from the caller. Constructing
 * one needs DBHelper.init to have run first. Several methods catch exceptions and return null or
 * -1 instead of throwing, so callers must check results; update, delRec and the parameterized
 * rawQuery let exceptions through. beginTransaction and endTransaction must be called in pairs on
 * the same object.
 */
package com.lorvoto.DriverHelp.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;

import java.util.ArrayList;

public class DataHelper {

    public Context context;
    private SQLiteDatabase database;
    private final Lo Lo = new Lo(this);


    public DataHelper() {
        super();
        // Opens or creates the database file, which runs DBHelper.onCreate on first use.
        this.database = DBHelper.getInstance().getWritableDatabase();
    }

    /**
     * Drops any table of that name first, so its old rows are lost. Returns true only when both
     * statements ran without an SQLException.
     */
    public boolean createCatalogTable(String tb_name) {
        boolean created = false;
        try {
            database.execSQL("DROP TABLE IF EXISTS " + tb_name);
            database.execSQL("CREATE TABLE IF NOT  EXISTS " + tb_name
                    + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT , title TEXT ,"
                    + "article TEXT , id_mark TEXT ,"
                    + "id_model TEXT ,note TEXT , "
                    + " FOREIGN KEY(id_model) REFERENCES car_models(_id)"
                    + " FOREIGN KEY(id_mark) REFERENCES car_marks(_id)"
                    + "  )");
            Lo.g(" Table created: " + tb_name);
            created = true;
        } catch (SQLException e) {
            Lo.ge("createCatalogTable SQLException: " + e.getMessage());
            e.printStackTrace();
        }
        return created;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Always marks the transaction successful, so every change since beginTransaction commits.
     * There is no rollback path.
     */
    public void endTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * The int is bound as text to the query's single placeholder.
     */
    public Cursor rawQuery(String raw, int id) {
        return this.database.rawQuery(raw, new String[]{Integer.toString(id)});
    }

    public Cursor rawQuery(String raw, String[] args) {
        return this.database.rawQuery(raw, args);
    }

    /**
     * Returns null if the query throws.
     */
    public Cursor rawQuery(String raw) {
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(raw, null);
        } catch (Exception e) {
            Lo.ge("Exception rawQuery : " + e.getMessage());
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Passes true for distinct, so duplicate result rows are dropped. No row limit is set.
     */
    public Cursor distinctQuery(String table, String[] tableColumns, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy) {
        return this.database.query(true, table, tableColumns, whereClause, whereArgs, groupBy, having, orderBy, null);
    }


    /**
     * Selects all columns of the one row whose _id equals Id.
     */
    public Cursor getDataById(String TABLE_NAME, int Id) {
        String WHERE_ID_EQUALS = "_id = ?";
        ArrayList<String> row = new ArrayList<>();
        row.add(Integer.toString(Id));
        return this.database.query(TABLE_NAME, null, WHERE_ID_EQUALS, row.toArray(new String[row.size()]), null, null, null);
    }


    /**
     * Returns null if the query throws, so callers must check before reading the cursor.
     */
    public Cursor query(String dbName, String[] tableColumns, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy) {
        Cursor data = null;
        try {
            data = this.database.query(dbName, tableColumns, whereClause, whereArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            Lo.ge("Exceptionv query: " + e.getMessage());
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns every column in orderBy order. Only an SQLException yields null; other exceptions
     * propagate.
     */
    public Cursor getAllData(String tb_name, String orderBy) {
        Cursor cursor = null;
        try {
            cursor = this.database.query(tb_name, null, null, null, null, null, orderBy);
        } catch (SQLException e) {
            Lo.ge("Exception getAllData : " + e.getMessage());
            e.printStackTrace();
        }
        return cursor;
    }


    /**
     * True when at least one row was deleted.
     */
    public Boolean delRec(String table, String whereClause, String[] whereArgs) {
        Boolean del = (this.database.delete(table, whereClause, whereArgs) > 0);
        Lo.g(" DeletingCatalog # " + del);
        return del;
    }


    /**
     * Returns the new row id. SQLiteDatabase.insert itself yields -1 on failure, and a caught
     * exception also leaves -1 after its message goes to Utils.showDevToast.
     */
    public long insert(String table, ContentValues values) {
        long id = -1;
        try {
            id = this.database.insert(table, null, values);
        } catch (Exception e) {
            Lo.ge(" #Exception insert: " + e.getMessage());
            Utils.showDevToast(e.getMessage());
            e.printStackTrace();
        }
        return id;
    }


    /**
     * The number of updated rows is discarded.
     */
    public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        this.database.update(table, values, whereClause, whereArgs);
    }


    /**
     * Deletes all rows, then runs VACUUM to shrink the file. SQLite rejects VACUUM inside an open
     * transaction; that SQLException is caught here.
     */
    public void clearTable(String table) {
        Lo.g("clearTable: " + table);
        try {
            this.database.execSQL("DELETE FROM " + table);
            this.database.execSQL("VACUUM");
        } catch (SQLException e) {
            Lo.ge("SQLException: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
