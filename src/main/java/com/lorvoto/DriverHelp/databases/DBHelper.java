/*
 * Opens the "lorvoto_db" SQLite database at schema version 1 and, on first creation, builds
 * car_marks and car_models, with car_models referring to car_marks through id_mark. One shared
 * instance is kept: init must run before getInstance, which returns null until then, and
 * DataHelper's constructor relies on that.
 */
package com.lorvoto.DriverHelp.databases;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvoto.DriverHelp.helpers.Lo;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "lorvoto_db";
    private static DBHelper instance;
    private final Lo Lo = new Lo(this);

    public DBHelper(Context ctx) {
        super(ctx, DB_NAME, null, 1);
        Lo.g("DBHelper : ");
    }

    /**
     * Only the first call creates the helper; contexts passed to later calls are ignored.
     */
    public static void init(Context ctx) {
        if (instance == null) {
            instance = new DBHelper(ctx);
        }
    }

    public static DBHelper getInstance() {
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet. An SQLException
     * is caught, so creation finishes with whichever tables were built.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Lo.g("onCreate : " + db);
        try {
            db.execSQL("CREATE TABLE IF NOT  EXISTS car_marks"
                    + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  id_mark TEXT,"
                    + "title TEXT  " +
                    " )");
            db.execSQL("CREATE TABLE IF NOT  EXISTS car_models"
                    + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT , id_model TEXT , "
                    + "title TEXT ,note TEXT , id_mark TEXT,  FOREIGN KEY(id_mark) REFERENCES car_marks(id_mark)"
                    + "  )");
        } catch (SQLException e) {
            Lo.ge("SQLException : " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
