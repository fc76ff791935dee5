/*
 * Extends BaseBean with a data field holding a list of CommentListItem, which is stored and
 * returned by reference without copying.
 */
package com.example.perfectlmc.culturecloud.model;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

public class CommentResult extends BaseBean
{
	private List<CommentListItem> data;

	public void setData(List<CommentListItem> data) {
		this.data = data;
	}

	public List<CommentListItem> getData() {
		return this.data;
	}

}
