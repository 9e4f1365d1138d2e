/*
 * Gson target whose list is filled from the JSON "data" array of players; the list stays null when
 * that key is absent.
 */
package com.solmenix.fantasy.psl.DataModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelGetPlayersResponse implements Serializable {
    @SerializedName("data")
    List<PlayersModel> playersModelList;

    public List<PlayersModel> getPlayersModelList() {
        return playersModelList;
    }

    public void setPlayersModelList(List<PlayersModel> playersModelList) {
        this.playersModelList = playersModelList;
    }
}
