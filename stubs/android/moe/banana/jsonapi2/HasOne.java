// Stands in for moe.banana:moshi-jsonapi's HasOne (not served): a to-one relationship.
package moe.banana.jsonapi2;

import java.io.Serializable;

public class HasOne<T extends Resource> implements Serializable {

    private ResourceIdentifier linkage;

    public HasOne() {
    }

    /**
     * A resource without an id is sent in the document's "included" when written.
     */
    public HasOne(ResourceIdentifier linkage) {
        this.linkage = linkage;
    }

    public ResourceIdentifier get() {
        return linkage;
    }

    /**
     * The related resource from the document's data or included resources, or null.
     */
    @SuppressWarnings("unchecked")
    public T get(Document<?> document) {
        Resource resource = document == null || linkage == null ? null : document.find(linkage);
        return (T) (resource == null && linkage instanceof Resource ? linkage : resource);
    }
}
