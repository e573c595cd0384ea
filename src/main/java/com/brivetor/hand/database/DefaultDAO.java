/*
 * Maps entity objects to SQLite tables by reflection and tells content observers about each
 * change. A lazily created singleton holds one static DatabaseHelper, which hands out database
 * handles for an entity class and the ColumnAttribute list (column name, Java field, primary and
 * autoincrement flags) that every read and write walks. Reads turn cursor rows into new instances
 * through loadModel, and writes turn field values into ContentValues through loadContentValues.
 * Batch forms wrap their per-row calls in one transaction. After a change, observers get a
 * table-level Uri and one Uri per row built from its primary-key values. Most public methods
 * serialize on the static lock.
 */
package com.brivetor.hand.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brivetor.common.application.AppCommon;
import com.brivetor.hand.util.AppUtils;
import com.brivetor.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据表的通用操作类
 */
public class DefaultDAO {
    /**
     * Log tag used when the table-level Uri is built.
     */
    private static final String TAG = "DefaultDAO";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile DefaultDAO mInstance;
    /**
     * Shared by every method here: it hands out database handles and the reflected column list for
     * each entity class. It is static and built only once, by the first constructor call.
     */
    private static DatabaseHelper helper;
    /**
     * Single monitor behind nearly every public method and both static Uri builders. Java monitors
     * are reentrant, so nested calls made while it is held do not block themselves (delete calls
     * queryToModel, and update calls the db overload of update).
     */
    private static final Object lock = new Object();
    /**
     * Application context, used both to build the helper and to reach the ContentResolver for
     * change notifications.
     */
    private static Context mContext;

    static {
        // The context is captured when the class loads, so it is already set before the first
        // getInstance call constructs the helper.
        mContext = AppCommon.getInstance();
    }

    /**
     * The null check keeps the static helper from being rebuilt. In practice this constructor only
     * runs once, through getInstance.
     */
    private DefaultDAO() {
        if (helper == null)
            helper = new DatabaseHelper(mContext);
    }

