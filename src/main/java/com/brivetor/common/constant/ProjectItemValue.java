/*
 * Maps each channel to a pair of values: a name string and a short numeric item code. Each isX
 * helper reports whether a value matches either the name or the code of one constant, so a raw
 * channel value can be tested in either form. The checks call equals on the constant's own fields,
 * so a null value gives false rather than an exception. UNKNOWN is the fallback constant and has
 * no helper of its own.
 */
package com.brivetor.common.constant;

public enum ProjectItemValue {
    /**
     * Item codes are not unique: feilipu and gdca_ott share "00", huanshi and huangpay share "34",
     * and mifeng and bee share "36". A check on the code alone cannot tell those pairs apart.
     */
    hand_gdca("hand_gdca", "01"),
    dangbei("dangbei", "07"),
    feilipu("feilipu", "00"),
    gdca_ott("gdca_ott", "00"),
    shafa("shafa", "27"),
    xiaomi("xiaomi", "25"),
    kangjia("kangjia", "28"),
    fengxing("fengxing", "30"),
    kukai("kukai", "31"),
    alitv("alitv", "26"),
    prisazo("prisazo", "29"),
    huanshi("huanshi", "34"),
    jiangshu("jiangshu", "35"),
    mifeng("mifeng", "36"),
    jimi("jimi", "37"),
    bestv("bestv", "33"),
    huangpay("huangpay", "34"),
    bee("bee", "36"),
    //default/unknown
    UNKNOWN("UNKNOWN", "");

    /**
     * Every isX helper reads these fields. Both are public and non-final, so a change made
     * anywhere alters the matching.
     */
    public String channel;
    public String item;

    ProjectItemValue(String channel, String item) {
        this.channel = channel;
        this.item = item;
    }

    public static boolean isgdca(String channelValue) {
        return hand_gdca.channel.equals(channelValue) || hand_gdca.item.equals(channelValue);
    }

    public static boolean isdangbei(String channelValue) {
        return dangbei.channel.equals(channelValue) || dangbei.item.equals(channelValue);
    }

    public static boolean isalitv(String channelValue) {
        return alitv.channel.equals(channelValue) || alitv.item.equals(channelValue);
    }

    public static boolean isfeilipu(String channelValue) {
        return feilipu.channel.equals(channelValue) || feilipu.item.equals(channelValue);
    }

    public static boolean isgdca_ott(String channelValue) {
        return gdca_ott.channel.equals(channelValue) || gdca_ott.item.equals(channelValue);
    }

    public static boolean isxiaomi(String channelValue) {
        return xiaomi.channel.equals(channelValue) || xiaomi.item.equals(channelValue);
    }

    public static boolean iskangjia(String channelValue) {
        return kangjia.channel.equals(channelValue) || kangjia.item.equals(channelValue);
    }

    public static boolean isshafa(String channelValue) {
        return shafa.channel.equals(channelValue) || shafa.item.equals(channelValue);
    }

    public static boolean isFengXing(String channelValue) {
        return fengxing.channel.equals(channelValue) || fengxing.item.equals(channelValue);
    }

    public static boolean iskukai(String channelValue) {
        return kukai.channel.equals(channelValue) || kukai.item.equals(channelValue);
    }

    public static boolean isHuangPay(String channelValue) {
        // Example: isHuangPay("34") is true, and "34" is also huanshi's item code, so the same
        // input identifies both constants.
        return huangpay.channel.equals(channelValue) || huangpay.item.equals(channelValue);
    }

    public static boolean isbestv(String channelValue) {
        return bestv.channel.equals(channelValue) || bestv.item.equals(channelValue);
    }

    public static boolean isdaoran(String channelValue) {
        // Tests against the prisazo constant, so it is true for "prisazo" or "29".
        return prisazo.channel.equals(channelValue) || prisazo.item.equals(channelValue);
    }

    public static boolean isjiangshu(String channelValue) {
        return jiangshu.channel.equals(channelValue) || jiangshu.item.equals(channelValue);
    }

    public static boolean ismifeng(String channelValue) {
        return mifeng.channel.equals(channelValue) || mifeng.item.equals(channelValue);
    }

    public static boolean isjimi(String channelValue) {
        return jimi.channel.equals(channelValue) || jimi.item.equals(channelValue);
    }
}
