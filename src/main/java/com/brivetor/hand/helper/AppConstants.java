/*
 * Holds two mutable static strings, a tag and a channel id.
 */
package com.brivetor.hand.helper;

public class AppConstants {
    public static String tag="YOUR_SIGN_KEY";
    public static String channelId="10001";
}
