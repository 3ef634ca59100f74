/*
 * Holds a category's id, name and image string as the web service sends them. It is Serializable
 * so that ViewCategory can put it in an intent as "c_id" and the quote screens can read it back
 * whole.
 */
package com.welmeza.quotesforlife.modelclass;

import java.io.Serializable;

/**
 * A category of quotes, passed to the quote screens as the intent extra "c_id".
 */
public class Category implements Serializable {
    /**
     * Kept as a String and posted unchanged as "cat_id".
     */
    private String c_id;
    private String category_name;
    private String category_image;

    public String getC_ID() {
        return c_id;
    }

    public void setC_ID(String c_id) {
        this.c_id = c_id;
    }

    public String getcategory_name() {
        return category_name;
    }

    public void setcategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getcategory_image() {
        return category_image;
    }

    public void setcategory_image(String category_image) {
        this.category_image = category_image;
    }
}
