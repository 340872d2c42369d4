/*
 * Stores and reads the chosen car models in the carshistory table, opening and closing the
 * database in each call.
 */
package com.lanvatra.b2b.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvatra.b2b.db.DBHelper;
import com.lanvatra.b2b.db.entiry.CarsHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The car models the user chose, newest first; choosing one again moves it to the top.
 */
public class CarsHistoryDao {

	private final DBHelper helper;

	public CarsHistoryDao(Context context) {
		helper = new DBHelper(context);
	}

	public void add(CarsHistory history) {
		ContentValues values = new ContentValues();
		values.put("carid", history.getCarid());
		values.put("datacode", history.getDatacode());
		values.put("modelname", history.getModelname());
		values.put("year", history.getYear());
		values.put("capa", history.getCapa());
		SQLiteDatabase db = helper.getWritableDatabase();
		// carid is an INTEGER PRIMARY KEY and so is the table's rowid; a repeated carid replaces
		// its row, and the new row keeps that same rowid.
		db.insertWithOnConflict("carshistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	public List<CarsHistory> getAllHistory() {
		List<CarsHistory> list = new ArrayList<CarsHistory>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Because rowid here equals carid, the list comes back ordered by carid, from highest to
		// lowest.
		Cursor cursor = db.query("carshistory", null, null, null, null, null, "rowid DESC");
		while (cursor.moveToNext()) {
			CarsHistory history = new CarsHistory();
			history.setCarid(cursor.getInt(cursor.getColumnIndex("carid")));
			history.setDatacode(cursor.getString(cursor.getColumnIndex("datacode")));
			history.setModelname(cursor.getString(cursor.getColumnIndex("modelname")));
			history.setYear(cursor.getString(cursor.getColumnIndex("year")));
			history.setCapa(cursor.getString(cursor.getColumnIndex("capa")));
			list.add(history);
		}
		cursor.close();
		db.close();
		return list;
	}

	public void deleteAllHistory(List<CarsHistory> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (CarsHistory history : list) {
			// Deletes by carid with one statement per entry; the int is passed as a string
			// argument.
			db.delete("carshistory", "carid = ?", new String[]{String.valueOf(history.getCarid())});
		}
		db.close();
	}
}
