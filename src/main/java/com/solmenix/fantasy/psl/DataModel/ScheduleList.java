/*
 * Holds one schedule row with match text, day text, date and two team flag values, all private and
 * changed only through the setters.
 */
package com.solmenix.fantasy.psl.DataModel;

public class ScheduleList {
    private String matches, days,team_flag_1,team_flag_2;
    private String date;
    /**
     * Takes days before date, the reverse of MatchesListTournamentWise, so a call copied from
     * there would store each of those values in the other field.
     */
    public ScheduleList(String matches, String days,String date,String team_flag_1,String team_flag_2){
        this.matches = matches;
        this.date= date;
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
