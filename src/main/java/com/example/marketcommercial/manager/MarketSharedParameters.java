/*
 * Stores and reads four values, each through a setter and getter pair: the last network fetch time
 * that TakeData uses, a time kept in the TimeInMillis file, the rotating showcase index, and the
 * last popup time that the application's unlock handler uses.
 */
package com.example.marketcommercial.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each value lives in its own private preferences file. Getters return 0 when nothing was
 * stored, which callers treat as long ago.
 */
public class MarketSharedParameters {
     public static void setInthetime(Context context, long time) {
         SharedPreferences sharedPreferences = context.getSharedPreferences("networkrequest", Context.MODE_PRIVATE);
         SharedPreferences.Editor edit = sharedPreferences.edit();
         edit.putLong("inthetime", time);
         // commit writes to disk before it returns, so the next getter call sees the new value;
         // TakeData calls this from the HTTP callback thread.
         edit.commit();
     }
 public static long getInthetime(Context context) {

     SharedPreferences sharedPreferences = context.getSharedPreferences("networkrequest", Context.MODE_PRIVATE);
     return sharedPreferences.getLong("inthetime",0);
 }
public static void setTodayZoneTimeInMillis(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("TimeInMillis", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("time", time);
        edit.commit();
    }

    public static long getTodayZoneTimeInMillis(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("TimeInMillis", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("time",0);
    }

 public static void setShowcasing(Context context, int number) {
     SharedPreferences sharedPreferences = context.getSharedPreferences("showcasing", Context.MODE_PRIVATE);
     SharedPreferences.Editor edit = sharedPreferences.edit();
     edit.putInt("number", number);
     edit.commit();
 }

    public static int getShowcasing(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("showcasing", Context.MODE_PRIVATE);
        // With nothing stored the index is 0, so the first unlock popup offers the first app in
        // the list.
        return sharedPreferences.getInt("number", 0);
    }
 public static void setPopovertime(Context context, long time) {
     SharedPreferences sharedPreferences = context.getSharedPreferences("popover", Context.MODE_PRIVATE);
     SharedPreferences.Editor edit = sharedPreferences.edit();
     // Stored under the key LONG in the popover file, so getpopovertime must use the same file and
     // key.
     edit.putLong("LONG", time);
     edit.commit();
 }
 public static long getpopovertime(Context context) {

     SharedPreferences sharedPreferences = context.getSharedPreferences("popover", Context.MODE_PRIVATE);
     return sharedPreferences.getLong("LONG",0);
 }
}
