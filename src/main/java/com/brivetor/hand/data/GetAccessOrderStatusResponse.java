/*
 * Extends this package's own Response, not the library one, with one public boolean goOrder that
 * defaults to false.
 */
package com.brivetor.hand.data;

public class GetAccessOrderStatusResponse extends Response  {
    public boolean goOrder;
}
