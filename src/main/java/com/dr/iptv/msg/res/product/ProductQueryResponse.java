/*
 * Response subclass wrapping a single ProductVo; the field is declared below its accessors and
 * stays null until setProduct is called, since no constructor assigns it.
 */
package com.dr.iptv.msg.res.product;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ProductVo;

/**
 * 产品查询响应
 */
public class ProductQueryResponse extends Response {
    public ProductQueryResponse() {
        super();
    }

    public ProductVo getProduct() {
        return product;
    }

    public void setProduct(ProductVo product) {
        this.product = product;
    }

    private ProductVo product;


    public ProductQueryResponse(int code,String msg) {
        super(code, msg);
    }
    public ProductQueryResponse(String sign, int code,String msg) {
        super(sign, code,msg);
    }

}
