/*
 * Creates the version 1 database file MarketJson.db with a one-column Json table for raw response
 * text and a Flurry table for package, time and type records, all stored as text.
 */
package com.example.marketcommercial.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {

        super(context, "MarketJson.db", null, 1);
    }

    // 表创建
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(" create table Json(MarketJson text)");
        db.execSQL(" create table Flurry(pkgname text,userTime text,type text)");
    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
