/*
 * Edit form for one reminder. onCreate reads the id extra, with -1 as the default, and either
 * prefills the start field with the current time or loads the stored event into every field. save
 * validates the inputs, builds a new Event carrying that same id, hands it to the app-wide
 * EventRepository and closes the screen.
 */
package medicine.pill.reminder.box.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Date;

import medicine.pill.reminder.box.app.data.EventRepository;
import medicine.pill.reminder.box.app.model.Event;
import medicine.pill.reminder.box.app.model.Period;
import medicine.pill.reminder.box.app.util.EventUtils;

/**
 * Adds a reminder, or edits the one whose id is the long extra "event_id".
 */
public class EditEventActivity extends AppCompatActivity {
    private EditText nameText;
    private EditText infoText;
    private EditText quantityText;
    private EditText startText;
    private Spinner unitSpinner;
    private EventRepository repository;
    /**
     * -1 marks a new reminder; any other value names a stored one and is written back unchanged by
     * save.
     */
    private long eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event);
        nameText = (EditText) findViewById(R.id.et_name);
        infoText = (EditText) findViewById(R.id.et_info);
        quantityText = (EditText) findViewById(R.id.et_quantity);
        startText = (EditText) findViewById(R.id.et_start);
        unitSpinner = (Spinner) findViewById(R.id.sp_unit);
        repository = ((MedicineAlertApp) getApplication()).getEventRepository();
        eventId = getIntent().getLongExtra("event_id", -1);
        if (eventId < 0) {
            startText.setText(EventUtils.dateToString(new Date()));
        } else {
            Event event = repository.getEvent(eventId);
            nameText.setText(event.getName());
            infoText.setText(event.getInfo());
            quantityText.setText(String.valueOf(event.getPeriod().getQuantity()));
            // The spinner index is found by matching the stored unit text, which is the same text
            // save writes from getSelectedItem.
            unitSpinner.setSelection(EventUtils.getUnitPosition(this, event.getPeriod().getUnit()));
            startText.setText(EventUtils.dateToString(event.getStartTime()));
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = nameText.getText().toString().trim();
        int quantity;
        try {
            // Empty or non-numeric text becomes 0, which the check below rejects along with
            // negatives, so both "abc" and "-3" show the invalid toast.
            quantity = Integer.parseInt(quantityText.getText().toString().trim());
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        // The text must match the "yyyy-MM-dd HH:mm" form that dateToString writes; anything else
        // gives null and is rejected below.
        Date start = EventUtils.stringToDate(startText.getText().toString().trim());
        // A period of 0 would never move the first alarm past now.
        if (name.isEmpty() || quantity <= 0 || start == null) {
            Toast.makeText(this, R.string.invalid_event, Toast.LENGTH_SHORT).show();
            return;
        }
        Event event = new Event();
        event.setId(eventId);
        event.setName(name);
        // Info is stored untrimmed and may be empty, unlike the name.
        event.setInfo(infoText.getText().toString());
        event.setPeriod(new Period(quantity, unitSpinner.getSelectedItem().toString()));
        event.setStartTime(start);
        repository.saveEvent(event);
        // Returns to MainActivity, whose onResume reloads the list so the saved reminder shows.
        finish();
    }
}
