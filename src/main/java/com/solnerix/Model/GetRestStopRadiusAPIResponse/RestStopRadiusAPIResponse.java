/*
 * Top-level response of the rest area radius call as parsed by Gson: a boolean status, a message,
 * and two item lists under "rest_areas" and "rest_area_by_services", each element parsed into its
 * own item class. A key missing from the JSON leaves its list null rather than empty, so callers
 * must check before iterating.
 */
package com.solnerix.Model.GetRestStopRadiusAPIResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class RestStopRadiusAPIResponse is the Bean APIResponse class for restAreaRadius API.
 */
public class RestStopRadiusAPIResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    /**
     * Gson reads the generic parameter to choose the element type, so each JSON object here
     * becomes a RestStopRadiusListItems.
     */
    @SerializedName("rest_areas")
    private ArrayList<RestStopRadiusListItems> restStopRadiusListItemses;

    @SerializedName("rest_area_by_services")
    private ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices;


    @Override
    public String toString() {
        // Each list prints through ArrayList.toString, which calls every item's toString, so a
        // large response yields a very long string; a null list prints as null.
        return "RestStopRadiusAPIResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", restStopRadiusListItemses=" + restStopRadiusListItemses +
                ", restStopListItemsbyServices=" + restStopListItemsbyServices +
                '}';
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this response.
     */
    public ArrayList<RestStopListItemsbyServices> getRestStopListItemsbyServices() {
        return restStopListItemsbyServices;
    }

    public void setRestStopListItemsbyServices(ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices) {
        this.restStopListItemsbyServices = restStopListItemsbyServices;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<RestStopRadiusListItems> getRestStopRadiusListItemses() {
        return restStopRadiusListItemses;
    }

    public void setRestStopRadiusListItemses(ArrayList<RestStopRadiusListItems> restStopRadiusListItemses) {
        this.restStopRadiusListItemses = restStopRadiusListItemses;
    }
}
