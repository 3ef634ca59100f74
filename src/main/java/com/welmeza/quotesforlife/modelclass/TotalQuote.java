/*
 * Holds one quote, parsed from the web service or read from the favourites table, plus the
 * background colour of its card. Rows read from favourites set only the id and the description.
 */
package com.welmeza.quotesforlife.modelclass;

/**
 * A quote of a category, with the background colour its card was given.
 */
public class TotalQuote {
    private String c_id;
    private int i_id;
    private String item_description;
    /**
     * Defaults to "" rather than null, which is what favourites read from the database keep, since
     * they never set an author.
     */
    private String author_name = "";
    /**
     * Starts at 0; the setter is the only thing here that changes it.
     */
    private int colorCode;

    public void setc_id(String c_id) {
        this.c_id = c_id;
    }

    public int geti_id() {
        return i_id;
    }

    public void seti_id(int i_id) {
        this.i_id = i_id;
    }

    public String getitem_description() {
        return item_description;
    }

    public void setitem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
