// Stand-in for litesuits-orm DataBase: stores entity objects in SQLite, one table per class, one column per field.
package com.litesuits.orm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBase {
    private static final int INTEGER = 0, REAL = 1, TEXT = 2, BLOB = 3;
    private static final String[] TYPES = {"INTEGER", "REAL", "TEXT", "BLOB"};

    private final SQLiteDatabase db;
    private final Map<Class<?>, Entity> entities = new HashMap<Class<?>, Entity>();

    private static class Entity {
        String table;
        final List<Field> fields = new ArrayList<Field>();
        Field key; // null: hidden rowid
        boolean auto;
    }

    public DataBase(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /** Inserts or replaces (by primary key) one object; an AUTO_INCREMENT key of 0 gets the new row id. */
    public synchronized void save(Object o) {
        // This save returns nothing and throws a RuntimeException on a reflection or serialization
        // failure, whereas the litesuits-orm save returns a long.
        Entity e = entity(o.getClass());
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        boolean assign = false;
        try {
            for (Field f : e.fields) {
                Object v = f.get(o);
                if (f == e.key && e.auto && (v == null || ((Number) v).longValue() == 0)) {
                    assign = true;
                    continue;
                }
                cols.append(cols.length() == 0 ? "\"" : ",\"").append(f.getName()).append('"');
                marks.append(marks.length() == 0 ? "?" : ",?");
                args.add(v != null && kind(f.getType()) == BLOB ? serialize(v) : v);
            }
            SQLiteStatement st = db.compileStatement("INSERT OR REPLACE INTO \"" + e.table + "\""
                    + (cols.length() == 0 ? " DEFAULT VALUES" : " (" + cols + ") VALUES (" + marks + ")"));
            try {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
                }
                long rowId = st.executeInsert();
                if (assign) {
                    e.key.set(o, integral(e.key.getType(), rowId));
                }
            } finally {
                st.close();
            }
        } catch (IllegalAccessException | IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public synchronized void save(Collection<?> list) {
        db.beginTransaction();
        try {
            for (Object o : list) {
                save(o);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized <T> ArrayList<T> queryAll(Class<T> c) {
        return select(c, null, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> query(QueryBuilder qb) {
        return select((Class<T>) qb.getQueryClass(), qb.getWhere(), qb.getArgs());
    }

    public synchronized <T> T queryById(long id, Class<T> c) {
        Field key = entity(c).key;
        ArrayList<T> list = select(c, (key == null ? "rowid" : "\"" + key.getName() + "\"") + "=?",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes all rows of the class's table. */
    public synchronized void delete(Class<?> c) {
        // Returns nothing here, whereas the litesuits-orm delete(Class) returns the number of rows
        // removed.
        db.execSQL("DELETE FROM \"" + entity(c).table + "\"");
    }

    public synchronized void deleteAll(Class<?> c) {
        delete(c);
    }

    private <T> ArrayList<T> select(Class<T> c, String where, String[] args) {
        Entity e = entity(c);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cur = db.rawQuery("SELECT * FROM \"" + e.table + "\"" + (where == null ? "" : " WHERE " + where), args);
        try {
            while (cur.moveToNext()) {
                T o = c.getDeclaredConstructor().newInstance();
                for (Field f : e.fields) {
                    int i = cur.getColumnIndex(f.getName());
                    if (i < 0 || cur.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    switch (kind(t)) {
                        case INTEGER:
                            f.set(o, integral(t, cur.getLong(i)));
                            break;
                        case REAL:
                            f.set(o, t == float.class || t == Float.class ? (Object) (float) cur.getDouble(i) : cur.getDouble(i));
                            break;
                        case TEXT:
                            f.set(o, cur.getString(i));
                            break;
                        default:
                            f.set(o, deserialize(cur.getBlob(i)));
                    }
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException | IOException ex) {
            throw new RuntimeException(ex);
        } finally {
            cur.close();
        }
        return list;
    }

    /** Reads the class's fields and key once, and creates its table if missing. */
    private Entity entity(Class<?> c) {
        Entity e = entities.get(c);
        if (e != null) {
            return e;
        }
        e = new Entity();
        Table table = c.getAnnotation(Table.class);
        // Without @Table the stub names the table by the simple class name, while litesuits-orm
        // uses the full class name with its dots replaced by underscores, so tables made by the
        // two do not match.
        e.table = table != null ? table.value() : c.getSimpleName();
        Field byName = null;
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                e.fields.add(f);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null) {
                    e.key = f;
                    e.auto = pk.value() == PrimaryKey.AssignType.AUTO_INCREMENT;
                } else if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                    byName = f;
                }
            }
        }
        if (e.key == null && byName != null) {
            e.key = byName;
            e.auto = kind(byName.getType()) == INTEGER;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + e.table + "\" (");
        for (int i = 0; i < e.fields.size(); i++) {
            Field f = e.fields.get(i);
            sql.append(i == 0 ? "\"" : ",\"").append(f.getName()).append("\" ").append(TYPES[kind(f.getType())]);
            if (f == e.key) {
                sql.append(e.auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
        entities.put(c, e);
        return e;
    }

    private static int kind(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return INTEGER;
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return REAL;
        }
        return t == String.class ? TEXT : BLOB;
    }

    private static Object integral(Class<?> t, long v) {
        if (t == int.class || t == Integer.class) {
            return (int) v;
        }
        if (t == short.class || t == Short.class) {
            return (short) v;
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) v;
        }
        if (t == boolean.class || t == Boolean.class) {
            return v != 0;
        }
        return v;
    }

    private static byte[] serialize(Object v) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(v);
        out.close();
        return bytes.toByteArray();
    }

    private static Object deserialize(byte[] b) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
