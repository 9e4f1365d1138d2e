/*
 * Gson target for an error body keyed like the create-team request, where each request field name
 * maps to a list of strings. Keys missing from the body leave the matching field null, so callers
 * must check both getters for null.
 */
package com.galvadex.www.newfcl.Retrofit.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateUserTeamResponseError {

    @SerializedName("selected_player_ids")
    @Expose
    private List<String> selectedPlayerIds = null;

    @SerializedName("id_tournament_edition")
    @Expose
    private List<String> tournamentEditionIds = null;

    /**
     * This no-argument constructor lets Gson build the object before filling its fields from the
     * JSON.
     */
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
