/*
 * Mutable entry pairing a tournament's name and flag string with an integer team id, each field
 * with a getter and setter.
 */
package com.galvadex.www.newfcl.DataModel;

public class TournamentTeamList {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * going through the accessors.
     */
    String tournament_flag;
    int team_id;
    String tournament_name;

    public TournamentTeamList(String tournament_flag, int team_id, String tournament_name) {
        this.tournament_flag = tournament_flag;
        this.team_id = team_id;
        this.tournament_name = tournament_name;
    }

    public String getTournament_flag() {
        return tournament_flag;
    }

    public void setTournament_flag(String tournament_flag) {
        this.tournament_flag = tournament_flag;
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }
}
