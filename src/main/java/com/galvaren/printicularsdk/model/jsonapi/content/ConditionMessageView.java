/*
 * Pairs a MessageView with the Condition it depends on. Moshi fills both from the messageView and
 * condition keys, and the setters let callers replace either after parsing.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ConditionMessageView implements Serializable
{
    @Json(name = "messageView") MessageView messageView;
    @Json(name = "condition") Condition condition;

    public MessageView getMessageView() {
        return messageView;
    }

    public void setMessageView(MessageView messageView) {
        this.messageView = messageView;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }
}
