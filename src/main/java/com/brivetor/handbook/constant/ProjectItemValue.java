/*
 * Pairs each channel name with a two-digit code string; UNKNOWN has an empty code.
 */
package com.brivetor.handbook.constant;

public enum ProjectItemValue {
    dangbei("dangbei", "07"),
    feilipu("feilipu", "00"),
    gdca_ott("gdca_ott", "00"),
    shafa("shafa", "27"),
    xiaomi("xiaomi", "25"),
    kangjia("kangjia", "28"),
    fengxing("fengxing", "30"),
    alitv("alitv", "26"),
    UNKNOWN("UNKNOWN", "");


    public String item;
    public String channel;

    /**
     * The first argument goes into channel and the second into item. The code 00 appears twice, so
     * item alone does not identify a constant.
     */
    ProjectItemValue(String channel, String item) {
        this.channel = channel;
        this.item = item;
    }
}
