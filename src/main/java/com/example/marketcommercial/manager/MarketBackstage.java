/*
 * Reports whether this app's own process is at background importance, by scanning the running
 * processes for the one named like the package.
 */
package com.example.marketcommercial.manager;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class MarketBackstage {

    /**
     * 判断应用是否在后台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_BACKGROUND gives true. Any other importance, a process that is
                // not found, or a null list gives false.
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;

            }
        }

        return false;
    }
}
