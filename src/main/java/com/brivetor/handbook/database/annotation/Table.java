/*
 * Runtime annotation for classes giving a table name, empty by default, and a version number
 * defaulting to 1.
 */
package com.brivetor.handbook.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    public String name() default "";
    public int version() default 1;
}
