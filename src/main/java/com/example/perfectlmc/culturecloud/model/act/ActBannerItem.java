/*
 * Holds one banner entry from a JSON response: an id, a title, a numeric info type and an image
 * reference. Each field is filled from the key named in its @SerializedName, and ActBannerData
 * keeps a list of these entries.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActBannerItem implements Serializable {

    /**
     * A fixed version id for Java serialization, and changing it stops banners serialized earlier
     * from being read back.
     */
    private static final long serialVersionUID = -6265928510996937229L;

    /**
     * A primitive long, so a banner without an id reads 0.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    /**
     * Filled from the lower-case key "infotype", and a missing key leaves it at 0.
     */
    @SerializedName("infotype")
    private int infoType;

    @SerializedName("bannerimg")
    private String bannerImg;

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param infoType the infoType to set
     */
    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    /**
     * @param bannerImg the bannerImg to set
     */
    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the infoType
     */
    public int getInfoType() {
        return infoType;
    }

    /**
     * @return the bannerImg
     */
    public String getBannerImg() {
        return bannerImg;
    }

}
