/*
 * Main screen listing every stored reminder. Tapping a row opens the editor with that event's id,
 * the add button opens it with no id, and the shop button opens the market shop. The list is
 * rebuilt from the repository on each onResume, so changes saved in the editor appear on return.
 */
package medicine.pill.reminder.box.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.marketcommercial.activity.BaseActivity;
import com.example.marketcommercial.activity.MarketShopActivity;

import medicine.pill.reminder.box.app.model.Event;
import medicine.pill.reminder.box.app.model.EventAdapter;

/**
 * Lists the stored reminders; the market module's start-up fetch and double-back exit come from
 * BaseActivity.
 */
public class MainActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = (ListView) findViewById(R.id.lv_events);
        // The row id is the event's database id (EventAdapter.getItemId).
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is a long, so putExtra stores a long extra, which is what getLongExtra in the
                // editor reads.
                startActivity(new Intent(MainActivity.this, EditEventActivity.class).putExtra("event_id", id));
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EditEventActivity.class));
            }
        });
        findViewById(R.id.btn_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MarketShopActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first list comes from here as well.
        refresh();
    }

    public void refresh() {
        Event[] events = ((MedicineAlertApp) getApplication()).getEventRepository().getAllEvents();
        // A null array from the repository becomes an empty one, so the adapter always receives an
        // array.
        listView.setAdapter(new EventAdapter(this, R.layout.item_event, events == null ? new Event[0] : events));
    }
}
