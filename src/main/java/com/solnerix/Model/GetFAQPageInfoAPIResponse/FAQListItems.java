package com.solnerix.Model.GetFAQPageInfoAPIResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Class FAQListItems is the Bean class for one FAQ question.
 */
public class FAQListItems {

    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;

    /**
     * The category's name, as in FAQCategoryListItems.getCategory().
     */
    @SerializedName("category")
    private String category;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCategory() {
        return category;
    }
}
