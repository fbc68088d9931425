package com.solnerix.Model.GetFAQPageInfoAPIResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class FAQListAPIResponse is the Bean APIResponse class for the FAQ list and FAQ category APIs;
 * each fills one of the two lists.
 */
public class FAQListAPIResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("faq_list")
    private ArrayList<FAQListItems> faqListItems;

    @SerializedName("faq_category")
    private ArrayList<FAQCategoryListItems> faqCategoryListItems;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FAQListItems> getFaqListItems() {
        return faqListItems;
    }

    public ArrayList<FAQCategoryListItems> getFaqCategoryListItems() {
        return faqCategoryListItems;
    }
}
