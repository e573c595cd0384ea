/*
 * Opens the app's SQLite database and creates tables from classes marked with Table, using their
 * Column fields. The database name, version and auto-create switch come first from a static config
 * map and then from manifest meta-data. Each entity table's annotated version is recorded in a row
 * of the TableInfo table. createTable compares that stored version with the annotation and drops
 * and rebuilds the table when the stored one is lower. Static caches are shared by all instances:
 * table names, column lists, entity classes, and the set of table names already checked in this
 * process.
 */
package com.brivetor.hand.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivetor.hand.database.annotation.Column;
import com.brivetor.hand.database.annotation.Table;

import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 是否autocreate数据标
     */
    public final static String AUTOCREATE = "AUTOCREATE";

    /**
     * 数据库名称
     */
    public final static String DB_NAME = "DB_NAME";

    /**
     * 数据库版本
     */
    public final static String DB_VERSION = "DB_VERSION";

    /**
     * 自动扫描DEX所有包含Table标签的类 扫描包名过滤器
     */
    public final static String DB_FILTER = "DB_FILTER";


    /**
     * Template filled by String.format in tableIsExist, with the table name inside the quotes.
     */
    private static final String TABLE_EXIST_SQL = "select count(*) from sqlite_master where type='table' and name='%s'";

    /**
     * 配置信息map
     */
    private static final Map<String, Object> cfgMap = new HashMap<String, Object>();


    /**
     * Filled by whichever loader method runs first and then returned by both for the rest of the
     * process.
     */
    private static List<Class<?>> allEntityClasses;

    private Context mContext;


    /**
     * Only these class names are tried by getAllEntityClass, and only those carrying Table become
     * auto-created tables.
     */
    private final static List<String> DBTableClasslist = new ArrayList<String>(Arrays.asList(
            "com.brivetor.hand.database.TableInfo",
            "com.brivetor.hand.download.DownloadInfo",
            "com.brivetor.hand.entity.BookInfo"
    ));

    /**
     * Loads each listed name with the context's class loader. An exception ends the loop, and the
     * classes found up to that point are still cached.
     */
    private List<Class<?>> getAllEntityClass(Context context) {
        if (null != allEntityClasses) {
            return allEntityClasses;
        }
        List<Class<?>> clsList = new ArrayList<Class<?>>();

        try {

            for (int i = 0; i < DBTableClasslist.size(); i++) {
                String classname = DBTableClasslist.get(i);
                Class<?> clazz = Class.forName(classname, true, context.getClass().getClassLoader());
                if (clazz != null) {
                    if (clazz.getAnnotation(Table.class) != null) {
                        clsList.add(clazz);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        allEntityClasses = clsList;
        return clsList;
    }

    /**
     * 方法说明：动态设置需要的参数
     */
    public static void setDatabaseConfig(String key, Object config) {
        // Values for DB_NAME and DB_VERSION must be set before the constructor runs, because they
        // are read only once, when super is called.
        cfgMap.put(key, config);
    }

    public static Object getDatabaseConfig(String key) {
        if (cfgMap.containsKey(key)) {
            return cfgMap.get(key);
        } else {
            return null;
        }
    }

    public DatabaseHelper(Context context) {
        // Name and version are resolved statically here because super needs them before any
        // instance state exists.
        super(context, getDbName(context), null, getDbVersion(context));
        mContext = context;
    }

    /**
     * Lookup order is the config map, then the manifest meta-data DB_NAME, then "application.db".
     * An empty string at any step counts as missing.
     */
    protected static String getDbName(Context context) {
        String dbName = getDatabaseConfig(DB_NAME) == null ? null : getDatabaseConfig(DB_NAME).toString();
        Bundle metaData = null;
        if (TextUtils.isEmpty(dbName)) {
            metaData = getAppMetaData(context);
            dbName = metaData == null ? null : metaData.getString("DB_NAME");
        }

        return TextUtils.isEmpty(dbName) ? "application.db" : dbName;
    }

    /**
     * Returns null when the package lookup fails. The Bundle can also be null when the manifest
     * declares no meta-data.
     */
    private static Bundle getAppMetaData(Context context) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            metaData = null;
        }
        return metaData;
    }

    /**
     * Only an Integer config value counts; for example, the String "3" is ignored. If that gives 0
     * or less, meta-data DB_VERSION is tried, where getInt gives 0 when it is absent. Anything
     * still 0 or less becomes 1.
     */
    private static int getDbVersion(Context context) {
        int version = 0;
        try {
            Object myVersion = getDatabaseConfig(DB_VERSION);
            version = -1;
            if(myVersion instanceof Integer){
            	version = Integer.parseInt(myVersion.toString());
            }
            if(version <=0){
	            Bundle metaData = getAppMetaData(context);
	            version = metaData == null ? 0 : metaData.getInt("DB_VERSION");
            }
            if (version <= 0) {
                version = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns false for a null name or when the query throws. Otherwise it counts the
     * sqlite_master rows matching the trimmed name.
     */
    private boolean tabbleIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            Cursor cursor = this.getReadableDatabase().rawQuery(
                    "select count(*) as c from sqlite_master where type ='table' and name ='" + tableName.trim() + "' ", null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Scans every class in the app's dex file instead of the fixed list and shares the same
     * allEntityClasses cache. Names starting with "android" are skipped.
     */
    private List<Class<?>> getAllEntityClassHistory(Context context) {
        if (null != allEntityClasses) {
            return allEntityClasses;
        }

        List<Class<?>> clsList = new ArrayList<Class<?>>();

        try {
            String filterStr = getDatabaseConfig(DB_FILTER) == null ? null : getDatabaseConfig(DB_FILTER).toString();
            if (filterStr == null) {
                Bundle metaData = getAppMetaData(context);
                filterStr = metaData == null ? null : metaData.getString(DB_FILTER);
            }

            // A missing or blank DB_FILTER means no filtering. Otherwise a class is kept when the
            // pattern is found anywhere in its name.
            Pattern patt = filterStr == null || filterStr.trim().length() == 0 ? null : Pattern.compile(filterStr);

            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            String source = info.sourceDir;
            DexFile df = new DexFile(source);
            for (Enumeration<String> iterator = df.entries(); iterator.hasMoreElements(); ) {
                String className = iterator.nextElement();
                if (className.startsWith("android")) {
                    continue;
                }

                if (patt != null && !patt.matcher(className).find()) {
                    continue;
                }
                // Passing true initializes each scanned class, so its static initializers run
                // during the scan.
                Class<?> clazz = Class.forName(className, true, context.getClass().getClassLoader());
                if (clazz == null) {
                    continue;
                }
                if (clazz.getAnnotation(Table.class) != null) {
                    clsList.add(clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        allEntityClasses = clsList;
        return clsList;
    }

    /**
     * Cached per class. The annotation's name is used, or the simple class name when it is blank.
     * A class without Table returns null and is not cached.
     */
    public static String getTableName(Class<?> clazz) {
        String tableName = tableNameMap.containsKey(clazz) ? tableNameMap.get(clazz) : null;
        if (TextUtils.isEmpty(tableName)) {
            Table t = clazz.getAnnotation(Table.class);
            if (t != null) {
                tableName = t.name();
                if (tableName == null || tableName.trim().length() <= 0) {
                    tableName = clazz.getSimpleName();
                }
                tableNameMap.put(clazz, tableName);
            }
        }
        return tableName;
    }

    /**
     * All three are static and shared across helper instances. CREATE_TABLE_NAME lets createTable
     * skip classes already handled in this process.
     */
    private static Map<Class<?>, List<ColumnAttribute>> tableAttributes = new HashMap<Class<?>, List<ColumnAttribute>>();
    private static Map<Class<?>, String> tableNameMap = new HashMap<Class<?>, String>();
    private static final HashSet<String> CREATE_TABLE_NAME = new HashSet<String>();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when AUTOCREATE is on. The TableInfo table is created first because every
        // entity table created afterwards gets a row in it.
        if (isAutoCreateTable(mContext)) {
            List<Class<?>> clsList = getAllEntityClass(mContext);
            String infoSql = getTableCreateSql(TableInfo.class);
            if (!TextUtils.isEmpty(infoSql)) {
                db.execSQL(infoSql);
            }
            for (Class<?> clazz : clsList) {
                String sql = getTableCreateSql(clazz);
                if (!TextUtils.isEmpty(sql)) {
                    db.execSQL(sql);
                    String tableName = getTableName(clazz);
                    ContentValues values = new ContentValues();
                    values.put("table_name", tableName);
                    // Storing the annotation version lets later createTable calls tell when the
                    // class version has moved past the one stored here.
                    values.put("table_version", getTableVersion(clazz));
                    db.insert(getTableName(TableInfo.class), null, values);
                    CREATE_TABLE_NAME.add(tableName);
                }
            }
        }
    }

    /**
     * Database version changes run nothing here; table changes are handled per class by
     * createTable's version check.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 方法说明：是否自动创建数据库表
     */
    protected static boolean isAutoCreateTable(Context context) {
        // A map value must be a Boolean; for example, the String "true" yields false. Meta-data
        // getBoolean gives false when the key is absent.
        Object object = getDatabaseConfig(AUTOCREATE);
        if (object == null) {
            Bundle bundle = getAppMetaData(context);
            object = bundle == null ? null : bundle.getBoolean("AUTOCREATE");
        }
        return object != null && object instanceof Boolean
                && Boolean.parseBoolean(object.toString());
    }

    /**
     * Returns null when the class has no Column fields, so callers skip it. For example, int _id
     * plus String title with default x gives "CREATE TABLE IF NOT EXISTS Book(_id INTEGER PRIMARY
     * KEY AUTOINCREMENT,title TEXT default x)".
     */
    private String getTableCreateSql(Class<?> clazz) {
        String sql = null;
        List<ColumnAttribute> columns = getTableColumn(clazz);
        if (columns != null && !columns.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            List<String> pks = new ArrayList<String>();

            boolean autoincrement = false;
            for (ColumnAttribute column : columns) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(column.name);
                builder.append(" ");
                builder.append(column.type);
                if (column.primary) {
                    pks.add(column.name);
                }
                if (column.autoincrement) {
                    builder.append(" PRIMARY KEY AUTOINCREMENT");
                    autoincrement = true;
                    // An autoincrement column gets no length or default. Once any column is
                    // autoincrement, no table-level PRIMARY KEY clause is added.
                    continue;
                }
                if (column.length > 0) {
                    builder.append("(");
                    builder.append(column.length);
                    builder.append(")");
                }
                if (!TextUtils.isEmpty(column.defaultValue)) {
                    builder.append(" default ");
                    builder.append(column.defaultValue);
                }
            }
            // Primary columns a and b with no autoincrement give "a INTEGER(4),b TEXT, PRIMARY
            // KEY(a,b)". The comma after the last key is removed first.
            if (!pks.isEmpty() && !autoincrement) {
                builder.append(", PRIMARY KEY(");
                for (String pk : pks) {
                    builder.append(pk);
                    builder.append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
                builder.append(")");
            } else if (builder.lastIndexOf(",") == builder.length() - 1) {
                builder.deleteCharAt(builder.length() - 1);
            }

            sql = "CREATE TABLE IF NOT EXISTS " + getTableName(clazz) + "(" + builder.toString() + ")";
        }
        return sql;
    }

    /*
     * 获取实体Bean信息
     */
    public List<ColumnAttribute> getTableColumn(Class<?> clazz) {
        // Only fields declared on the class itself are read, not inherited ones. The result, even
        // an empty list, is cached per class.
        List<ColumnAttribute> columns = tableAttributes.containsKey(clazz) ? tableAttributes.get(clazz) : null;
        if (columns == null && clazz != null) {
            columns = new ArrayList<ColumnAttribute>();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    columns.add(new ColumnAttribute(field, column));
                }
            }
            tableAttributes.put(clazz, columns);
        }
        return columns;
    }
    
    /**
     * Marks the table as handled first. It then updates the existing TableInfo row, or inserts one
     * when getExistTableVersion returns -1.
     */
    public void saveTableInfo(Class<?> clazz) {
        String tableName = getTableName(clazz);
        CREATE_TABLE_NAME.add(tableName);
        if (!TextUtils.isEmpty(tableName)) {
            String infoTableName = getTableName(TableInfo.class);
            if (getExistTableVersion(clazz) != -1) {
                ContentValues values = new ContentValues();
                values.put("table_version", getTableVersion(clazz));
                SQLiteDatabase db = getWritableDatabase(TableInfo.class);
                db.update(infoTableName, values, "table_name=?", new String[]{tableName});
                db.close();
            } else {
                ContentValues values = new ContentValues();
                values.put("table_name", tableName);
                values.put("table_version", getTableVersion(clazz));
                SQLiteDatabase db = getWritableDatabase(TableInfo.class);
                db.insert(infoTableName, null, values);
                db.close();
            }
        }
    }

    /**
     * Brings the class's table up to date before handing out the database.
     */
    public synchronized SQLiteDatabase getWritableDatabase(Class<?> clazz) {
        this.createTable(clazz);
        return this.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getReadableDatabase(Class<?> clazz) {
        this.createTable(clazz);
        return super.getReadableDatabase();
    }

    /**
     * Returns at once for tables already handled. The table named exist_table_info is created only
     * when missing and is never version-checked.
     */
    public void createTable(Class<?> clazz) {
        String tableName = getTableName(clazz);
        if (CREATE_TABLE_NAME.contains(tableName)) {
            return;
        }
        if("exist_table_info".equals(tableName)){
        	if (!tableIsExist(tableName)) {
                String sql = getTableCreateSql(clazz);
                if (!TextUtils.isEmpty(sql)) {
                    SQLiteDatabase db = getWritableDatabase();
                    db.execSQL("DROP TABLE IF EXISTS " + tableName);
                    db.execSQL(sql);
                    db.close();
                    CREATE_TABLE_NAME.add(tableName);
                }
            }else{
            	CREATE_TABLE_NAME.add(tableName);
            }
        } else{
	        // Other tables are dropped and rebuilt when missing or when the stored version is
	        // lower than the annotation. For example, stored 1 and annotated 2 rebuilds the table,
	        // dropping its rows, and saveTableInfo then records 2.
	        if (tableIsExist(tableName) && getExistTableVersion(clazz) >= getTableVersion(clazz)) {
	            CREATE_TABLE_NAME.add(tableName);
	        } else {
	            String sql = getTableCreateSql(clazz);
	            if (!TextUtils.isEmpty(sql)) {
	                SQLiteDatabase db = getWritableDatabase();
	                db.execSQL("DROP TABLE IF EXISTS " + tableName);
	                db.execSQL(sql);
	                db.close();
	                saveTableInfo(clazz);
	            }
	        }
        }
    }

    /**
     * Returns false for an empty name or any error. The cursor and the database are both closed in
     * finally.
     */
    public boolean tableIsExist(String tableName) {
        boolean result = false;
        if (TextUtils.isEmpty(tableName)) {
            return result;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            String sql = String.format(TABLE_EXIST_SQL, tableName);
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Returns -1 when the name is empty or TableInfo has no row for the table. Fetching TableInfo
     * through getReadableDatabase(TableInfo.class) calls createTable for it first.
     */
    public int getExistTableVersion(Class<?> clazz) {
        int version = -1;
        String tableName = getTableName(clazz);
        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = getReadableDatabase(TableInfo.class);
            Cursor cursor = db.query(getTableName(TableInfo.class), new String[]{"table_version"},
                    "table_name=?", new String[]{tableName}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(cursor.getColumnIndex("table_version"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return version;
    }

    /**
     * The Table annotation's version, or -1 for a class without the annotation.
     */
    public static int getTableVersion(Class<?> clazz) {
        int version = -1;
        Table t = clazz.getAnnotation(Table.class);
        if (t != null) {
            version = t.version();
        }
        return version;
    }

}
