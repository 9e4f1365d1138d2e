package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse, since the Graph API can't be had here. It holds
 * the object that GraphRequest answered, or null when it failed for want of a network.
 */
public class GraphResponse {

    /**
     * There is no getJSONObject or getError, unlike the SDK.
     */
    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        if (graphObject == null) {
            return "{Response:  graphObject: null, error: no network connection}";
        }
        return "{Response:  responseCode: 200, graphObject: " + graphObject + ", error: null}";
    }
}
