/*
 * Turns one reflected field that carries a Column annotation into the facts needed to declare an
 * SQLite column. These are a name, a type, a length in bytes, primary and autoincrement flags, and
 * a default value. The constructor does all the work: it maps the Java type through three private
 * predicates and then applies a rule that forces id columns to become keys. DatabaseHelper reads
 * the public fields to build CREATE TABLE statements.
 */
package com.brivetor.hand.database;

import com.brivetor.hand.database.annotation.Column;

import java.lang.reflect.Field;
import java.util.Date;

public class ColumnAttribute {
    /**
     * 字段名称
     */
    public String name;
    /**
     * 字段类型
     */
    public String type;
    /**
     * 字段长度
     */
    public int length;
    /**
     * 默认值
     */
    public String defaultValue;
    /**
     * 是否是自增长字段
     */
    public boolean autoincrement;
    /**
     * 是否是主键
     */
    public boolean primary;
    /**
     * 字段属性
     */
    public Field field;

    public ColumnAttribute(Field field, Column column){
        this.field = field;
        // Access is opened here so private entity fields can later be read and written by
        // reflection.
        this.field.setAccessible(true);
        // With a null column only field is set; name, type and defaultValue stay null.
        if (column != null){
            this.name = column.name();
            // A blank annotation name falls back to the Java field name. For example, name " " on
            // a field called title gives the column name title.
            if (name.trim().length() <= 0){
                this.name = field.getName();
            }
            field.setAccessible(true);
            Class<?> clazz = field.getType();
            // Checks run in order: float, then integer, then string. Any other field type leaves
            // type null and length 0.
            if (isSQLFloat(clazz) > 0){
                this.type = "REAL";
                this.length = 0;
            }else if (isSQLInteger(clazz) > 0){
                this.type = "INTEGER";
                // length is the byte width chosen in isSQLInteger: 1 for boolean, 4 for int, and 8
                // for long or either Date.
                this.length = isSQLInteger(clazz);
            }else if (isSQLString(clazz) > 0){
                this.type = "TEXT";
                this.length = 0;
            }

            this.primary = column.primary();
            this.autoincrement = column.autoincrement();
            // A column named id or _id of an integer-mapped type is forced to primary key and
            // autoincrement. For example, int _id becomes a key whatever the annotation says. A
            // String id keeps its annotated flags because its length is 0.
            if (("id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name)) && length > 0){
                this.primary = true;
                this.autoincrement = true;
            }
            this.defaultValue = column.defaultValue();
            // The literal text "null" becomes a Java null, so getTableCreateSql writes no default
            // clause for this column.
            if ("null".equals(this.defaultValue)){
                this.defaultValue = null;
            }
        }
    }

    private int isSQLString(Class<?> clazz) {
        if (String.class.equals(clazz) || char.class.equals(clazz)){
            return 1;
        }
        return 0;
    }


    /**
     * Returns the byte width used as the column length, or 0 when the type is not stored as
     * INTEGER. Dates count as 8-byte integers.
     */
    private int isSQLInteger(Class<?> clazz) {
        int len = 0;
        if (Boolean.class.equals(clazz) || boolean.class.equals(clazz)){
            len = 1;
        }else if (Integer.class.equals(clazz) || int.class.equals(clazz)){
            len = 4;
        }else if (Long.class.equals(clazz) || long.class.equals(clazz) || Date.class.equals(clazz) || java.sql.Date.class.equals(clazz)){
            len = 8;
        }
        return len;
    }

    private int isSQLFloat(Class<?> clazz){
        if (Double.class.equals(clazz) || double.class.equals(clazz)
                || Float.class.equals(clazz) || float.class.equals(clazz)){
            return 1;
        }
        return 0;
    }
}
