package com.dr.iptv.msg.vo;

/**
 * 服务器信息
 */
public class ServerInfo {
}
