/*
 * Carries one rest area record as Gson reads it from a JSON object. Each private String field is
 * filled from the key given in its annotation, and each field has a getter and setter for the rest
 * of the app. Every value is kept as text, including coordinates, ratings, review counts and
 * distance, so callers that need numbers must parse them and handle nulls themselves. toString
 * joins the stored values into one line for logging.
 */
package com.solnerix.Model.GetAllRestStopAPIResponse;

import com.google.gson.annotations.SerializedName;

public class RestStopListItems {
    @SerializedName("ra_id")
    private String ra_id;

    @SerializedName("alerts")
    private String alerts;

    @SerializedName("ra_name")
    private String ra_name;

    @SerializedName("ra_state")
    private String ra_state;

    @SerializedName("ra_offset")
    private String ra_offset;

    @SerializedName("ra_gis_meters")
    private String ra_gis_meters;

    /**
     * Latitude and longitude arrive as two separate strings. A caller building a map position must
     * parse both, and a missing key leaves either one null, which Double.parseDouble rejects with
     * a NullPointerException.
     */
    @SerializedName("ra_lat")
    private String ra_lat;

    @SerializedName("ra_lon")
    private String ra_lon;

    @SerializedName("ra_highway")
    private String ra_highway;

    @SerializedName("type")
    private String type;

    @SerializedName("ra_status")
    private String ra_status;

    @SerializedName("total_review")
    private String total_review;

    /**
     * This JSON key starts with a capital A, unlike the others. The annotation must match it
     * exactly because Gson compares names case-sensitively.
     */
    @SerializedName("Avg_rating")
    private String Avg_rating;

    /**
     * Gson stores a JSON number given for this key as its text, so 12.5 becomes "12.5". The String
     * type therefore accepts both quoted and unquoted values from the server.
     */
    @SerializedName("distance")
    private String distance;

    @SerializedName("ra_rv")
    private String ra_rv;

    @SerializedName("ra_picnic")
    private String ra_picnic;

    @SerializedName("ra_pet")
    private String ra_pet;

    @SerializedName("ra_dir")
    private String ra_dir;

    @SerializedName("ra_location")
    private String ra_location;

    @SerializedName("ra_info")
    private String ra_info;

     @SerializedName("ra_wifi")
    private String ra_wifi;


    public String getAlerts() {
        return alerts;
    }

    public void setAlerts(String alerts) {
        this.alerts = alerts;
    }

    public String getRa_id() {
        return ra_id;
    }

    public void setRa_id(String ra_id) {
        this.ra_id = ra_id;
    }

    public String getRa_name() {
        return ra_name;
    }

    public void setRa_name(String ra_name) {
        this.ra_name = ra_name;
    }

    public String getRa_state() {
        return ra_state;
    }

    public void setRa_state(String ra_state) {
        this.ra_state = ra_state;
    }

    public String getRa_offset() {
        return ra_offset;
    }

    public void setRa_offset(String ra_offset) {
        this.ra_offset = ra_offset;
    }

    public String getRa_gis_meters() {
        return ra_gis_meters;
    }

    public void setRa_gis_meters(String ra_gis_meters) {
        this.ra_gis_meters = ra_gis_meters;
    }

    public String getRa_lat() {
        return ra_lat;
    }

    public void setRa_lat(String ra_lat) {
        this.ra_lat = ra_lat;
    }

    public String getRa_lon() {
        return ra_lon;
    }

    public void setRa_lon(String ra_lon) {
        this.ra_lon = ra_lon;
    }

    public String getRa_highway() {
        return ra_highway;
    }

    public void setRa_highway(String ra_highway) {
        this.ra_highway = ra_highway;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRa_status() {
        return ra_status;
    }

    public void setRa_status(String ra_status) {
        this.ra_status = ra_status;
    }

    public String getTotal_review() {
        return total_review;
    }

    public void setTotal_review(String total_review) {
        this.total_review = total_review;
    }

    /**
     * Returns the rating text exactly as received, for example "4.5". Nothing is computed here, so
     * any rounding or formatting is left to the caller.
     */
    public String getAvg_rating() {
        return Avg_rating;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so this plain
     * assignment reaches the field without needing this.
     */
    public void setAvg_rating(String avg_rating) {
        Avg_rating = avg_rating;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRa_info() {
        return ra_info;
    }

    public void setRa_info(String ra_info) {
        this.ra_info = ra_info;
    }

    public String getRa_wifi() {
        return ra_wifi;
    }

    public void setRa_wifi(String ra_wifi) {
        this.ra_wifi = ra_wifi;
    }

    /**
     * Builds one line of name='value' pairs for logging; any field left null by a missing key
     * prints as the word null.
     */
    @Override
    public String toString() {
        return "RestStopListItems{" +
                "ra_id='" + ra_id + '\'' +
                ", ra_name='" + ra_name + '\'' +
                ", ra_state='" + ra_state + '\'' +
                ", ra_offset='" + ra_offset + '\'' +
                ", ra_gis_meters='" + ra_gis_meters + '\'' +
                ", ra_lat='" + ra_lat + '\'' +
                ", ra_lon='" + ra_lon + '\'' +
                ", ra_highway='" + ra_highway + '\'' +
                ", type='" + type + '\'' +
                ", ra_status='" + ra_status + '\'' +
                ", total_review='" + total_review + '\'' +
                ", Avg_rating='" + Avg_rating + '\'' +
                ", distance='" + distance + '\'' +
                ", ra_rv='" + ra_rv + '\'' +
                ", ra_picnic='" + ra_picnic + '\'' +
                ", ra_pet='" + ra_pet + '\'' +
                ", ra_dir='" + ra_dir + '\'' +
                ", ra_location='" + ra_location + '\'' +
                ", ra_info='" + ra_info + '\'' +
                ", alerts='" + alerts + '\'' +
                '}';
    }

    /**
     * These accessors sit after toString but behave like the earlier ones: they return or replace
     * the stored text with no conversion.
     */
    public String getRa_rv() {
        return ra_rv;
    }

    public void setRa_rv(String ra_rv) {
        this.ra_rv = ra_rv;
    }

    public String getRa_picnic() {
        return ra_picnic;
    }

    public void setRa_picnic(String ra_picnic) {
        this.ra_picnic = ra_picnic;
    }

    public String getRa_pet() {
        return ra_pet;
    }

    public void setRa_pet(String ra_pet) {
        this.ra_pet = ra_pet;
    }

    public String getRa_dir() {
        return ra_dir;
    }

    public void setRa_dir(String ra_dir) {
        this.ra_dir = ra_dir;
    }

    public String getRa_location() {
        return ra_location;
    }

    public void setRa_location(String ra_location) {
        this.ra_location = ra_location;
    }
}
