/*
 * Holds two counts and the event id they belong to. Each field is filled from its lower-case JSON
 * key through @SerializedName and read or written through plain getters and setters.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActCollectionNumItem implements Serializable {

    private static final long serialVersionUID = -2080187111450163728L;

    /**
     * All three fields are primitives, so any key missing from the JSON reads as 0.
     */
    @SerializedName("attentionednum")
    private int attentionedNum;

    @SerializedName("eventid")
    private long eventId;

    @SerializedName("reservednum")
    private int reservedNum;

    public int getAttentionedNum() {
        return attentionedNum;
    }

    public void setAttentionedNum(int attentionedNum) {
        this.attentionedNum = attentionedNum;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public int getReservedNum() {
        return reservedNum;
    }

    public void setReservedNum(int reservedNum) {
        this.reservedNum = reservedNum;
    }

}
