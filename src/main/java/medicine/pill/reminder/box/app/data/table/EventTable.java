/*
 * Holds the SQL for the Events table, which the database helper runs on first creation and again
 * on every version change.
 */
package medicine.pill.reminder.box.app.data.table;

import android.database.sqlite.SQLiteDatabase;

public class EventTable {
    public static void onCreate(SQLiteDatabase db) {
        StringBuilder tableDefinition = new StringBuilder();
        tableDefinition.append("CREATE TABLE Events (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("name TEXT, ")
                .append("info TEXT, ")
                .append("period INTEGER, ")
                .append("per_unit TEXT, ")
                .append("start_time TEXT")
                .append(");");
        db.execSQL(tableDefinition.toString());
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade, whatever the old and new versions are, drops the table with all its rows
        // and then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS Events");
        onCreate(db);
    }
}
