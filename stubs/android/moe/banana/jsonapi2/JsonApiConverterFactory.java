// Stands in for moe.banana:moshi-jsonapi-retrofit-converter's JsonApiConverterFactory (not
// served): Retrofit bodies as JSON:API documents through a Moshi that has a ResourceAdapterFactory.
// ArrayDocument and ObjectDocument types are the documents themselves; a Resource type is the one
// resource of the document's data, an array of a Resource type its data array.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonApiConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/vnd.api+json");

    private final Moshi moshi;

    private JsonApiConverterFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    public static JsonApiConverterFactory create(Moshi moshi) {
        return new JsonApiConverterFactory(moshi);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> raw = getRawType(type);
        if (Document.class.isAssignableFrom(raw)) {
            final JsonAdapter<Document<Resource>> adapter = moshi.adapter(type);
            return body -> read(adapter, body);
        } else if (Resource.class.isAssignableFrom(raw)) {
            final JsonAdapter<ObjectDocument<Resource>> adapter = moshi.adapter((Type) ObjectDocument.class);
            return body -> {
                ObjectDocument<Resource> document = read(adapter, body);
                return document == null ? null : document.get();
            };
        } else if (raw.isArray() && Resource.class.isAssignableFrom(raw.getComponentType())) {
            final JsonAdapter<ArrayDocument<Resource>> adapter = moshi.adapter((Type) ArrayDocument.class);
            return body -> {
                ArrayDocument<Resource> document = read(adapter, body);
                return document == null ? null
                        : document.toArray((Object[]) Array.newInstance(raw.getComponentType(), 0));
            };
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        Class<?> raw = getRawType(type);
        if (!Document.class.isAssignableFrom(raw) && !Resource.class.isAssignableFrom(raw)) {
            return null;
        }
        final JsonAdapter<Document<Resource>> adapter = moshi.adapter((Type) Document.class);
        return value -> {
            Document<Resource> document;
            if (value instanceof Document) {
                document = (Document<Resource>) value;
            } else {
                ObjectDocument<Resource> objectDocument = new ObjectDocument<>();
                objectDocument.set((Resource) value);
                document = objectDocument;
            }
            Buffer buffer = new Buffer();
            adapter.toJson(buffer, document);
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        };
    }

    private static <T> T read(JsonAdapter<T> adapter, ResponseBody body) throws IOException {
        try (ResponseBody closing = body) {
            return adapter.fromJson(closing.source());
        }
    }
}
