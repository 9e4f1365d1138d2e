/*
 * Record for one player entry holding id, title, image, role, price, country, flag and a selected
 * marker, all set through the constructor; only the flag can be changed afterwards.
 */
package com.solmenix.fantasy.psl.DataModel;

public class MyData {
    private int id, player_price;;
    private String title, image, player_role, player_country, flag, selected;

    /**
     * Price comes after role in the argument list, between two strings, so the int and String
     * positions must not be shuffled.
     */
    public MyData(int id, String title, String image,String player_role, int player_price,String player_country, String flag, String selected) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.player_price = player_price;
        this.player_role = player_role;
        this.player_country = player_country;
        this.flag = flag;
        this.selected = selected;
    }

    /**
     * Returns the selected value as it was given; it is a String, not a boolean.
     */
    public String get_if_selected() {
        return selected;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPlayer_role() {
        return player_role;
    }
    public int getPlayer_price() { return player_price; }
    public String getPlayer_country() {
        return player_country;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
