/*
 * Response wrapper that adds a list of hot-keyword items to the common BaseBean fields. setData
 * stores the given list reference and getData returns that same reference.
 */
package com.example.perfectlmc.culturecloud.model.search;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

/** 
 * 热门关键字
 */
public class HotKeywordResult extends BaseBean {
	private static final long serialVersionUID = 207698247090336445L;

	private List<HotKeywordItem> data; // 热门关键字数据

	public void setData(List<HotKeywordItem> data) {
		this.data = data;
	}

	public List<HotKeywordItem> getData() {
		return data;
	}

}
