/*
 * Holds an error body parsed by Gson: getDetail picks one message by falling back through three
 * text fields, and getCode returns the numeric code, which is null when the JSON has none.
 */
package com.galvaren.printicularsdk.model.json;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrinticularError {

    @SerializedName("code")
    @Expose
    private Integer mCode;
    @SerializedName("detail")
    @Expose
    private String mDetail;

    @SerializedName("description")
    @Expose
    private String mDescription;

    @SerializedName("title")
    @Expose
    private String mErrorTitle;

    /**
     * detail > description > title，選擇不為空並且優先順序高的錯誤訊息
     **/
    public String getDetail() {
        if (!TextUtils.isEmpty(mDetail)) {
            return mDetail;
        } else if (!TextUtils.isEmpty(mDescription)) {
            return mDescription;
        } else {
            // Reached when detail and description are both null or empty; the title is returned as
            // is, so the result can itself be null or empty.
            return mErrorTitle;
        }
    }

    public Integer getCode() {
        return mCode;
    }
}
