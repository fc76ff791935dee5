/*
 * An empty Serializable type that declares nothing but its serial version.
 */
package com.example.perfectlmc.culturecloud.model.account;

import java.io.Serializable;

public class Password implements Serializable {

    private static final long serialVersionUID = 1L;
}
