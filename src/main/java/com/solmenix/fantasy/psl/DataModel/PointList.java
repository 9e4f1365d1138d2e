/*
 * Carries one team's standing in a points table as values fixed at construction and read back
 * through getters; the team id is stored but has no getter.
 */
package com.solmenix.fantasy.psl.DataModel;

/**
 * One points-table row; the team id comes first and the name and flag URL last.
 */
public class PointList {
    int id_team, total_played, total_won, total_lost, points;
    /**
     * Net run rate is the only fractional column, so it is a double; the other figures are whole
     * counts.
     */
    double net_run_rate;
    String team_name, team_flag;

    /**
     * net_run_rate comes second, between id_team and total_played, so callers must not pass it
     * after the other numbers.
     */
    public PointList(int id_team, double net_run_rate, int total_played, int total_won, int total_lost,
                     int points, String team_name, String team_flag) {
        this.id_team = id_team;
        this.net_run_rate = net_run_rate;
        this.total_played = total_played;
        this.total_won = total_won;
        this.total_lost = total_lost;
        this.points = points;
        this.team_name = team_name;
        this.team_flag = team_flag;
    }

    public int getTotal_played() {
        return total_played;
    }

    public int getTotal_won() {
        return total_won;
    }

    public int getTotal_lost() {
        return total_lost;
    }

    public int getPoints() {
        return points;
    }

    public double getNet_run_rate() {
        return net_run_rate;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_flag() {
        return team_flag;
    }
}
