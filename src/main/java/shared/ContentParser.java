package shared;

import app.vault.VaultValue;

import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

/** Reads text that is JSON into a vault value; throws for anything else. */
public final class ContentParser {
    private ContentParser() {}

    public static VaultValue parse(String text) throws IOException {
        JsonReader reader = new JsonReader(new StringReader(text));
        VaultValue value = new VaultValue(TypeAdapters.JSON_ELEMENT.read(reader));
        if (reader.peek() != JsonToken.END_DOCUMENT) throw new IOException("Not one JSON value");
        return value;
    }
}
