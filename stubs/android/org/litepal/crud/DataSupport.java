// Stand-in for LitePal 1.x DataSupport (not served here): only the members this app calls.
// A model extends DataSupport; its fields of simple types (String, numbers, boolean) are its
// columns, an int/long field "id" is the row id. Tables are made (and missing columns added)
// on first use. Conditions are passed as in LitePal: a where clause with '?' and its values.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static final Set<Class<?>> READY = new HashSet<>();
    private long baseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, clause(conditions), args(conditions));
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return query(modelClass, null, null);
        StringBuilder in = new StringBuilder("id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, in.append(')').toString(), args);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    /** Inserts the object (or updates its row when it already has an id); false on failure. */
    public synchronized boolean save() {
        try {
            Class<?> c = getClass();
            SQLiteDatabase db = db(c);
            ContentValues values = new ContentValues();
            for (Field f : columns(c)) {
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
            long id = baseObjId > 0 ? baseObjId : idValue(this);
            if (id > 0 && db.update(table(c), values, "id = ?", new String[]{String.valueOf(id)}) > 0) return true;
            if (id > 0) values.put("id", id);
            id = db.insert(table(c), null, values);
            if (id < 0) return false;
            setId(this, id);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    protected long getBaseObjId() {
        return baseObjId;
    }

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getName().equalsIgnoreCase("id") || type(f) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String type(Field f) {
        Class<?> t = f.getType();
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == boolean.class || t == Boolean.class || t == int.class || t == Integer.class || t == long.class
                || t == Long.class || t == short.class || t == Short.class || t == byte.class || t == Byte.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        // Fields of any other type are neither stored nor loaded in this stub. That includes
        // java.util.Date and fields holding other models. LitePal stores a Date as a number and
        // keeps a foreign key for an associated model.
        return null;
    }

    private static Field idField(Class<?> c) {
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField("id");
                if (f.getType() == int.class || f.getType() == long.class || f.getType() == Integer.class || f.getType() == Long.class) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static long idValue(Object o) throws IllegalAccessException {
        Field f = idField(o.getClass());
        Object v = f == null ? null : f.get(o);
        return v == null ? 0 : ((Number) v).longValue();
    }

    private static void setId(DataSupport o, long id) throws IllegalAccessException {
        o.baseObjId = id;
        Field f = idField(o.getClass());
        if (f == null) return;
        if (f.getType() == int.class || f.getType() == Integer.class) f.set(o, (int) id);
        else f.set(o, id);
    }

    private static SQLiteDatabase readyIn;

    private static synchronized SQLiteDatabase db(Class<?> c) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != readyIn) { // another database: its tables are made anew
            READY.clear();
            readyIn = db;
        }
        if (READY.add(c)) {
            String t = table(c);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<>();
            Cursor cur = db.rawQuery("PRAGMA table_info(" + t + ")", null);
            while (cur.moveToNext()) have.add(cur.getString(cur.getColumnIndex("name")).toLowerCase());
            cur.close();
            for (Field f : columns(c)) {
                // Columns are only ever added here, on the first use of a class in a process. A
                // column whose field was removed or retyped keeps its old definition, whereas
                // LitePal rebuilds the schema when the version in litepal.xml rises.
                if (!have.contains(f.getName().toLowerCase())) db.execSQL("ALTER TABLE " + t + " ADD COLUMN \"" + f.getName() + "\" " + type(f));
            }
        }
        return db;
    }

    private static <T> List<T> query(Class<T> c, String where, String[] args) {
        List<T> result = new ArrayList<>();
        Cursor cur = db(c).query(table(c), null, where, args, null, null, "id");
        try {
            Field idF = idField(c);
            List<Field> cols = columns(c);
            while (cur.moveToNext()) {
                T o = c.newInstance();
                long id = cur.getLong(cur.getColumnIndex("id"));
                if (o instanceof DataSupport) ((DataSupport) o).baseObjId = id;
                if (idF != null) idF.set(o, idF.getType() == int.class || idF.getType() == Integer.class ? (Object) (int) id : (Object) id);
                for (Field f : cols) {
                    int i = cur.getColumnIndex(f.getName());
                    if (i >= 0 && !cur.isNull(i)) f.set(o, read(cur, i, f.getType()));
                }
                result.add(o);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot load " + c.getName(), e);
        } finally {
            cur.close();
        }
        return result;
    }

    private static Object read(Cursor cur, int i, Class<?> t) {
        if (t == String.class) return cur.getString(i);
        if (t == char.class || t == Character.class) return cur.getString(i).charAt(0);
        if (t == boolean.class || t == Boolean.class) return cur.getInt(i) != 0;
        if (t == int.class || t == Integer.class) return cur.getInt(i);
        if (t == long.class || t == Long.class) return cur.getLong(i);
        if (t == short.class || t == Short.class) return cur.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cur.getInt(i);
        if (t == float.class || t == Float.class) return cur.getFloat(i);
        return cur.getDouble(i);
    }
}
