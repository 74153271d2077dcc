/*
 * Starts RestoreAlarmService on any broadcast it receives, and that service re-arms the alarm of
 * every stored event.
 */
package medicine.pill.reminder.box.app.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, RestoreAlarmService.class));
    }
}
