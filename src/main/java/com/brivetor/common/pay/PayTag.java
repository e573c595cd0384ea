/*
 * Declares an empty interface with no methods or constants.
 */
package com.brivetor.common.pay;

public interface PayTag {
}
