package com.solmenix.fantasy.psl.DataModel;

/**
 * One leaderboard row. is_your_position is 1 on the user's own row, whose rank is then position;
 * the five-argument form leaves both at 0, so no row is marked as the user's.
 */
public class LeaderList {
    String name, fb_id, country, profile_pic;
    /**
     * position means something only on the row whose is_your_position is 1.
     */
    int points, is_your_position, position;

    public LeaderList(String name, int points, int is_your_position, int position, String fb_id, String country, String profile_pic) {
        // The shared fields are set first by the five-argument form. The two rank fields then
        // overwrite their default of 0.
        this(name, points, fb_id, country, profile_pic);
        this.is_your_position = is_your_position;
        this.position = position;
    }

    public LeaderList(String name, int points, String fb_id, String country, String profile_pic) {
        this.name = name;
        this.points = points;
        this.fb_id = fb_id;
        this.country = country;
        this.profile_pic = profile_pic;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public int getIs_your_position() {
        return is_your_position;
    }

    public int getPosition() {
        return position;
    }

    public String getFb_id() {
        return fb_id;
    }

    public String getCountry() {
        return country;
    }

    public String getProfile_pic() {
        return profile_pic;
    }
}
