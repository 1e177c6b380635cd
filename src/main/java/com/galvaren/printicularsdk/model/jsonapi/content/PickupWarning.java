/*
 * Read-only pair of a MessageView and its Condition, with the same JSON shape as DeliveryWarning:
 * the messageView and condition keys.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class PickupWarning implements Serializable
{
    @Json(name = "messageView") MessageView messageView;
    @Json(name = "condition") Condition condition;

    public MessageView getMessageView()
    {
        return messageView;
    }

    public Condition getCondition()
    {
        return condition;
    }
}
