/*
 * Runtime field annotation holding column metadata: name, default value, primary-key and
 * autoincrement flags.
 */
package com.brivetor.handbook.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
     /**
      * Defaults to the text "null", not a null reference.
      */
     String defaultValue() default "null";
     String name() default  "";
     boolean primary() default false;
     boolean autoincrement() default false;

}
