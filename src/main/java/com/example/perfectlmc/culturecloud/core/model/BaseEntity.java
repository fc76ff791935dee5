/*
 * Serializable base type holding only a serial version ID and a charset name constant.
 */
package com.example.perfectlmc.culturecloud.core.model;

import java.io.Serializable;

public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 6335235225693769127L;
	public static final String UTF8 = "utf-8";
	
	  
}
