/*
 * Holds a single head picture string, which SaveheadResult wraps as its data.
 */
package com.example.perfectlmc.culturecloud.model.account;

public class Headpic
{
	private String headPic;

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getHeadPic() {
		return this.headPic;
	}

}
