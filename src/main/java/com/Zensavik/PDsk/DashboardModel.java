/*
 * Holds one dashboard item: an id, its label, a drawable resource id and a color string, all set
 * once by the constructor.
 */
package com.Zensavik.PDsk;

public class DashboardModel {

    public String text;
    public int itemId;
    public int drawable;
    public String color;

    public DashboardModel(int itemId, String text, int drawable, String color) {
        this.itemId = itemId;
        this.text = text;
        this.drawable = drawable;
        this.color = color;
    }
}
