/*
 * Maps a JSON:API LineItem resource: quantity, price strings, an SVG string and a reorder flag. It
 * also holds HasOne relationships to a product and to original and processed images. Each
 * relationship getter turns its reference into the full resource held alongside this one.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "LineItem")
public class V2LineItem extends Resource {
    @Json( name = "quantity")
    private Integer quantity;

    /**
     * Amounts arrive as strings and are passed through unparsed.
     */
    @Json( name = "total")
    private String total;

    @Json( name = "unitPrice")
    private String unitPrice;

    @Json( name = "svg")
    private String svg;

    @Json( name = "product")
    private HasOne<V2Product> product;

    @Json( name = "originalImage")
    private HasOne<V2Image> originalImage;

    @Json( name = "processedImage")
    private HasOne<V2Image> processedImage;

    @Json( name = "isReorderable")
    private Boolean reOrderable;

    public Integer getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getSvg() {
        return svg;
    }

    /**
     * Resolves the product reference against getContext(), whereas the image getters use
     * getDocument().
     */
    public V2Product getProduct() {
        return product.get(getContext());
    }


    public Boolean isReOrderable() {
        return reOrderable;
    }

    /**
     * Returns null when the payload had no originalImage relationship; getProcessedImage follows
     * the same rule.
     */
    public V2Image getOriginalImage() {
        return  (originalImage == null) ? null :originalImage.get(getDocument());
    }

    public V2Image getProcessedImage() {
        return  (processedImage == null) ? null : processedImage.get(getDocument());
    }
}
