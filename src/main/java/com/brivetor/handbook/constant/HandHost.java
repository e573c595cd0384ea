/*
 * Holds the base URLs for the app's HTTP services. Every one except HOST_GET_IP ends with a slash,
 * so request paths are appended directly.
 */
package com.brivetor.handbook.constant;

public interface HandHost {


    String HOST_ROP_PRISAZO_HAND_CU = "http://203.0.113.10:25603/API_ROP/";

    String HOST_FILE_CU = "http://203.0.113.10:25603/";

    String HOST_UBP_CU = "http://203.0.113.10:25603/API_UBP/";

    String HOST_ROP_HAND_CU = "http://203.0.113.10:9031/api_mbhbw/";

    String HOST_ROP_HAND_ACTION = "http://203.0.113.30/iptv_rop/";

    String HOST_FILE__ACTION = "http://203.0.113.20:8100/pic-resources/HD/";

    String HOST_GET_IP = "http://pv.sohu.com/cityjson?ie=utf-8";
}
