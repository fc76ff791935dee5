/*
 * One check on phone number text.
 */
package com.example.perfectlmc.culturecloud.utils;

/**
 * Input checks.
 */
public class ValidateUtils {

    /**
     * 是否为大陆手机号: 11位, 1开头, 第二位3-9
     */
    public static boolean isPhone(String phone) {
        // matches tests the whole string, so any space or prefix fails; phone must not be null.
        return phone.matches("1[3-9]\\d{9}");
    }
}
