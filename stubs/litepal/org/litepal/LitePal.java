/*
 * Stand-in for LitePal (org.litepal.LitePal), which no registry serves: a small ORM over Android's SQLite with the
 * calls the app makes. assets/litepal.xml names the database, its version and the mapped classes; each mapped
 * class gets a table whose columns are its fields of plain types.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import com.google.gson.Gson;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads assets/litepal.xml in initialize, then every call goes through the one shared helper and
 * maps rows to fields by reflection. Saving is a static call here, whereas LitePal saves through
 * the model's own save method.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        final List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = p.getAttributeValue(null, "value");
                if ("dbname".equals(p.getName())) name = value;
                else if ("version".equals(p.getName())) version = Integer.parseInt(value);
                else if ("mapping".equals(p.getName())) classes.add(p.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml can't be read", e);
        }
        helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override public void onCreate(SQLiteDatabase db) {
                for (String c : classes) {
                    StringBuilder sql = new StringBuilder();
                    for (Field f : columns(load(c))) {
                        sql.append(sql.length() == 0 ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                    }
                    // Tables get no id column here, and save sets no id on the model. LitePal adds
                    // an auto-increment id to each table.
                    db.execSQL("CREATE TABLE " + table(load(c)) + " (" + sql + ")");
                }
            }

            // Drops and recreates every mapped table on a version change, so the stored rows are
            // lost. LitePal instead alters the tables and keeps the data.
            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String c : classes) db.execSQL("DROP TABLE IF EXISTS " + table(load(c)));
                onCreate(db);
            }
        };
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return new FluentQuery(null, new String[0]).find(cls);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions[0], args(conditions));
    }

    public static int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        return db().update(table(cls), values, conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        return db().delete(table(cls), conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static boolean save(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v);
                else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db().insert(table(model.getClass()), null, values) != -1;
    }

    /** The query that where() starts. */
    public static class FluentQuery {
        private final String where;
        private final String[] args;

        FluentQuery(String where, String[] args) {
            this.where = where;
            this.args = args;
        }

        public <T> List<T> find(Class<T> cls) {
            List<T> list = new ArrayList<>();
            try (Cursor c = db().query(table(cls), null, where, args, null, null, "rowid")) {
                while (c.moveToNext()) {
                    T item = new Gson().fromJson("{}", cls);
                    for (Field f : columns(cls)) {
                        int i = c.getColumnIndex(f.getName());
                        if (i < 0 || c.isNull(i)) continue;
                        Class<?> t = f.getType();
                        if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
                        else if (t == long.class || t == Long.class) f.set(item, c.getLong(i));
                        else if (t == boolean.class || t == Boolean.class) f.set(item, c.getInt(i) != 0);
                        else if (t == float.class || t == Float.class) f.set(item, c.getFloat(i));
                        else if (t == double.class || t == Double.class) f.set(item, c.getDouble(i));
                        else f.set(item, c.getString(i));
                    }
                    list.add(item);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return list;
        }
    }

    /** The arguments that follow a where clause. */
    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : new String[0];
    }

    private static SQLiteDatabase db() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(context) has not been called");
        return helper.getWritableDatabase();
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a class that is missing: " + name, e);
        }
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return "INTEGER";
    }

    /** The fields stored as columns: those of plain types, not static nor transient. */
    static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                // Fields of other types, such as lists or other models, are left out. LitePal also
                // maps associations between models.
                boolean plain = t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || !plain) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
