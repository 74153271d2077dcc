/*
 * Shows one stored reminder read-only: its name, its info, and a period line built from the period
 * string resource followed by the quantity and unit, such as "… 8 hours".
 */
package medicine.pill.reminder.box.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import medicine.pill.reminder.box.app.model.Event;

/**
 * Opened by AlarmReceiver: shows the reminder whose id is the long extra "event_id".
 */
public class InfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        long eventId = getIntent().getLongExtra("event_id", -1);
        // The id goes to getEvent unchanged, including -1 when the extra is missing; the lines
        // below need it to return an event.
        Event event = ((MedicineAlertApp) getApplication()).getEventRepository().getEvent(eventId);
        ((TextView) findViewById(R.id.tv_name)).setText(event.getName());
        ((TextView) findViewById(R.id.tv_info)).setText(event.getInfo());
        ((TextView) findViewById(R.id.tv_period)).setText(getString(R.string.period) + " " +
                event.getPeriod().getQuantity() + " " + event.getPeriod().getUnit());
    }
}
