package com.lanvatra.b2b.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the goods and the car models the user has looked at.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "lanvatra.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE browsehistory (goodsid TEXT PRIMARY KEY, goodsname TEXT, goodsprice TEXT, goodspic TEXT, browsetime TEXT)");
		db.execSQL("CREATE TABLE carshistory (carid INTEGER PRIMARY KEY, datacode TEXT, modelname TEXT, year TEXT, capa TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
