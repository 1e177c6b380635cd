/*
 * Shipping-method resource of JSON:API type "print_service_shipping_method", with a name,
 * description, sort order and cost breakdown. The fields are package-private with getters only,
 * and the amounts are boxed Doubles that stay null when their key is missing.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "print_service_shipping_method")
public class PrintServiceShippingMethod extends Resource {

    public String getName() {
        return name;
    }

    @Json(name = "name")
    String name;

    @Json(name = "description")
    String description;

    public String getDescription() {
        return description;
    }

    @Json(name = "sort_order")
    Integer sortOrder;

    public Integer getSortOrder() {
        return sortOrder;
    }

    /**
     * The freight_* amounts hold the shipping share of the cost, split into subtotal, tax,
     * discount and total, each taken as sent with no sums checked here.
     */
    @Json(name = "freight_subtotal")
    Double freightSubTotal;
    public Double getFreightSubTotal() {
        return freightSubTotal;
    }
    @Json(name = "freight_tax")
    Double freightTax;
    public Double getFreightTax() {
        return freightTax;
    }
    @Json(name = "freight_discount")
    Double freightDiscount;
    public Double getFreightDiscount() {
        return freightDiscount;
    }
    @Json(name = "freight_total")
    Double freightTotal;
    public Double getFreightTotal() {
        return freightTotal;
    }
    /**
     * tax, total and total_discount are separate keys from the freight_* fields and are also
     * returned unchanged.
     */
    @Json(name = "tax")
    Double tax;
    public Double getTax() {
        return tax;
    }
    @Json(name = "total")
    Double total;
    public Double getTotal() {
        return total;
    }
    @Json(name = "total_discount")
    Double totalDiscount;
    public Double getTotalDiscount() {
        return totalDiscount;
    }
}
