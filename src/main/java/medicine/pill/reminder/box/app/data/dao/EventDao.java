/*
 * Maps Event objects to rows of the Events table and back. The period is stored as a quantity
 * column and a unit column, and the start time as text made by EventUtils. Inserts reuse one
 * precompiled statement; updates, deletes and reads use the database helpers, with the id bound as
 * a string argument.
 */
package medicine.pill.reminder.box.app.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import medicine.pill.reminder.box.app.model.Event;
import medicine.pill.reminder.box.app.model.Period;
import medicine.pill.reminder.box.app.util.EventUtils;

public class EventDao {
    private SQLiteDatabase database;
    /**
     * Compiled once in the constructor, so the Events table must already exist before an EventDao
     * is built.
     */
    private SQLiteStatement insertStatement;

    public EventDao(SQLiteDatabase database) {
        this.database = database;
        insertStatement = database.compileStatement(
                "insert into Events(_id, name, info, period, per_unit, start_time)" +
                " values (?, ?, ?, ?, ?, ?)"
        );
    }

    public long insert(Event event) {
        insertStatement.clearBindings();

        // Binding null to the INTEGER PRIMARY KEY column lets SQLite assign the next id.
        insertStatement.bindNull(1);
        // bindString rejects null, so name, info, unit and start time must all be set before an
        // insert.
        insertStatement.bindString(2, event.getName());
        insertStatement.bindString(3, event.getInfo());
        insertStatement.bindLong(4, event.getPeriod().getQuantity());
        insertStatement.bindString(5, event.getPeriod().getUnit());
        insertStatement.bindString(6, EventUtils.dateToString(event.getStartTime()));

        // Returns the new row id, or -1 if the insert fails; saveEvent stores that value on the
        // event as is.
        return insertStatement.executeInsert();
    }

    public void update(Event event) {
        // _id, name, info, period, per_unit, start_time
        ContentValues values = new ContentValues();
        values.put("name", event.getName());
        values.put("info", event.getInfo());
        values.put("period", event.getPeriod().getQuantity());
        values.put("per_unit", event.getPeriod().getUnit());
        values.put("start_time", EventUtils.dateToString(event.getStartTime()));

        // Only the row with this id changes; if no row matches, nothing is written.
        database.update("Events", values, "_id = ?", new String[]{
                String.valueOf(event.getId())
        });
    }

    public void remove(long id) {
        database.delete("Events", "_id = ?", new String[]{
                String.valueOf(id)
        });
    }

    public Event get(long id) {
        // Stays null when no row has this id.
        Event item = null;

        String [] columns = new String[] {
                "name", "info", "period",
                "per_unit", "start_time"
        };
        Cursor cursor = database.query("Events", columns, "_id = ?", new String[]{
                String.valueOf(id)
        }, null, null, null);
        if (cursor.moveToFirst()) {
            item = new Event();
            item.setId(id);
            item.setName(cursor.getString(0));
            item.setInfo(cursor.getString(1));
            // The period is rebuilt from the quantity and unit columns, in the order they were
            // selected.
            item.setPeriod(new Period(cursor.getInt(2), cursor.getString(3)));
            item.setStartTime(EventUtils.stringToDate(cursor.getString(4)));
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return item;
    }

    public Event[] getAll() {
        // Stays null, not empty, when the table has no rows, so callers must check for null.
        Event[] items = null;

        String [] columns = new String[] {
                "_id", "name", "info",
                "period", "per_unit", "start_time"
        };
        Cursor cursor = database.query("Events", columns, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            items = new Event[cursor.getCount()];
            // The cursor moves forward at the end of each pass, so row i fills items[i]; the loop
            // ends after getCount rows.
            for (int i = 0; i < cursor.getCount(); i++) {
                items[i] = new Event();
                items[i].setId(cursor.getLong(0));
                items[i].setName(cursor.getString(1));
                items[i].setInfo(cursor.getString(2));
                items[i].setPeriod(new Period(cursor.getInt(3), cursor.getString(4)));
                items[i].setStartTime(EventUtils.stringToDate(cursor.getString(5)));

                cursor.moveToNext();
            }
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return items;
    }
}
