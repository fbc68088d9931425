package com.solnerix.Model.PageInfoApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class PageInfoAPIResponse is the Bean APIResponse class for the info page API (page_info) and
 * the tips content API (tips).
 */
public class PageInfoAPIResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * HTML text of the page.
     */
    @SerializedName("page_info")
    private String page_info;

    @SerializedName("tips")
    private ArrayList<TipsContentListItems> tipsContentListItems;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPage_info() {
        return page_info;
    }

    public ArrayList<TipsContentListItems> getTipsContentListItems() {
        return tipsContentListItems;
    }
}
