/*
 * Wraps one SQLite handle that the constructor opens, and offers add, clear-all and read-all calls
 * on the two tables DatabaseHelper creates. The Json table holds raw market response text, and the
 * Flurry table holds ClickMarketUser records with each field stored as text. Each read returns
 * every row in query order as a new list, which is empty when the table is empty.
 */
package com.example.marketcommercial.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.marketcommercial.model.ClickMarketUser;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private Context mContext;
    private SQLiteDatabase db;


    public DatabaseManager( Context context) {
        this.mContext=context;
        DatabaseHelper dp=new DatabaseHelper(mContext);
        // Inserts and deletes go through this same handle; SQLiteOpenHelper hands back a writable
        // database here unless it can only open the file read-only.
        db=dp.getReadableDatabase();

    }
    // 增加
    public void addMarketJson(String marketJson){
        ContentValues values = new ContentValues();
        values.put("MarketJson",marketJson);
        db.insert("Json",null,values);
    }
    public void addFlurryJson(ClickMarketUser ClickMarketUser){
        ContentValues values = new ContentValues();
        values.put("pkgname",ClickMarketUser.getPkgname());
        // The time is stored as text, and MarketAppLication parses it back with Long.parseLong as
        // milliseconds, so it must hold a whole number.
        values.put("userTime",ClickMarketUser.getTime());
        values.put("type",ClickMarketUser.getType());
        db.insert("Flurry",null,values);
    }
    // 删除
    public void removerJsonAll(){
        // A null where clause deletes every row; TakeData calls this before re-inserting so the
        // table keeps a single response.
        db.delete("Json",null,null);
    }

    public void removerFlurryAll(){
        db.delete("Flurry",null,null);
    }

    // 查询

    public List<String> EnquiriesJson(){
        List<String> MarketJsonList = new ArrayList<String>();
        Cursor cursor = db.rawQuery("select * from Json  ",null);
        if(cursor!=null){

            while(cursor.moveToNext()){
                MarketJsonList.add(cursor.getString(cursor.getColumnIndex("MarketJson")));
            }
            cursor.close();
        }
        return MarketJsonList;
    }


    public List<ClickMarketUser> EnquiriesFlurry(){
        List<ClickMarketUser> clickMarketUsers = new ArrayList<ClickMarketUser>();
        Cursor cursor = db.rawQuery("select * from Flurry  ",null);
        if(cursor!=null){

            while(cursor.moveToNext()){
                String pkgname = cursor.getString(cursor.getColumnIndex("pkgname"));

                String  userTime = cursor.getString(cursor.getColumnIndex("userTime"));
                String  type = cursor.getString(cursor.getColumnIndex("type"));
                ClickMarketUser user=new ClickMarketUser(pkgname,userTime,type);
                clickMarketUsers.add(user);
            }
            cursor.close();
        }
        return clickMarketUsers;

    }

}
