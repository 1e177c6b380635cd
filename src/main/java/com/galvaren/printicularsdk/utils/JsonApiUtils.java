/*
 * Decodes a JSON:API links object into a Links value by using a hand-written Moshi adapter.
 */
package com.galvaren.printicularsdk.utils;

import com.galvaren.printicularsdk.model.Links;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import moe.banana.jsonapi2.JsonBuffer;

public class JsonApiUtils {

    public static Links getLinks(JsonBuffer linksBuffer) {
        // A null buffer gives null; otherwise a new adapter is built on each call.
        return linksBuffer == null ? null : (Links) linksBuffer.get(getLinksAdapter());
    }

    private static JsonAdapter<Links> getLinksAdapter() {
        return new JsonAdapter<Links>() {
            @Override
            public Links fromJson(JsonReader reader) throws IOException {
                String first = null, last = null, next = null, prev = null;
                reader.beginObject();



                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // Keys with a JSON null value are skipped, so their field stays null instead
                    // of nextString throwing.
                    if(reader.peek().name().equals("NULL")) {
                        reader.skipValue();
                        continue;

                    }

                    if (name.equals("first")) {
                        first = reader.nextString();
                    } else if (name.equals("last")) {
                        last = reader.nextString();
                    } else if (name.equals("next")) {
                        next = reader.nextString();
                    } else if (name.equals("prev")) {
                        prev = reader.nextString();
                    } else {
                        // Unknown keys are skipped, so extra members do not stop the object from
                        // being read.
                        reader.skipValue();
                    }
                }

                reader.endObject();
                return new Links(first, last, next, prev);
            }

            @Override
            public void toJson(JsonWriter writer, Links value) throws IOException {

            }
        };
    }
}
