/*
 * Null-safe string tests and joining, where null counts as both empty and blank.
 */
package com.example.perfectlmc.culturecloud.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence cs) {
		return !isEmpty(cs);
	}

	/**
	 * True for null, empty or whitespace only.
	 */
	public static boolean isBlank(CharSequence cs) {
		if (cs != null) {
			for (int i = 0; i < cs.length(); i++) {
				if (!Character.isWhitespace(cs.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence cs) {
		return !isBlank(cs);
	}

	public static boolean equals(CharSequence cs1, CharSequence cs2) {
		if (cs1 == null || cs2 == null) {
			return cs1 == cs2;
		}
		// Compares the text, so a String and a StringBuilder holding the same characters are
		// equal.
		return cs1.toString().equals(cs2.toString());
	}

	/**
	 * Joins the elements with the separator; a null element is written as "".
	 */
	public static String join(Object[] array, String separator) {
		// Example: {"a", null, "b"} with "," gives "a,,b"; an empty array gives "".
		if (array == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			if (array[i] != null) {
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}
}
