/*
 * Exercises the add and edit form flow end to end. Each test builds a fresh main activity, clicks
 * through to the form it launches, and fills and saves that form. It then resumes the main
 * activity and checks the list rows, the stored events and the alarms recorded by the shadow alarm
 * manager. The helpers share the controller and alarm shadow made in setUp, and openForm only
 * works right after a click has started the form.
 */
package medicine.pill.reminder.box.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import medicine.pill.reminder.box.app.util.EventUtils;

@RunWith(RobolectricTestRunner.class)
public class EditEventTest {
    /**
     * One hour in milliseconds, the base for the expected alarm intervals.
     */
    private static final long HOUR = 3600000L;
    private ActivityController<MainActivity> main;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the list is already populated before any test
        // clicks.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        alarms = shadowOf((AlarmManager) main.get().getSystemService(Context.ALARM_SERVICE));
    }

    private ListView list() {
        return (ListView) main.get().findViewById(R.id.lv_events);
    }

    /**
     * Takes the intent the main activity last asked to start, so it must follow the click that
     * launched the form.
     */
    private EditEventActivity openForm() {
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(EditEventActivity.class, started).setup().get();
    }

    private static String field(EditEventActivity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    /** Fills the form as a user would (a null start keeps the one shown), saves, and returns to the list. */
    private void submit(EditEventActivity form, String name, String quantity, int unit, String start) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_quantity)).setText(quantity);
        ((Spinner) form.findViewById(R.id.sp_unit)).setSelection(unit);
        if (start != null) {
            ((EditText) form.findViewById(R.id.et_start)).setText(start);
        }
        form.findViewById(R.id.btn_save).performClick();
        // Pausing and resuming the main activity mimics coming back to the list after the form
        // closes, so the rows checked next reflect what was saved.
        main.pause().resume();
    }

    /**
     * Builds a fresh row view from the adapter, so the label read reflects the adapter's current
     * data.
     */
    private String period(int position) {
        return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(R.id.tv_period))
                .getText().toString();
    }

    private void addAspirinEvery8Hours() {
        main.get().findViewById(R.id.btn_add).performClick();
        long before = System.currentTimeMillis();
        EditEventActivity form = openForm();
        // Unit index 1 is the hours entry, as the edit test's check for "hours" confirms.
        submit(form, "Aspirin", "8", 1, null);
        assertTrue(form.isFinishing());
        long after = System.currentTimeMillis();

        assertEquals(1, list().getCount());
        assertEquals("Period: 8 hours", period(0));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm grid is anchored on the start time the saved event actually stored.
        long start = app().getEventRepository().getAllEvents()[0].getStartTime().getTime();
        assertEquals(8 * HOUR, alarm.interval);
        // The trigger must be the start plus a whole number of periods. For example, with a start
        // of 09:00 and 8 hours, 17:00 passes but 10:00 fails.
        assertEquals(0, (alarm.triggerAtTime - start) % alarm.interval);
        // The save happened between before and after, so this bound makes the alarm the next
        // occurrence rather than one further ahead.
        assertTrue(alarm.triggerAtTime >= before && alarm.triggerAtTime - alarm.interval < after);
    }

    private MedicineAlertApp app() {
        return (MedicineAlertApp) main.get().getApplication();
    }

    @Test
    public void addingListsTheReminderAndSetsItsAlarm() {
        addAspirinEvery8Hours();
    }

    @Test
    public void editingUpdatesTheRowAndResetsItsAlarm() {
        addAspirinEvery8Hours();
        long id = list().getAdapter().getItemId(0);
        // Clicking the row with its adapter id opens the form for that event.
        list().performItemClick(list().getAdapter().getView(0, null, list()), 0, id);
        EditEventActivity form = openForm();
        assertEquals("Aspirin", field(form, R.id.et_name));
        assertEquals("8", field(form, R.id.et_quantity));
        assertEquals("hours", ((Spinner) form.findViewById(R.id.sp_unit)).getSelectedItem());
        String start = EventUtils.dateToString(app().getEventRepository().getEvent(id).getStartTime());
        assertEquals(start, field(form, R.id.et_start));

        // Index 2 is days, so 2 days must give a 48-hour interval. Since there is still only one
        // alarm, the 8-hour alarm was replaced, and the unchanged id shows the event was updated,
        // not added.
        submit(form, "Aspirin", "2", 2, null);
        assertEquals(1, list().getCount());
        assertEquals(id, list().getAdapter().getItemId(0));
        assertEquals("Period: 2 days", period(0));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(48 * HOUR, alarms.peekNextScheduledAlarm().interval);
        assertTrue(form.isFinishing());
    }

    @Test
    public void invalidFormStoresNothing() {
        // Each entry is name, quantity and start: an empty name, a zero quantity, a non-number,
        // and a date that cannot be parsed.
        String[][] inputs = {{"", "8", null}, {"Aspirin", "0", null}, {"Aspirin", "eight", null},
                {"Aspirin", "8", "tomorrow"}};
        for (String[] input : inputs) {
            main.get().findViewById(R.id.btn_add).performClick();
            EditEventActivity form = openForm();
            submit(form, input[0], input[1], 1, input[2]);
            // A rejected form stays open and shows the invalid-event toast.
            assertFalse(form.isFinishing());
            assertEquals(main.get().getString(R.string.invalid_event), ShadowToast.getTextOfLatestToast());
        }
        // With nothing saved, the repository returns null rather than an empty array.
        assertNull(app().getEventRepository().getAllEvents());
        assertEquals(0, list().getCount());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
