package content;

import app.vault.VaultValue;

import com.google.gson.JsonPrimitive;

/** Plain text (share links, say) sent to the vault as one JSON string. */
public final class LiteralContent extends VaultValue {
    public LiteralContent(String text) {
        super(new JsonPrimitive(text));
    }
}
