/*
 * Course order record that Gson fills from JSON using the key in each SerializedName annotation,
 * and that can also be Java-serialized. Every field is a string except type, an int, and
 * scheduleid, a long; the accessors store and return values without checks. A JSON key that is
 * absent leaves its field at the default, null for strings and 0 for the numbers.
 */
package com.example.perfectlmc.culturecloud.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable; the fixed serialVersionUID below must stay unchanged so that data
 * serialized earlier still deserializes after compatible field changes.
 */
public class CoursesItem implements Serializable {

	/**
	 * 课程订单
	 */
	private static final long serialVersionUID = -7745170625272794895L;

	/**
	 * 生日
	 */
	@SerializedName("birth")
	private String birth;

	/**
	 * 用户ID
	 */
	@SerializedName("memberid")
	private String memberid;

	/**
	 * 关联电话
	 */
	@SerializedName("tel")
	private String tel;

	@SerializedName("smallpic")
	private String smallpic;

	@SerializedName("lessontype")
	private String lessontype;

	@SerializedName("startdatetime")
	private String startdatetime;
	/**
	 * type is read from JSON into an int, so a value that is not an integer makes Gson parsing
	 * fail.
	 */
	@SerializedName("type")
	private int type;
	@SerializedName("enddatetime")
	private String enddatetime;

	@SerializedName("vname")
	private String vname;

	@SerializedName("eventid")
	private String eventid;

	@SerializedName("time")
	private String time;

	/**
	 * num is kept as text, like times below, so counts must be parsed before any arithmetic.
	 */
	@SerializedName("num")
	private String num;

	@SerializedName("title")
	private String title;
	
	/**
	 * price is text, so amounts arrive unparsed and no rounding happens in this class.
	 */
	@SerializedName("price")
	private String price;
	
	/**
	 * scheduleid is a long, so identifiers beyond the int range still fit; it reads 0 when the key
	 * is missing.
	 */
	@SerializedName("scheduleid")
	private long scheduleid;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("pic")
	private String pic;

	@SerializedName("lessons")
	private String lessons;
	/**
	 * The JSON key is the camel-case orderCode, unlike the all-lowercase keys above; changing the
	 * annotation value would stop this field from being filled.
	 */
	@SerializedName("orderCode")
	private String orderCode;
	@SerializedName("times")
	private String times;
	/**
	 * The getters return exactly what Gson or the matching setter last stored.
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setBirth(String birth){
	 this.birth=birth;
 }
 public String getBirth(){
	 return birth;
 }

 public void setMemberid(String memberid){
	 this.memberid=memberid;
 }
 public String getMemberid(){
	 return memberid;
 }

 public void setTel(String tel){
	 this.tel=tel;
 }
 public String getTel(){
	 return tel;
 }

 public void setSmallpic(String smallpic){
	 this.smallpic=smallpic;
 }
 public String getSmallpic(){
	 return smallpic;
 }

 public void setLessontype(String lessontype){
	 this.lessontype=lessontype;
 }
 public String getLessontype(){
	 return lessontype;
 }

 public void setStartdatetime(String startdatetime){
	 this.startdatetime=startdatetime;
 }
 public String getStartdatetime(){
	 return startdatetime;
 }

 public void setType(int type){
	 this.type=type;
 }
 public int getType(){
	 return type;
 }

 public void setEnddatetime(String enddatetime){
	 this.enddatetime=enddatetime;
 }
 public String getEnddatetime(){
	 return enddatetime;
 }

 public void setVname(String vname){
	 this.vname=vname;
 }
 public String getVname(){
	 return vname;
 }

 public void setEventid(String eventid){
	 this.eventid=eventid;
 }
 public String getEventid(){
	 return eventid;
 }

 public void setTime(String time){
	 this.time=time;
 }
 public String getTime(){
	 return time;
 }

 public void setNum(String num){
	 this.num=num;
 }
 public String getNum(){
	 return num;
 }

 public void setTitle(String title){
	 this.title=title;
 }
 public String getTitle(){
	 return title;
 }

 public void setPrice(String price){
	 this.price=price;
 }
 public String getPrice(){
	 return price;
 }

 public void setScheduleid(long scheduleid){
	 this.scheduleid=scheduleid;
 }
 public long getScheduleid(){
	 return scheduleid;
 }

 public void setName(String name){
	 this.name=name;
 }
 public String getName(){
	 return name;
 }



	/**
	 * 课程订单：课程或学院名称
	 */
	 public void setLessons(String lessons){
		 this.lessons=lessons;
	 }
	public String getLessons(){
		return lessons;
	}

	/**
	 * 课程订单:订单编号
	 */
	public void setOrderCode(String orderCode){
		this.orderCode=orderCode;
	}
	public String getOrderCode(){
		return orderCode;
	}

	/**
	 * 报名次数
	 */
	public void setTimes(String times){
		this.times=times;
	}
	public String getTimes(){
		return times;
	}
}
