/*
 * Carries a list of ArtListItem entries as a BaseBean payload; getData returns whatever list
 * setData last stored.
 */
package com.example.perfectlmc.culturecloud.model.myart;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

public class ArtResult extends BaseBean {

	private List<ArtListItem> data;

	public void setData(List<ArtListItem> data) {
		this.data = data;
	}

	public List<ArtListItem> getData() {
		return data;
	}

}
