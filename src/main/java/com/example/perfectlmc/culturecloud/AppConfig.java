/*
 * Opens the same private preferences file for any caller, from whatever Context is passed in.
 */
package com.example.perfectlmc.culturecloud;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings file (the search history lives here).
 */
public class AppConfig {

    /**
     * Renaming this opens a different, empty store, and values written under the old name are no
     * longer read.
     */
    private static final String FILE_NAME = "app_config";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
