/*
 * Aggregates a login-init result: a NewUserVo, a map of ProStatus by string key, a map of
 * UserProductVo by string key and an int orderStatus. Unlike most responses here, it extends no
 * base response, so it has no status or message of its own. LoginInitListener.onLoginInitSuccess
 * receives it.
 */
package com.brivetor.hand.data;

import com.dr.iptv.msg.vo.ProStatus;
import com.dr.iptv.msg.vo.UserProductVo;

import java.util.HashMap;
import java.util.Map;

public class NewLoginInitResponse {
    private NewUserVo userVo;
    /**
     * Stays null until setStatusMap is called, unlike userProMap.
     */
    private Map<String, ProStatus> statusMap;
    /**
     * Starts as an empty HashMap, so the getter returns null only if null is passed to the setter.
     */
    private Map<String, UserProductVo> userProMap = new HashMap<>();
    /**
     * Defaults to 0; its values are not interpreted here.
     */
    private int orderStatus;

    public NewUserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(NewUserVo userVo) {
        this.userVo = userVo;
    }

    public Map<String, ProStatus> getStatusMap() {
        return statusMap;
    }

    public void setStatusMap(Map<String, ProStatus> statusMap) {
        this.statusMap = statusMap;
    }

    public Map<String, UserProductVo> getUserProMap() {
        return userProMap;
    }

    public void setUserProMap(Map<String, UserProductVo> userProMap) {
        this.userProMap = userProMap;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
