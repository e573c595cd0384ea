/*
 * Field annotation kept at runtime, so reflection can read it, giving a column's name, its default
 * value text, and its autoincrement and primary-key flags.
 */
package com.brivetor.hand.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

	public String name() default "";

	public String defaultValue() default "null";

	public boolean autoincrement() default false;

	public boolean primary() default false;

}
