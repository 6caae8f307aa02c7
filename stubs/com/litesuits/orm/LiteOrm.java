// Stand-in for litesuits-orm LiteOrm: opens a named app-private SQLite database.
package com.litesuits.orm;

import android.content.Context;

import com.litesuits.orm.db.DataBase;

public class LiteOrm {
    public static DataBase newInstance(Context context, String dbName) {
        return new DataBase(context, dbName);
    }
}
