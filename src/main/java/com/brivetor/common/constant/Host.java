package com.brivetor.common.constant;

import com.brivetor.process.config.AppPaths;

public class Host {

    /**
     * Every host ends with "/" because callers append paths directly.
     */
    public static String Host_rop = "http://203.0.113.10:25603/API_ROP/";
    public static String Host_ubp = "http://203.0.113.10:25603/API_UBP/";
    public static String Host_file = "http://203.0.113.10:25603/";
    public static String Host_img = Host_file + "HD/";

    static {
        // Runs once when Host loads. Reassigning Host_rop afterwards does not update
        // AppPaths.ropHost.
        AppPaths.ropHost = Host_rop;
        AppPaths.imgHost = Host_img;
        AppPaths.ubpHost = Host_ubp;
        AppPaths.fileHost = Host_file;
    }

}
