/*
 * Gson target for the tournaments reply: the JSON "data" array becomes the list, which stays null
 * when the key is absent.
 */
package com.solmenix.fantasy.psl.DataModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelGetTournamentsResponse implements Serializable {

    @SerializedName("data")
    List<TournamentModel> tournamentModelList;

    public List<TournamentModel> getTournamentModelList() {
        return tournamentModelList;
    }

    public void setTournamentModelList(List<TournamentModel> tournamentModelList) {
        this.tournamentModelList = tournamentModelList;
    }
}
