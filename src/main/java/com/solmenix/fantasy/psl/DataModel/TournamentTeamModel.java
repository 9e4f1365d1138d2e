package com.solmenix.fantasy.psl.DataModel;

import java.io.Serializable;

/**
 * One element of "data" in the tournament-teams response, filled by Gson from the keys
 * "team_id", "team_name" and "team_flag".
 */
public class TournamentTeamModel implements Serializable {
    /**
     * A missing "team_id" leaves 0, and missing strings stay null.
     */
    int team_id;
    String team_name;
    String team_flag;

    public int getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_flag() {
        return team_flag;
    }
}
