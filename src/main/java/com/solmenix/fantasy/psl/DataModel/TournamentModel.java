package com.solmenix.fantasy.psl.DataModel;

import java.io.Serializable;

/**
 * One element of "data" in the all-tournaments response, filled by Gson from keys of the same
 * names. The flags are ints: allow_team_submission, is_new, is_featured and show_points_table are
 * 1 when on, as in TournamentList.
 */
public class TournamentModel implements Serializable {
    /**
     * DisplayAllTournament passes this on as "tournament_id". If the key is absent from the JSON,
     * it stays 0.
     */
    int id;
    String tournament_name;
    /**
     * TournamentList stores this as allow.
     */
    int allow_team_submission;
    int is_new;
    int is_featured;
    int show_points_table;

    public int getId() {
        return id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public int getAllow_team_submission() {
        return allow_team_submission;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_featured() {
        return is_featured;
    }

    public int getShow_points_table() {
        return show_points_table;
    }
}
