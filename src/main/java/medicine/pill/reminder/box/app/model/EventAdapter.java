/*
 * Feeds an array of events to a list view. Row views are reused through a holder, so each row's
 * name, period and delete views are looked up only once. Pressing delete removes the event and its
 * alarm through the app's repository, then calls refresh on MainActivity. The context must be an
 * Activity, and a MainActivity for deletes to work.
 */
package medicine.pill.reminder.box.app.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import medicine.pill.reminder.box.app.MainActivity;
import medicine.pill.reminder.box.app.MedicineAlertApp;
import medicine.pill.reminder.box.app.R;

public class EventAdapter extends ArrayAdapter<Event> {
    Event[] events = null;
    int layoutResId;
    Context context;
    MedicineAlertApp app = null;

    public EventAdapter(Context context, int layoutResId, Event[] events) {
        super(context, layoutResId, events);
        this.layoutResId = layoutResId;
        this.context = context;
        this.events = events;
        // This cast fails at construction if the context is not an Activity.
        this.app = (MedicineAlertApp)((Activity)context).getApplication();
    }

    @Override
    public long getItemId(int position) {
        // Reports the stored event id rather than the row position.
        return events[position].getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            view = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();

            holder.nameView = (TextView)view.findViewById(R.id.tv_name);
            holder.periodView = (TextView)view.findViewById(R.id.tv_period);
            holder.deleteButton = (Button)view.findViewById(R.id.btn_delete);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.nameView.setText(events[position].getName());
        // The text is the period label, the quantity and the unit, joined by single spaces; for
        // example, quantity 8 with an hours unit gives the label followed by 8 and that unit.
        holder.periodView.setText(context.getResources().getString(R.string.period) + " " +
                events[position].getPeriod().getQuantity() + " " + events[position].getPeriod().getUnit());
        // The listener is set again on every bind, because a recycled view may have shown a
        // different position before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            app.getEventRepository().removeEvent(events[position].getId());
            ((MainActivity)context).refresh();
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView nameView;
        TextView periodView;
        Button deleteButton;
    }
}
