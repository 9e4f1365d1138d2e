/*
 * Tournament entry holding a name and four integer settings (allow, is_new, is_featured and
 * show_points_table), which are kept as ints rather than booleans.
 */
package com.solmenix.fantasy.psl.DataModel;

public class TournamentList {
    String tournament_name;
    int allow;
    int is_new;
    int is_featured;
    int show_points_table;


    public TournamentList(String tournament_name,
                          int allow,
                          int is_new,
                          int is_featured,
                          int show_points_table)
    {
        this.tournament_name = tournament_name;
        this.allow = allow;
        this.is_new = is_new;
        this.is_featured = is_featured;
        this.show_points_table = show_points_table;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(int is_featured) {
        this.is_featured = is_featured;
    }

    /**
     * The name is read through get_tournament and has no setter, so it is fixed at construction,
     * though the package-private field can still be written from this package.
     */
    public String get_tournament(){
        return tournament_name;
    }

    public int getAllow() {
        return allow;
    }

    public void setAllow(int allow) {
        this.allow = allow;
    }

    public int getShow_points_table() {
        return show_points_table;
    }

    public void setShow_points_table(int show_points_table) {
        this.show_points_table = show_points_table;
    }
}
