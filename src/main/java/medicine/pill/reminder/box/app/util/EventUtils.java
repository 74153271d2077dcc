package medicine.pill.reminder.box.app.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import medicine.pill.reminder.box.app.R;

public class EventUtils {
    /**
     * Minute precision on a 24-hour clock. Seconds are dropped, so a round trip truncates to the
     * minute.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * The unit's index in R.array.units (0 minutes, 1 hours, 2 days, 3 weeks), or -1.
     */
    public static int getUnitPosition(Context context, String unit) {
        return Arrays.asList(context.getResources().getStringArray(R.array.units)).indexOf(unit);
    }

    public static String dateToString(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.US keeps the
        // digits ASCII whatever the device locale.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Returns null when the text is not in the format dateToString writes.
     */
    public static Date stringToDate(String text) {
        try {
            // parse reads from the start of the text, so trailing characters after a valid date
            // are accepted.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
