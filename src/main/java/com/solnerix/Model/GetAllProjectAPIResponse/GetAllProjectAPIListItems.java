/*
 * Holds one item of the project-details response as three strings that Gson fills from the JSON
 * keys named in the annotations. The getters and setters give plain access to them, and toString
 * prints all three on one line for logging.
 */
package com.solnerix.Model.GetAllProjectAPIResponse;

import com.google.gson.annotations.SerializedName;

public class GetAllProjectAPIListItems {

    /**
     * Each field stays null when its key is missing from the response.
     */
    @SerializedName("api_filter")
    private String api_filter;

    @SerializedName("check_file")
    private String check_file;

    @SerializedName("get_poi")
    private String get_poi;

    @Override
    public String toString() {
        return "GetAllProjectAPIListItems{" +
                "api_filter='" + api_filter + '\'' +
                ", check_file='" + check_file + '\'' +
                ", get_poi='" + get_poi + '\'' +
                '}';
    }

    public String getApi_filter() {
        return api_filter;
    }

    public void setApi_filter(String api_filter) {
        this.api_filter = api_filter;
    }

    public String getCheck_file() {
        return check_file;
    }

    public void setCheck_file(String check_file) {
        this.check_file = check_file;
    }

    public String getGet_poi() {
        return get_poi;
    }

    public void setGet_poi(String get_poi) {
        this.get_poi = get_poi;
    }
}
