/*
 * Holds a single DetailData payload in a BaseBean subclass; getData returns null until setData is
 * called.
 */
package com.example.perfectlmc.culturecloud.model.found;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

/**
 * 发现-专家预约-详情,返回数据
 */
public class FoundExpertDetailResult extends BaseBean {

    private DetailData data;

    public void setData(DetailData data) {
        this.data = data;
    }

    public DetailData getData() {
        return data;
    }

}
