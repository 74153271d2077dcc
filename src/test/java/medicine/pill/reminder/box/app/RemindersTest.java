/*
 * Checks the reminder pipeline beneath the form by saving events straight into the app's
 * repository. The tests cover how the main list shows events, how delete cancels alarms and how a
 * fired alarm opens the info screen. They also cover how a boot broadcast restores alarms through
 * the restore service, how units map to intervals, and how dates round-trip through EventUtils'
 * text format. Every test reads the application from the Robolectric environment and inspects
 * alarms through the shadow of its alarm manager.
 */
package medicine.pill.reminder.box.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import medicine.pill.reminder.box.app.background.RestoreAlarmService;
import medicine.pill.reminder.box.app.model.Event;
import medicine.pill.reminder.box.app.model.Period;
import medicine.pill.reminder.box.app.util.AlarmScheduler;
import medicine.pill.reminder.box.app.util.EventUtils;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private static final long HOUR = 3600000L;
    private MedicineAlertApp app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = (MedicineAlertApp) RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The tests rely on the repository save alone to schedule the alarm and to assign the id that
     * is read back later.
     */
    private Event save(String name, int quantity, String unit, long startTime) {
        Event event = new Event();
        event.setName(name);
        event.setInfo("after meals");
        event.setPeriod(new Period(quantity, unit));
        event.setStartTime(new Date(startTime));
        app.getEventRepository().saveEvent(event);
        return event;
    }

    private View row(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_events);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenListsStoredEvents() {
        save("Aspirin", 2, "hours", System.currentTimeMillis());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_events)).getCount());
        assertEquals("Aspirin", text(row(activity, 0), R.id.tv_name));
        assertEquals("Period: 2 hours", text(row(activity, 0), R.id.tv_period));
    }

    @Test
    public void deleteRemovesTheRowAndCancelsItsAlarm() {
        save("Aspirin", 2, "hours", System.currentTimeMillis());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The saved event already has its alarm before any delete happens.
        assertEquals(1, alarms.getScheduledAlarms().size());

        row(activity, 0).findViewById(R.id.btn_delete).performClick();

        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_events)).getCount());
        assertNull(app.getEventRepository().getAllEvents());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmOpensInfoActivityShowingTheEvent() {
        Event event = save("Aspirin", 2, "hours", System.currentTimeMillis());
        // Fires the single scheduled alarm, then runs the looper so the info activity gets
        // started.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail rather than match.
        assertEquals(event.getId(), started.getLongExtra("event_id", -1));
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started).setup().get();
        View screen = info.findViewById(android.R.id.content);
        assertEquals("Aspirin", text(screen, R.id.tv_name));
        assertEquals("after meals", text(screen, R.id.tv_info));
        assertEquals("Period: 2 hours", text(screen, R.id.tv_period));
    }

    @Test
    public void bootSetsEveryStoredAlarmAgain() {
        // The start is cut to the whole minute and moved 5 hours 1 minute back. For example, a
        // current time of 12:34:56 gives a start of 07:33, so the 2-hour alarm must land at 13:33
        // and the daily one at 07:33 tomorrow.
        long start = System.currentTimeMillis() / 60000 * 60000 - 5 * HOUR - 60000;
        Event hourly = save("Aspirin", 2, "hours", start);
        Event daily = save("Vitamin D", 1, "days", start);
        // Turning both alarms off empties the shadow, so any alarm found later came from the
        // restore.
        AlarmScheduler.turnOFF(app, hourly.getId());
        AlarmScheduler.turnOFF(app, daily.getId());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The boot receiver must start the restore service, and the shadow only records that
        // start.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RestoreAlarmService.class.getName(), service.getComponent().getClassName());
        // Runs the service's create and one start command by hand, which schedules the alarms
        // being checked.
        Robolectric.buildService(RestoreAlarmService.class, service).create().startCommand(0, 1);

        Set<Long> intervals = new HashSet<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            intervals.add(alarm.interval);
            // Each restored trigger must be at or after now, less than one interval ahead, and on
            // the event's own grid of start plus whole periods.
            assertTrue(alarm.triggerAtTime >= now && alarm.triggerAtTime < now + alarm.interval);
            assertEquals(0, (alarm.triggerAtTime - start) % alarm.interval);
        }
        // Both intervals must appear, so each stored event got its alarm back.
        assertEquals(new HashSet<>(Arrays.asList(2 * HOUR, 24 * HOUR)), intervals);
    }

    @Test
    public void alarmIntervalScalesWithTheUnitAndUnknownUnitsCountAsSeconds() {
        // The unrecognised unit "fortnights" is expected to count as one second per unit, so 3 of
        // it gives 3000 ms.
        String[] units = {"minutes", "hours", "days", "weeks", "fortnights"};
        long[] millis = {60000L, HOUR, 24 * HOUR, 7 * 24 * HOUR, 1000L};
        for (int i = 0; i < units.length; i++) {
            // getNextScheduledAlarm removes the alarm it returns, so each pass reads only the
            // alarm just saved.
            save("Pill " + i, 3, units[i], System.currentTimeMillis() + HOUR);
            assertEquals(3 * millis[i], alarms.getNextScheduledAlarm().interval);
        }
    }

    @Test
    public void emptyStoreGivesNullEvents() {
        assertNull(app.getEventRepository().getAllEvents());
    }

    @Test
    public void datesRoundTripThroughTheStoredFormat() {
        // The format is year-month-day hour:minute, and text that doesn't match yields null
        // instead of throwing.
        Date date = EventUtils.stringToDate("2026-03-01 08:30");
        assertEquals("2026-03-01 08:30", EventUtils.dateToString(date));
        assertEquals(date, EventUtils.stringToDate(EventUtils.dateToString(date)));
        assertNull(EventUtils.stringToDate("tomorrow"));
    }
}
