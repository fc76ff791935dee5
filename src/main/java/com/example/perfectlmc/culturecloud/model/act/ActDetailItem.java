/*
 * Holds the detail record of one activity as parsed from a JSON response. Each private field is
 * bound to its JSON key by @SerializedName, so a Java name may differ from its key: for example,
 * "booktype" fills bookType. ActDetailResult carries one instance as its data. The class only
 * stores values, and its getters return exactly what was set or parsed, with no validation,
 * conversion or defaulting. Because it is Serializable, an instance can go through Java
 * serialization whole.
 */
package com.example.perfectlmc.culturecloud.model.act;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ActDetailItem implements Serializable {

    /**
     * Kept fixed so that forms serialized earlier stay readable, because changing it makes Java
     * serialization reject them with an InvalidClassException.
     */
    private static final long serialVersionUID = -1249134436316797470L;

    @SerializedName("address")
    private String address;

    /**
     * Primitive int flags such as this one read 0 when their key is missing from the JSON, so a
     * missing key cannot be told apart from an explicit 0.
     */
    @SerializedName("bonusStatus")
    private int bonusStatus;

    @SerializedName("booktype")
    private int bookType;

    @SerializedName("description")
    private String description;

    /**
     * Start and end times stay as the raw strings received. Nothing here parses them or checks
     * their format, so callers must do any date handling.
     */
    @SerializedName("enddatetime")
    private String endDatetime;

    @SerializedName("firstpic")
    private String firstPic;

    /**
     * A primitive long, so a response without "id" gives 0 rather than null.
     */
    @SerializedName("id")
    private long id;

    /**
     * Unlike the int flags, this value is a String and must be compared as text.
     */
    @SerializedName("ifLec")
    private String ifLec;

    /**
     * isAttentioned, isBooking and isReceipt are int values read as they are, and this class
     * attaches no meaning to any particular number.
     */
    @SerializedName("isAttentioned")
    private int isAttentioned;

    @SerializedName("isbooking")
    private int isBooking;

    @SerializedName("isreceipt")
    private int isReceipt;

    @SerializedName("jspname")
    private String jspName;

    @SerializedName("masterId")
    private String masterId;

    /**
     * Null when the key is absent. Otherwise it holds the parsed list, which getPriceDesc returns
     * without copying, so changes made by a caller alter this item.
     */
    @SerializedName("priceDesc")
    private List<String> priceDesc;

    /**
     * A primitive long, so it reads 0 when missing, unlike the boxed bonusId.
     */
    @SerializedName("scheduleId")
    private long scheduleId;

    @SerializedName("smallpic")
    private String smallPic;

    @SerializedName("startdatetime")
    private String startDatetime;

    @SerializedName("timedesc")
    private String timeDesc;

    @SerializedName("title")
    private String title;

    /**
     * Filled from a key separate from address. The two are stored independently, and nothing here
     * keeps them in step.
     */
    @SerializedName("venuesaddress")
    private String venuesAddress;

    @SerializedName("venuesname")
    private String venuesName;

    @SerializedName("venuestel")
    private String venuesTel;

    /**
     * Declared as the wrapper Long, so a missing "bonusid" stays null and callers can tell an
     * absent bonus id from 0. Unboxing it into a long while it is null throws a
     * NullPointerException.
     */
    @SerializedName("bonusid")
    private Long bonusId;

    @SerializedName("bonustype")
    private String bonusType;

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the bonusStatus
     */
    public int getBonusStatus() {
        return bonusStatus;
    }

    /**
     * @param bonusStatus the bonusStatus to set
     */
    public void setBonusStatus(int bonusStatus) {
        this.bonusStatus = bonusStatus;
    }

    /**
     * @return the bookType
     */
    public int getBookType() {
        return bookType;
    }

    /**
     * @param bookType the bookType to set
     */
    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the endDatetime
     */
    public String getEndDatetime() {
        return endDatetime;
    }

    /**
     * @param endDatetime the endDatetime to set
     */
    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    /**
     * @return the firstPic
     */
    public String getFirstPic() {
        return firstPic;
    }

    /**
     * @param firstPic the firstPic to set
     */
    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the ifLec
     */
    public String getIfLec() {
        return ifLec;
    }

    /**
     * @param ifLec the ifLec to set
     */
    public void setIfLec(String ifLec) {
        this.ifLec = ifLec;
    }

    /**
     * @return the isAttentioned
     */
    public int getIsAttentioned() {
        return isAttentioned;
    }

    /**
     * @param isAttentioned the isAttentioned to set
     */
    public void setIsAttentioned(int isAttentioned) {
        this.isAttentioned = isAttentioned;
    }

    /**
     * @return the isBooking
     */
    public int getIsBooking() {
        return isBooking;
    }

    /**
     * @param isBooking the isBooking to set
     */
    public void setIsBooking(int isBooking) {
        this.isBooking = isBooking;
    }

    /**
     * @return the isReceipt
     */
    public int getIsReceipt() {
        return isReceipt;
    }

    /**
     * @param isReceipt the isReceipt to set
     */
    public void setIsReceipt(int isReceipt) {
        this.isReceipt = isReceipt;
    }

    /**
     * @return the jspName
     */
    public String getJspName() {
        return jspName;
    }

    /**
     * @param jspName the jspName to set
     */
    public void setJspName(String jspName) {
        this.jspName = jspName;
    }

    /**
     * @return the masterId
     */
    public String getMasterId() {
        return masterId;
    }

    /**
     * @param masterId the masterId to set
     */
    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    /**
     * @return the priceDesc
     */
    public List<String> getPriceDesc() {
        return priceDesc;
    }

    /**
     * @param priceDesc the priceDesc to set
     */
    public void setPriceDesc(List<String> priceDesc) {
        this.priceDesc = priceDesc;
    }

    /**
     * @return the scheduleId
     */
    public long getScheduleId() {
        return scheduleId;
    }

    /**
     * @param scheduleId the scheduleId to set
     */
    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * @return the smallPic
     */
    public String getSmallPic() {
        return smallPic;
    }

    /**
     * @param smallPic the smallPic to set
     */
    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    /**
     * @return the startDatetime
     */
    public String getStartDatetime() {
        return startDatetime;
    }

    /**
     * @param startDatetime the startDatetime to set
     */
    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    /**
     * @return the timeDesc
     */
    public String getTimeDesc() {
        return timeDesc;
    }

    /**
     * @param timeDesc the timeDesc to set
     */
    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the venuesAddress
     */
    public String getVenuesAddress() {
        return venuesAddress;
    }

    /**
     * @param venuesAddress the venuesAddress to set
     */
    public void setVenuesAddress(String venuesAddress) {
        this.venuesAddress = venuesAddress;
    }

    /**
     * @return the venuesName
     */
    public String getVenuesName() {
        return venuesName;
    }

    /**
     * @param venuesName the venuesName to set
     */
    public void setVenuesName(String venuesName) {
        this.venuesName = venuesName;
    }

    /**
     * @return the venuesTel
     */
    public String getVenuesTel() {
        return venuesTel;
    }

    /**
     * @param venuesTel the venuesTel to set
     */
    public void setVenuesTel(String venuesTel) {
        this.venuesTel = venuesTel;
    }

    /**
     * May return null when the response had no "bonusid", so check the value before unboxing it.
     */
    public Long getBonusId() {
        return this.bonusId;
    }

    public void setBonusId(Long bonusId) {
        this.bonusId = bonusId;
    }

    public String getBonusType() {
        return this.bonusType;
    }

    /**
     * Stores the bonus type text as given, and like every setter here it does no validation.
     */
    public void setBonusType(String bonusType) {
        this.bonusType = bonusType;
    }

}
