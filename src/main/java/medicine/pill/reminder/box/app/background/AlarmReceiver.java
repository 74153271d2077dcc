/*
 * Turns a fired alarm broadcast into a launch of InfoActivity, copying all of the broadcast's
 * extras, such as the event id that AlarmScheduler attaches.
 */
package medicine.pill.reminder.box.app.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import medicine.pill.reminder.box.app.InfoActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent infoIntent = new Intent(context, InfoActivity.class);
        infoIntent.putExtras(intent.getExtras());
        // A receiver has no activity task of its own, so NEW_TASK is needed to start an activity
        // from here.
        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(infoIntent);
    }
}
