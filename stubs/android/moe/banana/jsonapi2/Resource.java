// Stands in for moe.banana:moshi-jsonapi's Resource (not served): a JSON:API resource object.
// Subclasses hold the attributes and the HasOne/HasMany relationships as fields; the document it
// was read from is kept so that relationships resolve against its data and included resources.
package moe.banana.jsonapi2;

import java.io.Serializable;

public class Resource extends ResourceIdentifier implements Serializable {

    private transient Document<?> document;
    private JsonBuffer meta;

    public Resource() {
        JsonApi jsonApi = getClass().getAnnotation(JsonApi.class);
        if (jsonApi != null) {
            setType(jsonApi.type());
        }
    }

    public Document<?> getDocument() {
        return document;
    }

    public Document<?> getContext() {
        return document;
    }

    void setDocument(Document<?> document) {
        this.document = document;
    }

    public JsonBuffer getMeta() {
        return meta;
    }

    public void setMeta(JsonBuffer meta) {
        this.meta = meta;
    }
}
