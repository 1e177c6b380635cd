// Stands in for moe.banana:moshi-jsonapi's ObjectDocument (not served): a document whose primary
// data is one resource (or null).
package moe.banana.jsonapi2;

public class ObjectDocument<T extends Resource> extends Document<T> {

    public T get() {
        return isEmpty() ? null : get(0);
    }

    public void set(T resource) {
        clear();
        if (resource != null) {
            add(resource);
        }
    }
}
