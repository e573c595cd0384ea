/*
 * Static payment settings shared across the package; PayWithAliTV passes AliTV_app_key and
 * AliTV_app_secret to its library's init call.
 */
package com.brivetor.common.pay.delegate;

public class PayConfig {
    public static String salesId;
    public static String projectItem;
    public static Long XIAOMI_APP_ID = 2882303761517898316L;
    public static String channel = "dangbei";

    public static String AliTV_app_key = "YOUR_ALITV_APP_KEY";
    public static String AliTV_app_secret = "YOUR_ALITV_APP_SECRET";
}
