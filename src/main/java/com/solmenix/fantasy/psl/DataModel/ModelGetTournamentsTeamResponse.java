/*
 * Gson target for the tournament teams reply: the JSON "data" array becomes the list, which stays
 * null when the key is absent.
 */
package com.solmenix.fantasy.psl.DataModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelGetTournamentsTeamResponse implements Serializable {
    @SerializedName("data")
    List<TournamentTeamModel> tourTeamModelList;

    public List<TournamentTeamModel> getTourTeamModelList() {
        return tourTeamModelList;
    }

    public void setTourTeamModelList(List<TournamentTeamModel> tourTeamModelList) {
        this.tourTeamModelList = tourTeamModelList;
    }
}
