/*
 * Holds one player's details as fields set once by the constructor; only the image, name and role
 * have getters, so those three are all that other code can read back.
 */
package com.solmenix.fantasy.psl.DataModel;

/**
 * A player of one real team, as listed on the squad and top-players tabs.
 */
public class PlayersList {
    int id_player;
    String batting_style, bowling_style, player_img, player_name, playing_role, price;

    /**
     * Each argument is stored unchanged, and price stays a String, so no number parsing happens
     * here.
     */
    public PlayersList(int id_player, String batting_style, String bowling_style, String player_img,
                       String player_name, String playing_role, String price) {
        this.id_player = id_player;
        this.batting_style = batting_style;
        this.bowling_style = bowling_style;
        this.player_img = player_img;
        this.player_name = player_name;
        this.playing_role = playing_role;
        this.price = price;
    }

    public String getPlayer_img() {
        return player_img;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getPlaying_role() {
        return playing_role;
    }
}
