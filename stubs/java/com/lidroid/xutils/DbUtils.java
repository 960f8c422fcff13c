/*
 * Stand-in for xUtils' com.lidroid.xutils.DbUtils, written from its callers: a real SQLite store of
 * the app's beans through the platform's SQLiteDatabase. A bean's table is named after its class
 * (dots as underscores) and holds a column per field of a simple type (numbers, booleans as 0/1,
 * strings); an int/long field "id" or "_id" is its generated key, and a bean with neither gets a
 * hidden "_id". Tables are made on the first save; reading a table never made gives null. Values
 * always go to SQLite as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (once per name) the database; a stored version below the given one calls the listener. */
    public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        DbUtils utils = OPEN.get(dbName);
        if (utils == null || !utils.db.isOpen()) {
            utils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            OPEN.put(dbName, utils);
        }
        int old = utils.db.getVersion();
        if (old != version) {
            // The listener is called on any change from a stored version other than 0, a lower
            // version too; with no listener the tables are kept, while xUtils drops every table in
            // that case.
            if (old != 0 && listener != null) listener.onUpgrade(utils, old, version);
            utils.db.setVersion(version);
        }
        return utils;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> type) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS " + WhereBuilder.quote(table(type)));
    }

    public void save(Object entity) throws DbException {
        try {
            createTable(entity.getClass());
            Field key = key(entity.getClass());
            ContentValues values = values(entity, key);
            long row = db.insertOrThrow(WhereBuilder.quote(table(entity.getClass())), null, values);
            // Unlike xUtils, where plain save() leaves the entity's key unset and only
            // saveBindingId() writes it back, every save here sets the generated int or long key
            // on the entity.
            if (key != null && isAuto(key)) {
                if (key.getType() == int.class || key.getType() == Integer.class) key.set(entity, (int) row);
                else key.set(entity, row);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Saves the entity and sets its generated key on it. */
    public boolean saveBindingId(Object entity) throws DbException {
        save(entity);
        return true;
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        if (allowTransaction) db.beginTransaction();
        try {
            for (Object entity : entities) save(entity);
            if (allowTransaction) db.setTransactionSuccessful();
        } finally {
            if (allowTransaction) db.endTransaction();
        }
    }

    /** Writes every column of the entity (but its generated key) into the rows the builder picks. */
    public void update(Object entity, WhereBuilder where) throws DbException {
        try {
            if (!exists(entity.getClass())) return;
            Field key = key(entity.getClass());
            ContentValues values = values(entity, key);
            if (key != null) values.remove(WhereBuilder.quote(key.getName()));
            db.update(WhereBuilder.quote(table(entity.getClass())), values, where == null ? null : where.sql(),
                    where == null ? null : where.args());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        try {
            if (!exists(type)) return;
            db.delete(WhereBuilder.quote(table(type)), where == null ? null : where.sql(), where == null ? null : where.args());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        if (!exists(type)) return null;
        List<T> out = new ArrayList<T>();
        try (Cursor c = db.rawQuery("SELECT * FROM " + WhereBuilder.quote(table(type)) + selector.tail(), selector.args())) {
            while (c.moveToNext()) out.add(read(type, c));
        } catch (Exception e) {
            throw new DbException(e);
        }
        return out;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector.limit(1));
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    public long count(Selector selector) throws DbException {
        if (!exists(selector.getEntityType())) return 0;
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + WhereBuilder.quote(table(selector.getEntityType())) + selector.tail(),
                selector.args())) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Closes the database; the next create() opens it again. */
    public void close() {
        synchronized (DbUtils.class) {
            OPEN.values().remove(this);
        }
        db.close();
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    // ---- mapping of beans to tables

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private boolean exists(Class<?> type) throws DbException {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table(type)})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of other types, such as Date or byte[], get no column and are never
                // stored or read back, while xUtils converts such types; column annotations are
                // not read either.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static Field key(Class<?> type) {
        for (Field f : columns(type)) if (f.getName().equals("id") || f.getName().equals("_id")) return f;
        return null;
    }

    private static boolean isAuto(Field key) {
        Class<?> t = key.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        return null;
    }

    private void createTable(Class<?> type) throws DbException {
        Field key = key(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(WhereBuilder.quote(table(type))).append(" (");
        if (key == null) sql.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        boolean first = key != null;
        for (Field f : columns(type)) {
            if (!first) sql.append(", ");
            first = false;
            sql.append(WhereBuilder.quote(f.getName())).append(' ').append(sqlType(f.getType()));
            if (key != null && f.getName().equals(key.getName()))
                sql.append(isAuto(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        execNonQuery(sql.append(')').toString());
    }

    private static ContentValues values(Object entity, Field key) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object value = f.get(entity);
            if (key != null && f.getName().equals(key.getName()) && isAuto(f) && ((Number) value).longValue() == 0) continue;
            String name = WhereBuilder.quote(f.getName());
            if (value == null) v.putNull(name);
            else if (value instanceof Boolean) v.put(name, (Boolean) value ? 1 : 0);
            else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte)
                v.put(name, ((Number) value).longValue());
            else if (value instanceof Number) v.put(name, ((Number) value).doubleValue());
            else v.put(name, value.toString());
        }
        return v;
    }

    private static <T> T read(Class<T> type, Cursor c) throws Exception {
        Constructor<T> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        T entity = make.newInstance();
        for (Field f : columns(type)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) continue;
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(entity, c.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(entity, (byte) c.getInt(i));
            else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
            else if (t == char.class || t == Character.class) f.set(entity, c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0));
            else f.set(entity, c.getString(i));
        }
        return entity;
    }
}
