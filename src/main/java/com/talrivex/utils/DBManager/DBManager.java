package com.talrivex.utils.DBManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores plain beans in SQLite, one table per bean class.
 * <ul>
 * <li>The table is named after the class's simple name and created on first use.</li>
 * <li>Its columns are the bean's own instance fields (not static or transient) of type String,
 * int/long/short/byte, boolean (stored as 0/1), float/double or their boxed forms; other fields
 * are not stored.</li>
 * <li>A whole-number field named "id" is the table's INTEGER PRIMARY KEY: a bean inserted with id
 * 0 or null gets the next id from SQLite, which is also set on the bean.</li>
 * </ul>
 * Values are passed to SQLite as parameters. The conditions given to delete and queryList
 * ("where ...", "order by ...") are SQL written by the caller. While the database is not open
 * (db null) every call does nothing and queries give an empty list.
 */
public class DBManager {

    public SQLiteDatabase db;

    private final Set<String> createdTables = new HashSet<>();

    /** Opens (creating if needed) the database at dbName, a file name or an absolute path. */
    public void initDB(Context context, String dbName) {
        DBHelper helper = new DBHelper(context, dbName);
        db = helper.getWritableDatabase();
        createdTables.clear();
    }

    /** Inserts each bean; the key column is left to SQLite when it is a whole number still 0 or null. */
    public <T> void insert(List<T> list, String key) {
        if (db == null || list == null || list.isEmpty()) {
            return;
        }
        Class<?> clazz = list.get(0).getClass();
        ensureTable(clazz);
        List<Field> fields = columns(clazz);
        db.beginTransaction();
        try {
            for (T bean : list) {
                ContentValues values = toValues(bean, fields);
                Field keyField = find(fields, key);
                boolean generated = keyField != null && isWholeNumber(keyField.getType())
                        && isUnset(keyField.get(bean));
                if (generated) {
                    values.remove(key);
                }
                long rowId = db.insertOrThrow(clazz.getSimpleName(), null, values);
                if (generated) {
                    setNumber(keyField, bean, rowId);
                }
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** Writes each bean's fields to the row whose key column holds the bean's key value. */
    public <T> void update(List<T> list, String key) {
        if (db == null || list == null || list.isEmpty()) {
            return;
        }
        Class<?> clazz = list.get(0).getClass();
        ensureTable(clazz);
        List<Field> fields = columns(clazz);
        Field keyField = find(fields, key);
        if (keyField == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no column " + key);
        }
        db.beginTransaction();
        try {
            for (T bean : list) {
                Object keyValue = keyField.get(bean);
                if (keyValue == null) {
                    continue;
                }
                ContentValues values = toValues(bean, fields);
                values.remove(key);
                db.update(clazz.getSimpleName(), values, key + " = ?", new String[]{sqlText(keyValue)});
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the rows of the class's table that the condition ("where ...") selects. */
    public <T> void delete(Class<T> clazz, String condition) {
        if (db == null) {
            return;
        }
        ensureTable(clazz);
        db.execSQL("DELETE FROM " + clazz.getSimpleName() + " " + (condition == null ? "" : condition));
    }

    /** The rows the condition ("where ... order by ...") selects, as beans. */
    public <T> List<T> queryList(Class<T> clazz, String condition) {
        List<T> result = new ArrayList<>();
        if (db == null) {
            return result;
        }
        ensureTable(clazz);
        List<Field> fields = columns(clazz);
        Cursor cursor = db.rawQuery("SELECT * FROM " + clazz.getSimpleName() + " "
                + (condition == null ? "" : condition), null);
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(clazz, fields, cursor));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Runs a statement written by the caller. A failing statement is logged, not thrown. */
    public void runCustomSql(String sql) {
        if (db == null) {
            return;
        }
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.e("SQL failed: " + sql + " : " + e.getMessage());
        }
    }

    // ----- table and columns -----

    private void ensureTable(Class<?> clazz) {
        String table = clazz.getSimpleName();
        if (createdTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        List<Field> fields = columns(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(field.getName()).append(' ').append(sqlType(field.getType()));
            if (field.getName().equals("id") && isWholeNumber(field.getType())) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
        createdTables.add(table);
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field find(List<Field> fields, String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (isWholeNumber(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isWholeNumber(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static boolean isUnset(Object value) {
        return value == null || ((Number) value).longValue() == 0;
    }

    private static String sqlText(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    // ----- bean <-> row -----

    private static ContentValues toValues(Object bean, List<Field> fields) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value = field.get(bean);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, ((Number) value).longValue());
            }
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> clazz, List<Field> fields, Cursor cursor) throws IllegalAccessException {
        // Gson makes the instance, through the no-argument constructor when there is one.
        T bean = new Gson().fromJson("{}", clazz);
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(bean, null);
                }
                continue;
            }
            if (type == String.class) {
                field.set(bean, cursor.getString(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(bean, cursor.getLong(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(bean, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(bean, cursor.getDouble(index));
            } else {
                setNumber(field, bean, cursor.getLong(index));
            }
        }
        return bean;
    }

    private static void setNumber(Field field, Object bean, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(bean, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(bean, value);
        } else if (type == short.class || type == Short.class) {
            field.set(bean, (short) value);
        } else if (type == byte.class || type == Byte.class) {
            field.set(bean, (byte) value);
        }
    }
}
