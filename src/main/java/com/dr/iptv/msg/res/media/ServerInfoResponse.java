/*
 * Response subclass wrapping a single ServerInfo payload; constructors only forward to Response,
 * so serverInfo stays null until setServerInfo is called.
 */
package com.dr.iptv.msg.res.media;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ServerInfo;

public class ServerInfoResponse extends Response {
    public ServerInfoResponse() {
        super();
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    /**
     * Null on every constructor path; only setServerInfo assigns it.
     */
    private ServerInfo serverInfo;

    public ServerInfoResponse(int code, String msg) {
        super(code, msg);
    }
    public ServerInfoResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }
}
