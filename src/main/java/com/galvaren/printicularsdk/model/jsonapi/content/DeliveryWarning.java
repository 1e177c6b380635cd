/*
 * Read-only pair of a MessageView and the Condition it goes with, parsed from the messageView and
 * condition JSON keys.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class DeliveryWarning implements Serializable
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
