/*
 * Holds one item of the "rest_area_by_services" array in RestStopRadiusAPIResponse, with Gson
 * copying each JSON key named in @SerializedName into the matching field. Every value arrives as
 * text except services_status, which is a boolean, so counts, ratings and coordinates need parsing
 * by callers. The class has no logic of its own: getters and setters read or replace single
 * fields, and toString prints them all. Keys missing from the JSON leave Strings null and
 * services_status false.
 */
package com.solnerix.Model.GetRestStopRadiusAPIResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Carries the same 23 String keys as RestStopRadiusListItems plus services_status, and has only
 * the implicit no-argument constructor.
 */
public class RestStopListItemsbyServices {
    @SerializedName("ra_id")
    private String ra_id;
    @SerializedName("ra_name")
    private String ra_name;
    @SerializedName("ra_state")
    private String ra_state;
    @SerializedName("ra_rv")
    private String ra_rv;
    @SerializedName("ra_picnic")
    private String ra_picnic;
    @SerializedName("ra_pet")
    private String ra_pet;
    @SerializedName("ra_wifi")
    private String ra_wifi;
    @SerializedName("ra_dir")
    private String ra_dir;
    @SerializedName("ra_highway")
    private String ra_highway;
    /**
     * Sits in a different position from the same key in RestStopRadiusListItems; Gson matches by
     * key, so field order has no effect on parsing.
     */
    @SerializedName("service_dec")
    private String service_dec;
    @SerializedName("ra_location")
    private String ra_location;
    /**
     * Both ra_lat and ra_lon are Strings, so a caller needing numbers must parse them and handle
     * null or non-numeric text itself.
     */
    @SerializedName("ra_lat")
    private String ra_lat;
    @SerializedName("ra_lon")
    private String ra_lon;
    @SerializedName("type")
    private String type;
    @SerializedName("ra_status")
    private String ra_status;
    @SerializedName("ra_info")
    private String ra_info;

    /**
     * A primitive, so unlike the String fields it is never null; a response without this key
     * leaves it false.
     */
    @SerializedName("services_status")
    private boolean services_status;
    @SerializedName("alerts")
    private String alerts;
    @SerializedName("total_review")
    private String total_review;
    /**
     * The JSON key starts with a capital A and Gson matches keys case-sensitively, so a response
     * sending "avg_rating" would leave this null.
     */
    @SerializedName("Avg_rating")
    private String Avg_rating;
    @SerializedName("facility_count")
    private String facility_count;
    @SerializedName("closure")
    private String closure;
    @SerializedName("ra_traffic_level")
    private String ra_traffic_level;

    @Override
    public String toString() {
        // Prints fields in a fixed order that differs from declaration order, with services_status
        // unquoted because it is a boolean; a null String prints as 'null', which looks the same
        // as the text "null".
        return "RestStopListItemsbyServices{" +
                "ra_id='" + ra_id + '\'' +
                ", ra_name='" + ra_name + '\'' +
                ", ra_state='" + ra_state + '\'' +
                ", ra_rv='" + ra_rv + '\'' +
                ", ra_picnic='" + ra_picnic + '\'' +
                ", ra_pet='" + ra_pet + '\'' +
                ", ra_wifi='" + ra_wifi + '\'' +
                ", ra_dir='" + ra_dir + '\'' +
                ", ra_highway='" + ra_highway + '\'' +
                ", ra_location='" + ra_location + '\'' +
                ", ra_lat='" + ra_lat + '\'' +
                ", ra_lon='" + ra_lon + '\'' +
                ", type='" + type + '\'' +
                ", ra_status='" + ra_status + '\'' +
                ", ra_info='" + ra_info + '\'' +
                ", alerts='" + alerts + '\'' +
                ", total_review='" + total_review + '\'' +
                ", Avg_rating='" + Avg_rating + '\'' +
                ", facility_count='" + facility_count + '\'' +
                ", service_dec='" + service_dec + '\'' +
                ", services_status=" + services_status +
                ", closure='" + closure + '\'' +
                ", ra_traffic_level='" + ra_traffic_level + '\'' +
                ", ra_traffic_desp='" + ra_traffic_desp + '\'' +
                '}';
    }

    public String getRa_traffic_level() {
        return ra_traffic_level;
    }

    public void setRa_traffic_level(String ra_traffic_level) {
        this.ra_traffic_level = ra_traffic_level;
    }

    /**
     * Reads ra_traffic_desp, which is declared just below; Java lets methods use fields declared
     * later in the class.
     */
    public String getRa_traffic_desp() {
        return ra_traffic_desp;
    }

    public void setRa_traffic_desp(String ra_traffic_desp) {
        this.ra_traffic_desp = ra_traffic_desp;
    }

    @SerializedName("ra_traffic_desp")
    private String ra_traffic_desp;


    public String getClosure() {
        return closure;
    }

    public void setClosure(String closure) {
        this.closure = closure;
    }

    public String getService_dec() {
        return service_dec;
    }

    /**
     * The parameter name differs from the field, but it still sets the field bound to the
     * "service_dec" key.
     */
    public void setService_dec(String service_description) {
        this.service_dec = service_description;
    }

    /**
     * Uses the is prefix because it is the only boolean accessor; every other getter here uses
     * get.
     */
    public boolean isServices_status() {
        return services_status;
    }

    public void setServices_status(boolean services_status) {
        this.services_status = services_status;
    }

    public String getRa_wifi() {
        return ra_wifi;
    }

    public void setRa_wifi(String ra_wifi) {
        this.ra_wifi = ra_wifi;
    }

    public String getRa_info() {
        return ra_info;
    }

    public void setRa_info(String ra_info) {
        this.ra_info = ra_info;
    }

    public String getAlerts() {
        return alerts;
    }

    public void setAlerts(String alerts) {
        this.alerts = alerts;
    }

    public String getRa_id() {
        return ra_id;
    }

    /**
     * Gson writes fields directly rather than calling setters such as this one, so any check added
     * here would not run while parsing.
     */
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

    public String getRa_highway() {
        return ra_highway;
    }

    public void setRa_highway(String ra_highway) {
        this.ra_highway = ra_highway;
    }

    public String getRa_location() {
        return ra_location;
    }

    public void setRa_location(String ra_location) {
        this.ra_location = ra_location;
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

    public String getAvg_rating() {
        return Avg_rating;
    }

    /**
     * Needs no this prefix because the parameter differs from the field only in case, so the bare
     * capitalised name already refers to the field.
     */
    public void setAvg_rating(String avg_rating) {
        Avg_rating = avg_rating;
    }

    /**
     * Returns the count as text; Integer.parseInt on it throws NumberFormatException for null or
     * non-numeric values, so callers must guard the conversion.
     */
    public String getFacility_count() {
        return facility_count;
    }

    public void setFacility_count(String facility_count) {
        this.facility_count = facility_count;
    }
}
