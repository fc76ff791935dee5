/*
 * Holds a list of FoundExpertListItem entries as a BaseBean payload; setData keeps the given list
 * reference, which may be null.
 */
package com.example.perfectlmc.culturecloud.model.found;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

import java.util.List;

/**
 * 发现-专家预约列表,返回数据
 */
public class FoundExpertResult extends BaseBean {

    private List<FoundExpertListItem> data;

    public void setData(List<FoundExpertListItem> data) {
        this.data = data;
    }

    public List<FoundExpertListItem> getData() {
        return data;
    }

}
