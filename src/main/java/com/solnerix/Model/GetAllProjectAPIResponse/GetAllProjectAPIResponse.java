/*
 * Gson fills this from the project details reply: the status flag, the message and the
 * "project_details" array turned into GetAllProjectAPIListItems. A key missing from the reply
 * leaves its field at the default, false or null.
 */
package com.solnerix.Model.GetAllProjectAPIResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class GetAllProjectAPIResponse is the Bean APIResponse class for the get project details API.
 */
public class GetAllProjectAPIResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * This stays null when the reply has no "project_details" key, so a caller must check before
     * iterating.
     */
    @SerializedName("project_details")
    private ArrayList<GetAllProjectAPIListItems> getAllProjectAPIListItems;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GetAllProjectAPIListItems> getGetAllProjectAPIListItems() {
        return getAllProjectAPIListItems;
    }
}
