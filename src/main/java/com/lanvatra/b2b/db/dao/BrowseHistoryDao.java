/*
 * Stores and reads the goods browse history in the browsehistory table of DBHelper's database.
 * Each method opens the database, does its work and closes it, so calls stand alone and share no
 * open connection.
 */
package com.lanvatra.b2b.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvatra.b2b.db.DBHelper;
import com.lanvatra.b2b.db.entiry.BrowseHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods the user opened, newest first; opening one again moves it to the top.
 */
public class BrowseHistoryDao {

	private final DBHelper helper;

	public BrowseHistoryDao(Context context) {
		helper = new DBHelper(context);
	}

	public void add(BrowseHistory history) {
		ContentValues values = new ContentValues();
		values.put("goodsid", history.getGoodsid());
		values.put("goodsname", history.getGoodsname());
		values.put("goodsprice", history.getGoodsprice());
		values.put("goodspic", history.getGoodspic());
		values.put("browsetime", history.getBrowsetime());
		SQLiteDatabase db = helper.getWritableDatabase();
		// goodsid is the primary key, so REPLACE deletes any earlier row for the same goods and
		// inserts a new one with a higher rowid; viewing goods 7 again moves it to the top of
		// getAllHistory.
		db.insertWithOnConflict("browsehistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	public List<BrowseHistory> getAllHistory() {
		List<BrowseHistory> list = new ArrayList<BrowseHistory>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordering by rowid DESC returns the most recently inserted or replaced row first.
		Cursor cursor = db.query("browsehistory", null, null, null, null, null, "rowid DESC");
		while (cursor.moveToNext()) {
			BrowseHistory history = new BrowseHistory();
			history.setGoodsid(cursor.getString(cursor.getColumnIndex("goodsid")));
			history.setGoodsname(cursor.getString(cursor.getColumnIndex("goodsname")));
			history.setGoodsprice(cursor.getString(cursor.getColumnIndex("goodsprice")));
			history.setGoodspic(cursor.getString(cursor.getColumnIndex("goodspic")));
			history.setBrowsetime(cursor.getString(cursor.getColumnIndex("browsetime")));
			list.add(history);
		}
		cursor.close();
		db.close();
		return list;
	}

	public void deleteAllHistory(List<BrowseHistory> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (BrowseHistory history : list) {
			// Deletes by goodsid with one statement per entry and no transaction; an id not in the
			// table deletes nothing.
			db.delete("browsehistory", "goodsid = ?", new String[]{history.getGoodsid()});
		}
		db.close();
	}
}
