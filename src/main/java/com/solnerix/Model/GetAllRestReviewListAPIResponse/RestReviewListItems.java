package com.solnerix.Model.GetAllRestReviewListAPIResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Class RestReviewListItems is the Bean class for one review of a rest area.
 */
public class RestReviewListItems {

    @SerializedName("user_name")
    private String user_name;

    @SerializedName("date")
    private String date;

    @SerializedName("review")
    private String review;

    /**
     * Text such as "4.0"; the adapter parses it with Float.parseFloat.
     */
    @SerializedName("rating")
    private String rating;

    public String getUser_name() {
        return user_name;
    }

    public String getDate() {
        return date;
    }

    public String getReview() {
        return review;
    }

    public String getRating() {
        return rating;
    }
}
