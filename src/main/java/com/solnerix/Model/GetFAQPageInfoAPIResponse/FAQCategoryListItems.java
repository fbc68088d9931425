/*
 * Holds one FAQ category record parsed from JSON by Gson, which matches the keys "cat_id",
 * "category" and "cat_status" to the three String fields. The accessors only read or replace those
 * fields, and toString prints all three.
 */
package com.solnerix.Model.GetFAQPageInfoAPIResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Class FAQCategoryListItems is the Bean class for FAQCategories.
 */

public class FAQCategoryListItems {

    @SerializedName("cat_id")
    private String cat_id;

    @SerializedName("category")
    private String category;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCat_status() {
        return cat_status;
    }

    public void setCat_status(String cat_status) {
        this.cat_status = cat_status;
    }

    /**
     * Declared below its accessors, which Java allows; a JSON object without "cat_status" leaves
     * it null.
     */
    @SerializedName("cat_status")
    private String cat_status;

    @Override
    public String toString() {
        return "FAQCategoryListItems{" +
                "cat_id='" + cat_id + '\'' +
                ", category='" + category + '\'' +
                ", cat_status='" + cat_status + '\'' +
                '}';
    }
}
