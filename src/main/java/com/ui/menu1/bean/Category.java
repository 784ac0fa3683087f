/*
 * Holds one category as parsed from the server (id, name and image), read only through its
 * getters.
 */
package com.ui.menu1.bean;

/**
 * One home category tab.
 */
public class Category {

    private int id;
    private String name;
    private String img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
