/*
 * Holds a list of FoundRedPacketsListItem entries as a BaseBean payload; getData returns whatever
 * list setData last stored, or null.
 */
package com.example.perfectlmc.culturecloud.model.found;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

/**
 * 红包,返回数据
 */
public class FoundRedPacketsResult extends BaseBean {

    private List<FoundRedPacketsListItem> data;

    public void setData(List<FoundRedPacketsListItem> data) {
        this.data = data;
    }

    public List<FoundRedPacketsListItem> getData() {
        return data;
    }

}
