/*
 * Request body for creating a user team: Gson writes the player id list under selected_player_ids
 * and the edition id under id_tournament_edition.
 */
package com.galvadex.www.newfcl.Retrofit.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateUserTeamRequest {

    /**
     * Expose only matters when Gson is built to skip unannotated fields; both fields carry it, so
     * neither is dropped in that mode.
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
