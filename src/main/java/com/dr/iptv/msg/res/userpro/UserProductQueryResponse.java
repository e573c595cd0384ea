/*
 * One result set of a user's products: a total count and a list of UserProductVo on top of the
 * base Response fields. The code and text constructors forward to the base class, and the
 * no-argument one leaves total at 0 and products null.
 */
package com.dr.iptv.msg.res.userpro;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.UserProductVo;

import java.util.List;

public class UserProductQueryResponse extends Response{
    
    /**
     * Nothing here ties total to products.size().
     */
    private int total;
    private List<UserProductVo> products;
    
    public UserProductQueryResponse() {
        
    }
    public UserProductQueryResponse(int code, String text) {
        super(code, text);
    }
    public UserProductQueryResponse(String streamNo, int code, String text) {
        super(streamNo, code, text);
    }
    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public List<UserProductVo> getProducts() {
        return products;
    }
    public void setProducts(List<UserProductVo> products) {
        this.products = products;
    }
    
    
    

}
