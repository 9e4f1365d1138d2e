/*
 * Mutable row for one tournament match, read by Matches_Adapter. It holds a match label, a date, a
 * day and two team flag strings; the adapter hands each flag string to Picasso, so each one holds
 * an image path or URL.
 */
package com.galvadex.www.newfcl.DataModel;

public class MatchesListTournamentWise {

    String matches;
    String date;
    String days;
    String team_flag_1;
    String team_flag_2;



    /**
     * Takes date before days, while ScheduleList takes the same two values the other way round.
     */
    public MatchesListTournamentWise(String matches, String date, String days, String team_flag_1, String team_flag_2) {
        this.matches = matches;
        this.date = date;
        this.days = days;
        this.team_flag_1 = team_flag_1;
        this.team_flag_2 = team_flag_2;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTeam_flag_1() {
        return team_flag_1;
    }

    public void setTeam_flag_1(String team_flag_1) {
        this.team_flag_1 = team_flag_1;
    }

    public String getTeam_flag_2() {
        return team_flag_2;
    }

    public void setTeam_flag_2(String team_flag_2) {
        this.team_flag_2 = team_flag_2;
    }
}
