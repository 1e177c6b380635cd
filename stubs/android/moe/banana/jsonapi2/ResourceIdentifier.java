// Stands in for moe.banana:moshi-jsonapi's ResourceIdentifier (not served): the type and id that
// a relationship points at.
package moe.banana.jsonapi2;

import java.io.Serializable;

public class ResourceIdentifier implements Serializable {

    private String type;
    private String id;

    public ResourceIdentifier() {
    }

    public ResourceIdentifier(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The same resource: one type and id (a resource not yet given an id equals only itself). */
    @Override
    public boolean equals(Object other) {
        return this == other || id != null && other instanceof ResourceIdentifier
                && id.equals(((ResourceIdentifier) other).id) && java.util.Objects.equals(type, ((ResourceIdentifier) other).type);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : java.util.Objects.hash(type, id);
    }
}
