/*
 * Wraps one LiteOrm database named baby.db, opened in the constructor and exposed through getdb.
 */
package com.syvero.baby.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;

/**
 * The app's local database.
 */
public class BabyDB {

	private DataBase db;

	public BabyDB(Context context) {
		db = LiteOrm.newInstance(context, "baby.db");
	}

	public DataBase getdb() {
		return db;
	}
}
