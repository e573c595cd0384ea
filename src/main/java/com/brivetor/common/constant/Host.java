/*
 * Derives every server base URL from one root and publishes them to AppPaths when the class loads.
 */
package com.brivetor.common.constant;

import com.brivetor.process.config.AppPaths;

public class Host {

    // 服务器根地址。系统属性 handbook.host 可指向别的机器（如测试用的本机服务）
    private static final String Host_base = System.getProperty("handbook.host", "http://203.0.113.10:25603/");

    /**
     * Each path is appended straight to the root, so the root must end with a slash.
     */
    public static String Host_rop = Host_base + "API_ROP/";
    public static String Host_ubp = Host_base + "API_UBP/";
    public static String Host_file = Host_base;
    public static String Host_img = Host_file + "HD/";

    static {
        // Copied only once, so reassigning the public fields later does not update AppPaths.
        AppPaths.ropHost = Host_rop;
        AppPaths.imgHost = Host_img;
        AppPaths.ubpHost = Host_ubp;
        AppPaths.fileHost = Host_file;
    }

}
