/*
 * Gson model for one page of Instagram media: the data list plus a paging block whose next URL,
 * exposed through getNextUrl, leads to the following page.
 */
package com.zenvatia.photokit.models.instagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstagramImageCollection {

    @Expose
    @SerializedName("data")
    private List<InstagramImage> data;

    @Expose
    @SerializedName("paging")
    private Paging paging;


    public List<InstagramImage> getData() {
        return data;
    }

    public void setData(List<InstagramImage> val) {
        data = val;
    }

    /**
     * Returns null both when the response had no paging block and when paging had no next link, so
     * either case reads as the last page.
     */
    public String getNextUrl() {
        return paging != null ? paging.next : null;
    }

    private class Paging {

        @Expose
        @SerializedName("next")
        String next;
    }
}
