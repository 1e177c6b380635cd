package com.galvaren.printicularsdk.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of an error body: the "errors" list of a JSON:API error document.
 */
public class PrinticularErrorResponse {

    @SerializedName("errors")
    @Expose
    private List<PrinticularError> mPrinticularErrors;

    /**
     * Null when the body has no "errors" key; check before iterating.
     */
    public List<PrinticularError> getPrinticularErrors() {
        return mPrinticularErrors;
    }
}
