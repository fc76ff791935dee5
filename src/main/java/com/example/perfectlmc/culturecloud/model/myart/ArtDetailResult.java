/*
 * Wraps one ArtDetail as the BaseBean data payload; it stays null until setData is called.
 */
package com.example.perfectlmc.culturecloud.model.myart;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;

public class ArtDetailResult extends BaseBean{

    private ArtDetail data;

    public void setData(ArtDetail data) {
        this.data = data;
    }

    public ArtDetail getData() {
        return data;
    }


}
