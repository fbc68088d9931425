package com.solnerix.Model.GetAllRestStopAPIResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class RestStopAPIResponse is the Bean APIResponse class for the rest data by id API. Its items
 * carry the same keys as RestStopRadiusListItems.
 */
public class RestStopAPIResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("rest_areas")
    private ArrayList<RestStopSelectedListItems> restStopSelectedListItems;

    public boolean isStatus() {
        return status;
    }

    public ArrayList<RestStopSelectedListItems> getRestStopSelectedListItems() {
        return restStopSelectedListItems;
    }
}
