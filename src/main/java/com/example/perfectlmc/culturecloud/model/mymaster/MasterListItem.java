/*
 * Read-only holder of one master's picture, name and title as strings; only getters exist here,
 * and it is Serializable so whole objects can be written out.
 */
package com.example.perfectlmc.culturecloud.model.mymaster;

import java.io.Serializable;

public class MasterListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String masterimage;
    private String mastername;
    private String mastertitle;

    public String getMasterimage() {
        return masterimage;
    }

    public String getMastername() {
        return mastername;
    }

    public String getMastertitle() {
        return mastertitle;
    }
}
