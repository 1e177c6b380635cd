// Stands in for moe.banana:moshi-jsonapi's JsonBuffer (not served): a JSON value (meta, links or
// an attribute) kept as its text, to be read later into a type with a Moshi adapter.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

import okio.BufferedSink;
import okio.BufferedSource;

public class JsonBuffer implements Serializable {

    private final String json;

    private JsonBuffer(String json) {
        this.json = json;
    }

    public static <T> JsonBuffer create(JsonAdapter<T> adapter, T value) {
        return new JsonBuffer(adapter.toJson(value));
    }

    /**
     * @throws JsonDataException when the value does not fit the adapter's type
     */
    public <T> T get(JsonAdapter<T> adapter) {
        try {
            return adapter.fromJson(json);
        } catch (IOException e) {
            throw new JsonDataException(e.getMessage());
        }
    }

    static JsonBuffer read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        try (BufferedSource source = reader.nextSource()) {
            return new JsonBuffer(source.readUtf8());
        }
    }

    void write(JsonWriter writer) throws IOException {
        try (BufferedSink sink = writer.valueSink()) {
            sink.writeUtf8(json);
        }
    }
}
