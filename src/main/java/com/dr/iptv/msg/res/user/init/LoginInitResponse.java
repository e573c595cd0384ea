/*
 * Response subclass bundling several login results: a map of ProStatus by string key, a UserVo, an
 * int orderStatus, a map of UserProductVo, plus public freeFlag and productList fields. Only
 * userProMap is initialised, to an empty HashMap, so getUserProMap returns a non-null map unless
 * setUserProMap passes null; statusMap, userVo and productList start null and the ints start at 0.
 */
package com.dr.iptv.msg.res.user.init;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ProStatus;
import com.dr.iptv.msg.vo.ProductVo;
import com.dr.iptv.msg.vo.UserProductVo;
import com.dr.iptv.msg.vo.UserVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化响应封装对象
 */
public class LoginInitResponse extends Response {
    private Map<String,ProStatus> statusMap;
    private UserVo userVo;
    private int orderStatus;
    /**
     * The setter replaces this map outright rather than merging into it.
     */
    private Map<String,UserProductVo> userProMap=new HashMap<String,UserProductVo>();
    public Map<String, ProStatus> getStatusMap() {
        return statusMap;
    }

    public void setStatusMap(Map<String, ProStatus> statusMap) {
        this.statusMap = statusMap;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }




	public Map<String,UserProductVo> getUserProMap() {
		return userProMap;
	}

	public void setUserProMap(Map<String,UserProductVo> userProMap) {
		this.userProMap = userProMap;
	}

	/**
	 * Public fields, read and written directly without accessors.
	 */
	public int freeFlag;
    public List<ProductVo> productList;
}
