/*
 * Keeps restaurant records in a local SQLite table named restaurant and maps them to and from
 * Restaurant objects. The constructor opens the database "restaurantDB" at schema version 4.
 * onCreate builds the table, and onUpgrade drops it and builds it again, so an upgrade discards
 * every saved row. insert, UpdateFavorites and deleteResturant write through the one writable
 * handle held in a field, while getAllResturant and getAllFav read rows back, copying each column
 * into a new Restaurant. A favorite value of 1 marks a favourite row.
 */
package com.app.restune.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.restune.model.Restaurant;

import java.util.ArrayList;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Shared by every read and write below. Field initializers run after the super constructor
     * call, so name and version are already set when this opens the database, which may run
     * onCreate or onUpgrade first.
     */
    SQLiteDatabase dbb = getWritableDatabase();

    public MySQLiteHelper(Context context) {
        // Raising this version number makes onUpgrade run on existing installs, which deletes the
        // stored restaurants.
        super(context, "restaurantDB", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is the primary key, so a second row with the same id is rejected. Every text column
        // is not null, while time (float) and favorite (integer) may be empty.
        String query = "create table restaurant(id integer primary key autoincrement, name text not null, nameAr text not null, logo text not null, address text not null, mobile text not null, addressAr text not null, lat text not null, long text not null, time float, favorite integer)";
        sqLiteDatabase.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The old and new version numbers are ignored; every upgrade starts from an empty table.
        sqLiteDatabase.execSQL("drop table if exists restaurant");
        onCreate(sqLiteDatabase);
    }

    /**
     * The model's own id is written into the id column. If the same id is inserted twice, or a
     * required text field is null, SQLiteDatabase.insert returns -1 and this method returns false.
     */
    public boolean insert(Restaurant resturantModel) {
        ContentValues values = new ContentValues();

        values.put("name", resturantModel.getName());
        values.put("nameAr", resturantModel.getName_ar());
        values.put("address", resturantModel.getAddress());
        values.put("addressAr", resturantModel.getAddress_ar());
        values.put("mobile", resturantModel.getMobile());
        values.put("time", resturantModel.getWaitingRate());
        values.put("id", resturantModel.getId());
        values.put("favorite", resturantModel.getIsFav());
        values.put("logo", resturantModel.getLogo());
        values.put("lat", resturantModel.getLat());
        values.put("long", resturantModel.get_long());

        long check = dbb.insert("restaurant", null, values);
        return check > 0;
    }

    public ArrayList<Restaurant> getAllResturant() {
        ArrayList<Restaurant> dataModelArrayList = new ArrayList<>();
        // Rows come back sorted by id ascending. An empty table gives an empty list, because
        // moveToFirst returns false and the loop never runs.
        Cursor cursor = dbb.rawQuery("select * from restaurant order by id", null);

        if (cursor.moveToFirst()) {
            do {
                Restaurant data = new Restaurant();
                // Columns are looked up by name, so the order of columns in the query does not
                // matter.
                data.setId(cursor.getInt(cursor.getColumnIndex("id")));
                data.setName(cursor.getString(cursor.getColumnIndex("name")));
                data.setName_ar(cursor.getString(cursor.getColumnIndex("nameAr")));
                data.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                data.setAddress_ar(cursor.getString(cursor.getColumnIndex("addressAr")));
                data.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                data.setWaitingRate(cursor.getFloat(cursor.getColumnIndex("time")));
                data.setIsFav(cursor.getInt(cursor.getColumnIndex("favorite")));
                data.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                data.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                data.set_long(cursor.getString(cursor.getColumnIndex("long")));

                dataModelArrayList.add(data);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning; the list holds Restaurant objects that no longer
        // depend on it.
        cursor.close();
        return dataModelArrayList;
    }

    public ArrayList<Restaurant> getAllFav() {
        ArrayList<Restaurant> dataModelArrayList = new ArrayList<>();
        // Only rows whose favorite is exactly 1 are returned; 0 or an empty value is left out. No
        // ORDER BY is given, so the row order is not fixed.
        Cursor cursor = dbb.rawQuery("select id,name,nameAr,logo,mobile,address,addressAr,lat,long,time,favorite from restaurant WHERE favorite = 1 ", null);

        if (cursor.moveToFirst()) {
            do {
                Restaurant data = new Restaurant();
                data.setId(cursor.getInt(cursor.getColumnIndex("id")));
                data.setName(cursor.getString(cursor.getColumnIndex("name")));
                data.setName_ar(cursor.getString(cursor.getColumnIndex("nameAr")));
                data.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                data.setAddress_ar(cursor.getString(cursor.getColumnIndex("addressAr")));
                data.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                data.setWaitingRate(cursor.getFloat(cursor.getColumnIndex("time")));
                data.setIsFav(cursor.getInt(cursor.getColumnIndex("favorite")));
                data.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                data.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                data.set_long(cursor.getString(cursor.getColumnIndex("long")));
                dataModelArrayList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataModelArrayList;
    }

    /**
     * update returns the number of rows changed, so an id with no matching row gives false.
     */
    public boolean UpdateFavorites(int id, int isFav) {
        ContentValues values = new ContentValues();
        values.put("favorite", isFav);
        long check = dbb.update("restaurant", values, "id = ?", new String[]{String.valueOf(id)});
        return check > 0;
    }

    public boolean deleteResturant(int id) {
        // delete returns the count of removed rows; false means no row had this id.
        long check = dbb.delete("restaurant", "id = ?", new String[]{String.valueOf(id)});
        return check > 0;
    }
}