    /**
     * Double-checked locking: the outer check skips the monitor once the instance exists, and the
     * inner check stops two racing threads from both constructing it. It locks the class object,
     * not the lock field.
     */
    public static DefaultDAO getInstance() {
        if (mInstance == null) {
            synchronized (DefaultDAO.class) {
                if (mInstance == null) {
                    mInstance = new DefaultDAO();
                }
            }
        }

        return mInstance;
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDataBase() {
        return helper.getWritableDatabase();
    }

    /**
     * Class-specific handle from the helper. Every per-entity write path in this class opens its
     * handle this way rather than through the no-argument form.
     */
    public SQLiteDatabase getWritableDataBase(Class<?> cls) {
        return helper.getWritableDatabase(cls);
    }

    /**
     * 检索表数据信息
     *
     * @param classType     表对应的实体类型
     * @param distinct      是否去掉重复
     * @param selectionArgs 查询的where条件语句
     * @param selection     查询的条件信息数组
     * @param orderBy       排序信息
     * @return 返回符合条件的实体列表数据
     */
    public <T> List<T> queryToModel(Class<T> classType, boolean distinct,
                                    String selectionArgs, String selection[], String orderBy) {
        // Same query with no LIMIT clause.
        return queryToModel(classType, distinct, selectionArgs, selection, orderBy, null);
    }

    /**
     * 检索表数据信息
     *
     * @param classType     表对应的实体类型
     * @param distinct      是否去掉重复
     * @param selectionArgs 查询的where条件语句
     * @param selection     查询的条件信息数组
     * @param orderBy       排序信息
     * @return 返回符合条件的实体列表数据
     */
    public <T> List<T> queryToModel(Class<T> classType,
                                    boolean distinct,
                                    String selectionArgs,
                                    String selection[],
                                    String orderBy,
                                    String limit) {
        // Despite its name, the String parameter selectionArgs is passed to SQLite as the WHERE
        // clause, and the array selection is passed as its bind arguments. A query error is caught
        // and leaves the cursor null, so the caller gets an empty list rather than an exception. A
        // null helper or class also yields an empty list.
        synchronized (lock) {
            List<T> tlist = new ArrayList<T>();
            if (helper == null) {
                return tlist;
            }
            if (classType == null) {
                return tlist;
            }
            SQLiteDatabase db = helper.getReadableDatabase(classType);
            Cursor cursor = null;
            try {
                // A null column array selects every column; loadModel then picks out the columns
                // it knows by name.
                cursor = db.query(distinct, DatabaseHelper.getTableName(classType), null,
                        selectionArgs, selection, null, null, orderBy, limit);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        T model;
                        try {
                            // newInstance needs an accessible no-argument constructor. If it
                            // fails, or loadModel throws, that row is skipped and the loop moves
                            // on to the next one.
                            model = classType.newInstance();
                            loadModel(model, cursor);
                            tlist.add(model);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // This handle is opened here and closed here, so the returned models are plain objects
            // with no link to the database.
            db.close();
            return tlist;
        }
    }

    /**
     * 根据实体对象信息获取数据源中对应的记录的值
     *
     * @param model  实体对象模型
     * @param cursor 数据记录
     */
    private void loadModel(Object model, Cursor cursor) {
        // Copies one cursor row into the model, field by field, converting from SQLite storage by
        // the field's declared type. Columns missing from the cursor (index -1) are skipped, and
        // fields of any other type are left at their default. For example, an int column holding 1
        // sets a boolean field to true, and a long 1700000000000 becomes a Date of that many epoch
        // milliseconds.
        List<ColumnAttribute> list = helper.getTableColumn(model.getClass());
        for (ColumnAttribute ca : list) {
            int idx = cursor.getColumnIndex(ca.name);
            if (idx < 0)
                continue;
            try {
                Class<?> classType = ca.field.getType();
                if (Boolean.class.equals(classType) || boolean.class.equals(classType)) {
                    ca.field.set(model, cursor.getInt(idx) != 0);
                } else if (char.class.equals(classType)) {
                    // A char column is read as text and only its first character is kept, matching
                    // loadContentValues, which stores a Character as its string form.
                    ca.field.setChar(model, cursor.getString(idx).charAt(0));
                } else if (java.util.Date.class.equals(classType)) {
                    ca.field.set(model, new java.util.Date(cursor.getLong(idx)));
                } else if (java.sql.Date.class.equals(classType)) {
                    ca.field.set(model, new java.sql.Date(cursor.getLong(idx)));
                } else if (Double.class.equals(classType) || double.class.equals(classType)) {
                    ca.field.set(model, cursor.getDouble(idx));
                } else if (Float.class.equals(classType) || float.class.equals(classType)) {
                    ca.field.set(model, cursor.getFloat(idx));
                } else if (Integer.class.equals(classType) || int.class.equals(classType)) {
                    ca.field.set(model, cursor.getInt(idx));
                } else if (Long.class.equals(classType) || long.class.equals(classType)) {
                    ca.field.set(model, cursor.getLong(idx));
                } else if (String.class.equals(classType)) {
                    ca.field.set(model, cursor.getString(idx));
                }
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (OutOfMemoryError err) {
                ThrowableExtension.printStackTrace(err);
                System.gc();
            }
        }
    }

    /**
     * 删除指定实体模型对应的记录的主键值的记录数据
     *
     * @return 执行成功后被影响的记录数量
     */
    public long deleteByPrimaryKey(Object model) {
        // Builds an AND of "column=?" terms over the primary columns, with their values as bind
        // arguments. For keys id=5 and type="x" the clause is "id=? and type=?" with args
        // ["5","x"]. A null key value makes toString throw, and that exception is not caught here.
        synchronized (lock) {
            List<ColumnAttribute> list = helper.getTableColumn(model.getClass());
            StringBuilder where = new StringBuilder();
            List<String> v = new ArrayList<String>();
            for (ColumnAttribute ca : list) {
                if (ca.primary) {
                    if (where.length() > 0) {
                        where.append(" and ");
                    }
                    where.append(ca.name).append("=?");
                    try {
                        v.add(ca.field.get(model).toString());
                    } catch (IllegalAccessException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            // With no primary columns there is nothing to match on, so no delete is run and -1 is
            // returned.
            if (v.size() > 0) {
                // delete already sends the table-level and per-row notifications, so the two
                // notifications that follow reach observers a second time.
                long result = delete(model.getClass(), where.toString(), v.toArray(new String[]{}));
                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, model.getClass()), null);
                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, model.getClass(), v), null);
                return result;
            } else {
                return -1;
            }
        }
    }

    /**
     * 删除指定数据
     */
    public long delete(Class<?> clazz, String selection, String[] selectionArgs) {
        // The rows are read before they are deleted because their primary keys are needed
        // afterwards, to build the per-row Uris once the rows are gone. Both steps share one
        // writable handle, which is closed before any notification goes out.
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase(clazz);
            // Here selection is the WHERE clause and selectionArgs its bind values, matching the
            // argument order that queryToModel(db, ...) expects.
            List<?> list = queryToModel(db, clazz, true, selection, selectionArgs, null);
            long n = delete(db, clazz, selection, selectionArgs);
            db.close();
            mContext.getContentResolver().notifyChange(
                    getContentResolverUri(mContext, clazz), null);

            List<String> keyList = new ArrayList<String>();
            for (Object model : list) {
                // The key list is reused for each snapshotted row: it is cleared, then refilled
                // with that row's primary values in column order.
                keyList.clear();
                for (ColumnAttribute ca : helper.getTableColumn(clazz)) {
                    if (ca.primary) {
                        try {
                            keyList.add(ca.field.get(model).toString());
                        } catch (IllegalAccessException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, clazz, keyList), null);
            }
            return n;
        }
    }

    /**
     * Unlike the overload without a handle, this one neither catches query errors nor closes db:
     * the caller owns the handle. Rows that fail to instantiate or load are still skipped one by
     * one.
     */
    public <T> List<T> queryToModel(SQLiteDatabase db, Class<T> classType,
                                    boolean distinct, String selectionArgs, String selection[],
                                    String orderBy) {
        synchronized (lock) {
            List<T> tlist = new ArrayList<T>();
            Cursor cursor = db.query(distinct, DatabaseHelper.getTableName(classType), null, selectionArgs,
                    selection, null, null, orderBy, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        T model = null;
                        try {
                            model = classType.newInstance();
                            loadModel(model, cursor);
                            tlist.add(model);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            return tlist;
        }
    }

    /**
     * 获取可绑定的Uri地址
     *
     * @param context Context对象，系统上下文信息或者Activity信息
     * @param clazz   实体模型类型或者表映射的实体类型
     * @return 返回对应的Uri地址对象
     */
    public static Uri getContentResolverUri(Context context, Class<?> clazz) {
        synchronized (lock) {
            if (AppUtils.isAmlogicDevice()) {
                return DbContentProvider.createUri(clazz, null);
            } else {
                String authority = "content://" + DatabaseHelper.getDbName(context) + "/"
                        + DatabaseHelper.getTableName(clazz);
                Logger.info(TAG, "getContentResolverUri1:" + authority);
                return Uri.parse(authority);
            }
        }
    }

    /**
     * 获取可绑定的Uri地址
     *
     * @param context Context对象，系统上下文信息或者Activity信息
     * @param clazz   实体模型类型或者表映射的实体类型
     * @param values  主键的字段值列表信息
     * @return 返回对应的Uri地址对象
     */
    public static Uri getContentResolverUri(Context context, Class<?> clazz,
                                             List<String> values) {
        // Row-level Uri: the table Uri with each key value appended as its own path segment, in
        // column order. For table MusicInfo and keys ["7"] it ends in "/MusicInfo/7". A null list
        // gives the bare table Uri.
        synchronized (lock) {
            if (AppUtils.isAmlogicDevice()) {
                return DbContentProvider.createUri(clazz, values);
            } else {
                StringBuilder bType;
                bType = new StringBuilder();
                bType.append("content://").append(DatabaseHelper.getDbName(context)).append("/")
                        .append(DatabaseHelper.getTableName(clazz));

                if (values != null) {
                    for (String v : values) {
                        bType.append("/").append(v);
                    }
                }

                return Uri.parse(bType.toString());
            }
        }
    }

    /**
     * 批量删除数据源中的对象信息
     *
     * @param list 待删除的对象的列表数据
     * @return 返回实际被影响的记录条数
     */
    public <T> long deleteList(List<T> list, String selection, String[] selectionArgs) {
        // The list elements only choose the table, by their runtime classes. Every element runs
        // the same selection and arguments, so the same rows are targeted again for each element.
        // The returned value is the sum of the per-element counts.
        long l = 0;
        synchronized (lock) {
            if (list != null && list.size() > 0) {
                // 获取数据库连接对象信息
                Class clazz = list.get(0).getClass();
                // The handle is picked from the first element's class, so the list is expected to
                // hold one entity type.
                SQLiteDatabase db = helper.getWritableDatabase(clazz);

                db.beginTransaction();
                try {
                    // 逐个从数据库中删除
                    for (T model : list) {
                        l += delete(db, model.getClass(), selection, selectionArgs);
                    }
                    // Reached only when the loop finishes. On an exception the transaction is left
                    // unmarked, endTransaction rolls it back and the count is reset to 0. The
                    // private delete catches its own SQL errors, though, so a failing statement
                    // counts as 0 instead of aborting.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    l = 0;
                }
                db.endTransaction();
                db.close();
                // Notifications only go out when at least one row was removed, and after the
                // handle is closed. The per-row Uris come from the primary fields of the passed
                // objects, not from the rows that were actually deleted.
                if (l > 0) {
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, clazz), null);
                    List<String> keyList = new ArrayList<String>();
                    for (T model : list) {
                        keyList.clear();
                        for (ColumnAttribute ca : helper.getTableColumn(clazz)) {
                            if (ca.primary) {
                                try {
                                    keyList.add(ca.field.get(model).toString());
                                } catch (IllegalAccessException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(
                                getContentResolverUri(mContext, clazz, keyList), null);
                    }
                }
            }
        }
        return l;
    }

    /**
     * 删除指定名称的模块支持中的列表模块数据
     *
     * @param db            数据库句柄对象
     * @param classType     模块对应的实体类型
     * @param selectionArgs 查询的where条件语句
     * @param selection     查询的条件参数数组
     * @return int 被影响的记录
     */
    private synchronized long delete(SQLiteDatabase db, Class<?> classType, String selectionArgs,
                                     String[] selection) {
        // Runs one DELETE and returns the number of rows removed. Any exception gives 0, so
        // callers cannot tell a failure apart from a delete that matched nothing. It is
        // synchronized on this instance, a separate monitor from lock.
        int count = 0;
        try {
            count = db.delete(DatabaseHelper.getTableName(classType), selectionArgs, selection);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return count;

    }

    /**
     * 根据实体对象列表信息，批量删除数据库中的对应的记录
     *
     * @param list          实体对象集合．集合中实体必须为同一个类型的对象
     * @return 返回实际被影响的记录数量
     */
    public <T> long deleteListByField(List<T> list, String selection, String[] selectionArgs) {
        // Here selectionArgs names Java fields rather than values. For each model, the values of
        // those fields become the bind arguments for selection. With selectionArgs {"path"} and
        // model.path "/a", the call is delete(db, cls, "path=?", ["/a"]).
        synchronized (lock) {
            long value = 0;
            if (list != null && list.size() > 0) {
                Class<?> clazz = null;
                SQLiteDatabase db = null;
                try {
                    // 获取数据库连接信息
                    clazz = list.get(0).getClass();
                    db = helper.getWritableDatabase(clazz);

                    db.beginTransaction();
                    List<String> keys = new ArrayList<String>();

                    List<ColumnAttribute> columns = null;
                    for (Object model : list) { // 遍历所有对应的模型信息
                        keys.clear();
                        if (columns == null) {
                            // The column list is fetched once, from the first model, and then
                            // reused for every later element.
                            columns = helper.getTableColumn(model.getClass());
                        }
                        // 构造数据对象
                        for (String field : selectionArgs) {
                            for (ColumnAttribute ca : columns) {
                                // Names are compared with the Java field name
                                // (ca.field.getName()), not the column name. A name that matches
                                // no field adds no argument, which leaves fewer bind values than
                                // placeholders.
                                if (field.equals(ca.field.getName())) {
                                    try {
                                        // String.valueOf turns a null field into the text "null",
                                        // not a SQL NULL.
                                        keys.add(String.valueOf(ca.field.get(model)));
                                    } catch (IllegalAccessException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                    break;
                                }
                            }
                        }
                        // 执行删除数据的语句
                        value += delete(db, model.getClass(), selection, keys.toArray(new String[]{}));
                    }

                    db.setTransactionSuccessful();

                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                    value = 0;
                }
                db.endTransaction();
                db.close();

                if (value > 0) {
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, clazz), null);
                    List<String> keys = new ArrayList<String>();
                    for (Object model : list) { // 遍历所有对应的模型信息
                        keys.clear();
                        // 根据主键信息获取对应的Uri地址对象
                        for (ColumnAttribute ca : helper.getTableColumn(clazz)) {
                            if (ca.primary) {
                                try {
                                    keys.add(ca.field.get(model).toString());
                                } catch (IllegalAccessException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(
                                getContentResolverUri(mContext, clazz, keys), null);//根据主键
                    }
                }

            }
            return value;
        }
    }

    /**
     * 插入数据表中的记录
     *
     * @return 成功为新记录的行号，失败为－1
     */
    public long insert(Object model) {
        synchronized (lock) {
            // 获取数据库连接信息
            Class<?> classType = model.getClass();

            SQLiteDatabase db = helper.getWritableDatabase(classType);
            // insertModel already sends the table and row notifications. On success they are sent
            // again below, after the handle has been closed.
            long result = insertModel(db, model);
            db.close();
            // A result above 0 is the new row id; -1 marks a failed insert, and then nothing
            // further is sent.
            if (result > 0) {
                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, classType), null);
                List<String> keys = new ArrayList<String>();
                for (ColumnAttribute ca : helper.getTableColumn(classType)) {
                    if (ca.primary) {
                        try {
                            keys.add(ca.field.get(model).toString());
                        } catch (IllegalAccessException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, classType, keys), null);//根据主键
            }
            return result;
        }
    }

    /**
     * Insert on a caller-owned handle, which is left open so it can sit inside the caller's
     * transaction. An IllegalArgumentException is logged and the method returns 0.
     */
    public long insert(SQLiteDatabase db, Object model) {
        synchronized (lock) {
            long result = 0;
            try {
                // 获取数据库连接信息
                Class<?> classType = model.getClass();

                result = insertModel(db, model);

                if (result > 0) {
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, classType), null);
                    List<String> keys = new ArrayList<String>();
                    for (ColumnAttribute ca : helper.getTableColumn(classType)) {
                        if (ca.primary) {
                            try {
                                keys.add(ca.field.get(model).toString());
                            } catch (IllegalAccessException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, classType, keys), null);//根据主键
                }
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return result;
        }
    }

    /**
     * Writes every non-null, non-autoincrement field as a column. A null field is left out, so the
     * table's default value applies. On success setAutoID copies the generated id back into the
     * model, so the per-row Uri built next carries the new key.
     */
    private long insertModel(SQLiteDatabase db, Object model) {
        ContentValues cv = new ContentValues();
        List<ColumnAttribute> list = helper.getTableColumn(model.getClass());
        Class<?> classType = model.getClass();
        for (ColumnAttribute ca : list) {
            // Autoincrement columns are never written on insert; SQLite assigns them, and
            // setAutoID reads the value back.
            if (ca.autoincrement)
                continue;
            Object value = null;
            try {
                value = ca.field.get(model);
                if (value == null)// 字段为空值时不添加
                    continue;

            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
            loadContentValues(cv, ca, value);
        }
        long result = db.insert(DatabaseHelper.getTableName(classType), null, cv);

        if (result != -1)
            setAutoID(db, model);
        // Notifications are sent even when the insert failed (result -1). Inside a batch
        // transaction they go out before the commit.
        mContext
                .getContentResolver()
                .notifyChange(getContentResolverUri(mContext, model.getClass()),
                        null);
        List<String> keys = new ArrayList<String>();
        for (ColumnAttribute ca : helper.getTableColumn(classType)) {
            if (ca.primary) {
                try {
                    // A null primary field, such as a key the insert did not assign, makes
                    // toString throw here; that exception is not caught in this method.
                    keys.add(ca.field.get(model).toString());
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        mContext.getContentResolver().notifyChange(
                getContentResolverUri(mContext, classType, keys), null);//根据主键
        return result;
    }

    /**
     * Converts a field value to its stored form by its runtime class. Booleans become 1 or 0,
     * dates become epoch milliseconds, and characters become one-character strings. A value of any
     * other class adds nothing, so that column is simply left out of the insert or update.
     */
    private void loadContentValues(ContentValues cv, ColumnAttribute ca, Object value) {
        if (value == null || cv == null)
            return;
        Class<?> tc = value.getClass();
        if (Boolean.class.equals(tc) || boolean.class.equals(tc)) {
            // For example, true is stored as 1 and false as 0, which loadModel reads back through
            // getInt(idx) != 0.
            cv.put(ca.name, (Boolean) value ? 1 : 0);
        } else if (java.util.Date.class.equals(tc)) {
            cv.put(ca.name, ((java.util.Date) value).getTime());
        } else if (java.sql.Date.class.equals(tc)) {
            cv.put(ca.name, ((java.sql.Date) value).getTime());
        } else if (Double.class.equals(tc) || double.class.equals(tc)) {
            cv.put(ca.name, (Double) value);
        } else if (Float.class.equals(tc) || float.class.equals(tc)) {
            cv.put(ca.name, (Float) value);
        } else if (Integer.class.equals(tc) || int.class.equals(tc)) {
            cv.put(ca.name, (Integer) value);
        } else if (Long.class.equals(tc) || long.class.equals(tc)) {
            cv.put(ca.name, (Long) value);
        } else if (String.class.equals(tc)) {
            cv.put(ca.name, value.toString());
        } else if (Character.class.equals(tc) || char.class.equals(tc)) {
            cv.put(ca.name, value.toString());
        }
    }

    /**
     * 设置本地自增主键，并将主键更新到对应的对象字段中
     */
    private void setAutoID(SQLiteDatabase db, Object model) {
        // Reads the row id of the last insert on this handle and writes it into every
        // autoincrement field. The value is taken with getInt, then widened for long fields, so
        // row id 42 sets an int field to 42 and a long field to 42L. Fields of other types are
        // left unchanged.
        Cursor c = null;
        try {
            String sql = "select last_insert_rowid()";
            c = db.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(0);
                for (ColumnAttribute attribute : helper.getTableColumn(model.getClass())) {
                    if (attribute.autoincrement) {
                        if (Integer.class.equals(attribute.field.getType())
                                || int.class.equals(attribute.field.getType())) {
                            attribute.field.set(model, id);
                        } else if (Long.class.equals(attribute.field.getType())
                                || long.class.equals(attribute.field.getType())) {
                            attribute.field.set(model, (long) id);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                    c = null;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    /**
     * 批量插入数据到数据源中
     *
     * @param list 数据列表
     * @return 插入成功数量
     */
    public <T> long insertList(List<T> list) {
        // Inserts every element inside one transaction and counts the inserts that did not return
        // -1. An empty or null list returns 0 before any handle is opened.
        synchronized (lock) {
            long result = 0;
            try {
                if (list == null || list.isEmpty()) {
                    return result;
                }
                // 获取数据库连接信息
                Class<?> classType = list.get(0).getClass();
                SQLiteDatabase db = helper.getWritableDatabase(classType);
                db.beginTransaction();
                try {
                    // 逐个插入到数据库中
                    for (T model : list) {
                        // Each insertModel call also notifies observers for its own row, before
                        // the transaction commits.
                        long r = insertModel(db, model);
                        if (r != -1)
                            result++;
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    result = 0;
                }
                db.endTransaction();
                db.close();

                // The batch-level notifications are sent once per table and once per element, on
                // top of those already sent by insertModel.
                if (result > 0) {// 构造通知刷新数据的URI信息
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, classType), null);
                    List<String> keys = new ArrayList<String>();
                    for (T model : list) { // 遍历所有对应的Uri信息
                        keys.clear();
                        // 获取表对应的主键信息
                        for (ColumnAttribute ca : helper.getTableColumn(classType)) {
                            if (ca.primary) {
                                try {
                                    keys.add(ca.field.get(model).toString());
                                } catch (IllegalAccessException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                        // 根据表主键通知数据变化
                        mContext.getContentResolver().notifyChange(
                                getContentResolverUri(mContext, classType, keys), null);
                    }
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return result;
        }
    }

    /**
     * 插入或更新数据表中的记录
     *
     * @return 插入时为新记录的行号，更新时为被影响的记录数
     */
    public long insertOrUpdate(Object model, String[] selection, String whereClause,
                               String[] selectionArgs) {
        // Upsert of one model on its own handle. The private overload picks between insert and
        // update, so the result is a row id (or -1) after an insert, or an updated-row count after
        // an update.
        synchronized (lock) {
            long result = 0;
            try {
                // 获取数据库连接信息
                Class<?> classType = model.getClass();

                SQLiteDatabase db = helper.getWritableDatabase(classType);
                result = insertOrUpdate(db, model, selection, whereClause, selectionArgs);
                db.close();

                if (result > 0) {
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, classType), null);
                    List<String> keys = new ArrayList<String>();
                    for (ColumnAttribute ca : helper.getTableColumn(classType)) {
                        if (ca.primary) {
                            try {
                                keys.add(ca.field.get(model).toString());
                            } catch (IllegalAccessException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, classType, keys), null);//根据主键
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return result;
        }
    }

    /**
     * 批量插入或更新数据到数据源中
     *
     * @param list 数据列表
     * @return 插入或更新成功数量
     */
    public <T> long insertOrUpdate(List<T> list, String[] selection, String whereClause,
                                   String[] selectionArgs) {
        // Upserts every element in one transaction with the same where clause and arguments for
        // each, then sums the results. A failed insert adds -1 to the sum.
        synchronized (lock) {
            long result = 0;
            try {
                if (list == null || list.isEmpty()) {
                    return result;
                }
                // 获取数据库连接信息
                Class<?> classType = list.get(0).getClass();

                SQLiteDatabase db = helper.getWritableDatabase(classType);

                db.beginTransaction();
                try {
                    // 逐个插入或更新到数据库中
                    for (T model : list) {
                        // An exception thrown by any row resets the sum to 0; since the
                        // transaction is then never marked successful, endTransaction rolls it
                        // back.
                        result += insertOrUpdate(db, model, selection, whereClause, selectionArgs);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    result = 0;
                }
                db.endTransaction();
                db.close();

                if (result > 0) {
                    // 构造通知刷新数据的URI信息
                    mContext
                            .getContentResolver()
                            .notifyChange(getContentResolverUri(mContext, classType),
                                    null);
                    List<String> keys = new ArrayList<String>();
                    for (T model : list) { // 遍历所有对应的Uri信息
                        keys.clear();
                        // 获取表对应的主键信息
                        for (ColumnAttribute ca : helper.getTableColumn(model.getClass())) {
                            if (ca.primary) {
                                try {
                                    keys.add(ca.field.get(model).toString());
                                } catch (IllegalAccessException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                        // 根据表主键通知数据变化
                        mContext.getContentResolver().notifyChange(
                                getContentResolverUri(mContext, model.getClass(), keys), null);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return result;
        }
    }

    /**
     * 批量插入或更新数据到数据源中
     *
     * @param list 数据列表
     * @return 插入或更新成功数量
     */
    public <T> long insertOrUpdateByField(List<T> list, String[] selection, String whereClause,
                                          String[] selectionArgs) {
        // Like insertOrUpdate(list, ...), except that selectionArgs names Java fields whose values
        // become each model's bind arguments for whereClause. For example, with {"path"} and
        // whereClause "path=?", each model is matched by its own path. A null selectionArgs sends
        // no arguments at all.
        synchronized (lock) {
            int result = 0;
            if (list != null) {
                Class<?> classType = null;
                try {
                    if (list.isEmpty()) {
                        // An empty list returns 0 here, and the finally-less return still happens
                        // inside the lock, so nothing is left open.
                        return result;
                    }
                    // 获取数据库连接信息
                    classType = list.get(0).getClass();

                    SQLiteDatabase db = helper.getWritableDatabase(classType);

                    db.beginTransaction();

                    List<String> keys = new ArrayList<String>();

                    List<ColumnAttribute> columns = null;
                    try {
                        for (T model : list) { // 遍历所有对应的模型信息
                            keys.clear();
                            if (columns == null) {
                                columns = helper.getTableColumn(classType);
                            }
                            // 构造数据对象
                            if (selectionArgs != null) {
                                for (String field : selectionArgs) {
                                    for (ColumnAttribute ca : columns) {
                                        // As in deleteListByField, names are matched against Java
                                        // field names, and String.valueOf turns a null value into
                                        // the text "null".
                                        if (field.equals(ca.field.getName())) {
                                            try {
                                                keys.add(String.valueOf(ca.field
                                                        .get(model)));
                                            } catch (IllegalAccessException e) {
                                                ThrowableExtension.printStackTrace(e);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                            // 执行插入或更新数据的语句
                            result += insertOrUpdate(
                                    db,
                                    model,
                                    selection,
                                    whereClause,
                                    keys.toArray(new String[]{}));
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        result = 0;
                    }
                    db.endTransaction();
                    db.close();

                    if (result > 0) {
                        // 构造通知刷新数据的URI信息
                        mContext
                                .getContentResolver()
                                .notifyChange(
                                        getContentResolverUri(mContext,
                                                classType), null);
                        keys = new ArrayList<String>();
                        for (T model : list) { // 遍历所有对应的Uri信息
                            keys.clear();
                            // 获取表对应的主键信息
                            for (ColumnAttribute ca : helper.getTableColumn(model.getClass())) {
                                if (ca.primary) {
                                    try {
                                        keys.add(ca.field.get(model).toString());
                                    } catch (IllegalAccessException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }
                            // 根据表主键通知数据变化
                            mContext
                                    .getContentResolver()
                                    .notifyChange(
                                            getContentResolverUri(mContext,
                                                    model.getClass(), keys), null);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return result;
        }
    }

    /**
     * 插入或更新一条记录到数据源中
     */
    private long insertOrUpdate(SQLiteDatabase db, Object model, String[] selection,
                                String whereClause, String[] selectionArgs) {
        // Decides between insert and update by running the where clause: any matching row means
        // update, no row means insert. The update writes the columns listed in selection, matched
        // by the same clause and arguments. Any exception logs and returns 0, and the cursor is
        // closed in every case.
        Cursor cursor = null;
        long ret = 0;
        boolean hasResult = false;
        try {

            // 查询是否存在数据
            cursor = query(db, model.getClass(), true, whereClause, selectionArgs,
                    null);
            if (cursor != null) {
                // moveToFirst is false for an empty result, which sends the model down the insert
                // path.
                hasResult = cursor.moveToFirst(); //是否查询到结果
            }
            // 如果当前记录数据为空，则插入数据，否则更新数据
            ret = !hasResult ? insertModel(db, model) : update(db, model, selection,
                    whereClause, selectionArgs);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ret = 0;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    cursor = null;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return ret;
    }

    /**
     * 根据指定的表名称（TABLE_NAME）选择符合条件的数据集，并返回Cursor对象信息
     *
     * @param db            数据库句柄位置
     * @param table         表映射实体
     * @param distinct      是否去掉重复记录
     * @param orderBy       where后面的选择语句
     * @param selectionArgs 选择的参数列表
     * @param selection     排序字段
     * @return Cursor 游标信息
     */
    public Cursor query(SQLiteDatabase db, Class<?> table, boolean distinct, String orderBy,
                        String[] selectionArgs, String selection) {
        // Parameters go to SQLite by position: orderBy is the WHERE clause, selectionArgs its bind
        // values, and selection the ORDER BY. The cursor comes back open and the handle is left as
        // it was.
        synchronized (lock) {
            return db.query(distinct, DatabaseHelper.getTableName(table), null, orderBy, selectionArgs, null, null,
                    selection, null);
        }
    }

    /**
     * 根据指定的表名称（TABLE_NAME）选择符合条件的数据集，并返回Cursor对象信息
     *
     * @param clazz         表映射实体
     * @param distinct      是否去掉重复记录
     * @param orderBy       where后面的选择语句
     * @param selectionArgs 选择的参数列表
     * @param selection     排序字段
     * @return Cursor 游标信息
     */
    public Cursor query(Class<?> clazz, boolean distinct, String orderBy, String[] selectionArgs,
                        String selection) {
        // Uses the writable handle for clazz (its table is created first if missing) and leaves
        // it open, along with the returned cursor, which the caller closes. Parameters map as in
        // the overload above.
        synchronized (lock) {
            // Any exception from the query here propagates to the caller, since nothing in this
            // method catches it.
            SQLiteDatabase db = helper.getWritableDatabase(clazz);
            Cursor cursor = query(db, clazz, distinct, orderBy, selectionArgs, selection);
            // 结果在锁内读出：其它线程随后关库时，调用方仍能读这个游标
            cursor.getCount();
            return cursor;
        }
    }

    /**
     * 根据指定的表名称（TABLE_NAME）选择符合条件的数据集，并返回该记录的个数
     *
     * @param table         表映射实体
     * @param distinct      是否去掉重复记录
     * @param orderBy       where后面的选择语句
     * @param selectionArgs 选择的参数列表
     * @param selection     排序字段
     * @return 记录的个数
     */
    public int queryCount(Class<?> table, boolean distinct, String orderBy,
                          String[] selectionArgs, String selection) {
        // Counts the rows matching the WHERE clause, which is passed as orderBy, by fetching them
        // and reading the cursor size. Errors are logged and give 0. The handle is closed before
        // the cursor.
        int count = 0;
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = helper.getReadableDatabase(table);
                cursor = db.query(distinct, DatabaseHelper.getTableName(table), null, orderBy, selectionArgs, null, null,
                        selection, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    if (db != null) {
                        db.close();
                        db = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return count;
    }

    /**
     * 根据指定的表名称（TABLE_NAME）选择符合条件的数据集，并返回该记录的个数
     *
     * @param db            数据库句柄位置
     * @param table         表映射实体
     * @param distinct      是否去掉重复记录
     * @param orderBy       where后面的选择语句
     * @param selectionArgs 选择的参数列表
     * @param selection     排序字段
     * @return 记录的个数
     */
    public int queryCount(SQLiteDatabase db, Class<?> table, boolean distinct, String orderBy,
                          String[] selectionArgs, String selection) {
        // Same count on a caller-owned handle, which stays open. Only the cursor is closed.
        int count = 0;
        synchronized (lock) {
            try {
                Cursor cursor = db.query(distinct, DatabaseHelper.getTableName(table), null, orderBy, selectionArgs, null, null,
                        selection, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return count;
    }

    /**
     * 通过字段名选择更新一条记录，更新指定数据库中的记录列表
     *
     * @param model         实体模型对象信息
     * @param selectionArgs 选择的字段列表
     * @param selection     where后面的选择语句
     * @return 返回实际修改的记录的条目数
     */
    public long update(SQLiteDatabase db, Object model, String[] selectionArgs, String selection,
                       String[] selectionArgv) {
        // Writes the model into the rows matched by selection and selectionArgv. selectionArgs
        // lists the column names to write; null or empty means every column. A column named "id"
        // is never written, and null fields are skipped by loadContentValues. Errors are logged
        // and give 0.
        synchronized (lock) {
            long l = 0;

            if (model != null) {
                List<String> v = null;
                try {
                    ContentValues cv = new ContentValues();
                    if (selectionArgs != null && selectionArgs.length > 0) {
                        v = Arrays.asList(selectionArgs);
                    }
                    List<ColumnAttribute> list = helper.getTableColumn(model.getClass());
                    for (ColumnAttribute ca : list) {
                        // For example, with selectionArgs {"title"} only the title column goes
                        // into the update. Because the names are compared with ca.name, they must
                        // be column names, not Java field names.
                        if (v == null || v.size() == 0 || v.contains(ca.name)) {
                            if ("id".equals(ca.name)) {
                                continue;
                            }
                            loadContentValues(cv, ca, ca.field.get(model));
                        }
                    }
                    l = db.update(DatabaseHelper.getTableName(model.getClass()), cv, selection,
                            selectionArgv);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return l;
        }
    }

    /**
     * 通过主键修改全部字段记录，更新指定的记录信息
     *
     * @param model 实体模型对象信息
     * @return 返回实际修改的记录的条目数
     */
    public long updateByPrimaryKey(Object model) {

        // Updates every non-primary column of the row whose primary keys equal the model's own
        // values. For keys id=3 and lang="en" the where clause is "id=? and lang=?" with args
        // ["3","en"]. With no primary columns, -1 is returned and nothing runs.
        synchronized (lock) {
            StringBuilder where = new StringBuilder();
            List<String> v = new ArrayList<String>();
            List<String> fnames = new ArrayList<String>();
            for (ColumnAttribute ca : helper.getTableColumn(model.getClass())) {
                if (ca.primary) {
                    if (where.length() > 0) {
                        where.append(" and ");
                    }
                    where.append(ca.name).append("=?");
                    try {
                        v.add(ca.field.get(model).toString());
                    } catch (IllegalAccessException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    fnames.add(ca.name);
                }
            }
            long result = 0;
            if (v.size() > 0) {
                // The non-primary column names become the write list, so the primary columns
                // themselves are never changed. update also notifies, so the notifications that
                // follow are repeats.
                result = update(model, fnames.toArray(new String[]{}), where.toString(),
                        v.toArray(new String[]{}));

                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, model.getClass()), null);//根据表通知
                v.clear();
                for (ColumnAttribute ca : helper.getTableColumn(model.getClass())) {
                    if (ca.primary) {
                        try {
                            v.add(ca.field.get(model).toString());
                        } catch (IllegalAccessException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }

                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, model.getClass(), v), null);//根据主键
            } else {
                result = -1;
            }
            return result;
        }
    }

    /**
     * 通过字段名选择更新一条记录，更新指定数据库中的记录列表
     *
     * @param model         实体模型对象信息
     * @param selectionArgs 选择的字段列表
     * @param selection     where后面的选择语句
     * @return 返回实际修改的记录的条目数
     */
    public long update(Object model, String[] selectionArgs, String selection,
                       String[] selectionArgv) {
        // Update on its own handle. Unlike the batch forms, it notifies even when no row was
        // changed.
        synchronized (lock) {
            long l = 0;

            try {
                // 获取数据库连接工具
                Class<?> classType = model.getClass();

                SQLiteDatabase db = helper.getWritableDatabase(classType);

                l = update(db, model, selectionArgs, selection, selectionArgv);
                db.close();

                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, classType), null);//根据表通知
                List<String> keys = new ArrayList<String>();
                for (ColumnAttribute ca : helper.getTableColumn(classType)) {
                    if (ca.primary) {
                        try {
                            keys.add(ca.field.get(model).toString());
                        } catch (IllegalAccessException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                mContext.getContentResolver().notifyChange(
                        getContentResolverUri(mContext, classType, keys), null);//根据主键
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return l;
        }
    }

    /**
     * 批量修改数据源中的记录信息
     */
    public <T> long updateList(List<T> list, String[] selectionArgs,
                               String selection, String[] selectionArgv) {
        // Applies the same where clause and arguments to every element inside one transaction and
        // sums the per-row counts. An exception thrown by a row resets the sum to 0 and rolls the
        // batch back.
        synchronized (lock) {
            long result = 0;
            try {
                if (list == null || list.isEmpty()) {
                    return result;
                }
                // 获取数据库连接信息
                Class<?> classType = list.get(0).getClass();
                SQLiteDatabase db = helper.getWritableDatabase(classType);

                db.beginTransaction();
                try {
                    // 逐个修改数据
                    for (T model : list) {
                        // Each row's update catches its own errors and returns 0, so only
                        // exceptions raised outside it reach the catch below.
                        result += update(db, model, selectionArgs, selection, selectionArgv);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    result = 0;
                }
                db.endTransaction();
                db.close();

                if (result > 0) {
                    // 构造通知刷新数据的URI信息
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, classType), null);
                    List<String> keys = new ArrayList<String>();
                    for (T model : list) { // 遍历所有对应的Uri信息
                        keys.clear();
                        // 获取表对应的主键信息
                        for (ColumnAttribute ca : helper.getTableColumn(classType)) {
                            if (ca.primary) {
                                try {
                                    keys.add(ca.field.get(model).toString());
                                } catch (IllegalAccessException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                        // 根据表主键通知数据变化
                        mContext.getContentResolver().notifyChange(
                                getContentResolverUri(mContext, classType, keys), null);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return result;
        }
    }

    /**
     * 按字段值批量修改数据源中的记录信息
     *
     * @return 修改成功数量
     */
    public <T> long updateListByField(List<T> list, String[] selectionArgs, String selection,
                                      String[] selectionArgv) {
        // selectionArgs names the columns to write; selectionArgv names the Java fields whose
        // values become each model's bind arguments for selection. For example, with selectionArgv
        // {"id"} and selection "id=?", each model updates its own row.
        synchronized (lock) {
            long result = 0;
            try {
                if (list == null || list.isEmpty()) {
                    return result;
                }
                // 获取数据库连接信息
                Class<?> classType = list.get(0).getClass();
                SQLiteDatabase db = helper.getWritableDatabase(classType);
                db.beginTransaction();
                List<String> v = new ArrayList<String>();
                List<ColumnAttribute> columns = null;
                try {
                    // 逐个修改数据
                    for (T model : list) {
                        v.clear();
                        if (columns == null) {
                            columns = helper.getTableColumn(model.getClass());
                        }
                        // 构造数据对象
                        for (String field : selectionArgv) {
                            for (ColumnAttribute ca : columns) {
                                if (field.equals(ca.field.getName())) {
                                    try {
                                        v.add(String.valueOf(ca.field.get(model)));
                                    } catch (IllegalAccessException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                    break;
                                }
                            }
                        }
                        result += update(db, model, selectionArgs, selection, v.toArray(new String[]{}));
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    result = 0;
                }
                db.endTransaction();
                db.close();

                if (result > 0) {
                    // 构造通知刷新数据的URI信息
                    mContext.getContentResolver().notifyChange(
                            getContentResolverUri(mContext, classType), null);
                    List<String> keys = new ArrayList<String>();
                    for (T model : list) { // 遍历所有对应的模型信息
                        keys.clear();
                        // 根据主键信息获取对应的Uri地址对象
                        for (ColumnAttribute ca : helper.getTableColumn(classType)) {
                            if (ca.primary) {
                                try {
                                    keys.add(ca.field.get(model).toString());
                                } catch (IllegalAccessException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                        mContext.getContentResolver().notifyChange(
                                getContentResolverUri(mContext, classType, keys), null);//根据主键
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return result;
        }
    }

    /**
     * 执行指定的SQL语句操作
     *
     * @param sql 待执行的SQL语句
     */
    public void executeSQL(String sql) {
        // Null or empty SQL is ignored. Otherwise it runs on the general writable handle, not a
        // class-specific one, and sends no change notifications.
        synchronized (lock) {
            if (!TextUtils.isEmpty(sql)) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.execSQL(sql);
                db.close();
            }
        }
    }

    /**
     * 根据指定的sql语句搜索符合条件的数据集，查询是否有数据记录
     *
     * @param db            数据库句柄位置
     * @param sql           sql语句
     * @param selectionArgs 选择的参数列表
     * @return 存在符合条件的数据，返回true, 否则返回false
     */
    public boolean isExistBySql(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // Reports whether the query returns at least one row. Any exception is logged and gives
        // false. The handle stays open for its owner.
        boolean isExisted = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0)
                isExisted = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return isExisted;

    }

    /**
     * 更新指定的sql
     * 更新后一定要调用一次刷新方法
     */
    public void updateDataBySQL(String sql) {
        // Unlike executeSQL, there is no empty check here, and no notifications are sent;
        // observers have to be refreshed separately.
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                db.execSQL(sql);
                db.close();
            }
        }
    }


    /**
     * 根据指定的sql语句搜索符合条件的数据集，返回记录的个数
     *
     * @param db            数据库句柄位置
     * @param sql           sql语句
     * @param selectionArgs 选择的参数列表
     * @return 符合条件的记录数
     */
    public int getQueryCountBySql(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // Returns how many rows the query produced, not a value read from them. A "select count(*)
        // ..." statement therefore always yields 1, whatever the count is. Errors give 0.
        Cursor cursor = null;
        int counts = 0;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0)
                counts = cursor.getCount();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return counts;
    }

    /**
     * 根据路径查询MusicInfo表中对应记录的id
     *
     * @param db   数据库句柄位置
     * @param path 路径
     * @return 按id倒序排列的id列表
     */
    public List<Integer> getMusicInfoIdsByPath(SQLiteDatabase db, String path) {
        // Rows come back newest first because of the descending id order, so index 0 holds the
        // highest id for that path. An unmatched path or any query error gives an empty list, and
        // the handle is left open.
        Cursor cursor = null;
        List<Integer> ids = new ArrayList<>();
        //查询id，倒序
        String sql = "select id from MusicInfo where path=? order by id desc";
        try {
            cursor = db.rawQuery(sql, new String[]{path});
            if (cursor != null && cursor.getCount() > 0) {
                //获取查询出来的id列
                int idIndex = cursor.getColumnIndex("id");
                if (idIndex >= 0 && cursor.moveToFirst()) {
                    do {
                        // A row whose id cannot be read as an int is skipped, and the remaining
                        // rows are still collected.
                        try {
                            int id = cursor.getInt(idIndex);
                            ids.add(id);
                        } catch (Exception ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return ids;
    }
}
