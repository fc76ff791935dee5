/*
 * Wraps one CoursesItem as the BaseBean data payload; its fixed serialVersionUID keeps serialized
 * forms compatible across compatible field edits.
 */
package com.example.perfectlmc.culturecloud.model.order;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class CoursesResult extends BaseBean {

	/**
	 * 课程订单
	 */
	private static final long serialVersionUID = -4366699459871872772L;
	
	private CoursesItem data;

	public void setData(CoursesItem data) {
		this.data = data;
	}

	public CoursesItem getData() {
		return data;
	}

}
