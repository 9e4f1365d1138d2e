/*
 * Reads an error body in which both keys of the create-team request come back as arrays of
 * strings, one list per key; a key absent from the JSON leaves its list null.
 */
package com.solmenix.fantasy.psl.Retrofit.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateUserTeamResponseError {

    @SerializedName("selected_player_ids")
    @Expose
    private List<String> selectedPlayerIds;

    /**
     * The request sends this key as a single int, but here it maps to a list of strings, so the
     * same key has a different type in each direction.
     */
    @SerializedName("id_tournament_edition")
    @Expose
    private List<String> tournamentEditionIds;

    public CreateUserTeamResponseError() {
    }

    public CreateUserTeamResponseError(List<String> selectedPlayerIds) {
        this.selectedPlayerIds = selectedPlayerIds;
    }

    public CreateUserTeamResponseError(List<String> selectedPlayerIds, List<String> tournamentEditionIds) {
        this.selectedPlayerIds = selectedPlayerIds;
        this.tournamentEditionIds = tournamentEditionIds;
    }

    public List<String> getSelectedPlayerIds() {
        return selectedPlayerIds;
    }

    public void setSelectedPlayerIds(List<String> selectedPlayerIds) {
        this.selectedPlayerIds = selectedPlayerIds;
    }

    public List<String> getTournamentEditionIds() {
        return tournamentEditionIds;
    }

    public void setTournamentEditionIds(List<String> tournamentEditionIds) {
        this.tournamentEditionIds = tournamentEditionIds;
    }
}
