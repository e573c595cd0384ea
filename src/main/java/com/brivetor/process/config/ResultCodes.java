/*
 * Collects numeric result codes as public static ints. Each field is named after its own value,
 * and they are declared in an order that is not numeric.
 */
package com.brivetor.process.config;

/**
 * Abstract only so it cannot be instantiated directly; it has no abstract members. The fields are
 * not final, so they are not compile-time constants. They cannot serve as switch case labels, and
 * any code may reassign one.
 */
public abstract class ResultCodes {
	
	public static int RESULT_30000009 = 30000009;
	public static int RESULT_30000010 = 30000010;
	public static int RESULT_30000011 = 30000011;
	public static int RESULT_30000012 = 30000012;
	public static int RESULT_30000013 = 30000013;
	public static int RESULT_30000014 = 30000014;
	public static int RESULT_30000015 = 30000015;
	public static int RESULT_30000016 = 30000016;
	public static int RESULT_30000017 = 30000017;
	public static int RESULT_30000099 = 30000099;
	/**
	 * The only negative code, named with MINUS because a minus sign cannot appear in an
	 * identifier.
	 */
	public static int RESULT_MINUS_100 = -100;
	public static int RESULT_10020001 = 10020001;
	public static int RESULT_10020003 = 10020003;
	public static int RESULT_10000000 = 10000000;
	public static int RESULT_10000001 = 10000001;
	public static int RESULT_10000002 = 10000002;
	public static int RESULT_10000003 = 10000003;
	public static int RESULT_10000004 = 10000004;
	public static int RESULT_10000005 = 10000005;
	public static int RESULT_10000006 = 10000006;
	public static int RESULT_10000007 = 10000007;
	public static int RESULT_10000008 = 10000008;
	public static int RESULT_10000009 = 10000009;
	public static int RESULT_10000010 = 10000010;
	public static int RESULT_20000000 = 20000000;
	public static int RESULT_20000001 = 20000001;
	public static int RESULT_20000002 = 20000002;
	public static int RESULT_20000003 = 20000003;
	public static int RESULT_20000004 = 20000004;
	public static int RESULT_30000001 = 30000001;
	public static int RESULT_30000002 = 30000002;
	public static int RESULT_30000003 = 30000003;
	public static int RESULT_30000004 = 30000004;
	public static int RESULT_30000005 = 30000005;
	public static int RESULT_30000006 = 30000006;
	public static int RESULT_30000007 = 30000007;
	public static int RESULT_30000008 = 30000008;

}
