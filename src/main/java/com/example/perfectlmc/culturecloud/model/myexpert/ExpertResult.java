/*
 * Holds a list of ExpertListItem entries as a BaseBean payload; getData returns null until setData
 * is called with a list.
 */
package com.example.perfectlmc.culturecloud.model.myexpert;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

/**
 * 我的专家,返回数据
 */
public class ExpertResult extends BaseBean {

    private List<ExpertListItem> data;

    public void setData(List<ExpertListItem> data) {
        this.data = data;
    }

    public List<ExpertListItem> getData() {
        return data;
    }

}
