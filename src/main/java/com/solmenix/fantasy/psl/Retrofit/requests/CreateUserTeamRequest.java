/*
 * Holds the body Gson writes for a create-team call: the chosen player ids as a JSON array under
 * selected_player_ids and the tournament edition as a number under id_tournament_edition.
 */
package com.solmenix.fantasy.psl.Retrofit.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateUserTeamRequest {

    /**
     * Gson uses the annotation's key instead of the field name, so renaming the field leaves the
     * JSON unchanged.
     */
    @SerializedName("selected_player_ids")
    @Expose
    private List<String> playerIdArray;
    @SerializedName("id_tournament_edition")
    @Expose
    private int tournamentEditionId;

    public CreateUserTeamRequest(List<String> playerIdArray, int tournamentEditionId) {
        this.playerIdArray = playerIdArray;
        this.tournamentEditionId = tournamentEditionId;
    }

    public List<String> getPlayerIdArray() {
        return playerIdArray;
    }

    public void setPlayerIdArray(List<String> playerIdArray) {
        this.playerIdArray = playerIdArray;
    }

    public int getTournamentEditionId() {
        return tournamentEditionId;
    }

    public void setTournamentEditionId(int tournamentEditionId) {
        this.tournamentEditionId = tournamentEditionId;
    }

}
