// Stands in for moe.banana:moshi-jsonapi's Document (not served): a JSON:API top-level document.
// Its primary data is the list itself; included resources, meta and links are kept beside it.
package moe.banana.jsonapi2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Document<T extends Resource> extends AbstractList<T> {

    private final List<T> data = new ArrayList<>();
    private final List<Resource> included = new ArrayList<>();
    private JsonBuffer meta;
    private JsonBuffer links;
    private Map<String, Resource> index;
    private int indexed;

    @Override
    public T get(int i) {
        return data.get(i);
    }

    @Override
    public int size() {
        return data.size();
    }

    @Override
    public T set(int i, T resource) {
        return data.set(i, resource);
    }

    @Override
    public void add(int i, T resource) {
        data.add(i, resource);
    }

    @Override
    public T remove(int i) {
        return data.remove(i);
    }

    public List<Resource> getIncluded() {
        return included;
    }

    public JsonBuffer getMeta() {
        return meta;
    }

    public void setMeta(JsonBuffer meta) {
        this.meta = meta;
    }

    public JsonBuffer getLinks() {
        return links;
    }

    void setLinks(JsonBuffer links) {
        this.links = links;
    }

    /**
     * The resource of the identifier's type and id among the data and included resources.
     */
    Resource find(ResourceIdentifier identifier) {
        if (index == null || indexed != data.size() + included.size()) {
            index = new HashMap<>();
            indexed = data.size() + included.size();
            for (Resource resource : included) {
                index.put(resource.getType() + ":" + resource.getId(), resource);
            }
            for (Resource resource : data) {
                index.put(resource.getType() + ":" + resource.getId(), resource);
            }
        }
        return identifier.getId() == null ? null : index.get(identifier.getType() + ":" + identifier.getId());
    }
}
