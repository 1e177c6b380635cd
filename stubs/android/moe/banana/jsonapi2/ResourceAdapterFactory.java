// Stands in for moe.banana:moshi-jsonapi's ResourceAdapterFactory (not served): the Moshi
// factory for JSON:API documents (ArrayDocument, ObjectDocument) and JsonBuffer values.
// A resource's attributes and relationships are its class's fields, named as Moshi names them
// (@Json name, else the field name); attribute values go through the Moshi adapters of the field
// types. A resource whose type no registered class names is read into the registered class of
// type "default" (or with no @JsonApi annotation), else into a plain Resource.
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceAdapterFactory implements JsonAdapter.Factory {

    private final Map<String, Class<? extends Resource>> types;
    private final Class<? extends Resource> fallback;

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> types,
                                   Class<? extends Resource> fallback) {
        this.types = types;
        this.fallback = fallback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private final Map<String, Class<? extends Resource>> types = new HashMap<>();
        private Class<? extends Resource> fallback = Resource.class;

        public Builder add(Class<? extends Resource> type) {
            JsonApi jsonApi = type.getAnnotation(JsonApi.class);
            if (jsonApi == null || jsonApi.type().equals("default")) {
                fallback = type;
            } else {
                types.put(jsonApi.type(), type);
            }
            return this;
        }

        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory(new HashMap<>(types), fallback);
        }
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        Class<?> raw = Types.getRawType(type);
        if (!annotations.isEmpty()) {
            return null;
        } else if (raw == JsonBuffer.class) {
            return new JsonAdapter<JsonBuffer>() {
                @Override
                public JsonBuffer fromJson(JsonReader reader) throws IOException {
                    return JsonBuffer.read(reader);
                }

                @Override
                public void toJson(JsonWriter writer, JsonBuffer value) throws IOException {
                    value.write(writer);
                }
            }.nullSafe();
        } else if (Document.class.isAssignableFrom(raw)) {
            return new DocumentAdapter(raw == ObjectDocument.class, moshi).nullSafe();
        }
        return null;
    }

    /** A field of a resource class: an attribute (with its adapter) or a relationship. */
    private static final class Binding {
        final Field field;
        final JsonAdapter<Object> adapter;

        Binding(Field field, JsonAdapter<Object> adapter) {
            this.field = field;
            this.adapter = adapter;
        }

        Object get(Resource resource) {
            try {
                return field.get(resource);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }

        void set(Resource resource, Object value) {
            try {
                field.set(resource, value);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    private final class DocumentAdapter extends JsonAdapter<Document<Resource>> {

        private final boolean single;
        private final Moshi moshi;
        private final Map<Class<?>, Map<String, Binding>> bindings = new ConcurrentHashMap<>();

        DocumentAdapter(boolean single, Moshi moshi) {
            this.single = single;
            this.moshi = moshi;
        }

        @Override
        public Document<Resource> fromJson(JsonReader reader) throws IOException {
            Document<Resource> document = single ? new ObjectDocument<>() : new ArrayDocument<>();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("data") && reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        document.add(readResource(reader));
                    }
                    reader.endArray();
                } else if (name.equals("data") && reader.peek() != JsonReader.Token.NULL) {
                    document.add(readResource(reader));
                } else if (name.equals("included")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        document.getIncluded().add(readResource(reader));
                    }
                    reader.endArray();
                } else if (name.equals("meta")) {
                    document.setMeta(JsonBuffer.read(reader));
                } else if (name.equals("links")) {
                    document.setLinks(JsonBuffer.read(reader));
                } else {
                    // Members such as "errors" are dropped here; moshi-jsonapi keeps a document's
                    // errors.
                    reader.skipValue();
                }
            }
            reader.endObject();
            for (Resource resource : document) {
                resource.setDocument(document);
            }
            for (Resource resource : document.getIncluded()) {
                resource.setDocument(document);
            }
            return document;
        }

        private Resource readResource(JsonReader reader) throws IOException {
            String type = null;
            JsonReader peek = reader.peekJson();
            peek.beginObject();
            while (type == null && peek.hasNext()) {
                if (peek.nextName().equals("type")) {
                    type = peek.nextString();
                } else {
                    peek.skipValue();
                }
            }
            Class<? extends Resource> resourceClass = types.get(type);
            Resource resource = newInstance(resourceClass != null ? resourceClass : fallback);
            resource.setType(type);
            Map<String, Binding> fields = bindings(resource.getClass());
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("id")) {
                    resource.setId(reader.peek() == JsonReader.Token.NULL ? reader.<String>nextNull() : reader.nextString());
                } else if (name.equals("attributes") || name.equals("relationships")) {
                    readFields(reader, resource, fields, name.equals("relationships"));
                } else if (name.equals("meta")) {
                    resource.setMeta(JsonBuffer.read(reader));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return resource;
        }

        private void readFields(JsonReader reader, Resource resource, Map<String, Binding> fields,
                                boolean relationships) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                Binding binding = fields.get(reader.nextName());
                if (binding == null || (binding.adapter == null) != relationships) {
                    reader.skipValue();
                } else if (relationships) {
                    binding.set(resource, readRelationship(reader, binding.field.getType()));
                } else {
                    binding.set(resource, binding.adapter.fromJson(reader));
                }
            }
            reader.endObject();
        }

        private Object readRelationship(JsonReader reader, Class<?> kind) throws IOException {
            List<ResourceIdentifier> linkage = new ArrayList<>();
            reader.beginObject();
            while (reader.hasNext()) {
                if (!reader.nextName().equals("data") || reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue();
                } else if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        linkage.add(readIdentifier(reader));
                    }
                    reader.endArray();
                } else {
                    linkage.add(readIdentifier(reader));
                }
            }
            reader.endObject();
            if (kind == HasMany.class) {
                HasMany<Resource> hasMany = new HasMany<>();
                hasMany.linkage.addAll(linkage);
                return hasMany;
            }
            return new HasOne<>(linkage.isEmpty() ? null : linkage.get(0));
        }

        private ResourceIdentifier readIdentifier(JsonReader reader) throws IOException {
            ResourceIdentifier identifier = new ResourceIdentifier();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("type")) {
                    identifier.setType(reader.nextString());
                } else if (name.equals("id")) {
                    identifier.setId(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return identifier;
        }

        /**
         * Writes the data, and in "included" the document's included resources and the resources
         * without an id that the data (or those) point at, in the order they are pointed at: such a
         * resource has no other place in JSON:API.
         */
        @Override
        public void toJson(JsonWriter writer, Document<Resource> document) throws IOException {
            writer.beginObject().name("data");
            if (document instanceof ObjectDocument) {
                if (document.isEmpty()) {
                    writer.nullValue();
                } else {
                    writeResource(writer, document.get(0));
                }
            } else {
                writer.beginArray();
                for (Resource resource : document) {
                    writeResource(writer, resource);
                }
                writer.endArray();
            }
            List<Resource> all = new ArrayList<>(document);
            all.addAll(document.getIncluded());
            Set<Resource> seen = Collections.newSetFromMap(new IdentityHashMap<Resource, Boolean>());
            seen.addAll(all);
            for (int i = 0; i < all.size(); i++) {
                for (Binding binding : bindings(all.get(i).getClass()).values()) {
                    if (binding.adapter != null) {
                        continue;
                    }
                    for (ResourceIdentifier target : linkage(binding.get(all.get(i)))) {
                        if (target instanceof Resource && target.getId() == null && seen.add((Resource) target)) {
                            all.add((Resource) target);
                        }
                    }
                }
            }
            if (all.size() > document.size()) {
                writer.name("included").beginArray();
                for (Resource resource : all.subList(document.size(), all.size())) {
                    writeResource(writer, resource);
                }
                writer.endArray();
            }
            if (document.getMeta() != null) {
                writer.name("meta");
                document.getMeta().write(writer);
            }
            if (document.getLinks() != null) {
                writer.name("links");
                document.getLinks().write(writer);
            }
            writer.endObject();
        }

        private void writeResource(JsonWriter writer, Resource resource) throws IOException {
            writer.beginObject().name("type").value(resource.getType());
            if (resource.getId() != null) {
                writer.name("id").value(resource.getId());
            }
            Map<String, Binding> fields = bindings(resource.getClass());
            writer.name("attributes").beginObject();
            for (Map.Entry<String, Binding> entry : fields.entrySet()) {
                Object value = entry.getValue().get(resource);
                if (entry.getValue().adapter != null && value != null) {
                    writer.name(entry.getKey());
                    entry.getValue().adapter.toJson(writer, value);
                }
            }
            writer.endObject();
            writer.name("relationships").beginObject();
            for (Map.Entry<String, Binding> entry : fields.entrySet()) {
                Object value = entry.getValue().get(resource);
                if (entry.getValue().adapter != null || value == null
                        || (value instanceof HasOne && ((HasOne<?>) value).get() == null)) {
                    continue;
                }
                writer.name(entry.getKey()).beginObject().name("data");
                if (value instanceof HasMany) {
                    writer.beginArray();
                }
                for (ResourceIdentifier target : linkage(value)) {
                    writer.beginObject().name("type").value(target.getType());
                    if (target.getId() != null) {
                        writer.name("id").value(target.getId());
                    }
                    writer.endObject();
                }
                if (value instanceof HasMany) {
                    writer.endArray();
                }
                writer.endObject();
            }
            writer.endObject();
            if (resource.getMeta() != null) {
                writer.name("meta");
                resource.getMeta().write(writer);
            }
            writer.endObject();
        }

        private List<ResourceIdentifier> linkage(Object relationship) {
            if (relationship instanceof HasMany) {
                return ((HasMany<?>) relationship).linkage;
            }
            ResourceIdentifier target = relationship == null ? null : ((HasOne<?>) relationship).get();
            return target == null ? Collections.<ResourceIdentifier>emptyList() : Collections.singletonList(target);
        }

        /** The fields of a resource class below Resource, by JSON name, as Moshi would bind them. */
        private Map<String, Binding> bindings(Class<?> resourceClass) {
            Map<String, Binding> fields = bindings.get(resourceClass);
            if (fields != null) {
                return fields;
            }
            fields = new LinkedHashMap<>();
            for (Class<?> c = resourceClass; c != Resource.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Json json = field.getAnnotation(Json.class);
                    boolean relationship = field.getType() == HasOne.class || field.getType() == HasMany.class;
                    fields.put(json != null ? json.name() : field.getName(), new Binding(field, relationship ? null
                            : moshi.<Object>adapter(field.getGenericType(),
                            Types.getFieldJsonQualifierAnnotations(c, field.getName()))));
                }
            }
            bindings.put(resourceClass, fields);
            return fields;
        }

        private Resource newInstance(Class<? extends Resource> resourceClass) {
            try {
                Constructor<? extends Resource> constructor = resourceClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new JsonDataException("Cannot create " + resourceClass.getName() + ": " + e);
            }
        }
    }
}
