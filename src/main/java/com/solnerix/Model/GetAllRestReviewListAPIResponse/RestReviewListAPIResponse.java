package com.solnerix.Model.GetAllRestReviewListAPIResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class RestReviewListAPIResponse is the Bean APIResponse class for the rest area review list API.
 */
public class RestReviewListAPIResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("reviews")
    private ArrayList<RestReviewListItems> restReviewListItemses;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<RestReviewListItems> getRestReviewListItemses() {
        return restReviewListItemses;
    }
}
