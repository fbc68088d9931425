package com.solnerix.Model.PageInfoApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Class TipsContentListItems is the Bean class for one tip of the tips content API.
 */
public class TipsContentListItems {

    @SerializedName("tips_title")
    private String tips_title;

    @SerializedName("tips_desc")
    private String tips_desc;

    public String getTips_title() {
        return tips_title;
    }

    public String getTips_desc() {
        return tips_desc;
    }
}
