/*
 * Serializable holder for one popular search keyword, kept in a single string field with a plain
 * getter and setter.
 */
package com.example.perfectlmc.culturecloud.model.search;

import java.io.Serializable;

/** 
 * 热门关键字
 */
public class HotKeywordItem implements Serializable {
	private static final long serialVersionUID = 3954054124321147879L;

	private String hotKey; // 热门关键字

	public String getHotKey() {
		return hotKey;
	}

	public void setHotKey(String hotKey) {
		this.hotKey = hotKey;
	}

}
