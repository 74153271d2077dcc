/*
 * Wraps the event DAO on one writable database and keeps each event's alarm in step with its row.
 * Saving writes the row and then arms the alarm; removing cancels the alarm and then deletes the
 * row.
 */
package medicine.pill.reminder.box.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import medicine.pill.reminder.box.app.data.dao.EventDao;
import medicine.pill.reminder.box.app.model.Event;
import medicine.pill.reminder.box.app.util.AlarmScheduler;

public class EventRepository {
    private SQLiteDatabase database;
    private EventDao eventDao;
    private Context context;

    public EventRepository(Context context) {
        this.context = context;
        DatabaseHelper helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        eventDao = new EventDao(database);
    }

    public Event[] getAllEvents() {
        return eventDao.getAll();
    }

    public void removeEvent(long eventId) {
        AlarmScheduler.turnOFF(context, eventId);
        eventDao.remove(eventId);
    }

    public void saveEvent(Event event) {
        // A negative id, such as Event's default of -1, marks an unsaved event; the new row id is
        // written back before turnON, because the alarm is keyed by that id.
        if (event.getId() < 0) {
            long id = eventDao.insert(event);
            event.setId(id);
        } else {
            eventDao.update(event);
        }
        AlarmScheduler.turnON(context, event);
    }

    public Event getEvent(long eventId) {
        return eventDao.get(eventId);
    }
}
