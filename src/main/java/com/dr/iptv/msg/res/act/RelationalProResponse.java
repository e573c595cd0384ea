/*
 * Response carrying a list of ProjectVo entries, with constructors that pass straight through to
 * Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ProjectVo;

import java.util.List;

public class RelationalProResponse extends Response{
	
	//关联产品
	private List<ProjectVo> relProjectVos;

	/**
	 * Leaves relProjectVos null; callers fill it with setRelProjectVos.
	 */
	public RelationalProResponse() {
		super();
	}

	public RelationalProResponse(int code, String message) {
		super(code, message);
	}
	
	
    /**
     * Differs from the int-code form above only in which Response constructor it calls.
     */
    public RelationalProResponse(String code, int status, String message) {
        super(code, status, message);
    }

	public List<ProjectVo> getRelProjectVos() {
		return relProjectVos;
	}

	public void setRelProjectVos(List<ProjectVo> relProjectVos) {
		this.relProjectVos = relProjectVos;
	}

	

}
