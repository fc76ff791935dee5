/*
 * An immutable pair of a title and a url, both fixed by the constructor, of which only the title
 * is exposed.
 */
package com.example.perfectlmc.culturecloud.model;

/**
 * An agreement shown under a form: its title, and the address of its text.
 */
public class Agreement {

    private String title;
    private String url;

    public Agreement(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }
}
