// Stand-in for xUtils 2's com.lidroid.xutils.DbUtils: stores, queries and deletes beans in SQLite.
// The table is named by @Table (else the class name), each stored field is a column named as the
// field, the key is the @Id field (else "id"/"_id"; an int/long key is auto-incremented).
// Static, transient and @Transient fields and fields of other types (lists, beans) are not stored.
// Values are always SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils dbUtils = INSTANCES.get(dbName);
        if (dbUtils == null) {
            dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(dbName, dbUtils);
        }
        return dbUtils;
    }

    public synchronized void createTableIfNotExist(Class<?> type) throws DbException {
        TableInfo table = TableInfo.of(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        sql.append('"').append(table.idColumn).append('"')
                .append(table.autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(table.id.getType()) + " PRIMARY KEY");
        for (Field field : table.columns) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        createTableIfNotExist(entity.getClass());
        if (table.idValue(entity) == null) {
            saveBindingId(entity);
        } else {
            write(table, entity, true, true);
        }
    }

    /** Inserts the bean and sets its auto-incremented key. */
    public synchronized boolean saveBindingId(Object entity) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        createTableIfNotExist(entity.getClass());
        long rowId = write(table, entity, false, !table.autoIncrement);
        if (rowId == -1) {
            return false;
        }
        if (table.autoIncrement) {
            try {
                if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
        return true;
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        createTableIfNotExist(entities.get(0).getClass());
        // This stub always runs the inserts in one transaction, so one failing bean rolls back the
        // whole list. xUtils begins a real transaction only after configAllowTransaction(true);
        // otherwise it keeps the beans written before the failure.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                TableInfo table = TableInfo.of(entity.getClass());
                write(table, entity, false, !table.autoIncrement || table.idValue(entity) != null);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Writes the named columns of a stored bean, found by its key. */
    public synchronized void update(Object entity, String... columns) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        Object id = table.idValue(entity);
        if (id == null || !tableIsExist(table)) {
            return;
        }
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            if (columns == null || columns.length == 0 || contains(columns, field.getName())) {
                put(values, field.getName(), get(field, entity));
            }
        }
        try {
            database.update('"' + table.name + '"', values, '"' + table.idColumn + "\"=?", new String[]{String.valueOf(id)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = TableInfo.of(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.toSql(table.name), selector.getArgs());
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public synchronized void deleteAll(Class<?> type) throws DbException {
        TableInfo table = TableInfo.of(type);
        if (!tableIsExist(table)) {
            return;
        }
        try {
            database.delete('"' + table.name + '"', null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private boolean tableIsExist(TableInfo table) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table.name});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** INSERT or, with replace, INSERT OR REPLACE; the key is written when withId. */
    private long write(TableInfo table, Object entity, boolean replace, boolean withId) throws DbException {
        ContentValues values = new ContentValues();
        if (withId) {
            put(values, table.idColumn, get(table.id, entity));
        }
        for (Field field : table.columns) {
            put(values, field.getName(), get(field, entity));
        }
        try {
            String name = '"' + table.name + '"';
            return replace ? database.replaceOrThrow(name, null, values) : database.insertOrThrow(name, null, values);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, String.valueOf(value));
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static boolean storable(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == byte[].class || Date.class.isAssignableFrom(type)
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
                || type == Boolean.class || type == Float.class || type == Double.class || type == Character.class;
    }

    /** The table of a bean class: name, key field and stored fields. */
    private static final class TableInfo {
        private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();
        final Class<?> type;
        final String name;
        final Field id;
        final String idColumn;
        final boolean autoIncrement;
        final List<Field> columns = new ArrayList<Field>();

        private TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            name = tableAnnotation != null && tableAnnotation.name().length() > 0
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            Field idField = null;
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)
                            || !storable(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(Id.class)) {
                        if (idField == null) {
                            idField = field;
                        }
                    } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = field;
                    } else {
                        columns.add(field);
                    }
                }
            }
            if (idField == null) {
                idField = namedId;
            } else if (namedId != null) {
                columns.add(namedId);
            }
            if (idField == null) {
                throw new DbException(new IllegalArgumentException("no id field in " + type.getName()));
            }
            id = idField;
            Id idAnnotation = id.getAnnotation(Id.class);
            idColumn = idAnnotation != null && idAnnotation.column().length() > 0 ? idAnnotation.column() : id.getName();
            Class<?> t = id.getType();
            autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        static synchronized TableInfo of(Class<?> type) throws DbException {
            TableInfo info = CACHE.get(type);
            if (info == null) {
                info = new TableInfo(type);
                CACHE.put(type, info);
            }
            return info;
        }

        /** The key value, or null when it is unset (null, or 0 for an auto-incremented key). */
        Object idValue(Object entity) throws DbException {
            Object value = get(id, entity);
            if (autoIncrement && value != null && ((Number) value).longValue() == 0) {
                return null;
            }
            return value;
        }

        Object read(Cursor cursor) throws DbException {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                readField(cursor, entity, id, idColumn);
                for (Field field : columns) {
                    readField(cursor, entity, field, field.getName());
                }
                return entity;
            } catch (Exception e) {
                throw new DbException(e);
            }
        }

        private static void readField(Cursor cursor, Object entity, Field field, String column) throws IllegalAccessException {
            int index = cursor.getColumnIndex(column);
            if (index < 0 || cursor.isNull(index)) {
                return;
            }
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) == 1);
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                if (s.length() > 0) {
                    field.set(entity, s.charAt(0));
                }
            } else if (t == byte[].class) {
                field.set(entity, cursor.getBlob(index));
            } else if (t == java.sql.Date.class) {
                field.set(entity, new java.sql.Date(cursor.getLong(index)));
            } else if (Date.class.isAssignableFrom(t)) {
                field.set(entity, new Date(cursor.getLong(index)));
            } else {
                field.set(entity, cursor.getString(index));
            }
        }
    }
}
