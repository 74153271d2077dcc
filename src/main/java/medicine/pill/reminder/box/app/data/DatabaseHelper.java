/*
 * Opens the app's SQLite database at schema version 2. It creates the Events table on first use,
 * rebuilds it on a version change, and turns on foreign key enforcement whenever a writable
 * connection opens.
 */
package medicine.pill.reminder.box.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import medicine.pill.reminder.box.app.data.table.EventTable;

public class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
        // Raising this version number makes onUpgrade run, and that drops the Events table and
        // creates it again, so stored events are lost.
        super(context, "PillsReminderDB", null, 2);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // SQLite keeps foreign key enforcement per connection, so it has to be set each time
            // the database opens.
            db.execSQL("PRAGMA foreign_keys=ON;");
            Cursor cursor = db.rawQuery("PRAGMA foreign_keys", null);
            if (cursor.moveToFirst()) {
                cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EventTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EventTable.onUpgrade(db, oldVersion, newVersion);
    }
}
