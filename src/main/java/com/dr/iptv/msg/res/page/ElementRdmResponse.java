package com.dr.iptv.msg.res.page;

import com.dr.iptv.msg.res.base.Response;

/**
 * 栏目元素随机查询响应
 */
public class ElementRdmResponse extends Response {
}
