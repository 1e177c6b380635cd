// Stands in for moe.banana:moshi-jsonapi's HasMany (not served): a to-many relationship.
package moe.banana.jsonapi2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HasMany<T extends Resource> implements Serializable {

    final List<ResourceIdentifier> linkage = new ArrayList<>();

    /**
     * A resource without an id is sent in the document's "included" when written.
     */
    public void add(ResourceIdentifier resource) {
        linkage.add(resource);
    }

    /**
     * The related resources found in the document's data or included resources, in linkage
     * order; ones that are not there are left out.
     */
    @SuppressWarnings("unchecked")
    public List<T> get(Document<?> document) {
        List<T> resources = new ArrayList<>();
        for (ResourceIdentifier identifier : linkage) {
            Resource resource = document == null ? null : document.find(identifier);
            if (resource == null && identifier instanceof Resource) {
                resource = (Resource) identifier;
            }
            if (resource != null) {
                resources.add((T) resource);
            }
        }
        return resources;
    }
}
