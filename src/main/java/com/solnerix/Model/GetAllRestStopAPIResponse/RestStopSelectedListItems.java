/*
 * Holds one rest area assembled by app code through a single 22-argument constructor; no field
 * carries a serialization annotation. It keeps the record fields of the list item plus a facility
 * count, a service description, a closure value and two traffic fields, all as strings. After
 * construction, each field can be read or replaced through its getter and setter, and toString
 * gives a one-line summary.
 */
package com.solnerix.Model.GetAllRestStopAPIResponse;

public class RestStopSelectedListItems {
    private String ra_id;

    private String ra_name;

    private String ra_state;

    private String ra_rv;

    private String ra_picnic;

    private String ra_pet;

    private String ra_wifi;

    private String ra_dir;

    private String ra_highway;

    private String ra_location;

    private String ra_lat;

    private String ra_lon;

    private String type;

    private String ra_status;

    private String ra_info;

    private String alerts;

    private String total_review;

    private String Avg_rating;

    /**
     * This is the one field the constructor does not set. It stays null until setFacility_count is
     * called.
     */
    private String facility_count;

    private String service_dec;

    private String closure;


    /**
     * All arguments are positional Strings, so the compiler cannot catch a swapped pair. After
     * ra_info the order is alerts, total_review, avg_rating, service_dec, closure, then the
     * traffic level and its description. This order differs from the field order of
     * RestStopListItems, so copying values across needs care.
     */
    public RestStopSelectedListItems(String ra_id, String ra_name, String ra_state, String ra_rv, String ra_picnic, String ra_pet, String ra_wifi, String ra_dir, String ra_highway, String ra_location, String ra_lat, String ra_lon, String type, String ra_status, String ra_info, String alerts, String total_review, String avg_rating, String service_dec, String closure,String ra_traffic_level,String ra_traffic_desp) {
        this.ra_id = ra_id;
        this.ra_name = ra_name;
        this.ra_state = ra_state;
        this.ra_rv = ra_rv;
        this.ra_picnic = ra_picnic;
        this.ra_pet = ra_pet;
        this.ra_wifi = ra_wifi;
        this.ra_dir = ra_dir;
        this.ra_highway = ra_highway;
        this.ra_location = ra_location;
        this.ra_lat = ra_lat;
        this.ra_lon = ra_lon;
        this.type = type;
        this.ra_status = ra_status;
        this.ra_info = ra_info;
        this.alerts = alerts;
        this.total_review = total_review;
        // The parameter and the field differ only in the case of the first letter, so the
        // assignment reaches the field without this.
        Avg_rating = avg_rating;
        this.service_dec = service_dec;
        this.closure = closure;
        this.ra_traffic_level = ra_traffic_level;
        this.ra_traffic_desp = ra_traffic_desp;
    }

    /**
     * This field is declared below the constructor, but the constructor still assigns it. Where a
     * field sits in the class body does not matter, and no initializer overwrites the value.
     */
    private String ra_traffic_level;

    public String getRa_traffic_level() {
        return ra_traffic_level;
    }

    public void setRa_traffic_level(String ra_traffic_level) {
        this.ra_traffic_level = ra_traffic_level;
    }

    public String getRa_traffic_desp() {
        return ra_traffic_desp;
    }

    public void setRa_traffic_desp(String ra_traffic_desp) {
        this.ra_traffic_desp = ra_traffic_desp;
    }

    private String ra_traffic_desp;

    /**
     * Produces one line of name='value' pairs; for example, facility_count prints as null unless
     * its setter has run.
     */
    @Override
    public String toString() {
        return "RestStopSelectedListItems{" +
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
                ", closure='" + closure + '\'' +
                '}';
    }

    /**
     * Returns null for any instance built only through the constructor.
     */
    public String getFacility_count() {
        return facility_count;
    }

    public void setFacility_count(String facility_count) {
        this.facility_count = facility_count;
    }

    public String getClosure() {
        return closure;
    }

    public void setClosure(String closure) {
        this.closure = closure;
    }

    public String getService_dec() {
        return service_dec;
    }

    public void setService_dec(String service_dec) {
        this.service_dec = service_dec;
    }


    /**
     * The remaining accessors mirror the constructor parameters one for one and do no conversion,
     * so a coordinate or rating read here is the same text that was passed in.
     */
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

    public String getRa_wifi() {
        return ra_wifi;
    }

    public void setRa_wifi(String ra_wifi) {
        this.ra_wifi = ra_wifi;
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

    public String getTotal_review() {
        return total_review;
    }

    public void setTotal_review(String total_review) {
        this.total_review = total_review;
    }

    /**
     * Returns the rating text given to the constructor, or set later, unchanged.
     */
    public String getAvg_rating() {
        return Avg_rating;
    }

    /**
     * As in the constructor, the case of the first letter alone separates the parameter from the
     * field.
     */
    public void setAvg_rating(String avg_rating) {
        Avg_rating = avg_rating;
    }
}
