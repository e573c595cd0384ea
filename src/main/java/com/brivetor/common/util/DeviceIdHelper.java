/*
 * Gathers device identifiers: the id from UserManager, the local IP from SystemUtils, and a MAC
 * address read directly from the network interfaces.
 */
package com.brivetor.common.util;

import com.brivetor.hand.helper.UserManager;
import com.brivetor.logging.SystemUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备标识：设备id、本机ip、网卡mac地址
 */
public class DeviceIdHelper {

    public static String getDeviceId() {
        return UserManager.getInstance().getDeviceId();
    }

    public static String getLocalIpAddress() {
        return SystemUtils.getLocalIpAddress();
    }

    /**
     * 优先有线网卡 eth0，其次 wlan0，取不到时返回空串。
     */
    public static String getMacAddress() {
        try {
            // Names are tried in priority order over all interfaces each time, so eth0 wins over
            // wlan0 whenever it reports an address.
            for (String name : new String[]{"eth0", "wlan0"}) {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] mac = nif.getHardwareAddress();
                    if (!name.equals(nif.getName()) || mac == null) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits and a colon, with negatives
                        // shown unsigned, e.g. 0A and FF give "0A:FF" once the trailing colon is
                        // removed.
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
