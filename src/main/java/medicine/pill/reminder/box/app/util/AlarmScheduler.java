/*
 * Registers and cancels one repeating wake-up alarm per event with AlarmManager; each alarm sends
 * a broadcast to AlarmReceiver carrying the event id. Alarms are told apart by an action string
 * that holds the id, so cancelling rebuilds the same intent to find the match.
 */
package medicine.pill.reminder.box.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import medicine.pill.reminder.box.app.background.AlarmReceiver;
import medicine.pill.reminder.box.app.model.Event;
import medicine.pill.reminder.box.app.model.Period;

public class AlarmScheduler {
    public static void turnON(Context context, Event event) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        long time = event.getStartTime().getTime();
        long periodInMillis = periodToMillis(context, event.getPeriod());
        // Steps forward in whole periods until the first trigger is not in the past. For example,
        // a 09:00 start with an 8 hour period at 20:00 gives 01:00 next day. The period must be
        // positive or the loop never ends.
        while (time < System.currentTimeMillis()) {
            time += periodInMillis;
        }
        am.setRepeating(AlarmManager.RTC_WAKEUP, time, periodInMillis, buildPendingIntent(context, event.getId()));
    }

    public static void turnOFF(Context context, long eventId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(buildPendingIntent(context, eventId));
    }

    private static PendingIntent buildPendingIntent(Context context, long eventId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(String.valueOf(eventId));
        intent.putExtra("event_id", eventId);
        // Intents with the same action match, so FLAG_CANCEL_CURRENT cancels any earlier pending
        // intent for this event before a new one is returned.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    // Unit positions: 0 minutes, 1 hours, 2 days, 3 weeks; anything else counts as seconds
    private static long periodToMillis(Context context, Period period) {
        // Starts at one second and multiplies once for each unit step reached. For example,
        // position 1 gives 1000*60*60 = 3,600,000, and a quantity of 8 then gives 28,800,000.
        long periodInMillis = 1000;
        int which = EventUtils.getUnitPosition(context, period.getUnit());
        if (which >= 0) {
            periodInMillis *= 60;
        }
        if (which >= 1) {
            periodInMillis *= 60;
        }
        if (which >= 2) {
            periodInMillis *= 24;
        }
        if (which >= 3) {
            periodInMillis *= 7;
        }
        periodInMillis *= period.getQuantity();

        return periodInMillis;
    }
}
