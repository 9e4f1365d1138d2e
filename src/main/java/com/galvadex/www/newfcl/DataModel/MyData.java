/*
 * Player record holding an id, name, picture, role, price, country, flag and a selected marker;
 * every field is fixed at construction except flag, which has a setter.
 */
package com.galvadex.www.newfcl.DataModel;

public class MyData {
    private int id;
    private String title;
    private String image;
    private int player_price;
    private String player_role;
    private String player_country;
    private String flag;
    private String selected;


    /**
     * The argument order differs from the field order because role comes before price. For
     * example, new MyData(7, name, url, "Batsman", 900, ...) sets role to "Batsman" and price to
     * 900.
     */
    public MyData(int id, String title, String image, String player_role, int player_price, String player_country, String flag, String selected) {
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
     * Returns the selected marker exactly as passed to the constructor; it is a String, not a
     * boolean, and nothing in this class changes it.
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

    public int getPlayer_price() {
        return player_price;
    }

    public String getPlayer_country() { return player_country; }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }



}
