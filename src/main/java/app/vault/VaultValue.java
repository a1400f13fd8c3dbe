package app.vault;

import com.google.gson.JsonElement;

/** A value kept in the vault: JSON (a config object, say) or plain text (see content.LiteralContent). */
public class VaultValue {
    public final JsonElement json;

    public VaultValue(JsonElement json) {
        this.json = json;
    }

    /** The text the receiver imports: a string as it is, any other JSON as its JSON text. */
    @Override
    public String toString() {
        return json.isJsonPrimitive() && json.getAsJsonPrimitive().isString() ? json.getAsString() : json.toString();
    }
}
