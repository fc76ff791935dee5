/*
 * Holds the status code and message every reply carries, and both can only be read here since
 * there are no setters.
 */
package com.example.perfectlmc.culturecloud.core.model;

/**
 * The envelope of every reply: code 0 is success, -100 means no or an expired session, any other
 * code is a failure whose msg the caller shows.
 */
public class BaseBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private int code;

	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
