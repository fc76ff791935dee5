/*
 * BaseBean response wrapper carrying one ShareUrlItem in its data field, which is set and returned
 * by direct assignment.
 */
package com.example.perfectlmc.culturecloud.model.share;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

/** 
 * 分享地址 
 */
public class ShareUrlResult extends BaseBean {
	private static final long serialVersionUID = -7525575642541494768L;

	private ShareUrlItem data;

	public void setData(ShareUrlItem data) {
		this.data = data;
	}

	public ShareUrlItem getData() {
		return data;
	}

}
