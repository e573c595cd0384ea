/*
 * Declares an empty class with no fields or methods.
 */
package com.brivetor.common.flag;

public class Marker {
}
