/*
 * Models a JSON:API resource of type content that describes a promotion. Its attributes are a
 * name, a type, a time zone, start and end strings, a cross-sell block and an app notification.
 * Print services and territories are to-many relationships. Their getters resolve the linked
 * records through the document this resource came from, so those lists depend on that enclosing
 * document and not just on this object.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2PrintService;
import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "content")
public class Content extends Resource
{
    @Json(name = "name") String name;
    @Json(name = "contentType") String contentType;
    @Json(name = "timeZone") String timeZone;
    /**
     * The time zone and both dates are kept as raw strings, with no parsing or range check here.
     */
    @Json(name = "startDate") String startDate;
    @Json(name = "endDate") String endDate;
    @Json(name = "crossSell") CrossSell crossSell;
    /**
     * Holds only relationship identifiers; getPrintServices turns them into objects.
     */
    @Json(name = "printServices") private HasMany<V2PrintService> printServices;
    @Json(name = "contentTerritories") private HasMany<ContentTerritory> contentTerritories;
    @Json(name = "standardAppNotification") StandardAppNotification appNotification;

    /**
     * Returns null when the payload had no printServices relationship; otherwise HasMany.get looks
     * up each linked identifier in the document returned by getDocument.
     */
    public List<V2PrintService> getPrintServices()
    {
        if(printServices != null)
        {
            return printServices.get(getDocument());
        }

        return null;
    }

    /**
     * Same lookup as getPrintServices, for contentTerritories, and null when that relationship is
     * absent.
     */
    public List<ContentTerritory> getContentTerritories()
    {
        if(contentTerritories != null)
        {
            return contentTerritories.get(getDocument());
        }

        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the same contentType field as getContentType, so setPromoType and setContentType
     * overwrite each other.
     */
    public String getPromoType() {
        return contentType;
    }

    public void setPromoType(String promoType) {
        this.contentType = promoType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public CrossSell getCrossSell() {
        return crossSell;
    }

    public void setCrossSell(CrossSell crossSell) {
        this.crossSell = crossSell;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public StandardAppNotification getAppNotification() {
        return appNotification;
    }

    public void setAppNotification(StandardAppNotification appNotification) {
        this.appNotification = appNotification;
    }
}
