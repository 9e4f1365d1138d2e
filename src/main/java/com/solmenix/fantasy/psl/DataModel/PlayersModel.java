package com.solmenix.fantasy.psl.DataModel;

import java.io.Serializable;

/**
 * One element of "data" in the team-players response. Gson fills each field from the JSON key of
 * the same name; a number sent for "price" is read as its text.
 */
public class PlayersModel implements Serializable {
    /**
     * A missing "id_player" key leaves 0.
     */
    int id_player;
    String batting_style;
    String bowling_style;
    String player_img;
    String player_name;
    String player_role;
    String price;

    public int getId_player() {
        return id_player;
    }

    public String getBatting_style() {
        return batting_style;
    }

    public String getBowling_style() {
        return bowling_style;
    }

    public String getPlayer_img() {
        return player_img;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getPlayer_role() {
        return player_role;
    }

    public String getPrice() {
        return price;
    }
}
