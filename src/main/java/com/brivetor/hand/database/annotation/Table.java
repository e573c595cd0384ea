/*
 * Class annotation kept at runtime that names a table and gives its version, which is 1 when not
 * stated.
 */
package com.brivetor.hand.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

	public String name() default "";

	public int version() default 1;

}
