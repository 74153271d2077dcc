/*
 * Reads all stored events from the app's repository and re-arms a repeating alarm for each one,
 * then stops itself; all of this runs inside onStartCommand on the main thread.
 */
package medicine.pill.reminder.box.app.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import medicine.pill.reminder.box.app.MedicineAlertApp;
import medicine.pill.reminder.box.app.model.Event;
import medicine.pill.reminder.box.app.util.AlarmScheduler;

public class RestoreAlarmService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MedicineAlertApp app = (MedicineAlertApp)getApplication();
        Event[] events = app.getEventRepository().getAllEvents();
        // getAllEvents returns null, not an empty array, when the table has no rows.
        if (events != null) {
            for (Event event: events) {
                AlarmScheduler.turnON(this, event);
            }
        }

        // The work is done, so the service stops; if killed first, the next boot starts it again.
        stopSelf(startId);
        return Service.START_NOT_STICKY;
    }
}
